/*
 * Holds a list of focus sessions under info. Each InfoBean has the minutes as a number, the same
 * length as display text, a name, a full date-and-time range string and a day string. Records made
 * on the device use the five-argument constructor and keep a null id; records from the server also
 * carry their id. Only the outer list can be replaced; entries are fixed once built.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/**
 * 专注记录（本地 concentrationlist 与服务器番茄时钟记录）
 */

public class Concentrationinfoentity {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public static class InfoBean {
        private String id; //服务器记录id，本地新建的记录没有
        private int timeint; //专注分钟数
        private String time; //时长文字 如 25:00
        private String name;
        private String date; //yyyy年MM月dd HH:mm:ss~HH:mm:ss
        private String datesfd; //yyyy年MM月dd

        /**
         * Leaves id null, which marks a record without a server id.
         */
        public InfoBean(int timeint, String time, String name, String date, String datesfd) {
            this.timeint = timeint;
            this.time = time;
            this.name = name;
            this.date = date;
            this.datesfd = datesfd;
        }

        /**
         * Delegates to the five-argument constructor, then adds the server id.
         */
        public InfoBean(String id, int timeint, String time, String name, String date, String datesfd) {
            this(timeint, time, name, date, datesfd);
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public int getTimeint() {
            return timeint;
        }

        public String getTime() {
            return time;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        public String getDatesfd() {
            return datesfd;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", timeint=" + timeint +
                    ", time='" + time + '\'' +
                    ", name='" + name + '\'' +
                    ", date='" + date + '\'' +
                    ", datesfd='" + datesfd + '\'' +
                    '}';
        }
    }
}
