/*
 * Shows a dialog with an image, a title, a body text and two buttons, all set up in the
 * constructor from the given strings. Each text passes through StringUtils2.normalize before
 * display, and the image loads from imageUrl through ImageLoader4. Cancel only dismisses. Confirm
 * dismisses and opens actionUrl in WebViewActivity.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;

public class ImageTextDialog extends Dialog {
	private String imageUrl;
	private String title;
	private String content;
	private String confirmText;
	private String actionUrl;
	private String cancelText;
	/**
	 * Package-visible so the confirm listener can start the web page activity from it.
	 */
	Context context;

	private TextView titleView;
	private TextView contentView;
	private TextView confirmView;
	private TextView cancelView;
	private ImageView imageView;

	public ImageTextDialog(Context context, int theme, String imageUrl,
			String title, String content, String confirmText, String actionUrl,
			String cancelText){
		super(context, theme);
		this.context = context;
		this.imageUrl = imageUrl;
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
		this.actionUrl = actionUrl;
		this.cancelText = cancelText;
		
		// The layout must be set before the findViewById lookups, because they search only the
		// content view.
		setContentView(R.layout.widget_image_and_text);
		titleView = (TextView)findViewById(R.id.title_tv);
		contentView = (TextView)findViewById(R.id.content_tv);
		confirmView = (TextView)findViewById(R.id.confirm_tv);
		cancelView = (TextView)findViewById(R.id.cancel_tv);
		imageView = (ImageView)findViewById(R.id.img_iv);
		
		titleView.setText(StringUtils2.normalize(title));
		contentView.setText(StringUtils2.normalize(content));
		confirmView.setText(StringUtils2.normalize(confirmText));
		cancelView.setText(StringUtils2.normalize(cancelText));
        ImageLoader4.loadImage(context, imageUrl, "",
                0, imageView);

		titleView.setText(StringUtils2.normalize(title));
		//点击取消按钮，对话框消失
		cancelView.setOnClickListener(new ImageTextCancelListener(this));
		//点击确定按钮，转到webView中显示
		confirmView.setOnClickListener(new ImageTextConfirmListener(this, actionUrl, title));
	}
}
