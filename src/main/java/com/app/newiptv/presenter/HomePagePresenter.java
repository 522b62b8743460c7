/*
 * Runs the home screen. loadData fetches the home page bean and splits it into the hot row
 * (hotsList) and the menu row (menusList), loadLiveList stores the live channel list in
 * MyApplication.liveListBeen, and loadHomeNotic triggers a notice callback. A click on a menu tile
 * goes through getBottomParams, which opens system settings, launches or downloads an app, opens
 * the video screen or starts live playback. Downloads run on a background thread with this object
 * as UpgradeUtil.DownloadListener, so progress is posted to the UI through textView and failures
 * go through handler. setLayout, setTextView and setSharedPreferences must be called before a
 * download or a live start uses them.
 */
package com.app.newiptv.presenter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.activity.DownLoadApp;
import com.app.newiptv.activity.PlayerActivity;
import com.app.newiptv.activity.VodActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.AppInfo;
import com.app.newiptv.bean.Content;
import com.app.newiptv.bean.HomePageBean;
import com.app.newiptv.callback.IRequestCallback;
import com.app.newiptv.promote.UpgradeUtil;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomePagePresenter implements UpgradeUtil.DownloadListener {
	private List<Content> vodContent;
	private AHservice service;
	private Activity mActivity;
	private Callback callback;
	private boolean isDisplayed;
	private HomePageBean homePageBeen;
	private List<HomePageBean.Hots> hotsList;
	private List<HomePageBean.Menus> menusList;
	private String appFile;
	private SharedPreferences sharedPreferences;
	private boolean isPlayLive;

	public HomePagePresenter(Activity activity) {
		this.mActivity = activity;
		// Destination directory on external storage for downloaded apps, passed to
		// DownLoadApp.upgrade.
		appFile = Environment.getExternalStorageDirectory().getPath() + "/AHIPTVLauncher/spfile/";
	}

	private RelativeLayout programLayout;
	private TextView textView;

	public void setLayout(RelativeLayout programLayout) {
		this.programLayout = programLayout;
	}

	public void setTextView(TextView textView) {
		this.textView = textView;
	}

	public void setSharedPreferences(SharedPreferences sharedPreferences) {
		this.sharedPreferences = sharedPreferences;
	}

	public void setIsPlayLive(boolean isPlayLive) {
		this.isPlayLive = isPlayLive;
	}

	private long max;
	private long progress;

	/**
	 * Called from the download thread, so the values are stored in fields and the view update is
	 * posted to the UI thread through textView.
	 */
	@Override
	public void onLoading(int progress, int max) {
		this.progress = progress;
		this.max = max;
		textView.post(loadingDisplayText);
	}

	@Override
	public void onLoaded(File file) {
		UpgradeUtil.install(mActivity, file);
	}

	@Override
	public void onFailed() {
		handler.sendEmptyMessage(0);
	}

	/**
	 * Built with the no-argument constructor, so it is bound to the Looper of the thread that
	 * constructs this presenter; that thread must have a Looper, and the failure toast shows
	 * there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Toast.makeText(mActivity, "下载失败", Toast.LENGTH_SHORT).show();
		}
	};

	private Runnable loadingDisplayText = new Runnable() {

		@Override
		public void run() {
			// Being within 2048 of max counts as finished and hides the progress row: with max
			// 10000, the row hides once progress reaches 7952.
			if (progress >= max - 2048) {
				programLayout.setVisibility(View.GONE);
			} else {
				programLayout.setVisibility(View.VISIBLE);
				textView.setText("正在下载中..... " + progress + "/" + max);
			}
		}
	};

	public void setDisplayed(boolean displayed) {
		isDisplayed = displayed;
	}

	/**
	 * A null callback keeps the one set earlier; the result is delivered only while isDisplayed is
	 * true.
	 */
	public void loadData(Callback callback) {
		if (callback != null) {
			this.callback = callback;
		}
		service = new AHservice();
		service.loadHomePagedData("https://www.iptv-portal.example/inc/apijson.php?/api/v1/home/index", new ItemLoadCallback());
	}

	/**
	 * Reuses the service created by an earlier load when there is one.
	 */
	public void loadHomeNotic() {
		if (service == null) {
			service = new AHservice();
		}
		service.loadNoticData("", new MarQueeCallBack());
	}

	public void loadLiveList() {
		service = new AHservice();
		service.loadLiveListCallback("https://www.iptv-portal.example/inc/apijson.php?/api/v1/live", new LiveListCallback());
	}

	public void onBindMiddleData(MiddleViewHolder mHolder, int position) {
		if (hotsList != null && position < hotsList.size()) {
			// Hot images are relative paths appended to the portal API base.
			String url = "https://www.iptv-portal.example/inc/apijson.php?" + hotsList.get(position).getImage();
			mHolder.setImage(url);
		}
	}

	/**
	 * The bottom row has one tile more than menusList: the slot at index menusList.size() is the
	 * fixed settings tile, matching the same check in getBottomParams.
	 */
	public void onBindBottomData(BottomViewHolder bHolder, int position) {
		if (menusList != null) {
			if (position == menusList.size()) {
				bHolder.setImage("set");
				bHolder.setText("设置");
			} else {
				bHolder.setImage(menusList.get(position).getImage());
				bHolder.setText(menusList.get(position).getName());
			}
		}
	}

	public Bundle getParams(int position) {
		Bundle bundle = new Bundle();
		bundle.putInt("id", hotsList.get(position).getId());
		return bundle;
	}

	/**
	 * Dispatches on the tile's type string: link does nothing, app launches or downloads a
	 * package, video opens VodActivity with the menu url, and live opens PlayerActivity at a saved
	 * channel.
	 */
	public void getBottomParams(int position) {
		if (position == menusList.size()) {
			PackageManager packageManager = mActivity.getPackageManager();
			Intent intent = packageManager.getLaunchIntentForPackage("com.android.settings");
			mActivity.startActivity(intent);
		} else {
			if (menusList != null && position < menusList.size()) {
				HomePageBean.Menus menus = menusList.get(position);
				APPLog.printInfo("menutype==>:" + menus.getType());
				if (menus != null) {
					String type = menus.getType();
					switch (type) {
						case "link":
							break;
						case "app": {
							List<AppInfo> appInfos = loadAppInfos();
							final String name = menus.getApp().getName();
							APPLog.printInfo("spPackageName:" + name);
							Toast.makeText(mActivity, "spPackageName:" + name, Toast.LENGTH_LONG).show();
							boolean hasApp = false;
							// Compares the wanted name with every non-system package from
							// loadAppInfos; a match launches that package.
							for (int i = 0; i < appInfos.size(); i++) {
								String packageName = appInfos.get(i).getPackagename();
								if (packageName.equals(name)) {
									PackageManager packageManager = mActivity.getPackageManager();
									Intent intent = packageManager.getLaunchIntentForPackage(packageName);
									mActivity.startActivity(intent);
									hasApp = true;
								}
							}
							// When no match is found, the app is downloaded from the menu's
							// download path on a new thread, and this presenter receives progress,
							// completion (install) and failure.
							if (hasApp == false) {
								final String downLoad = "https://www.iptv-portal.example/inc/apijson.php?" + menus.getApp().getDownload();
								APPLog.printInfo("下载地址：" + downLoad);
								new Thread(new Runnable() {
									@Override
									public void run() {
										try {
											DownLoadApp.upgrade(downLoad, appFile, HomePagePresenter.this);
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								}).start();
								Toast.makeText(mActivity, "正在下载APP，请稍等......", Toast.LENGTH_SHORT).show();
							}
						}
						break;
						case "video": {
							Bundle bundle = new Bundle();
							bundle.putString("menuUrl", menus.getUrl());
							Intent intent = new Intent();
							intent.putExtra("bundle", bundle);
							intent.putExtra("type_big_id", menus.getUrl());
							intent.setClass(mActivity, VodActivity.class);
							mActivity.startActivity(intent);
						}
						break;
						case "live": {
							// A stored id of 0 means no saved channel, so the first entry of the
							// live list is used; if that list is still empty, 0 is passed on.
							int index = sharedPreferences.getInt("id", 0);
							if (index == 0) {
								if (MyApplication.liveListBeen.size() > 0) {
									index = MyApplication.liveListBeen.get(0).getId();
								}
							}
							Intent intent = new Intent();
							intent.setClass(mActivity, PlayerActivity.class);
							intent.putExtra("type", PlayerActivity.SKIP_TYPE);
							intent.putExtra("index", index);
							mActivity.startActivity(intent);
							break;
						}
						default:
							break;
					}
				}
			}
		}
	}

	public boolean getVodType(int position) {
		return hotsList.get(position).getTotal_episode() == 1;
	}

	public boolean getTelType(int position) {
		return hotsList.get(position).getTotal_episode() > 1;
	}

	/**
	 * Lists only apps without FLAG_SYSTEM, each with icon, label, package name and version; a
	 * package whose info lookup fails is still added, without a version.
	 */
	public List<AppInfo> loadAppInfos() {
		PackageManager pm = mActivity.getPackageManager();
		List<AppInfo> list = new ArrayList<AppInfo>();

		List<ApplicationInfo> applicationInfos = pm.getInstalledApplications(0);
		APPLog.printInfo("applicationInfos.size()------------------------" + applicationInfos.size());
		for (ApplicationInfo app : applicationInfos) {// 遍历app
			if ((ApplicationInfo.FLAG_SYSTEM & app.flags) == 0) { // 系统应用，不要
				AppInfo info = new AppInfo();
				Drawable iconDrawable = app.loadIcon(pm);
				APPLog.printInfo("app_icon------------------------" + iconDrawable);
				info.setApp_icon(iconDrawable);
				String label = app.loadLabel(pm).toString();
				APPLog.printInfo("aapp_name------------------------" + label);
				info.setApp_name(label);
				String pkgName = app.packageName;
				APPLog.printInfo("packageName------------------------" + pkgName);
				info.setPackagename(pkgName);
				try {
					// 获取应用版本号
					PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
					String versionName = packageInfo.versionName;
					APPLog.printInfo("app_version------------------------" + versionName);
					info.setApp_version(versionName);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
				list.add(info);
			}
		}
		return list;
	}

	class LiveListCallback implements IRequestCallback {

		@Override
		public void onLoadComplete(String message, int code, int count, Object result) {
			// Stores the list for the live tile; after setIsPlayLive(true), playback starts at
			// once with the same saved-id fallback as the live tile.
			if (result != null && (result instanceof List)) {
				MyApplication.liveListBeen = (List) result;
				if (isPlayLive){
					int	index = sharedPreferences.getInt("id",0);
					if (index == 0) {
						if (MyApplication.liveListBeen.size() > 0) {
							index = MyApplication.liveListBeen.get(0).getId();
						}
					}
					APPLog.printDebug("PlayerActivity  onLoadComplete  onCreate");
					Intent intent = new Intent();
					intent.setClass(mActivity, PlayerActivity.class);
					intent.putExtra("type", PlayerActivity.SKIP_TYPE);
					intent.putExtra("index", index);
					mActivity.startActivity(intent);
				}
			}
		}

		@Override
		public void onFailed(String message, String errorMessage) {

		}

		@Override
		public void onLoading(String message) {

		}
	}


	class MarQueeCallBack implements IRequestCallback {

		@Override
		public void onLoadComplete(String message, int code, int count, Object result) {
			// The notice data is ignored and only the callback is told, so loadData must have set
			// a callback first.
			callback.onNoticCompleted(HomePagePresenter.this);
		}

		@Override
		public void onFailed(String message, String errorMessage) {

		}

		@Override
		public void onLoading(String message) {

		}
	}

	public interface LeftViewHolder {
		void setImage(String data);
	}

	public interface MiddleViewHolder {
		void setImage(String data);
	}

	public interface BottomViewHolder {
		void setImage(String data);

		void setText(String name);
	}

	public interface Callback {
		void onError(int errorCode, String errorMessage);

		void onHomePageCompleted(HomePagePresenter presenter, int count, HomePageBean homePageBean);

		void onNoticCompleted(HomePagePresenter homePagePresente);
	}

	class ItemLoadCallback implements IRequestCallback {

		@Override
		public void onLoadComplete(String message, int code, int count, Object result) {
			if (callback == null || !isDisplayed) {
				APPLog.printInfo("onLoadComplete:callback :");
				return;
			}
			if (result != null && (result instanceof HomePageBean)) {
				homePageBeen = (HomePageBean) result;
				menusList = homePageBeen.getMenus();
				hotsList = homePageBeen.getHots();
				// The count passed is always 20, whatever the bean holds.
				callback.onHomePageCompleted(HomePagePresenter.this, 20, homePageBeen);
			}
		}

		@Override
		public void onFailed(String message, String errorMessage) {
		}

		@Override
		public void onLoading(String message) {
		}
	}

}
