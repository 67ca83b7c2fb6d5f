/*
 * Models a to-do list response: an outer object carries an int code, a message and a list of
 * InfoBean items, and each InfoBean describes one task with its type, name, timing and completion
 * state. InfoBean has six constructors, each filling a different subset of fields. Any field a
 * constructor does not set keeps the Java default of 0, false or null until a setter changes it.
 * Only InfoBean implements Serializable; the outer class does not.
 */
package com.galrarel.pomodoro.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 待办事项
 */

public class Backlogentity {

    private int code;
    private String msg;
    /**
     * May be null when nothing has been set. The getter returns this same list object, so changes
     * made through it affect this instance.
     */
    private List<InfoBean> info;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * The info list is printed through each InfoBean's own toString.
     */
    @Override
    public String toString() {
        return "Myimageentity{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", info=" + info +
                '}';
    }

    public static class InfoBean implements Serializable {
        /**
         * These fields have no access modifier, so classes in this package can read and write them
         * without the accessors.
         */
        int type;
        String name;
        boolean complete;
        boolean istixing;
        boolean isadd;
        int completenub; //完成番茄数
        int completetime; //完成分钟数
        int tasktime; //一共有多少分钟
        int faqienum;//一共需要多少个番茄数
        String date;


        /**
         * Sets faqienum and complete along with type, name and tasktime. For example, new
         * InfoBean(1, "read", 50, 2, true) gives faqienum 2 and complete true, while completenub,
         * completetime, date, istixing and isadd stay at 0, null or false.
         */
        public InfoBean(int type, String name, int tasktime, int faqienum,boolean complete) {
            this.faqienum = faqienum;
            this.type = type;
            this.name = name;
            this.tasktime = tasktime;
            this.complete=complete;
        }

        public InfoBean(boolean istixing,int type, String name,  String date, int tasktime) {
            this.istixing = istixing;
            this.type = type;
            this.name = name;
            this.date = date;
            this.tasktime = tasktime;

        }

        public InfoBean(int type, String name, int tasktime, int completenub, int completetime, String date) {
            this.type = type;
            this.name = name;
            this.tasktime = tasktime;
            this.completenub = completenub;
            this.completetime = completetime;
            this.date = date;
        }

        public int getFaqienum() {
            return faqienum;
        }

        public void setFaqienum(int faqienum) {
            this.faqienum = faqienum;
        }

        /**
         * Has the same shape as the first constructor except that the fourth argument is a
         * boolean. Java picks this one when a boolean is passed there, and faqienum then stays 0.
         */
        public InfoBean(int type, String name, int tasktime,  boolean complete,boolean isadd) {
            this.type = type;
            this.isadd = isadd;
            this.name = name;
            this.tasktime = tasktime;
            this.complete = complete;
        }

        /**
         * Differs from the constructor above by taking date as a String in third place, which is
         * how the compiler tells the two apart.
         */
        public InfoBean(int type, String name, String date, int tasktime, boolean isadd) {
            this.isadd = isadd;
            this.type = type;
            this.name = name;
            this.date = date;
            this.tasktime = tasktime;
        }

        /**
         * Same as the six-argument version above plus isadd; complete and istixing stay false.
         */
        public InfoBean(int type, String name, int tasktime, int completenub, int completetime, String date,boolean isadd) {
            this.isadd = isadd;
            this.type = type;
            this.name = name;
            this.tasktime = tasktime;
            this.completenub = completenub;
            this.completetime = completetime;
            this.date = date;
        }

        public boolean isIsadd() {
            return isadd;
        }

        public boolean isIstixing() {
            return istixing;
        }

        public void setIstixing(boolean istixing) {
            this.istixing = istixing;
        }

        public void setIsadd(boolean isadd) {
            this.isadd = isadd;
        }

        public int getCompletetime() {
            return completetime;
        }

        public void setCompletetime(int completetime) {
            this.completetime = completetime;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDate() {
            return date;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public int getTasktime() {
            return tasktime;
        }

        public void setTasktime(int tasktime) {
            this.tasktime = tasktime;
        }

        public int getCompletenub() {
            return completenub;
        }

        public void setCompletenub(int completenub) {
            this.completenub = completenub;
        }

        /**
         * Leaves out istixing, isadd and faqienum, so two items that differ only in those fields
         * print the same.
         */
        @Override
        public String toString() {
            return "InfoBean{" +
                    "type=" + type +
                    ", name='" + name + '\'' +
                    ", complete=" + complete +
                    ", completenub=" + completenub +
                    ", completetime=" + completetime +
                    ", tasktime=" + tasktime +
                    ", date='" + date + '\'' +
                    '}';
        }
    }
}
