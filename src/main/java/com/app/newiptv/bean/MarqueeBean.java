/*
 * Only content is mapped; Gson ignores any other keys of a notice.
 */
package com.app.newiptv.bean;

/**
 * One notice of /api/v1/advert (Gson).
 */
public class MarqueeBean {
    private String content;

    public String getContent() {
        return content;
    }
}
