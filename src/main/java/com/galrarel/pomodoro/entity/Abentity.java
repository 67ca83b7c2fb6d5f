/*
 * Holds a flat set of twenty String values, each in its own field with a plain getter and setter
 * and no other logic. There is no constructor, so a new instance has every field null and a caller
 * fills only the ones it has. Nothing checks one field or links it to another, and reading a field
 * that was never set returns null.
 */
package com.galrarel.pomodoro.entity;

public class Abentity {

    /**
     * The getter and setter keep the all-caps spelling, getOSS and setOSS, so callers must use
     * that exact case.
     */
    private String OSS;
    private String alla;
    private String allb;
    /**
     * Two fields are declared on this line and fifteen on the next; the grouping changes nothing,
     * and each field still has its own getter and setter.
     */
    private String hw,xm;
    private String vivo,oppo,iphone,sx,mz,yyb,bd,goole,s360,wdj,sg,mkt,kp,lx,ry;

    public String getAlla() {
        return alla;
    }

    public void setAlla(String alla) {
        this.alla = alla;
    }

    public String getAllb() {
        return allb;
    }

    public void setAllb(String allb) {
        this.allb = allb;
    }

    public String getHw() {
        return hw;
    }

    public void setHw(String hw) {
        this.hw = hw;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getVivo() {
        return vivo;
    }

    public void setVivo(String vivo) {
        this.vivo = vivo;
    }

    public String getOppo() {
        return oppo;
    }

    public void setOppo(String oppo) {
        this.oppo = oppo;
    }

    public String getIphone() {
        return iphone;
    }

    public void setIphone(String iphone) {
        this.iphone = iphone;
    }

    public String getSx() {
        return sx;
    }

    public void setSx(String sx) {
        this.sx = sx;
    }

    public String getMz() {
        return mz;
    }

    public void setMz(String mz) {
        this.mz = mz;
    }

    public String getOSS() {
        return OSS;
    }

    public void setOSS(String OSS) {
        this.OSS = OSS;
    }

    public String getYyb() {
        return yyb;
    }

    public void setYyb(String yyb) {
        this.yyb = yyb;
    }

    public String getBd() {
        return bd;
    }

    public void setBd(String bd) {
        this.bd = bd;
    }

    public String getGoole() {
        return goole;
    }

    /**
     * Written on one line but behaves like the other setters: it overwrites the field with no
     * check, so passing null clears it.
     */
    public void setGoole(String goole) {this.goole = goole;}

    public String getS360() {
        return s360;
    }

    public void setS360(String s360) {this.s360 = s360;}

    public String getWdj() {
        return wdj;
    }

    public void setWdj(String wdj) {
        this.wdj = wdj;
    }

    public String getSg() {
        return sg;
    }

    public void setSg(String sg) {
        this.sg = sg;
    }

    public String getMkt() {
        return mkt;
    }

    public void setMkt(String mkt) {
        this.mkt = mkt;
    }

    public String getKp() {
        return kp;
    }

    public void setKp(String kp) {
        this.kp = kp;
    }

    public String getLx() {
        return lx;
    }


    public void setLx(String lx) {
        this.lx = lx;
    }


    public String getRy() {
        return ry;
    }

    public void setRy(String ry) {
        this.ry = ry;
    }
}
