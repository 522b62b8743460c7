/*
 * Fetches a related list and one title's details through AHservice, hands both to a single
 * Callback, then binds them into the detail and list views and starts playback. loadListItem fills
 * listContent, which is reported only while isDisplayed is true. loadDetailContent fills
 * detailsBean and reports either success or an error code. onBindDetailData and toPlay read
 * detailsBean, so they belong after onDetailCompleted. The list binder, getParams and the type
 * checks read listContent and belong after onMovieCompleted.
 */
package com.app.newiptv.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.bean.SearchResultBean;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.promote.UserRecodeRunnable;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;

import java.util.List;

public class PlayDetailsPresenter {
    private Callback callbacks;
    private Context mContext;
    private boolean isDisplayed;
    /**
     * Filled by LoadItemCallBack from a raw List, so the element type is not checked when it is
     * assigned.
     */
    public List<SearchResultBean.DataBean.ListBean> listContent;

    public PlayDetailsPresenter(Context context) {
        this.mContext = context;
    }

    public void loadListItem(String num, Callback callback) {
        this.callbacks = callback;
        // Each request uses a new AHservice; the result arrives on LoadItemCallBack.
        new AHservice().playDetailItemCallback(num, new LoadItemCallBack());
    }

    public void loadDetailContent(String num, Callback callback) {
        // An existing callback is kept, so when loadListItem ran first its callback also receives
        // detail results and this argument is ignored.
        if (this.callbacks == null) this.callbacks = callback;
        new AHservice().filmDetailCallback(num, new LoadDetailCallBack());
    }

    private class LoadItemCallBack implements RequestCallback {

        @Override
        public void onLoading(String tag) {

        }

        @Override
        public void onLoadComplete(String tag, int page, int total, List list) {
            // Results that arrive without a callback or before setDisplayed(true) are dropped, and
            // listContent keeps its old value.
            if (callbacks != null && isDisplayed) {
                listContent = list;
                callbacks.onMovieCompleted(PlayDetailsPresenter.this, total);
            }
        }

        @Override
        public void onFailed(String tag, String t) {

        }
    }

    public ProgramBean.DataBean detailsBean;

    private class LoadDetailCallBack implements RequestCallback {

        @Override
        public void onLoading(String tag) {

        }

        @Override
        public void onLoadComplete(String tag, int page, int total, List list) {
            // Only the first element of the result is used as the details. An unknown item comes
            // back with an empty list in it, which is no result either.
            if (list != null && list.size() > 0 && list.get(0) != null
                    && ((ProgramBean.DataBean) list.get(0)).getList().size() > 0) {
                // Only after this is set does onBindDetailData have a first list entry to read.
                detailsBean = (ProgramBean.DataBean) list.get(0);
                // callbacks is used unchecked here; loadDetailContent sets it when it is still
                // empty.
                callbacks.onDetailCompleted(PlayDetailsPresenter.this);
            } else {
                // Code 10001 stands for an empty or missing result.
                callbacks.onError(10001, "result == null");
            }
        }

        /**
         * A tag that is not a number makes Integer.valueOf throw NumberFormatException before
         * onError is reached.
         */
        @Override
        public void onFailed(String tag, String msg) {
            // The helper passes the failure code as text first.
            callbacks.onError(Integer.valueOf(tag), msg);
        }
    }

    /*播放*/
    public void toPlay() {
        // Nothing happens until the details have loaded.
        if (detailsBean != null) {
            new UserRecodeRunnable();
            Intent intent = new Intent(mContext, PlayerActivity.class);
            // The whole detail object is passed along with the VOD type and a start position of 0,
            // the first entry.
            intent.putExtra("data", detailsBean);
            intent.putExtra("type", PlayerActivity.VOD_TYPE);
            intent.putExtra("position", 0);
            mContext.startActivity(intent);
        }

    }

    /*收藏*/
    public void toCollection() {
        Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();
    }

    public void onBindDetailData(IPlayDetailsViewHolder iPlayDetailsViewHolder) {
        // Every field comes from the first list entry; detailsBean must be non-null, which holds
        // once onDetailCompleted has fired.
        iPlayDetailsViewHolder.setImg_view(detailsBean.getList().get(0).getVod_pic());
        iPlayDetailsViewHolder.setFilm_name(detailsBean.getList().get(0).getVod_name());
        iPlayDetailsViewHolder.setDirector_tv(detailsBean.getList().get(0).getVod_director());
        iPlayDetailsViewHolder.setIntroduce_tv(detailsBean.getList().get(0).getVod_content());
        iPlayDetailsViewHolder.setTostar_tv(detailsBean.getList().get(0).getVod_actor());
        iPlayDetailsViewHolder.setYears_tv(detailsBean.getList().get(0).getVod_year());
        iPlayDetailsViewHolder.setCopyright(detailsBean.getList().get(0).getVod_area());

        APPLog.printInfo("detailsBean==>:" + detailsBean.getList().get(0).getVod_area());

    }

    public interface IPlayDetailsViewHolder {
        void setImg_view(String vod_pic);

        void setFilm_name(String vod_name);

        void setDirector_tv(String vod_director);

        void setIntroduce_tv(String vod_content);

        void setTostar_tv(String vod_actor);

        void setYears_tv(String vod_year);

        void setCopyright(String vod_area);
    }

    public void onBindMainChanelView(MainViewHolder mainViewHolder, int position) {
        // Out-of-range positions are skipped, but listContent itself must already be loaded.
        if (position < listContent.size()) {
            SearchResultBean.DataBean.ListBean bean = listContent.get(position);
            mainViewHolder.setFilmImg(bean.getVod_pic());
            mainViewHolder.setFilmName(bean.getVod_name());
        }
    }

    public void setDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public Bundle getParams(int position) {
        Bundle bundle = new Bundle();
        // vod_id is held as text and parsed here; a non-numeric id throws NumberFormatException.
        bundle.putInt("id", Integer.valueOf(listContent.get(position).getVod_id()));
        return bundle;
    }

    public boolean getVodType(int position) {
        // type_pid is parsed from text the same way; a value of 1 marks a film and anything above
        // 1 marks a series.
        return Integer.valueOf(listContent.get(position).getType_pid()) == 1;
    }

    /*获取当前播放电视剧的类型*/
    public boolean getTelType(int position) {
        return Integer.valueOf(listContent.get(position).getType_pid()) > 1;
    }

    /**
     * onDetailCompleted and onError report detail loads, and onMovieCompleted reports the list
     * load with the total from the service.
     */
    public interface Callback {
        void onError(int errorCode, String errorMessage);

        void onMovieCompleted(PlayDetailsPresenter presenter, int count);

        void onDetailCompleted(PlayDetailsPresenter presenter);
    }

    public interface MainViewHolder {
        void setFilmName(String vod_name);

        void setFilmImg(String vod_pic);
    }
}
