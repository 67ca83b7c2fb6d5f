/*
 * Wraps a single String parameter with a getter and setter; it is null until set.
 */
package com.galrarel.pomodoro.entity;

/**
 * 描述信息
 */

public class Desentity {

    private String parm;

    public String getParm() {
        return parm;
    }

    public void setParm(String parm) {
        this.parm = parm;
    }
}
