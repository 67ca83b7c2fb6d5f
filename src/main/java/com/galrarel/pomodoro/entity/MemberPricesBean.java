/*
 * Holds member price options as a list of PersonalvipBean entries, each describing one plan with
 * its ID, several price strings, three boolean status flags, a day value and display text. The
 * outer constructor stores the list it is given, and the getter returns that same list, so adding
 * or removing entries through either reference changes the other. Prices are kept as Strings, so
 * any comparison or arithmetic must parse them first. PersonalvipBean's only constructor sets
 * thirteen of its fifteen fields; usableNum and vtype start at 0 and change only through their
 * setters.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/** 会员价格信息 */
public class MemberPricesBean {

    private List<PersonalvipBean> personalvip;

    /**
     * There is no no-argument constructor, so an instance always starts with whatever list
     * reference is passed, which may still be null if null is given.
     */
    public MemberPricesBean(List<PersonalvipBean> personalvip) {
        this.personalvip = personalvip;

    }

    public List<PersonalvipBean> getPersonalvip() {
        return personalvip;
    }

    public void setPersonalvip(List<PersonalvipBean> personalvip) {
        this.personalvip = personalvip;
    }

    /**
     * Appends the list, which for the standard list types prints each PersonalvipBean through its
     * own toString.
     */
    @Override
    public String toString() {
        return "InfoBean{" +
                ", personalvip=" + personalvip +
                '}';
    }

    public static class PersonalvipBean {
        /**
         * Three independent booleans, set only by the constructor or their setters, with no
         * relation kept between them.
         */
        private boolean zfbStatus;
        private boolean wxStatus;
        private boolean hfStatus;
        private String id;
        private String price;
        private String hfzfbprice;
        private String wxprice;
        private String originalPrice;
        /**
         * Day is a String here, separate from daytitle, so a caller needing a count of days must
         * parse it.
         */
        private String day;
        private int usableNum;
        private String mean;
        private int vtype;
        private String daytitle;
        private String description;
        /**
         * Another price string alongside price, wxprice, hfzfbprice and originalPrice; nothing
         * here orders or compares them.
         */
        private String minprice;

        public String getMinprice() {
            return minprice;
        }

        public void setMinprice(String minprice) {
            this.minprice = minprice;
        }

        /**
         * Takes wxprice sixth and hfzfbprice seventh, the reverse of their field order. Both are
         * Strings, so swapped arguments still compile. For example, passing (true, false, true,
         * "1", "30", "28", "25", ...) gives wxprice "28" and hfzfbprice "25".
         */
        public PersonalvipBean(boolean zfbStatus, boolean wxStatus, boolean hfStatus, String id, String price, String wxprice, String hfzfbprice, String originalPrice, String day, String mean, String daytitle, String description,String minprice) {
            this.id = id;
            this.price = price;
            this.hfStatus = hfStatus;
            this.hfzfbprice = hfzfbprice;
            this.wxprice = wxprice;
            this.originalPrice = originalPrice;
            this.day = day;
            this.daytitle = daytitle;
            this.mean = mean;
            this.zfbStatus = zfbStatus;
            this.wxStatus = wxStatus;
            this.description = description;
            this.minprice=minprice;
        }

        public boolean isHfStatus() {
            return hfStatus;
        }

        public void setHfStatus(boolean hfStatus) {
            this.hfStatus = hfStatus;
        }

        public String getHfzfbprice() {
            return hfzfbprice;
        }

        public void setHfzfbprice(String hfzfbprice) {
            this.hfzfbprice = hfzfbprice;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public boolean isZfbStatus() {
            return zfbStatus;
        }

        public void setZfbStatus(boolean zfbStatus) {
            this.zfbStatus = zfbStatus;
        }

        public boolean isWxStatus() {
            return wxStatus;
        }

        public void setWxStatus(boolean wxStatus) {
            this.wxStatus = wxStatus;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getDaytitle() {
            return daytitle;
        }

        public void setDaytitle(String daytitle) {
            this.daytitle = daytitle;
        }

        public int getVtype() {
            return vtype;
        }

        public void setVtype(int vtype) {
            this.vtype = vtype;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getWxprice() {
            return wxprice;
        }

        public void setWxprice(String wxprice) {
            this.wxprice = wxprice;
        }

        public String getOriginalPrice() {
            return originalPrice;
        }

        public void setOriginalPrice(String originalPrice) {
            this.originalPrice = originalPrice;
        }

        public String getDay() {
            return day;
        }

        public String getMean() {
            return mean;
        }

        public void setMean(String mean) {
            this.mean = mean;
        }

        public void setDay(String day) {
            this.day = day;
        }

        public int getUsableNum() {
            return usableNum;
        }

        public void setUsableNum(int usableNum) {
            this.usableNum = usableNum;
        }

        /**
         * Lists all fifteen fields, including usableNum and vtype, which the constructor never
         * sets.
         */
        @Override
        public String toString() {
            return "PersonalvipBean{" +
                    "zfbStatus=" + zfbStatus +
                    ", wxStatus=" + wxStatus +
                    ", hfStatus=" + hfStatus +
                    ", id='" + id + '\'' +
                    ", price='" + price + '\'' +
                    ", hfzfbprice='" + hfzfbprice + '\'' +
                    ", wxprice='" + wxprice + '\'' +
                    ", originalPrice='" + originalPrice + '\'' +
                    ", day='" + day + '\'' +
                    ", usableNum=" + usableNum +
                    ", mean='" + mean + '\'' +
                    ", vtype=" + vtype +
                    ", daytitle='" + daytitle + '\'' +
                    ", description='" + description + '\'' +
                    ", minprice='" + minprice + '\'' +
                    '}';
        }
    }
}
