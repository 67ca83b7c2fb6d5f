/*
 * Holds the lock whitelist under info: each InfoBean pairs a package name with issele, the flag
 * the lock overlay reads to decide whether the app appears in its grid. The package name is fixed
 * once built; only the flag changes.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/**
 * 锁机白名单
 */

public class Whitelistentity {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String packname;
        private boolean issele;

        public InfoBean(String packname, boolean issele) {
            this.packname = packname;
            this.issele = issele;
        }

        public String getPackname() {
            return packname;
        }

        public boolean isIssele() {
            return issele;
        }

        /**
         * Lets an entry be selected or cleared in place without rebuilding it.
         */
        public void setIssele(boolean issele) {
            this.issele = issele;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "packname='" + packname + '\'' +
                    ", issele=" + issele +
                    '}';
        }
    }
}
