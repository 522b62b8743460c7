/*
 * Two-level category tree: a ChannelType holds top-level DataBean entries, and each of those holds
 * CsBean sub-categories with an id, a name and a picture. fastjson fills it through the public
 * no-argument constructors and setters, matching the snake_case JSON keys to setter names such as
 * setT_id. The toString methods nest, so printing the root dumps the whole tree for logging.
 */
package com.app.newiptv.bean;

import java.util.List;

/**
 * The category tree of ac=type, read with fastjson:
 * {"code":1,"data":[{"t_id","t_name","cs":[{"t_id","t_name","pic"}]}]}.
 */
public class ChannelType {
    /**
     * Null when the answer has no data key, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "ChannelType{" + "data=" + data + '}';
    }

    /**
     * A top-level category with its sub-categories in cs.
     */
    public static class DataBean {
        private String t_id;
        private String t_name;
        /**
         * Null when the JSON omits cs, so code that reads, for example, the first sub-category's
         * pic must check it first.
         */
        private List<CsBean> cs;

        public String getT_id() {
            return t_id;
        }

        public void setT_id(String t_id) {
            this.t_id = t_id;
        }

        public String getT_name() {
            return t_name;
        }

        public void setT_name(String t_name) {
            this.t_name = t_name;
        }

        public List<CsBean> getCs() {
            return cs;
        }

        public void setCs(List<CsBean> cs) {
            this.cs = cs;
        }

        @Override
        public String toString() {
            return "DataBean{" + "t_id='" + t_id + '\'' + ", t_name='" + t_name + '\'' + ", cs=" + cs + '}';
        }

        public static class CsBean {
            private String t_id;
            private String t_name;
            /**
             * Picture address exactly as sent; no base address is added here.
             */
            private String pic;

            public String getT_id() {
                return t_id;
            }

            public void setT_id(String t_id) {
                this.t_id = t_id;
            }

            public String getT_name() {
                return t_name;
            }

            public void setT_name(String t_name) {
                this.t_name = t_name;
            }

            public String getPic() {
                return pic;
            }

            public void setPic(String pic) {
                this.pic = pic;
            }

            @Override
            public String toString() {
                return "CsBean{" + "t_id='" + t_id + '\'' + ", t_name='" + t_name + '\'' + ", pic='" + pic + '\'' + '}';
            }
        }
    }
}
