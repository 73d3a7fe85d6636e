/*
 * A LinearLayout whose text view accumulates clickable user names, each styled as an un-underlined
 * link that opens that user's friend detail page. Callers add names one at a time with
 * addLikeUser, passing flag true when a separator should follow, and nothing in this class clears
 * earlier names.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.BlackListEntry;
import unnamed.ContactLauncher;
import unnamed.StringUtils2;

public class FeedLikeUserLayout extends LinearLayout {
	private LinearLayout rootLayout;
	private TextView nameView;
	private View driverView;
	private String displayText;
	private Context context;

	@SuppressLint("NewApi")
	public FeedLikeUserLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public FeedLikeUserLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}
	
	public FeedLikeUserLayout(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.fc_feedlike_item,
				this);

		rootLayout = (LinearLayout) findViewById(R.id.friendcircle_feedlike_root);
		nameView = (TextView) findViewById(R.id.friendcircle_name);
		driverView = findViewById(R.id.fc_drivier_view);
	}

	public void addLikeUser(String displayname, String sex, String phone, boolean flag) {
		// displayText is overwritten on each call; only the span keeps each name.
		displayText = StringUtils2.normalize(displayname);
		SpannableString ss = new SpannableString(displayText);
		// The span covers the whole name and stores the phone for the click; the display name is
		// also passed as the span's URL.
		ss.setSpan(new NoLineURLSpan(phone, displayText), 0, displayText.length(),
				Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		// When flag is true, a ', ' separator follows the name; the separator carries no span.
		if(flag){
			nameView.append(ss);
			nameView.append(StringUtils2.normalize(", "));
		}else{
			nameView.append(ss);
		}
		// Without LinkMovementMethod the spans would draw but never receive clicks.
		nameView.setMovementMethod(LinkMovementMethod.getInstance());
	}
	
	class NoLineURLSpan extends URLSpan {
		String url;
		String phone;

		public NoLineURLSpan(String phone, String url) {
			super(url);
			this.phone = phone;
			this.url = url;
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// The link colour comes from a resource and the underline is turned off, replacing
			// URLSpan's default look.
			ds.setColor(getResources().getColor(R.color.friendc_textlink_color));
			ds.setUnderlineText(false);
		}

		@Override
		public void onClick(View widget) {
			// An empty phone or an empty name makes the tap do nothing.
			if (StringUtils2.isEmpty(phone)
					|| StringUtils2.isEmpty(url)) {
				return;
			} else {
				// The friend detail page is opened with the stored phone as mobile and the display
				// name as name.
				BlackListEntry member = new BlackListEntry();
				member.mobile = phone;
				member.name =  url;
				ContactLauncher.openFriendDetail(context, member);
			}
		}
	}
}
