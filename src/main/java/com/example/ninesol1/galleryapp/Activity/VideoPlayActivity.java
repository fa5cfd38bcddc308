/*
 * Plays one video file full screen in a VideoView with a media controller, starting as soon as the
 * screen is created.
 */
package com.example.ninesol1.galleryapp.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays the video file given in "absolutepath", with play controls, from the start.
 */
public class VideoPlayActivity extends AppCompatActivity {

    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        MediaController mediaController = new MediaController(this);
        // Anchored to the video so that the controls appear over it when it is touched.
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(getIntent().getStringExtra("absolutepath"));
        videoView.start();
    }
}
