/*
 * Shows an app's rating summary and a paged list of its user comments, and lets the user post a
 * new rated comment. Each network call runs on its own worker Thread through ConfRequest. Each
 * call treats status "0" as success and reports back by sending a numbered Message to
 * CommentHandler, which updates the views and the shared comments list on the handler's thread.
 * setupList starts the flow one second after the activity is created: it wires the adapter and
 * refresh listener, then loads the summary and page 1. Pull-to-refresh reloads page 1 and replaces
 * the list, load-more fetches the next page and appends it, and a posted comment is inserted at
 * the top.
 */
package com.ralreno.oncon.app.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CommentData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.widget.ElasticScrollView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.AppConfig;
import unnamed.ApiResult;
import unnamed.CommentListAdapter;
import unnamed.ConfRequest;
import unnamed.RatingSummary;
import unnamed.ViewUtil;

/**
 * 评价
 */
public class AppCommentFragment extends Fragment implements ElasticScrollView.OnRefreshListener, View.OnClickListener {

    /**
     * Rating summary views, looked up in onCreateView and written by applyRating once the summary
     * arrives, so they are null until the view exists.
     */
    public TextView averageGrade;
    public TextView totalGrade;
    public TextView fiveStarCount;
    public TextView fourStarCount;
    public TextView threeStarCount;
    public TextView twoStarCount;
    public TextView oneStarCount;
    public ProgressBar fiveStarBar;
    public ProgressBar fourStarBar;
    public ProgressBar threeStarBar;
    public ProgressBar twoStarBar;
    public ProgressBar oneStarBar;

    /**
     * The adapter is built over this same instance, so the field must not be reassigned. Only its
     * contents change, in replaceComments, appendComments and the submitted-comment case of
     * CommentHandler.
     */
    public ArrayList<CommentData> comments = new ArrayList<CommentData>();

    public Thread commentThread;
    public ElasticScrollView scrollView;
    public CommentListAdapter adapter;
    public PersonAppData appData;
    /**
     * Page size sent with every list request. A page holding exactly this many items is taken as a
     * sign that another page may follow.
     */
    public int pageSize = 10;
    /**
     * 1-based number of the last page loaded into comments. It starts at 1, loadMoreComments
     * raises it, and refreshComments resets it.
     */
    public int pageIndex;

    public Thread loadMoreThread;
    public CommentHandler handler;

