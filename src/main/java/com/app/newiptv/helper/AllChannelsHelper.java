/*
 * Fetches the live channel list by POST in array mode, may append a local favourites entry, caches
 * the list and then notifies the listener. On success the response list replaces mainChanels. The
 * favourites check, the cache write, the callback and the "action_load_done" broadcast all run
 * only when a callback has been set. So setCallback must be called before the response arrives, or
 * the list is stored in the field and nothing else happens.
 */
package com.app.newiptv.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.allchannels.MainChanel;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.CacheDataPresenter;
import com.app.newiptv.utils.OkGoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Title: AllChannelsHelper<br>
 * Description: 所有栏目加载类 <br>
 *
 */
public class AllChannelsHelper {

    /**
     * Replaced on each successful response, so it holds the last server list plus any favourites
     * entry appended to it.
     */
    private List<MainChanel> mainChanels = new ArrayList<>();

    /**
     * Single listener, read only inside the success handler.
     */
    private RequestCallback callback;

    public void setCallback(RequestCallback callback) {
        this.callback = callback;
    }

    public void loadData(String url) {

        new OkGoUtil<MainChanel>(MainChanel.class, OkGoUtil.TYPE_ARRAY, new IRequestLisenter<MainChanel>() {
            @Override
            public void onSuccessData(RequestDto<MainChanel> requestDto) {
                mainChanels = requestDto.getList();
                if (callback != null) {
                    // The favourites entry is added only when the local program cache holds at
                    // least one item. For example, a server list of 5 stays at 5 with an empty
                    // cache and becomes 6 otherwise.
                    List<Program> dbPrograms = CacheDataPresenter.getPresenter(MyApplication.mApp).loadProgramAll();
                    //存在数据才显示
                    if (dbPrograms != null && dbPrograms.size() > 0) {
                        MainChanel mainChanel = new MainChanel();
                        // The entry carries the fixed MyApplication.COLLECTIION id, not a server
                        // id.
                        mainChanel.setId(MyApplication.COLLECTIION);
                        mainChanel.setName("我的收藏");
                        mainChanels.add(mainChanel);
                    }

                    // The list is cached before the callback and the broadcast run, so receivers
                    // of "action_load_done" can already read it from CacheDataPresenter.
                    CacheDataPresenter.getPresenter(MyApplication.mApp).setListContent(mainChanels);
                    // The size passed includes the favourites entry when one was added.
                    callback.onLoadComplete("", 0, mainChanels.size(), mainChanels);
                    LocalBroadcastManager.getInstance(MyApplication.getContext()).sendBroadcast(new Intent("action_load_done"));

                    APPLog.printInfo("直播数据下载完毕 " + mainChanels.size());
                }
            }

            @Override
            public void onErrer(int code, String errerMsg) {

            }
        }).requestPost( url);
    }
}
