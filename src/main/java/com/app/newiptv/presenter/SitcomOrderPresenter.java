/*
 * Loads one series' detail record, splits its play-URL string into episodes, and pages them into
 * groups of 20 for a two-level selector: group rows bound by onBindMainChanelView and episode rows
 * bound by onBindSitcomChanelView. loadItem starts the request, and its callback fills
 * playDetailsBean, the watched-episode map, listContent and the Callback's detail fields, then
 * selects group 0. Group rows are listed in reverse, so view position p maps to listContent index
 * size - p - 1. orderPosition keeps the chosen group for episode binding and toPlay.
 */
package com.app.newiptv.presenter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.bean.SitcomInfos;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.CacheDataPresenter;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SitcomOrderPresenter {
    private boolean isDisplayed;
    private Callback callback;
    /**
     * Holds the full parsed episode list after a load, then the selected group after loadSitcom.
     */
    private List<SitcomInfos> indexPrograms = new ArrayList<>();
    private Context mContext;
    /**
     * Groups of at most 20 episodes in order; only the last group can be shorter.
     */
    public List<List<SitcomInfos>> listContent;
    /**
     * Index into listContent of the selected group; it stays 0 until loadSitcom runs.
     */
    public int orderPosition;
    /**
     * Used as a set: each key maps to itself and is looked up by 1-based episode number as text.
     */
    Map<String, String> map = new HashMap<>();
    /**
     * Null until a load is accepted; toPlay, toSitPlay and episode binding do nothing while it is
     * null.
     */
    public ProgramBean.DataBean playDetailsBean;

    public SitcomOrderPresenter(Context context) {
        this.mContext = context;
    }


    public void setDisplayed(boolean displayed) {

        isDisplayed = displayed;
    }

    /**
     * position counts from the end. For example, with 3 groups, position 2 selects group 0 and
     * position 0 selects group 2. The callback must already be set by loadItem.
     */
    public void loadSitcom(int position) {


        Log.d("tag", "---------position--------" + position);
        if (listContent != null) {

            if (listContent.size() > 0) {
                orderPosition = listContent.size() - position - 1;
                indexPrograms = listContent.get(orderPosition);
                Log.d("tag", "------indexPrograms-----" + indexPrograms.toString());
                if (indexPrograms != null) {
                    if (indexPrograms.size() > 0) {
                        callback.onSitcomCompleted(this, indexPrograms.size());
                    }
                }
            }
        }
    }

    /**
     * Adds cached indices without clearing the map first, unlike the load path, so entries only
     * accumulate here.
     */
    public void refresh() {
        if (playDetailsBean != null && playDetailsBean.getList().size() > 0) {
            CacheDataPresenter cacheDataPresenter = CacheDataPresenter.getPresenter(MyApplication.mApp);

            List<ProgramBean.DataBean.ListBean> list = playDetailsBean.getList();
            String[] sitComIndex = cacheDataPresenter.getSitcomIndex(Integer.valueOf(list.get(0).getVod_id()));
            if (sitComIndex != null) {
                for (String string : sitComIndex) {
                    APPLog.printDebug("cache view " + string);
                    map.put(string, string);
                }
            }
        }
    }


    public void toPlay(int position) {

        // Absolute episode index: group 1, position 4 gives 24, the 25th episode, sent as the
        // "position" extra.
        int groupStart = orderPosition * 20;
        int pos = groupStart + position;
        if (playDetailsBean != null) {
            String details = listContent.get(orderPosition).get(position).getName();
            Log.i("knight", "toPlay: " + details);
            Toast.makeText(mContext, details, Toast.LENGTH_SHORT).show();
            Intent intent = new Intent(mContext, PlayerActivity.class);
            intent.putExtra("data", playDetailsBean);
            intent.putExtra("type", PlayerActivity.TELE_TYPE);// 视频
            intent.putExtra("position", pos);// 第N集
            mContext.startActivity(intent);
        }
    }

    public void toCollection() {
        Toast.makeText(mContext, "收藏成功！", Toast.LENGTH_SHORT).show();

    }

    /**
     * Here position is already an absolute episode index, so no group offset is added.
     */
    public void toSitPlay(int position) {

        if (playDetailsBean != null) {
            Intent intent = new Intent(mContext, PlayerActivity.class);
            intent.putExtra("data", playDetailsBean);
            intent.putExtra("type", PlayerActivity.TELE_TYPE);// 视频
            intent.putExtra("position", position);// 第N集
            mContext.startActivity(intent);
        }
    }


    public void loadItem(String keyword, Callback callback) {
        // Stored before the request so that loadSitcom, called from the response, can use it.
        this.callback = callback;
        new AHservice().sitcomOderCallback(keyword, new IRequestCallback() {

            @Override
            public void onLoading(String keyword) {

            }

            @Override
            public void onLoadComplete(String keyword, int page, int allPage, Object data) {
                if (callback == null || !isDisplayed) {
                    APPLog.printInfo("onLoadComplete:callback :");
                    return;
                }
                // The response object must be a ProgramBean.DataBean or this cast throws.
                playDetailsBean = (ProgramBean.DataBean) data;

                Log.i("sitcom data", "onLoadComplete: "+new Gson().toJson(playDetailsBean));

                // An unknown series comes back with an empty list, which shows nothing.
                if (playDetailsBean != null && playDetailsBean.getList().size() > 0)
                {
                        CacheDataPresenter cacheDataPresenter = CacheDataPresenter.getPresenter(MyApplication.mApp);
                        String[] sitComIndex = cacheDataPresenter.getSitcomIndex(Integer.valueOf(playDetailsBean.getList().get(0).getVod_id()));
                        // Cleared first so that indices from a previously loaded series don't mark
                        // this one's episodes.
                        map.clear();
                        if (sitComIndex != null) {
                            for (String string : sitComIndex) {
                                map.put(string, string);
                            }
                        }


                    // Episodes are separated by '#', and each is "name$url". For example,
                    // "01$a#02$b" yields two SitcomInfos. A segment without '$' makes
                    // nameAndUrl[1] throw.
                    String playUrl = playDetailsBean.getList().get(0).getVod_play_url();

                    String[] separation = playUrl.split("#");
                    indexPrograms = new ArrayList<>();
                    for (int i = 0; i < separation.length; i++) {
                        String[] nameAndUrl = separation[i].split("\\$");
                        indexPrograms.add(new SitcomInfos(nameAndUrl[0], nameAndUrl[1]));
                    }
                    getSelections(indexPrograms);

                    callback.setImg_view(playDetailsBean.getList().get(0).getVod_pic());
                    callback.setFilm_name(playDetailsBean.getList().get(0).getVod_name());
                    callback.setDirector_tv(playDetailsBean.getList().get(0).getVod_director());
                    callback.setIntroduce_tv(playDetailsBean.getList().get(0).getVod_content());
                    callback.setTostar_tv(playDetailsBean.getList().get(0).getVod_actor());
                    callback.setYears_tv(playDetailsBean.getList().get(0).getVod_year());
                    callback.setCopyright(playDetailsBean.getList().get(0).getVod_area());
                    if (separation != null) {
                        if (separation.length > 0) {
                            // Both numbers in this text are the same count of parsed episodes.
                            callback.setAllCount("更新到" + indexPrograms.size() + "集" + "(总共" + indexPrograms.size() + "集)");
                        }
                    }

                }

                if (listContent != null && listContent.size() > 0) {

                    // Reports the group count, then loadSitcom(size - 1) maps back to index 0 and
                    // selects the first group.
                    callback.onMovieCompleted(SitcomOrderPresenter.this, listContent.size());
                    loadSitcom(listContent.size() - 1);

                }

            }

            @Override
            public void onFailed(String keyword, String msg) {
                // The helper passes the failure code as text first.
                if (callback != null && isDisplayed) {
                    // Integer.valueOf throws NumberFormatException if keyword is not numeric.
                    callback.onError(Integer.valueOf(keyword), msg);
                }
            }
        });
    }


    //20个一组，分页
    private void getSelections(List<SitcomInfos> total) {
        // A float page size, so size % evueryPage and the bounds are float arithmetic. For
        // example, 45 episodes gives 45 % 20 = 5, two full groups (0–19, 20–39) and a remainder
        // group of 40–44, three groups in all; 40 episodes takes the first branch and gives two.
        // Each episode is copied into a new SitcomInfos. Null or empty input leaves listContent
        // untouched.
        float evueryPage = 20;
        // 请求到的总的选集
        if (total != null && total.size() > 0) {

            int size = total.size();
            listContent = new ArrayList<>();
            if (size % evueryPage == 0) {

                for (int i = 0; i < size / evueryPage; i++) {
                    //20个一组(单个数组)
                    List<SitcomInfos> pageValues = new ArrayList<>();
                    for (int j = 0; j < evueryPage; j++) {
                        int x = (int) (i * evueryPage + j);
                        //取出每20个，放到单个数组中
                        SitcomInfos episode = new SitcomInfos();
                        episode.setName(total.get(x).getName());
                        episode.setUrl(total.get(x).getUrl());
                        pageValues.add(episode);
                    }
                    //将20个一组（单个存放）放到组里
                    listContent.add(pageValues);
                }
            } else {
                int i = 0;
                int j = 0;
                int offset = 0;
                float x;
                // near is the largest multiple of 20 not above size: 40 for 45.
                int near = (int) (size - (size % evueryPage));//不大于数组大小的20的倍数，[0,near]
                for (i = 0; i < near / evueryPage; i++) {
                    //20个一组(单个数组)
                    List<SitcomInfos> pageValues = new ArrayList<>();
                    for (j = 0; j < evueryPage; j++) {
                        Log.d("tag", "------j---1---" + j);
                        x = i * evueryPage + j;
                        //取出每20个，放到单个数组中
                        SitcomInfos episode = new SitcomInfos();
                        episode.setName(total.get((int) x).getName());
                        episode.setUrl(total.get((int) x).getUrl());
                        pageValues.add(episode);
                    }
                    listContent.add(pageValues);
                }
                //处理，[near,size]之间的数未被遍历
                List<SitcomInfos> temp = new ArrayList<>();
                // Copies the remaining size - near episodes, between 1 and 19, into the last
                // group.
                for (; offset < size - near; offset++) {
                    int index = near + offset;
                    Log.d("tag", "------j---2---" + offset);
                    SitcomInfos episode = new SitcomInfos();
                    episode.setName(total.get(index).getName());
                    episode.setUrl(total.get(index).getUrl());
                    temp.add(episode);
                }
                listContent.add(temp);
            }

            Log.d("tag", "--------listContent.size()---------" + listContent.toString());
        }
    }


    public void onBindMainChanelView(MainViewHolder holder, int position) {
        if (!isDisplayed) {
            return;
        }


        if (listContent != null && listContent.size() > 0) {


            // The list is reversed: with 45 episodes, position 0 is group 2, labelled "41 - 45",
            // and position 2 is group 0, labelled "1 - 20".
            int groupIndex = listContent.size() - position - 1;

            int size = listContent.get(groupIndex).size();
            int groupStart = groupIndex * 20;
            if (size >= 20) {
                holder.setNumber((groupStart + 1) + " - " + (groupStart + 20));
            } else {
                holder.setNumber((groupStart + 1) + " - " + (groupStart + 1 + (listContent.get(groupIndex).size() - 1)));
            }
        }
    }

    public void onBindSitcomChanelView(MainViewSitcomHolder holder, int position) {
        if (!isDisplayed) {
            return;
        }

        int groupStart = orderPosition * 20;
        int pos = groupStart + position;
        if (playDetailsBean != null) {
            // isShow is true when the map holds pos + 1. For example, group 1 at position 4 looks
            // up "25".
            holder.setNumber(listContent.get(orderPosition).get(position).getName(), map.get(pos + 1 + "") == null ? false : true);
        }
    }


    public interface Callback {
        void onMovieCompleted(SitcomOrderPresenter presenter, int allCount);

        void onSitcomCompleted(SitcomOrderPresenter presenter, int size);

        void onError(int errorCode, String errorMsg);

        void setImg_view(String url);

        void setFilm_name(String name);

        void setIntroduce_tv(String intro);

        void setAllCount(String count);

        void setTostar_tv(String star);

        void setYears_tv(String years);

        void setCopyright(String copyright);

        void setDirector_tv(String director);
    }

    public interface MainViewHolder {

        void setNumber(String number);


    }


    public interface MainViewSitcomHolder {

        void setNumber(String number, boolean isShow);


    }

}
