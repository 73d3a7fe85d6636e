/*
 * Shows a merchant's score and a paged list of its comments, and lets the user post a new comment
 * through a dialog anchored to the bottom of the screen. onCreate binds the views, registers a
 * load-more listener and starts the first page load on a background thread. Results come back as
 * messages to CommentHandler on the main thread, where they update the rating, the shared comments
 * list and the adapter. The comments list is owned by the activity and shared with the adapter, so
 * each change is followed by notifyDataSetChanged. Public static accessors expose the private page
 * state, handler, dialog and load and submit methods to code outside the class.
 */
package com.ralreno.business.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.LoadMoreListView;

import java.util.ArrayList;

import unnamed.AppComment;
import unnamed.AppConstants;
import unnamed.CommentDialogDismissListener;
import unnamed.CommentListAdapter;
import unnamed.CommentPostTask;
import unnamed.CommentSubmitListener;
import unnamed.CompanyDiscussInfo;
import unnamed.LoadingDialog;
import unnamed.MerchantCommentLoadMoreListener;
import unnamed.MerchantCommentLoadTask;

/**
 * 评论activity
 * 
 */
public class MerchantCommentActivity extends BaseActivity {

	private RatingBar ratingBar;
	private TextView scoreText;
	private LoadMoreListView commentList;

	private Button commentButton;// 评论按钮
	private CommentListAdapter adapter;
	
   private LoadingDialog   loadingDialog;
	
   /**
    * pageSize is kept as the string "30"; pageNum starts at 1 and changes only through
    * incrementPageNum.
    */
   private int offset = 0;
   private String pageSize ="30";
	private int pageNum = 1;

	/**
	 * Replaced in initData by the "enter_code" intent extra, which MerchantDetailsActivity sets;
	 * getStringExtra gives null when the extra is absent.
	 */
	private String enterCode = "";

	private ArrayList<AppComment> comments = new ArrayList<AppComment>();
         
	/**
	 * Built during activity construction, so the no-argument Handler constructor ties it to the
	 * main thread's Looper; messages posted from worker threads are handled there, where views may
	 * be touched.
	 */
	private CommentHandler handler = new CommentHandler();
	public class CommentHandler extends Handler{

