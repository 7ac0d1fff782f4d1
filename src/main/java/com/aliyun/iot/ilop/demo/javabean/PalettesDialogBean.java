/*
 * Holds a title and a colour string given at construction, plus an optional hsv float array.
 */
package com.aliyun.iot.ilop.demo.javabean;

public class PalettesDialogBean {
    private String color;
    /**
     * The constructor does not set it, so getHsv returns null until setHsv runs; the setter keeps
     * the caller's array rather than a copy.
     */
    private float[] hsv;
    private String title;

    public PalettesDialogBean(String title, String color) {
        this.title = title;
        this.color = color;
    }

    public String getColor() {
        return color;
    }

    public float[] getHsv() {
        return hsv;
    }

    public String getTitle() {
        return title;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setHsv(float[] hsv) {
        this.hsv = hsv;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
