/*
 * A LinearLayout that shows a shared link as the sharer's own comment, an icon and a content line,
 * and opens the link in WebViewActivity when tapped. bindShare stores its five arguments, shows or
 * hides each text line depending on whether it is empty, starts the icon load and installs a fresh
 * click listener. The listener reads the stored content and icon URL at click time.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;

import unnamed.FriendCircleConstants;
import unnamed.AvatarLoader;
import unnamed.StringUtils2;

/**
 * 文章抒怀类型显示控件
 */
public class Fc_shareToFriends extends LinearLayout {
	private RelativeLayout shareRoot;
	private TextView myContentView;
	private ImageView iconView;
	private TextView contentView;
	private String shareContent;
	private String shareIconUrl;
	private String shareUrl;
	private String shareTitle;
	private String myContent;
	private Context context;

	@SuppressLint("NewApi")
	public Fc_shareToFriends(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	public Fc_shareToFriends(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public Fc_shareToFriends(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void initView() {
		LayoutInflater.from(getContext()).inflate(R.layout.fc_share_item, this);
		shareRoot = (RelativeLayout) findViewById(R.id.share_rl);
		myContentView = (TextView) findViewById(R.id.share_mycontent);
		iconView = (ImageView) findViewById(R.id.share_icon);
		contentView = (TextView) findViewById(R.id.share_content);
	}

	public void bindShare(String myContent,String shareIconUrl, String shareContent, String shareUrl,
			String shareTitle) {
		this.myContent=myContent;
		this.shareIconUrl=shareIconUrl;
		this.shareContent=shareContent;
		this.shareUrl=shareUrl;
		this.shareTitle=shareTitle;
		if(!StringUtils2.isEmpty(myContent)){
			myContentView.setVisibility(View.VISIBLE);
			myContentView.setText(myContent);
		}else{
			myContentView.setVisibility(View.GONE);
		}
		if (!StringUtils2.isEmpty(shareIconUrl)) {
			// The file name is the text after the last slash. It stays empty when there is no
			// slash or the only slash is at index 0; for example, a URL ending in '/a/b.png' gives
			// 'b.png'.
			String fileName = "";
			if (shareIconUrl.lastIndexOf("/") > 0) {
				fileName = shareIconUrl.substring(shareIconUrl.lastIndexOf("/") + 1);
			}
			// The loader is given the base URL plus that file name, the full URL and a default
			// icon. With an empty icon URL no load happens, and iconView keeps whatever it showed
			// before.
			AvatarLoader.loadAvatar(FriendCircleConstants.imageBaseUrl
					+ fileName, shareIconUrl,
					R.drawable.icon_group_small, iconView);
		}
		if (!StringUtils2.isEmpty(shareContent)) {
			contentView.setVisibility(View.VISIBLE);
			contentView.setText(shareContent);
		} else {
			contentView.setVisibility(View.GONE);
		}
		// Every bind installs a new listener that carries this bind's URL, replacing the previous
		// one.
		shareRoot.setOnClickListener(new ShareClickListener(shareUrl,
				shareTitle));
	}

	public class ShareClickListener implements OnClickListener {
		String url;
		String title;

		public ShareClickListener(String url, String title) {
			this.url = url;
			this.title = title;
		}

		@Override
		public void onClick(View v) {
				// Content and icon URL come from the outer fields, not the listener, so they
				// reflect the most recent bindShare call at tap time. Both are passed through
				// StringUtils2.encode, and launch is set to 19.
				Intent intent = new Intent(context,
						WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("share_content", StringUtils2.encode(shareContent));
				intent.putExtra("share_icon", StringUtils2.encode(shareIconUrl));
				intent.putExtra("launch", 19);
				context.startActivity(intent);
		}

	}

}
