/*
 * Shows the image named by the "avatar" string extra in a zoomable PhotoView, with face_loading
 * displayed while it loads.
 */
package com.ralreno.oncon.activity.connections;

import android.app.Activity;
import android.os.Bundle;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.photoview.PhotoView;

import unnamed.ImageLoader4;

public class AvatarViewerActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photoview);
		String avatar = getIntent().getStringExtra("avatar");
		PhotoView iv_photo = (PhotoView) findViewById(R.id.iv_photo);
		ImageLoader4.display(this, avatar, "", R.drawable.face_loading, iv_photo);
	}
}
