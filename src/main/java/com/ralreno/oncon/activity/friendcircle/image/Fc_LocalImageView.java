package com.ralreno.oncon.activity.friendcircle.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsFactory;
import com.ralreno.oncon.widget.photoview.PhotoView;

import java.io.File;
import java.util.List;

import unnamed.DensityUtil;
import unnamed.ImageDownloadFinishListener;
import unnamed.ImageItem;
import unnamed.ImageSelectClickListener;
import unnamed.ImageSelectionHolder;
import unnamed.LocalImageDrawClickListener;
import unnamed.LocalImageToggleListener;

/**
 * One page of the local picture preview: the picture itself, and (unless the page only previews)
 * its select mark, the "original" toggle and the draw button. Selecting goes through the shared
 * selection (ImageSelectionHolder), capped at the select limit.
 */
public class Fc_LocalImageView extends FrameLayout {

    public interface LimitCallback {
        void onLimitReached();
    }

    public ImageItem imageItem;

    private PhotoView photoView;
    private ImageView selectView;
    private TextView originalView;
    private TextView drawView;
    private Bitmap bitmap;
    private int selectLimit;
    /**
     * "" is select mode. Only "preview" hides the select mark and toggles.
     */
    private String mode = "";

    private LimitCallback limitListener;
    private Fc_PicPreviewOrSelectActivity.CountCallback selectionListener;

    /**
     * The Handler uses the looper of the thread that builds the view, normally the main one, so
     * messages sent from other threads still change views there.
     */
    private final Handler handler = new LocalImageHandler();

    public static Handler getHandler(Fc_LocalImageView view) {
        return view.handler;
    }

    public static Fc_PicPreviewOrSelectActivity.CountCallback getSelectionListener(Fc_LocalImageView view) {
        return view.selectionListener;
    }

    public static LimitCallback getLimitListener(Fc_LocalImageView view) {
        return view.limitListener;
    }

    public Fc_LocalImageView(Context context) {
        super(context);
        initView();
    }

    public Fc_LocalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        Context context = getContext();
        setBackgroundColor(Color.BLACK);
        photoView = new PhotoView(context);
        addView(photoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        int pad = DensityUtil.dip2px(context, 10);
        selectView = new ImageView(context);
        selectView.setPadding(pad, pad, pad, pad);
        selectView.setImageResource(R.drawable.fc_select_defalt);
        addView(selectView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.RIGHT));

        originalView = new TextView(context);
        originalView.setPadding(pad, pad, pad, pad);
        originalView.setTextColor(Color.WHITE);
        addView(originalView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.LEFT));

        drawView = new TextView(context);
        drawView.setPadding(pad, pad, pad, pad);
        drawView.setTextColor(Color.WHITE);
        drawView.setText(R.string.edit);
        addView(drawView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * Shows images.get(index). mode "preview" only previews: no select mark or toggles.
     */
    public void bind(List<ImageItem> images, int index, int selectLimit, String mode) {
        // index must be within images, or get throws. A null element leaves imageItem null, and
        // loadImage then does nothing.
        this.imageItem = images.get(index);
        this.selectLimit = selectLimit;
        this.mode = mode == null ? "" : mode;
        if ("preview".equals(this.mode)) {
            selectView.setVisibility(View.GONE);
            originalView.setVisibility(View.GONE);
            drawView.setVisibility(View.GONE);
        } else {
            selectView.setVisibility(View.VISIBLE);
            originalView.setVisibility(View.VISIBLE);
            drawView.setVisibility(View.VISIBLE);
            // The shared holder, keyed by path, overrides a false isSelected on the item. It only
            // ever sets the mark, never clears it.
            if (imageItem != null && ImageSelectionHolder.selectedImages.containsKey(imageItem.imagePath)) {
                imageItem.isSelected = true;
            }
            // Marks are set through the handler, so they are applied after bind returns and in
            // this order.
            handler.sendEmptyMessage(imageItem != null && imageItem.isSelected ? 3 : 4);
            handler.sendEmptyMessage(imageItem != null && imageItem.originalSelected ? 5 : 6);
            selectView.setOnClickListener(new ImageSelectClickListener(this, selectLimit));
            originalView.setOnClickListener(new LocalImageToggleListener(this));
            drawView.setOnClickListener(new LocalImageDrawClickListener(this));
        }
    }

    public void setImageLimitListener(LimitCallback listener) {
        this.limitListener = listener;
    }

    public void setTextcallback(Fc_PicPreviewOrSelectActivity.CountCallback callback) {
        this.selectionListener = callback;
    }

    public void load() {
        loadImage();
    }

    /**
     * Shows the picture's file; a picture only on the file server (imageId) is fetched into
     * imagePath first.
     */
    public void loadImage() {
        if (imageItem == null || TextUtils.isEmpty(imageItem.imagePath)) {
            return;
        }
        // A live bitmap means the picture is already shown. Call recycleBitmap first to force a
        // reload, e.g. after an edit.
        if (bitmap != null && !bitmap.isRecycled()) {
            return;
        }
        File file = new File(imageItem.imagePath);
        // A zero-length file counts as missing, so it is fetched again or reported unreadable.
        if (file.exists() && file.length() > 0) {
            handler.sendEmptyMessage(1);
        } else if (!TextUtils.isEmpty(imageItem.imageId)) {
            // The parent folder is made so the download can write straight to imagePath.
            File dir = file.getParentFile();
            if (dir != null && !dir.exists()) {
                dir.mkdirs();
            }
            // The download target is imagePath itself, so later loads find the file and skip the
            // server.
            FastdfsFactory.create(getContext(), FastdfsFactory.NetworkType.HTTP)
                    .download(imageItem.imageId, imageItem.imagePath, new ImageDownloadFinishListener(this));
        } else {
            handler.sendEmptyMessage(2);
        }
    }

    public void recycleBitmap() {
        if (bitmap != null && !bitmap.isRecycled()) {
            // The bitmap is detached from PhotoView before recycling, so the view never draws a
            // recycled bitmap.
            photoView.setImageBitmap(null);
            bitmap.recycle();
        }
        bitmap = null;
    }

    /**
     * 1 show the picture, 2 it can't be read, 3/4 selected or not, 5/6 original or not (obj: the
     * file name).
     */
    private class LocalImageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The old bitmap is freed before decoding the new one, so two are not held at
                    // once. Case 1 relies on loadImage having checked imageItem.
                    recycleBitmap();
                    bitmap = DensityUtil.decodeScaledBitmap(imageItem.imagePath, true);
                    if (bitmap != null) {
                        photoView.setImageBitmap(bitmap);
                    } else {
                        // A failed decode ends in the same toast as a missing file.
                        sendEmptyMessage(2);
                    }
                    break;
                case 2:
                    Toast.makeText(getContext(), R.string.read_photo_fail, Toast.LENGTH_SHORT).show();
                    break;
                case 3:
                    selectView.setImageResource(R.drawable.fc_select_image);
                    break;
                case 4:
                    selectView.setImageResource(R.drawable.fc_select_defalt);
                    break;
                case 5:
                    // U+2611 is a checked ballot box and U+2610, below, an empty one.
                    originalView.setText("\u2611 " + getContext().getString(R.string.original_image));
                    break;
                case 6:
                    originalView.setText("\u2610 " + getContext().getString(R.string.original_image));
                    break;
                default:
                    break;
            }
        }
    }
}
