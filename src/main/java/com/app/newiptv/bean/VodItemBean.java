/*
 * Two nested levels mirror data.list of the answer, and fastjson creates each level through its
 * no-argument constructor and fills it through setters named after the JSON keys. VodItemInfo
 * keeps every value as a string, vod_id and the time included, so callers must parse them when
 * they need numbers or dates. A missing key leaves the matching getter returning null.
 */
package com.app.newiptv.bean;

import java.util.List;

/**
 * The ac=videolist answer, read with fastjson: {"code":1,"data":{"list":[{"vod_id","vod_name",
 * "vod_pic","vod_time","type_pid"}]}}.
 */
public class VodItemBean {
    /**
     * Null when the answer has no data object, so getData().getList() must be guarded.
     */
    private VodDataBean data;

    public VodDataBean getData() {
        return data;
    }

    public void setData(VodDataBean data) {
        this.data = data;
    }

    public static class VodDataBean {
        private List<VodItemInfo> list;

        public List<VodItemInfo> getList() {
            return list;
        }

        public void setList(List<VodItemInfo> list) {
            this.list = list;
        }
    }

    public static class VodItemInfo {
        private String vod_id;
        private String vod_name;
        /**
         * Picture address as sent; nothing here joins it to a base address.
         */
        private String vod_pic;
        /**
         * yyyy-MM-dd HH:mm:ss
         */
        private String vod_time;
        /**
         * "1" for films, higher for series.
         */
        private String type_pid;

        public String getVod_id() {
            return vod_id;
        }

        public void setVod_id(String vod_id) {
            this.vod_id = vod_id;
        }

        public String getVod_name() {
            return vod_name;
        }

        public void setVod_name(String vod_name) {
            this.vod_name = vod_name;
        }

        public String getVod_pic() {
            return vod_pic;
        }

        public void setVod_pic(String vod_pic) {
            this.vod_pic = vod_pic;
        }

        public String getVod_time() {
            return vod_time;
        }

        public void setVod_time(String vod_time) {
            this.vod_time = vod_time;
        }

        public String getType_pid() {
            return type_pid;
        }

        public void setType_pid(String type_pid) {
            this.type_pid = type_pid;
        }
    }
}
