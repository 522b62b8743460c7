/*
 * Loads a list of video items from a given address through AHservice and feeds them to a list
 * adapter by position. loadVodItem starts the request, and ItemLoadCallback stores the result in
 * playDetailsBeanList and reports its count through Callback. onBindMovieView and the getters read
 * that list. setCallback and setDisplayed(true) must be called before the answer arrives, or the
 * answer is discarded.
 */
package com.app.newiptv.presenter;

import android.os.Bundle;

import com.app.newiptv.bean.Content;
import com.app.newiptv.bean.SearchResultBean;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;

import java.util.List;

public class ExitPresenter {
	private List<Content> vodContent;
	private List<SearchResultBean.DataBean.ListBean> playDetailsBeanList;
	private AHservice service;;
	private Callback callback;;
	private List<Content> listContent;
	private boolean isDisplayed;

	public ExitPresenter() {
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	public void setDisplayed(boolean displayed) {
		isDisplayed = displayed;
	}

	public void loadVodItem(String url, int type) {
		service = new AHservice();
		service.playDetailItemCallback(url,new ItemLoadCallback());
	}


	public void onBindMovieView(ItemViewHolder viewHolder, int position) {
		if (!isDisplayed){
			return ;
		}	
		if(playDetailsBeanList!=null && position<playDetailsBeanList.size()){
			viewHolder.setImageUrl(playDetailsBeanList.get(position).getVod_pic());
			viewHolder.setItemName(playDetailsBeanList.get(position).getVod_name());
		}
	}

	/**
	 * vod_id is a string parsed with Integer.valueOf, so a non-numeric id throws
	 * NumberFormatException.
	 */
	public Bundle getParams(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", Integer.valueOf(playDetailsBeanList.get(position).getVod_id()));
		return bundle;
	}

	/**
	 * A type_pid of exactly 1 makes this true, and getTelType is true for anything above 1; zero
	 * or negative values make both false.
	 */
	public boolean getVodType(int position) {
		return Integer.valueOf(playDetailsBeanList.get(position).getType_pid()) == 1;
	}

	public boolean getTelType(int position) {
		return Integer.valueOf(playDetailsBeanList.get(position).getType_pid()) > 1;
	}

	public interface ItemViewHolder {
		void setImageUrl(String url);

		void setItemName(String name);
	}

	public interface Callback {
		void onError(int errorCode, String errorMessage);
		void onRecommendCompleted(ExitPresenter presenter, int count);
	}

	class ItemLoadCallback implements RequestCallback {

		@Override
		public void onLoadComplete(String message, int code, int count, List result) {
			// A dropped answer keeps the previous list, so the adapter goes on showing older
			// items.
			if(callback == null || !isDisplayed){
				APPLog.printInfo("onLoadComplete:callback :");
				return;
			}
			playDetailsBeanList = result;
			callback.onRecommendCompleted(ExitPresenter.this, count);
		}

		@Override
		public void onFailed(String message, String errorMessage) {
		}

		@Override
		public void onLoading(String message) {
		}
	}
}
