/*
 * Plays one video at a time through an android.media.MediaPlayer drawn on a child SurfaceView, and
 * tracks its own PlayerState. setVideoPath builds a new player, wires its callbacks to the
 * registered listeners (each handed mIMediaPlayer) and prepares asynchronously. start, seekTo and
 * the time getters act only in a playback state: prepared, playing, paused or completed. Every
 * state change passes through setState to the OnPlayerStateListener. The surface may appear before
 * or after the player, so surfaceCreated and setVideoPath each attach whichever already exists.
 */
package com.kk.baiduyun;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.cloud.media.player.IMediaPlayer;
import com.kk.utils.Logger;

/**
 * A video view that plays a file or URL through android.media.MediaPlayer and reports to the
 * listeners of the Baidu player interface. Its state changes and taps go to the
 * OnPlayerStateListener.
 */
public class BDCloudVideoView extends FrameLayout {

    public enum PlayerState {
        STATE_ERROR, STATE_IDLE, STATE_PREPARING, STATE_PREPARED, STATE_PLAYING, STATE_PAUSED,
        STATE_PLAYBACK_COMPLETED
    }

    public interface OnPlayerStateListener {
        void onPlayerStateChanged(PlayerState playerState);

        /**
         * A tap on the video.
         */
        void onClickEmptyArea(View v);
    }

    /**
     * The access key of the Baidu cloud account the videos belong to. MediaPlayer plays them
     * without it, so it is only kept.
     */
    private static String sAK;

    /**
     * What the listeners are handed as the player.
     */
    private final IMediaPlayer mIMediaPlayer = new IMediaPlayer() {
    };
    private MediaPlayer mMediaPlayer;
    /**
     * The current surface; null before it is created and after it is destroyed.
     */
    private SurfaceHolder mSurfaceHolder;
    private PlayerState mState = PlayerState.STATE_IDLE;
    /**
     * Set by start while preparing. onPrepared starts the video if it is still set, and pause and
     * release clear it.
     */
    private boolean mStartWhenPrepared;
    /**
     * Applied in onPrepared, so a mode chosen before preparing still takes effect.
     */
    private int mVideoScalingMode = MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    private IMediaPlayer.OnPreparedListener mOnPreparedListener;
    private IMediaPlayer.OnCompletionListener mOnCompletionListener;
    private IMediaPlayer.OnErrorListener mOnErrorListener;
    private IMediaPlayer.OnInfoListener mOnInfoListener;
    private IMediaPlayer.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private OnPlayerStateListener mOnPlayerStateListener;

    public static void setAK(String ak) {
        sAK = ak;
    }

