/*
 * Shows a five-column grid of video categories taken from the server's type list and opens
 * VodActivity for the one the user picks. onCreate sets up the views and the grid layout manager.
 * On the first onResume the list is requested through OkHttpUtils, sending the shared uid and
 * token from Contast. The reply is filtered to type ids 8 to 12 and turned into AdultBean items,
 * which are installed in a HomeChannelsAdapter. Later resumes reuse the cached list. A reply whose
 * code is not 1 sends a broadcast through Contast.globalContext and leaves the grid empty.
 */
package com.app.newiptv.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.R;
import com.app.newiptv.adaper.HomeChannelsAdapter;
import com.app.newiptv.bean.AdultBean;
import com.app.newiptv.bean.ChannelType;
import com.app.newiptv.bean.RequestDto;
import com.app.newiptv.callback.OnItemClickListener;
import com.app.newiptv.callback.SetFocusCallBack;
import com.app.newiptv.view.FocusGridLayoutManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.json.JSONObject;

public class AdultActivity extends Activity implements SetFocusCallBack {

    private RecyclerView channels;
    private ImageView focusView;
    private HomeChannelsAdapter channelsAdapter;
    private ChannelType channelTypeInfo;
    /**
     * Null until the first successful reply; onResume treats null as "not loaded yet", so once it
     * is set the request is never sent again for this activity instance.
     */
    private List<AdultBean> adultBeanList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_home);
        this.initView();
        Log.i(Contast.TAG, "onResponse: "+adultBeanList);
        // Only the layout manager is attached here; the adapter is attached inside onResponse, so
        // the grid stays empty until the request returns.
        channels.setLayoutManager(new FocusGridLayoutManager(AdultActivity.this, 5));

    }

    private void initView() {
        channels = (RecyclerView) findViewById(R.id.activity_home_channle_category);

        focusView = (ImageView) findViewById(R.id.focus_view);
    }


    @Override
    protected void onResume() {
        super.onResume();


        if (adultBeanList == null) {
            OkHttpUtils//
                    .post()//
                    .addParams("uid", Contast.USE_UID)
                    .addParams("token", Contast.USE_TOKEN)
                    .url("https://www.vodserver.example/inc/apijson.php?ac=type")//
                    .build()//
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {

                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject jsonObject = new JSONObject(response);
                                RequestDto requestDto = new RequestDto();
                                if (jsonObject.has("code")) {
                                    int code = jsonObject.getInt("code");
                                    requestDto.setCode(code);
                                    if (1 == code) {
                                        //返回成功
                                        Log.i(Contast.TAG, "onResponse: " + response);
                                        // After the code field is checked with org.json, the same
                                        // reply string is parsed a second time with fastjson into
                                        // ChannelType.
                                        channelTypeInfo = JSON.parseObject(response, ChannelType.class);
                                        List<ChannelType.DataBean> dataBeans = channelTypeInfo.getData();
                                        List<AdultBean> adultBeans = new ArrayList<AdultBean>();
                                        for (int i = 0; i < dataBeans.size(); i++) {
                                            String t_id = dataBeans.get(i).getT_id();
                                            // Only these five type ids are kept. Each kept entry
                                            // takes the picture of the first item in getCs(), so a
                                            // kept category needs at least one item; otherwise the
                                            // exception lands in the catch below and no adapter is
                                            // set.
                                            if (t_id.equals("8") || t_id.equals("9") || t_id.equals("10") || t_id.equals("11") || t_id.equals("12")) {
                                                Log.i(Contast.TAG, "picture: " + dataBeans.get(i).getCs().get(0).getPic());

                                                // Id 12 is inserted at index 0, and the others are
                                                // appended in server order. For example, a server
                                                // order of 9, 12, 8 gives 12, 9, 8.
                                                if (t_id.equals("12")) {
                                                    adultBeans.add(0, new AdultBean(t_id, dataBeans.get(i).getT_name(), dataBeans.get(i).getCs().get(0).getPic()));
                                                } else {
                                                    adultBeans.add(new AdultBean(t_id, dataBeans.get(i).getT_name(), dataBeans.get(i).getCs().get(0).getPic()));

                                                }
                                            }

                                        }
                                        adultBeanList = adultBeans;
                                        // adultBeanList and channelsAdapter are assigned together
                                        // here, which is what lets the else branch of onResume use
                                        // the adapter without a null check.
                                        channelsAdapter = new HomeChannelsAdapter(adultBeanList, AdultActivity.this,focusView);
                                        channels.setAdapter(channelsAdapter);

                                        channelsAdapter.setOnItemClickListener(new OnItemClickListener() {
                                            @Override
                                            public void onItemClick(View v) {

                                                Intent intent = new Intent(AdultActivity.this,VodActivity.class);
                                                // The adapter's currentChannle is read at click
                                                // time, and its type is passed to VodActivity as the
                                                // "type_big_id" extra.
                                                intent.putExtra("type_big_id",channelsAdapter.currentChannle.getType());
                                                startActivity(intent);
                                            }

                                            @Override
                                            public void onItemLongClick(View v) {
                                            }
                                        });

                                    } else {
                                        //返回失败
                                        Log.i("otherLogin", "analysisData: " + "other device login");

                                        // Reached for any code other than 1; the log marks it as a
                                        // login from another device. The broadcast uses the
                                        // application context held in Contast, so that context
                                        // must already be set.
                                        Intent intent = new Intent();
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.setAction("com.example.sayhi");
                                        Contast.globalContext.sendBroadcast(intent);

                                    }
                                }

                            } catch (Exception e) {

                            }
                        }
                    });
        }else {
            // Cached path: the existing adapter is given the same list again and redrawn, with no
            // new request.
            channelsAdapter.setChannels(adultBeanList);
            channelsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setViewFocusAble() {

    }

    /**
     * Consumes DPAD_CENTER key-down and every BACK event, both down and up, so the default
     * handling never sees them; any other key returns false and passes on.
     */
    public class SetOnKey implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_BACK) {
                return true;
            }
            return false;
        }
    }
}
