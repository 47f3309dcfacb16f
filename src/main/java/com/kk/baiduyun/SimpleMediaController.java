/*
 * Shows and drives a BDCloudVideoView's playback. The play button toggles between pause and start,
 * dragging the seek bar seeks in milliseconds, and a runnable on the main-thread handler refreshes
 * position, duration and bar once a second while the video plays. changeState sets the button
 * image and restarts that refresh loop, so it has to be called whenever the player's state
 * changes. setMediaPlayerControl calls it once when the player is attached.
 */
package com.kk.baiduyun;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kk.modmodo.R;

import java.util.Locale;

/**
 * The control bar of a BDCloudVideoView: play/pause, the position, a seek bar that also shows how
 * much is buffered, and the duration.
 */
public class SimpleMediaController extends LinearLayout {

    private BDCloudVideoView mPlayer;
    private ImageButton mPlayButton;
    private TextView mPositionView;
    private TextView mDurationView;
    private SeekBar mSeekBar;
    /**
     * Tied to the main looper, so the refresh runs on the UI thread even when posted from
     * elsewhere.
     */
    private Handler mMainThreadHandler = new Handler(Looper.getMainLooper());

    /**
     * Moves the seek bar once a second while the video plays.
     */
    private Runnable mProgressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // One update always runs, but the loop continues only while playing. After a pause it
            // therefore stops once it has shown the paused position.
            if (mPlayer != null && mPlayer.isPlaying()) {
                mMainThreadHandler.postDelayed(this, 1000);
            }
        }
    };

    public SimpleMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // The layout is inflated into this view itself, which is why the children are found on
        // this.
        LayoutInflater.from(context).inflate(R.layout.simple_media_controller, this);
        mPlayButton = (ImageButton) findViewById(R.id.ibtn_media_play);
        mPositionView = (TextView) findViewById(R.id.tv_media_position);
        mDurationView = (TextView) findViewById(R.id.tv_media_duration);
        mSeekBar = (SeekBar) findViewById(R.id.sb_media_progress);
        mPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a player is attached. A start made before the video is
                // prepared is deferred by the player.
                if (mPlayer == null) return;
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek, because the setProgress call in updateProgress also
                // arrives here and must not seek back. Progress is in milliseconds, since the
                // bar's max is the duration.
                if (fromUser && mPlayer != null) {
                    mPlayer.seekTo(progress);
                    mPositionView.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    public void setMediaPlayerControl(BDCloudVideoView player) {
        mPlayer = player;
        changeState();
    }

    /**
     * Follows the player's state: the play button shows what a tap will do, and the seek bar
     * moves only while playing.
     */
    public void changeState() {
        boolean playing = mPlayer != null && mPlayer.isPlaying();
        mPlayButton.setBackgroundResource(playing ? R.drawable.btn_media_pause : R.drawable.btn_media_play);
        // Removing the runnable first keeps a single refresh chain, even when several state
        // changes arrive close together.
        mMainThreadHandler.removeCallbacks(mProgressRunnable);
        mMainThreadHandler.post(mProgressRunnable);
    }

    /**
     * @param cachedMillis how far the video is buffered, in milliseconds
     */
    public void onTotalCacheUpdate(long cachedMillis) {
        // Uses the same scale as the bar's max, the duration in milliseconds.
        mSeekBar.setSecondaryProgress((int) cachedMillis);
    }

    public Handler getMainThreadHandler() {
        return mMainThreadHandler;
    }

    public void show() {
        setVisibility(VISIBLE);
        updateProgress();
    }

    public void hide() {
        setVisibility(GONE);
    }

    private void updateProgress() {
        if (mPlayer == null) return;
        int duration = mPlayer.getDuration();
        int position = mPlayer.getCurrentPosition();
        // The max is reset on every update because the duration reads 0 until the video is
        // prepared.
        mSeekBar.setMax(duration);
        mSeekBar.setProgress(position);
        mPositionView.setText(formatTime(position));
        mDurationView.setText(formatTime(duration));
    }

    private static String formatTime(int millis) {
        // Whole minutes and seconds, with the remaining milliseconds dropped: 75,500 ms gives
        // 01:15. Past 99 minutes the minutes take more digits, so 6,000,000 ms gives 100:00.
        int seconds = millis / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
