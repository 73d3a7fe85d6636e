/*
 * Full-screen pager over network images and videos passed in the intent. loadImages reads a start
 * index and a list of string arrays, builds one NetImageVideoView per array and loads only the
 * starting page. onPageSelected loads each newly shown page and updates the "n/total" title, and
 * onDestroy releases media on the built views.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.viewpager.widget.ViewPager;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.ViewPageAdapter;
import com.ralreno.oncon.widget.NetImageVideoView;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.oncon.widget.ViewPagerFixed;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络图片视频浏览
 */
public class ImageVideoShowActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    public TitleView titleView;

    public ViewPagerFixed viewPager;

    /**
     * Every entry is a NetImageVideoView; onPageSelected and onDestroy cast them back to that
     * type.
     */
    public List<View> views;

    /**
     * Zero-based; the title shows it plus one, so index 2 of 5 reads "3/5".
     */
    public int currentIndex;

    public int total;

    public ArrayList<String[]> pathList;

    public ViewPageAdapter pagerAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_image_batch_show);
        titleView = (TitleView) findViewById(R.id.title);
        viewPager = (ViewPagerFixed) findViewById(R.id.content);
        loadImages();

        viewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Any error while releasing media is caught and ignored.
        try {
            if (views != null) {
                for (View view : views) {
                    NetImageVideoView imageView = (NetImageVideoView) view;
                    imageView.releaseMedia();
                }
            }
        } catch (Exception e) {
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity and consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int pos) {
        // Positions outside 0..total-1 are ignored; with total 0, every position is rejected.
        if (pos < 0 || pos > total - 1) {
            return;
        }
        // Reselecting the current page does not reload it.
        if (currentIndex != pos) {
            NetImageVideoView imageView = (NetImageVideoView) views.get(pos);
            imageView.loadMedia();
            currentIndex = pos;
            titleView.setTitle(currentIndex + 1 + "/" + total);
        }

    }

    public final void loadImages() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        currentIndex = bundle.getInt("index");
        // The first two strings of each array go to setSource. A missing list, an array shorter
        // than two, or an index past the end all land in the catch below and show the load-failed
        // toast.
        pathList = (ArrayList<String[]>) bundle.getSerializable("list");

        try {
            titleView.setBG(R.color.transparent);
            titleView.setTitleShadow(1, 0f, 3, R.color.title_center_text_color);
            total = pathList.size();
            views = new ArrayList<View>();

            for (int i = 0; i < total; i++) {
                NetImageVideoView imgView = new NetImageVideoView(this);
                String[] strs = pathList.get(i);
                imgView.setSource(strs[0],strs[1]);
                views.add(imgView);
            }
            titleView.setTitle((currentIndex + 1) + "/" + total);
            pagerAdapter = new ViewPageAdapter(views);
            viewPager.setAdapter(pagerAdapter);
            // 设置当前看到的
            viewPager.setCurrentItem(currentIndex);
            NetImageVideoView imgView = (NetImageVideoView) views.get(currentIndex);
            imgView.loadMedia();
        } catch (Throwable e) {
            toastToMessage(R.string.pic_load_failed);
        }
    }


}
