/*
 * A plain mutable record with one getter and setter per field and no logic. It serves both as a
 * Gson shape for the stored history and as the target of ProgramBean's toPlayDetails. LatelyBean
 * extends it, so any field added here is also written into and read from the stored history.
 */
package com.app.newiptv.bean.details;

/**
 * The details of a title that the watch history keeps.
 */
public class PlayDetailsBean {
    private int id;
    private String name;
    /**
     * When filled by toPlayDetails it holds vod_area, the region, not a rights text.
     */
    private String copyright;
    private String director;
    private String info;
    /**
     * When filled by toPlayDetails it holds vod_year, so only a year.
     */
    private String publish_at;
    /**
     * toPlayDetails does not set it, so it stays 0 unless set elsewhere.
     */
    private int sort;
    private String staring;
    /**
     * 1 for a film, more for a series.
     */
    private int total_episode;
    private String url;
    /**
     * A path without scheme or host when filled by toPlayDetails.
     */
    private String image;
    private String type;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCopyright() {
        return copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getPublish_at() {
        return publish_at;
    }

    public void setPublish_at(String publish_at) {
        this.publish_at = publish_at;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getStaring() {
        return staring;
    }

    public void setStaring(String staring) {
        this.staring = staring;
    }

    public int getTotal_episode() {
        return total_episode;
    }

    public void setTotal_episode(int total_episode) {
        this.total_episode = total_episode;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
