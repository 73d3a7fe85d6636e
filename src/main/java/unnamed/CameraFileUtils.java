package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * 拍照、选图和裁剪。
 * 拍照时照片写到 photoPath（file、tempFile 指向同一文件），拍完后各界面从 getXxxPath() 取。
 */
public class CameraFileUtils {

    /** 裁剪结果回到 onActivityResult 时的请求码 */
    public static final int REQUEST_CROP = 2002;

    /** 拍照照片和选图缩略图的目录 */
    public static final String IMAGE_DIR = Environment.getExternalStorageDirectory() + "/" + AppConstants.APP_DIR
            + "/oncon/photos/";

    /** 当前这次拍照的照片路径 */
    public static String photoPath;
    public static File file;
    public static File tempFile;

    private static File newCameraFile() {
        File dir = new File(IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File f = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        photoPath = f.getPath();
        file = f;
        tempFile = f;
        return f;
    }

    /** 打开相机拍照，照片写到新的 photoPath */
    public static void openCamera(Activity activity, int requestCode) {
        File f = newCameraFile();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, DeviceSettingsUtil.getUriForFile(activity, f));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    public static void launchCamera(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    public static void startCamera(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    public static void takePhoto(Activity activity, int requestCode) {
        openCamera(activity, requestCode);
    }

    /** 从相册选一张图片 */
    public static void pickFromGallery(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    public static String getPhotoPath() {
        return photoPath;
    }

    public static String getPhotoFilePath() {
        return photoPath;
    }

    public static String getFilePath() {
        return photoPath;
    }

    public static String getTempPath() {
        return photoPath;
    }

    public static String getCameraPath() {
        return photoPath;
    }

    public static String getCameraFilePath() {
        return photoPath;
    }

    public static String getCameraImagePath() {
        return photoPath;
    }

    public static String createFilePath() {
        return photoPath;
    }

    /** 选中的图片在本应用图片目录中的路径（同名），用来写它的缩略图 */
    public static String getImagePath(String sourcePath) {
        File dir = new File(IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return IMAGE_DIR + new File(sourcePath).getName();
    }

    public static String getImageFilePath(String sourcePath) {
        return getImagePath(sourcePath);
    }

    public static String createThumbnailPath(String sourcePath) {
        return getImagePath(sourcePath);
    }

    public static String copyImage(String sourcePath) {
        return getImagePath(sourcePath);
    }

    /**
     * 裁剪图片：aspectX:aspectY 的比例，输出 outputX×outputY，结果（"data" 中的 Bitmap）按
     * REQUEST_CROP 回到 activity。
     */
    public static void startCrop(Activity activity, Bitmap bitmap, int aspectX, int aspectY, int outputX, int outputY) {
        if (bitmap == null) {
            return;
        }
        File dir = new File(IMAGE_DIR);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File source = new File(dir, "crop_source.jpg");
        OutputStream out = null;
        try {
            out = new FileOutputStream(source);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            return;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
        Uri uri = DeviceSettingsUtil.getUriForFile(activity, source);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);
        try {
            activity.startActivityForResult(intent, REQUEST_CROP);
        } catch (ActivityNotFoundException e) {
            LogUtil.error(AppConstants.TAG, e.getMessage(), e);
        }
    }

    public static void cropBitmap(Activity activity, Bitmap bitmap, int aspectX, int aspectY, int outputX, int outputY) {
        startCrop(activity, bitmap, aspectX, aspectY, outputX, outputY);
    }

    /** 选好的头像图片：裁成正方形 */
    public static void applyPickedBitmap(Activity activity, Bitmap bitmap) {
        startCrop(activity, bitmap, 1, 1, 300, 300);
    }
}
