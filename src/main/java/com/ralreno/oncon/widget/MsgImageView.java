/*
 * Shows an image message inside a BubbleImageView, choosing between a full local file, a local
 * thumbnail, a file in the temp directory and a remote thumbnail URL. setMessage resolves a path
 * and a URL. showImage then loads an existing file through loadImage, which first sizes the bubble
 * with setWH. Otherwise it shows a default picture and fetches the URL with an ImageCacheListener,
 * which saves the result under the resolved path and posts back on this view's handler so
 * reloadImage can redisplay from the file. The size limits and the three LayoutParams are static
 * and shared by every instance.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.application.MyApplication;

import java.io.File;
import java.io.IOException;

import unnamed.FileIdConverter;
import unnamed.MessageView;

/**
 * 消息　图片
 *
 */

public class MsgImageView extends LinearLayout implements MessageView {

	public BubbleImageView bubbleImage;

	/**
	 * The message last passed to setMessage; showImage and loadImage read its source type for the
	 * placeholder color, so it must be set before either runs.
	 */
	public SIXmppMessage message;

	public Resources resources;
	/**
	 * Screen density, used in setWH to scale the image's pixel size.
	 */
	public float density;
	/**
	 * Both limits are read once from the application's dimension resources when the class loads;
	 * imageMaxWidth also caps height.
	 */
	public static final int imageMinWidth = MyApplication.getInstance().getResources()
			.getDimensionPixelSize(R.dimen.image_min_w);
	public static final int imageMaxWidth = MyApplication.getInstance().getResources()
			.getDimensionPixelSize(R.dimen.image_max_w);

	/**
	 * Portrait and tall share the same narrow, high size, while landscape swaps the two limits.
	 */
	public static final LayoutParams portraitLayoutParams = new LayoutParams(
			imageMinWidth, imageMaxWidth);

	public static final LayoutParams tallLayoutParams = new LayoutParams(
			imageMinWidth, imageMaxWidth);
	public static final LayoutParams landscapeLayoutParams = new LayoutParams(
			imageMaxWidth, imageMinWidth);

	public MsgImageView(Context context) {
		super(context);
		initViews();
	}

