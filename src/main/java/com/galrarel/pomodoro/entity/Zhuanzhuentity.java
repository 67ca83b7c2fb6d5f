/*
 * Pairs a day string with a minute count, both fixed at construction and exposed only through
 * getters.
 */
package com.galrarel.pomodoro.entity;

/**
 * 每天的专注分钟数（统计折线图）
 */

public class Zhuanzhuentity {

    private String date; //yyyy年MM月dd
    private int minute;

    public Zhuanzhuentity(String date, int minute) {
        this.date = date;
        this.minute = minute;
    }

    public String getDate() {
        return date;
    }

    public int getMinute() {
        return minute;
    }
}
