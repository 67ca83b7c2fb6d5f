/*
 * With no setters and no constructor arguments, the fields can only be filled by reflection, as
 * JSON parsers do; otherwise code stays 0 and msg null.
 */
package com.galrarel.pomodoro.entity;

/**
 * 服务器通用返回：code + msg
 */

public class Codeentity {

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    @Override
    public String toString() {
        return "Codeentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                '}';
    }
}
