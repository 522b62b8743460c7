/*
 * RecodeCollectBean is a plain mutable record of one collected entry. It holds a picture url,
 * name, actor and collect time, plus boxed Integer fields for type, play time, movie id, movie
 * type and sitcom index. It does no checks or conversion, and the getters return exactly what was
 * set.
 */
package com.app.newiptv.bean;

public class RecodeCollectBean {
    private String pic_url;
    private String name;
    private String actor;
    private String collect_time;
    /**
     * Boxed Integers can be null, and unboxing a null one into an int throws NullPointerException.
     */
    private Integer type;
    private Integer play_time;
    private Integer movie_id;
    private Integer movie_type;
    private Integer sitcom_index;

    /**
     * The parameters arrive in a different order from the assignments, but each one lands in the
     * field of the same name; play_time comes sixth, before movie_id.
     */
    public RecodeCollectBean(String pic_url, String name, String actor, String collect_time, Integer type, Integer play_time,Integer movie_id, Integer movie_type, Integer sitcom_index) {
        this.pic_url = pic_url;
        this.actor = actor;
        this.name = name;
        this.collect_time = collect_time;
        this.type = type;
        this.movie_id = movie_id;
        this.movie_type = movie_type;
        this.sitcom_index = sitcom_index;
        this.play_time = play_time;
    }

    public Integer getMovie_type() {
        return movie_type;
    }

    public void setMovie_type(Integer movie_type) {
        this.movie_type = movie_type;
    }

    public Integer getSitcom_index() {
        return sitcom_index;
    }

    public void setSitcom_index(Integer sitcom_index) {
        this.sitcom_index = sitcom_index;
    }

    /**
     * Leaves every field null, so callers must set the Integer fields before unboxing them.
     */
    public RecodeCollectBean() {

    }

    public Integer getMovie_id() {
        return movie_id;
    }

    public void setMovie_id(Integer movie_id) {
        this.movie_id = movie_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getActor() {
        return actor;
    }

    public void setActor(String actor) {
        this.actor = actor;
    }

    public String getCollect_time() {
        return collect_time;
    }

    public void setCollect_time(String collect_time) {
        this.collect_time = collect_time;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public Integer getPlay_time() {
        return play_time;
    }

    public void setPlay_time(Integer play_time) {
        this.play_time = play_time;
    }
}
