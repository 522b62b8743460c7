/*
 * Fetches the update configuration as an AppUpdateInfo and copies its version code and a download
 * URL built from its address into the UpgradeHelper singleton. It then reports completion, after
 * which UpgradeHelper.checkVersion can decide whether to upgrade.
 */
package com.app.newiptv.promote;

import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.bean.greendao.AppUpdateInfo;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.OkGoUtil;

public class ConfigrationLoader {
    private ConfigrationLoader.Callback callback;

    public void setCallback(ConfigrationLoader.Callback callback) {
        this.callback = callback;
    }

    public void loadConfig(String url) {
        OkGoUtil okGo = new OkGoUtil<AppUpdateInfo>(AppUpdateInfo.class, OkGoUtil.TYPE_DATA, new IRequestLisenter() {

            @Override
            public void onSuccessData(RequestDto requestDto) {
                AppUpdateInfo updateInfo = (AppUpdateInfo) requestDto.getData();
                UpgradeHelper instance = UpgradeHelper.getInstance();
                instance.setVersionCode(updateInfo.getVersionCode());
                // The returned address is appended as the query string of a fixed endpoint.
                String downUrl = "https://api.video.example/inc/apijson.php?" + updateInfo.getAddress();
                instance.setDownloadUrl(downUrl);
                APPLog.printInfo("VersionCode()==>:" + updateInfo.getVersionCode() + "");
                APPLog.printInfo("Address==>:" + updateInfo.getAddress());
                // setCallback must be called before loadConfig, because both handlers call the
                // callback directly.
                callback.onCompleted();
            }

            @Override
            public void onErrer(int code, String error) {
                callback.onError("" + code, error);
            }
        });
        okGo.requestPost(url);
    }

    public interface Callback {
        void onCompleted();

        void onError(String code, String error);
    }

}
