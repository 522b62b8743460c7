/*
 * Adds one string to the inherited detail fields, so Gson writes and reads all of
 * PlayDetailsBean's fields plus lateTime.
 */
package com.app.newiptv.bean;

import com.app.newiptv.bean.details.PlayDetailsBean;

/**
 * A watched or collected title as stored with Gson in the "CACHE_RECORD" preferences: the detail
 * fields plus the day it was recorded.
 */
public class LatelyBean extends PlayDetailsBean {
    private String lateTime;

    public String getLateTime() {
        return lateTime;
    }

    public void setLateTime(String lateTime) {
        this.lateTime = lateTime;
    }
}
