/*
 * Loads image files into bitmaps scaled down toward a target side length and pixel budget,
 * re-encodes them as JPEG files under a size limit, and crops bitmaps around their centre. For
 * .jpg/.jpeg paths, loadBitmap first calls decodeExifThumbnail, which decodes either the embedded
 * EXIF thumbnail or a sampled full image; the file is decoded directly only if that gives no
 * bitmap. Both routes get their decode factor from calculateInSampleSize, which rounds
 * computeSampleSize's estimate and then halves it. saveCompressedBitmap chains loadBitmap and
 * compressToJpeg and writes the resulting bytes to disk.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
	/**
	 * 加载图片到Bitmap
	 * 
	 * @param imagePath
	 *            图片路径
	 * @param orientation
	 *            未使用
	 * @param isThumbnail
	 *            是否按缩略图尺寸加载
	 * @return 解码后的图片，失败返回null
	 */
	public static Bitmap loadBitmap(String imagePath, int orientation, boolean isThumbnail) {
		Bitmap bitmap = null;
		FileInputStream is = null;
		// Full loads aim at 720 px and 196608 pixels, thumbnails at 96 px and 16384 pixels; both
		// pairs feed every sample-size calculation below.
		int targetSize = 720;
		int pixels = 196608;
		if (isThumbnail) {
			targetSize = 96;
			pixels = 16384;
		}
		DecodedImage decodedImage = new DecodedImage();
		// The suffix test is case-sensitive, so a path ending in .JPG skips the EXIF route.
		boolean jpegPattern = imagePath.endsWith(".jpg") || imagePath.endsWith(".jpeg");
		if (jpegPattern) {
			decodeExifThumbnail(imagePath, targetSize, pixels, decodedImage);
			bitmap = decodedImage.bitmap;
		}
		if (bitmap == null) {
			try {
				is = new FileInputStream(imagePath);
				FileDescriptor fd = is.getFD();
				BitmapFactory.Options option = new BitmapFactory.Options();
				// 先试着读取图片头信息,看图片能否被解码
				option.inSampleSize = 1;
				option.inJustDecodeBounds = true;
				if (option.mCancel || option.outWidth == -1 || option.outHeight == -1)
					return null;
				// This bounds-only pass fills outWidth and outHeight without allocating pixels, so
				// the sample size is computed from the real dimensions.
				BitmapFactory.decodeFile(imagePath, option);
				option.inSampleSize = calculateInSampleSize(option, targetSize, pixels);
				option.inJustDecodeBounds = false;
				option.inDither = false;
				option.inPreferredConfig = Bitmap.Config.ARGB_8888;
				// The image is decoded through the stream's descriptor first, with a decode by
				// path as the fallback; both use the same options.
				bitmap = BitmapFactory.decodeFileDescriptor(fd, null, option);
				if (bitmap == null)
					bitmap = BitmapFactory.decodeFile(imagePath, option);
			} catch (IOException e) {
				bitmap = null;
			} finally {
				if (is != null)
					try {
						is.close();
					} catch (IOException e) {
					}
			}
		}
		return bitmap;
	}

	/**
	 * Values up to 8 round up to a power of two, larger ones round up to a multiple of 8, and the
	 * result is halved but never drops below 1. For example, a 4000x3000 image at 720/196608 gets
	 * an estimate of 8, which stays 8 and returns 4, so the decode is 1000x750.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options option, int targetSize, int pixels) {
		int roundedSize;
		int initialSize = computeSampleSize(option, targetSize, pixels);
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}
		int candidate = roundedSize / 2;
		return candidate >= 1 ? candidate : 1;
	}

	/**
	 * The area bound is ceil(sqrt(area / budget)) and the side bound is the smaller side divided
	 * by the minimum side. If the side bound is at least the area bound, the side bound wins; -1
	 * switches a limit off. For example, 1000x1000 at 96/16384 gives 8 from area and 10 from side,
	 * so 10 is returned.
	 */
	private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
		int initialSize;
		double width = options.outWidth;
		double height = options.outHeight;
		if (maxNumOfPixels == -1) {
			initialSize = 1;
		} else {
			initialSize = (int) Math.ceil(Math.sqrt((width * height) / maxNumOfPixels));
		}
		int lowerBound;
		if (minSideLength == -1) {
			lowerBound = 128;
		} else {
			lowerBound = (int) Math.min(Math.floor(width / minSideLength), Math.floor(height / minSideLength));
		}
		if (lowerBound >= initialSize) {
			if (maxNumOfPixels == -1 && minSideLength == -1) {
				initialSize = 1;
			} else if (minSideLength != -1) {
				initialSize = lowerBound;
			}
		}
		return initialSize;
	}

	/**
	 * Both the EXIF thumbnail and the file are sampled with the same targets, and the thumbnail is
	 * decoded only if it comes out at least as wide. For example, a 160 px thumbnail keeps factor
	 * 1 while a 4000 px file samples to 1000, so the file wins. width and height keep the
	 * thumbnail's unsampled size.
	 */
	private static void decodeExifThumbnail(String imagePath, int targetSize, int pixels, DecodedImage decodedImage) {
		if (imagePath == null) {
			return;
		}
		byte[] exifThumbnail = null;
		try {
			android.media.ExifInterface exifInterface = new android.media.ExifInterface(imagePath);
			if (exifInterface != null)
				exifThumbnail = exifInterface.getThumbnail();
		} catch (IOException ignore) {
		}
		BitmapFactory.Options fullDecodeOption = new BitmapFactory.Options();
		BitmapFactory.Options thumbnailDecodeOption = new BitmapFactory.Options();
		int thumbnailWidth = 0;
		if (exifThumbnail != null) {
			thumbnailDecodeOption.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(exifThumbnail, 0, exifThumbnail.length, thumbnailDecodeOption);
			thumbnailDecodeOption.inSampleSize = calculateInSampleSize(thumbnailDecodeOption, targetSize, pixels);
			thumbnailWidth = thumbnailDecodeOption.outWidth / thumbnailDecodeOption.inSampleSize;
		}
		fullDecodeOption.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imagePath, fullDecodeOption);
		fullDecodeOption.inSampleSize = calculateInSampleSize(fullDecodeOption, targetSize, pixels);
		int fullWidth = fullDecodeOption.outWidth / fullDecodeOption.inSampleSize;
		if (exifThumbnail != null && thumbnailWidth >= fullWidth) {
			int width = thumbnailDecodeOption.outWidth;
			int height = thumbnailDecodeOption.outHeight;
			thumbnailDecodeOption.inJustDecodeBounds = false;
			decodedImage.bitmap = BitmapFactory.decodeByteArray(exifThumbnail, 0, exifThumbnail.length,
					thumbnailDecodeOption);
			if (decodedImage.bitmap != null) {
				decodedImage.thumbnailData = exifThumbnail;
				decodedImage.width = width;
				decodedImage.height = height;
			}
		} else {
			fullDecodeOption.inJustDecodeBounds = false;
			decodedImage.bitmap = BitmapFactory.decodeFile(imagePath, fullDecodeOption);
		}
	}

	/**
	 * decodeExifThumbnail fills this holder; because the constructor is private, only ImageUtils
	 * creates one.
	 */
	static class DecodedImage {
		public byte[] thumbnailData;
		public Bitmap bitmap;
		public int width;
		public int height;

		private DecodedImage() {
		}
	}

	/**
	 * 将bitmap压缩后按制定路径写入文件
	 * 
	 * @param savePath
	 *            path
	 * @param sourcePath
	 *            图片路径
	 * @param maxSize
	 *            传给loadBitmap的orientation，未使用
	 */
	public static boolean saveCompressedBitmap(String savePath, String sourcePath, int maxSize,
			boolean isThumbnail) {
		boolean success = false;
		FileOutputStream fos = null;
		try {
			Bitmap bitmap = ImageUtils.loadBitmap(sourcePath, maxSize, isThumbnail);
			if (bitmap == null) {
				return false;
			}
			File fileSavePath = new File(savePath);
			File parentFile = fileSavePath.getParentFile();
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}

			fos = new FileOutputStream(savePath);
			byte[] bytes;
			// Thumbnails are squeezed under 20 KB and full images under 100 KB.
			if (isThumbnail) {
				bytes = compressToJpeg(bitmap, 20);
			} else {
				bytes = compressToJpeg(bitmap, 100);
			}
			if (bytes != null) {
				fos.write(bytes);
				fos.flush();
			}
			success = true;
		} catch (Exception e) {
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (Exception e2) {
				}
			}
		}

		return success;
	}

	/**
	 * 将bitmap压缩至大小低于maxSize(文件大小-单位KB)
	 */
	private static byte[] compressToJpeg(Bitmap bitmap, int maxSize) {
		// Sizes are compared in whole kilobytes by integer division, so with maxSize 20 anything
		// under 21504 bytes passes. When the first encode is too large, quality goes 80, 70 … 10,
		// then 9 … 1, re-encoding at each step, and stops at 1 even if the result is still too
		// large.
		byte[] bytes = null;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			int quality = 100;// 初始质量
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
			if (baos.toByteArray().length / 1024 > maxSize) {// 如果大于maxSize
				quality = 90;
				while (baos.toByteArray().length / 1024 > maxSize) {// 每次缩小10%..直到小于maxSize
					if (quality > 10) {
						quality -= 10;
						baos.reset();// 重置baos即清空baos
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					} else if (1 < quality) {
						quality -= 1;// 如仍然很大..则小于等于10时，改成-1%试试..
						baos.reset();// 重置baos即清空baos
						bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
					} else {// 实在不能再小了
						break;
					}
				}
			}

			bytes = baos.toByteArray();
		} catch (Exception e) {
		} finally {
			if (baos != null) {
				try {
					baos.close();
				} catch (Exception e) {
				}
			}
		}

		return bytes;
	}

	/**
	 * The centre part of bitmap, w wide and h high (at most the whole bitmap).
	 */
	public static Bitmap cropBitmap(Bitmap bitmap, int w, int h) {
		if (bitmap == null) {
			return null;
		}
		// The requested size is clamped between 1 and the bitmap's own size. For example, cropping
		// a 100x60 bitmap to 80x80 yields 80x60 starting at x=10, y=0.
		int width = Math.max(1, Math.min(w, bitmap.getWidth()));
		int height = Math.max(1, Math.min(h, bitmap.getHeight()));
		int x = (bitmap.getWidth() - width) / 2;
		int y = (bitmap.getHeight() - height) / 2;
		return Bitmap.createBitmap(bitmap, x, y, width, height);
	}
}
