/*
 * A channel group that Gson reads through its private fields. Setters exist only for id and name,
 * so a group built in code gets its channels by adding them to the list getLives returns. That
 * list is the stored one, not a copy.
 */
package com.app.newiptv.bean.allchannels;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel group of /api/v1/channel, read with Gson:
 * {"id","name","lives":[{"id","name","number","sources":["url",...]}]}.
 */
public class MainChanel {
    private int id;
    private String name;
    private List<Lives> lives;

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

    /**
     * Never null: a group without lives, such as the local favourites group, gives an empty list.
     */
    public List<Lives> getLives() {
        // Gson leaves lives null when the key is absent; the list made here is stored, so later
        // calls return and change the same list.
        if (lives == null) {
            lives = new ArrayList<>();
        }
        return lives;
    }

    /**
     * A live channel. number is the channel number typed on the remote; sort is set by the player
     * and not sent by the server.
     */
    public static class Lives {
        private int id;
        private String name;
        private int number;
        private List<String> sources;
        private int sort;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public int getNumber() {
            return number;
        }

        public List<String> getSources() {
            return sources;
        }

        public int getSort() {
            return sort;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }
    }
}
