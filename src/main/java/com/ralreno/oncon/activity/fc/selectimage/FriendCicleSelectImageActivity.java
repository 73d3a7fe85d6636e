package com.ralreno.oncon.activity.fc.selectimage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.friendcircle.image.Fc_PicPreviewOrSelectActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AlbumItemClickListener;
import unnamed.BucketPopupWindow;
import unnamed.CameraFileUtils;
import unnamed.FcEnterCache;
import unnamed.FcImageItem;
import unnamed.ImageBucket;
import unnamed.ImageGridAdapter;
import unnamed.ImageItem;
import unnamed.ImageSelectionHolder;
import unnamed.LocalImageScanner;
import unnamed.SelectHandler;
import unnamed.SelectImageItemClickListener;

/**
 * The picture picker: the pictures of the phone by album, in a grid whose first tile opens the
 * camera. Up to "need_select" pictures can be chosen (the text "show_limit_num" is what the
 * limit message shows). The choice is the shared one (ImageSelectionHolder, by path) and is also
 * left in FcEnterCache for callers that read it there. Without a "channel" the choice goes on to
 * the friend-circle composer; with one, the caller gets RESULT_OK. Channel "no_show_camera" hides
 * the camera tile.
 */
public class FriendCicleSelectImageActivity extends BaseActivity {

    /** the most pictures one friend-circle post takes */
    public static int maxSelectCount = 9;
    /**
     * These copy maxSelectCount once, when the class loads. Changing maxSelectCount later does not
     * change them.
     */
    public static int maxCount = maxSelectCount;
    public static int maxImageCount = maxSelectCount;

    private static final int REQUEST_CAMERA = 1;
    /**
     * onActivityResult tells camera and preview results apart by these codes. The camera must be
     * started with REQUEST_CAMERA for its photo to be added.
     */
    private static final int REQUEST_PREVIEW = 1000001;

    /** the pictures the grid shows (the album chosen), and the albums */
    private static List<ImageItem> imageList;
    /**
     * These are static, so they outlive this screen and are shared by every instance. Each set
     * replaces the lists for all of them.
     */
    private static List<ImageBucket> bucketList;

    public Handler handler = new SelectHandler(this);

    private int maxSelect;
    private String limitNum;
    private String channel = "";
    private GridView gridView;
    private ImageGridAdapter adapter;
    private TextView selectCountView;
    private TextView previewView;
    private TextView albumNameView;
    private View loadingView;
    private View contentView;
    private BucketPopupWindow albumPopup;
    private LocalImageScanner imageScanner;

    public static List<ImageItem> getImageList() {
        return imageList;
    }

    public static List<ImageItem> setImageList(List<ImageItem> list) {
        imageList = list;
        return list;
    }

    public static List<ImageBucket> getBucketList() {
        return bucketList;
    }

    public static List<ImageBucket> setBucketList(List<ImageBucket> list) {
        bucketList = list;
        return list;
    }

    public static int getMaxSelect(FriendCicleSelectImageActivity activity) {
        return activity.maxSelect;
    }

    public static String getLimitNum(FriendCicleSelectImageActivity activity) {
        return activity.limitNum;
    }

    public static String getChannel(FriendCicleSelectImageActivity activity) {
        return activity.channel;
    }

    public static ImageGridAdapter getAdapter(FriendCicleSelectImageActivity activity) {
        return activity.adapter;
    }

    public static ImageGridAdapter setAdapter(FriendCicleSelectImageActivity activity, ImageGridAdapter adapter) {
        activity.adapter = adapter;
        return adapter;
    }

    public static GridView getGridView(FriendCicleSelectImageActivity activity) {
        return activity.gridView;
    }

    public static TextView getSelectCountView(FriendCicleSelectImageActivity activity) {
        return activity.selectCountView;
    }

    public static TextView getPreviewView(FriendCicleSelectImageActivity activity) {
        return activity.previewView;
    }

    public static TextView getAlbumNameView(FriendCicleSelectImageActivity activity) {
        return activity.albumNameView;
    }

    public static View getLoadingView(FriendCicleSelectImageActivity activity) {
        return activity.loadingView;
    }

    public static View getContentView(FriendCicleSelectImageActivity activity) {
        return activity.contentView;
    }

    public static BucketPopupWindow getAlbumPopup(FriendCicleSelectImageActivity activity) {
        return activity.albumPopup;
    }

