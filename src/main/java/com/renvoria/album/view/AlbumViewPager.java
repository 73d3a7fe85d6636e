package com.renvoria.album.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.FileUtils;

/**
 * Pages through an album folder one item at a time: a photo at full size (zoomable), a video as
 * its thumbnail with a play button that goes to the OnPlayVideoListener.
 */
public class AlbumViewPager extends ViewPager {

    public interface OnPlayVideoListener {
        void onPlayVideo(String path);
    }

    private final List<String> paths = new ArrayList<String>();
    private MatrixImageView.OnSingleTapListener singleTapListener;
    private OnPlayVideoListener playVideoListener;
    private String folderName;

    public AlbumViewPager(Context context) {
        this(context, null);
    }

    public AlbumViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSingleTapListener(MatrixImageView.OnSingleTapListener listener) {
        this.singleTapListener = listener;
    }

    public void setOnPlayVideoListener(OnPlayVideoListener listener) {
        this.playVideoListener = listener;
    }

    /**
     * Loads the thumbnails of folderName, newest first, and opens the one whose base name is
     * fileName (the first when fileName is null or not found); countView shows "n/total".
     */
    public void loadAlbum(String folderName, String fileName, TextView countView) {
        this.folderName = folderName;
        paths.clear();
        List<File> files = FileUtils.listFiles(
                FileUtils.getStorageDir(getContext(), FileUtils.TYPE_THUMBNAIL, folderName), ".jpg");
        // Stays 0 when fileName is null or matches nothing. If several files match, the last one
        // wins.
        int current = 0;
        if (files != null) {
            for (int i = 0; i < files.size(); i++) {
                String path = files.get(i).getAbsolutePath();
                paths.add(path);
                if (fileName != null && fileName.equals(FileUtils.baseName(path))) {
                    current = i;
                }
            }
        }
        // A new adapter makes the pager rebuild its pages from the new list.
        setAdapter(new AlbumPagerAdapter());
        setCurrentItem(current, false);
        if (countView != null) {
            countView.setText(countText(current));
        }
    }

    private String countText(int position) {
        // The position counts from 0 but is shown counting from 1. For example, position 2 of 5
        // gives "3/5".
        return paths.isEmpty() ? "0/0" : (position + 1) + "/" + paths.size();
    }

    /**
     * Deletes the item shown (with its photo or video) and returns the new "n/total" text;
     * null when there is nothing to delete.
     */
    public String deleteCurrentItem() {
        if (paths.isEmpty()) {
            return null;
        }
        int position = getCurrentItem();
        String path = paths.get(position);
        // When deletion fails, the list and the pager stay unchanged and null is returned, as for
        // an empty album.
        if (!FileUtils.deleteFile(path, getContext())) {
            return null;
        }
        paths.remove(position);
        // The adapter is replaced before moving, so setCurrentItem works on the shortened list.
        setAdapter(new AlbumPagerAdapter());
        // Deleting the last item moves to the new last one. For example, removing position 4 of 5
        // shows position 3 and "4/4". Emptying the album leaves position at -1, skips
        // setCurrentItem and returns "0/0".
        if (position >= paths.size()) {
            position = paths.size() - 1;
        }
        if (position >= 0) {
            setCurrentItem(position, false);
        }
        return countText(Math.max(position, 0));
    }

    public String getFolderName() {
        return folderName;
    }

    private Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // This first pass only reads the picture's width and height into bounds, without decoding
        // pixels.
        BitmapFactory.decodeFile(path, bounds);
        int max = Math.max(getResources().getDisplayMetrics().widthPixels,
                getResources().getDisplayMetrics().heightPixels);
        int sample = 1;
        // The sample doubles while the halved size still reaches the screen's longer side. A
        // 4000x3000 file on a 1920 px screen gets a sample of 2 and decodes to 2000x1500. The max
        // > 0 test keeps the loop from running forever when the metrics report 0.
        while (max > 0 && (bounds.outWidth / (sample * 2) >= max || bounds.outHeight / (sample * 2) >= max)) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private class AlbumPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            String thumbnail = paths.get(position);
            FrameLayout page = new FrameLayout(getContext());
            page.setBackgroundColor(Color.BLACK);
            MatrixImageView image = new MatrixImageView(getContext());
            image.setOnSingleTapListener(singleTapListener);
            // Shows the full photo when FileUtils finds one for this thumbnail, and the thumbnail
            // itself otherwise.
            File photo = FileUtils.getImageFile(thumbnail);
            image.setImageBitmap(decode(photo != null ? photo.getAbsolutePath() : thumbnail));
            page.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
            final File video = FileUtils.getVideoFile(thumbnail);
            // The play button appears only when a video belongs to the thumbnail.
            if (video != null) {
                ImageView play = new ImageView(getContext());
                play.setImageResource(android.R.drawable.ic_media_play);
                play.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (playVideoListener != null) {
                            playVideoListener.onPlayVideo(video.getAbsolutePath());
                        }
                    }
                });
                page.addView(play, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager drop and rebuild every page on each change.
            return POSITION_NONE;
        }
    }
}
