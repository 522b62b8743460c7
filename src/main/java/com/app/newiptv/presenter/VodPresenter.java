/*
 * Drives a two-level video browser: loadItem fetches the category tree into dataBeanList through
 * ItemLoadCallback, and bigType picks which top-level entry's sub-categories back
 * getMovieItemCount and onBindMovieView. loadVodItem turns a sub-category position into its id,
 * keeps it in currentType and requests that list; loadPageVodItem reuses currentType for later
 * pages. ItemInfoListLoadCallback stores each returned page in mVodItemInfoList, which
 * onBindItemInfo binds and setPosition opens in a detail activity. loadItem must run first because
 * it stores the shared callback, and every binder and request callback does nothing while
 * isDisplayed is false.
 */
package com.app.newiptv.presenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.newiptv.activity.FilmDetailsActivity;
import com.app.newiptv.activity.SitcomActivity;
import com.app.newiptv.bean.ChannelType;
import com.app.newiptv.bean.Content;
import com.app.newiptv.bean.VodItemBean;
import com.app.newiptv.bean.VodListBean;
import com.app.newiptv.bean.details.PlayDetailsBean;
import com.app.newiptv.callback.ContentCallback;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 视屏 展示type ，item 展示item
 */
public class VodPresenter {
    private List<PlayDetailsBean> detailsBeanList;
    private List<Content> listContent;
    private AHservice service;
    /**
     * Set by loadItem and shared by both request callbacks; until it is set, load results are only
     * logged and dropped.
     */
    private Callback callback;
    /**
     * Matched against each DataBean's t_id in getMoviceClassDatas to choose the sub-category list
     * that is counted and bound.
     */
    private String bigType;
    /**
     * Checked by the binders and by both request callbacks; while false, binding is skipped and
     * replies and errors never reach the callback.
     */
    private boolean isDisplayed;
    /**
     * The current page of videos, replaced as a whole by each successful list load, so a new page
     * replaces the old one rather than appending to it.
     */
    List<VodItemBean.VodItemInfo> mVodItemInfoList;
    private Context mContext;
    /**
     * Category tree from the last successful loadItem; null until then, which makes every category
     * lookup return null.
     */
    List<ChannelType.DataBean> dataBeanList;

    public void setDisplayed(boolean displayed) {
        isDisplayed = displayed;
    }

    public VodPresenter(Context context) {
        this.mContext = context;
    }

    /**
     * 电影还是电视剧
     *
     * @param bigType
     */
    public void setBigType(String bigType) {
        this.bigType = bigType;
    }

    /**
     * 加载分类信息
     */
    public void loadItem(String url, Callback callback) {
        // Stored before the request starts so that ItemLoadCallback can reach it when the reply
        // arrives.
        this.callback = callback;
        service = new AHservice();
        service.loadVodListData(url, new ItemLoadCallback());
    }

    /**
     * Sub-category id chosen by the last successful loadVodItem lookup; loadPageVodItem builds its
     * query from it, so it must be called after loadVodItem.
     */
    private String currentType;

    //加载具体分类利的item信息
    public void loadVodItem(int position) {
        List<ChannelType.DataBean.CsBean> list = getMoviceClassDatas();
        // When no categories are loaded, bigType matches nothing or position is past the end, no
        // request is sent and no callback fires.
        if (isDataBeanListUse(list, position)) {
            ChannelType.DataBean.CsBean dataBean = list.get(position);
            String id = dataBean.getT_id();
            currentType = id;
            service = new AHservice();
            service.loadVodItemData("https://api.video.example/inc/apijson.php?ac=videolist&t=" + id, new ItemInfoListLoadCallback());
        }
    }

    public void loadPageVodItem(int pageIndex) {
        service = new AHservice();
        // Same request as loadVodItem plus a pg parameter; for currentType "5" and pageIndex 2 the
        // query ends with t=5&pg=2, and the reply replaces the list instead of extending it.
        service.loadVodItemData("https://api.video.example/inc/apijson.php?ac=videolist&t=" + currentType + "&pg=" + pageIndex, new ItemInfoListLoadCallback());
    }