    public static LocalImageScanner getImageScanner(FriendCicleSelectImageActivity activity) {
        // The scanner is fetched and initialised once, with the application context rather than
        // this activity.
        if (activity.imageScanner == null) {
            activity.imageScanner = LocalImageScanner.getInstance();
            activity.imageScanner.init(activity.getApplicationContext());
        }
        return activity.imageScanner;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fc_activity_select_image);
        Intent intent = getIntent();
        // Without "need_select" the limit is maxSelectCount, 9.
        maxSelect = intent.getIntExtra("need_select", maxSelectCount);
        limitNum = intent.getStringExtra("show_limit_num");
        String ch = intent.getStringExtra("channel");
        // channel is never null after this, so readers of getChannel can call methods on it
        // directly.
        channel = ch == null ? "" : ch;

        gridView = (GridView) findViewById(R.id.fc_select_gridview);
        selectCountView = (TextView) findViewById(R.id.fc_select_count);
        previewView = (TextView) findViewById(R.id.fc_select_preview);
        albumNameView = (TextView) findViewById(R.id.fc_select_album_name);
        loadingView = findViewById(R.id.fc_select_loading);
        contentView = findViewById(R.id.fc_select_content);
        albumPopup = new BucketPopupWindow(this);

        findViewById(R.id.common_title_TV_left).setOnClickListener(this);
        findViewById(R.id.common_title_TV_right).setOnClickListener(this);
        albumNameView.setOnClickListener(this);
        previewView.setOnClickListener(this);
        gridView.setOnItemClickListener(new SelectImageItemClickListener(this));

        // Message 1 carries the count as a String in obj. The selection is shared, so picks kept
        // from an earlier visit count from the start.
        handler.obtainMessage(1, String.valueOf(ImageSelectionHolder.selectedImages.size())).sendToTarget();
        handler.sendEmptyMessage(6);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            finishSelection();
        } else if (id == R.id.fc_select_album_name) {
            // bucketList stays null until the albums have been set. A tap before then does
            // nothing.
            if (bucketList != null) {
                albumPopup.setData(this, bucketList, new AlbumItemClickListener(this));
                albumPopup.showAtView(v, 0, 0);
            }
        } else if (id == R.id.fc_select_preview) {
            List<ImageItem> chosen = ImageSelectionHolder.getSelectedImages();
            if (chosen != null && chosen.size() > 0) {
                Intent intent = new Intent(this, Fc_PicPreviewOrSelectActivity.class);
                intent.putExtra("position", 0);
                // The preview gets a copy of the chosen pictures as they are now, not the live
                // holder.
                intent.putExtra("imagelist", (Serializable) new ArrayList<ImageItem>(chosen));
                intent.putExtra("need_select", maxSelect);
                intent.putExtra("channel", channel);
                startActivityForResult(intent, REQUEST_PREVIEW);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without RESULT_OK, and the choice stays in ImageSelectionHolder.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Leaves the choice in FcEnterCache as well, and lets the handler go on (message 3).
     */
    private void finishSelection() {
        // Cleared first so FcEnterCache holds exactly the current choice. Entries with no path are
        // skipped.
        FcEnterCache.selectedItems.clear();
        List<ImageItem> chosen = ImageSelectionHolder.getSelectedImages();
        if (chosen != null) {
            for (ImageItem item : chosen) {
                if (item == null || TextUtils.isEmpty(item.imagePath)) {
                    continue;
                }
                FcImageItem picked = new FcImageItem();
                picked.path = item.imagePath;
                picked.imagePath = item.imagePath;
                picked.original = item.originalSelected;
                FcEnterCache.selectedItems.add(picked);
            }
        }
        // Message 3 is sent only after FcEnterCache is filled, so the handler sees the new list.
        handler.sendEmptyMessage(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            // Back from the preview may still have added or removed picks, so the count is shown
            // again before message 4.
            if (requestCode == REQUEST_PREVIEW) {
                // the preview may have changed the choice
                handler.obtainMessage(1, String.valueOf(ImageSelectionHolder.selectedImages.size())).sendToTarget();
                handler.sendEmptyMessage(4);
            }
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            String path = CameraFileUtils.getCameraImagePath();
            // A camera result can be OK and still leave no file. That case gets the failure toast
            // and nothing is added.
            if (path != null && new File(path).exists()) {
                ImageItem item = new ImageItem();
                item.imagePath = path;
                item.fromCamera = true;
                item.isSelected = true;
                // The shot is keyed by its path, like every other pick, and taking it ends the
                // picking at once.
                ImageSelectionHolder.selectedImages.put(path, item);
                finishSelection();
            } else {
                toastToMessage(getString(R.string.camera) + getString(R.string.fail));
            }
        } else if (requestCode == REQUEST_PREVIEW) {
            // RESULT_OK from the preview means the user pressed finish there.
            finishSelection();
        }
    }
}
