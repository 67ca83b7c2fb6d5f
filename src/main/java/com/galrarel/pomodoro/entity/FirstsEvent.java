/*
 * Same shape as FirstEvent but a separate type, so the two can be told apart by class.
 */
package com.galrarel.pomodoro.entity;

public class FirstsEvent {
    private String mMsg;

    public FirstsEvent(String msg) {
        mMsg = msg;
    }

    public String getMsg() {
        return mMsg;
    }

    @Override
    public String toString() {
        return "FirstEvent{" +
                "mMsg='" + mMsg + '\'' +
                '}';
    }
}
