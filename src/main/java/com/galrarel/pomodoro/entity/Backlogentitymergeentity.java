/*
 * Pairs one day string with that day's plan entries, fixed at construction with no setters. The
 * list is stored by reference, so later changes to the list passed in show through getList, and
 * toString prints every entry.
 */
package com.galrarel.pomodoro.entity;

import java.util.List;

/**
 * 按天合并的计划：一天 + 当天的计划列表
 */

public class Backlogentitymergeentity {

    private String date;
    private List<Backlogentity.InfoBean> list;

    public Backlogentitymergeentity(String date, List<Backlogentity.InfoBean> list) {
        this.date = date;
        this.list = list;
    }

    public String getDate() {
        return date;
    }

    public List<Backlogentity.InfoBean> getList() {
        return list;
    }

    @Override
    public String toString() {
        return "Backlogentitymergeentity{" +
                "date='" + date + '\'' +
                ", list=" + list +
                '}';
    }
}
