/*
 * fastjson maps the three top-level keys by setter name, all as strings, so comparing versions
 * needs its own parsing.
 */
package com.app.newiptv.bean;

/**
 * The ac=version answer, read with fastjson from the top level: {"version","is_online","down_url"}.
 */
public class Version {
    private String version;
    /**
     * "1" downloads the update without asking.
     */
    private String is_online;
    /**
     * Address of the update package, kept as sent.
     */
    private String down_url;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIs_online() {
        return is_online;
    }

    public void setIs_online(String is_online) {
        this.is_online = is_online;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }
}