    public BDCloudVideoView(Context context) {
        super(context);
        SurfaceView surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // A player created before the surface existed gets its display here.
                mSurfaceHolder = holder;
                if (mMediaPlayer != null) {
                    mMediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                mSurfaceHolder = null;
                if (mMediaPlayer != null) {
                    // Detaches the player from a surface that no longer exists; the PlayerState is
                    // left as it was.
                    mMediaPlayer.setDisplay(null);
                }
            }
        });
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnPlayerStateListener != null) {
                    mOnPlayerStateListener.onClickEmptyArea(v);
                }
            }
        });
    }

    /**
     * Drops any earlier video and starts preparing this one.
     */
    public void setVideoPath(String path) {
        // The old player is released first, so only one exists at a time and a pending start does
        // not carry over to the new video.
        release();
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The stored scaling mode is applied here, once the player has its data.
                mp.setVideoScalingMode(mVideoScalingMode);
                setState(PlayerState.STATE_PREPARED);
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mIMediaPlayer);
                }
                // Carries out a start that was requested while preparing.
                if (mStartWhenPrepared) {
                    start();
                }
            }
        });
        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                setState(PlayerState.STATE_PLAYBACK_COMPLETED);
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mIMediaPlayer);
                }
            }
        });
        mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                setState(PlayerState.STATE_ERROR);
                // With no listener the error counts as handled (true), so MediaPlayer does not go
                // on to report completion. With a listener, its answer decides.
                return mOnErrorListener == null || mOnErrorListener.onError(mIMediaPlayer, what, extra);
            }
        });
        mMediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // With no listener, the info is reported as not handled.
                return mOnInfoListener != null && mOnInfoListener.onInfo(mIMediaPlayer, what, extra);
            }
        });
        mMediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (mOnBufferingUpdateListener != null) {
                    mOnBufferingUpdateListener.onBufferingUpdate(mIMediaPlayer, percent);
                }
            }
        });
        try {
            mMediaPlayer.setDataSource(getContext(), Uri.parse(path));
            // With no surface yet, surfaceCreated attaches one later.
            if (mSurfaceHolder != null) {
                mMediaPlayer.setDisplay(mSurfaceHolder);
            }
            mMediaPlayer.prepareAsync();
            // PREPARING is set after prepareAsync returns; onPrepared later moves the state to
            // PREPARED.
            setState(PlayerState.STATE_PREPARING);
        } catch (Exception e) {
            // A failed set-up ends in ERROR and reaches the error listener with
            // MEDIA_ERROR_UNKNOWN and extra 0. The player object stays until the next release.
            Logger.error("BDCloudVideoView setVideoPath: " + e.getMessage());
            setState(PlayerState.STATE_ERROR);
            if (mOnErrorListener != null) {
                mOnErrorListener.onError(mIMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * A MediaPlayer.VIDEO_SCALING_MODE_* value; 1 stretches the video over the view.
     */
    public void setVideoScalingMode(int mode) {
        mVideoScalingMode = mode;
        // In any other state the mode is only stored, and onPrepared applies it.
        if (isInPlaybackState()) {
            mMediaPlayer.setVideoScalingMode(mode);
        }
    }

    /**
     * Before the video is prepared, it starts once it is.
     */
    public void start() {
        if (isInPlaybackState()) {
            mMediaPlayer.start();
            setState(PlayerState.STATE_PLAYING);
        }
        // The flag ends up true only for a call made while preparing. A call in any other state
        // clears it, including one that has just started playback.
        mStartWhenPrepared = mState == PlayerState.STATE_PREPARING;
    }

    public void pause() {
        // Only a playing video is paused, but a deferred start is cancelled in every case.
        if (mState == PlayerState.STATE_PLAYING) {
            mMediaPlayer.pause();
            setState(PlayerState.STATE_PAUSED);
        }
        mStartWhenPrepared = false;
    }

    public void stopPlayback() {
        // After this, start does nothing until setVideoPath prepares a new video.
        release();
        setState(PlayerState.STATE_IDLE);
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mMediaPlayer.seekTo(msec);
        }
    }

    /**
     * In milliseconds; 0 until the video is prepared.
     */
    public int getDuration() {
        // The MediaPlayer is asked for times only in a playback state; otherwise the result is 0.
        return isInPlaybackState() ? mMediaPlayer.getDuration() : 0;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mMediaPlayer.getCurrentPosition() : 0;
    }

    public boolean isPlaying() {
        // Reads this view's own state, not the MediaPlayer's.
        return mState == PlayerState.STATE_PLAYING;
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener l) {
        mOnPreparedListener = l;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener l) {
        mOnCompletionListener = l;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener l) {
        mOnErrorListener = l;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener l) {
        mOnInfoListener = l;
    }

    public void setOnBufferingUpdateListener(IMediaPlayer.OnBufferingUpdateListener l) {
        mOnBufferingUpdateListener = l;
    }

    public void setOnPlayerStateListener(OnPlayerStateListener l) {
        mOnPlayerStateListener = l;
    }

    private boolean isInPlaybackState() {
        // True for PREPARED, PLAYING, PAUSED and PLAYBACK_COMPLETED, and only while a player
        // exists.
        return mMediaPlayer != null && mState != PlayerState.STATE_ERROR
                && mState != PlayerState.STATE_IDLE && mState != PlayerState.STATE_PREPARING;
    }

    private void setState(PlayerState state) {
        // Every call is reported, including a repeat of the current state.
        mState = state;
        if (mOnPlayerStateListener != null) {
            mOnPlayerStateListener.onPlayerStateChanged(state);
        }
    }

    private void release() {
        if (mMediaPlayer != null) {
            // A released MediaPlayer cannot be reused, so the reference is dropped. mState keeps
            // its value until the caller sets a new one.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        mStartWhenPrepared = false;
    }
}
