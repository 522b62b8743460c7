/*
 * Full-screen playback for live channels, single films, series episodes and catch-up streams,
 * driven from the launch intent's "type" extra. initView flattens the cached channel groups into
 * lookup lists, choosePlayType picks playUrl and Current_Type, initData registers receivers and
 * fills the info panels, and crearPlayer then starts the VideoView. Timed UI work runs as messages
 * on mHandler: hiding overlays, 10-second seek steps, delayed channel changes and numeric channel
 * entry. onKeyDown and OnKeyListen turn remote keys into those messages. onActivityResult acts on
 * the exit dialog's answer by saving the playback position to RecodeCollect, moving to the next
 * episode or finishing.
 */
package com.app.newiptv.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.app.newiptv.R;
import com.app.newiptv.base.BaseActivity;
import com.app.newiptv.base.MyApplication;
import com.app.newiptv.bean.ProgramBean;
import com.app.newiptv.bean.SitcomInfos;
import com.app.newiptv.bean.allchannels.MainChanel;
import com.app.newiptv.bean.allchannels.Program;
import com.app.newiptv.callback.RequestCallback;
import com.app.newiptv.helper.MySQLiteOpenHelper;
import com.app.newiptv.helper.MySitcomIndexOpenHelper;
import com.app.newiptv.presenter.PlayerPresneter;
import com.app.newiptv.service.AHservice;
import com.app.newiptv.utils.APPLog;
import com.app.newiptv.utils.CacheDataPresenter;
import com.app.newiptv.utils.SystemTimeDate;
import com.app.newiptv.view.LoadingView;
import com.app.newiptv.view.ScrollTextView;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.VodControlView;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.util.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @ClassName PlayerActivity
 * @Description {用于做自定义播放器的Activity,}
 */
