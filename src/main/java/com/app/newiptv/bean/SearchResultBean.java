/*
 * The outer classes have no fields and only name the nesting that mirrors the JSON path data.list.
 * ListBean holds the four keys of one result, which Gson fills through its private fields, and its
 * toString prints all four for logging.
 */
package com.app.newiptv.bean;

/**
 * Holds the ac=videolist answer {"code":1,"data":{"list":[...]}} as read by OkGoUtil, which
 * parses each list element with Gson into DataBean.ListBean.
 */
public class SearchResultBean {

    public static class DataBean {

        public static class ListBean {
            private String vod_id;
            private String vod_name;
            /**
             * Picture address exactly as the server sends it.
             */
            private String vod_pic;
            /**
             * "1" for films, higher for series.
             */
            private String type_pid;

            public String getVod_id() {
                return vod_id;
            }

            public String getVod_name() {
                return vod_name;
            }

            public String getVod_pic() {
                return vod_pic;
            }

            public String getType_pid() {
                return type_pid;
            }

            @Override
            public String toString() {
                return "ListBean{" + "vod_id='" + vod_id + '\'' + ", vod_name='" + vod_name + '\''
                        + ", vod_pic='" + vod_pic + '\'' + ", type_pid='" + type_pid + '\'' + '}';
            }
        }
    }
}
