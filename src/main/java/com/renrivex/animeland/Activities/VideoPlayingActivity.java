/*
 * Reads the address from AppConfig.videoUrl, which showOptions in CatalogListActivity sets before
 * this screen opens.
 */
package com.renrivex.animeland.Activities;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.MediaController;
import android.widget.VideoView;

import com.renrivex.animeland.AppConfig;
import com.renrivex.animeland.R;
import com.renrivex.animeland.VideoOptionsSheet;

/**
 * The internal player: plays AppConfig.videoUrl with media controls, and marks the video viewed
 * when it starts playing.
 */
public class VideoPlayingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_playing);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(AppConfig.videoUrl));
        // The listener is attached before start so it is in place when preparation ends; a video
        // that never prepares is not marked viewed.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                VideoOptionsSheet.markVideoAsViewed(VideoPlayingActivity.this);
            }
        });
        // start may run before the media is ready: VideoView waits and begins playback once
        // prepared.
        videoView.start();
    }
}
