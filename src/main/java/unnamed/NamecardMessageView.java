/*
 * Shows a public-account namecard. The name and round head image come from the pubaccount_name and
 * pubaccount_id entries of the message's key/value content. Tapping the card opens that account
 * through NamecardClickListener. Tags and long-click listeners are forwarded to the card layout,
 * the clickable area.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.api.SIXmppMessage;

import java.util.HashMap;

public class NamecardMessageView extends LinearLayout implements ChatMessageView {
	public RoundHeadImageView headImage;
	public TextView nameText;
	String accountId;
	private String accountName;
	private LinearLayout cardLayout;
	PublicAccountManager publicAccountHelper;

	public NamecardMessageView(Context context) {
		super(context);
		publicAccountHelper = new PublicAccountManager(context);
		LayoutInflater.from(getContext()).inflate(
				R.layout.message_publicaccount_namecard, this);

		headImage = (RoundHeadImageView) findViewById(R.id.head);
		headImage.setDefaultImage(R.drawable.head_publicaccount);
		nameText = (TextView) findViewById(R.id.name);

		cardLayout = (LinearLayout) findViewById(R.id.publicaccount_namecard_LL);
		// The card spans half the screen width, for example 540 px on a 1080 px screen.
		LayoutParams params = new LayoutParams(BaseActivity.screenWidth * 1 / 2,
				LayoutParams.WRAP_CONTENT);

		cardLayout.setLayoutParams(params);
		setupClickListener();
	}

	@Override
	public void setMessage(SIXmppMessage message) {
		HashMap<String, String> params = ChatConstants
				.parseContentMap(message.textContent);
		// Missing keys become empty strings. The click listener reads accountId at click time, so
		// it follows the latest setMessage.
		accountId = params.containsKey("pubaccount_id") ? params
				.get("pubaccount_id") : "";
		accountName = params.containsKey("pubaccount_name") ? params
				.get("pubaccount_name") : "";

		nameText.setText(accountName);

		headImage.setMobile(accountId);
	}

	private void setupClickListener() {
		cardLayout.setOnClickListener(new NamecardClickListener(this));
	}

	@Override
	public void setTag(int key, Object tag) {
		super.setTag(key, tag);
		cardLayout.setTag(key, tag);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener l) {
		// The superclass is not given the listener, so only the card responds to long presses.
		cardLayout.setOnLongClickListener(l);

	}
}
