/*
 * Extends the GSY standard player with its own control layout, a play/pause button, a panel of
 * four playback speeds and seek behavior tied to an attached OnPlayVideoData record. init binds
 * the layout's views and click listeners. onClick routes taps to play/pause, to opening the speed
 * panel, or to selectSpeed, and hiding the controls also hides the speed panel. When the record
 * has an empty media URL, getDuration reports the record's duration, converted from seconds to
 * milliseconds, instead of the player's. Every state change passes through setStateAndUi, which
 * refreshes the play/pause icon.
 */
package com.norvira.app.ui.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norvira.app.R;
import com.norvira.app.bean.OnPlayVideoData;
import g.q.a.g.LogUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import com.bumptech.glide.Glide;

/**
 * 自定义播放器控件
 */
public class MxVideoPlayer extends StandardGSYVideoPlayer {

    public ImageView playPauseButton;
    public LinearLayout speedLayout;
    public TextView speed08Text;
    public TextView speed10Text;
    public TextView speed125Text;
    public TextView speed15Text;


    public float playSpeed = 1.0f;
    public OnPlayVideoData videoData;
    /**
     * Read only by the completion log in this class.
     */
    public int lastPosition;



    public MxVideoPlayer(Context context) {
        super(context);
    }

    public MxVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_video_control;
    }

    @Override
    public int getDuration() {
        // Example: a record with no URL and a duration of 90 gives 90000 ms; with a URL, or with
        // no record set, the player's own duration is used.
        return videoData!=null&& TextUtils.isEmpty(videoData.getVscMediaUrl())?videoData.getVscMediaDuration()*1000:super.getDuration();
    }

    @Override
    public int getProgressDialogLayoutId() {
        return R.layout.layout_video_dialog_progress;
    }

    @Override
    public void init(Context context) {
        super.init(context);
        // Each id is looked up in the control layout; a missing id leaves its field null, and the
        // setOnClickListener calls below would throw.
        playPauseButton = findViewById(R.id.play_pause);
        speedLayout = findViewById(R.id.ll_speed);
        TextView speedTextView = findViewById(R.id.tv_speed);
        speed08Text = findViewById(R.id.tv_speed08);
        speed10Text = findViewById(R.id.tv_speed10);
        speed125Text = findViewById(R.id.tv_speed125);
        speed15Text = findViewById(R.id.tv_speed150);
        ImageView loadingImageView = findViewById(R.id.loading);
        // Glide loads the loading animation drawable into the loading indicator.
        Glide.with(context).load(R.drawable.video_loading).into(loadingImageView);
        playPauseButton.setOnClickListener(this);
        speedTextView.setOnClickListener(this);
        speed08Text.setOnClickListener(this);
        speed10Text.setOnClickListener(this);
        speed125Text.setOnClickListener(this);
        speed15Text.setOnClickListener(this);
        // Both dialog progress colors are white, so the seek dialog's progress draws in one color.
        mDialogProgressHighLightColor = getResources().getColor(R.color.white);
        mDialogProgressNormalColor = getResources().getColor(R.color.white);

    }

    @Override
    public void onAutoCompletion() {
        LogUtils.log("onAutoCompletion ----"+lastPosition);
        super.onAutoCompletion();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        LogUtils.log("progress="+progress+"   fromUser="+fromUser+"    mCurrentState="+mCurrentState);
        // Non-short-circuit | and & evaluate every operand; the seek only happens for user drags
        // while paused or completed.
        if ((mCurrentState == CURRENT_STATE_PAUSE | mCurrentState == CURRENT_STATE_AUTO_COMPLETE)  &fromUser & videoData != null) {
            // Progress is a percentage of the record's duration: 50 of 120 s gives 60000 ms.
            int time = (int) (progress / 100f * videoData.getVscMediaDuration() * 1000f);
            // A drag to 100 sets no start position.
            if (progress<=99) setSeekOnStart(time);
            LogUtils.log("time="+time+"   progress="+progress);
        }
    }


    @Override
    public void onClick(View v) {
        // The superclass handles its own controls first; the ids below are this layout's extra
        // views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.play_pause:
                clickStartIcon();
                break;
            case R.id.tv_speed:
                // hideAllWidget also hides the speed panel, so the panel is made visible only
                // after that call.
                hideAllWidget();
                speedLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_speed08:
                selectSpeed(0.8f);
                break;
            case R.id.tv_speed10:
                selectSpeed(1f);
                break;
            case R.id.tv_speed125:
                selectSpeed(1.25f);
                break;
            case R.id.tv_speed150:
                selectSpeed(1.5f);
                break;
            default:

                break;
        }
    }

    @Override
    public void onClickUiToggle(MotionEvent e) {
        LogUtils.log("onClickUiToggle");
        // A tap while the speed panel is open only closes the panel instead of toggling the
        // controls.
        if (speedLayout.getVisibility()==View.VISIBLE){
            speedLayout.setVisibility(View.INVISIBLE);
        }else {
            super.onClickUiToggle(e);
        }
    }


    /**
     * All four labels are reset to white, then the one matching the speed turns yellow; any speed
     * other than 0.8, 1.25 or 1.5 highlights the 1.0 label. The float == comparisons match because
     * every caller here passes the same literals.
     */
    public final void selectSpeed(float speed) {
        hideAllWidget();
        speedLayout.setVisibility(View.INVISIBLE);
        playSpeed = speed;
        setSpeed(speed);
        speed08Text.setTextColor(getContext().getResources().getColor(R.color.white));
        speed125Text.setTextColor(getContext().getResources().getColor(R.color.white));
        speed15Text.setTextColor(getContext().getResources().getColor(R.color.white));
        speed10Text.setTextColor(getContext().getResources().getColor(R.color.white));
        (playSpeed == 0.8f ? speed08Text : playSpeed == 1.25f ? speed125Text :
                playSpeed == 1.5f ? speed15Text : speed10Text)
                .setTextColor(getContext().getResources().getColor(R.color.yellow));
        // Once playback has completed, the controls are toggled back after the panel closes.
        if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            onClickUiToggle(null);
        }
    }

    /**
     * The same test that getDuration uses to switch to the record's duration.
     */
    public final boolean isMissingVideoUrl() {
        return videoData != null && TextUtils.isEmpty(videoData.getVscMediaUrl());
    }

    /**
     * Stored only; getDuration, onProgressChanged and isMissingVideoUrl read it later.
     */
    public void setData(OnPlayVideoData data) {
        videoData = data;
    }

    // 开始、暂停按钮状态更新
    public final void updatePlayPauseIcon() {
        // Only the preparing and playing states show the pause icon; every other state shows play.
        if (mCurrentState != CURRENT_STATE_PLAYING && mCurrentState != CURRENT_STATE_PREPAREING) {
            playPauseButton.setImageResource(R.drawable.play);
        } else {
            playPauseButton.setImageResource(R.drawable.pause);
        }
    }

    @Override
    public void setStateAndUi(int state) {
        // The icon is refreshed after the superclass call, so updatePlayPauseIcon reads the state
        // as the superclass left it.
        super.setStateAndUi(state);
        LogUtils.log("播放状态变化="+state);
        updatePlayPauseIcon();
    }

    @Override
    public void hideAllWidget() {
        super.hideAllWidget();
        speedLayout.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setProgressAndTime(int progress, int secProgress, int currentTime, int totalTime, boolean forceChange) {
        super.setProgressAndTime(progress, secProgress, currentTime, totalTime,forceChange);
    }

    @Override
    public void showProgressDialog(float deltaX, String seekTime, int seekTimePosition, String totalTime, int totalTimeDuration) {
        super.showProgressDialog(deltaX, seekTime, seekTimePosition, totalTime, totalTimeDuration);
        int duration = getDuration();
        // The bar position is the seek position as a percentage of getDuration, with a zero
        // duration replaced by 1 to avoid dividing by zero. Example: seeking to 30000 of 120000 ms
        // gives 25.
        mProgressBar.setProgress(mSeekTimePosition*100/(duration==0?1:duration));
        mCurrentTimeTextView.setText(seekTime);
    }

    @Override
    public void touchSurfaceUp() {
        super.touchSurfaceUp();
        LogUtils.log("touchSurfaceUp");
    }

    @Override
    public void setIsTouchWiget(boolean isTouchWiget) {
        super.setIsTouchWiget(isTouchWiget);
    }
}
