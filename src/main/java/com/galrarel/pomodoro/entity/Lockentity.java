/*
 * Holds daily lock schedules under info: each InfoBean names a period by start and end times as
 * HH:mm:ss strings and says whether it is switched on. The four-argument constructor leaves isadd
 * false; only the five-argument one can mark an entry as the placeholder card. Name and times are
 * fixed once built; only isopen can change.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/**
 * 锁机计划
 */

public class Lockentity {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String name;
        private String dates; //开始 HH:mm:ss
        private String datee; //结束 HH:mm:ss
        private boolean isopen;
        private boolean isadd; //占位卡片

        public InfoBean(String name, String dates, String datee, boolean isopen) {
            this.name = name;
            this.dates = dates;
            this.datee = datee;
            this.isopen = isopen;
        }

        /**
         * The only way to set isadd; pass true to build the placeholder card rather than a real
         * schedule.
         */
        public InfoBean(String name, String dates, String datee, boolean isopen, boolean isadd) {
            this(name, dates, datee, isopen);
            this.isadd = isadd;
        }

        public String getName() {
            return name;
        }

        public String getDates() {
            return dates;
        }

        public String getDatee() {
            return datee;
        }

        public boolean isIsopen() {
            return isopen;
        }

        /**
         * The only mutator, so a schedule is switched on or off in place while its name and times
         * stay fixed.
         */
        public void setIsopen(boolean isopen) {
            this.isopen = isopen;
        }

        public boolean isIsadd() {
            return isadd;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "name='" + name + '\'' +
                    ", dates='" + dates + '\'' +
                    ", datee='" + datee + '\'' +
                    ", isopen=" + isopen +
                    ", isadd=" + isadd +
                    '}';
        }
    }
}
