/*
 * Response holding code, msg and a list of title/content pairs; with no setters, only
 * reflection-based parsing fills it, and absent fields stay 0 or null.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/**
 * 预置数据（/Apis/Plan/getGnsetData），倒数日：title 名称，content 日期 yyyy-MM-dd
 */

public class Plancatdateentity {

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
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
