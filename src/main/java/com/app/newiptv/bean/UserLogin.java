/*
 * fastjson fills it, and the nested DataBean, through the no-argument constructor and setters, so
 * every key needs a public setter named after it. A missing data key leaves getData null, so
 * callers must check it before reading the token. code stays 0 when absent, which does not count
 * as success.
 */
package com.app.newiptv.bean;

/**
 * The ac=login answer, read with fastjson: {"code":1,"data":{"token","u_group","u_id","u_name"}}.
 * code 1 means success.
 */
public class UserLogin {
    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String token;
        /**
         * "2" marks a VIP account.
         */
        private String u_group;
        /**
         * The user id kept as text, not a number.
         */
        private String u_id;
        private String u_name;

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getU_group() {
            return u_group;
        }

        public void setU_group(String u_group) {
            this.u_group = u_group;
        }

        public String getU_id() {
            return u_id;
        }

        public void setU_id(String u_id) {
            this.u_id = u_id;
        }

        public String getU_name() {
            return u_name;
        }

        public void setU_name(String u_name) {
            this.u_name = u_name;
        }
    }
}
