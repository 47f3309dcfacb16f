/*
 * Wraps one MediaPlayer, held in a static field, to play a voice clip from a local file path or a
 * URI and to read a clip's length. getInstance creates the singleton and, whenever the field is
 * null, a new player. play, stop, getDuration and release all act on that one shared player, so
 * measuring a file resets whatever is playing. The isPlaying flag gates play: a call is ignored
 * while the flag is set, and the flag is cleared by the completion callback, stop, release or
 * getDuration.
 */
package com.kk.modmodo.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import com.kk.utils.Logger;

import java.io.File;

public class PlayVoice {

    private  static  PlayVoice instance;
    private boolean isPlaying;
    /**
     * Static, so every PlayVoice object shares this one player, including objects made by the
     * public constructor.
     */
    private static MediaPlayer mediaPlayer;

    public static PlayVoice getInstance() {
        if(instance == null){
            synchronized (PlayVoice.class){
                if(instance == null){
                    instance = new PlayVoice();
                }
            }
        }

        // A fresh player is made here after release() has set it to null. Its completion callback
        // clears the flag, so the next play call is taken.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    instance.isPlaying = false;
                }
            });
        }
        return instance;
    }

    /**
     * Replaces the shared player for all instances, with a completion callback that clears this
     * instance's isPlaying.
     */
    public PlayVoice(MediaPlayer.OnCompletionListener listener) {
        if (mediaPlayer != null)
            mediaPlayer.release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                isPlaying = false;
                if (listener != null)
                    listener.onCompletion(mp);
            }
        });
    }


    private PlayVoice() {
    }

    /**
     * 播放uri 本地地址
     *
     * @param path
     * @throws Exception
     */
    public void play(String path) throws Exception
    {
        if (!isPlaying) {
            Logger.debug("PlayVoice play path:" + path);
            // reset() returns the player to the idle state, which is the only state where
            // setDataSource is accepted, whatever clip was loaded before.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(path);
            // prepare() blocks until the source is ready. If it or setDataSource throws, the flag
            // stays false and the exception reaches the caller.
            mediaPlayer.prepare();
            isPlaying = true;

            mediaPlayer.setOnPreparedListener(myOnPreparedListener);

        }
    }

    /**
     * 播放uri  服务端返回的地址
     *
     * @param path //url path
     */
    public void play(Context c, String path) throws Exception {
        if (!isPlaying) {
            mediaPlayer.reset();
            Uri uri = Uri.parse(path);
            mediaPlayer.setDataSource(c,uri);
            mediaPlayer.prepare();
            isPlaying = true;

            mediaPlayer.setOnPreparedListener(myOnPreparedListener);
        }
    }

    public void stop() {
        if (isPlaying) {
            try {
                if (mediaPlayer != null) {
                    Logger.debug("PlayVoice stop");
                    // If stop() throws, the message is logged and the flag stays set.
                    mediaPlayer.stop();
                    isPlaying = false;
                }
            } catch (Exception e) {
                Logger.debug("PlayVoice stop :" + e.getMessage());
            }

        }
    }

    public void release() {
        if (mediaPlayer != null) {
            isPlaying = false;
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulling the field makes the next getInstance build a new player.
            mediaPlayer = null;
        }
    }

    public boolean getPlaying() {
        boolean playFlag = false;
        if(mediaPlayer != null){
            try {
                // Reports the player's own state rather than the isPlaying flag, and returns false
                // when no player exists.
                playFlag = mediaPlayer.isPlaying();
            } catch (Exception e) {
                Logger.error("PlayVoice isPlaying :" + e.getMessage());
            }
        }
        return playFlag;
    }

    /**
     * 获取播放器时长
     *
     * @return
     */
    public int getDurationDate() {
        int time = 0;
        if (mediaPlayer != null) {
            try {

                // Length in milliseconds of the last prepared clip; it is 0 when there is no
                // player or the call throws.
                time = mediaPlayer.getDuration();
            } catch (Exception e) {
                Logger.error("PlayVoice getDuration:" + e.getMessage());
            }
        }
        return time;
    }

    /**
     * 通过本地播放器 测量时长
     */
    public int getDuration(String path){

        File file = new File(path);
        int time = 0;
        // A missing file, or any failure while preparing, returns 0. The shared player is reset to
        // load the file, so a clip that was playing stops, and the flag is cleared so the next
        // play call is taken.
        if(file.exists()){

            try {
                mediaPlayer.reset();
                isPlaying = false;
                mediaPlayer.setDataSource(path);
                mediaPlayer.prepare();
                mediaPlayer.stop();
               time = mediaPlayer.getDuration();
            } catch (Exception e) {
                // 无法读取时长时返回 0
            }
        }
         return time;
    }

    /**
     * Starts whichever player reports that it is prepared; both play methods register it.
     */
    private MediaPlayer.OnPreparedListener myOnPreparedListener = new MediaPlayer.OnPreparedListener(){

        @Override
        public void onPrepared(MediaPlayer mp) {
            mp.start();
        }

    };


}
