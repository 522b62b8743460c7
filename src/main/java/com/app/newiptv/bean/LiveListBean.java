/*
 * Gson sets the id by reflection; it stays 0 when the key is absent.
 */
package com.app.newiptv.bean;

/**
 * One entry of /api/v1/live (Gson). Its id is a live channel id, the same as MainChanel.Lives.
 */
public class LiveListBean {
    private int id;

    public int getId() {
        return id;
    }
}
