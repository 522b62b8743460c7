/*
 * Routes each content request to its own helper: every overridden method builds a fresh helper,
 * attaches the caller's callback, then starts that helper's load with the given url. The class has
 * no fields, so calls share no state and a helper is never reused between requests. Every method
 * is void, so results reach the caller only through the callback it passed in. The callback type
 * differs by method (ContentCallback, RequestCallback or IRequestCallback), and each helper's
 * setCallback takes the type its method receives.
 */
package com.app.newiptv.service;

import com.app.newiptv.callback.ChannelAllCallback;
import com.app.newiptv.callback.ContentCallback;
import com.app.newiptv.callback.ContentInterface;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.helper.AllChannelsHelper;
import com.app.newiptv.helper.ChannelDetailHelper;
import com.app.newiptv.helper.HomePageHelper;
import com.app.newiptv.helper.HotItemHelper;
import com.app.newiptv.helper.LatelyHelper;
import com.app.newiptv.helper.LiveListHelper;
import com.app.newiptv.helper.LiveProgramHelper;
import com.app.newiptv.helper.NoticHelper;
import com.app.newiptv.helper.PalayDetailHelper;
import com.app.newiptv.helper.SearchHelper;
import com.app.newiptv.helper.SitcomOrderHelper;
import com.app.newiptv.helper.TestRecycleHelper;
import com.app.newiptv.helper.VodItemHelper;
import com.app.newiptv.helper.VodListHelper;

/**
 * Serves both the ContentInterface and ChannelAllCallback contracts, so one instance can be handed
 * to code expecting either.
 */
public class AHservice implements ContentInterface,ChannelAllCallback {
    @Override
    public void loadRecommendData(String url, ContentCallback callback) {

    }

    @Override
    public void loadTestRecycleItem(String url, ContentCallback callback) {
        // The callback is set before loadData so the helper already holds its target when the load
        // produces a result; every method below keeps this setCallback-then-load order.
        TestRecycleHelper testRecycleHelper = new TestRecycleHelper();
        testRecycleHelper.setCallback(callback);
        testRecycleHelper.loadData(url);
    }

    @Override
    public void channelAllCallback(String url, RequestCallback callback) {
        AllChannelsHelper allChanelHelper = new AllChannelsHelper();
        allChanelHelper.setCallback(callback);
        allChanelHelper.loadData(url);
    }

    @Override
    public void playDetailItemCallback(String url, RequestCallback callback) {
        // Play-detail requests are served by HotItemHelper, with a RequestCallback.
        HotItemHelper playItemHelper = new HotItemHelper();
        playItemHelper.setCallback(callback);
        playItemHelper.loadData(url);
    }

    @Override
    public void sitcomOderCallback(String url, IRequestCallback callback) {
        // Episode-order requests take an IRequestCallback, while the neighbouring all-channel,
        // recent, search and channel-detail methods take a RequestCallback.
        SitcomOrderHelper sitcomOrderHelper=new SitcomOrderHelper();
        sitcomOrderHelper.setCallback(callback);
        sitcomOrderHelper.loadData(url);
    }

    @Override
    public void latelyCallback(String url, RequestCallback callback) {
        LatelyHelper latelyHelper=new LatelyHelper();
        latelyHelper.setCallback(callback);
        latelyHelper.loadData(url);
    }

    @Override
    public void searchCallback(String url, RequestCallback callback) {
        SearchHelper searchHelper=new SearchHelper();
        searchHelper.setCallback(callback);
        searchHelper.loadData(url);
    }

    @Override
    public void channelDetailCallback(String url, RequestCallback callback) {
        ChannelDetailHelper channelDetailHelper=new ChannelDetailHelper();
        channelDetailHelper.setCallback(callback);
        channelDetailHelper.loadData(url);
    }

    @Override
    public void filmDetailCallback(String url, RequestCallback callback) {
        PalayDetailHelper playDetailHelper = new PalayDetailHelper();
        playDetailHelper.setCallback(callback);
        // This helper is started through loadDetailsData instead of loadData.
        playDetailHelper.loadDetailsData(url);
    }

    @Override
    public void loadLiveListCallback(String url, IRequestCallback callback) {
        LiveListHelper liveListHelper = new LiveListHelper();
        liveListHelper.setCallback(callback);
        // Live lists are started through loadLiveListData rather than loadData.
        liveListHelper.loadLiveListData(url);

    }

    @Override
    public void loadVodListData(String url, IRequestCallback callback) {
        VodListHelper vodListHelper = new VodListHelper();
        vodListHelper.setCallback(callback);//callback IRequestCallback回调，
        vodListHelper.loadData(url);
    }

    @Override
    public void loadVodItemData(String url, IRequestCallback callback) {
        VodItemHelper vodItemHelper = new VodItemHelper();
        vodItemHelper.setCallback(callback);
        vodItemHelper.loadData(url);
    }

    @Override
    public void loadLiveProgramData(String url, IRequestCallback callback) {
        LiveProgramHelper liveProgramHelper = new LiveProgramHelper();
        liveProgramHelper.setCallback(callback);
        liveProgramHelper.loadData(url);
    }

    @Override
    public void loadHomePagedData(String url,IRequestCallback callback){
        HomePageHelper homePageHelper = new HomePageHelper();
        homePageHelper.setCallback(callback);
        homePageHelper.loadData(url);
    }

    @Override
    public void loadNoticData(String url, IRequestCallback callback) {
        NoticHelper noticeHelper = new NoticHelper();
        noticeHelper.setCallback(callback);
        noticeHelper.loadData(url);
    }
}
