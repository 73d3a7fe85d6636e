package com.ralreno.oncon.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.oncon.R;

import unnamed.HeadPhotoLoadTask;
import unnamed.StringUtils2;

/**
 * Shows a head picture full screen: a local picture ("pic_local"), or the large head picture of
 * the user in "data" (HeadPhotoLoadTask: the cached file, else the server's). A tap closes it.
 */
public class HeadBigActivity extends BaseActivity {

    public ImageView headImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head_big);
        headImageView = (ImageView) findViewById(R.id.head_big_IV);
        headImageView.setOnClickListener(this);
        // A tap on the picture or anywhere around it closes the screen.
        findViewById(R.id.head_big_root).setOnClickListener(this);

        String localPath = getIntent().getStringExtra("pic_local");
        String userId = getIntent().getStringExtra("data");
        // A local path wins when both a path and a user id are given.
        if (!StringUtils2.isEmpty(localPath)) {
            Bitmap bitmap = BitmapFactory.decodeFile(localPath);
            if (bitmap != null) {
                headImageView.setImageBitmap(bitmap);
            } else {
                // A file that cannot be decoded falls back to the default head.
                headImageView.setImageResource(R.drawable.qmen);
            }
        } else if (!StringUtils2.isEmpty(userId)) {
            // The default head shows until HeadPhotoLoadTask has a picture.
            headImageView.setImageResource(R.drawable.qmen);
            new HeadPhotoLoadTask(this, userId).execute();
        } else {
            headImageView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        finish();
    }
}
