/*
 * Response of the plan log request: code and msg, plus a list of plan records with title, duration
 * in minutes and two timestamp strings. Nothing sets the fields except reflection-based parsing,
 * so a response without info leaves getInfo null.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/**
 * 服务器计划记录列表（/Apis/Plan/getUserPlanlog）
 */

public class Fqszentity {

    private int code;
    private String msg;
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public static class InfoBean {
        private String id;
        private String title;
        private int shichang; //分钟
        private String timeFinish; //yyyy-MM-dd HH:mm:ss
        private String ctime; //yyyy-MM-dd HH:mm:ss

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public int getShichang() {
            return shichang;
        }

        public String getTimeFinish() {
            return timeFinish;
        }

        public String getCtime() {
            return ctime;
        }
    }
}
