/*
 * Models a contact response in three nested levels. The outer object holds an int code, a message
 * and one InfoBean; InfoBean holds saleName, wxcodeUrl and wxID strings plus one FenxiangBean;
 * FenxiangBean holds four share URL strings. No level has a constructor, so each starts with null
 * or 0 and is filled through setters. A caller reading down the chain must expect info or fenxiang
 * to be null when it was not set.
 */
package com.galrarel.pomodoro.entity;

/**
 * 联系信息的实体类，也包括分享链接
 */

public class Contactentity {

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

    /**
     * Nests the output: info is appended through InfoBean.toString, which in turn appends
     * FenxiangBean.toString, and a missing level prints as null.
     */
    @Override
    public String toString() {
        return "Contactentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean {

        private String saleName;
        private String wxcodeUrl;
        private String wxID;
        /**
         * Keeps the share links in their own object instead of as flat fields here, so getFenxiang
         * must be checked for null before any URL is read.
         */
        private FenxiangBean fenxiang;

        public String getSaleName() {
            return saleName;
        }

        public void setSaleName(String saleName) {
            this.saleName = saleName;
        }

        public String getWxcodeUrl() {
            return wxcodeUrl;
        }

        public void setWxcodeUrl(String wxcodeUrl) {
            this.wxcodeUrl = wxcodeUrl;
        }

        public String getWxID() {
            return wxID;
        }

        public void setWxID(String wxID) {
            this.wxID = wxID;
        }

        public FenxiangBean getFenxiang() {
            return fenxiang;
        }

        public void setFenxiang(FenxiangBean fenxiang) {
            this.fenxiang = fenxiang;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "saleName='" + saleName + '\'' +
                    ", wxcodeUrl='" + wxcodeUrl + '\'' +
                    ", wxID='" + wxID + '\'' +
                    ", fenxiang=" + fenxiang +
                    '}';
        }

        public static class FenxiangBean {

            /**
             * The other three fields hold separate URLs by name, and nothing here chooses between
             * them or falls back to this one.
             */
            private String fenxiangUrl;
            private String hwfenxiangUrl;
            private String vivofenxiangUrl;
            private String oppofenxiangUrl;

            public String getFenxiangUrl() {
                return fenxiangUrl;
            }

            public void setFenxiangUrl(String fenxiangUrl) {
                this.fenxiangUrl = fenxiangUrl;
            }

            public String getHwfenxiangUrl() {
                return hwfenxiangUrl;
            }

            public void setHwfenxiangUrl(String hwfenxiangUrl) {
                this.hwfenxiangUrl = hwfenxiangUrl;
            }

            public String getVivofenxiangUrl() {
                return vivofenxiangUrl;
            }

            public void setVivofenxiangUrl(String vivofenxiangUrl) {
                this.vivofenxiangUrl = vivofenxiangUrl;
            }

            public String getOppofenxiangUrl() {
                return oppofenxiangUrl;
            }

            public void setOppofenxiangUrl(String oppofenxiangUrl) {
                this.oppofenxiangUrl = oppofenxiangUrl;
            }

            /**
             * Quotes each URL, so an unset one prints as 'null'.
             */
            @Override
            public String toString() {
                return "FenxiangBean{" +
                        "fenxiangUrl='" + fenxiangUrl + '\'' +
                        ", hwfenxiangUrl='" + hwfenxiangUrl + '\'' +
                        ", vivofenxiangUrl='" + vivofenxiangUrl + '\'' +
                        ", oppofenxiangUrl='" + oppofenxiangUrl + '\'' +
                        '}';
            }
        }
    }
}