public class PlayerActivity extends BaseActivity<VideoView> {
    /**
     * Handler message that plays playUrl again. broadcastReceiver sends it once fresh channel data
     * has been applied.
     */
    private static final int CHANNEL = 1007;
    private static final int COLLECTION = 1006;
    /**
     * Handler message that releases the player. Reaching the prepared state removes any pending
     * one, so a stream that starts in time is not torn down.
     */
    private static final int DESTORY_MEDIA = 1009;
    /**
     * Launch type for live TV. It is also the request code for the exit dialog and the value
     * Current_Type holds whenever a channel is playing.
     */
    private static final int LIVE_TYPE = 1002;
    /**
     * Launch type for opening a channel by id from the "index" extra. choosePlayType rewrites type
     * to LIVE_TYPE, so the rest of the class treats it as live.
     */
    public static final int SKIP_TYPE = 1004;
    /**
     * Launch type for a series. Its episodes come from one "#"-separated play URL string and
     * auto-advance on completion.
     */
    public static final int TELE_TYPE = 1000;
    /**
     * Launch type for a catch-up stream given directly in the "playUrl" extra. choosePlayType
     * still sets Current_Type to VOD_TYPE for it.
     */
    public static final int TVOD_TYPE = 1003;
    /**
     * Launch type for a single film, chosen from the detail bean's list by the "position" extra.
     */
    public static final int VOD_TYPE = 1001;
    /**
     * Channel groups as read from CacheDataPresenter. An empty list stands in when the cache holds
     * none.
     */
    public List<MainChanel> listContent;
    /**
     * Reloads channels from the cache and reruns choosePlayType with the launch type, so index,
     * number and playUrl are looked up again, then plays through CHANNEL.
     */
    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            listContent = CacheDataPresenter.getPresenter(PlayerActivity.this).getListContent();
            if (listContent == null) {
                listContent = new ArrayList<>();
            }
            int i = 0;
            for (MainChanel mainChanel : listContent) {
                List<MainChanel.Lives> lives = mainChanel.getLives();
                for (MainChanel.Lives live : lives) {
                    // Map.put returns the earlier value, so null means this id is new. A channel
                    // listed in several groups is therefore added once. Because idMap is never
                    // cleared, a later broadcast appends only channels not seen before, and their
                    // 1-based sort numbers continue from 1.
                    if (idMap.put("" + live.getId(), live) == null) {
                        i++;
                        live.setSort(i);
                        liveList.add(live);
                        sortList.add(live);
                        livesMap.put("" + live.getNumber(), live);
                    }
                }
            }
            // sortList keeps the same channels ordered by channel number for up/down zapping,
            // while liveList keeps cache order and defines index.
            Collections.sort(sortList, new Comparator<MainChanel.Lives>() {
                @Override
                public int compare(MainChanel.Lives o1, MainChanel.Lives o2) {
                    return Integer.compare(o1.getNumber(), o2.getNumber());
                }
            });
            // Reads the launch type again because the SKIP_TYPE branch of choosePlayType
            // overwrites the field with LIVE_TYPE.
            type = getIntent().getIntExtra("type", 0);
            choosePlayType();
            // The CHANNEL branch plays only when choosePlayType left a non-empty playUrl.
            mHandler.sendEmptyMessage(CHANNEL);
        }
    };
    private SharedPreferences sharePreferences;
    private Program mProgram;
    private PlayWindowFragment playWindowFragment;
    private SQLiteDatabase writeDatabase;
    private SQLiteDatabase readDatabase;
    private SQLiteDatabase readInstance;
    private SQLiteDatabase writeInstance;
    private TextView actor_text;
    private TextView info_text;
    private ProgramBean.DataBean detailsBean;
    /**
     * Playback mode used by key handling, overlays and the prepare logic. It can differ from type:
     * a TVOD launch sets VOD_TYPE, and playLive or a channel-list message can switch it later.
     */
    private int Current_Type;
    private PlayerPresneter mPlayerPresneter;
    private LoadingView progress;
    private FrameLayout singleView;
    private ImageView pasusImage;
    private View seekLayout;
    private SeekBar progressBar;
    private RelativeLayout bar_layout;
    private TextView program_name;
    private RelativeLayout pause_layout;
    private ScrollTextView marqueeView;
    private VodControlView vodControlView;
    /**
     * Launch type from the intent. It picks the exit dialog's request code and the completion
     * behaviour, and it stays fixed apart from the SKIP_TYPE rewrite.
     */
    private int type;
    /**
     * The fields from here down to HIDE_WINDOW are mHandler message codes, handled in
     * handleMessage.
     */
    private int TIME_OVER = 1;
    private int BROW_TEIM = 3;
    private int UPDATA_NUMBER = 8;
    private int TO_PLAYER = 9;
    private int HIDE_WINDOW = 10;
    /**
     * Position in ms that the left/right seek keys edit. BROW_TEIM overwrites it from the player,
     * and SET_SEEK_TO seeks to it.
     */
    private long count;
    /**
     * Stream duration in ms, read when a non-live stream is prepared. It bounds forward seek
     * steps.
     */
    private long allCount;
    private String movieName;
    private TextView currentText;
    private TextView alText;
    private String currentTime;
    private String allTime;
    private Intent intent;
    private int indexId;
    private int programId;
    /**
     * Position of the current channel in liveList, not in sortList. The up/down handlers convert
     * between the two.
     */
    private int index;
    private int LIVE_CHANNEL = 11;
    /**
     * Names of episodes already watched, split from the comma-separated sitcom_index column of
     * SitcomIndex.
     */
    private String[] sitcomIndexs;
    private int PROGRAM_CHANNEL = 12;
    private String playUrl = "";
    /**
     * Episodes parsed from the series play URL, each a name and a URL. currentPosition indexes
     * into it.
     */
    private List<SitcomInfos> indexPrograms = new ArrayList<>();
    private int SET_ADD_DURATION = 4;
    private int SET_REDUCE_DURATION = 5;
    private int SET_SEEK_TO = 6;
    private int CANCLE_TYPE = 1005;
    private int NEXT_TYPE = 1004;
    /**
     * Channel number of the current live channel, as last set by a lookup.
     */
    private int number = -1;
    /**
     * Digits typed so far for numeric channel entry. It holds at most three and is cleared when
     * TO_PLAYER runs.
     */
    private String numberText = "";
    private int CHANGE_CHANNEL = 1008;
    /**
     * Unique channels in cache order, shared with the channel list through getIndex and
     * getIndexId.
     */
    private List<MainChanel.Lives> liveList = new ArrayList<>();
    private Boolean addTag = false;
    private Boolean reduceTag = false;
    private List<MainChanel.Lives> sortList = new ArrayList<>();
    /**
     * Maps the decimal channel number to its channel. If two channels share a number, the later
     * one in cache order wins.
     */
    private Map<String, MainChanel.Lives> livesMap = new HashMap<>();
    /**
     * Maps the channel id to its channel. It is used only to drop duplicate ids while the lists
     * are built.
     */
    private Map<String, MainChanel.Lives> idMap = new HashMap<>();
    /**
     * Stream URLs of the channel being tuned. CHANGE_CHANNEL and playLive play the first one.
     */
    private List<String> sourcesList;
    private RelativeLayout play_type;
    private RelativeLayout play_actor_type;
    private TextView live_name;
    private TextView live_current_text;
    private TextView time_current_text;
    private TextView live_play_later;
    private TextView time_play_later;
    private TextView live_number;
    private RelativeLayout activity_player;
    private FrameLayout channelListLayout;
    /**
     * Index of the playing episode in indexPrograms. It is saved to RecodeCollect as sitcom_index
     * on exit.
     */
    private int currentPosition;
    /**
     * Resume point in ms from the "play_time" extra. It is reset to 0 when moving to another
     * episode.
     */
    private Integer play_time;
    /**
     * Guide results from PlayerPresneter. On success they are bound into the live overlay through
     * itemViewHolder, and the info bar is hidden again after 6 s.
     */
    private PlayerPresneter.Callback callback = new PlayerPresneter.Callback() {
        @Override
        public void onError(int code, String msg) {
            APPLog.printDebug("callback code " + code + " msg:" + msg);
        }

        @Override
        public void onPlayerUrlCompleted(PlayerPresneter presenter, int code) {
            APPLog.printDebug("callback code " + code);
            if (presenter != null) {
                presenter.onBindMovieView(itemViewHolder, code);
                play_actor_type.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessageDelayed(TIME_OVER, 6000);
            }
        }
    };
    /**
     * Target that PlayerPresneter writes the channel name and the current and next programme
     * titles and times into. Every text except the name is trimmed before display.
     */
    private PlayerPresneter.ItemViewHolder itemViewHolder = new PlayerPresneter.ItemViewHolder() {
        @Override
        public void setChannelName(String text) {
            live_name.setText(text);
        }

        @Override
        public void setCurrentPlay(String text) {
            Log.d("setLaterPlay", "live_current_text :" + text);
            live_current_text.setText(text.trim());
        }

        @Override
        public void setCurrentPlayTime(String text) {
            Log.d("setLaterPlay", "time_current_text :" + text);
            time_current_text.setText(text.trim());
        }

        @Override
        public void setLaterPlay(String text) {
            Log.d("setLaterPlay", "live_play_later :" + text);
            live_play_later.setText(text.trim());
        }

        @Override
        public void setLaterPlaytime(String text) {
            Log.d("setLaterPlay", "time_play_later :" + text);
            time_play_later.setText(text.trim());
        }

    };
    /**
     * Runs on the main thread, so every branch may touch views. Messages that are posted with
     * delays and cancelled by key handlers give debounce and auto-hide behaviour.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == TIME_OVER) {
                singleView.setVisibility(View.INVISIBLE);
            } else if (msg.what == BROW_TEIM) {
                // One refresh of the position text and both progress bars from the player. It does
                // not repost itself; further refreshes come from key handlers, the prepare step or
                // updataTime.
                try {
                    count = mVideoView.getCurrentPosition();
                    String s = SystemTimeDate.formatTime((int) count);
                    long dur = mVideoView.getDuration();
                    currentText.setText(s);
                    vodControlView.mBottomProgress.setProgress((int) count);
                    vodControlView.mVideoProgress.setProgress((int) count);
                    if (count >= dur - 3000) {
                        return;
                    }
                } catch (Exception e) {
                    APPLog.printInfo("获取长度异常：" + e);
                }
            } else if (msg.what == SET_ADD_DURATION) {
                if (progressBar != null) {
                    if (count != allCount - 10 * 1000) {
                        count += 10000;
                    }
                    if (count >= allCount) {
                        count = allCount - 10 * 1000;
                    }
                    if (count == allCount - 10 * 1000) {
                        return;
                    }
                    APPLog.printInfo("addcount:" + count);
                    progressBar.setProgress((int) count);
                    String s = SystemTimeDate.formatTime((int) count);
                    currentText.setText(s);
                }
            } else if (msg.what == SET_REDUCE_DURATION) {
                if (progressBar != null) {
                    count -= 10000;
                    if (count <= 0) {
                        count = 0;
                    }
                    if (count == 0) {
                        return;
                    }
                    progressBar.setProgress((int) count);
                    String s = SystemTimeDate.formatTime((int) count);
                    currentText.setText(s);
                }
            } else if (msg.what == SET_SEEK_TO) {
                if (mVideoView != null) {
                    mVideoView.seekTo((int) count);
                }
                // Removes the BROW_TEIM that the key-up handler posted just before SET_SEEK_TO, so
                // the display is not refreshed from the player right after the seek, but 2 s later,
                // without holding up the thread that handles messages and input meanwhile.
                mHandler.removeMessages(BROW_TEIM);
                mHandler.sendEmptyMessageDelayed(BROW_TEIM, 2000);
            } else if (msg.what == UPDATA_NUMBER) {
                live_number.setVisibility(View.GONE);
            } else if (msg.what == TO_PLAYER) {
                MainChanel.Lives lives = livesMap.get(numberText);
                boolean playState = false;
                if (lives != null) {
                    playLive(lives);
                    playState = true;
                } else {
                    playState = false;
                }
                live_number.setVisibility(View.GONE);
                numberText = "";
                if (!playState) {
                    Toast.makeText(PlayerActivity.this, "暂无节目", Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == HIDE_WINDOW) {
                // 隐藏窗口的消息不做处理
            } else if (msg.what == CHANNEL) {
                try {
                    if (!"".endsWith(playUrl)) {
                        PlayerActivity.this.crearPlayer(playUrl);
                    }
                } catch (Exception e) {
                    APPLog.printInfo("播放失败");
                }
            } else if (msg.what == LIVE_CHANNEL) {
                // The Program in msg.obj plays its first source live (leaving any catch-up, as
                // playLive does), becomes mProgram, is saved as the last channel and loads its
                // guide data. index and number then follow the matching liveList entry, and the
                // number shows for 3 s.
                Program program = (Program) msg.obj;
                if (program != null) {
                    playUrl = program.getSources().get(0);
                    Log.d("tag", "----playUrl----" + playUrl);
                    Current_Type = LIVE_TYPE;
                    seekLayout.setVisibility(View.INVISIBLE);
                    crearPlayer(playUrl);
                    mProgram = program;
                    writeChannelId(program.getId());
                    mPlayerPresneter.setCallback(callback);
                    mPlayerPresneter.setDisplayed(true);
                    mPlayerPresneter.loadVodItem(program.getId());
                    indexId = mProgram.getId();
                    for (int i = 0; i < liveList.size(); i++) {
                        MainChanel.Lives indexLives = liveList.get(i);
                        if (indexId == indexLives.getId()) {
                            index = i;
                            programId = indexId;
                            number = indexLives.getNumber();
                            live_number.setText("" + indexLives.getNumber());
                            live_number.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessageDelayed(UPDATA_NUMBER, 3000);
                            break;
                        }
                    }
                }
            } else if (msg.what == PROGRAM_CHANNEL) {
                Bundle bundle = (Bundle) msg.obj;
                Current_Type = bundle.getInt("type");
                playUrl = bundle.getString("reviewUrl");
                crearPlayer(playUrl);
            } else if (msg.what == CHANGE_CHANNEL) {
                if (liveList != null && index >= 0) {
                    MainChanel.Lives lives = liveList.get(index);
                    mProgram = new Program(lives);
                    boolean play = sourcesList != null & sourcesList.size() > 0;
                    if (play) {
                        playUrl = sourcesList.get(0);
                    }
                    if (playUrl != null) {
                        crearPlayer(playUrl);
                        int id = lives.getId();
                        writeChannelId(id);
                        mPlayerPresneter.loadVodItem(id);
                    }
                }
            } else if (msg.what == DESTORY_MEDIA) {
                if (mVideoView != null) {
                    try {
                        mVideoView.release();
                        mVideoView = null;
                    } catch (Exception e) {
                        Log.d("creatPlayer", "creatPlayer==>:" + e);
                    }
                }
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_player;
    }

    /**
     * Order matters here. The channel lists must exist before choosePlayType searches them, and
     * choosePlayType must set detailsBean, indexId and type before initData reads them.
     */
    @Override
    protected void initView() {
        super.initView();
        progress = new LoadingView(this);
        seekLayout = findViewById(R.id.seek_layout);
        singleView = (FrameLayout) findViewById(R.id.single_bar);
        pasusImage = (ImageView) findViewById(R.id.pause_image);
        progressBar = (SeekBar) findViewById(R.id.seek_bar);
        alText = (TextView) findViewById(R.id.all_tiem);
        currentText = (TextView) findViewById(R.id.current_tiem);
        bar_layout = (RelativeLayout) findViewById(R.id.bar_layout);
        sharePreferences = getSharedPreferences("channel", Context.MODE_PRIVATE);

        program_name = (TextView) findViewById(R.id.program_name);
        actor_text = (TextView) findViewById(R.id.actor_text);
        info_text = (TextView) findViewById(R.id.info_text);

        pause_layout = (RelativeLayout) findViewById(R.id.pause_layout);

        marqueeView = (ScrollTextView) findViewById(R.id.s_tv);
        marqueeView.startScroll();
        play_type = (RelativeLayout) findViewById(R.id.play_type);
        play_actor_type = (RelativeLayout) findViewById(R.id.play_actor_type);
        live_number = (TextView) findViewById(R.id.live_number);
        live_number.setTypeface(MyApplication.face);
        activity_player = (RelativeLayout) findViewById(R.id.activity_player);
        live_name = (TextView) findViewById(R.id.live_name);
        live_current_text = (TextView) findViewById(R.id.live_current_text);
        time_current_text = (TextView) findViewById(R.id.time_current_text);
        live_play_later = (TextView) findViewById(R.id.live_play_later);
        time_play_later = (TextView) findViewById(R.id.time_play_later);
        channelListLayout = (FrameLayout) findViewById(R.id.channel_list);
        bar_layout.setOnKeyListener(new OnKeyListen());

        // Two helpers: RecodeCollect in the first holds favourites and resume positions, and
        // SitcomIndex in the second holds watched episode names.
        MySQLiteOpenHelper mySQLiteOpenHelper = MySQLiteOpenHelper.getInstance(this);
        MySitcomIndexOpenHelper mySitcomIndexOpenHelper = MySitcomIndexOpenHelper.getInstance(this);
        writeDatabase = mySQLiteOpenHelper.getWriteInstance();
        readDatabase = mySQLiteOpenHelper.getReadInstance();
        readInstance = mySitcomIndexOpenHelper.getReadInstance();
        writeInstance = mySitcomIndexOpenHelper.getWriteInstance();
        intent = getIntent();
        type = intent.getIntExtra("type", 0);
        // getIntExtra gives 0 when the extra is missing, and 0 means no resume seek.
        play_time = intent.getIntExtra("play_time", 0);
        // Episode index saved on an earlier exit. It overrides the "position" extra below for
        // series, and 0 means no override.
        Integer sitcomIndex = intent.getIntExtra("sitcom_index", 0);

        listContent = CacheDataPresenter.getPresenter(this).getListContent();
        if (listContent == null) {
            listContent = new ArrayList<>();
        }
        int i = 0;
        for (MainChanel mainChanel : listContent) {
            List<MainChanel.Lives> lives = mainChanel.getLives();
            for (MainChanel.Lives live : lives) {
                // Same dedupe as broadcastReceiver: each channel id is kept once, and its sort
                // number counts up from 1 in order of first appearance.
                if (idMap.get("" + live.getId()) == null) {
                    idMap.put("" + live.getId(), live);
                    i++;
                    live.setSort(i);
                    liveList.add(live);
                    sortList.add(live);
                    livesMap.put("" + live.getNumber(), live);
                }
            }
        }
        // Orders sortList by channel number. Example: numbers 5, 1 and 2 in cache order give
        // sortList 1, 2, 5.
        Collections.sort(sortList, new Comparator<MainChanel.Lives>() {
            @Override
            public int compare(MainChanel.Lives o1, MainChanel.Lives o2) {
                return Integer.compare(o1.getNumber(), o2.getNumber());
            }
        });
        choosePlayType();
        initData();

        // Replaces the URL chosen in choosePlayType with the saved episode and points
        // currentPosition at it, so auto-advance continues from there.
        if (type == TELE_TYPE && sitcomIndex != 0) {
            currentPosition = sitcomIndex;
            playUrl = indexPrograms.get(sitcomIndex).getUrl();
        }
        //开始播放
        crearPlayer(playUrl);
    }

    /**
     * Id of the current channel, or 0 when no channels are loaded.
     */
    public int getIndexId() {
        if (liveList.isEmpty()) {
            return 0;
        }
        return liveList.get(index).getId();
    }

    /**
     * Position of the current channel in liveList.
     */
    public int getIndex() {
        return index;
    }

    /**
     * Chooses playUrl, Current_Type and which info panel is shown, from the launch type and intent
     * extras. Live lookups need liveList to be filled first. A type with no case leaves everything
     * unchanged.
     */
    private void choosePlayType() {
        switch (type) {
            case TELE_TYPE:
                Current_Type = TELE_TYPE;
                play_type.setVisibility(View.VISIBLE);
                play_actor_type.setVisibility(View.GONE);
                detailsBean = (ProgramBean.DataBean) intent.getSerializableExtra("data");
                int position = intent.getIntExtra("position", 0);
                currentPosition = position;
                Log.i("knight", "choosePlayType: " + currentPosition);
                // The series play string lists episodes separated by "#", each as name "$" URL.
                // Example: "E1$u1#E2$u2" with position 1 gives two episodes and plays u2.
                ProgramBean.DataBean.ListBean listBean = detailsBean.getList().get(0);
                String sitcomUrls = listBean.getVod_play_url();
                String[] sitcoms = sitcomUrls.split("#");
                for (int i = 0; i < sitcoms.length; i++) {
                    String[] urls = sitcoms[i].split("\\$");
                    Log.i("legend&&&", urls.toString());
                    Log.i("legend&&&", indexPrograms.toString());
                    indexPrograms.add(new SitcomInfos(urls[0], urls[1]));
                }
                // A position past the last episode leaves playUrl as it was, empty unless set
                // before.
                if (position >= indexPrograms.size()) {
                    return;
                }
                playUrl = indexPrograms.get(position).getUrl();
                APPLog.printInfo("playerUrl==>:" + playUrl);
                break;
            case VOD_TYPE:
                Current_Type = VOD_TYPE;
                play_type.setVisibility(View.VISIBLE);
                play_actor_type.setVisibility(View.GONE);
                detailsBean = (ProgramBean.DataBean) intent.getSerializableExtra("data");
                int vodIndex = intent.getIntExtra("position", 0);
                // The "position" extra selects the list entry for films, whereas series always
                // read entry 0.
                ProgramBean.DataBean.ListBean vodListBean = detailsBean.getList().get(vodIndex);

                String vod_play_url = vodListBean.getVod_play_url();
                // Takes the part after the first "$". Example: "HD$u" gives "u". Without a "$",
                // playUrl keeps its previous value.
                if (vod_play_url.contains("$")) {
                    String[] s = vod_play_url.split("\\$");
                    playUrl = s[1];
                }

                APPLog.printInfo("playerUrl==>:" + playUrl);
                break;
            case LIVE_TYPE:
                Current_Type = LIVE_TYPE;
                play_type.setVisibility(View.GONE);
                play_actor_type.setVisibility(View.VISIBLE);
                mProgram = (Program) intent.getSerializableExtra("data");
                // Ids in liveList are unique, so at most one entry matches. It sets index, number
                // and the stream list, and saves the channel as the last one watched.
                indexId = mProgram.getId();
                for (int i = 0; i < liveList.size(); i++) {
                    MainChanel.Lives indexLives = liveList.get(i);
                    if (indexId == indexLives.getId()) {
                        index = i;
                        programId = indexId;
                        writeChannelId(indexId);
                        number = indexLives.getNumber();
                        sourcesList = indexLives.getSources();
                        playUrl = sourcesList.get(0);
                        live_number.setText("" + indexLives.getNumber());
                        live_number.setVisibility(View.VISIBLE);
                        mHandler.sendEmptyMessageDelayed(UPDATA_NUMBER, 3000);
                    }
                }
                break;
            // Catch-up plays as VOD_TYPE, so the seek keys and duration display apply. In this
            // class Current_Type becomes TVOD_TYPE only through a PROGRAM_CHANNEL bundle.
            case TVOD_TYPE:
                Current_Type = VOD_TYPE;
                play_type.setVisibility(View.VISIBLE);
                play_actor_type.setVisibility(View.GONE);
                playUrl = intent.getStringExtra("playUrl");

                break;
            // type is rewritten to LIVE_TYPE, so initData loads guide data and the back key sends
            // the live request code. A channel with no sources leaves playUrl untouched.
            case SKIP_TYPE:
                Current_Type = LIVE_TYPE;
                type = LIVE_TYPE;
                play_type.setVisibility(View.GONE);
                play_actor_type.setVisibility(View.VISIBLE);
                indexId = intent.getIntExtra("index", 0);
                for (int i = 0; i < liveList.size(); i++) {
                    MainChanel.Lives indexLives = liveList.get(i);
                    if (indexId == indexLives.getId()) {
                        index = i;
                        programId = indexId;
                        mProgram = new Program(indexLives);
                        number = indexLives.getNumber();
                        sourcesList = indexLives.getSources();
                        if (!sourcesList.isEmpty()) {
                            playUrl = sourcesList.get(0);
                            live_number.setText("" + indexLives.getNumber());
                            live_number.setVisibility(View.VISIBLE);
                            mHandler.sendEmptyMessageDelayed(UPDATA_NUMBER, 3000);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Must run after choosePlayType, because the switch below uses detailsBean and indexId. It
     * also creates mPlayerPresneter, which LIVE_CHANNEL, CHANGE_CHANNEL and playLive rely on.
     */
    private void initData() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("PlayerActivity");
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(receiver, intentFilter);
        LocalBroadcastManager.getInstance(this).registerReceiver(broadcastReceiver, new IntentFilter("action_load_done"));
        live_name.setTypeface(MyApplication.face);
        live_current_text.setTypeface(MyApplication.face);
        time_current_text.setTypeface(MyApplication.face);
        live_play_later.setTypeface(MyApplication.face);
        time_play_later.setTypeface(MyApplication.face);
        alText.setTypeface(MyApplication.face);
        currentText.setTypeface(MyApplication.face);
        program_name.setTypeface(MyApplication.face);
        actor_text.setTypeface(MyApplication.face);
        info_text.setTypeface(MyApplication.face);
        mPlayerPresneter = new PlayerPresneter(this);
        // Live hides the seek bar, while films and series show the info bar, which TIME_OVER later
        // hides.
        if (type == LIVE_TYPE) {
            seekLayout.setVisibility(View.INVISIBLE);
        } else if (type == VOD_TYPE || type == TELE_TYPE) {
            singleView.setVisibility(View.VISIBLE);
        }

        switch (type) {
            case TELE_TYPE:
            case VOD_TYPE:
                if (detailsBean != null) {
                    movieName = detailsBean.getList().get(0).getVod_name();
                    program_name.setText(movieName);
                    // Loads the watched episode names for this title, so addSitcomIndex can append
                    // to them. No matching row leaves sitcomIndexs as it was.
                    Cursor cursor = readInstance.query("SitcomIndex",
                            null, "name=?", new String[]{String.valueOf(movieName)}, null, null, null);
                    if (cursor.moveToFirst()) {
                        String sitcom_index = cursor.getString(cursor.getColumnIndex("sitcom_index"));
                        sitcomIndexs = sitcom_index.split(",");
                    }
                    cursor.close();

                    actor_text.setText("导演：" + detailsBean.getList().get(0).getVod_director() + "      演员：" + detailsBean.getList().get(0).getVod_actor());
                    info_text.setText(detailsBean.getList().get(0).getVod_content());
                }

                // Gives bar_layout focus so OnKeyListen receives the seek keys at once.
                bar_layout.requestFocus();

                break;
            case LIVE_TYPE:
                // Requests guide data for the launch channel. The result arrives through callback,
                // which fills the live overlay.
                mPlayerPresneter.setCallback(callback);
                mPlayerPresneter.setDisplayed(true);
                mPlayerPresneter.loadVodItem(indexId);
                // With no channel list cached yet, it is loaded here; broadcastReceiver then plays.
                if (liveList.isEmpty()) {
                    new AHservice().channelAllCallback("https://iptv.example/inc/apijson.php?/api/v1/channel", new RequestCallback() {
                        @Override
                        public void onLoading(String tag) {
                        }

                        @Override
                        public void onLoadComplete(String tag, int page, int count, List result) {
                        }

                        @Override
                        public void onFailed(String tag, String msg) {
                        }
                    });
                }
                break;
        }

        // A click toggles between play and pause.
        pasusImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                } else {
                    mVideoView.start();
                }
            }
        });

        // The scrolling banner is shown only when a marquee text has been set.
        if (Contast.CHANNEL_MARQUEE != null) {
            marqueeView.setVisibility(View.VISIBLE);
            marqueeView.setText(Contast.CHANNEL_MARQUEE);
        }
    }

    private VideoView.OnStateChangeListener mOnStateChangeListener = new VideoView.SimpleOnStateChangeListener() {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        // Drives the loading view, the resume seek, the duration display and series auto-advance
        // from the player's state changes.
        @Override
        public void onPlayStateChanged(int playState) {
            switch (playState) {
                case VideoView.STATE_ERROR: // 播放出错
                    progress.dismiss();
                    break;
                case VideoView.STATE_PREPARING: // 准备中
                    progress.show();
                    break;
                case VideoView.STATE_PREPARED: // 准备完成
                    Log.i("legend&&&", "onPrepared: ");
                    progress.dismiss();
                    // Resume point in ms from the launch intent. It is applied on every prepare
                    // until it is set to 0 when another episode starts.
                    if (play_time != 0) {
                        mVideoView.seekTo(play_time);
                    }
                    if (mHandler.hasMessages(DESTORY_MEDIA)) {
                        mHandler.removeMessages(DESTORY_MEDIA);
                    }
                    if (mVideoView != null) {
                        try {
                            mVideoView.start();
                            // Duration and the seek bar apply only to non-live streams. The bar's
                            // range is in ms, matching count, so each key step moves it by 10000.
                            if (Current_Type != LIVE_TYPE) {
                                allCount = mVideoView.getDuration();
                                progressBar.setMax((int) allCount);
                                allTime = SystemTimeDate.formatTime((int) allCount);
                                currentTime = SystemTimeDate.formatTime(0);
                                currentText.setText(currentTime);
                                alText.setText(allTime);
                                mHandler.sendEmptyMessage(BROW_TEIM);
                                if (Current_Type == TVOD_TYPE) {
                                    seekLayout.setVisibility(View.VISIBLE);
                                    bar_layout.requestFocus();
                                }
                                APPLog.printInfo("allCount:" + allCount);
                            }
                        } catch (Exception e) {
                            APPLog.printInfo("e:" + e);
                        }
                    }
                    break;
                case VideoView.STATE_PLAYING: // 播放中
                    int[] videoSize = mVideoView.getVideoSize();
                    L.d("视频宽：" + videoSize[0]);
                    L.d("视频高：" + videoSize[1]);
                    break;
                case VideoView.STATE_PAUSED: // 暂停
                    // Reveals the controller's bottom bar whenever playback pauses.
                    vodControlView.mBottomContainer.setVisibility(View.VISIBLE);
                    break;
                case VideoView.STATE_PLAYBACK_COMPLETED: // 播放完成，剧集自动播放下一集
                    // Series move to the next episode; any other type closes the activity when
                    // playback ends.
                    if (type == TELE_TYPE) {
                        // Rebuilds the episode list from the play string if it is empty, with the
                        // same "#" and "$" split as choosePlayType.
                        if (indexPrograms.size() == 0) {
                            ProgramBean.DataBean.ListBean listBean = detailsBean.getList().get(0);
                            String[] sitcoms = listBean.getVod_play_url().split("#");
                            for (int i = 0; i < sitcoms.length; i++) {
                                String[] urls = sitcoms[i].split("\\$");
                                indexPrograms.add(new SitcomInfos(urls[0], urls[1]));
                            }
                        }
                        if (indexPrograms != null && indexPrograms.size() > 0) {
                            // Marks the next episode as watched, clears the resume point so it
                            // starts at 0, and plays it. After the last episode the activity
                            // finishes.
                            if (currentPosition < indexPrograms.size() - 1) {
                                currentPosition++;
                                play_time = 0;
                                addSitcomIndex(indexPrograms.get(currentPosition).getName());
                                playUrl = indexPrograms.get(currentPosition).getUrl();
                                crearPlayer(playUrl);
                                Toast.makeText(PlayerActivity.this, "播放第" + (currentPosition + 1) + "集", Toast.LENGTH_SHORT).show();
                                Log.i("knight", "onCompletion: " + currentPosition);

                            } else {
                                finish();
                            }
                        } else {
                            finish();
                        }
                    } else {
                        finish();
                    }
                    break;
            }
        }
    };

    /**
     * Schedules one position refresh 1 s from now.
     */
    public void updataTime() {
        mHandler.sendEmptyMessageDelayed(BROW_TEIM, 1000);
    }

    /**
     * Releases any current player, then reuses the layout's VideoView with a new controller and a
     * new VodControlView. vodControlView is replaced, so BROW_TEIM updates the bars of the
     * controller now in use. Except for TVOD_TYPE, the info bar shows for 6 s.
     */
    public void crearPlayer(String url) {
        Log.i("legend&&&", "crearPlayer: " + url);
        if (mVideoView != null) {
            mVideoView.release();
        }
        mVideoView = (VideoView) findViewById(R.id.player);
        StandardVideoController controller = new StandardVideoController(this);

        controller.addControlComponent(new CompleteView(this));
        vodControlView = new VodControlView(this);
        controller.addControlComponent(vodControlView);

        //设置控制器
        mVideoView.setVideoController(controller);
        mVideoView.addOnStateChangeListener(mOnStateChangeListener);
        mVideoView.setUrl(url);
        mVideoView.start();
        if (Current_Type != TVOD_TYPE) {
            singleView.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(TIME_OVER, 6000);
        }
    }

    /**
     * Seek and pause keys while bar_layout has focus. A key down stages a 10 s step 1 s later; a
     * key up cancels steps still pending and seeks to count.
     */
    public class OnKeyListen implements View.OnKeyListener {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            Log.d("tag", "--------OnKeyEvent--------" + keyCode);
            // Holding the key repeats ACTION_DOWN, and each one posts another step. Only steps
            // whose 1 s delay has passed before the key is released change count.
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD) {
                // Pending refreshes, hides and seeks are cancelled, so the player does not
                // overwrite count while the user is still stepping.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (singleView.getVisibility() == View.INVISIBLE) {
                        singleView.setVisibility(View.VISIBLE);
                    }
                    if (mHandler.hasMessages(BROW_TEIM)) {
                        mHandler.removeMessages(BROW_TEIM);
                    }
                    if (mHandler.hasMessages(TIME_OVER)) {
                        mHandler.removeMessages(TIME_OVER);
                    }
                    if (mHandler.hasMessages(SET_SEEK_TO)) {
                        mHandler.removeMessages(SET_SEEK_TO);
                    }
                    setAddDuration();
                    return true;
                }
                // Cancels steps still pending, refreshes from the player and re-arms the 6 s
                // auto-hide, then seeks to count.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mHandler.hasMessages(TIME_OVER)) {
                        mHandler.removeMessages(TIME_OVER);
                    }
                    if (mHandler.hasMessages(SET_ADD_DURATION)) {
                        mHandler.removeMessages(SET_ADD_DURATION);
                    }
                    mHandler.sendEmptyMessageDelayed(BROW_TEIM, 1000);
                    mHandler.sendEmptyMessageDelayed(TIME_OVER, 6000);
                    mHandler.sendEmptyMessage(SET_SEEK_TO);
                    APPLog.printInfo("快进====");
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_MEDIA_REWIND) {
                // Same flow as the forward key, stepping backwards. The info bar is not made
                // visible here.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mHandler.hasMessages(BROW_TEIM)) {
                        mHandler.removeMessages(BROW_TEIM);
                    }
                    if (mHandler.hasMessages(TIME_OVER)) {
                        mHandler.removeMessages(TIME_OVER);
                    }
                    if (mHandler.hasMessages(SET_SEEK_TO)) {
                        mHandler.removeMessages(SET_SEEK_TO);
                    }
                    setReduceDuration();
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (mHandler.hasMessages(TIME_OVER)) {
                        mHandler.removeMessages(TIME_OVER);
                    }
                    if (mHandler.hasMessages(SET_REDUCE_DURATION)) {
                        mHandler.removeMessages(SET_REDUCE_DURATION);
                    }
                    mHandler.sendEmptyMessageDelayed(TIME_OVER, 6000);
                    mHandler.sendEmptyMessageDelayed(BROW_TEIM, 1000);
                    mHandler.sendEmptyMessage(SET_SEEK_TO);
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_MEDIA_STOP) {
                // Toggles play and pause, showing the pause panel while paused, and restarts the 6
                // s auto-hide.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (mHandler.hasMessages(TIME_OVER)) {
                        mHandler.removeMessages(TIME_OVER);
                    }
                    mHandler.sendEmptyMessageDelayed(TIME_OVER, 6000);
                    if (mVideoView != null) {
                        if (mVideoView.isPlaying()) {
                            mVideoView.pause();
                            pause_layout.setVisibility(View.VISIBLE);
                        } else {
                            mVideoView.start();
                            pause_layout.setVisibility(View.GONE);
                        }
                    }
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * 处理播放控制、换台、数字选台和返回按键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The activity gets keys the focused view did not consume, so left and right reach here
        // only when bar_layout lacks focus or OnKeyListen returned false.
        Log.d("tag", "--------KeyEvent--------" + keyCode + " Current_Type:" + Current_Type + " vi:" + singleView.getVisibility());
        if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_DPAD_LEFT)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Left and right are swallowed for live streams. Otherwise the seek overlay is shown,
            // a refresh is posted, and focus moves to bar_layout so later presses go to
            // OnKeyListen.
            if (Current_Type == LIVE_TYPE) {
                return true;
            }
            if (singleView.getVisibility() != View.VISIBLE) {
                singleView.setVisibility(View.VISIBLE);
                seekLayout.setVisibility(View.VISIBLE);
                mHandler.sendEmptyMessage(BROW_TEIM);
                bar_layout.requestFocus();
            }
            if (!bar_layout.hasFocus()) {
                mHandler.removeMessages(BROW_TEIM);
                mHandler.sendEmptyMessage(BROW_TEIM);
                bar_layout.requestFocus();
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Message 17 has no branch in handleMessage and acts only as a 1 s guard: while it is
            // pending, further confirm presses are ignored.
            if (mHandler.hasMessages(17)) {
                return true;
            }
            mHandler.sendEmptyMessageDelayed(17, 1000);
            //如果是直播则显示频道列表
            if (Current_Type == LIVE_TYPE || Current_Type == TVOD_TYPE) {
                if (playWindowFragment == null) {
                    playWindowFragment = new PlayWindowFragment();
                    playWindowFragment.setContext(PlayerActivity.this);
                    playWindowFragment.setMainHandler(mHandler);
                    playWindowFragment.setFragmentManager(getFragmentManager());
                }
                getFragmentManager().beginTransaction().add(R.id.channel_list,
                        playWindowFragment).commit();
                APPLog.printInfo("开始显示频道列表");
            } else {
                if (mHandler.hasMessages(TIME_OVER)) {
                    mHandler.removeMessages(TIME_OVER);
                }
                mHandler.sendEmptyMessageDelayed(TIME_OVER, 6000);
                if (mVideoView != null) {
                    if (mVideoView.isPlaying()) {
                        mVideoView.pause();
                        pause_layout.setVisibility(View.VISIBLE);
                    } else {
                        mVideoView.start();
                        pause_layout.setVisibility(View.GONE);
                    }
                }
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_UP || keyCode == KeyEvent.KEYCODE_CHANNEL_UP)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("Player", event.getAction() + " Current_Type " + Current_Type + " index:" + index + " liveList.size():" + liveList.size());
            if (Current_Type == LIVE_TYPE) {
                // Moves to the next channel by number and wraps at the end. Example: sortList
                // numbers 1, 2, 5 with channel 5 playing give position 3, which wraps to 0, so
                // channel 1 is next.
                if (index >= 0) {
                    if (liveList != null) {
                        if (index < 0 || index >= liveList.size()) {
                            return true;
                        }
                        if (mHandler.hasMessages(UPDATA_NUMBER)) {
                            mHandler.removeMessages(UPDATA_NUMBER);
                        }
                        if (mHandler.hasMessages(CHANGE_CHANNEL)) {
                            mHandler.removeMessages(CHANGE_CHANNEL);
                        }
                        MainChanel.Lives lives = liveList.get(index);
                        int indexOf = sortList.indexOf(lives);
                        indexOf += 1;
                        if (indexOf >= liveList.size()) {
                            indexOf = 0;
                        }
                        MainChanel.Lives newLives = sortList.get(indexOf);
                        // index is translated back to the channel's position in liveList, the
                        // order CHANGE_CHANNEL reads.
                        index = liveList.indexOf(newLives);
                        Log.d("tag", "----DOWN--->" + newLives.getName());
                        sourcesList = newLives.getSources();

                        number = newLives.getNumber();
                        live_number.setText("" + newLives.getNumber());
                        live_number.setVisibility(View.VISIBLE);
                        Log.d("Player", event.getAction() + " Current_Type " + Current_Type + " index:" + index + " liveList.size():" + newLives.getName());
                        // Clears every pending message, including the auto-hide and position
                        // refresh, then posts the badge hide and the channel change with a 500 ms
                        // delay.
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(UPDATA_NUMBER, 3000);
                        mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL, 500);
                    }
                }
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_DOWN || keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN)
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            Log.d("Player", event.getAction() + " Current_Type " + Current_Type + " index:" + index + " liveList.size():" + liveList.size());
            if (Current_Type == LIVE_TYPE) {
                // Moves to the previous channel by number, wrapping from the first to the last.
                // Unlike the up key, it leaves number unchanged.
                if (index >= 0) {
                    if (liveList != null) {
                        if (index < 0 || index >= liveList.size()) {
                            return true;
                        }
                        if (mHandler.hasMessages(UPDATA_NUMBER)) {
                            mHandler.removeMessages(UPDATA_NUMBER);
                        }
                        if (mHandler.hasMessages(CHANGE_CHANNEL)) {
                            mHandler.removeMessages(CHANGE_CHANNEL);
                        }
                        MainChanel.Lives lives = liveList.get(index);
                        int indexOf = sortList.indexOf(lives);
                        indexOf -= 1;
                        if (indexOf < 0) {
                            indexOf = liveList.size() - 1;
                        }
                        MainChanel.Lives newLives = sortList.get(indexOf);
                        index = liveList.indexOf(newLives);
                        Log.d("tag", "----DOWN--->" + newLives.getName());
                        sourcesList = newLives.getSources();

                        live_number.setText("" + newLives.getNumber());
                        live_number.setVisibility(View.VISIBLE);
                        Log.d("Player", event.getAction() + " Current_Type " + Current_Type + " index:" + index + " liveList.size():" + newLives.getName());
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(UPDATA_NUMBER, 3000);
                        mHandler.sendEmptyMessageDelayed(CHANGE_CHANNEL, 500);
                    }
                }
            }
            return true;
        } else if ((keyCode == KeyEvent.KEYCODE_0 ||
                keyCode == KeyEvent.KEYCODE_1 ||
                keyCode == KeyEvent.KEYCODE_2 ||
                keyCode == KeyEvent.KEYCODE_3 ||
                keyCode == KeyEvent.KEYCODE_4 ||
                keyCode == KeyEvent.KEYCODE_5 ||
                keyCode == KeyEvent.KEYCODE_6 ||
                keyCode == KeyEvent.KEYCODE_7 ||
                keyCode == KeyEvent.KEYCODE_8 ||
                keyCode == KeyEvent.KEYCODE_9) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Numeric keys only take effect for live playback.
            setNumber(keyCode);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back opens the exit dialog with the launch type as request code, and
            // onActivityResult acts on its answer. A type with no case just consumes the key.
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                Intent exit_intent = new Intent(PlayerActivity.this, ExitActivity.class);
                switch (type) {
                    case TELE_TYPE:
                        exit_intent.putExtra("playType", TELE_TYPE);
                        startActivityForResult(exit_intent, TELE_TYPE);
                        break;
                    case VOD_TYPE:
                        exit_intent.putExtra("playType", VOD_TYPE);
                        startActivityForResult(exit_intent, VOD_TYPE);
                        break;
                    case LIVE_TYPE:
                        exit_intent.putExtra("playType", LIVE_TYPE);
                        startActivityForResult(exit_intent, LIVE_TYPE);
                        break;
                    case TVOD_TYPE:
                        exit_intent.putExtra("playType", TVOD_TYPE);
                        startActivityForResult(exit_intent, TVOD_TYPE);
                        break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a channel number from typed digits and schedules TO_PLAYER: 2 s after each of the
     * first two digits, then 1 s once three digits are held. Example: typing 1, 2, 3, 4 quickly
     * shows "1", "12", "123", then "234".
     */
    private void setNumber(int keycode) {
        if (Current_Type != LIVE_TYPE) {
            return;
        }
        // Android key codes KEYCODE_0 to KEYCODE_9 run 7 to 16 in order, so subtracting KEYCODE_0
        // gives the digit; KEYCODE_5 (12) gives 5.
        int digit = keycode - KeyEvent.KEYCODE_0;
        APPLog.printDebug(numberText + " number: " + digit);
        if (mHandler.hasMessages(TO_PLAYER)) {
            mHandler.removeMessages(TO_PLAYER);
        }
        if (numberText.length() < 2) {
            numberText += digit;
            live_number.setText(numberText);
            live_number.setVisibility(View.VISIBLE);
            mHandler.sendEmptyMessageDelayed(TO_PLAYER, 2000);

        } else if (numberText.length() >= 2) {
            numberText += digit;
            // Keeps only the last three digits. Example: "123" plus 4 becomes "1234", then "234".
            numberText = numberText.substring((numberText.length() - 3));
            APPLog.printDebug(numberText + " number: " + digit);
            live_number.setText(numberText);
            live_number.setVisibility(View.VISIBLE);
            Message msg = new Message();
            msg.what = TO_PLAYER;
            mHandler.sendMessageDelayed(msg, 1000);
        }
        APPLog.printDebug(numberText + " number: " + digit);
    }

    /**
     * Tunes to the given channel's first source and saves it as the last channel. It clears the
     * old guide text, hides the seek bar and reloads guide data. The channel must have at least
     * one source.
     */
    private void playLive(MainChanel.Lives lives) {

        sourcesList = lives.getSources();
        index = liveList.indexOf(lives);
        mProgram = new Program(lives);

        playUrl = sourcesList.get(0);

        crearPlayer(playUrl);
        writeChannelId(lives.getId());
        live_play_later.setText("");
        live_current_text.setText("");
        time_play_later.setText("");
        time_current_text.setText("");
        seekLayout.setVisibility(View.INVISIBLE);
        Current_Type = LIVE_TYPE;
        mPlayerPresneter.loadVodItem(lives.getId());
    }

    /**
     * Posts one forward step 1 s from now. The key-up handler cancels it if the key is released
     * before then.
     */
    public void setAddDuration() {
        mHandler.sendEmptyMessageDelayed(SET_ADD_DURATION, 1000);
    }

    /**
     * Posts one backward step 1 s from now, cancelled in the same way on key-up.
     */
    public void setReduceDuration() {
        mHandler.sendEmptyMessageDelayed(SET_REDUCE_DURATION, 1000);
    }

    /**
     * 用于接收返回值刷新剧集和控制的
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelling the exit from a film records it in RecodeCollect, found by name with type 0.
        // An existing row gets a new time and position; otherwise a full row is inserted. Then the
        // player is released and the activity closes.
        if (resultCode == CANCLE_TYPE && requestCode == VOD_TYPE) {
            if (mVideoView != null) {
                ProgramBean.DataBean.ListBean listBean = detailsBean.getList().get(0);
                String sql = "name=? and type=0";
                String[] args = new String[]{String.valueOf(listBean.getVod_name())};
                Cursor cursor = readDatabase.query("RecodeCollect", null,
                        sql, args, null, null, null);
                Boolean isCollect = cursor.moveToFirst();
                cursor.close();
                if (isCollect) {//要收藏的已经收藏过
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("collect_time", System.currentTimeMillis());
                    contentValues.put("play_time", mVideoView.getCurrentPosition());
                    writeDatabase.update("RecodeCollect", contentValues, sql, args);
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("pic_url", listBean.getVod_pic());
                    contentValues.put("name", listBean.getVod_name());
                    contentValues.put("actor", listBean.getVod_actor());
                    contentValues.put("type", 0);
                    contentValues.put("collect_time", System.currentTimeMillis());
                    contentValues.put("movie_id", listBean.getVod_id());
                    contentValues.put("movie_type", type);
                    contentValues.put("play_time", mVideoView.getCurrentPosition());
                    Log.i("legendki", "onClick: " + contentValues);
                    writeDatabase.insert("RecodeCollect", null, contentValues);
                }
                mVideoView.release();
                mVideoView = null;
            }
            finish();
        } else if (resultCode == CANCLE_TYPE && requestCode == TELE_TYPE) {
            ProgramBean.DataBean.ListBean listBean = detailsBean.getList().get(0);
            String sql = "name=? and type=0";
            String[] args = new String[]{String.valueOf(listBean.getVod_name())};
            Cursor cursor = readDatabase.query("RecodeCollect", null,
                    sql, args, null, null, null);
            Boolean isCollect = cursor.moveToFirst();
            cursor.close();
            if (isCollect) {//要收藏的已经收藏过
                ContentValues contentValues = new ContentValues();
                contentValues.put("collect_time", System.currentTimeMillis());
                contentValues.put("play_time", mVideoView.getCurrentPosition());
                contentValues.put("sitcom_index", currentPosition);
                writeDatabase.update("RecodeCollect", contentValues, sql, args);
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put("pic_url", listBean.getVod_pic());
                contentValues.put("name", listBean.getVod_name());
                contentValues.put("actor", listBean.getVod_actor());
                contentValues.put("type", 0);
                contentValues.put("collect_time", System.currentTimeMillis());
                contentValues.put("movie_id", listBean.getVod_id());
                contentValues.put("movie_type", type);
                contentValues.put("play_time", mVideoView.getCurrentPosition());
                contentValues.put("sitcom_index", currentPosition);
                Log.i("legendki", "onClick: " + contentValues);
                writeDatabase.insert("RecodeCollect", null, contentValues);
            }

            if (mVideoView != null) {
                mVideoView.release();
                mVideoView = null;
            }
            finish();
        } else if (resultCode == NEXT_TYPE && requestCode == TELE_TYPE) {
            play_time = 0;
            currentPosition += 1;
            String sitName = indexPrograms.size() > currentPosition ? indexPrograms.get(currentPosition).getName() : null;
            addSitcomIndex(sitName);

            if (indexPrograms.size() > currentPosition) {
                playUrl = indexPrograms.get(currentPosition).getUrl();
                PlayerActivity.this.crearPlayer(playUrl);
                pause_layout.setVisibility(View.GONE);
            } else {
                currentPosition -= 1;
                Toast.makeText(PlayerActivity.this, "已经是最后一集了", Toast.LENGTH_SHORT).show();
            }
        } else if (resultCode == CANCLE_TYPE && requestCode == LIVE_TYPE) {
            if (mVideoView != null) {
                mVideoView.release();
                mVideoView = null;
            }
            finish();
        } else if (resultCode == CANCLE_TYPE && requestCode == TVOD_TYPE) {
            if (mVideoView != null) {
                mVideoView.release();
                mVideoView = null;
            }
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Re-reads the watched list for movieName and appends sitName if it is missing. Only an
     * existing row is updated; none is inserted. Example: stored "E1,E2," splits into E1 and E2,
     * and adding E3 writes "E1,E2,E3,".
     */
    private void addSitcomIndex(String sitName) {
        Cursor cursor = readInstance.query("SitcomIndex",
                null, "name=?", new String[]{String.valueOf(movieName)}, null, null, null);
        if (cursor.moveToFirst()) {
            String sitcom_index = cursor.getString(cursor.getColumnIndex("sitcom_index"));
            sitcomIndexs = sitcom_index.split(",");
        }
        cursor.close();
        String sitcomIndex = null;
        if (sitName != null && sitcomIndexs != null && !Arrays.asList(sitcomIndexs).contains(sitName)) {
            sitcomIndex = "";
            for (int i = 0; i < sitcomIndexs.length; i++) {
                sitcomIndex += sitcomIndexs[i] + ",";
            }
            sitcomIndex += sitName + ",";
            ContentValues contentValues = new ContentValues();
            contentValues.put("name", movieName);
            contentValues.put("sitcom_index", sitcomIndex);
            writeInstance.update("SitcomIndex", contentValues,
                    "name=?", new String[]{String.valueOf(movieName)});
        }
    }

    /**
     * Stores the last channel id under "id" in the "channel" preferences. commit writes
     * synchronously on the calling thread.
     */
    public void writeChannelId(int id) {
        SharedPreferences.Editor edit = sharePreferences.edit();
        edit.putInt("id", id);
        edit.commit();
    }

    @Override
    protected void onStop() {
        // The player is paused here, started again in onRestart and released in onDestroy.
        if (mVideoView != null) {
            mVideoView.pause();
        }
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // A pause the user chose (pause_layout shown) stays.
        if (mVideoView != null && pause_layout.getVisibility() != View.VISIBLE) {
            mVideoView.start();
        }
    }

    /**
     * Releases the player if it is still held, and unregisters both receivers added in initData.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mVideoView != null) {
            mVideoView.pause();
            mVideoView.release();
            mVideoView = null;
        }
        unregisterReceiver(receiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Handles the global "PlayerActivity" broadcast. Only during live playback, and only when its
     * "type" extra is COLLECTION, the current channel mProgram is saved through
     * CacheDataPresenter. The inner type is the broadcast's extra and hides the activity's field.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (type == LIVE_TYPE) {
                if (intent != null) {
                    int type = intent.getIntExtra("type", 0);
                    if (type == COLLECTION) {
                        CacheDataPresenter.getPresenter(PlayerActivity.this).saveLiveProgram(mProgram);
                    }
                }
            }
        }
    };

}
