/*
 * Full-screen portrait player for a local video file whose path comes from the intent extra
 * "local_path"; playback starts in onCreate. Both the back key and the left title button go
 * through onBackPressed, which stops a visible player before the activity closes.
 */
package com.ralreno.oncon.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.renvoria.video.view.VideoPlayerContainer;
import com.ralreno.oncon.R;

import unnamed.VideoPlayCallback;

public class VideoViewActivity extends BaseActivity{
	
    private VideoPlayerContainer playerContainer;
    private String localPath;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView, or Android rejects it.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_videoview);
        
        localPath = getIntent().getStringExtra("local_path");
        
        playerContainer = (VideoPlayerContainer)findViewById(R.id.videoview);
        
        playLocalVideo(localPath);
      
    }
    
    @Override
    public void onBackPressed() {
    	// stop is called only when the player container is visible; otherwise the activity just
    	// closes.
    	if (playerContainer.getVisibility() == View.VISIBLE) {
    		playerContainer.stop();
		}
    	super.onBackPressed();
    }
    
    @Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			onBackPressed();
		} 
	}
    
    /** The play button was pressed (VideoPlayCallback): plays the file. */
    public void playVideo(String path) {
        playerContainer.playVideo(path, null);
    }

    public void playLocalVideo(String localFilePath) {
    	try {
    		// Exceptions from play are printed and swallowed, so the screen stays open without
    		// playback.
    		playerContainer.play(localFilePath, new VideoPlayCallback(VideoViewActivity.this,localFilePath));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