		private CommentHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				CompanyDiscussInfo disscussInfo = (CompanyDiscussInfo) msg.obj;
				getHandler(MerchantCommentActivity.this).sendEmptyMessage(0);
				onCommentsLoaded(msg.arg1 , disscussInfo);
				break;
			case 2:
				getHandler(MerchantCommentActivity.this).sendEmptyMessage(0);
				break;
			case 3:
				getHandler(MerchantCommentActivity.this).sendEmptyMessage(0);
				AppComment newComment = (AppComment) msg.obj;
				// Index 0 puts the new comment at the top, ahead of the pages already loaded.
				comments.add(0,newComment);
				adapter.notifyDataSetChanged();
				break;
			case 4:
				getHandler(MerchantCommentActivity.this).sendEmptyMessage(0);
				break;
			case 0:
				if (getLoadingDialog(MerchantCommentActivity.this) != null && getLoadingDialog(MerchantCommentActivity.this).isShowing()) {
					getLoadingDialog(MerchantCommentActivity.this).dismiss();
               }
				break;
			default:
				break;
			}
		}
		
	}
	
	/**
	 * Pre-increments, so the first call moves pageNum from 1 to 2 and returns 2.
	 */
	public static int incrementPageNum(MerchantCommentActivity activity){
		return ++activity.pageNum;
	}
	public static String getPageSize(MerchantCommentActivity activity){
		return activity.pageSize;
	}
	public static String getEnterCode(MerchantCommentActivity activity){
		return activity.enterCode;
	}
	public static CommentHandler getHandler(MerchantCommentActivity activity){
		return activity.handler;
	}
	public static LoadingDialog getLoadingDialog(MerchantCommentActivity activity){
		return activity.loadingDialog;
	}
	public static void loadPageFor(MerchantCommentActivity activity,String a , int b){
		activity.loadPage(a, b);
	}
	public static void submitFor(MerchantCommentActivity activity,String a , int b , int c){
		activity.submitComment(a,b,c);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Order matters: the layout must be inflated before findViewById in initViews, and
		// initData runs last because it sets the adapter on commentList and starts the load whose
		// result touches the views.
		setupLayout();
		initViews();
		initListeners();
		initData();
	}

	public void setupLayout() {
		setContentView(R.layout.activity_merchant_comment);

	}

	public void initViews() {
		ratingBar = (RatingBar) findViewById(R.id.star_ratingbar);
		scoreText = (TextView) findViewById(R.id.star_score);
		commentList = (LoadMoreListView) findViewById(R.id.elastsv);
		commentButton = (Button) findViewById(R.id.comment_btn);
		commentButton.setOnClickListener(this);

	}

	public void initListeners() {
		commentList.setOnLoadMoreListener(new MerchantCommentLoadMoreListener(this));
	}

	public void initData() {
		enterCode = getIntent().getStringExtra("enter_code");
		adapter = new CommentListAdapter(MerchantCommentActivity.this, comments);
		commentList.setAdapter(adapter);
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getString(R.string.moreapp_downloading));
		// First load uses pageSize "30" and pageNum 1.
		loadPage(pageSize, pageNum);
	}

	// 获取评论
	private void loadPage(String keyword, int num) {
		// Each call starts its own thread with the given page size and page number.
		Thread thread = new Thread(new MerchantCommentLoadTask(this,keyword, num));
		thread.start();
	}

	private void onCommentsLoaded(int total_count, CompanyDiscussInfo discussInfo) {
		try {
			// A missing or empty page still calls onLoadMoreComplete(0) so the list leaves its
			// loading state. A score such as "4.5" sets the text and 4.5 stars. A score that does
			// not parse throws after the text is set, and the catch logs it and completes with 0
			// without adding rows.
			if (discussInfo != null && discussInfo.comments != null && discussInfo.comments.size() > 0) {
				scoreText.setText(discussInfo.score);
				ratingBar.setRating(Float.parseFloat(discussInfo.score));
				// Rows are appended, so pages accumulate in load order.
				comments.addAll(discussInfo.comments);
				commentList.onLoadMoreComplete(discussInfo.comments.size());
				adapter.notifyDataSetChanged();
			} else {
				commentList.onLoadMoreComplete(0);
			}
		} catch (Exception e) {
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
			commentList.onLoadMoreComplete(0);
		}

	}
	// 展示对话框
	private void showCommentDialog() {
		
		// Both button listeners receive the dialog so they can close it; confirm also receives the
		// text field and rating bar to read the user's input.
		Dialog dialog = new Dialog(this, R.style.CommentDialog);

	    LayoutInflater inflater = 
	    		(LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    View layout = inflater.inflate(R.layout.comment_pop_layout, null);
        dialog.setContentView(layout);

		final EditText commentContent = (EditText) layout.findViewById(R.id.comment_content_et);
		final RatingBar ratingbar = (RatingBar) layout.findViewById(R.id.comment_rating_rb);

		// 取消按钮监听，关闭对话框
		((Button) layout.findViewById(R.id.btn_cancel)).setOnClickListener(new CommentDialogDismissListener
				(this, dialog));

		// 确定按钮监听，获取评分和评论内容
		((Button) layout.findViewById(R.id.btn_confirm)).setOnClickListener(new CommentSubmitListener(this,
				commentContent, ratingbar, dialog));

		Window dialogWindow = dialog.getWindow();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		
		// Bottom gravity plus a width equal to the display width makes the dialog a full-width
		// sheet at the bottom of the screen.
		dialogWindow.setGravity(Gravity.BOTTOM);
		Display d = getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
		
		WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
		p.width = d.getWidth(); // 宽度设置为屏幕宽度
		// Changes to the params object take effect only once they are passed back through
		// setAttributes.
		dialogWindow.setAttributes(p);
			
		dialog.show();
	}

	// 发送评论
	private void submitComment(String business_id, int rating, int type) {
		// CommentPostTask takes its arguments in the order type, business_id, rating, which
		// differs from this method's order.
		Thread thread = new Thread(new CommentPostTask(this,type , business_id ,rating));
		thread.start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int viewId = v.getId();
		// The left title view closes the screen; comment_btn was wired to this activity in
		// initViews.
		if ( viewId == R.id.common_title_TV_left) {
			MerchantCommentActivity.this.finish();
		} else if (viewId == R.id.comment_btn) {
			showCommentDialog();
		}

	}

}
