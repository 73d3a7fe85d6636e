package unnamed;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import com.ralreno.oncon.R;

/**
 * 选图菜单：拍照（请求码 1001）、从相册选择（1002），设置了监听时还有“恢复默认头像”，
 * 选中后以 2 回调监听。拍照的照片路径由 getPhotoPath() 等取得。
 */
public class CameraHelper {

    public static final int REQUEST_CAMERA = 1001;
    public static final int REQUEST_ALBUM = 1002;
    /** 回调给监听的值：恢复默认头像 */
    public static final int RESET = 2;

    public interface ImageSelectListener {
        void onImageReset(int fromWhere);
    }

    private final Activity activity;
    private ImageSelectListener listener;
    private ImageSelectDialog.ImageSelectListener dialogListener;
    private ImageSelector.ImageSelectListener selectorListener;

    public CameraHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * All three path getters return the same file, the one the camera request writes its photo to.
     */
    public static String getPhotoPath() {
        return CameraFileUtils.getPhotoPath();
    }

    public static String getCapturePath() {
        return CameraFileUtils.getPhotoPath();
    }

    public static String getImagePath() {
        return CameraFileUtils.getPhotoPath();
    }

    public void setListener(ImageSelectListener listener) {
        this.listener = listener;
    }

    public void setListener(ImageSelector.ImageSelectListener listener) {
        this.selectorListener = listener;
    }

    public void setCallback(ImageSelectDialog.ImageSelectListener listener) {
        this.dialogListener = listener;
    }

    public void show() {
        final ActionSheet sheet = newPickSheet();
        // The reset item appears only when at least one listener is set, and every listener that
        // is set receives RESET.
        if (listener != null || dialogListener != null || selectorListener != null) {
            sheet.addItem(R.string.core_reset_default_head, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The sheet closes before any callback runs, so a callback that opens another
                    // screen does not leave the sheet showing.
                    sheet.dismiss();
                    if (listener != null) {
                        listener.onImageReset(RESET);
                    }
                    if (dialogListener != null) {
                        dialogListener.onSelected(RESET);
                    }
                    if (selectorListener != null) {
                        selectorListener.onImageSelected(RESET);
                    }
                }
            }, true);
        }
        // The sheet is anchored to the window's decor view at the bottom, so it covers the whole
        // screen width.
        sheet.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public void showMenu() {
        show();
    }

    /** The sheet's first two items: take a photo, or pick one from the gallery. */
    private ActionSheet newPickSheet() {
        final ActionSheet sheet = new ActionSheet(activity);
        sheet.addItem(R.string.camera, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                // The result comes back to the activity's onActivityResult with request code 1001,
                // or 1002 for the gallery.
                CameraFileUtils.openCamera(activity, REQUEST_CAMERA);
            }
        }, false);
        sheet.addItem(R.string.from_image, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sheet.dismiss();
                CameraFileUtils.pickFromGallery(activity, REQUEST_ALBUM);
            }
        }, false);
        return sheet;
    }

    /** 讲图：拍照或从相册选图（请求码 1001、1002，聊天界面收到后进入讲图界面） */
    public void startRunningImage() {
        // This builds the same sheet as show() but never adds the reset item, even when a listener
        // is set.
        final ActionSheet sheet = newPickSheet();
        sheet.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
}
