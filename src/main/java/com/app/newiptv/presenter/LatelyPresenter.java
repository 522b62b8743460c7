/*
 * Reads two lists kept in the private CACHE_RECORD preferences as JSON, play records and
 * collections, puts each in newest-first order and hands them to list views through the holder
 * interfaces. A picked record then opens a film or series screen. The Callback given to loadItem
 * is told how many items each list holds. The record list can also be replaced by a result
 * arriving through onLoadComplete, which counts only while isDisplayed is true. Both lists stay
 * null until a cache reader or a load result fills them, so those must run before the binders and
 * type lookups.
 */
package com.app.newiptv.presenter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.bean.LatelyBean;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.utils.APPLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Acting as a RequestCallback for LatelyBean lets an outside loader hand this presenter a fresh
 * record list.
 */
public class LatelyPresenter implements RequestCallback<LatelyBean> {
    private Callback callback;

    /**
     * Gates both onLoadComplete and the record binder; it stays false until setDisplayed(true), so
     * results that arrive earlier are dropped and binding does nothing.
     */
    private boolean isDisplayed;
    private Context mContext;
    private Gson gson = new Gson();

    /**
     * Collections, newest first; null until getCollectCache runs.
     */
    public List<LatelyBean> collectContent;
    /**
     * Record rows read by the binder, the type checks and latelyPosition; getCacheRecord or
     * onLoadComplete replace it as a whole.
     */
    public List<LatelyBean> listContent;
    /**
     * 当前选中条目在播放记录列表中的位置
     */
    private int position;

    public LatelyPresenter(Context context) {
        this.mContext = context;
    }

    //从缓存中读取收藏记录，最新的排在前面
    public void getCollectCache() {
        // Both cache readers share one preferences file and differ only in the key they read.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CACHE_RECORD", Context.MODE_PRIVATE);
        String records = sharedPreferences.getString("collection_data", "");
        // A missing key yields an empty string; Gson gives null for empty input, which is why the
        // null check below is needed.
        List<LatelyBean> listTemp = gson.fromJson(records, new TypeToken<List<LatelyBean>>() {
        }.getType());
        // A new list is made on each call, so earlier contents are dropped even when the cache
        // turns out empty.
        collectContent = new ArrayList<>();
        if (listTemp != null && listTemp.size() > 0) {
            // Copies back to front: stored [A, B, C] becomes [C, B, A], so the entry saved last
            // comes first.
            for (int i = listTemp.size() - 1; i >= 0; i--) {
                collectContent.add(listTemp.get(i));
            }
            // Reached only with at least one item, and callback is used unchecked, so loadItem
            // must have set it before this runs; an empty cache sends no notice at all.
            callback.onCollectionCompleted(this, collectContent.size());
        }
    }

    public void getCacheRecord() {
        //对当前播放记录数据进行一个缓存获取，并初始化
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("CACHE_RECORD", Context.MODE_PRIVATE);
        String records = sharedPreferences.getString("record_data", "");
        List<LatelyBean> listTemp = gson.fromJson(records, new TypeToken<List<LatelyBean>>() {
        }.getType());
        listContent = new ArrayList<>();
        if (listTemp != null && listTemp.size() > 0) {
            for (int i = listTemp.size() - 1; i >= 0; i--) {
                listContent.add(listTemp.get(i));
            }
            // Same rule as the collection reader: it fires only for a non-empty list and needs
            // loadItem to have run.
            callback.onMovieCompleted(this, listContent.size());
        }
    }


    public void setDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    /**
     * Only stores the callback; the bundle is not read. Call this before either cache reader.
     */
    public void loadItem(Bundle bundle, Callback mCallbak) {
        this.callback = mCallbak;
    }

    @Override
    public void onLoading(String tag) {

    }

    @Override
    public void onLoadComplete(String tag, int page, int count, List<LatelyBean> listContent) {
        if (callback != null && isDisplayed) {
            // The loaded list replaces the cached records, and count is passed on as received
            // rather than taken from the list size.
            this.listContent = listContent;
            callback.onMovieCompleted(this, count);
        } else
            APPLog.printInfo("onLoadComplete:callback :");
    }

    @Override
    public void onFailed(String tag, String t) {

    }

        /*播放历史记录*/

    public interface MainViewHolder {
        void setlatelyTitle(String latelyTitle);

        void setlateTimer(String latelyTime);

        void setlatelyImg(String latelyImg);
    }

    public Bundle getParams(int index) {
        Bundle bundle = new Bundle();
        // index must lie within listContent; nothing here checks the bound.
        bundle.putInt("id", listContent.get(index).getId());
        return bundle;
    }

    public void onBindMainChanelView(LatelyPresenter.CollectHolder collectHolder, int position) {
        // Out-of-range positions are skipped quietly, so rows beyond the number of collections
        // stay unfilled.
        if (position < collectContent.size()) {
            LatelyBean bean = collectContent.get(position);
            // The stored image value is appended to a fixed service prefix to form the full image
            // address.
            collectHolder.setCollectImg("https://media.example/inc/apijson.php?" + bean.getImage());
            collectHolder.setCollectName(bean.getName());
        }

    }

    public Bundle getCollectParams(int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", collectContent.get(index).getId());
        return bundle;
    }

    public void onBindMainChanelView(LatelyPresenter.MainViewHolder mainViewHolder, int position) {
        // Unlike the collection binder there is no bounds check, so position must be below the
        // size of listContent.
        if (!isDisplayed) return;
        mainViewHolder.setlatelyTitle(listContent.get(position).getName());
        mainViewHolder.setlatelyImg(listContent.get(position).getImage());
        mainViewHolder.setlateTimer(listContent.get(position).getLateTime());
    }

    /*收藏记录*/

    public interface CollectHolder {
        void setCollectName(String collectName);

        void setCollectImg(String collectImg);
    }

    /*获取当前播放影视的类型*/
    public boolean getVodType(int position) {
        // Exactly one episode counts as a film.
        return listContent.get(position).getTotal_episode() == 1;
    }

    /*获取当前播放电视剧的类型*/
    public boolean getTelType(int position) {
        // More than one episode counts as a series; zero or a negative count matches neither this
        // nor the film check.
        return listContent.get(position).getTotal_episode() > 1;
    }

    public boolean getVodCollectType(int position) {
        return collectContent.get(position).getTotal_episode() == 1;
    }

    /*获取当前收藏电视剧的类型*/
    public boolean getTelCollectType(int position) {
        return collectContent.get(position).getTotal_episode() > 1;
    }

    //选中列表中的条目，根据不同的类型启动不同的界面
    public void latelyPosition(int position) {
        // Stored before the checks, so the pick is recorded even when no screen opens.
        this.position = position;
        if (listContent == null) return;
        if (position >= listContent.size()) return;
        LatelyBean latelyBean = listContent.get(position);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("id", latelyBean.getId());
        intent.putExtra("bundle", bundle);

        // The episode count picks the screen: 1 opens FilmDetailsActivity, 12 opens
        // SitcomActivity, 0 opens nothing. In each case the id travels inside a nested Bundle
        // under the extra "bundle".
        if (getVodType(position)) {
            intent.setClass(mContext, FilmDetailsActivity.class);
            mContext.startActivity(intent);
        } else if (getTelType(position)) {
            intent.setClass(mContext, SitcomActivity.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * 回调接口；通知界面数据加载完成或出错，以便更新UI
     */
    public interface Callback {
        void onError(int errorCode, String errorMessage);

        void onMovieCompleted(LatelyPresenter presenter, int count);

        void onCollectionCompleted(LatelyPresenter presenter, int size);
    }
}