	@TargetApi(21)
	public MsgImageView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews();
	}

	public MsgImageView(Context context, @Nullable AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initViews();
	}

	public MsgImageView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public void setMessage(SIXmppMessage message) {
		try {
			this.message = message;

			// arrow on the outgoing side (1) for sent messages, else incoming side (0)
			bubbleImage.arrowLocation = 0;
			if (SIXmppMessage.SourceType.SEND_MESSAGE == message.sourceType) {
				bubbleImage.arrowLocation = 1;
			}


			String imagePath = "";
			String thumbNailURL = "";


			// A remote thumbnail URL is built only for file ids longer than 11 characters;
			// otherwise the URL stays empty and showImage can fall back to the default picture.
			if (!TextUtils.isEmpty(message.thumbnailFileId)
					&& message.thumbnailFileId.length() > 11) {
				thumbNailURL = FileIdConverter.toUrl(message.thumbnailFileId);
			}

			// 如果表示没有下载完整文件，使用缩略图显示
			if (!TextUtils.isEmpty(message.imagePath)) {
				imagePath = message.imagePath;
			} else if (!TextUtils.isEmpty(message.thumbnailPath)) {
				imagePath = message.thumbnailPath;
			}

			//判断文件是否存在
			//不存在则从临时目录中获取
			File imageFile = null;
			if (!TextUtils.isEmpty(imagePath)) {
				imageFile = new File(imagePath);
			}
			// tempImagePath returns an empty path for ids that resolve outside the temp directory,
			// so imagePath can be empty from here on.
			if ((imageFile == null || !imageFile.exists())
					&& !TextUtils.isEmpty(message.thumbnailFileId)) {
				imagePath = tempImagePath(message.thumbnailFileId);
			}
			// With an empty imagePath, showImage skips the local file and uses the URL or the
			// default picture.
			showImage(imagePath, thumbNailURL);

		} catch (Exception e) {
		}
	}

	/**
	 * 根据图片尺寸设置image的　height,width
	 */
	private void setWH(String filePath) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// inJustDecodeBounds makes decodeFile fill only outWidth and outHeight without allocating
		// a bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);
		int imageSrcHeight = (int) (options.outHeight * density);
		int imageSrcWidth = (int) (options.outWidth * density);
		// Integer division means the ratio must reach 4 to 1 to count, e.g. a 300 wide, 1200 high
		// source gives 4 and is tall, while 300 by 1100 gives 3 and is scaled below.
		if (imageSrcHeight / imageSrcWidth > 3) {
			bubbleImage.setLayoutParams(tallLayoutParams);

		} else if (imageSrcWidth / imageSrcHeight > 3) {
			bubbleImage.setLayoutParams(landscapeLayoutParams);
		} else {
			int imageWidth, imageHeight;
			// The longer side is clamped between imageMinWidth and imageMaxWidth, and the other
			// side is scaled by the same factor. For example, with density 2 a 400x200 source
			// becomes 800x400, and a 600 px maximum then gives 600x300.
			if (imageSrcHeight > imageSrcWidth) {
				imageHeight = imageSrcHeight;
				if (imageSrcHeight > imageMaxWidth) {
					imageHeight = imageMaxWidth;
				} else if (imageSrcHeight < imageMinWidth) {
					imageHeight = imageMinWidth;
				}
				imageWidth = (int) ((double) imageHeight / imageSrcHeight * imageSrcWidth);
			} else {
				imageWidth = imageSrcWidth;
				if (imageSrcWidth > imageMaxWidth) {
					imageWidth = imageMaxWidth;
				} else if (imageSrcWidth < imageMinWidth) {
					imageWidth = imageMinWidth;
				}
				imageHeight = (int) ((double) imageWidth / imageSrcWidth * imageSrcHeight);
			}
			LayoutParams lp = new LayoutParams(imageWidth, imageHeight);
			bubbleImage.setLayoutParams(lp);
		}
	}

	/**
	 * Called from every constructor; the handler is bound to the looper of the thread constructing
	 * the view, and reloads from ImageCacheListener are posted to it.
	 */
	public final void initViews() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_image, this);
		bubbleImage = (BubbleImageView) findViewById(R.id.message_image_image);
		TextView messageText = (TextView) findViewById(R.id.message_image_text);

		resources = MyApplication.getInstance().getResources();
		density = resources.getDisplayMetrics().density;

		handler = new Handler();
	}

	/**
	 * 设置默认的高宽
	 */
	public final void showDefaultImage() {
		bubbleImage.setLayoutParams(portraitLayoutParams);
		bubbleImage.setMaxWidth(imageMaxWidth);
		bubbleImage.setMaxHeight(imageMaxWidth);
		bubbleImage.setImageResource(R.drawable.defaultpic);
		bubbleImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
	}

	public Handler handler;

	/**
	 * 显示image
	 */
	public final void showImage(String imagePath, String thumbNailURL) {
		File imageFile = null;
		if (!TextUtils.isEmpty(imagePath)) {
			imageFile = new File(imagePath);
		}

		// An existing local file always takes precedence over the remote URL.
		if (imageFile != null && imageFile.exists()) {
			loadImage(imagePath);
		} else {

			if (!TextUtils.isEmpty(thumbNailURL)) {
				// The default size is applied first so the bubble keeps a fixed size while the
				// thumbnail downloads; imagePath, possibly empty, goes to the listener as the
				// cache target.
				showDefaultImage();
				RequestOptions requestOptions = new RequestOptions()
						.fitCenter()
						.placeholder(message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE ?
								R.color.color_bg_msg_incoming
								: R.color.color_bg_msg_outgoing)
						;
				Glide.with(MyApplication.getInstance())
						.load(thumbNailURL)
						.apply(requestOptions)
						.listener(new ImageCacheListener(MsgImageView.this, imagePath))
						.into(bubbleImage);
			} else {
				// With neither a file nor a URL, clearing cancels any earlier request into
				// bubbleImage so its result cannot replace the default picture.
				Glide.with(MyApplication.getInstance()).clear(bubbleImage);
				showDefaultImage();
			}
		}
	}

	/**
	 * Entry point for ReloadRunnable; it takes the same path as a local file hit, resizing the
	 * bubble before loading.
	 */
	public static void reloadImage(MsgImageView imageView, String imagePath){
		imageView.loadImage(imagePath);
	}

	/**
	 * Needs message to be set, since the placeholder color depends on its source type.
	 */
	public final void loadImage(String imagePath) {
		setWH(imagePath);
		RequestOptions requestOptions = new RequestOptions()
				.fitCenter()
				.placeholder(message.sourceType == SIXmppMessage.SourceType.RECEIVE_MESSAGE ?
						R.color.color_bg_msg_incoming
						: R.color.color_bg_msg_outgoing)
				;
		//显示原文件
		Glide.with(MyApplication.getInstance())
				.load(imagePath)
				.apply(requestOptions)
				.listener(new RequestListener<Drawable>() {
					@Override
					public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
						return false;
					}

					@Override
					public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
						// Once the file is shown, the image is aligned to the start instead of
						// centered.
						bubbleImage.setScaleType(ImageView.ScaleType.FIT_START);
						return false;
					}
				})
				.into(bubbleImage);
	}

	/**
	 * 临时目录中的缩略图路径，不在临时目录内时返回空
	 */
	private static String tempImagePath(String fileId) {
		// The path is accepted only if its canonical form stays inside the temp directory, so an
		// id such as one containing ../ that climbs out yields an empty path.
		String path = IMDataDB.FILE_TEMP_DIC + fileId;
		try {
			String base = new File(IMDataDB.FILE_TEMP_DIC).getCanonicalPath();
			// The trailing separator stops a sibling directory, whose name merely begins with the
			// same text, from passing the prefix test.
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			String target = new File(path).getCanonicalPath();
			if (target.startsWith(base)) {
				return path;
			}
		} catch (IOException e) {
		}
		// Reached on an IOException from canonicalization as well as on a path outside the
		// directory.
		return "";
	}

	/**
	 * Gives ImageCacheListener access to the handler created in initViews.
	 */
	public static Handler getHandler(MsgImageView msgImage){
		return msgImage.handler;
	}

	/**
	 * Resolves the path and URL the same way as setMessage(SIXmppMessage), except that the caller
	 * chooses the arrow location instead of deriving it from the source type.
	 */
	public void setMessage(SIXmppMessage message, int location) {
		try {
			this.message = message;

			bubbleImage.arrowLocation = location;

			String imagePath = "";
			String thumbNailURL = "";

			if (!TextUtils.isEmpty(message.thumbnailFileId)
					&& message.thumbnailFileId.length() > 11) {
				thumbNailURL = FileIdConverter.toUrl(message.thumbnailFileId);
			}

			// 如果表示没有下载完整文件，使用缩略图显示
			if (!TextUtils.isEmpty(message.imagePath)) {
				imagePath = message.imagePath;
			} else if (!TextUtils.isEmpty(message.thumbnailPath)) {
				imagePath = message.thumbnailPath;
			}

			//判断文件是否存在
			//不存在则从临时目录中获取
			File imageFile = null;
			if (!TextUtils.isEmpty(imagePath)) {
				imageFile = new File(imagePath);
			}
			if ((imageFile == null || !imageFile.exists())
					&& !TextUtils.isEmpty(message.thumbnailFileId)) {
				imagePath = tempImagePath(message.thumbnailFileId);
			}

			showImage(imagePath, thumbNailURL);
		} catch (Exception e) {
		}
	}

}
