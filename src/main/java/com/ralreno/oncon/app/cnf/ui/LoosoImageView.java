/*
 * Hosts a JavaScript-enabled WebView inside a wrap-content LinearLayout and registers a JavaScript
 * interface on it under the name ImageSize. ImageSizeHandler resizes that WebView from a Point
 * given in dp, converting it to pixels first.
 */
package com.ralreno.oncon.app.cnf.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import unnamed.LoosoImageSizeListener;
import unnamed.ImageSizeListener;

public class LoosoImageView extends LinearLayout {

	private Context context;
	private WebView webView;
	private ImageSizeJsInterface jsInterface;
	private ImageSizeHandler imageSizeHandler;
	
	private ImageSizeListener callback = new LoosoImageSizeListener(this);

	public LoosoImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The handler created here is kept so that size results can be posted to it.
		imageSizeHandler = new ImageSizeHandler();
		this.context = context;
		
		this.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		webView = new WebView(this.context);
		this.addView(webView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);

		jsInterface = new ImageSizeJsInterface(callback);
		webView.addJavascriptInterface(jsInterface, "ImageSize");
	}
	
	public ImageSizeHandler getImageSizeHandler() {
		return imageSizeHandler;
	}

	/**
	 * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
	 */
	public static int dpToPx(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the int cast rounds positive values to the nearest pixel: at density
		// 1.5, 11 dp gives 16.5 + 0.5 = 17 px; at density 2, 10.2 dp gives 20.4 + 0.5, cut to 20
		// px.
		return (int) (dpValue * scale + 0.5f);
	}

	final class ImageSizeJsInterface {
		public ImageSizeJsInterface(ImageSizeListener callback){
			
		}
	}

	@SuppressLint("HandlerLeak")
	public final class ImageSizeHandler extends Handler {
		private LoosoImageView owner;

		/**
		 * The constructor is private, so only LoosoImageView creates this handler. The implicit
		 * Handler() binds to the looper of the thread that builds the view.
		 */
		private ImageSizeHandler() {
			owner = LoosoImageView.this;
		}

		public final void handleMessage(Message message) {
			// message.obj must be a Point with width in x and height in y, both in dp; any other
			// object fails the cast.
			Point result = (Point) message.obj;
			LayoutParams layoutParams = new LinearLayout.LayoutParams(
					dpToPx(owner.context, result.x), dpToPx(owner.context, result.y));
			owner.webView.setLayoutParams(layoutParams);
		}
	}
	
}
