/*
 * Renders one row of a comment detail list: avatar, author name, time, content and, for replies,
 * the name of the person replied to. A tap on the row opens a reply menu for others' comments and
 * a copy menu for your own. A long press opens copy and delete for your own comments and copy
 * alone for others'. Ownership is decided by comparing the comment's mobile with the logged-in
 * account's mobile. Name taps open the friend detail screen, and the static accessors let the menu
 * click listeners reach this row's context, content view and action listener.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.AccountManager;
import unnamed.BlackListEntry;
import unnamed.CommentCopyClickListener;
import unnamed.CommentDeleteClickListener;
import unnamed.CommentDetailCopyClickListener;
import unnamed.CommentReplyClickListener;
import unnamed.ContactLauncher;
import unnamed.StringUtils2;
import unnamed.TimeFormatter;

public class CommentDeailLayout extends LinearLayout {

	private TextView nameText;  //发表人
	private TextView contentText;  //评论内容
	private TextView deleteText;
	private TextView replyNameText;  //被回复人
	private TextView timeText;  //时间
	private HeadImageView headImage;  //发表人头像	
	private LinearLayout rootLayout;	
	private LinearLayout typeLayout;
	private Context context;
	private String userId;
	/**
	 * Only the two-argument constructor sets this; the XML constructors leave it null.
	 */
	private FriendCircleActivity.ActionListener listener;

	public static Context getHostContext(CommentDeailLayout layout) {
		return layout.context;
	}

	public static TextView getContentText(CommentDeailLayout layout) {
		return layout.contentText;
	}

	public static FriendCircleActivity.ActionListener getListener(CommentDeailLayout layout) {
		return layout.listener;
	}

	public CommentDeailLayout(Context context, FriendCircleActivity.ActionListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		initView();
	}

	public CommentDeailLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	@SuppressLint("NewApi")
	public CommentDeailLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}
	
	/**
	 * Inflates into this layout, so the child views are found through this view's findViewById.
	 */
	public void initView(){
		 LayoutInflater.from(getContext()).inflate(R.layout.fc_comment_detalitem, this);
		 rootLayout = (LinearLayout)findViewById(R.id.friendcircle_comment_root);
		 typeLayout = (LinearLayout) findViewById(R.id.comment_type);
		 
		 headImage = (HeadImageView) findViewById(R.id.fc_item_message_head);
		 timeText = (TextView) findViewById(R.id.fc_create_time);
		 nameText = (TextView) findViewById(R.id.friendcircle_name);
		 deleteText =  (TextView) findViewById(R.id.fc_del_dynamic_reply);
		 replyNameText = (TextView) findViewById(R.id.friendcircle_reply_name);
		 contentText = (TextView) findViewById(R.id.friendcircle_content);
	}

	/**
	 * The mobile is stored in userId for showReplyMenu, so bind must run before the row can be
	 * tapped.
	 */
	public void bind(String name,String content, String mobile, String blogId, String refcomment, String refname, String refmsisdn, String createtime, boolean showTop, int position ) {
		userId =  mobile;
		// INVISIBLE keeps the type header's space in the layout, whereas GONE would collapse it.
		if(showTop){
			 typeLayout.setVisibility(View.VISIBLE);
		}else{
			 typeLayout.setVisibility(View.INVISIBLE);
		}
		
		// Only the exact string "1" shows the delete and reply-name views; null or any other value
		// hides them with GONE. Apart from that and the reply-name link, both branches fill the
		// same fields.
		if("1".equals(refcomment)){
			//显示被回复人
			 deleteText.setVisibility(View.VISIBLE);
			 replyNameText.setVisibility(View.VISIBLE);
			 
			 headImage.setMobile(mobile);
			 nameText.setText(StringUtils2.nullToEmpty(name));  //发表人			 
			 replyNameText.setText(StringUtils2.nullToEmpty(refname));  //被回复人
			 replyNameText.setOnClickListener(new ReplyNameClickListener(refmsisdn, refname));
			 // An empty time falls back to now. Otherwise Long.parseLong needs a plain decimal
			 // string, in the same unit as System.currentTimeMillis, and throws
			 // NumberFormatException on anything else.
			 if(StringUtils2.isEmpty(createtime)){
				 this.timeText.setText(StringUtils2.nullToEmpty(TimeFormatter.formatMonthDayTime(this.context,System.currentTimeMillis())));
			 }else{
				 this.timeText.setText(StringUtils2.nullToEmpty(TimeFormatter.formatMonthDayTime(this.context,Long.parseLong(createtime))));
			 }		 
			 
			 contentText.setText(StringUtils2.nullToEmpty(content));  //评论内容
			 // Listeners are replaced on every bind and capture this comment's author, position
			 // and blog id, so a reused row acts on its current comment.
			 rootLayout.setOnLongClickListener(new DeleteLongClickListener(mobile, position ,blogId)); 
			 rootLayout.setOnClickListener(new ReplyClickListener(position ,blogId)); 
			 this.nameText.setOnClickListener(new ReplyNameClickListener(mobile, name));
		}else{
			 deleteText.setVisibility(View.GONE);
			 replyNameText.setVisibility(View.GONE);
			 
			 headImage.setMobile(mobile);
			 nameText.setText(StringUtils2.nullToEmpty(name));  //发表人			 
			 if(StringUtils2.isEmpty(createtime)){
				 this.timeText.setText(StringUtils2.nullToEmpty(TimeFormatter.formatMonthDayTime(this.context,System.currentTimeMillis())));
			 }else{
				 this.timeText.setText(StringUtils2.nullToEmpty(TimeFormatter.formatMonthDayTime(this.context,Long.parseLong(createtime))));
			 }		 
			 
			 contentText.setText(StringUtils2.nullToEmpty(content));  //评论内容
			 rootLayout.setOnLongClickListener(new DeleteLongClickListener(mobile, position ,blogId)); 
			 rootLayout.setOnClickListener(new ReplyClickListener(position ,blogId)); 
			 this.nameText.setOnClickListener(new ReplyNameClickListener(mobile, name));
		}
	}	
	
	/**
	 * Your own comment offers copy then delete; anyone else's offers copy only. Each array goes to
	 * a different listener class.
	 */
	private void showMessageMenu(String id, int position, String blogid) {
		if (id.equals(AccountManager.getInstance().getMobile())) {  // 自己发的可以复制或者删除
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_copy), //复制
					this.context.getResources().getString(R.string.fc_message_detele) };   //删除
			new AlertDialog.Builder(this.context)
					.setItems(menuItems,
							new CommentDeleteClickListener(this, position, blogid))
					.show();
		} else { // 别人发的只能复制
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_copy)};   //复制
			new AlertDialog.Builder(this.context).setItems(menuItems,
					new CommentCopyClickListener(this))
					.show();
		}
	}
	
	/**
	 * The reverse split from the long-press menu: others' comments can be replied to, and your own
	 * can only be copied.
	 */
	private void showReplyMenu( int position, String blogid) {
		if (!userId.equals(AccountManager.getInstance().getMobile())) {  // 别人的只能回复
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_reply)};   //回复
			new AlertDialog.Builder(this.context)
					.setItems(menuItems,
							new CommentReplyClickListener(this, position, blogid))
					.show();
		} else {// 自己的只能复制
			String[] menuItems = {
					this.context.getResources().getString(R.string.fc_del_dynamic_copy)};   //复制
			new AlertDialog.Builder(this.context).setItems(menuItems,
					new CommentDetailCopyClickListener(this))
					.show();
		}
	}
	
	/**
	 * Keeps its own copy of the author mobile, taken at bind time, separate from the row's userId
	 * field.
	 */
	public class DeleteLongClickListener implements OnLongClickListener{
		String userId;
		int position;
		String blogid;
		public DeleteLongClickListener(String userId,  int position, String blogid) {
			this.userId = userId;
			this.position = position;
			this.blogid = blogid;
		}
		@Override
		public boolean onLongClick(View arg0) {
			showMessageMenu(this.userId, this.position, this.blogid);
			// Returning true consumes the long press, so no normal click fires after the menu opens.
			return true;
		}
	}
	
	public class ReplyClickListener implements OnClickListener{
		int position;
		String blogid;
		public ReplyClickListener( int position, String blogid) {
			this.position = position;
			this.blogid = blogid;
		}
		@Override
		public void onClick(View arg0) {
			showReplyMenu(this.position, this.blogid);
		}
	}
	
	/**
	 * Does nothing unless StringUtils2 finds both the mobile and the nickname non-empty; otherwise
	 * it opens the friend detail with those two values.
	 */
	public class ReplyNameClickListener implements OnClickListener{
		String userId = "";
		String nickname = "";
		public ReplyNameClickListener(String userId, String nickname) {
			this.userId = userId;
			this.nickname = nickname;
		}
		@Override
		public void onClick(View v) {
			if(!StringUtils2.isEmpty(userId) && !StringUtils2.isEmpty(nickname)){
				BlackListEntry entry = new BlackListEntry();
				entry.mobile = userId;
				entry.name = nickname;
				ContactLauncher.openFriendDetail(getHostContext(CommentDeailLayout.this), entry);
			}
		}
	}
}
