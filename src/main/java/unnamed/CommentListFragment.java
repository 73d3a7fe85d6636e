/*
 * Shows an app's rating breakdown and a paged comment list, and lets the user post a new comment
 * from a dialog at the bottom of the screen. Network work runs on plain threads started with the
 * loader and submitter runnables. Each runnable reports back by sending a numbered message to the
 * fragment's CommentHandler, which applies the result to the views on the handler's thread.
 * Loading starts one second after onActivityCreated, when init attaches the adapter and fetches
 * ratings and page one together. Paging state lives in pageNo and pageSize, which the loaders
 * read; pull-to-refresh and load-more arrive through the ElasticScrollView listener callbacks.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.util.ArrayList;

public class CommentListFragment extends Fragment implements View.OnClickListener , ElasticScrollView.OnRefreshListener{
	private ElasticScrollView scrollView;
	private CommentListAdapter adapter;
	/**
	 * Backing list handed to the adapter in init. Pages are cleared, appended or prepended here in
	 * place, and each change is followed by notifyDataSetChanged.
	 */
	private ArrayList<AppComment> commentList = new ArrayList<AppComment>();
	private TextView avgGradeView,totalGradeView,fiveStarNumView,fourStarNumView,
			threeStarNumView,twoStarNumView,oneStarNumView;
	private ProgressBar fiveStarPb,fourStarPb,threeStarPb,twoStarPb,oneStarPb;

	/**
	 * Set in onCreate from the "data" argument; its appId and appVersion identify the app that
	 * every loader queries.
	 */
	AppInfo appData;
	/**
	 * Page length sent with every comment request. A result of exactly this many items makes the
	 * load handlers pass false to setHasMore.
	 */
	int pageSize =10;
	/**
	 * Current page for paging. refreshComments resets it to 1 and LoadMoreLoader pre-increments
	 * it, so the first load-more asks for page 2 and the next for page 3. FirstPageLoader asks for
	 * page 1 directly and leaves it unchanged.
	 */
	int pageNo = 1;
	private Thread refreshThread,loadMoreThread ;
	
	/**
	 * Created with the fragment, so it binds to the looper of the thread that constructs the
	 * fragment; the background runnables deliver their results through it.
	 */
	CommentHandler handler = new CommentHandler();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		View v = inflater.inflate(R.layout.fragment_comment_listview , container,false);
		((Button)v.findViewById(R.id.appcenter_more_app_detail_comment_btn)).setOnClickListener(this);
		scrollView = (ElasticScrollView) v.findViewById(R.id.elastsv);
		avgGradeView = (TextView)v.findViewById(R.id.avg_grade);
		totalGradeView = (TextView)v.findViewById(R.id.total_grade);
		fiveStarNumView = (TextView)v.findViewById(R.id.five_star_num);
		fourStarNumView = (TextView)v.findViewById(R.id.four_star_num);
		threeStarNumView = (TextView)v.findViewById(R.id.three_star_num);
		twoStarNumView = (TextView)v.findViewById(R.id.two_star_num);
		oneStarNumView = (TextView)v.findViewById(R.id.one_star_num);
		fiveStarPb = (ProgressBar)v.findViewById(R.id.five_star_pb);
		fourStarPb = (ProgressBar)v.findViewById(R.id.four_star_pb);
		threeStarPb = (ProgressBar)v.findViewById(R.id.three_star_pb);
		twoStarPb = (ProgressBar)v.findViewById(R.id.two_star_pb);
		oneStarPb = (ProgressBar)v.findViewById(R.id.one_star_pb);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Posts init with a 1000 ms delay through a handler on this thread, so the adapter is
		// attached and loading begins only after the delay.
		new Handler().postDelayed(new InitRunnable(this),1000);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires an arguments bundle holding a serializable AppInfo under "data". Without
		// arguments, getArguments returns null and this line throws.
		this.appData = (AppInfo) this.getArguments().getSerializable("data");
	}
	/**
	 * Runs on the main thread from InitRunnable. The adapter must be set before the loads start,
	 * because onFirstPageLoaded notifies it when page one arrives. The ratings load and the
	 * first-page load run on separate threads, so their messages may arrive in either order.
	 */
	final void init(){
		adapter = new CommentListAdapter(this.getActivity() ,commentList);
		this.scrollView.setAdapter(adapter);
		this.scrollView.setonRefreshListener(this);
		//load rating statics
		loadRatings();
		//load first page
		loadFirstPage();
	}

	//load the first page of comments
	private void loadFirstPage(){
		scrollView.setFooterState(4);
		new Thread(new FirstPageLoader(this)).start();
	}
	/**
	 * Called by SubmitClickListener. The request runs off the main thread; on success
	 * CommentSubmitter sends message 6, which puts the new comment at the top of the list.
	 */
	final void submitComment(String content,int grade, int isAnonymous){
		new Thread(new CommentSubmitter(this,content,grade , isAnonymous)).start();
	}
	//load the rating statics
	private void loadRatings(){
		new Thread(new RatingLoader(this)).start();
	}
	private void showRatings(GradeStatistics gradeStatistics){
		this.avgGradeView.setText(gradeStatistics.averageGrade);
		this.totalGradeView.setText(this.getString(R.string.rating_times,gradeStatistics.totalCount));
		this.fiveStarNumView.setText(this.getString(R.string.rating_num,gradeStatistics.fiveStarCount));
		this.fourStarNumView.setText(this.getString(R.string.rating_num,gradeStatistics.fourStarCount));
		this.threeStarNumView.setText(this.getString(R.string.rating_num,gradeStatistics.threeStarCount));
		this.twoStarNumView.setText(this.getString(R.string.rating_num,gradeStatistics.twoStarCount));
		this.oneStarNumView.setText(this.getString(R.string.rating_num,gradeStatistics.oneStarCount));

		// Bar values are integer percentages of totalCount: for example, 3 five-star ratings out
		// of 7 give 300 / 7 = 42. When totalCount is 0 the bars are left unchanged, which also
		// avoids dividing by zero.
		if(gradeStatistics.totalCount > 0) {
			this.fiveStarPb.setProgress(gradeStatistics.fiveStarCount * 100 / gradeStatistics.totalCount);
			this.fourStarPb.setProgress(gradeStatistics.fourStarCount * 100 / gradeStatistics.totalCount);
			this.threeStarPb.setProgress(gradeStatistics.threeStarCount * 100 / gradeStatistics.totalCount);
			this.twoStarPb.setProgress(gradeStatistics.twoStarCount * 100 / gradeStatistics.totalCount);
			this.oneStarPb.setProgress(gradeStatistics.oneStarCount * 100 / gradeStatistics.totalCount);
		}
	}
	/**
	 * Handles message 3 from both the first-page loader and the refresh loader. The list is
	 * replaced by the new page, ListUtil recomputes the list view's height, and the scroll view is
	 * reset.
	 */
	private void onFirstPageLoaded(int totalCount ,ArrayList<AppComment> commentList ){
		try {
			this.commentList.clear();
			if(commentList != null && commentList.size() > 0){
				this.commentList.addAll(commentList);
			}
			adapter.notifyDataSetChanged();
			ListUtil.updateHeight(scrollView.listView);

			// An empty or short page passes true to setHasMore and a full page passes false; for
			// example, 10 items give false and 7 give true.
			if(this.commentList.size() == 0 ){
				this.scrollView.setHasMore(true);
			} else if(this.commentList.size() == this.pageSize){
				scrollView.setHasMore(false);
			} else {
				this.scrollView.setHasMore(true);
			}
			this.scrollView.reset();
		}catch (Exception e){
			Log.e(AppConstants.TAG , e.getMessage(),e);
		}
	}
	/**
	 * Handles message 5 from LoadMoreLoader by appending the page to the existing list. A null
	 * page only passes true to setHasMore and leaves the list as it was. Unlike onFirstPageLoaded,
	 * this method does not call reset on the scroll view.
	 */
	private void onNextPageLoaded(int totalCount , ArrayList<AppComment> commentList ){
		try {
			if(commentList == null){
				this.scrollView.setHasMore(true);
			} else {
				this.commentList.addAll(commentList);
				adapter.notifyDataSetChanged();
				ListUtil.updateHeight(this.scrollView.listView);
				// Same size rule as for the first page: 0 items or fewer than 10 pass true, and
				// exactly 10 pass false.
				if(commentList.size() == 0){
					this.scrollView.setHasMore(true);
				} else if(commentList.size() == this.pageSize){
					scrollView.setHasMore(false);
				} else {
					this.scrollView.setHasMore(true);
				}
			}
		}catch (Exception e){
			Log.e(AppConstants.TAG , e.getMessage(),e);
		}
	}
	@Override
	public void onRefresh(View view) {
		refreshComments(false);
	}

	@Override
	public void onLoadMore(View view) {
		loadMoreComments();
	}
	/**
	 * Resetting pageNo to 1 before the thread starts makes RefreshLoader fetch page one, and later
	 * load-more calls continue from page 2.
	 */
	private void refreshComments(boolean showLoading){
		this.pageNo = 1;
		refreshThread = new Thread(new RefreshLoader(this));
		refreshThread.start();
	}
	private void loadMoreComments(){
		loadMoreThread = new Thread(new LoadMoreLoader(this));
		loadMoreThread.start();

	}
	/**
	 * Builds the comment dialog from comment_pop_layout. The cancel and confirm buttons get
	 * listeners that share this dialog, so either one can dismiss it.
	 */
	private void showCommentDialog(){
		final Dialog dialog = new Dialog(this.getActivity(),R.style.CommentDialog);
		LayoutInflater inflater = (LayoutInflater) this.getActivity().getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.comment_pop_layout, null);
		dialog.setContentView(view);
		final EditText contentEditText = (EditText)view.findViewById(R.id.comment_content_et);
		final RatingBar ratingBar = (RatingBar)view.findViewById(R.id.comment_rating_rb);
		((Button)view.findViewById(R.id.btn_cancel)).setOnClickListener(new CommentDialogCancelListener(this,dialog));
		((Button)view.findViewById(R.id.btn_confirm)).setOnClickListener(new SubmitClickListener(this,contentEditText,ratingBar,dialog));
		//change dialog position
		Window window = dialog.getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		//设置窗口停靠的位置
		int gravity = Gravity.BOTTOM;// 显示在底部
		window.setGravity(gravity);
		//get screen width
		Display display = this.getActivity().getWindowManager().getDefaultDisplay();
		// Attributes are fetched again after setGravity, and their width is set to the display's
		// full pixel width before setAttributes, so the dialog spans the screen.
		lp = window.getAttributes();
		int pixWidth = display.getWidth();
		lp.width = pixWidth;
		window.setAttributes(lp);
		dialog.show();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.appcenter_more_app_detail_comment_btn:
				this.showCommentDialog();
				break;

			default:break;
		}
	}
	/**
	 * Dispatches the loaders' results by msg.what: 1 is ratings, 3 a replacement first page, 4 a
	 * failed page request, 5 a page to append and 6 a newly submitted comment. Codes 2 and 7, sent
	 * by failed rating and submit requests, reach the default branch and change nothing.
	 */
	class CommentHandler extends Handler{

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch(msg.what){
				case 1:
					// Cases 1, 3 and 5 check isAdded, so results that arrive after the fragment is
					// detached do not touch its views or call getString.
					if(CommentListFragment.this.isAdded()){
						CommentListFragment.this.showRatings((GradeStatistics)msg.obj);
					}
					break;
				case 3:
					if(CommentListFragment.this.isAdded()){
						CommentListFragment.this.onFirstPageLoaded(msg.arg1 , (ArrayList<AppComment>)msg.obj);
					}
					break;
				case 4:
					try {
						// A failed page request resets the scroll view and passes false to
						// setHasMore. Any exception here is logged rather than thrown.
						CommentListFragment.this.scrollView.reset();
						CommentListFragment.this.scrollView.setHasMore(false);
					}catch (Exception e){
						Log.e(AppConstants.TAG , e.getMessage(),e);
					}
					break;
				case 5:
					if(CommentListFragment.this.isAdded()){
						CommentListFragment.this.onNextPageLoaded(msg.arg1 , (ArrayList<AppComment>)msg.obj);
					}
					break;
				case 6:
					AppComment comment = (AppComment)msg.obj;
					// Inserting at index 0 places the just-submitted comment at the top of the
					// list.
					CommentListFragment.this.commentList.add(0,comment);
					CommentListFragment.this.adapter.notifyDataSetChanged();
					break;
				default:
					break;
			}
		}

		private CommentHandler() {
		}
	}
}
