/*
 * Models a link response: an outer object with an int code, a message and one InfoBean. InfoBean
 * holds two URL strings and two min/max pairs of ints. There are no constructors, so the ints
 * start at 0 and the strings and info start at null until the setters run.
 */
package com.galrarel.pomodoro.entity;

/**
 * 链接信息
 */

public class Linkentity {

    private int code;
    private String msg;
    private InfoBean info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public InfoBean getInfo() {
        return info;
    }

    public void setInfo(InfoBean info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return "Linkentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        /**
         * Two separate URL fields; nothing here picks one over the other.
         */
        private String zixunUrl;
        private String zixunUrl2;
        /**
         * Lower bound of the paidui count pair; neither setter checks that it stays at or below
         * paiduiNummax.
         */
        private int paiduiNummin;
        private int paiduiNummax;
        /**
         * The time pair is spelled paidiui, unlike the count pair, and its accessors follow that
         * spelling, so getPaidiuiTimemin is the name to call.
         */
        private int paidiuiTimemin;
        private int paidiuiTimemax;

        public String getZixunUrl() {
            return zixunUrl;
        }

        public void setZixunUrl(String zixunUrl) {
            this.zixunUrl = zixunUrl;
        }

        public String getZixunUrl2() {
            return zixunUrl2;
        }

        public void setZixunUrl2(String zixunUrl2) {
            this.zixunUrl2 = zixunUrl2;
        }

        public int getPaiduiNummin() {
            return paiduiNummin;
        }

        public void setPaiduiNummin(int paiduiNummin) {
            this.paiduiNummin = paiduiNummin;
        }

        public int getPaiduiNummax() {
            return paiduiNummax;
        }

        public void setPaiduiNummax(int paiduiNummax) {
            this.paiduiNummax = paiduiNummax;
        }

        public int getPaidiuiTimemin() {
            return paidiuiTimemin;
        }

        public void setPaidiuiTimemin(int paidiuiTimemin) {
            this.paidiuiTimemin = paidiuiTimemin;
        }

        public int getPaidiuiTimemax() {
            return paidiuiTimemax;
        }

        public void setPaidiuiTimemax(int paidiuiTimemax) {
            this.paidiuiTimemax = paidiuiTimemax;
        }

        /**
         * Prints the ints inside single quotes like the strings, so 0 appears as '0'.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    ", zixunUrl='" + zixunUrl + '\'' +
                    ", zixunUrl2='" + zixunUrl2 + '\'' +
                    ", paiduiNummin='" + paiduiNummin + '\'' +
                    ", paiduiNummax='" + paiduiNummax + '\'' +
                    ", paidiuiTimemin='" + paidiuiTimemin + '\'' +
                    ", paidiuiTimemax='" + paidiuiTimemax + '\'' +
                    '}';
        }
    }
}
