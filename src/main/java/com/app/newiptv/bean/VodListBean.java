package com.app.newiptv.bean;

/**
 * Only named as the type of an unused field in VodPresenter.
 */
public class VodListBean {
}