    /**
     * 获取点播数据成功的回调
     */
    class VodItemLoadCallBack implements ContentCallback {

        @Override
        public void onLoading(String path) {

        }

        @Override
        public void onLoadComplete(String path, int type, int count, List<Content> items) {
            // Keeps the delivered items in vodContent and reports the count passed in by the
            // loader, not items.size().
            vodContent = items;
            callback.onVodLoadCompleted(VodPresenter.this, count);
        }

        @Override
        public void onFailed(String path, String msg) {

        }


    }


    private List<Content> vodContent;


    private VodListBean vodListBean;


    //绑定详情数据
    public void onBindDetailData(final IDetailDataViewHolder holder) {
    }

    /**
     * 设置点击item的回调
     *
     * @param position
     */
    public void setPosition(int position) {
        // Clicks beyond the loaded list are ignored.
        if (mVodItemInfoList != null && position < mVodItemInfoList.size()) {
            VodItemBean.VodItemInfo vodItemInfo = mVodItemInfoList.get(position);
            Intent intent = new Intent();
            // getVodType is true when type_pid parses to 1, which opens FilmDetailsActivity;
            // getTelType is its exact opposite, so every other value opens SitcomActivity, and a
            // non-numeric type_pid throws NumberFormatException.
            if (getVodType(position)) {
                intent.setClass(mContext, FilmDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The id is stored as an int inside a nested Bundle under the key "bundle", so the
                // receiving activity has to unwrap that bundle before reading "id".
                bundle.putInt("id", Integer.valueOf(vodItemInfo.getVod_id()));
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
            } else if (getTelType(position)) {
                intent.setClass(mContext, SitcomActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", Integer.valueOf(vodItemInfo.getVod_id()));
                intent.putExtra("bundle", bundle);
                mContext.startActivity(intent);
            }
        }
    }

    /**
     * onMovieCompleted follows a category load and gets the sub-category count, onVodLoadCompleted
     * follows a list load and gets the page size, and onError gets the failure code parsed to an
     * int.
     */
    public interface Callback {
        void onMovieCompleted(VodPresenter presenter, int itemCount);//type
        void onVodLoadCompleted(VodPresenter presenter, int itemCount);//item

        void onDetailCompleted(VodPresenter presenter);

        void onError(int errorCode, String message);

    }

    /**
     * 绑定分类信息
     *
     * @param holder
     * @param position
     */
    public void onBindMovieView(final ViewHolder holder, int position) {
        if (!isDisplayed) {
            return;
        }
        List<ChannelType.DataBean.CsBean> list = getMoviceClassDatas();
        if (isDataBeanListUse(list, position)) {
            ChannelType.DataBean.CsBean mChannelListBean = list.get(position);
            holder.setName(mChannelListBean.getT_name());
        }
    }

    /**
     * 进行list类型比较
     */
    private List<ChannelType.DataBean.CsBean> getMoviceClassDatas() {
        // Returns the cs list of the first DataBean whose t_id equals bigType, for example the
        // entry with t_id "1" when bigType is "1"; returns null when nothing is loaded, bigType is
        // empty or no entry matches.
        if (dataBeanList != null) {
            for (ChannelType.DataBean data : dataBeanList) {
                if (TextUtils.isEmpty(bigType)) {
                    continue;
                }
                if (data.getT_id().equals(bigType)) {
                    return data.getCs();
                }
            }
        }
        return null;
    }

    //当前item和list是否有效
    private boolean isDataBeanListUse(List<ChannelType.DataBean.CsBean> list, int position) {
        // Only the upper bound is checked; callers pass adapter positions, which start at zero.
        return list != null && list.size() > 0 && position < list.size();
    }

    /**
     * Returns 0 both before categories load and when bigType matches no entry, so an adapter built
     * on it shows an empty list.
     */
    public int getMovieItemCount() {//获取电影数量
        List<ChannelType.DataBean.CsBean> list = getMoviceClassDatas();
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public interface ViewHolder {
        void setName(String name);
    }

    public interface IDetailDataViewHolder {
        void setNameAndCount(String name, String text);
    }

    /**
     * 分类列表加载回调
     */
    class ItemLoadCallback implements IRequestCallback {
        @Override
        public void onLoading(String url) {

        }

        @Override
        public void onLoadComplete(String url, int stateCode, int errorCode, Object resultData) {
            // A reply that arrives after the view is hidden is discarded without updating
            // dataBeanList.
            if (callback == null || !isDisplayed) {
                APPLog.printInfo("ItemLoadCallback onLoadComplete:callback :");
                return;
            }
            if (resultData != null) {
                // Only a List result is accepted; any other result type is ignored with no
                // callback.
                if (resultData instanceof List) {
                    dataBeanList = (List<ChannelType.DataBean>) resultData;
                    // The reported count depends on the bigType in force when the reply arrives,
                    // so setBigType should be called before loadItem completes.
                    callback.onMovieCompleted(VodPresenter.this, getMovieItemCount());
                }
            }
        }

        @Override
        public void onFailed(String code, String error) {
            // The helpers pass the failure code as text first.
            if (callback != null && isDisplayed) {
                // Integer.valueOf throws NumberFormatException if the code text is not a number.
                callback.onError(Integer.valueOf(code), error);
            }
        }
    }

    /**
     * 分类item列表加载回调
     */
    class ItemInfoListLoadCallback implements IRequestCallback {
        @Override
        public void onLoading(String url) {

        }

        @Override
        public void onLoadComplete(String url, int stateCode, int errorCode, Object resultData) {
            if (callback == null || !isDisplayed) {
                APPLog.printInfo("ItemInfoListLoadCallback onLoadComplete:callback :");
                return;
            }
            if (resultData != null) {
                if (resultData instanceof VodItemBean.VodDataBean) {
                    VodItemBean.VodDataBean vodDataBean = (VodItemBean.VodDataBean) resultData;
                    if (vodDataBean != null) {
                        // getList may yield null, in which case getVodItemInfoCount reports 0.
                        mVodItemInfoList = vodDataBean.getList();
                        if (callback != null) {
                            callback.onVodLoadCompleted(VodPresenter.this, getVodItemInfoCount());
                        }
                    }
                }
            }
        }

        @Override
        public void onFailed(String code, String error) {
            // The helpers pass the failure code as text first.
            if (callback != null && isDisplayed) {
                callback.onError(Integer.valueOf(code), error);
            }
        }
    }

    /**
     * 绑定item信息
     *
     * @param holder
     * @param position
     */
    public void onBindItemInfo(final ItemViewHolder holder, int position) {
        if (!isDisplayed) {
            return;
        }
        if (isItemInfoListUse(position)) {
            VodItemBean.VodItemInfo vodItemInfo = mVodItemInfoList.get(position);
            if (vodItemInfo != null) {
                holder.setImage(vodItemInfo.getVod_pic());
                holder.setItemName(vodItemInfo.getVod_name());
                holder.setItemName(vodItemInfo.getVod_name());
                // Keeps the text of vod_time before the first space and compares it with today's
                // local date formatted as yyyy-MM-dd, so only items whose date part equals today
                // get the new badge.
                String timeStr = vodItemInfo.getVod_time().split(" ")[0].trim();
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                String current = format.format(new Date(System.currentTimeMillis()));
                holder.setItemNewShow(timeStr.equals(current.trim()));
            }
        }
    }

    //当前item和list是否有效
    private boolean isItemInfoListUse(int position) {
        return mVodItemInfoList != null && mVodItemInfoList.size() > 0 && position < mVodItemInfoList.size();
    }

    /**
     * Returns 0 before any list has loaded, so an adapter can call it at any time.
     */
    public int getVodItemInfoCount() {//获取电影数量
        return mVodItemInfoList != null ? mVodItemInfoList.size() : 0;
    }

    public interface ItemViewHolder {
        void setImage(String image);

        void setItemName(String name);

        void setItemNewShow(Boolean isShow);
    }

    public boolean getVodType(int position) {
        return Integer.valueOf(mVodItemInfoList.get(position).getType_pid()) == 1;
    }

    public boolean getTelType(int position) {
        return Integer.valueOf(mVodItemInfoList.get(position).getType_pid()) != 1;
    }
}
