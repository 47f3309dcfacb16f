/*
 * Plays the video as soon as the activity is created and pauses it in onPause. The MediaController
 * gives the user play, pause and seek.
 */
package com.kk.plan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.kk.modmodo.R;

/**
 * 示例视频: plays the video of the "videoUrl" extra, with the system playback controls.
 */
public class PlanDemoVideoActivity extends Activity {

    private VideoView video_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.plan_demo_video_activity);
        video_view = (VideoView) findViewById(R.id.video_view);
        video_view.setMediaController(new MediaController(this));
        // The caller has to put the "videoUrl" extra; the string goes straight to the VideoView.
        video_view.setVideoPath(getIntent().getStringExtra("videoUrl"));
        video_view.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        video_view.pause();
    }
}
