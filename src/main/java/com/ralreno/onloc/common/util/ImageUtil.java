package com.ralreno.onloc.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/**
 * 外勤模块的图片工具：按路径读缩略图，头像在 Bitmap 与字节数组之间转换。
 */
public class ImageUtil {

	/**
	 * 读取图片并裁成边长 size 像素的正方形缩略图（取中间部分）；文件不存在或无法解码时为 null。
	 */
	public static Bitmap loadFromPath(String path, int size) {
		Bitmap scaled = loadFromPathNoCut(path, size);
		if (scaled == null) {
			return null;
		}
		int w = scaled.getWidth();
		int h = scaled.getHeight();
		if (w == h) {
			return scaled;
		}
		int side = Math.min(w, h);
		// Crops the centre. For example, 300x200 gives side 200, x offset 50 and y offset 0.
		return Bitmap.createBitmap(scaled, (w - side) / 2, (h - side) / 2, side, side);
	}

	/**
	 * 读取图片并按比例缩小到短边为 size 像素（小图不放大）；文件不存在或无法解码时为 null。
	 */
	public static Bitmap loadFromPathNoCut(String path, int size) {
		if (StringUtil.isNull(path) || !new File(path).exists() || size <= 0) {
			return null;
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// The first pass reads only the dimensions and allocates no pixel memory.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int shortSide = Math.min(opts.outWidth, opts.outHeight);
		if (shortSide <= 0) {
			return null;
		}
		int sample = 1;
		// Picks the largest power of two that keeps the short side at least size. For short side
		// 1000 and size 200 this gives sample 4 (1000/8 = 125 is below 200), so the decode is
		// about 250.
		while (shortSide / (sample * 2) >= size) {
			sample *= 2;
		}
		// New Options so that inJustDecodeBounds is not left on for the real decode.
		opts = new BitmapFactory.Options();
		opts.inSampleSize = sample;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			return null;
		}
		int s = Math.min(bm.getWidth(), bm.getHeight());
		if (s <= size) {
			return bm;
		}
		// Then scales exactly to size on the short side, e.g. 250 to 200 with scale 0.8. Math.max
		// keeps a very thin image at least one pixel wide.
		float scale = (float) size / s;
		int w = Math.max(1, Math.round(bm.getWidth() * scale));
		int h = Math.max(1, Math.round(bm.getHeight() * scale));
		return Bitmap.createScaledBitmap(bm, w, h, true);
	}

	/** 字节数组（数据库中的头像）转为 Bitmap；为空或无法解码时为 null */
	public static Bitmap bytesToBimap(byte[] bytes) {
		if (bytes == null || bytes.length == 0) {
			return null;
		}
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** Bitmap 转为 PNG 字节数组 */
	public static byte[] bitmapToBytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, and the quality value is ignored for PNG.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
