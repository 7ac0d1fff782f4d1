/*
 * Holds a banner's image URLs, drawable resource ids and titles. Each list is only stored and
 * returned by reference.
 */
package com.aliyun.iot.ilop.demo.main.multitype;

import androidx.annotation.NonNull;

import java.util.List;

public class BannerBean {

    @NonNull
    private List<String> urls;
    @NonNull
    private List<Integer> drawableIds;
    @NonNull
    private List<String> titles;

    public List<Integer> getDrawableIds() {
        return drawableIds;
    }

    public List<String> getTitles() {
        return titles;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setDrawableIds(List<Integer> drawableIds) {
        this.drawableIds = drawableIds;
    }

    public void setTitles(List<String> titles) {
        this.titles = titles;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }

    @Override
    public String toString() {
        return "BannerBean{" +
                "urls=" + urls +
                ", drawableIds=" + drawableIds +
                ", titles=" + titles +
                '}';
    }
}
