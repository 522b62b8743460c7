/*
 * Each channel exists in two shapes: MainChanel.Lives from the group list, and Program with guide
 * and catch-up data. The Lives constructor copies only id, name and sources, leaving review and
 * epg null until a detail answer fills them. Everything nested is Serializable, so the whole
 * object can go into intents and bundles.
 */
package com.app.newiptv.bean.allchannels;

import java.io.Serializable;
import java.util.List;

/**
 * A live channel with its programme guide, as answered by /api/v1/live/{id}:
 * {"id","name","review","sources":[...],"epg":[{"starttime","endtime","title"}]}. It is read and
 * stored with Gson and passed in intents and bundles.
 */
public class Program implements Serializable {
    private int id;
    private String name;
    /**
     * Catch-up base address; empty when the channel has none.
     */
    private String review;
    private List<String> sources;
    private List<Epg> epg;

    /**
     * Leaves every field null or 0 until Gson fills it.
     */
    public Program() {
    }

    public Program(MainChanel.Lives live) {
        this.id = live.getId();
        this.name = live.getName();
        // Shares the Lives source list rather than copying it, so a change to one shows in the
        // other.
        this.sources = live.getSources();
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getReview() {
        return review;
    }

    public List<String> getSources() {
        return sources;
    }

    public List<Epg> getEpg() {
        return epg;
    }

    @Override
    public String toString() {
        return "Program{" + "id=" + id + ", name='" + name + '\'' + ", review='" + review + '\''
                + ", sources=" + sources + ", epg=" + epg + '}';
    }

    /**
     * One guide slot; starttime and endtime are epoch seconds as text.
     */
    public static class Epg implements Serializable {
        /**
         * Parse it to a long and multiply by 1000 before using it with Java's millisecond clock.
         */
        private String starttime;
        private String endtime;
        private String title;

        public String getStarttime() {
            return starttime;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getTitle() {
            return title;
        }

        @Override
        public String toString() {
            return "Epg{" + "starttime='" + starttime + '\'' + ", endtime='" + endtime + '\''
                    + ", title='" + title + '\'' + '}';
        }
    }
}
