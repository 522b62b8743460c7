/*
 * Loads a live channel's program guide and fills a player overlay with the channel name, the slot
 * airing now and the slot after it. A cached guide is served at once when one exists, and a
 * network refresh follows in every case. The Callback from setCallback hears onPlayerUrlCompleted
 * with status 0 each time program is set, so a cached channel is reported twice. onBindMovieView
 * reads program and the system clock, and does nothing unless setDisplayed(true) was called.
 */
package com.app.newiptv.presenter;

import android.content.Context;

import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.Content;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.CacheDataPresenter;
import com.app.newiptv.utils.SystemTimeDate;

import java.util.List;

public class PlayerPresneter {
    private Context mContext;

    /**
     * -1 until an EPG slot covering the current time is found. Each bind looks it up afresh.
     */
    private int index = -1;//多个数据中的索引位置

    /**
     * Created on the first load and reused after that.
     */
    private AHservice service;
    private Callback callback;
    private boolean isDisplayed;

    private List<Content> vodContent;
    private List<Content> listContent;
    /**
     * Channel and guide shown by onBindMovieView; set from the cache or by the network result.
     */
    private Program program;

    public PlayerPresneter(Context context) {
        this.mContext = context;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setDisplayed(boolean isDisplayed) {
        this.isDisplayed = isDisplayed;
    }

    public void loadVodItem(int code) {

        String url;

        if (service == null) {
            service = new AHservice();
        }

        // The cache is looked up with the channel code as text.
        Program cacheProgram = CacheDataPresenter.getPresenter(mContext).getEpgCache().get(code + "");
        if (cacheProgram != null) {
            program = cacheProgram;
            APPLog.printDebug("callback code " + code + " cache program:" + program);
            // There is no null check here, so setCallback must run before any load that hits the
            // cache.
            callback.onPlayerUrlCompleted(this, 0);
        }

        url = "https://media.example/inc/apijson.php?" + "/api/v1/live/" + code;
        APPLog.printDebug("callback code " + code + " url:" + url);
        // The request runs even after a cache hit, so the fresh guide replaces the cached one when
        // it arrives.
        service.loadLiveProgramData(url, new ItemLoadCallback());
    }

    class ItemLoadCallback implements IRequestCallback {

        @Override
        public void onLoading(String tag) {

        }

        @Override
        public void onLoadComplete(String tag, int code, int total, Object data) {
            // Anything other than a Program, including null, is ignored and no callback fires.
            if (data == null || !(data instanceof Program)) {
                return;
            }
            program = (Program) data;
            APPLog.printDebug("callback code program:" + program);
            // Stored under the program's own id; a later loadVodItem finds it when that id matches
            // the requested code.
            CacheDataPresenter.getPresenter(MyApplication.mApp).getEpgCache().put(program.getId() + "", program);
            if (callback != null) {
                callback.onPlayerUrlCompleted(PlayerPresneter.this, 0);
            }
        }

        @Override
        public void onFailed(String tag, String msg) {
            if (callback != null) {
                // A tag that is not a number throws NumberFormatException here.
                callback.onError(Integer.parseInt(tag), msg);
            }
        }
    }

    public interface Callback {
        void onError(int errorCode, String errorMessage);

        void onPlayerUrlCompleted(PlayerPresneter presneter, int status);
    }

    public interface ItemViewHolder {
        void setCurrentPlay(String taskTitle);//当前节目

        void setCurrentPlayTime(String time);//当前节目时间

        void setLaterPlay(String taskTitle);//稍后播放节目

        void setChannelName(String taskTitle);//频道名称

        void setLaterPlaytime(String laterTime);//稍后播放节目时间
    }

    public void onBindMovieView(ItemViewHolder itemViewHolder, int position) {
        if (!isDisplayed)
            return;

        // program must already be set by a load; the display flag alone does not ensure that.
        itemViewHolder.setChannelName(program.getName());

        List<Program.Epg> episodeItems = program.getEpg();
        if (episodeItems == null) return;

        // Reset on each bind so an index from an earlier guide or an earlier time is not reused.
        index = -1;
        for (int i = 0; i < episodeItems.size(); i++) {
            Program.Epg epgItem = episodeItems.get(i);
            String beginTime = epgItem.getStarttime();
            String endTime = epgItem.getEndtime();
            // Guide times are in seconds; multiplying by 1000 gives milliseconds to compare with
            // the clock, so 3600 becomes 3600000.
            long begin = Long.parseLong(beginTime) * 1000;
            long end = Long.parseLong(endTime) * 1000;
            long nowTime = System.currentTimeMillis();
            //判断当前系统时间段在储存节目时间段内的节目
            if (nowTime >= begin && nowTime <= end) {
                index = i;
            }
        }
        // When no slot covers the current time, the views are left untouched.
        if (index < 0 || index >= episodeItems.size()) return;
        itemViewHolder.setCurrentPlay("当前播放：" + episodeItems.get(index).getTitle());
        itemViewHolder.setCurrentPlayTime(SystemTimeDate.stampToHHmmDate(String.valueOf(Long.parseLong(episodeItems.get(index).getStarttime()) * 1000)) + " - " + SystemTimeDate.stampToHHmmDate(String.valueOf(Long.parseLong(episodeItems.get(index).getEndtime()) * 1000)));
        // The following slot is shown only when one exists; otherwise the later fields keep
        // whatever text they had.
        if (index + 1 < episodeItems.size()) {
            itemViewHolder.setLaterPlay("稍后播放：" + episodeItems.get(index + 1).getTitle());
            itemViewHolder.setLaterPlaytime(SystemTimeDate.stampToHHmmDate(String.valueOf(Long.parseLong(episodeItems.get(index+1).getStarttime()) * 1000)) + " - " + SystemTimeDate.stampToHHmmDate(String.valueOf(Long.parseLong(episodeItems.get(index+1).getEndtime()) * 1000)));
        }
    }
}
