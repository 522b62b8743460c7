/*
 * Drives a three-level browser: categories in listContent, the channels of a chosen category in
 * programList, and the schedule entries of a chosen channel in epgList. loadItem fills the first
 * level from the cache presenter or the network. loadChannels builds the second level from the
 * chosen category, and loadProgram fills the third from epgCache and then from a network refresh.
 * Each level reports its size through Callback and shows or hides its row through
 * AllChannelsViewHolder, so onBindAllChannels must run before any load call, because every load
 * path uses viewHolder without a null check. The onBind methods let list adapters read items by
 * position, but only while isDisplayed is true.
 */
package com.app.newiptv.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.allchannels.MainChanel;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.promote.UserRecodeRunnable;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.CacheDataPresenter;
import com.app.newiptv.utils.SystemTimeDate;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AllChannelsPresenter {
	private AHservice service;
	private Activity mActivity;
	public List<MainChanel> listContent;
	private boolean isDisplayed;
	private Callback callback;
	private List<Program> programList;
	/**
	 * Channel schedules keyed by the channel id as a string; loadProgram reads it for an instant
	 * display and writes every network answer with entries back into it.
	 */
	private Map<String, Program> epgCache;
	private List<Program.Epg> epgList;
	private Program currentProgram;
	/**
	 * Id of the channel whose schedule was requested last; network answers for any other id are
	 * dropped.
	 */
	private int programId;
	private AllChannelsViewHolder viewHolder;
	/**
	 * Channel lists keyed by category position as a string, so revisiting a category clears and
	 * refills the same list object instead of making a new one.
	 */
	Map<String, List<Program>> channelMap = new HashMap<>();

	public AllChannelsPresenter(Activity mActivity) {
		this.mActivity = mActivity;
		CacheDataPresenter mCacheDataPresenter = CacheDataPresenter.getPresenter(mActivity);
		epgCache = mCacheDataPresenter.getEpgCache();
	}

	public void setDisplayed(boolean displayed) {
		isDisplayed = displayed;
	}

	/**
	 * The url entry of the bundle is used only when the cached category list is null or empty; a
	 * non-empty cached list is reported at once with no network call.
	 */
	public void loadItem(Bundle data, Callback callback) {
		this.callback = callback;
		service = new AHservice();
		String url = data.getString("url");
		APPLog.printInfo("开始加载频道列表数据");
		List<MainChanel> listContent = CacheDataPresenter.getPresenter(mActivity).getListContent();
		if (listContent != null && listContent.size() > 0){
			viewHolder.setLineOneView(true);
			this.listContent = listContent;
			callback.onMovieCompleted(AllChannelsPresenter.this, listContent.size());
		}else{
			service.channelAllCallback(url,new RequestCallback() {
						@Override
						public void onLoadComplete(String message, int code, int count, List result) {
							// Answers that come with no callback, or after the screen stopped
							// showing, are dropped; a count of zero also leaves listContent as it
							// was.
							if(callback == null || !isDisplayed){
								APPLog.printInfo("onLoadComplete:callback :");
								return;
							}
							if(count>0){
								viewHolder.setLineOneView(true);
								AllChannelsPresenter.this.listContent = result;
								callback.onMovieCompleted(AllChannelsPresenter.this, count);
							}
						}

						@Override
						public void onFailed(String message, String errorMessage) {
						}

						@Override
						public void onLoading(String message) {
						}
					}
			);
		}
	}

	/**
	 * A category whose id equals MyApplication.COLLECTIION is filled from the cache presenter's
	 * loadProgramAll; every other category turns each of its MainChanel.Lives into a Program. Both
	 * paths hide the third level, so the previous channel's schedule does not stay on screen.
	 */
	public void loadChannels(final int position) {
		int id = listContent.get(position).getId();
		if (id == MyApplication.COLLECTIION) {
			List<Program> result = CacheDataPresenter.getPresenter(mActivity).loadProgramAll();
			if (callback == null || !isDisplayed) {
				return;
			} else {
				programList = result;
				if (programList.size() != 0) {
					viewHolder.setLineTwoView(true);
					callback.onChannelCompleted(AllChannelsPresenter.this, programList.size());
				}
				viewHolder.setmThreeStageRv(false);
			}
		} else {

			// A usage record for this category id is sent before the channel list is built.
			UserRecodeRunnable userRecodeRunnable = new UserRecodeRunnable();
			userRecodeRunnable.loadData("https://www.iptv-portal.example/inc/apijson.php?/api/v1/user", String.valueOf(id), "live");

			List<MainChanel.Lives> liveList = listContent.get(position).getLives();
			programList = channelMap.get("" + position);
			if (programList == null) {
				programList = new ArrayList<>();
				channelMap.put("" + position, programList);
			} else {
				programList.clear();
			}
			for (MainChanel.Lives live : liveList) {
				programList.add(new Program(live));
			}
			if (programList.size() != 0) {
				viewHolder.setLineTwoView(true);
				callback.onChannelCompleted(AllChannelsPresenter.this, programList.size());
			}
			viewHolder.setmThreeStageRv(false);
		}
	}

	/**
	 * Returns null for an index past the end, or when no category has been loaded yet; a negative
	 * position is not guarded.
	 */
	public Program toPlayPosition(int position) {
		if (programList != null && position < programList.size()) {
			return programList.get(position);
		}
		return null;
	}

	/**
	 * Returns extras for replaying a past schedule entry, or null when the current channel has no
	 * review address or the entry has not started yet. Start and end are seconds, so the start is
	 * multiplied by 1000 before it is compared with the clock: a starttime of "5000" becomes
	 * playable once the clock reaches 5000000 ms. The begin and end values are appended to the
	 * review base as query parameters.
	 */
	public Bundle toPlayTvodProgram(int position) {
		Bundle bundle = new Bundle();
		String review = currentProgram.getReview();
		if (TextUtils.isEmpty(review)) {
			return null;
		}

		String starttime = epgList.get(position).getStarttime();
		long startTime = Long.parseLong(starttime);
		long currentTimeMillis = System.currentTimeMillis();
		if (currentTimeMillis < startTime * 1000) {
			return null;
		}

		String endtime = epgList.get(position).getEndtime();
		Program.Epg epg = epgList.get(position);

		String reviewUrl = review + "?begin=" + starttime + "&end=" + endtime;

		bundle.putString("startTime", starttime);
		bundle.putString("endTime", endtime);
		bundle.putString("reviewUrl", reviewUrl);
		bundle.putSerializable("program", epg);
		bundle.putInt("type", PlayerActivity.TVOD_TYPE);
		return bundle;
	}

	/**
	 * Shows a cached schedule at once if there is one, then always asks the network for a fresh
	 * schedule; the answer replaces epgList and is written back to epgCache.
	 */
	public void loadProgram(int position) {
		programId = programList.get(position).getId();
		final int id = programId;
		service = new AHservice();
		Program mProgram = epgCache.get("" + programId);
		if (mProgram != null && mProgram.getEpg() != null) {
			epgList = mProgram.getEpg();
			currentProgram = mProgram;
			callback.onProgramCompleted(AllChannelsPresenter.this, epgList.size());
			viewHolder.setmThreeStageRv(true);
		}
		service.loadLiveProgramData("https://www.iptv-portal.example/inc/apijson.php?/api/v1/live/" + programId, new IRequestCallback() {
			@Override
			public void onLoadComplete(String message, int code, int count, Object data) {
				Program program = (Program) data;
				// The answer for a channel left before it came is not shown under the newer one.
				if (id != programId) {
					return;
				}
				currentProgram = program;
				epgList = program.getEpg();
				// An answer without schedule entries leaves the cache unchanged and reports no
				// size, but the third level is still shown.
				if (epgList != null) {
					epgCache.put("" + programId, currentProgram);
					callback.onProgramCompleted(AllChannelsPresenter.this, epgList.size());
				}
				viewHolder.setmThreeStageRv(true);
			}

			@Override
			public void onFailed(String message, String errorMessage) {
			}

			@Override
			public void onLoading(String message) {
			}
		});
	}

	public void onBindMainChanelView(MainViewHolder viewHolder, int position) {
		if (!isDisplayed) {
			return;
		}
		viewHolder.setmainChanelName(listContent.get(position).getName());
	}

	public void onBindChannel(SencondViewHolder viewHolder, int position) {
		if (!isDisplayed) {
			return;
		}
		viewHolder.setChannel(programList.get(position).getName());
	}

	/**
	 * Labels an entry by comparing the clock in ms with its start and end seconds multiplied by
	 * 1000. Inside the range, with both ends inclusive, the entry gets type 1; after the end or
	 * before the start it gets type 0 with a different label. Example: start 100, end 200 and a
	 * clock of 150000 ms take the first branch.
	 */
	public void onBindProgram(ProgramViewHolder viewHolder, int position) {
		if (!isDisplayed) {
			return;
		}
		long timeMillis = System.currentTimeMillis();
		viewHolder.setTitleText(epgList.get(position).getTitle());
		viewHolder.setStartTimeText(SystemTimeDate.stampToMMddDate(epgList.get(position).getStarttime()));
		viewHolder.setEndTimeText(SystemTimeDate.stampToHHmmDate(epgList.get(position).getStarttime())
				+ " - " + SystemTimeDate.stampToHHmmDate(epgList.get(position).getEndtime()));
		long startL = Long.parseLong(epgList.get(position).getStarttime());
		long endL = Long.parseLong(epgList.get(position).getEndtime());
		startL = startL * 1000;
		endL = endL * 1000;
		if (timeMillis >= startL && timeMillis <= endL) {
			viewHolder.setTypeBtnText("直播", 1);
		} else if (timeMillis > endL) {
			viewHolder.setTypeBtnText("回看", 0);
		} else if (timeMillis < startL) {
			viewHolder.setTypeBtnText("预约", 0);
		}
	}

	public void onBindAllChannels(AllChannelsViewHolder viewHolder) {
		this.viewHolder = viewHolder;
	}

	public interface Callback {
		void onError(int errorCode, String errorMessage);

		void onMovieCompleted(AllChannelsPresenter allChannelsPresenter, int count);

		void onChannelCompleted(AllChannelsPresenter allChannelsPresenter, int size);

		void onProgramCompleted(AllChannelsPresenter allChannelsPresenter, int size);
	}

	public interface AllChannelsViewHolder {
		void setLineOneView(boolean data);

		void setLineTwoView(boolean data);

		void setmThreeStageRv(boolean data);
	}

	public interface MainViewHolder {
		void setmainChanelName(String name);
	}

	public interface SencondViewHolder {
		void setChannel(String name);
	}

	public interface ProgramViewHolder {
		void setTypeBtnText(String name, int type);

		void setTitleText(String text);

		void setStartTimeText(String text);

		void setEndTimeText(String text);
	}
}
