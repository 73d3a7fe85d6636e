/*
 * Shows one comment under a friend-circle post as a single line of text: "name: content", or
 * "name", the reply word, "refname: content" for replies. Each name is a clickable span that opens
 * that person's detail screen. The isClick flag stops the same tap from also opening the row's
 * menu. A tap on the text opens a reply menu for others' comments and a copy menu for your own,
 * and a long press opens copy and delete for your own comments and copy alone for others'.
 * Ownership is decided by comparing the comment's mobile with the account mobile.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;

import unnamed.AccountManager;
import unnamed.BlackListEntry;
import unnamed.CommentLayoutCopyClickListener;
import unnamed.CommentLayoutCopyOnClickListener;
import unnamed.CommentLayoutDeleteClickListener;
import unnamed.CommentLayoutReplyClickListener;
import unnamed.ContactLauncher;
import unnamed.NoLineUrlSpanResetTask;
import unnamed.StringUtils2;

public class CommentLayout extends LinearLayout {
	private TextView contentText;
	private Context context;
	private int position;
	/**
	 * When true, CommentClickListener skips the reply menu. A name-span click sets it, and
	 * setClicked lets other code change it.
	 */
	private boolean isClick;
	private FriendCircleActivity.ActionListener listener;
	private String ownerId;
	private String name;
	private String content;
	private String refname;

	public static Context getHostContext(CommentLayout layout) {
		return layout.context;
	}

	/**
	 * Returns the value it stored, so a caller can assign and test it in one expression.
	 */
	public static boolean setClicked(CommentLayout layout, boolean clicked) {
		layout.isClick = clicked;
		return clicked;
	}

	public static String getContent(CommentLayout layout) {
		return layout.content;
	}

	public static FriendCircleActivity.ActionListener getListener(CommentLayout layout) {
		return layout.listener;
	}

	public CommentLayout(Context context, FriendCircleActivity.ActionListener listener, int position) {
		super(context);
		this.context = context;
		this.listener = listener;
		this.position = position;
		initView();
	}

	public CommentLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public CommentLayout(Context context, AttributeSet attrs,int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	public void initView(){
		 LayoutInflater.from(getContext()).inflate(R.layout.fc_comment_item, this);
		 contentText = (TextView)findViewById(R.id.com_TV);		 
	}

	/**
	 * 
	 * @param name
	 *            评论人员名称
	 * @param content
	 *            评论内容
	 * @param mobile
	 *            评论人员手机号码
	 * @param blogId
	 *            动态ID
	 * @param refcomment
	 *            为"1"时显示被回复者
	 * @param refname
	 *            被回复者的名称
	 * @param refmsisdn
	 *            被回复者的手机号码
	 */
	public void bind(String name, String content, String mobile, String blogId, String refcomment, String refname, String refmsisdn) {
		// Null or empty name, refname and content become "" so that SpannableString and length()
		// below get non-null text.
		ownerId = mobile;
		this.name = name;
		this.content = content;
		this.refname = refname;
		
		if(TextUtils.isEmpty(name)){
			this.name = "";
		}
		
		if(TextUtils.isEmpty(refname)){
			this.refname = "";
		}
		
		if(TextUtils.isEmpty(content)){
			this.content = "";
		}
		
		if ("1".equals(refcomment)) {
			contentText.setVisibility(View.VISIBLE);
			
			// The span covers the whole name: for "Amy" it runs from 0 to 3. INCLUSIVE_EXCLUSIVE
			// means text inserted at the start would join the link and text at the end would not.
			SpannableString nameSpan =  new SpannableString(this.name);
			nameSpan.setSpan(new NoLineURLSpan(mobile, this.name ), 0, this.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			// The pieces are appended in order, for example "Amy", the reply word, "Bob" and then
			// ": hi". Append adds to whatever text the view already holds.
			contentText.append(nameSpan);
			
			contentText.append(this.getResources().getString(R.string.fc_del_dynamic_reply));
			
			SpannableString replySpan =  new SpannableString(this.refname);
			replySpan.setSpan(new NoLineURLSpan(refmsisdn, this.refname ), 0, this.refname.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			contentText.append(replySpan);
			
			contentText.append(": "+this.content);
			// LinkMovementMethod routes taps inside a span to NoLineURLSpan.onClick; without it
			// the names would not respond.
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			contentText.setOnClickListener(new CommentClickListener( position , blogId));
			contentText.setOnLongClickListener(new CommentLongClickListener(mobile, position ,blogId));
		}
		else {
			contentText.setVisibility(View.VISIBLE);
			
			SpannableString nameSpan =  new SpannableString(this.name);
			nameSpan.setSpan(new NoLineURLSpan(mobile, this.name ), 0, this.name.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			contentText.append(nameSpan);
			contentText.append(": "+this.content);
			contentText.setMovementMethod(LinkMovementMethod.getInstance());
			
			contentText.setOnLongClickListener(new CommentLongClickListener(mobile, position, blogId));
			contentText.setOnClickListener(new CommentClickListener( position , blogId));
		}
	}

	/**
	 * Span taps also reach the TextView, so this listener checks isClick to avoid showing the
	 * reply menu on top of the friend detail.
	 */
	public class CommentClickListener implements OnClickListener {
		int position;
		String blogid;

		public CommentClickListener(int position, String blogid) {
			this.position = position;
			this.blogid = blogid;
		}

		@Override
		public void onClick(View arg0) {
			if(!isClick){
				showReplyMenu(this.position, this.blogid);
			}			
		}
	}

	/**
	 * Own comments get copy then delete; others get copy only. Each choice goes to its own
	 * listener class.
	 */
	private void showMessageMenu(String id, int position, String blogid) {
		if (id.equals(AccountManager.getInstance().getMobile())) {
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_copy), //复制
					this.context.getResources().getString(R.string.fc_message_detele) };   //删除
			new AlertDialog.Builder(this.context)
					.setItems(menuItems,
							new CommentLayoutDeleteClickListener(this, position, blogid))
					.show();
		} else {
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_copy)};   //复制
			new AlertDialog.Builder(this.context).setItems(menuItems,
					new CommentLayoutCopyClickListener(this))
					.show();
		}
	}
	
	/**
	 * ownerId comes from bind, so this needs bind to have run first.
	 */
	private void showReplyMenu( int position, String blogid) {
		if (!ownerId.equals(AccountManager.getInstance().getMobile())) {
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_reply)};   //回复
			new AlertDialog.Builder(this.context)
					.setItems(menuItems,
							new CommentLayoutReplyClickListener(this, position, blogid))
					.show();
		} else {
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_copy)};   //复制
			new AlertDialog.Builder(this.context).setItems(menuItems,
					new CommentLayoutCopyOnClickListener(this))
					.show();
		}
	}

	public class CommentLongClickListener implements OnLongClickListener {
		String userId;
		int position;
		String blogid;

		public CommentLongClickListener(String userId, int position, String blogid) {
			this.userId = userId;
			this.position = position;
			this.blogid = blogid;
		}

		@Override
		public boolean onLongClick(View arg0) {
			showMessageMenu(this.userId, this.position, this.blogid);
			return true;
		}
	}
	
	/**
	 * A URLSpan whose URL is just the display text. onClick is overridden to open the friend
	 * detail instead, and the link is drawn in the link colour with no underline. The layout field
	 * exposes the enclosing row to NoLineUrlSpanResetTask.
	 */
	public class NoLineURLSpan extends URLSpan{
		/** the comment row, for NoLineUrlSpanResetTask */
		public final CommentLayout layout = CommentLayout.this;
		/**
		 * 没有下划线并且点击后自己处理逻辑
		 */
			String userId;
			String linkText;
			
			public NoLineURLSpan(String id, String text) {
				super(text);
				this.userId = id;
				this.linkText = text;
			}
			@Override
			public void updateDrawState(TextPaint ds) {
				ds.setColor(getResources().getColor(R.color.friendc_textlink_color));
				ds.setUnderlineText(false);
			}
			@Override
			public void onClick(View view) {
				// The flag is set before the emptiness check, so every span tap marks the row as
				// clicked.
				isClick = true;
				if(!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(linkText))
				{
					BlackListEntry entry = new BlackListEntry();
					entry.mobile = userId;
					entry.name = linkText;
					// fromLink is set here but not by CommentDeailLayout's name taps.
					entry.fromLink = true;
					ContactLauncher.openFriendDetail(getContext(), entry);
					
					// NoLineUrlSpanResetTask is handed this span and runs on a new thread.
					new Thread(new NoLineUrlSpanResetTask(this)).start();
				}
			}
		}

}
