/*
 * Logs the device in by posting the credentials together with the eth0 MAC address, Build.DISPLAY,
 * a fixed version number and the model through OkGoUtil. A JSON reply with code "200" stores the
 * token in Contast.USE_TOKEN, notifies the callback and then may hand the boot-animation URL and
 * MD5 to BootAnimationHelper. Contast.useName is set as soon as the request is dispatched, before
 * any reply.
 */
package com.app.newiptv.promote;

import android.os.Build;
import android.text.TextUtils;

import com.app.newiptv.activity.Contast;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.IRequestLisenter;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.OkGoUtil;
import com.app.newiptv.utils.Sputil;

import java.io.File;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthRunnable {
    /**
     * Set through setCallBack before loadData, because it is read only when the reply arrives.
     */
    private AuthCallBack authCallBack;

    public void setCallBack(AuthCallBack callBack) {
        this.authCallBack = callBack;
    }

    public void loadData(String url, String username, String password) {
        OkGoUtil okGo = new OkGoUtil<String>(String.class, 1003, new IRequestLisenter() {
            @Override
            public void onSuccessData(RequestDto request) {
                String jsonStr = request.getResult();
                APPLog.printInfo("onSuccessData==>");
                try {
                    // Malformed JSON is caught and ignored, so neither callback method runs; the
                    // same holds for any code other than "200", including a missing one, which
                    // optString returns as an empty string.
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    String code = jsonObject.optString("code");
                    APPLog.printInfo("CODE==>:" + code);
                    if (code.equals("200")) {
                        // The token is stored before the callback runs so the listener can already
                        // read it.
                        Contast.USE_TOKEN = jsonObject.optString("token");
                        if (authCallBack != null) {
                            authCallBack.completeUpdateInfo();
                        }

                        String boot_url = jsonObject.optString("boot_url");
                        String boot_md5_code = jsonObject.optString("boot_md5_code");

                        // The saved MD5 is written only by BootAnimationHelper after a downloaded
                        // file passes its check.
                        String old_boot_md5_code = Sputil.getValue("boot_md5_code", "");
                        File file = new File("/data/local/bootanimation.zip");
                        // A download starts only when the server sends a non-empty MD5 and either
                        // it differs from the saved one or the file is missing; for example, an
                        // unchanged MD5 with a deleted file still downloads again.
                        if (!TextUtils.isEmpty(boot_md5_code) && (!boot_md5_code.equals(old_boot_md5_code) || !file.exists())) {
                            BootAnimationHelper.loadBootAnimation(boot_url, boot_md5_code);
                        }
                    }
                } catch (JSONException e) {

                }
            }

            @Override
            public void onErrer(int code, String error) {
                APPLog.printInfo("onErrer===");
                authCallBack.error();
            }
        });
        APPLog.printInfo("name:" + username);
        okGo.params("username", username);
        okGo.params("password", password);
        // The MAC is sent as colon-separated lowercase hex, or as the text null when no eth0
        // interface is found.
        okGo.params("mac", getLocalEthernetMacAddress());
        okGo.params("boot_version", Build.DISPLAY);
        okGo.params("version", "51");
        okGo.params("model", android.os.Build.MODEL);
        okGo.requestPost(url);
        APPLog.printInfo("mac==>:" + getLocalEthernetMacAddress());
        APPLog.printInfo("boot_version==>:" + Build.VERSION.RELEASE);
        APPLog.printInfo("boot_version==>:" + Build.DISPLAY);
        // Recorded at send time, whether or not the login later succeeds.
        Contast.useName = username;
    }

    /**
     * 获取本机以太网的mac
     */
    public static String getLocalEthernetMacAddress() {
        // Stays null when no interface is named eth0 or when listing the interfaces throws
        // SocketException.
        String mac = null;
        try {
            Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
            while (interfaces.hasMoreElements()) {
                NetworkInterface networkInterface = interfaces.nextElement();
                String name = networkInterface.getDisplayName();
                // Only an interface whose display name is exactly "eth0" is used; the loop stops
                // at the first match.
                if (name != null && name.equals("eth0")) {
                    byte[] macAddress = networkInterface.getHardwareAddress();
                    mac = convertToMac(macAddress);
                    // When the text starts with "0:", a leading zero is added so that the first
                    // part has two digits.
                    if (mac != null && mac.startsWith("0:")) {
                        mac = "0" + mac;
                    }
                    return mac;
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return mac;
    }

    /**
     * Writes each byte as two lowercase hex digits with colons between them and none at the end;
     * bytes 0 to 15 get a leading zero, and negative bytes have 256 added to give 128 to 255, so
     * the bytes 0x0A and -1 become "0a:ff".
     */
    private static String convertToMac(byte[] by) {
        StringBuilder sb = new StringBuilder();
        int index = 0;
        for (byte b : by) {
            if (b >= 0 && b < 16) {
                String tem = "0" + Integer.toHexString(b);
                sb.append(tem);
            } else if (b >= 16) {
                sb.append(Integer.toHexString(b));
            } else {
                String tem = Integer.toHexString(256 + b);
                sb.append(tem);
            }
            if (index != by.length - 1) {
                sb.append(":");
            }
            index++;
        }
        return sb.toString();
    }


}
