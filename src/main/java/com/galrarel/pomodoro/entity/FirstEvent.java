/*
 * Carries one message string set at construction; with no setter, it cannot change afterward.
 */
package com.galrarel.pomodoro.entity;

public class FirstEvent {

    private String mMsg;

    public FirstEvent(String msg) {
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
