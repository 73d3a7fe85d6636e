package com.ralreno.oncon.activity.friendcircle.image;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ImageItem;
import unnamed.ImageSelectionHolder;
import unnamed.PicSelectDeleteConfirmListener;
import unnamed.PicSelectDialogCancelListener;
import unnamed.PicSelectHandler;
import unnamed.PicSelectImageLimitCallback;
import unnamed.PicSelectRefreshTask;
import unnamed.PicSelectTextCallback;

/**
 * Pages through the pictures of the picker (extra "imagelist", from "position"), where each can
 * be selected up to "need_select"; channel "preview" only previews the chosen ones and lets one be
 * removed. The selection is the shared one (ImageSelectionHolder); RESULT_OK tells the picker
 * that the user has finished.
 */
public class Fc_PicPreviewOrSelectActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    /** told when the number of chosen pictures changes, or the limit stops a choice */
    public interface CountCallback {
        /**
         * num is the count after the change.
         */
        void onCountChanged(int num);

        void onLimitReached();
    }

    /** the picker grid's listener of the same two events */
    public interface SelectListener {
        void onSelectCountChanged(int count);

        void onLimitReached();
    }

    private List<ImageItem> imageList;
    private int currentIndex;
    private int selectLimit;
    private String mode = "";
    private ViewPager viewPager;
    private TextView countView;
    private TextView pageView;

    public Handler handler = new PicSelectHandler(this);
    public Runnable refreshTask = new PicSelectRefreshTask(this);

    public static List<ImageItem> getImageList(Fc_PicPreviewOrSelectActivity activity) {
        return activity.imageList;
    }

    public static int getCurrentIndex(Fc_PicPreviewOrSelectActivity activity) {
        return activity.currentIndex;
    }

    public static int setCurrentIndex(Fc_PicPreviewOrSelectActivity activity, int index) {
        activity.currentIndex = index;
        return index;
    }

    /** keeps the current index inside the list after a removal */
    public static void adjustIndex(Fc_PicPreviewOrSelectActivity activity) {
        // With 3 pictures and index 3 after removing the last, the index becomes 2. With an empty
        // list it goes to -1 and then 0, so callers must check size before get.
        int size = activity.imageList == null ? 0 : activity.imageList.size();
        if (activity.currentIndex >= size) {
            activity.currentIndex = size - 1;
        }
        if (activity.currentIndex < 0) {
            activity.currentIndex = 0;
        }
    }

    public static ViewPager getViewPager(Fc_PicPreviewOrSelectActivity activity) {
        return activity.viewPager;
    }

    public static String getMode(Fc_PicPreviewOrSelectActivity activity) {
        return activity.mode;
    }

    public static int getSelectLimit(Fc_PicPreviewOrSelectActivity activity) {
        return activity.selectLimit;
    }

    public static TextView getCountView(Fc_PicPreviewOrSelectActivity activity) {
        return activity.countView;
    }

    public static TextView getPageView(Fc_PicPreviewOrSelectActivity activity) {
        return activity.pageView;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_image_preview_or_select);
        countView = (TextView) findViewById(R.id.more_image_choose_preview_button);
        pageView = (TextView) findViewById(R.id.preview_image_num_tv);
        viewPager = (ViewPager) findViewById(R.id.content);

        List<ImageItem> list = (List<ImageItem>) getIntent().getSerializableExtra("imagelist");
        // The list is copied, so removals here never touch the caller's list. A missing extra
        // gives an empty one.
        imageList = list == null ? new ArrayList<ImageItem>() : new ArrayList<ImageItem>(list);
        currentIndex = getIntent().getIntExtra("position", 0);
        // Without "need_select" the limit is 0.
        selectLimit = getIntent().getIntExtra("need_select", 0);
        String channel = getIntent().getStringExtra("channel");
        mode = channel == null ? "" : channel;
        if ("preview".equals(mode)) {
            countView.setText(R.string.delete);
        }
        countView.setOnClickListener(this);
        viewPager.setOnPageChangeListener(this);

        // These run on the handler in this order: the count first, then refreshTask, then message
        // 2.
        handler.obtainMessage(1, String.valueOf(ImageSelectionHolder.selectedImages.size())).sendToTarget();
        handler.post(refreshTask);
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.more_image_choose_preview_button) {
            if ("preview".equals(mode)) {
                // In preview mode the button deletes the shown picture, but only after the dialog.
                new AlertDialog.Builder(this)
                        .setTitle(getString(R.string.memo))
                        .setPositiveButton(getString(R.string.cancel), new PicSelectDialogCancelListener(this))
                        .setNegativeButton(getString(R.string.confirm), new PicSelectDeleteConfirmListener(this))
                        .setMessage(getString(R.string.fc_detele_select_image)).show();
            } else {
                // RESULT_OK makes the picker finish the selection.
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * The drawing screen (a page's edit button, LocalImageDrawClickListener) hands back the edited
     * copy: the page shows it, and a chosen picture is chosen as its edited copy.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1000001 must match the code the drawing screen is started with. The index check covers a
        // list that has shrunk since then.
        if (requestCode != 1000001 || resultCode != RESULT_OK || data == null || currentIndex >= imageList.size()) {
            return;
        }
        ImageItem item = imageList.get(currentIndex);
        // remove returns non-null only if the picture was chosen under its old path. Putting it
        // back under the new path keeps the holder keyed by path.
        boolean chosen = ImageSelectionHolder.selectedImages.remove(item.imagePath) != null;
        item.imagePath = data.getStringExtra("BackgroundBitmapPath");
        if (chosen) {
            ImageSelectionHolder.selectedImages.put(item.imagePath, item);
        }
        PicPagerAdapter adapter = (PicPagerAdapter) viewPager.getAdapter();
        // The bitmap is recycled first because loadImage returns early while a live bitmap is
        // held.
        adapter.viewAt(currentIndex).recycleBitmap();
        adapter.load(currentIndex);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes without RESULT_OK, and the picker then only refreshes its count.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // currentIndex follows the shown page, so delete and edit act on that picture.
        currentIndex = position;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter instanceof PicPagerAdapter) {
            ((PicPagerAdapter) adapter).load(position);
        }
        handler.sendEmptyMessage(2);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // viewPager is null if onCreate stopped before finding it.
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter instanceof PicPagerAdapter) {
            ((PicPagerAdapter) adapter).recycle();
        }
    }

    /**
     * One Fc_LocalImageView per picture, made when its page is first shown.
     */
    public class PicPagerAdapter extends PagerAdapter {
        public final Fc_PicPreviewOrSelectActivity activity = Fc_PicPreviewOrSelectActivity.this;
        private final List<ImageItem> images;
        private final List<Fc_LocalImageView> views = new ArrayList<Fc_LocalImageView>();

        public PicPagerAdapter(List<ImageItem> images) {
            this.images = images;
            for (int i = 0; i < images.size(); i++) {
                // A null slot means the page's view is not made yet. At construction there is one
                // slot per picture.
                views.add(null);
            }
        }

        private Fc_LocalImageView viewAt(int position) {
            Fc_LocalImageView view = views.get(position);
            if (view == null) {
                view = new Fc_LocalImageView(activity);
                view.bind(images, position, selectLimit, mode);
                view.setTextcallback(new PicSelectTextCallback(this));
                view.setImageLimitListener(new PicSelectImageLimitCallback(this));
                views.set(position, view);
            }
            return view;
        }

        void load(int position) {
            if (position >= 0 && position < views.size()) {
                viewAt(position).loadImage();
            }
        }

        void recycle() {
            for (Fc_LocalImageView view : views) {
                if (view != null) {
                    view.recycleBitmap();
                }
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fc_LocalImageView view = viewAt(position);
            // A cached view may still be attached, and adding a child that has a parent throws.
            if (view.getParent() == null) {
                container.addView(view);
            }
            view.loadImage();
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Fc_LocalImageView view = (Fc_LocalImageView) object;
            // The view stays cached in views. Only its bitmap is freed, so a page shown again just
            // reloads its picture.
            view.recycleBitmap();
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its view.
            return view == object;
        }
    }
}
