/*
 * Plain immutable holder: the three strings are fixed by the constructor and only read afterwards,
 * so a changed category needs a new instance.
 */
package com.app.newiptv.bean;

/**
 * One tile of the restricted category grid: the category id, its name and the picture of its
 * first sub-category.
 */
public class AdultBean {
    /**
     * The category's t_id, passed on as VodActivity's "type_big_id" string extra.
     */
    private String type;
    private String name;
    private String picUrl;

    public AdultBean(String type, String name, String picUrl) {
        this.type = type;
        this.name = name;
        this.picUrl = picUrl;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
