package com.app.newiptv.bean;

import android.net.Uri;

import com.app.newiptv.bean.details.PlayDetailsBean;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the ac=detail answer. Its "data" object, {"list":[{"vod_id", "vod_name", ...}]}, is read
 * with Gson into DataBean, which travels to the player as the Serializable "data" extra.
 */
public class ProgramBean {

    /**
     * Serializable, as is each ListBean, so the whole title list can go into an Intent extra;
     * every nested type must stay Serializable or writing the extra fails.
     */
    public static class DataBean implements Serializable {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }

        /**
         * One title. vod_play_url lists the episodes as name$url#name$url...
         */
        public static class ListBean implements Serializable {
            private String vod_id;
            private String vod_name;
            private String vod_pic;
            private String vod_actor;
            private String vod_director;
            private String vod_content;
            private String vod_year;
            private String vod_area;
            private String vod_points_play;
            private String vod_play_url;

            public String getVod_id() {
                return vod_id;
            }

            public String getVod_name() {
                return vod_name;
            }

            public String getVod_pic() {
                return vod_pic;
            }

            public String getVod_actor() {
                return vod_actor;
            }

            public String getVod_director() {
                return vod_director;
            }

            public String getVod_content() {
                return vod_content;
            }

            public String getVod_year() {
                return vod_year;
            }

            public String getVod_area() {
                return vod_area;
            }

            public String getVod_points_play() {
                return vod_points_play;
            }

            public String getVod_play_url() {
                return vod_play_url;
            }

            /**
             * This title as the recent and collected lists keep it: one episode per vod_play_url entry,
             * and the picture as the path that LatelyAdapter appends to the backend's address.
             */
            public PlayDetailsBean toPlayDetails(String type) {
                PlayDetailsBean bean = new PlayDetailsBean();
                // vod_id must be a decimal integer; anything else, such as null, throws
                // NumberFormatException here.
                bean.setId(Integer.parseInt(vod_id));
                bean.setName(vod_name);
                bean.setDirector(vod_director);
                bean.setStaring(vod_actor);
                bean.setInfo(vod_content);
                bean.setPublish_at(vod_year);
                bean.setCopyright(vod_area);
                // Counts the #-separated entries: "E1$u1#E2$u2#E3$u3" gives 3, and a single entry
                // gives 1, so a film comes out as 1. split drops trailing empty entries, and a
                // null vod_play_url throws NullPointerException.
                bean.setTotal_episode(vod_play_url.split("#").length);
                // Keeps only the path of the picture address: scheme, host, query and fragment are
                // dropped, so a full address and a relative one both end up as a bare path.
                bean.setImage(Uri.parse(vod_pic).getPath());
                // type is stored as the caller gives it, not taken from this title's own fields.
                bean.setType(type);
                return bean;
            }
        }
    }
}
