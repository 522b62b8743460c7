/*
 * A read-only view of the home screen answer: Gson fills the private fields by reflection, so each
 * field name must match its JSON key, and nothing has setters. Missing keys leave objects null and
 * ints 0, so a Hots entry with total_episode 0 counts as neither a film nor a series.
 */
package com.app.newiptv.bean;

import java.util.List;

/**
 * The "data" object of /api/v1/home/index, read with Gson:
 * {"hots":[{"id","image","total_episode"}],
 * "menus":[{"type","image","name","url","app":{"name","download"}}], "background", "logo"}.
 */
public class HomePageBean {
    private List<Hots> hots;
    private List<Menus> menus;
    /**
     * As sent; no base address is joined here, unlike the relative image paths of Hots.
     */
    private String background;
    private String logo;

    public List<Hots> getHots() {
        return hots;
    }

    public List<Menus> getMenus() {
        return menus;
    }

    public String getBackground() {
        return background;
    }

    public String getLogo() {
        return logo;
    }

    /**
     * A featured title. image is a path relative to the API address; total_episode 1 means a
     * film and more than 1 a series.
     */
    public static class Hots {
        /**
         * Title id; it stays 0 when the key is absent from the JSON.
         */
        private int id;
        private String image;
        private int total_episode;

        public int getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public int getTotal_episode() {
            return total_episode;
        }
    }

    /**
     * A bottom menu tile; type is one of "link", "app", "video" or "live".
     */
    public static class Menus {
        private String type;
        private String image;
        private String name;
        private String url;
        /**
         * Only meaningful for an "app" tile; it is null for any tile whose JSON omits the key.
         */
        private App app;

        public String getType() {
            return type;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getUrl() {
            return url;
        }

        public App getApp() {
            return app;
        }

        /**
         * The app an "app" tile opens: name is its package name, download a path relative to the
         * API address.
         */
        public static class App {
            private String name;
            private String download;

            public String getName() {
                return name;
            }

            public String getDownload() {
                return download;
            }
        }
    }
}
