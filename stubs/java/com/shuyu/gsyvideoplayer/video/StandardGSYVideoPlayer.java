package com.shuyu.gsyvideoplayer.video;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvira.app.R;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.listener.GSYVideoProgressListener;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

import java.util.Locale;

/**
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (a video renderer, not rebuilt here): it
 * decodes and shows no picture. It keeps the address, title, position, speed and state the app
 * sets, inflates getLayoutId() and binds GSY's standard ids there when present (start, back,
 * title, progress, current, total, layout_top, layout_bottom, loading), and runs playback as a
 * clock on the main looper: startPlayLogic -> onStartPrepared, then onPrepared and playing (or
 * onPlayError for an address without a scheme); each second the position advances by the speed
 * and the progress listener hears it; at getDuration() (0 = unknown: no end) onAutoComplete. With
 * setIsTouchWiget(true) a sideways drag on the player seeks, showing getProgressDialogLayoutId()
 * (tv_current, tv_duration, duration_progressbar) in the dialog colours when they are set (not 0).
 */
public class StandardGSYVideoPlayer extends FrameLayout
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, GSYMediaPlayerListener {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected int mDialogProgressHighLightColor;
    protected int mDialogProgressNormalColor;
    protected int mSeekTimePosition;
    protected int mDownPosition;
    protected float mDownX;
    protected boolean mChangePosition;
    protected Dialog mProgressDialog;
    protected int mCurrentPosition;
    protected int mDismissControlTime = 2500;
    protected long mSeekOnStart = -1;
    protected float mSpeed = 1;
    protected boolean mIsTouchWiget;
    protected boolean mTouchingProgressBar;
    protected String mUrl;
    protected String mTitle;
    protected View mStartButton;
    protected View mTopContainer;
    protected View mBottomContainer;
    protected View mLoadingProgressBar;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected TextView mCurrentTimeTextView;
    protected TextView mTotalTimeTextView;
    protected SeekBar mProgressBar;
    protected VideoAllCallBack mVideoAllCallBack;
    protected GSYVideoProgressListener mGSYVideoProgressListener;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTick = this::tick;
    private final Runnable mDismiss = this::hideAllWidget;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        View.inflate(context, getLayoutId(), this);
        mStartButton = findViewById(R.id.start);
        mBackButton = findViewById(R.id.back);
        mTitleTextView = findViewById(R.id.title);
        mProgressBar = findViewById(R.id.progress);
        mCurrentTimeTextView = findViewById(R.id.current);
        mTotalTimeTextView = findViewById(R.id.total);
        mTopContainer = findViewById(R.id.layout_top);
        mBottomContainer = findViewById(R.id.layout_bottom);
        mLoadingProgressBar = findViewById(R.id.loading);
        if (mStartButton != null) mStartButton.setOnClickListener(this);
        if (mProgressBar != null) mProgressBar.setOnSeekBarChangeListener(this);
        setOnClickListener(this);
    }

    public int getLayoutId() {
        return R.layout.video_layout_standard;
    }

    /** GSY's own seek dialog is not here: the app's one stands in by default. */
    protected int getProgressDialogLayoutId() {
        return R.layout.layout_video_dialog_progress;
    }

    /** The media's length in ms; the stand-in opens no media, so it is unknown (0). */
    public int getDuration() {
        return 0;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        mHandler.removeCallbacksAndMessages(null);
        mUrl = url;
        mTitle = title;
        mCurrentPosition = 0;
        if (mTitleTextView != null) mTitleTextView.setText(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        mHandler.removeCallbacksAndMessages(null);
        GSYMediaPlayerListener playing = GSYVideoManager.instance().listener();
        if (playing != null && playing != this) playing.onCompletion();
        GSYVideoManager.instance().setListener(this);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_PREPAREING);
        mHandler.post(this::prepared);
    }

    private void prepared() {
        // Only a missing scheme counts as an error here; the stub opens nothing, so a well-formed
        // but unreachable address still goes on to playing, where the library's player would fail
        // and report onPlayError.
        if (mUrl == null || Uri.parse(mUrl).getScheme() == null) {
            setStateAndUi(CURRENT_STATE_ERROR);
            if (mVideoAllCallBack != null) mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
            return;
        }
        if (mSeekOnStart > 0) mCurrentPosition = (int) mSeekOnStart;
        mSeekOnStart = -1;
        if (mVideoAllCallBack != null) mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    private void tick() {
        int duration = getDuration();
        // The position is a clock, not read from the media as in GSYVideoPlayer: each tick adds
        // 1000 × speed, so at speed 1.5 it grows by 1500 ms a second.
        mCurrentPosition += (int) (1000 * mSpeed);
        // getDuration gives 0 in this stub, so ended stays false, progress stays 0 and the clock
        // runs on until the state changes.
        boolean ended = duration > 0 && mCurrentPosition >= duration;
        if (ended) mCurrentPosition = duration;
        else mHandler.postDelayed(mTick, 1000);
        int progress = duration > 0 ? (int) (mCurrentPosition * 100L / duration) : 0;
        setProgressAndTime(progress, 0, mCurrentPosition, duration, false);
        if (mGSYVideoProgressListener != null) {
            mGSYVideoProgressListener.onProgress(progress, 0, mCurrentPosition, duration);
        }
        if (ended && mCurrentState == CURRENT_STATE_PLAYING) onAutoCompletion();
    }

    /** Sets the state; the clock runs while it is playing. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        mHandler.removeCallbacks(mTick);
        if (state == CURRENT_STATE_PLAYING) mHandler.postDelayed(mTick, 1000);
        show(mLoadingProgressBar, state == CURRENT_STATE_PREPAREING);
    }

    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
    }

    /** Released by GSYVideoManager: stops and goes back to the first state. */
    @Override
    public void onCompletion() {
        mHandler.removeCallbacksAndMessages(null);
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public void onVideoPause() {
        if (mCurrentState == CURRENT_STATE_PLAYING) setStateAndUi(CURRENT_STATE_PAUSE);
    }

    public void onVideoResume() {
        if (mCurrentState == CURRENT_STATE_PAUSE) setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void seekTo(long position) {
        // This only moves the clock's position, unlike the library, which seeks the media player;
        // the next tick counts on from here.
        mCurrentPosition = (int) position;
    }

    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    protected void clickStartIcon() {
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            onVideoPause();
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickStop(mUrl, mTitle, this);
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            onVideoResume();
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickResume(mUrl, mTitle, this);
        } else {
            if (mVideoAllCallBack != null && mCurrentState == CURRENT_STATE_ERROR) {
                mVideoAllCallBack.onClickStartError(mUrl, mTitle, this);
            } else if (mVideoAllCallBack != null) {
                mVideoAllCallBack.onClickStartIcon(mUrl, mTitle, this);
            }
            startPlayLogic();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == mStartButton) clickStartIcon();
        else if (v == this) onClickUiToggle(null);
    }

    /** A tap on the player: shows the controls for the dismiss time, or hides them. */
    protected void onClickUiToggle(MotionEvent e) {
        mHandler.removeCallbacks(mDismiss);
        if (mBottomContainer != null && mBottomContainer.getVisibility() == VISIBLE) {
            hideAllWidget();
        } else {
            show(mTopContainer, true);
            show(mBottomContainer, true);
            show(mStartButton, true);
            mHandler.postDelayed(mDismiss, mDismissControlTime);
        }
    }

    protected void hideAllWidget() {
        show(mTopContainer, false);
        show(mBottomContainer, false);
        show(mStartButton, false);
    }

    protected void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        if (mProgressBar != null && !mTouchingProgressBar) mProgressBar.setProgress(progress);
        if (mCurrentTimeTextView != null) mCurrentTimeTextView.setText(time(currentTime));
        if (mTotalTimeTextView != null) mTotalTimeTextView.setText(time(totalTime));
    }

    /** A sideways drag on the player (setIsTouchWiget) moves the seek position; the lift seeks there. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With getDuration at 0 in this stub, the drag branch below never runs, so drag seeking
        // stays off unless a subclass returns a length.
        int duration = getDuration();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownPosition = mCurrentPosition;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && mIsTouchWiget && duration > 0
                && (mChangePosition || Math.abs(event.getX() - mDownX) > getWidth() / 20f)) {
            mChangePosition = true;
            float deltaX = event.getX() - mDownX;
            mSeekTimePosition = Math.max(0, Math.min(duration, mDownPosition + (int) (deltaX * duration / Math.max(1, getWidth()))));
            showProgressDialog(deltaX, time(mSeekTimePosition), mSeekTimePosition, time(duration), duration);
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && mChangePosition) {
            touchSurfaceUp();
            event.setAction(MotionEvent.ACTION_CANCEL);
        }
        return super.onTouchEvent(event);
    }

    protected void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(getContext());
            mProgressDialog.setContentView(getProgressDialogLayoutId());
            if (mDialogProgressHighLightColor != 0) dialogText(R.id.tv_current).setTextColor(mDialogProgressHighLightColor);
            if (mDialogProgressNormalColor != 0) dialogText(R.id.tv_duration).setTextColor(mDialogProgressNormalColor);
        }
        dialogText(R.id.tv_current).setText(seekTime);
        dialogText(R.id.tv_duration).setText(" / " + totalTime);
        ((ProgressBar) mProgressDialog.findViewById(R.id.duration_progressbar)).setProgress(seekTimePosition * 100 / totalTimeDuration);
        mProgressDialog.show();
    }

    private TextView dialogText(int id) {
        return mProgressDialog.findViewById(id);
    }

    /** The end of a drag on the player: seeks to the dragged position. */
    protected void touchSurfaceUp() {
        if (mProgressDialog != null) mProgressDialog.dismiss();
        if (mChangePosition) seekTo(mSeekTimePosition);
        mChangePosition = false;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        // Likewise a seek-bar drag moves the position only when a subclass gives a length; with 0
        // the drag is dropped and playback goes on from where it was.
        if ((mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE) && getDuration() > 0) {
            mCurrentPosition = seekBar.getProgress() * getDuration() / 100;
            if (mVideoAllCallBack != null) mVideoAllCallBack.onClickSeekbar(mUrl, mTitle, this);
        }
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    /** The stand-in has no bottom progress bar to draw. */
    public void setBottomProgressBarDrawable(Drawable drawable) {
    }

    public void setDismissControlTime(int dismissControlTime) {
        mDismissControlTime = dismissControlTime;
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    public void setGSYVideoProgressListener(GSYVideoProgressListener listener) {
        mGSYVideoProgressListener = listener;
    }

    private static void show(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? VISIBLE : INVISIBLE);
    }

    private static String time(int ms) {
        // Unlike GSY's time formatting, which adds an hours field past an hour, minutes run on
        // here: 3,723,000 ms gives 62:03.
        return String.format(Locale.US, "%02d:%02d", ms / 60000, ms / 1000 % 60);
    }
}
