package com.ralreno.oncon.api.core.im.data;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.DensityUtil;

/**
 * 发送前压缩图片：长边不超过 1280 像素，存为 JPEG（质量 80）。
 */
public class ThumbnailUtils {

    private static final int QUALITY = 80;

    /**
     * 读 src，压缩后写到 dest（可与 src 相同）。
     *
     * @param kind   缩略图种类（1 为发送用的大图）
     * @param rotate 是否按 EXIF 方向转正
     * @return 压缩后的图，读不出来时为 null
     */
    public static Bitmap createImageThumbnail(String dest, String src, int kind, boolean rotate) {
        Bitmap bitmap = createImageThumbnail(src, kind, rotate);
        if (bitmap != null) {
            // The result of save is not checked, so the bitmap is returned even when dest could
            // not be written.
            save(bitmap, new File(dest));
        }
        return bitmap;
    }

    /** 读 src 并压缩，不写文件 */
    public static Bitmap createImageThumbnail(String src, int kind, boolean rotate) {
        // kind is not used; every caller gets the same scaling.
        return DensityUtil.decodeScaledBitmap(src, rotate);
    }

    /** 把图片文件压缩到 out */
    public static boolean createCompress(Context context, File in, File out) {
        Bitmap bitmap = DensityUtil.decodeScaledBitmap(in.getPath(), true);
        // Nothing is written when decoding fails. true only when the JPEG was written.
        return bitmap != null && save(bitmap, out);
    }

    private static boolean save(Bitmap bitmap, File file) {
        FileOutputStream fos = null;
        try {
            // Missing parent folders are created so dest may lie in a new directory. If mkdirs
            // fails, opening the stream throws and save returns false.
            if (file.getParentFile() != null && !file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            fos = new FileOutputStream(file);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, fos);
        } catch (Exception e) {
            android.util.Log.e(Constants.LOG_TAG, e.getMessage(), e);
            return false;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }
}
