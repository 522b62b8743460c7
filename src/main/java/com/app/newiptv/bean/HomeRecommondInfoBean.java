/*
 * Pairs a VodItemBean.VodItemInfo with an Android View in one mutable holder; the getters and
 * setters only read and replace the two references, with no null checks.
 */
package com.app.newiptv.bean;

import android.view.View;

public class HomeRecommondInfoBean {

    private VodItemBean.VodItemInfo vodBean;
    private View view;

    public HomeRecommondInfoBean(VodItemBean.VodItemInfo vodBean, View view) {
        this.vodBean = vodBean;
        this.view = view;
    }

    public VodItemBean.VodItemInfo getVodBean() {
        return vodBean;
    }

    public void setVodBean(VodItemBean.VodItemInfo vodBean) {
        this.vodBean = vodBean;
    }

    public View getView() {
        return view;
    }

    public void setView(View view) {
        this.view = view;
    }
}