    public AppCommentFragment() {
        super();
        pageIndex = 1;
        // Handler() with no looper argument binds to the looper of the thread that constructs the
        // fragment, so messages posted from the worker threads are handled on that thread.
        handler = new CommentHandler();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires a Serializable "data" argument holding the PersonAppData. Without arguments
        // getArguments() returns null and this line throws.
        appData = (PersonAppData) getArguments().getSerializable("data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view =
                inflater.inflate(R.layout.fragment_comment_listview, container,
                        false);
        // The comment button is routed to this fragment's onClick, which opens the comment dialog.
        Button actionBtn = (Button)view.findViewById(R.id.appcenter_more_app_detail_comment_btn);
        actionBtn.setOnClickListener(this);

        scrollView = (ElasticScrollView) view.findViewById(R.id.elastsv);

        averageGrade = (TextView)view.findViewById(R.id.avg_grade);
        totalGrade = (TextView)view.findViewById(R.id.total_grade);
        fiveStarCount = (TextView)view.findViewById(R.id.five_star_num);
        fourStarCount = (TextView)view.findViewById(R.id.four_star_num);
        threeStarCount = (TextView)view.findViewById(R.id.three_star_num);
        twoStarCount = (TextView)view.findViewById(R.id.two_star_num);
        oneStarCount = (TextView)view.findViewById(R.id.one_star_num);
        fiveStarBar = (ProgressBar)view.findViewById(R.id.five_star_pb);
        fourStarBar = (ProgressBar)view.findViewById(R.id.four_star_pb);
        threeStarBar = (ProgressBar)view.findViewById(R.id.three_star_pb);
        twoStarBar = (ProgressBar)view.findViewById(R.id.two_star_pb);
        oneStarBar = (ProgressBar)view.findViewById(R.id.one_star_pb);

        return view;
    }

    /**
     * Requests page 1 without touching pageIndex. A parse failure, for example data that is not an
     * ArrayList, is only logged, so no message is sent and the scroll view gets no completion
     * call.
     */
    public final void loadFirstPage() {
        scrollView.setFooterState(4);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Success sends what 3 to replace the list, and any other status sends what 4.
                ApiResult response = new ConfRequest(getActivity()).getAppComments(MyApplication.getInstance().preferences.getAccount(), appData.app_id, appData.app_version, 1, pageSize);
                if ("0".equals(response.getStatus())) {
                    try {
                        ArrayList<CommentData> list = (ArrayList<CommentData>) response.getData();
                        Message msg = handler.obtainMessage(3, 0, 0, list);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                } else {
                    Message msg = handler.obtainMessage(4);
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    /**
     * Same pattern as loadFirstPage, for the summary: success sends what 1 carrying the
     * RatingSummary, and any other status sends what 2.
     */
    public final void loadRatingSummary() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult response = new ConfRequest(getActivity()).getAppRating(MyApplication.getInstance().preferences.getAccount(), appData.app_id);
                if ("0".equals(response.getStatus())) {
                    try {
                        RatingSummary summary = (RatingSummary) response.getData();
                        Message msg = handler.obtainMessage(1, 0, 0,summary);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                } else {
                    Message msg = handler.obtainMessage(2);
                    msg.sendToTarget();
                }
            }
        }).start();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // new Handler() here binds to the thread running onActivityCreated, so setupList runs on
        // that thread one second later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                setupList();
            }
        }, 1000);
    }

    /**
     * The adapter and listener are set before any request starts because every reply ends in
     * adapter.notifyDataSetChanged. The summary and the first page load on parallel threads, so
     * either may arrive first.
     */
    public final void setupList() {
        adapter = new CommentListAdapter(getActivity(), comments);
        scrollView.setAdapter(adapter);
        scrollView.setonRefreshListener(this);
        loadRatingSummary();
        loadFirstPage();
    }

    public final void showCommentDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.CommentDialog);
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.comment_pop_layout, null);
        dialog.setContentView(view);

        // The dialog uses its own inflated layout. These views are read only when the confirm
        // button is pressed.
        final EditText editText = (EditText) view.findViewById(R.id.comment_content_et);
        final RatingBar ratingBar = (RatingBar) view.findViewById(R.id.comment_rating_rb);
        Button btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button btn_confirm = (Button) view.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editText.getText().toString();
                // The rating is truncated to an int, so 3.5 stars becomes 3. Comments from this
                // dialog are always sent with anonymous set to 0.
                int grade = (int) ratingBar.getRating();
                submitComment(content, grade, 0);
                // The dialog closes at once, and the outcome arrives later as what 6 or 7.
                dialog.dismiss();
            }
        });

        Window dialogWindow = dialog.getWindow();
        dialogWindow.getAttributes();
        // Docks the dialog to the bottom of the screen and stretches it to the full display width.
        dialogWindow.setGravity(Gravity.BOTTOM);
        Display defaultDisplay = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams p = dialogWindow.getAttributes();
        p.width = defaultDisplay.getWidth();
        dialogWindow.setAttributes(p);

        dialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.appcenter_more_app_detail_comment_btn:
                showCommentDialog();
                break;
        }
    }

    /**
     * On success it builds the new entry locally from the inputs instead of reloading the list,
     * then sends it as what 6. On failure it sends what 7, which shows a toast.
     */
    public final void submitComment(final String content, final int grade, final int anonymous) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult response = new ConfRequest(getActivity()).addAppComment(MyApplication.getInstance().preferences.getAccount(), appData.app_id, appData.app_version, content, grade, anonymous);
                if ("0".equals(response.getStatus())) {
                    try {
                        CommentData comment = new CommentData();
                        comment.content = content;
                        comment.grade = String.valueOf(grade);
                        comment.isanonymous = String.valueOf(anonymous);
                        // The phone number comes from the bound account, so the inserted entry
                        // shows its author.
                        comment.mobile = AccountData.getInstance().getBindphonenumber();
                        long time = System.currentTimeMillis();
                        Date date = new Date(time);
                        // Stamps the entry with the current device time, formatted in the default
                        // time zone.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        comment.create_date = format.format(date);
                        Message msg = handler.obtainMessage(6, 0, 0, comment);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                } else {
                    Message msg = handler.obtainMessage(7);
                    msg.sendToTarget();
                }

            }
        }).start();
    }

    /**
     * Counts are rendered through the rating_times and rating_num format strings.
     */
    public final void applyRating(RatingSummary rating) {
        averageGrade.setText(rating.average);
        totalGrade.setText(getString(R.string.rating_times, rating.total));
        fiveStarCount.setText(getString(R.string.rating_num, rating.fiveStar));
        fourStarCount.setText(getString(R.string.rating_num, rating.fourStar));
        threeStarCount.setText(getString(R.string.rating_num, rating.threeStar));
        twoStarCount.setText(getString(R.string.rating_num, rating.twoStar));
        oneStarCount.setText(getString(R.string.rating_num, rating.oneStar));
        // Each bar shows its star count as an integer percentage of total, so 3 five-star ratings
        // out of 8 give 300 / 8 = 37. The guard avoids dividing by zero, and with no ratings the
        // bars keep their previous progress.
        if (rating.total > 0) {
            fiveStarBar.setProgress(rating.fiveStar * 100 / rating.total);
            fourStarBar.setProgress(rating.fourStar * 100 / rating.total);
            threeStarBar.setProgress(rating.threeStar * 100 / rating.total);
            twoStarBar.setProgress(rating.twoStar * 100 / rating.total);
            oneStarBar.setProgress(rating.oneStar * 100 / rating.total);
        }
    }

    @Override
    public void onRefresh(View view) {
        // Pull-to-refresh always reloads from page 1.
        refreshComments(false);
    }

    @Override
    public void onLoadMore(View view) {
        loadMoreComments();
    }

    public final void loadMoreComments() {
        loadMoreThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Increments pageIndex before the request, so page 2 is asked for first; a failed
                // request steps the counter back, and refreshComments puts it back to 1.
                ApiResult response = new ConfRequest(getActivity()).getAppComments(MyApplication.getInstance().preferences.getAccount(), appData.app_id, appData.app_version, ++pageIndex, pageSize);
                if ("0".equals(response.getStatus())) {
                    try {
                        List<CommentData> list = (List<CommentData>) response.getData();
                        Message msg = handler.obtainMessage(5 , 0, 0, list);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                } else {
                    pageIndex--;
                    Message msg = handler.obtainMessage(4);
                    msg.sendToTarget();
                }
            }
        });
        loadMoreThread.start();
    }

    public final void refreshComments(boolean isUp) {
        // The reset happens on the calling thread before the worker starts, so the request below
        // reads page 1.
        pageIndex = 1;
        commentThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ApiResult response = new ConfRequest(getActivity()).getAppComments(MyApplication.getInstance().preferences.getAccount(), appData.app_id, appData.app_version, pageIndex, pageSize);
                if ("0".equals(response.getStatus())) {
                    try {
                        List<CommentData> list = (List<CommentData>) response.getData();
                        Message msg = handler.obtainMessage(3 , 0, 0, list);
                        msg.sendToTarget();
                    } catch (Exception e) {
                        Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                } else {
                    Message msg = handler.obtainMessage(4);
                    msg.sendToTarget();
                }

            }
        });
        commentThread.start();
    }

    public class CommentHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // rating summary loaded
                case 1:
                    // Each isAdded check skips a reply that arrives after the fragment has left
                    // its activity, because the views and getString need it attached.
                    if (isAdded()) {
                        applyRating((RatingSummary) msg.obj);
                    }
                    break;
                // first page loaded, replaces the list
                case 3:
                    if (isAdded()) {
                        replaceComments(msg.arg1, (ArrayList<CommentData>) msg.obj);
                    }
                    break;
                // next page loaded, appended to the list
                case 5:
                    if (isAdded()) {
                        appendComments(msg.arg1, (ArrayList<CommentData>) msg.obj);
                    }
                    break;
                // loading the list failed
                case 4:
                    // Used for both first-page and load-more failures. It ends the refresh
                    // animation and re-enables load-more so the user can try again.
                    try {
                        scrollView.onRefreshComplete();
                        scrollView.setNoMoreData(false);
                    } catch (Exception e) {
                        Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                // comment submitted, shown on top
                case 6:
                    CommentData comment = (CommentData) msg.obj;
                    // Index 0 puts the newly posted comment above every loaded one.
                    comments.add(0, comment);
                    adapter.notifyDataSetChanged();
                    break;
                // submitting the comment failed
                case 7:
                    if (isAdded()) {
                        Toast.makeText(getActivity(), R.string.fail, Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    /**
     * Replaces the list with a fresh first page and hides the footer. Load-more stays enabled only
     * for a full page: with pageSize 10, a page of 10 allows another, while 7 or 0 marks the end.
     * Any exception is logged, which also skips onRefreshComplete.
     */
    public final void replaceComments(int result, ArrayList<CommentData> list) {
        try {
            comments.clear();
            if (list != null && list.size() > 0) {
                comments.addAll(list);
                adapter.notifyDataSetChanged();
            }
            ViewUtil.hide(scrollView.footerView);
            if (comments.size() == 0) {
                scrollView.setNoMoreData(true);
            } else {
                if (comments.size() == pageSize) {
                    scrollView.setNoMoreData(false);
                } else {
                    scrollView.setNoMoreData(true);
                }
            }
            scrollView.onRefreshComplete();
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
    }

    /**
     * A null page marks the end without changing the list. Otherwise the items are appended and
     * the full-page rule is judged on this page alone, so 20 loaded plus a page of 4 ends paging.
     */
    public final void appendComments(int result, ArrayList<CommentData> list) {
        try {
            if (list == null) {
                scrollView.setNoMoreData(true);
                return;
            }
            comments.addAll(list);
            adapter.notifyDataSetChanged();
            ViewUtil.hide(scrollView.footerView);
            if (list.size() == 0) {
                scrollView.setNoMoreData(true);
            } else {
                if (list.size() == pageSize) {
                    scrollView.setNoMoreData(false);
                } else {
                    scrollView.setNoMoreData(true);
                }
            }
        } catch (Exception e) {
            Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
        }
    }
}
