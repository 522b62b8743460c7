/*
 * Runs the home screen of a TV-style video app: it shows a clock, a grid of focusable category and
 * recommendation tiles, and shortcuts for search, login, history and favourites. On start it
 * checks the network, then either opens the login screen or logs in with the stored credentials; a
 * successful login fills the shared `Contast` token fields that every tile and request depends on.
 * After login it loads the category list, four recommendation lists and the version info, which
 * may download an update APK and install it only if its signing certificates match this app's. A
 * handler on the main thread serves both the one-second clock tick and the delayed install step.
 */
package com.app.newiptv.activity;

import android.animation.Animator;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.app.newiptv.R;
import com.app.newiptv.bean.ChannelType;
import com.app.newiptv.bean.HomeRecommondInfoBean;
import com.app.newiptv.bean.UserLogin;
import com.app.newiptv.bean.Version;
import com.app.newiptv.bean.VodItemBean;
import com.app.newiptv.view.MetroItemFrameLayout;
import com.app.newiptv.view.MetroViewBorderHandler;
import com.app.newiptv.view.MetroViewBorderImpl;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.VideoViewConfig;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

/**
 * One click listener serves every tile and shortcut; `onClick` routes on the clicked view's id.
 */
public class SplashHomeActivity extends Activity implements View.OnClickListener {

    /**
     * Message codes for `timeHandler`: a clock refresh, and the install check after an APK
     * download.
     */
    private static final int UPDATE_TIME = 999;
    private static final int DOWNLOAD_COMPLETE = 1000;

    /**
     * Grid tiles from the layout; the six ending in Show carry server recommendations, and the
     * others open a category or a section.
     */
    private MetroItemFrameLayout nightBlock;
    private MetroItemFrameLayout cartoonBlock;
    private MetroItemFrameLayout vipBlueBlock;
    private MetroItemFrameLayout varietyBlock;
    private MetroItemFrameLayout movieBlock;
    private MetroItemFrameLayout sitcomBlock;
    private MetroItemFrameLayout movieShow1Block;
    private MetroItemFrameLayout movieShow2Block;
    private MetroItemFrameLayout movieShow3Block;
    private MetroItemFrameLayout varietyShowBlock;
    private MetroItemFrameLayout sitcomShowBlock;
    private MetroItemFrameLayout cartoonShowBlock;

    private TextView timeText;
    private TextView dayText;
    private TextView weekText;

    private ImageView movie1ImageView;
    private ImageView movie2ImageView;
    private ImageView movie3ImageView;
    private TextView movie1TextView;
    private TextView movie2TextView;
    private TextView movie3TextView;
    private ImageView varietyImageView;
    private TextView varietyTextView;
    private ImageView cartoonImageView;
    private TextView cartoonTextView;
    private ImageView sitcomImageView;
    private TextView sitcomTextView;

    private LinearLayout searchLinearLayout;
    private LinearLayout loginLinearLayout;
    private LinearLayout recodeLinearLayout;
    private LinearLayout collectLinearLayout;

    private TextView user;

    /**
     * Built once in `onCreate` and reused for every login launch; request code 100 is the one
     * `onActivityResult` waits for.
     */
    private Intent loginIntent;
    private Intent startVodIntent;


    /**
     * Stays null until a category response has been parsed, so `getType` falls back to its default
     * id until then.
     */
    private ChannelType channelTypeInfo;

