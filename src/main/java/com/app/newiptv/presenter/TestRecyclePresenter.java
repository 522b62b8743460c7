/*
 * Fetches a list of Content from the URL stored under "url" in a Bundle and binds each item's name
 * to a row; results and errors reach the Callback only while setDisplayed(true) is in force.
 */
package com.app.newiptv.presenter;

import android.os.Bundle;

import com.app.newiptv.bean.Content;
import com.app.newiptv.callback.ContentCallback;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;

import java.util.List;

public class TestRecyclePresenter {
    private boolean isDisplayed;
    private Callback callback;
    /**
     * Stays null until a load is accepted, and onBindMovieView indexes it.
     */
    private List<Content>   listContent;
    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }
    public void loadItem( Bundle bundle,Callback callback) {
        this.callback = callback;
        // The bundle must be non-null, and its "url" entry is passed straight to the service.
        new AHservice().loadTestRecycleItem( bundle.getString("url"),new ItemLoadCallback());
    }
    public void onBindMovieView( ViewHolder holder, int position)
    {
        if(!isDisplayed)
        {
            return;
        }
        // position must be within the last accepted result.
        holder.setName(listContent.get(position).name);
    }
    class ItemLoadCallback implements ContentCallback {
        @Override
        public void onLoading(String keyWord) {

        }

        @Override
        public void onLoadComplete(String keyword, int page, int allPage, List<Content> result) {
            // Results that arrive with no callback or while hidden are dropped, and the previous
            // list is kept.
            if(callback==null||!isDisplayed)
            {
                APPLog.printInfo("onLoadComplete:callback :");
                return;
            }
            listContent=result;
            callback.onMovieCompleted(TestRecyclePresenter.this,allPage);
        }

        @Override
        public void onFailed(String keyword, String msg) {
            if(callback!=null&&isDisplayed)
            {
                // The error code is always 0; only the message carries detail.
                callback.onError(0, msg);
            }
        }
    }
    public   interface Callback {


        void onMovieCompleted( TestRecyclePresenter presenter, int allCount) ;
        void onError(int errorCode, String errorMsg) ;
    }

    public interface ViewHolder
    {

        void setName(String movieName);

    }
}
