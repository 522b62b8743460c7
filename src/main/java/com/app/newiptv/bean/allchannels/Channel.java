/*
 * lives stays null when the answer lacks the key; no empty default is made.
 */
package com.app.newiptv.bean.allchannels;

import java.util.List;

/**
 * One channel detail answer, read with Gson: {"lives":[<Program>...]}.
 */
public class Channel {
    private List<Program> lives;

    public List<Program> getLives() {
        return lives;
    }
}