    /**
     * Created while the activity is constructed on the main thread, so messages run there and may
     * touch views directly.
     */
    private Handler timeHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case UPDATE_TIME:
                    setDataAndTimeInfo();
                    break;
                case DOWNLOAD_COMPLETE:
                    // Installs only when a download has set `apkFile`, the file is still present,
                    // and its certificates equal this app's own.
                    if (apkFile != null && apkFile.exists() && hasMatchingSignature(apkFile))
                        installApp();
                    break;
            }
        }
    };

    /**
     * Reused on every tick: `setDataAndTimeInfo` resets `date` to the current time and formats it
     * with `sdf`, so no new objects are made each second.
     */
    private Date date;
    private SimpleDateFormat sdf;
    private List<Integer> movies = new ArrayList<>();
    /**
     * Pairs each loaded recommendation item with the tile that opens it; cleared and refilled by
     * `getRecommendInfo` and searched by `onClick`.
     */
    private List<HomeRecommondInfoBean> recommondInfoBeans = new ArrayList<>();

    /**
     * Copies of the stored username, password and login flag, read by `login` and sent from its
     * worker thread.
     */
    private String user_save;
    private String password_save;
    private String isLogin;
    private SharedPreferences preferences;
    private Map<String, String> httpHeaders;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The title bar must be dropped before content is set, so this comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.splash_layout);

        // Other screens reach this activity through this shared static field.
        Contast.globalContext = this;

        initView();

        // Swaps the player factory inside the video library's global config for the ExoPlayer one
        // by writing its private field through reflection, so later video views play with
        // ExoPlayer.
        try {
            VideoViewConfig videoViewConfig = VideoViewManager.getConfig();
            Class config = videoViewConfig.getClass();
            Field field = config.getDeclaredField("mPlayerFactory");
            field.setAccessible(true);
            field.set(videoViewConfig, ExoMediaPlayerFactory.create());
            Log.i("iptv&&&", "initView: 设置成exo播放器");
        }catch (Exception e){
            Log.i("iptv&&&", "initView: exception");
        }

        // The pattern yields three space-separated fields: month-day, hour:minute and the short
        // weekday name, which `setDataAndTimeInfo` splits apart.
        sdf = new SimpleDateFormat("MM-dd HH:mm E");
        date = new Date(System.currentTimeMillis());

        // A fixed extra lets the login screen tell that it was opened from here.
        loginIntent = new Intent(SplashHomeActivity.this, LoginActivity.class);
        loginIntent.putExtra("data", "i come from MainAcvitity");
        startVodIntent = new Intent(SplashHomeActivity.this, VodActivity.class);

        // Shows a warning only; loading goes on either way, so requests made while offline fail
        // through their own error callbacks.
        if (!isNetworkOnline()){
            showNetWorkDialog();
        }

        // The preferences must be ready before `login`, which reads the saved credentials from
        // them.
        preferences = getSharedPreferences("userinfo", Context.MODE_PRIVATE);
        login();


        // An overlay layout that draws the focus border. With clipping off, its children may draw
        // outside its bounds.
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setClipChildren(false);

        final MetroViewBorderImpl<FrameLayout> borderItemImpl = new MetroViewBorderImpl<>(frameLayout);
        borderItemImpl.setBackgroundResource(R.drawable.border_color);
        borderItemImpl.attachTo((ViewGroup)findViewById(R.id.list));

        // Keeps the newly focused tile as the overlay's plain tag; the animation end handler reads
        // it from there.
        borderItemImpl.getViewBorder().addOnFocusChanged(new MetroViewBorderHandler.FocusListener() {
            @Override
            public void onFocusChanged(View oldFocus, View newFocus) {
                borderItemImpl.getView().setTag(newFocus);
            }
        });

        // While the border animates, a child tagged "top" is moved between the focused tile and
        // the overlay so it is drawn above the border once focus settles.
        borderItemImpl.getViewBorder().addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // On animation start, a "top" child still held by the overlay is returned to the
                // tile it came from, which was stored under the overlay's id as key.
                View topView = borderItemImpl.getView().findViewWithTag("top");
                if(topView != null) {
                    ((ViewGroup) topView.getParent()).removeView(topView);
                    ((ViewGroup)borderItemImpl.getView().getTag(borderItemImpl.getView().getId())).addView(topView);
                }
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // On animation end, the "top" child of the newly focused tile is lifted into the
                // overlay. The source tile is recorded under the overlay's id so the next
                // animation start can give the child back.
                View tag = (View) borderItemImpl.getView().getTag();
                if(tag != null){
                    View topView = tag.findViewWithTag("top");
                    if(topView != null) {
                        ((ViewGroup) topView.getParent()).removeView(topView);
                        borderItemImpl.getView().addView(topView);
                        borderItemImpl.getView().setTag(borderItemImpl.getView().getId(), tag);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    /**
     * Set by `loadFile` when an APK download finishes and read by the install check in
     * `timeHandler`; null until then.
     */
    File apkFile;

    /**
     * Compares the certificate array of an APK file with that of the installed app. It returns
     * false when the archive can't be parsed, has no certificates, or any lookup throws.
     */
    private boolean hasMatchingSignature(File file){
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0)
                return false;
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // `Arrays.equals` needs the same number of certificates in the same order, each one
            // equal, so an APK signed differently or with an extra certificate is refused.
            return own.signatures != null && Arrays.equals(own.signatures, archive.signatures);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Hands the downloaded file to the system installer as a file URI with the APK MIME type; the
     * user confirms the install there.
     */
    private void installApp(){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        startActivity(intent);
    }

    private String installSilently(String path){
        Process process = null;
        InputStream in = null;
        InputStream inputStream = null;
        String command[] = new String[]{"pm", "install", "-r", path};
        String result = "";

        ProcessBuilder processBuilder = new ProcessBuilder(command);
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            process = processBuilder.start();
            in = process.getErrorStream();
            int read = -1;
            while ((read = in.read()) != -1){
                baos.write(read);
            }
            baos.write('\n');
            inputStream = process.getInputStream();
            while ((read = inputStream.read()) != -1){
                baos.write(read);
            }
            byte[] data = baos.toByteArray();
            result = new String(data);
        }catch (IOException e1){
            e1.printStackTrace();
        }catch (Exception e2){
            e2.printStackTrace();
        }finally {
            try {
                if (in != null)
                    in.close();
                if (inputStream != null)
                    inputStream.close();
            }catch (IOException e){
                e.printStackTrace();
            }
            if (process != null)
                process.destroy();
        }
        return result;
    }

    /**
     * Binds every view field from `splash_layout`, attaches this activity as their click listener
     * and gives the four shortcut rows a border while they are focused. It runs before anything
     * else reads these fields.
     */
    private void initView(){
        nightBlock = (MetroItemFrameLayout) findViewById(R.id.view12);
        cartoonBlock = (MetroItemFrameLayout) findViewById(R.id.view13);
        vipBlueBlock = (MetroItemFrameLayout) findViewById(R.id.view7);
        varietyBlock = (MetroItemFrameLayout) findViewById(R.id.view8);
        movieBlock = (MetroItemFrameLayout) findViewById(R.id.view10);
        sitcomBlock = (MetroItemFrameLayout) findViewById(R.id.view11);

        movieShow1Block = (MetroItemFrameLayout) findViewById(R.id.view);
        movieShow2Block = (MetroItemFrameLayout) findViewById(R.id.view4);
        movieShow3Block = (MetroItemFrameLayout) findViewById(R.id.view2);
        varietyShowBlock = (MetroItemFrameLayout) findViewById(R.id.view3);
        sitcomShowBlock = (MetroItemFrameLayout) findViewById(R.id.view5);
        cartoonShowBlock = (MetroItemFrameLayout) findViewById(R.id.view6);

        timeText = (TextView) findViewById(R.id.activity_splash_time);
        dayText = (TextView) findViewById(R.id.activity_splash_day);
        weekText = (TextView) findViewById(R.id.activity_splash_week);
        movie1ImageView = (ImageView) findViewById(R.id.activity_splash_movie1_show);
        movie2ImageView = (ImageView) findViewById(R.id.activity_splash_movie2_show);
        movie3ImageView = (ImageView) findViewById(R.id.activity_splash_movie3_show);
        movie1TextView = (TextView) findViewById(R.id.activity_splash_movie1_text_show);
        movie2TextView = (TextView) findViewById(R.id.activity_splash_movie2_text_show);
        movie3TextView = (TextView) findViewById(R.id.activity_splash_movie3_text_show);
        varietyImageView = (ImageView) findViewById(R.id.activity_splash_variety_show);
        varietyTextView = (TextView) findViewById(R.id.activity_splash_variety_text_show);
        cartoonImageView = (ImageView) findViewById(R.id.activity_splash_cartoon_show);
        cartoonTextView = (TextView) findViewById(R.id.activity_splash_cartoon_text_show);
        sitcomImageView = (ImageView) findViewById(R.id.activity_splash_sitcom_show);
        sitcomTextView = (TextView) findViewById(R.id.activity_splash_sitcom_text_show);

        searchLinearLayout = (LinearLayout) findViewById(R.id.activity_splash_search);
        loginLinearLayout = (LinearLayout) findViewById(R.id.activity_splash_login);
        recodeLinearLayout = (LinearLayout) findViewById(R.id.activity_splash_recode);
        collectLinearLayout = (LinearLayout) findViewById(R.id.activity_splash_collect);

        user = (TextView) findViewById(R.id.activity_splash_user);


        nightBlock.setOnClickListener(this);
        cartoonBlock.setOnClickListener(this);
        vipBlueBlock.setOnClickListener(this);
        varietyBlock.setOnClickListener(this);
        movieBlock.setOnClickListener(this);
        sitcomBlock.setOnClickListener(this);
        movieShow1Block.setOnClickListener(this);
        movieShow2Block.setOnClickListener(this);
        movieShow3Block.setOnClickListener(this);
        varietyShowBlock.setOnClickListener(this);
        sitcomShowBlock.setOnClickListener(this);
        cartoonShowBlock.setOnClickListener(this);

        searchLinearLayout.setOnClickListener(this);
        loginLinearLayout.setOnClickListener(this);
        recodeLinearLayout.setOnClickListener(this);
        collectLinearLayout.setOnClickListener(this);

        // Each shortcut row draws the border drawable while it has focus and clears its background
        // (resource 0) when focus leaves. The four listeners are identical.
        searchLinearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    view.setBackgroundResource(R.drawable.linea_border);
                }else {
                    view.setBackgroundResource(0);
                }
            }
        });

        loginLinearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    view.setBackgroundResource(R.drawable.linea_border);
                }else {
                    view.setBackgroundResource(0);
                }
            }
        });

        recodeLinearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    view.setBackgroundResource(R.drawable.linea_border);
                }else {
                    view.setBackgroundResource(0);
                }
            }
        });

        collectLinearLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    view.setBackgroundResource(R.drawable.linea_border);
                }else {
                    view.setBackgroundResource(0);
                }
            }
        });
    }

    /**
     * 判断是否联网,通过ping 服务器域名实现
     */
    public boolean isNetworkOnline() {
        Runtime runtime = Runtime.getRuntime();
        try {
            // Sends one ping with a one-second deadline to the backend host and blocks until the
            // process exits, so this waits up to about a second on the calling thread.
            Process ipProcess = runtime.exec("ping -c 1 -w 1 www.vod-backend.example");
            int exitValue = ipProcess.waitFor();
            Log.i("Avalible", "Process:" + exitValue);
            // Exit status 0 means a reply arrived. Any other status, or a failure to start or
            // await the process, counts as offline.
            if (exitValue == 0) {
                return true;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } catch (InterruptedException e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Refreshes the three clock labels from the current time; the split relies on the three-field
     * pattern set in `onCreate`.
     */
    private void setDataAndTimeInfo(){
        date.setTime(System.currentTimeMillis());
        String[] strings = sdf.format(date).split(" ");
        dayText.setText(strings[0]);
        timeText.setText(strings[1]);
        weekText.setText(strings[2]);
    }

    /**
     * An information dialog only: its button just closes it.
     */
    private void showNetWorkDialog(){
        new AlertDialog.Builder(this)
        .setTitle("警告")
        .setMessage("您的网络不可用,请检查!")
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes at once so the clock is current on resume, instead of after the first
        // one-second sleep.
        timeHandler.sendEmptyMessage(UPDATE_TIME);
        timeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts a tick every second to the main-thread handler. Interrupting the sleep is
                // the only way out of the loop.
                while (true) {
                    try {
                        Thread.sleep(1000);
                        timeHandler.sendEmptyMessage(UPDATE_TIME);
                    } catch (InterruptedException e) {
                        // onPause stops the clock; onResume starts a new one
                        return;
                    }
                }
            }
        });
        timeThread.start();
    }

    private Thread timeThread;

    @Override
    protected void onPause() {
        super.onPause();
        // `onResume` always runs before `onPause`, so `timeThread` is set here. Each resume starts
        // a new thread after the last one was stopped.
        timeThread.interrupt();
    }

    /**
     * Opens the detail screen for a video id wrapped in a bundle under "bundle"; it refuses with a
     * toast until a login has filled token, uid and group.
     */
    public void enterVodDetail(int id){
        // An empty token, uid or group means no valid login. These fields are cleared on login
        // failure and filled on success.
        if (TextUtils.isEmpty(Contast.USE_TOKEN) || TextUtils.isEmpty(Contast.USE_UID) || TextUtils.isEmpty(Contast.USE_GROUP)) {
            Toast.makeText(this,"请先登录或重新登录",Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(SplashHomeActivity.this, FilmDetailsActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Same guard and bundle layout as `enterVodDetail`, but opens the series screen instead.
     */
    public void sitcomDetail(int id){
        if (TextUtils.isEmpty(Contast.USE_TOKEN) || TextUtils.isEmpty(Contast.USE_UID) || TextUtils.isEmpty(Contast.USE_GROUP)) {
            Toast.makeText(this,"请先登录或重新登录",Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(SplashHomeActivity.this, SitcomActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        intent.putExtra("bundle", bundle);
        startActivity(intent);
    }

    /**
     * Recommendation tiles look up their item in `recommondInfoBeans` by view id; category tiles
     * resolve a server type id by name; the view8 tile and the shortcuts open their screens
     * directly.
     */
    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()){
            case R.id.view:
                // The four recommendation requests finish in any order, so the list is searched by
                // tile id and not by index. Before a tile's response arrives, or if it failed,
                // nothing matches and the click does nothing. The stored vod id is parsed as an
                // integer.
                for (int i = 0; i < recommondInfoBeans.size(); i++) {
                    if (recommondInfoBeans.get(i).getView().getId() == R.id.view){
                        enterVodDetail(Integer.valueOf(recommondInfoBeans.get(i).getVodBean().getVod_id()));
                    }
                }
                break;
            case R.id.view2:
                for (int i = 0; i < recommondInfoBeans.size(); i++) {
                    if (recommondInfoBeans.get(i).getView().getId() == R.id.view2){
                        enterVodDetail(Integer.valueOf(recommondInfoBeans.get(i).getVodBean().getVod_id()));
                    }
                }
                break;
            case R.id.view3:
                for (int i = 0; i < recommondInfoBeans.size(); i++) {
                    if (recommondInfoBeans.get(i).getView().getId() == R.id.view3){
                        // The view3, view5 and view6 tiles open the series screen; view, view2 and
                        // view4 open the film detail screen.
                        sitcomDetail(Integer.valueOf(recommondInfoBeans.get(i).getVodBean().getVod_id()));
                    }
                }
                break;
            case R.id.view4:
                for (int i = 0; i < recommondInfoBeans.size(); i++) {
                    if (recommondInfoBeans.get(i).getView().getId() == R.id.view4){
                        enterVodDetail(Integer.valueOf(recommondInfoBeans.get(i).getVodBean().getVod_id()));
                    }
                }
                break;
            case R.id.view5:
                for (int i = 0; i < recommondInfoBeans.size(); i++) {
                    if (recommondInfoBeans.get(i).getView().getId() == R.id.view5){
                        sitcomDetail(Integer.valueOf(recommondInfoBeans.get(i).getVodBean().getVod_id()));
                    }
                }
                break;
            case R.id.view6:
                for (int i = 0; i < recommondInfoBeans.size(); i++) {
                    if (recommondInfoBeans.get(i).getView().getId() == R.id.view6){
                        sitcomDetail(Integer.valueOf(recommondInfoBeans.get(i).getVodBean().getVod_id()));
                    }
                }
                break;
            case R.id.activity_splash_search:
                intent = new Intent(SplashHomeActivity.this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.activity_splash_login:
                // Request code 100 lets `onActivityResult` recognise the login screen's answer.
                startActivityForResult(loginIntent, 100);
                break;
            case R.id.activity_splash_recode:
                intent = new Intent(SplashHomeActivity.this, RecodeAndCollectActivity.class);
                // The type extra picks the list shown: 0 for history and 1 for favourites.
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
                case R.id.activity_splash_collect:
                intent = new Intent(SplashHomeActivity.this, RecodeAndCollectActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            // `getType` maps a category name to the server's type id, or to "1" when the types are
            // not yet loaded or the name is missing.
            case R.id.view10:
                startToVodActivity(getType("电影"));
                break;
            case R.id.view13:
                startToVodActivity(getType("动漫"));
                break;
            case R.id.view7:
                startToVodActivity(getType("VIP蓝光影院"));
                break;
            case R.id.view12:
                startToVodActivity(getType("综艺"));
                break;
            case R.id.view11:
                startToVodActivity(getType("连续剧"));
                break;
            // The view8 tile uses the same login guard inline and opens its screen with no extras.
            case R.id.view8:
                if (TextUtils.isEmpty(Contast.USE_TOKEN) || TextUtils.isEmpty(Contast.USE_UID) || TextUtils.isEmpty(Contast.USE_GROUP)) {
                    Toast.makeText(this,"请先登录或重新登录",Toast.LENGTH_LONG).show();
                    return;
                }
                intent = new Intent(SplashHomeActivity.this, AdultActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login screen answers with result code 1001 and the username. Types and
        // recommendations are reloaded with the new token; the version check runs only after an
        // automatic login.
        if (resultCode == 1001){
            if (requestCode == 100) {
                //根据resultCode获取返回的请求码，获取相应的数据
                String name = data.getStringExtra("username");
                user.setText(name);
                getTypes();
                getRecommendInfo();
            }
        }
    }

    /**
     * Sends the resolved category id to the list screen. The shared `startVodIntent` is reused, so
     * each call overwrites its "type_big_id" extra.
     */
    private void startToVodActivity(String bigtypeId){
        if (TextUtils.isEmpty(Contast.USE_TOKEN) || TextUtils.isEmpty(Contast.USE_UID) || TextUtils.isEmpty(Contast.USE_GROUP)) {
            Toast.makeText(this,"请先登录或重新登录",Toast.LENGTH_LONG).show();
            return;
        }
        startVodIntent.putExtra("type_big_id", bigtypeId);
        startActivity(startVodIntent);
    }

    /**
     * 获取视频列表信息并设置
     */
    private void getRecommendInfo(){
        // Cleared first so tiles from an earlier load or login can't match clicks with stale ids.
        recommondInfoBeans.clear();
        // Four independent requests each fill tiles from their own list: three movie tiles from
        // the first, then one tile each for the series, variety and cartoon slots. Each sends the
        // current uid and token, so it must follow a successful login.
        OkHttpUtils.post().addParams("uid", Contast.USE_UID)
                .addParams("token", Contast.USE_TOKEN)
                .url("https://www.vod-backend.example/inc/apijson.php?ac=videolist&t=101")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try{
                    Log.i("iptv&&&", "recommendResponse: " + s );
                    VodItemBean bean = JSON.parseObject(s, VodItemBean.class);
                    // A missing `data` object or a list shorter than the tiles need throws inside
                    // the try, and the exception is swallowed. Those tiles keep their placeholder
                    // and their entries are not added.
                    final List<VodItemBean.VodItemInfo> list = bean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRecommendPic(list.get(0).getVod_pic(), movie1ImageView);
                            setRecommendPic(list.get(1).getVod_pic(), movie2ImageView);
                            setRecommendPic(list.get(2).getVod_pic(), movie3ImageView);
                            setRecommendText(list.get(0).getVod_name(), movie1TextView);
                            setRecommendText(list.get(1).getVod_name(), movie2TextView);
                            setRecommendText(list.get(2).getVod_name(), movie3TextView);
                        }
                    });
                    // Entries are added on the callback thread, while the image and text updates
                    // are posted to the UI thread.
                    recommondInfoBeans.add(new HomeRecommondInfoBean(list.get(0), movieShow1Block));
                    recommondInfoBeans.add(new HomeRecommondInfoBean(list.get(1), movieShow2Block));
                    recommondInfoBeans.add(new HomeRecommondInfoBean(list.get(2), movieShow3Block));
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });

        OkHttpUtils.post().addParams("uid", Contast.USE_UID)
                .addParams("token", Contast.USE_TOKEN)
                .url("https://www.vod-backend.example/inc/apijson.php?ac=videolist&t=202")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try{
                    Log.i("iptv&&&", "onResponse: " + s );
                    VodItemBean bean = JSON.parseObject(s, VodItemBean.class);
                    final List<VodItemBean.VodItemInfo> list = bean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRecommendPic(list.get(0).getVod_pic(), sitcomImageView);
                            setRecommendText(list.get(0).getVod_name(), sitcomTextView);
                        }
                    });
                    // One item for the series tile; clicking it goes through `sitcomDetail`.
                    recommondInfoBeans.add(new HomeRecommondInfoBean(list.get(0), sitcomShowBlock));
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });

        OkHttpUtils.post().addParams("uid", Contast.USE_UID)
                .addParams("token", Contast.USE_TOKEN)
                .url("https://www.vod-backend.example/inc/apijson.php?ac=videolist&t=302")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try{
                    Log.i("iptv&&&", "onResponse: " + s );
                    VodItemBean bean = JSON.parseObject(s, VodItemBean.class);
                    final List<VodItemBean.VodItemInfo> list = bean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRecommendPic(list.get(0).getVod_pic(), varietyImageView);
                            setRecommendText(list.get(0).getVod_name(), varietyTextView);
                        }
                    });
                    recommondInfoBeans.add(new HomeRecommondInfoBean(list.get(0), varietyShowBlock));
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });

        OkHttpUtils.post().addParams("uid", Contast.USE_UID)
                .addParams("token", Contast.USE_TOKEN)
                .url("https://www.vod-backend.example/inc/apijson.php?ac=videolist&t=401")
                .build().execute(new StringCallback() {
            @Override
            public void onResponse(String s, int i) {
                try{
                    Log.i("iptv&&&", "onResponse: " + s );
                    VodItemBean bean = JSON.parseObject(s, VodItemBean.class);
                    final List<VodItemBean.VodItemInfo> list = bean.getData().getList();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setRecommendPic(list.get(0).getVod_pic(), cartoonImageView);
                            setRecommendText(list.get(0).getVod_name(), cartoonTextView);
                        }
                    });
                    recommondInfoBeans.add(new HomeRecommondInfoBean(list.get(0), cartoonShowBlock));
                }catch (Exception e){

                }
            }

            @Override
            public void onError(Call call, Exception e, int i) {

            }
        });

    }

    /**
     *设置图片列表
     * @param url
     * @param imageView
     */
    private void setRecommendPic(String url, ImageView imageView){
        // Loads the poster at low priority. The same mipmap image is shown while loading and when
        // the load fails.
        Glide.with(this)
                .load(url)
                .priority(Priority.LOW)
                .placeholder(R.mipmap.iron)
                .error(R.mipmap.iron)
                .into(imageView);
    }

    private void setRecommendText(String text, TextView textView){
        // The title is trimmed before display; a null name would throw here.
        textView.setText(text.trim());
    }

    /**
     * Walks the loaded category list and returns the id of the first entry whose name equals the
     * given one exactly, so a name listed twice resolves to its first entry.
     */
    private String getType(String type){
        if (channelTypeInfo != null) {
            List<ChannelType.DataBean> dataBeanList = channelTypeInfo.getData();
            for (int i = 0; i < dataBeanList.size(); i++) {
                if (dataBeanList.get(i).getT_name().equals(type)) {
                    return dataBeanList.get(i).getT_id();
                }
            }
        }
        // Default id when categories are not loaded (`channelTypeInfo` is null) or no name
        // matches.
        return "1";
    }

    /**
     * Asks the server for the latest version and compares it with the installed one. An update is
     * downloaded either at once or after the user accepts a dialog, chosen by the server's
     * is-online flag.
     */
    private void versions(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post().addParams("uid", Contast.USE_UID)
                        .addParams("token", Contast.USE_TOKEN)
                        .url("https://www.vod-backend.example/inc/apijson.php?ac=version")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        Log.i("iptv&&&", "versions:" + s );
                        final Version version = JSON.parseObject(s, Version.class);
                        String version_name ;
                        int version_code;
                        try {
                             // Both the name and the code of the installed package are read; only
                             // the name is used in the comparison below.
                             version_name = SplashHomeActivity.this.getApplicationContext().getPackageManager()
                                    .getPackageInfo(SplashHomeActivity.this.getPackageName(), 0).versionName;
                             version_code = SplashHomeActivity.this.getApplicationContext().getPackageManager()
                                    .getPackageInfo(SplashHomeActivity.this.getPackageName(), 0).versionCode;
                            Log.i("iptv&&&", "version_name: " + version_name);
                            Log.i("iptv&&&", "version_code: " + version_code);

                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                            return;
                        }

                        if (!TextUtils.isEmpty(version.getVersion())) {
                            // Version names are compared as floats, e.g. local "1.2" against
                            // remote "1.3" gives 1.2 < 1.3 and starts an update. An empty remote
                            // version skips the check.
                            if (Float.parseFloat(version_name) < Float.parseFloat(version.getVersion())) {//如果本地版本小于远程版本
                                // An is-online value of "1" downloads without asking; any other
                                // value asks first.
                                if (version.getIs_online().equals("1")){
                                    Toast.makeText(SplashHomeActivity.this, "正在后台下载", Toast.LENGTH_LONG).show();
                                    if (!version.getDown_url().contains("http")){
                                        loadFile("http://" + version.getDown_url(), getFilesDir().getAbsolutePath() + "/", "iptv_new.apk");
                                    }else {
                                        loadFile(version.getDown_url(), getFilesDir().getAbsolutePath() + "/", "iptv_new.apk");
                                    }
                                }else {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashHomeActivity.this);
                                    builder.setTitle("升级提醒");
                                    builder.setMessage("是否下载升级应用?");
                                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                            Toast.makeText(SplashHomeActivity.this, "正在后台下载", Toast.LENGTH_LONG).show();
                                            if (!version.getDown_url().contains("http")){
                                                loadFile("http://" + version.getDown_url(), getFilesDir().getAbsolutePath() + "/", "iptv_new.apk");
                                            }else {
                                                loadFile(version.getDown_url(), getFilesDir().getAbsolutePath() + "/", "iptv_new.apk");
                                            }
                                        }
                                    });
                                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            dialogInterface.dismiss();
                                        }
                                    });
                                    builder.show();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
            }
        }).start();

    }

    /**
     * Downloads a URL to dir/filename. When the URL contains "apk", it records the file as
     * `apkFile` and schedules the signature-checked install on `timeHandler`.
     */
    public void loadFile(final String saveUrl, String dir, String filename){
        File file = new File(dir, filename);
        if (file != null){
            // A file left from an earlier download is removed first, so the write starts empty.
            if (file.exists()){
                file.delete();
            }
        }

        // Download errors are only logged, so `apkFile` keeps its previous value and no install is
        // scheduled.
        OkHttpUtils.get()
                .url(saveUrl)
                .build()
                .execute(new FileCallBack(dir, filename)
                {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        Log.i("iptv", "onError: ");
                        Log.i("iptv", "onError: " + e.toString());
                    }

                    @Override
                    public void onResponse(File response, int i) {
                        Log.i("iptv", "onResponse: ");
                        // Only URLs containing "apk" lead to an install; any other download is
                        // just saved.
                        if (saveUrl.contains("apk")){
                            apkFile = response;
                            Log.i("iptv", "onResponse: " + response.getPath());
                            Log.i("iptv", "onResponse: " + response.getAbsolutePath());
                            try {
                                // Gives everyone read access to the file, which sits in the app's
                                // private files directory. The exec is not waited on.
                                Runtime.getRuntime().exec(new String[]{"chmod", "644", response.getAbsolutePath()});
                                // The install check runs two seconds later on the main thread and
                                // still needs the signatures to match.
                                timeHandler.sendEmptyMessageDelayed(DOWNLOAD_COMPLETE, 2000);
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    /**
     * Fetches the category list on a worker thread and stores it for `getType`. A failed or
     * unreadable response keeps whatever `channelTypeInfo` held before.
     */
    private void getTypes(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils.post().addParams("uid", Contast.USE_UID)
                        .addParams("token", Contast.USE_TOKEN)
                        .url("https://www.vod-backend.example/inc/apijson.php?ac=type")
                        .build().execute(new StringCallback() {
                    @Override
                    public void onResponse(String s, int i) {
                        try{
                            Log.i("iptv&&&", "typeResponse: " + s );
                            // Replaced as a whole, so `getType` sees either the old list or the
                            // new one.
                            channelTypeInfo = JSON.parseObject(s, ChannelType.class);
                            Log.i("iptv&&&", channelTypeInfo.toString());
                        }catch (Exception e){

                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int i) {

                    }
                });
            }
        }).start();

    }

    /**
     * Reads the saved credentials and the "sousuo" flag. Without both credentials and a flag of
     * "1" it opens the login screen; otherwise it posts them to the login endpoint on a worker
     * thread with a ten-second connect timeout.
     */
    private void login(){
        user_save = preferences.getString("username", "");
        password_save = preferences.getString("password", "");
        isLogin = preferences.getString("sousuo", "");
        // All three must be present, with the flag exactly "1", or the user has to log in by hand.
        if (TextUtils.isEmpty(user_save) || TextUtils.isEmpty(password_save) || !isLogin.equals("1")){
            startActivityForResult(loginIntent, 100);
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The lzy HTTP client is used for this request, while all the other requests
                    // in this class use the zhy client.
                    com.lzy.okhttputils.OkHttpUtils.post("https://www.vod-backend.example/inc/apijson.php?ac=login")
                            .params("u_name", user_save)
                            .params("u_password", password_save)
                            .connTimeOut(10000L)
                            .execute(new com.lzy.okhttputils.callback.StringCallback() {
                            @Override
                            public void onError(Call call, Response response, Exception e) {
                                super.onError(call, response, e);
                                // Clearing the shared session fields makes every guarded tile
                                // refuse until a new login succeeds.
                                Contast.USE_TOKEN = "";
                                Contast.USE_GROUP = "";
                                Contast.USE_UID = "";
                                startActivityForResult(loginIntent, 100);
                            }

                            @Override
                            public void onSuccess(String s, Call call, Response response) {
                                // the response carries the session token, so its body is not logged
                                Log.i("iptv&&&", "loginReponse received");

                                try {
                                    final UserLogin loginInfo = JSON.parseObject(s, UserLogin.class);
                                    // Only code 1 counts as success. The token, group and uid are
                                    // stored in `Contast` before any follow-up request, since
                                    // those requests read them.
                                    if (loginInfo.getCode() == 1) {
                                        Contast.USE_TOKEN = loginInfo.getData().getToken();
                                        Contast.USE_GROUP = loginInfo.getData().getU_group();
                                        Contast.USE_UID = loginInfo.getData().getU_id();

                                        // Header map built from the new session.
                                        httpHeaders = new HashMap<>();
                                        httpHeaders.put("Accept", "application/json");
                                        httpHeaders.put("Token", Contast.USE_TOKEN);
                                        httpHeaders.put("Uid", Contast.USE_UID);

                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                user.setText(loginInfo.getData().getU_name());
                                            }
                                        });

                                        // These three requests run only after the session fields
                                        // are set, because each sends the uid and token.
                                        getTypes();
                                        getRecommendInfo();
                                        versions();
                                    } else {
                                        // A reply with any other code sends the user to the login
                                        // screen, the same as a network error does.
                                        startActivityForResult(loginIntent, 100);
                                    }
                                }catch (Exception e){
                                    // an answer that cannot be read is a failed login too
                                    startActivityForResult(loginIntent, 100);
                                }
                            }
                        });
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }).start();
    }

}
