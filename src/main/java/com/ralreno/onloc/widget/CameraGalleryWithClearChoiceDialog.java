/*
 * Offers a light-themed dialog to take a photo or, when showClear is true, to clear one, for the
 * photo slot named fromViewName. Choosing the camera starts it through CameraFileUtils with
 * request code 1001. Choosing clear recycles the held bitmap, resets the ImageView to the
 * add-photo image and drops the slot's path from picPathMap, using whichever of these the
 * constructor supplied. Registered listeners are told of the choice after this local handling. The
 * listener constructor sets no ImageView, bitmap or map, while the other two register no listener.
 */
package com.ralreno.onloc.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ContextThemeWrapper;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.CameraFileUtils;

public class CameraGalleryWithClearChoiceDialog {

    BaseActivity mContext;
    ImageView iv;
    Bitmap b;
    String fromViewName;
    HashMap<String, String> picPathMap;

    public static int CAMERA = 0;
    public static int IMAGE_LIB = 1;
    public static int CLEAR_PIC = 2;

    /**
     * Created on first add. It stays null for the two constructors without a listener unless
     * addOnChoiceClickListener is called, and then choices reach no listener.
     */
    List<OnChoiceClickListener> mOnChoiceClickListeners;
    /** 对话框标题；为空时用默认标题 */
    String title;
    /** 是否列出“清除照片” */
    boolean showClear = true;

    /** 对话框的选项 */
    public enum Choice {
        CAMERA, GALLERY, CLEAR
    }

    /**
     * 照片位 fromViewName 的拍照/清除对话框：选项结果交给 listener；拍照的结果由 activity（即 mContext）
     * 的 onActivityResult（请求码 1001）读取。
     */
    public CameraGalleryWithClearChoiceDialog(BaseActivity mContext, OnChoiceClickListener listener,
            String fromViewName, Activity activity, boolean showClear) {
        this.mContext = mContext;
        this.fromViewName = fromViewName;
        this.showClear = showClear;
        addOnChoiceClickListener(listener);
    }

    public CameraGalleryWithClearChoiceDialog(BaseActivity mContext, ImageView iv, Bitmap b,
            String fromViewName, HashMap<String, String> picPathMap) {
        this.mContext = mContext;
        this.iv = iv;
        this.b = b;
        this.fromViewName = fromViewName;
        this.picPathMap = picPathMap;
    }

    public CameraGalleryWithClearChoiceDialog(BaseActivity mContext, ImageView iv, Bitmap b) {
        this.mContext = mContext;
        this.iv = iv;
        this.b = b;
    }

    public void show() {
        ContextThemeWrapper mContextThemeWrapper = new ContextThemeWrapper(mContext,
                android.R.style.Theme_Light);

        String[] mChoices = null;

        ArrayAdapter<String> mArrayAdapter = null;

        // Index 1 is the clear entry only when showClear is true. The switch below relies on this
        // order.
        mChoices = showClear ? new String[] {
                mContext.getString(R.string.w_camera),
                mContext.getString(R.string.w_clear_pic)
        } : new String[] {
                mContext.getString(R.string.w_camera)
        };

        mArrayAdapter = new ArrayAdapter<String>(mContextThemeWrapper,
                android.R.layout.simple_list_item_1, mChoices);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContextThemeWrapper);
        builder.setTitle(StringUtil.isNull(title) ? mContext.getString(R.string.w_camera_gallery_dialog_title) : title);
        builder.setSingleChoiceItems(mArrayAdapter, -1, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (!StringUtil.isNull(fromViewName)) {
                    // Put on the host activity's own intent so the slot name is still there when
                    // the camera result comes back.
                    mContext.getIntent().putExtra("fromViewName", fromViewName);
                }
                switch (which) {
                    case 0:
                        // Request code 1001 is what the host's onActivityResult receives for the
                        // photo.
                        CameraFileUtils.openCamera(mContext, 1001);
                        break;
                    case 1:
                        // The isRecycled check avoids recycling twice. The ImageView is switched
                        // to a resource right after, so it no longer shows this bitmap.
                        if (b != null && !b.isRecycled()) {
                            b.recycle();
                        }
                        if (iv != null) {
                            iv.setImageResource(R.drawable.w_common_add_photo_a);
                        }
                        // The path entry is removed only when both a slot name and a map were
                        // given.
                        if (!StringUtil.isNull(fromViewName)) {
                            if (picPathMap != null) {
                                picPathMap.remove(fromViewName);
                            }
                        }
                        break;
                    default:
                }

                // Any index other than 0 is reported as CLEAR, so this dialog never sends GALLERY.
                // Listeners run in the order they were added.
                if (mOnChoiceClickListeners != null) {
                    // Camera gives no picture yet (it arrives in onActivityResult), so no Uri is passed;
                    // clear passes an empty Uri so listeners act on it.
                    Choice ch = which == 0 ? Choice.CAMERA : Choice.CLEAR;
                    for (OnChoiceClickListener listener : mOnChoiceClickListeners) {
                        listener.onChoiceClick(ch, fromViewName, null, ch == Choice.CLEAR ? Uri.EMPTY : null);
                    }
                }
            }
        }).show();
    }

    public String getFromViewName() {
        return fromViewName;
    }

    public void setFromViewName(String fromViewName) {
        this.fromViewName = fromViewName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * ch 为所选项，viewIndex 为照片位名称，strJpgPath 为照片路径、pic_uri 为所选图片；拍照的照片在
     * onActivityResult 中读取，所以拍照时两者为 null，清除时 pic_uri 为空 Uri。
     */
    public static interface OnChoiceClickListener {
        public void onChoiceClick(Choice ch, String viewIndex, String strJpgPath, Uri pic_uri);
    }

    public void addOnChoiceClickListener(OnChoiceClickListener listener) {
        // Creates the list lazily. A listener added twice is called twice for each choice.
        if (mOnChoiceClickListeners == null) {
            mOnChoiceClickListeners = new ArrayList<OnChoiceClickListener>();
        }
        mOnChoiceClickListeners.add(listener);
    }
}
