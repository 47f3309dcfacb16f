package com.baidu.cloud.media.player;

/**
 * Stands in for the Baidu cloud media player SDK interface com.baidu.cloud.media.player.IMediaPlayer
 * (no registry serves that SDK): only the listener interfaces the app implements. The project's own
 * com.kk.baiduyun.BDCloudVideoView plays through android.media.MediaPlayer and reports through
 * these listeners.
 */
public interface IMediaPlayer {

    interface OnPreparedListener {
        void onPrepared(IMediaPlayer mp);
    }

    interface OnCompletionListener {
        void onCompletion(IMediaPlayer mp);
    }

    interface OnErrorListener {
        boolean onError(IMediaPlayer mp, int what, int extra);
    }

    interface OnInfoListener {
        boolean onInfo(IMediaPlayer mp, int what, int extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(IMediaPlayer mp, int percent);
    }
}
