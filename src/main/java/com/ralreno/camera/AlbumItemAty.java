/*
 * Shows the "Cameras" album one item at a time in a full-screen pager, opening at the file named
 * by the optional "path" extra. A single tap fades the header and bottom bars together in or out.
 * Delete removes the current item and refreshes the count label. Video items are played in an
 * embedded container, and playback is stopped on back and when the activity stops. Static getters
 * expose the pager and count label to the page-change listener, which is built with this activity.
 */
package com.ralreno.camera;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renvoria.album.view.AlbumViewPager;
import com.renvoria.album.view.MatrixImageView;
import com.renvoria.video.view.VideoPlayerContainer;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.io.File;

import unnamed.AlbumItemPageChangeListener;

public class AlbumItemAty extends BaseActivity implements OnClickListener,
		AlbumViewPager.OnPlayVideoListener,
		MatrixImageView.OnSingleTapListener {

	private String folderName;
	/**
	 * Created at field initialisation with this activity; it is attached to the pager in onCreate.
	 */
	private ViewPager.OnPageChangeListener pageChangeListener = new AlbumItemPageChangeListener(this);
	private AlbumViewPager viewPager;
	private ImageView backButton;
	private ImageView toCameraButton;
	private TextView photoCountView;
	private View headerBar;
	private View bottomBar;
	private Button deleteButton;
	private Button editButton;
	private VideoPlayerContainer videoContainer;

	public static AlbumViewPager getViewPager(AlbumItemAty aty) {
		return aty.viewPager;
	}

	public static TextView getPhotoCountView(AlbumItemAty aty) {
		return aty.photoCountView;
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.albumitem);
		viewPager = (AlbumViewPager) findViewById(R.id.albumviewpager);
		videoContainer = (VideoPlayerContainer) findViewById(R.id.videoview);
		backButton = (ImageView) findViewById(R.id.header_bar_photo_back);
		toCameraButton = (ImageView) findViewById(R.id.header_bar_photo_to_camera);
		photoCountView = (TextView) findViewById(R.id.header_bar_photo_count);
		headerBar = findViewById(R.id.album_item_header_bar);
		bottomBar = findViewById(R.id.album_item_bottom_bar);
		deleteButton = (Button) findViewById(R.id.delete);
		editButton = (Button) findViewById(R.id.edit);

		backButton.setOnClickListener(this);
		toCameraButton.setOnClickListener(this);
		photoCountView.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		folderName = "Cameras";
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setOnSingleTapListener(this);
		viewPager.setOnPlayVideoListener(this);
		String fileName = null;
		// The extra is optional; without it fileName stays null and the pager is asked to load the
		// album with no start item.
		if (getIntent().getExtras() != null)
			fileName = getIntent().getExtras().getString("path");
		if (fileName != null) {
			// Only the base name without extension is passed on: "/x/IMG_01.jpg" becomes "IMG_01"
			// and "a.b.jpg" becomes "a.b"; a name like ".nomedia" has indexOf 0 and is kept whole.
			File file = new File(fileName);
			fileName = file.getName();
			// strip the file extension
			if (fileName.indexOf(".") > 0)
				fileName = fileName.substring(0, fileName.lastIndexOf("."));
		}
		// The count view is passed so the pager can write the position text itself.
		viewPager.loadAlbum(folderName, fileName, photoCountView);
	}

	@Override
	public void onSingleTap() {
		// Tapping toggles on the header's visibility; one 300 ms AlphaAnimation instance drives
		// both bars so they fade in step.
		if (headerBar.getVisibility() == View.VISIBLE) {
			AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
			alphaAnimation.setDuration(300);
			headerBar.startAnimation(alphaAnimation);
			bottomBar.startAnimation(alphaAnimation);
			headerBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
		} else {
			AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
			alphaAnimation.setDuration(300);
			headerBar.startAnimation(alphaAnimation);
			bottomBar.startAnimation(alphaAnimation);
			headerBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.header_bar_photo_back:
			finish();
			break;
		case R.id.header_bar_photo_to_camera:
			startActivity(new Intent(AlbumItemAty.this, CameraAty.class));
			break;
		case R.id.delete:
			// deleteCurrentItem returns the new count text, or null, in which case the label keeps
			// its old text.
			String text = viewPager.deleteCurrentItem();
			if (text != null)
				photoCountView.setText(text);
			break;
		case R.id.edit:
			// Only makes the player container visible; no video is started here.
			videoContainer.setVisibility(View.VISIBLE);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While the player is visible, back only stops playback and the activity stays open.
		if (videoContainer.getVisibility() == View.VISIBLE)
			videoContainer.stopPlay();
		else
			super.onBackPressed();
	}

	@Override
	protected void onStop() {
		// Playback is stopped before super.onStop so it does not continue once the screen is
		// hidden.
		if (videoContainer.getVisibility() == View.VISIBLE)
			videoContainer.stopPlay();
		super.onStop();
	}

	@Override
	public void onPlayVideo(String path) {
		showPlayView(path);
	}

	private void showPlayView(String path) {
		try {
			// Any playback error is caught and shown as a short toast with the exception text
			// instead of ending the activity.
			videoContainer.playVideo(path, null);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(AlbumItemAty.this, e.toString(), Toast.LENGTH_SHORT)
					.show();
		}
	}

}
