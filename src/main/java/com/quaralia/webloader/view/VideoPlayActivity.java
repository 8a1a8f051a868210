/*
 * Plays the video at the url extra in a VideoView added to the container, with MediaController
 * playback controls. The bar is titled from the title extra, and playback starts as soon as the
 * activity is created.
 */
package com.quaralia.webloader.view;

import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.MediaController;
import android.widget.VideoView;

import com.quaralia.frame.R;
import com.quaralia.mobileoa.actys.MOABaseActivity;

/**
 * Plays the url extra with playback controls, titled by the title extra.
 */
public class VideoPlayActivity extends MOABaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getNbBar().setTitle(getIntent().getStringExtra("title"));
		setLayout(R.layout.ejs_container);
		VideoView video = new VideoView(this);
		((ViewGroup) findViewById(R.id.ejs_container)).addView(video);
		video.setMediaController(new MediaController(this));
		video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
		video.start();
	}
}
