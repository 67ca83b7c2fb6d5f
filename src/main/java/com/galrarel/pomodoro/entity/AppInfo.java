/*
 * Describes one installed application for display: its icon as a Drawable, plus its name, install
 * time, size, package name and usage time, all stored as ready-made strings rather than numbers or
 * dates.
 */
package com.galrarel.pomodoro.entity;

import android.graphics.drawable.Drawable;

public class AppInfo {
    private Drawable image;
    private String name;  //应用名
    private String loadtime;  //软件安装时间
    private String size;//大小
    private String packagename;//包名
    private String shiyongtime;//使用时间

    /**
     * Builds a JSON-style object by hand from the five string fields. The icon is left out, and
     * each value is inserted as it is, so an unset field shows as the text null inside quotes.
     */
    @Override
    public String toString() {
        return "{\"name\":\"" + name + "\","+
                "\"loadtime\":\""+ loadtime +"\"," +
                "\"size\":\""+ size +"\"," +
                "\"packagename\":\""+ packagename +"\"," +
                "\"shiyongtime\":\""+ shiyongtime +"\"}";
    }

    public Drawable getImage() {
        return image;
    }

    public void setImage(Drawable image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoadtime() {
        return loadtime;
    }

    public void setLoadtime(String loadtime) {
        this.loadtime = loadtime;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getPackagename() {
        return packagename;
    }

    public void setPackagename(String packagename) {
        this.packagename = packagename;
    }

    public String getShiyongtime() {
        return shiyongtime;
    }

    public void setShiyongtime(String shiyongtime) {
        this.shiyongtime = shiyongtime;
    }
}
