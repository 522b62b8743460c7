/*
 * Mutable pair of strings: the no-argument constructor leaves both null for later setters, and the
 * two-argument one sets both at once.
 */
package com.app.newiptv.bean;

/**
 * One episode of a series: its name and play address, taken from a name$url part of
 * vod_play_url.
 */
public class SitcomInfos {
    private String name;
    /**
     * The address the player opens for this episode; nothing here checks its form.
     */
    private String url;

    public SitcomInfos() {
    }

    public SitcomInfos(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "SitcomInfos{" + "name='" + name + '\'' + ", url='" + url + '\'' + '}';
    }
}
