/*
 * Shows a screenshot passed in by file path, stores it for later use, and offers two ways out.
 * onCreate runs initView first, so the intent's path is read and the image loaded before the empty
 * check. A usable path is then written, together with the report page address, into the private
 * "image_path" preferences. The close button wipes that preferences file and finishes. The report
 * button opens WebViewActivity on the same address and leaves the stored values in place.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;

import unnamed.StringUtils2;

public class ScreenShotmalFunctionActivity extends BaseActivity{
    public ImageView screenshotImage;
    public ImageView closeButton;
    public LinearLayout malfunctionButton;
    public String imagePath;
    public static String orderUrl="https://portal.example:8081/app/#/trouble/orderApp";

    @SuppressLint("CheckResult")
    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);
        setContentView(R.layout.activity_screen_shotmal_function);
        initView();
        bindClickListeners();
        // Runs after initView has read the "path" extra. A missing or empty path only shows a
        // short toast and stores nothing.
        if(StringUtils2.isEmpty(imagePath)){
            Toast.makeText(ScreenShotmalFunctionActivity.this, "截图获取失败！", Toast.LENGTH_SHORT).show();
        }else {
            SharedPreferences sp = getSharedPreferences("image_path", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("imagePath", imagePath);
            editor.putString("loadPath",orderUrl);
            // commit writes synchronously, so both keys are saved before onCreate returns.
            editor.commit();
        }
    }
    public final void initView() {
        screenshotImage = findViewById(R.id.image);
        closeButton = findViewById(R.id.close);
        malfunctionButton = findViewById(R.id.malfunction);
        imagePath = getIntent().getStringExtra("path");
        if (imagePath != null) {
            // A null path skips loading, so the image view keeps whatever the layout gives it.
            Glide.with(this).load(new File(imagePath)).into(screenshotImage);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    public final void bindClickListeners() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This uses the application context, but the file name matches the one written in
                // onCreate, so it clears both stored keys.
                SharedPreferences  sp = MyApplication.getInstance().getSharedPreferences("image_path", MODE_PRIVATE);
                SharedPreferences.Editor editor = sp.edit();
                editor.clear();
                editor.commit();
                finish();
            }
        });

        malfunctionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ScreenShotmalFunctionActivity.this, WebViewActivity.class);
                // The preferences are left untouched here, so the stored path and address survive
                // a trip to the report page.
                intent.putExtra("url", orderUrl);
                startActivity(intent);
            }
        });
    }

}
