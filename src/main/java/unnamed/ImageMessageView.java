/*
 * Shows an image chat message. setMessage resets the picture to a placeholder, picks a local
 * thumbnail or image path and a server download URL from the message, and passes both to
 * loadImage. loadImage prefers an existing local file and sizes the ImageView from that file's
 * pixel bounds through setWH. Otherwise it falls back to the server URL with wrap-content sizing.
 * A path built from the message's file id is used only if it resolves inside the IM temp
 * directory, which isInsideTempDir checks.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;

public class ImageMessageView extends LinearLayout implements ChatMessageView {

	private static final LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	private static final int minWidth = MyApplication
			.getInstance().getResources().getDimensionPixelSize(R.dimen.image_min_w);
	private static final int maxWidth = MyApplication
			.getInstance().getResources().getDimensionPixelSize(R.dimen.image_max_w);
	/**
	 * Shared by every instance for images at least four times taller than wide: minWidth wide and
	 * maxWidth tall. wideParams is the mirror case.
	 */
	private static final LinearLayout.LayoutParams tallParams = new LinearLayout.LayoutParams(
			minWidth, maxWidth);
	private static final LinearLayout.LayoutParams wideParams = new LinearLayout.LayoutParams(
			maxWidth, minWidth);

	public ImageView image;
	public TextView text;
	private Resources resources;
	private float density;

	public ImageMessageView(Context context) {
		super(context);

		LayoutInflater.from(getContext()).inflate(R.layout.message_image, this);

		image = (ImageView) findViewById(R.id.message_image_image);
		text = (TextView) findViewById(R.id.message_image_text);

		resources = MyApplication.getInstance().getResources();
		density = resources.getDisplayMetrics().density;
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		try {
			image.setImageResource(R.drawable.defaultpic);
			String serverFileUrl = "";
			String localFileUrl = "";
			if (!TextUtils.isEmpty(message.thumbnailFileId)
					&& message.thumbnailFileId.length() > 11) {
				serverFileUrl = FastdfsHttp.DOWNLOAD_URL
						+ message.thumbnailFileId.substring(11);
			}
			if (!TextUtils.isEmpty(message.thumbnailPath)) {
				localFileUrl = message.thumbnailPath;
			} else if (!TextUtils.isEmpty(message.imagePath)) {
				localFileUrl = message.imagePath;
			}
			// The local path is kept when its file exists or when there is no thumbnail id to
			// build another from. Otherwise it becomes the temp directory plus the thumbnail id.
			if ((!TextUtils.isEmpty(localFileUrl) && (new File(localFileUrl)
					.exists()))
					|| TextUtils.isEmpty(message.thumbnailFileId)) {
			} else {
				localFileUrl = IMDataDB.FILE_TEMP_DIC
						+ message.thumbnailFileId;
				// A built path that falls outside the temp directory clears both URLs, so nothing
				// is loaded and the placeholder stays.
				if (!isInsideTempDir(localFileUrl)) {
					localFileUrl = "";
					serverFileUrl = "";
				}
			}
			loadImage(localFileUrl, serverFileUrl);
			text.setText(" "
					+ FileUtil2.formatFileSize(message.imageFileSize));
			text.setVisibility(View.GONE);
		} catch (Exception e) {
		}
	}

	/**
	 * Compares canonical paths, so '..' segments and links are resolved first. The trailing
	 * separator stops sibling prefixes from matching: with base /data/tmp, /data/tmp2/a fails
	 * while /data/tmp/a passes. The directory itself, or a path that cannot be resolved, gives
	 * false.
	 */
	private static boolean isInsideTempDir(String path) {
		try {
			String base = new File(IMDataDB.FILE_TEMP_DIC).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			return target.startsWith(base.endsWith(File.separator) ? base
					: base + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * An existing local file wins and is displayed with an empty server URL. Without one, a
	 * non-empty server URL is displayed with localUrl passed alongside. If neither applies, the
	 * view keeps its placeholder.
	 */
	private void loadImage(String localUrl, String serverUrl) {
		File f = null;
		if (!TextUtils.isEmpty(localUrl)) {
			f = new File(localUrl);
		}
		if (f != null && f.exists()) {
			setWH(f.getPath());
			ImageLoader4.display(this.getContext(), "",
					localUrl, R.drawable.default_image, image,
					R.drawable.default_image);
		} else if (!TextUtils.isEmpty(serverUrl)) {
			image.setLayoutParams(wrapParams);
			ImageLoader4.display(this.getContext(), serverUrl,
					localUrl, R.drawable.default_image, image,
					R.drawable.default_image);
		}
	}

	/**
	 * Reads the file's bounds without decoding pixels (inJustDecodeBounds) and scales them by
	 * screen density. Example with density 2, minWidth 100, maxWidth 200 and a 300x150 file: the
	 * source becomes 600x300. Neither integer ratio exceeds 3, so the longer side, width, is
	 * clamped to 200 and height is scaled to (200/600)*300 = 100.
	 */
	private void setWH(String f) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		options.inSampleSize = 3;
		BitmapFactory.decodeFile(f, options);
		int srcHeight = (int) (options.outHeight * density);
		int srcWidth = (int) (options.outWidth * density);
		// Integer division means a 3.9:1 image gives 3 and falls through to the clamped branch.
		// Only ratios of 4 or more take the fixed params.
		if ((srcHeight / srcWidth) > 3) {
			image.setLayoutParams(tallParams);
		} else if ((srcWidth / srcHeight) > 3) {
			image.setLayoutParams(wideParams);
		} else {
			int imageW;
			int imageH;
			if (srcHeight > srcWidth) {
				imageH = srcHeight > maxWidth ? maxWidth
						: srcHeight < minWidth ? minWidth : srcHeight;
				imageW = (int) (srcWidth * ((double) imageH / (double) srcHeight));
			} else {
				imageW = srcWidth > maxWidth ? maxWidth
						: srcWidth < minWidth ? minWidth : srcWidth;
				imageH = (int) (((double) imageW / (double) srcWidth) * srcHeight);
			}
			image.setLayoutParams(new LinearLayout.LayoutParams(imageW, imageH));
		}
	}

}
