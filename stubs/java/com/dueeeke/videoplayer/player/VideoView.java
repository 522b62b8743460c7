/*
 * Stand-in for the unserved DKVideoPlayer library (com.dueeeke.videoplayer): the video view. It
 * renders no media. It keeps the URL, walks the play states (preparing, prepared, playing, paused,
 * completed, error), keeps a position that seekTo sets and that the SystemClock.uptimeMillis clock
 * advances while playing, and completes when the position reaches DURATION_MS. Every state change
 * reaches the listeners on the main thread.
 */
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class VideoView extends FrameLayout {

    /** Length reported for every URL, in ms, since there is no media to measure. */
    public static final long DURATION_MS = 2 * 60 * 1000L;
    /** Frame size reported for every URL. */
    public static final int VIDEO_WIDTH = 1920;
    public static final int VIDEO_HEIGHT = 1080;

    /**
     * The library's buffering and start-abort states are absent, so this view never reports them.
     */
    public static final int STATE_ERROR = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_PREPARING = 1;
    public static final int STATE_PREPARED = 2;
    public static final int STATE_PLAYING = 3;
    public static final int STATE_PAUSED = 4;
    public static final int STATE_PLAYBACK_COMPLETED = 5;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<OnStateChangeListener> mListeners = new ArrayList<>();

    private String mUrl;
    private int mState = STATE_IDLE;
    /** Position at mPlayingSince while playing, the position itself otherwise. */
    private long mPosition;
    private long mPlayingSince;
    /** Raised by release() so that work posted before it does nothing. */
    private int mGeneration;
    private View mController;

    private final Runnable mCompletion = new Runnable() {
        @Override
        public void run() {
            if (mState != STATE_PLAYING) {
                return;
            }
            long left = DURATION_MS - getCurrentPosition();
            if (left > 0) {
                mHandler.postDelayed(this, left);
                return;
            }
            mPosition = DURATION_MS;
            setState(STATE_PLAYBACK_COMPLETED);
        }
    };

    public VideoView(Context context) {
        super(context);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    /** Replaces the controller shown over the video. */
    public void setVideoController(View controller) {
        if (mController != null) {
            removeView(mController);
        }
        mController = controller;
        if (controller != null) {
            addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void addOnStateChangeListener(OnStateChangeListener listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void start() {
        switch (mState) {
            case STATE_IDLE:
            case STATE_ERROR:
            case STATE_PLAYBACK_COMPLETED:
                if (TextUtils.isEmpty(mUrl)) {
                    setState(STATE_ERROR);
                    return;
                }
                if (mState == STATE_PLAYBACK_COMPLETED) {
                    mPosition = 0;
                }
                setState(STATE_PREPARING);
                final int generation = mGeneration;
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != mGeneration || mState != STATE_PREPARING) {
                            return;
                        }
                        setState(STATE_PREPARED);
                        // A listener may already have started playback.
                        if (generation == mGeneration && mState == STATE_PREPARED) {
                            startPlaying();
                        }
                    }
                });
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                startPlaying();
                break;
            default:
                break;
        }
    }

    public void pause() {
        if (mState == STATE_PLAYING) {
            mPosition = getCurrentPosition();
            mHandler.removeCallbacks(mCompletion);
            setState(STATE_PAUSED);
        }
    }

    /** Stops playback and forgets the position; the view can be given a URL and started again. */
    public void release() {
        mGeneration++;
        mHandler.removeCallbacksAndMessages(null);
        mPosition = 0;
        if (mState != STATE_IDLE) {
            setState(STATE_IDLE);
        }
    }

    /**
     * The position is stored in any state here, unlike the library's seekTo, which does nothing
     * outside its playback states, such as idle, preparing or error.
     */
    public void seekTo(long pos) {
        long duration = getDuration();
        if (pos < 0) {
            pos = 0;
        }
        if (duration > 0 && pos > duration) {
            pos = duration;
        }
        mPosition = pos;
        if (mState == STATE_PLAYING) {
            mPlayingSince = SystemClock.uptimeMillis();
            scheduleCompletion();
        }
    }

    public long getCurrentPosition() {
        if (mState != STATE_PLAYING) {
            return mPosition;
        }
        long position = mPosition + SystemClock.uptimeMillis() - mPlayingSince;
        return Math.min(position, DURATION_MS);
    }

    /** DURATION_MS once prepared, 0 before. */
    public long getDuration() {
        switch (mState) {
            case STATE_PREPARED:
            case STATE_PLAYING:
            case STATE_PAUSED:
            case STATE_PLAYBACK_COMPLETED:
                return DURATION_MS;
            default:
                return 0;
        }
    }

    public int[] getVideoSize() {
        return new int[]{VIDEO_WIDTH, VIDEO_HEIGHT};
    }

    public boolean isPlaying() {
        return mState == STATE_PLAYING;
    }

    private void startPlaying() {
        mPlayingSince = SystemClock.uptimeMillis();
        setState(STATE_PLAYING);
        if (mState == STATE_PLAYING) {
            scheduleCompletion();
        }
    }

    private void scheduleCompletion() {
        mHandler.removeCallbacks(mCompletion);
        mHandler.postDelayed(mCompletion, Math.max(0, DURATION_MS - getCurrentPosition()));
    }

    /**
     * Only listeners hear each state here, while the library's VideoView also passes it to its
     * video controller; this view never calls onPlayerStateChanged.
     */
    private void setState(int state) {
        mState = state;
        // A copy, because a listener may add listeners or restart the player while it is told.
        for (OnStateChangeListener listener : new ArrayList<>(mListeners)) {
            listener.onPlayStateChanged(state);
        }
    }

    public interface OnStateChangeListener {
        void onPlayerStateChanged(int playerState);

        void onPlayStateChanged(int playState);
    }

    public static class SimpleOnStateChangeListener implements OnStateChangeListener {
        @Override
        public void onPlayerStateChanged(int playerState) {
        }

        @Override
        public void onPlayStateChanged(int playState) {
        }
    }
}
