/*
 * Shows a shared-link card. setMessage parses the message text into a key/value map, then fills
 * the title, description, optional source and thumbnail, and styles the bubble by message
 * direction. A click on the content area opens the link through LinkClickListener. Tags and
 * long-click listeners are forwarded to that same content area.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

public class LinkMessageView extends LinearLayout implements ChatMessageView {
	public ImageView image;
	public TextView titleText;
	public TextView descText;
	public TextView sourceText;
	public LinearLayout contentLayout;
	public LinearLayout sourceLayout;
	public LinearLayout rootLayout;

	private String title;
	private String desc;
	private String source;
	String link;
	private String imageUrl;
	private String messageId;

	public LinkMessageView(Context context) {
		super(context);
		LayoutInflater.from(getContext()).inflate(R.layout.message_link, this);

		image = (ImageView) findViewById(R.id.image);
		titleText = (TextView) findViewById(R.id.title);
		descText = (TextView) findViewById(R.id.desc);
		sourceText = (TextView) findViewById(R.id.source);
		contentLayout = (LinearLayout) findViewById(R.id.content);
		sourceLayout = (LinearLayout) findViewById(R.id.sourceLL);
		rootLayout = (LinearLayout) findViewById(R.id.rootLL);

		// The card is fixed at three fifths of the screen width, for example 648 px on a 1080 px
		// screen.
		LayoutParams params = new LayoutParams(BaseActivity.screenWidth * 3 / 5,
				LayoutParams.WRAP_CONTENT);
		rootLayout.setLayoutParams(params);
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		HashMap<String, String> maps = ChatConstants
				.parseContentMap(message.textContent);
		try {
			messageId = message.id;
			// Each missing key becomes an empty string, so the text views are cleared rather than
			// left with earlier values.
			title = maps.containsKey("title") ? maps.get("title") : "";
			titleText.setText(title);
			desc = maps.containsKey("desc") ? maps.get("desc") : "";
			descText.setText(desc);
			source = maps.containsKey("source") ? maps.get("source")
					: "";
			// An empty or absent source hides the whole source row.
			if (TextUtils.isEmpty(source)) {
				sourceLayout.setVisibility(View.GONE);
			} else {
				sourceText.setText(source);
				sourceLayout.setVisibility(View.VISIBLE);
			}
			link = maps.containsKey("link") ? maps.get("link") : "";
			imageUrl = maps.containsKey("img_url") ? maps
					.get("img_url") : "";

			if (message.sourceType == SIXmppMessage.SourceType.SEND_MESSAGE) {
				contentLayout.setBackgroundResource(R.drawable.bg_msg_outgoing);
				sourceLayout.setGravity(Gravity.RIGHT);
			} else {
				contentLayout.setBackgroundResource(R.drawable.bg_msg_incoming);
				sourceLayout.setGravity(Gravity.LEFT);
			}

			if (!TextUtils.isEmpty(imageUrl)) {
				String path = imageUrl;
				String fileName = TextUtils.isEmpty(path) ? "" : ChatMessageUtils
						.getFileNameFromPath(path);

				// The key joins the prefix, the message id and the file name from the image URL,
				// so the same URL in two messages gets two keys.
				String cacheKey = ApiConstants.cacheKeyPrefix + messageId
						+ fileName;

				ImageLoader4.display(this.getContext(), imageUrl, cacheKey,
						R.drawable.default_image, image);
			} else {
				image.setImageResource(R.drawable.default_image);
			}

			// A new listener is set on every call. It holds this view and reads link when clicked.
			contentLayout.setOnClickListener(new LinkClickListener(this));

		} catch (Exception e) {
		}
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		contentLayout.setTag(key, tag);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		contentLayout.setOnLongClickListener(l);
	}
}
