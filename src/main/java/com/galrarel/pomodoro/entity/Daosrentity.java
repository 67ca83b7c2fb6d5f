/*
 * Holds countdown-day entries under info, each a name with a yyyy-MM-dd date string. Entries are
 * fixed once built; id is set only through the three-argument constructor, for records the server
 * already knows.
 */
package com.galrarel.pomodoro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 倒数日
 */

public class Daosrentity {

    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Serializable: it travels in the "date" Intent extra.
     */
    public static class InfoBean implements Serializable {
        private String id; //服务器记录id
        private String name;
        private String date; //yyyy-MM-dd

        /**
         * Leaves id null, for an entry not yet stored on the server.
         */
        public InfoBean(String name, String date) {
            this.name = name;
            this.date = date;
        }

        /**
         * Delegates to the two-argument constructor, then adds the server id.
         */
        public InfoBean(String id, String name, String date) {
            this(name, date);
            this.id = id;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getDate() {
            return date;
        }

        @Override
        public String toString() {
            return "InfoBean{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
