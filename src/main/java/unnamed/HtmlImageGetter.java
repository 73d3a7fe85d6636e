/*
 * Supplies images for Html-rendered text in two ways. A digits-only source is loaded at once as a
 * drawable resource sized 28dp square. A source starting with "group1/" and holding a "$" returns
 * a LoadingPlaceholderDrawable straight away, while ImageDownloadTask fetches the real picture off
 * the UI thread. The task uses a cached copy if one exists, otherwise downloads and caches it,
 * then scales it to the screen and fills the placeholder. Any other source yields null.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.application.MyApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

public class HtmlImageGetter implements Html.ImageGetter {

	/**
	 * Lower and upper limits in pixels for each side of a downloaded image, read once from app
	 * resources when the class loads.
	 */
	private static final int minImageWidth;
	private static final int maxImageWidth;
	static {
		minImageWidth = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_min_w);
		maxImageWidth = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.image_max_w);

	}

	Context context;
	TextView textView;

	public HtmlImageGetter(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Only this constructor sets textView, which applyDrawable refreshes after a remote image
	 * arrives.
	 */
	public HtmlImageGetter(Context context, TextView textView) {
		super();
		this.context = context;
		this.textView = textView;
	}

	@Override
	public Drawable getDrawable(String source) {
		Drawable drawable = null;
		if (!TextUtils.isEmpty(source)) {
			// The part before "$" must be longer than 11 characters because its first 11 are
			// dropped; e.g. "group1/M00/ab.jpg$..." requests DOWNLOAD_URL + "ab.jpg".
			if (source.startsWith("group1/") && source.indexOf("$") > 0 && source.split("\\$")[0].length() > 11) {

				LoadingPlaceholderDrawable mDrawable = new LoadingPlaceholderDrawable(context);
				drawable = mDrawable;
				new ImageDownloadTask(mDrawable).execute(new String[] { FastdfsHttp.DOWNLOAD_URL + source.split("\\$")[0].substring(11) });

			} else if (TextUtils.isDigitsOnly(source)) {
				// 表情处理
				int resourceId = Integer.parseInt(source);
				drawable = MyApplication.getInstance().getResources().getDrawable(resourceId);
				drawable.setBounds(0, 0, DensityUtil.dip2px(MyApplication.getInstance(), 28.0F), DensityUtil.dip2px(MyApplication.getInstance(), 28.0F));
			}
		}
		return drawable;
	}

	class ImageDownloadTask extends AsyncTask<String, Void, Drawable> {

		/**
		 * Placeholder already handed to the text, filled in place once loading ends.
		 */
		LoadingPlaceholderDrawable drawableTarget;

		public ImageDownloadTask(LoadingPlaceholderDrawable target) {
			this.drawableTarget = target;
		}

		@Override
		protected void onPostExecute(Drawable drawable) {
			applyDrawable(drawable);
		}

		/**
		 * A null result from any load failure leaves the placeholder as it was.
		 */
		protected void applyDrawable(Drawable drawable) {
			if (drawable != null) {
				drawableTarget.drawable = drawable;
				drawableTarget.setBounds(drawable.getBounds());
				// Re-setting the same text makes the TextView lay out again with the placeholder's
				// new size.
				textView.setText(textView.getText());
			}
		}

		@Override
		protected Drawable doInBackground(String... params) {
			return loadInBackground(params);
		}

		protected Drawable loadInBackground(String... imageUrls) {
			return loadDrawable(imageUrls[0]);
		}

		public Drawable loadDrawable(String url) {
			Drawable bm = null;
			// The cache path mirrors the URL: DOWNLOAD_URL + "ab.jpg" maps to FILE_TEMP_DIC +
			// "/group1/M00/ab.jpg".
			String baseDir = IMDataDB.FILE_TEMP_DIC + "/group1/M00/";
			String path = baseDir + url.replace(FastdfsHttp.DOWNLOAD_URL, "");
			try {
				// Gives up on a path that resolves outside the cache folder, as one with ".."
				// segments would.
				if (!isInsideDir(new File(baseDir), new File(path))) {
					return null;
				}
				if (new File(path).exists()) {
					Bitmap bitmap = BitmapFactory.decodeFile(path);

					bm = new BitmapDrawable(bitmap);

				} else {
					// A download error, a null drawable or a non-bitmap drawable reaching
					// saveBitmap all throw into the catch below and yield null.
					bm = Drawable.createFromStream(new URL(url).openStream(), "");
					saveBitmap(bm, path);
				}
			} catch (Exception e) {
				return null;
			}

			Rect mRect = getScreenRect(context);
			int screenWidth = mRect.width();
			int screenHeight = mRect.height();

			double widthScale = (double) bm.getIntrinsicWidth() / screenWidth;
			double heightScale = (double) bm.getIntrinsicHeight() / screenHeight;

			// Dividing by the larger ratio fits both sides into the rect and never enlarges: a
			// 1080-wide screen gives a 1080x810 rect, so a 2160x810 image gets scale 2 and becomes
			// 1080x405.
			double scale = widthScale > heightScale ? widthScale : heightScale;

			scale = scale < 1 ? 1 : scale;

			int _w = (int) (bm.getIntrinsicWidth() / scale);
			int _h = (int) (bm.getIntrinsicHeight() / scale);

			// Each side is raised to minImageWidth first and capped at maxImageWidth when bounds
			// are set, so the cap wins on conflict; clamping sides separately can change the
			// aspect ratio.
			_w = _w < minImageWidth ? minImageWidth : _w;
			_h = _h < minImageWidth ? minImageWidth : _h;

			bm.setBounds(0, 0, _w > maxImageWidth ? maxImageWidth : _w, _h > maxImageWidth ? maxImageWidth : _h);
			return bm;
		}
		private boolean isInsideDir(File base, File file) throws IOException {
			String basePath = base.getCanonicalPath();
			String filePath = file.getCanonicalPath();
			// Appending the separator keeps a sibling folder whose name merely extends the base
			// name from matching.
			return filePath.startsWith(basePath + File.separator);
		}
		// 根据屏幕宽度获取矩形区域
		public Rect getScreenRect(Context context) {
			// Casts the context to Activity, so remote images need an Activity context; the height
			// is three quarters of the width, not the real screen height.
			int width = ((Activity) context).getWindowManager().getDefaultDisplay().getWidth();
			int heigth = width * 3 / 4;
			return new Rect(0, 0, width, heigth);
		}
		public void saveBitmap(Drawable bm, String path) {
			File f = new File(path);
			Bitmap bitmap = ((BitmapDrawable) bm).getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Re-encodes as JPEG at quality 100 whatever the source format; write errors are only
			// printed, leaving the image shown but not cached.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			byte[] buffer = baos.toByteArray();
			FileOutputStream fos = null;
			try {
				fos = new FileOutputStream(f);
				fos.write(buffer);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

	}


}
