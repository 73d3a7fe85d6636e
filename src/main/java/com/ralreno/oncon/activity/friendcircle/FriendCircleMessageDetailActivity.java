package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.CommentDeleteResultCallback;
import unnamed.CommentItem;
import unnamed.CommentResultCallback;
import unnamed.DeleteResultCallback;
import unnamed.DensityUtil;
import unnamed.DetailDeleteDialogListener;
import unnamed.DetailDialogDismissListener;
import unnamed.DetailDialogListener;
import unnamed.DisplayNameResolver;
import unnamed.FriendCircleAvatarAdapter;
import unnamed.ApiRequest;
import unnamed.FriendCircleDetailCallback;
import unnamed.FriendCircleDetailHandler;
import unnamed.HtmlLinkifier;
import unnamed.ImageItemClickListener;
import unnamed.NetworkChecker;
import unnamed.PopupClickListener;
import unnamed.FriendDetailClickListener;
import unnamed.SourceDynamic;
import unnamed.SourceUp;
import unnamed.StringUtils2;
import unnamed.TimeFormatter;

public class FriendCircleMessageDetailActivity extends BaseActivity
        implements
        OnItemClickListener,FriendCircleActivity.ActionListener {

    public static SourceDynamic getDynamic(FriendCircleMessageDetailActivity activity) {
        return activity.dynamic;
    }

    public class DeleteClickListener implements OnClickListener {
        /** the screen, for the dialog listeners */
        public final FriendCircleMessageDetailActivity activity = FriendCircleMessageDetailActivity.this;

        private Context context;
        private String feedId;

        public static String getFeedId(DeleteClickListener clickListener) {
            return clickListener.feedId;
        }

        public DeleteClickListener(Context context, String feedId) {
            this.context = context;
            this.feedId = feedId;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.memo))
                    .setPositiveButton(context.getString(R.string.fc_confirm),
                            new DetailDeleteDialogListener(this))
                    .setNegativeButton(context.getString(R.string.fc_cancel),
                            new DetailDialogDismissListener(this))
                    .setMessage(context.getString(R.string.fc_delete_dynamic)).show();
        }
    }

    public class CommentClickListener implements OnClickListener {

        private String replyTo;
        public int position;

        public CommentClickListener(int position, String replyTo) {
            this.position = position;
            this.replyTo = replyTo;
        }

        @Override
        public void onClick(View v) {
            if (StringUtils2.isEmpty(getCommentEdit(
                    FriendCircleMessageDetailActivity.this).getText().toString())) {
                handler.sendEmptyMessage(11);
            } else {
                sendComment(position, replyTo);
            }

        }

    }

    private NetworkChecker permissionChecker;

    private HeadImageView avatar;
    private TextView usernameText;
    private TextView contentText;
    private GridView imageGrid;
    private TextView timeText;
    private TextView deleteText;
    private TextView commentPopupText;
    private LinearLayout commentLayout;
    private LinearLayout upLayout;
    private LinearLayout itemLayout;


    private LinearLayout shareLayout;
    private TextView shareText;
    // comment
    private EditText commentEdit;
    private Button commentButton;
    private ApiRequest uploader;

    private SourceDynamic dynamic = null;

    private DisplayNameResolver nameResolver;

    public Handler handler = new FriendCircleDetailHandler(this);

    public static EditText getCommentEdit(FriendCircleMessageDetailActivity activity) {
        return activity.commentEdit;
    }

    public static void hideKeyboard(FriendCircleMessageDetailActivity activity, View view) {
        activity.hideSoftInput(view);
    }

    public static Button getCommentButton(FriendCircleMessageDetailActivity activity) {
        return activity.commentButton;
    }

    public static void showKeyboard(FriendCircleMessageDetailActivity activity, View view) {
        activity.showSoftInput2(view);
    }

    public class CopyLongClickListener implements OnLongClickListener {
        private String text;

        public CopyLongClickListener(String text) {
            this.text = text;
        }

        @Override
        public boolean onLongClick(View v) {
            showCopyDialog(text);
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initListeners();
        initViews();
        bindData();
        initData();
    }

    public void initLayout() {
        setContentView(R.layout.fc_activity_friendcircle_detailmessage);
    }

    public void initListeners() {

    }

    public void initViews() {
        avatar = (HeadImageView) findViewById(R.id.fc_item_avatar);
        usernameText = (TextView) findViewById(R.id.fc_item_username);
        contentText = (TextView) findViewById(R.id.fc_item_txtContent);
        imageGrid = (GridView) findViewById(R.id.fc_item_gridview);
        timeText = (TextView) findViewById(R.id.fc_item_time);
        deleteText = (TextView) findViewById(R.id.fc_item_delete);
        commentPopupText = (TextView) findViewById(R.id.fc_item_commentANDup_popup);
        commentLayout = (LinearLayout) findViewById(R.id.fc_item_comment_ll);
        upLayout = (LinearLayout) findViewById(R.id.fc_item_up_ll);
        itemLayout = (LinearLayout) findViewById(R.id.fc_item_layout);

        commentEdit = (EditText) findViewById(R.id.friendcircle_comment_rl_et);
        commentButton = (Button) findViewById(R.id.friendcircle_comment_rl_btn);

        shareLayout = (LinearLayout) findViewById(R.id.fc_share_layout);
        shareText = (TextView) findViewById(R.id.share_tv);

        commentButton.setOnClickListener(new CommentClickListener(-1, ""));
        nameResolver = new DisplayNameResolver(this);

        // 初始化查看
        Bundle b = this.getIntent().getExtras();
        if (b != null) {
            dynamic = (SourceDynamic) b.getSerializable("dynamic");
        }
        permissionChecker = new NetworkChecker(this);
        uploader = new ApiRequest(this,
                new FriendCircleDetailCallback(this));
    }

    public void bindData() {
        if (dynamic != null) {
            String userName = "";
            if (!StringUtils2.isEmpty(dynamic.mobile)) {
                userName = new DisplayNameResolver(this).resolveName(dynamic.mobile, true,
                        false);
            }

            if (!StringUtils2.isEmpty(dynamic.mobile)) {
                avatar.setMobile(dynamic.mobile);

                if (!StringUtils2.isEmpty(userName)) {
                    FriendDetailClickListener avatarClickListener = new FriendDetailClickListener(
                            this, userName, dynamic.mobile);
                    avatarClickListener.link = dynamic.userName;
                    avatar.setOnClickListener(avatarClickListener);
                }
            }

            if (!StringUtils2.isEmpty(dynamic.mobile)) {
                if (!StringUtils2.isEmpty(userName)) {
                    usernameText.setText(userName);
                    FriendDetailClickListener avatarClickListener = new FriendDetailClickListener(
                            this, userName, dynamic.mobile);
                    avatarClickListener.link = dynamic.userName;
                    usernameText.setOnClickListener(avatarClickListener);
                } else {
                    usernameText.setText(dynamic.mobile);
                }
            }

            this.shareLayout.removeAllViews();
            if ("2".equals(StringUtils2.nullToEmpty(dynamic.sourceType))) {
                shareText.setVisibility(View.VISIBLE);
                this.shareLayout.setVisibility(View.VISIBLE);
                contentText.setVisibility(View.GONE);
                Fc_shareToFriends shareToFriends = new Fc_shareToFriends(this);
                shareToFriends.bindShare(dynamic.detail, dynamic.icon, dynamic.shareContent, dynamic.link, dynamic.title);
                this.shareLayout.addView(shareToFriends);
            } else {
                shareText.setVisibility(View.GONE);
            }

            // content
            if (StringUtils2.isEmpty(dynamic.icon)
                    && !StringUtils2.isEmpty(dynamic.detail)) {
                try {
                    contentText.setVisibility(View.VISIBLE);
                    String text = StringUtils2.nullToEmpty(dynamic.detail);
                    contentText.setText(HtmlLinkifier.toLinkedText(text));
                    contentText.setMovementMethod(LinkMovementMethod.getInstance());

                    contentText.setOnLongClickListener(new CopyLongClickListener(
                            text));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                contentText.setVisibility(View.GONE);
            }

            // time
            if (!StringUtils2.isEmpty(dynamic.createTime)) {
                timeText.setText(TimeFormatter.formatElapsed(this,
                        Long.valueOf(dynamic.createTime)));
            }

            if (dynamic.mobile != null
                    && dynamic.mobile.equals(AccountManager.getInstance().getMobile())) {
                deleteText.setVisibility(View.VISIBLE);
                deleteText.setOnClickListener(new DeleteClickListener(this, dynamic.id));
            } else {
                deleteText.setVisibility(View.GONE);
            }

            // attachment
            if (dynamic.photos != null && dynamic.photos.size() != 0) {
                imageGrid.setVisibility(View.VISIBLE);
                int height = 0;
                if (dynamic.photos.size() == 1) {
                    height = LayoutParams.WRAP_CONTENT;
                } else if (dynamic.photos.size() <= 3) {
                    height = DensityUtil.dip2px(this, 110f);
                } else if (dynamic.photos.size() > 3 && dynamic.photos.size() <= 6) {
                    height = DensityUtil.dip2px(this, 224f);
                } else if (dynamic.photos.size() > 6) {
                    height = DensityUtil.dip2px(this, 336f);
                }
                LayoutParams lp = new LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        height);
                imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
                imageGrid.setLayoutParams(lp);
                FriendCircleAvatarAdapter adapter = new FriendCircleAvatarAdapter(
                        this, dynamic.photos);
                imageGrid.setAdapter(adapter);

                imageGrid.setOnItemClickListener(new ImageItemClickListener(
                        this, dynamic));
            } else {
                imageGrid.setVisibility(View.GONE);
            }

            ArrayList<CommentItem> comments = dynamic.comments;
            ArrayList<SourceUp> ups = dynamic.ups;

            String replyTo = "";
            String commentName = "";
            commentLayout.removeAllViews();

            // 留言
            if (comments != null) {// 留言
                if (comments.size() > 0) {

                    this.itemLayout.setVisibility(View.VISIBLE);
                    commentLayout.setVisibility(View.VISIBLE);

                } else {

                    if (ups == null || ups.size() == 0)
                        this.itemLayout.setVisibility(View.GONE);
                    commentLayout.setVisibility(View.GONE);
                }

                // 从最新留言读起
                for (int i = comments.size() - 1; i >= 0; i--) {
                    if (!StringUtils2.isEmpty((comments.get(i).userId))) {
                        String formatComment = nameResolver.resolveName(
                                comments.get(i).userId, true, false);
                        replyTo = "";
                        commentName = "";
                        if (!StringUtils2.isEmpty((comments.get(i).toUserId))) {
                            replyTo = comments.get(i).toUserId;
                            commentName = nameResolver.resolveName(replyTo, true,
                                    false);
                        }
                        // 显示字符
                        if (!StringUtils2.isEmpty(formatComment)) {
                            // 留言详细
                            try {
                                CommentDeailLayout itemCommentLayout = new CommentDeailLayout(
                                        this, this);
                                boolean upDone = false;
                                if (i == comments.size() - 1) {
                                    upDone = true;
                                }
                                itemCommentLayout.bind(formatComment,
                                        comments.get(i).content,
                                        StringUtils2.nullToEmpty(comments.get(i).userId),
                                        StringUtils2.nullToEmpty(comments.get(i).id),
                                        comments.get(i).type, commentName, replyTo,
                                        comments.get(i).createTime,
                                        upDone, i);
                                commentLayout.addView(itemCommentLayout);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } else {
                this.itemLayout.setVisibility(View.GONE);

            }

            // 赞
            boolean showUpdet = false;
            boolean islike = true;
            LayoutInflater.from(this);
            upLayout.removeAllViews();
            if (ups != null) {
                if (ups.size() > 0) {
                    this.itemLayout.setVisibility(View.VISIBLE);
                    upLayout.setVisibility(View.VISIBLE);
                } else {
                    if (comments == null || comments.size() == 0)
                        this.itemLayout.setVisibility(View.GONE);
                    upLayout.setVisibility(View.GONE);
                }

                String upFriend = "";
                FeedLikeUserDetailLayout fdtlayout = new FeedLikeUserDetailLayout(
                        this);

                for (int i = ups.size() - 1; i >= 0; i--) {
                    if (!StringUtils2.isEmpty((ups.get(i).phone))) {
                        String upName = nameResolver.resolveName(
                                ups.get(i).phone, true, false);

                        // 显示字符
                        if (!StringUtils2.isEmpty(upName)) {
                            upFriend += upName;
                        }
                        if (islike) {
                            if (AccountManager.getInstance().getMobile()
                                    .equals(ups.get(i).phone)) {
                                islike = false;
                                showUpdet = true;
                            }
                        }
                    }
                }
                fdtlayout.setLikeUsers(ups, nameResolver);

                if (fdtlayout != null) {
                    upLayout.addView(fdtlayout);
                }

                if (!StringUtils2.isEmpty(upFriend)) {
                    upLayout.setVisibility(View.VISIBLE);
                    this.itemLayout.setVisibility(View.VISIBLE);
                } else {
                    upLayout.setVisibility(View.GONE);
                }
            } else {
                upLayout.setVisibility(View.GONE);
            }

            PopupClickListener popupClickListener = new PopupClickListener(this,
                    this, -1, dynamic.id, showUpdet);

            commentPopupText.setOnClickListener(popupClickListener);

        }
    }

    public void initData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.friendcircle_back) {
            finish();
        } else if (id == R.id.friendcircle_clear) {
        }
    }

    private void showCopyDialog(final String text) {
        String[] items = {getResources().getString(R.string.fc_del_dynamic_copy)};
        new AlertDialog.Builder(this).setItems(items,
                new DetailDialogListener(this, text)).show();
    }

    public void sendComment(int position, String userName) {
        try {
            new AccountRequester(this, new CommentResultCallback(this, position))
                    .uploadRecord(AccountManager.getInstance().getMobile(), dynamic.resId, dynamic.resType,
                            StringUtils2.isEmpty(userName) ? "" : userName, dynamic.id,
                            commentEdit.getText().toString());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    public void deleteDynamic(String feedId) {
        try {
            new AccountRequester(this, new DeleteResultCallback(this)).syncData(
                    StringUtils2.nullToEmpty(feedId),
                    AccountManager.getInstance().getMobile());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(7);
        }
    }

    // 删除评论
    public void deleteComment(int position, String feedId) {
        try {
            new AccountRequester(this,
                    new CommentDeleteResultCallback(this, position, feedId))
                    .updateProfile(StringUtils2.nullToEmpty(feedId),
                            AccountManager.getInstance().getMobile());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(9);
        }
    }

    // popupwindow回调函数
    @Override
    public void onReset() {
        commentEdit.requestFocus();
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        handler.sendEmptyMessageDelayed(10, 100);
    }

    @Override
    public void onSelect(int id) {
        commentButton.setOnClickListener(new CommentClickListener(id, ""));
    }

    @Override
    public void onRangeChanged(int id, int type) {

        Message msg = new Message();
        if (type == 0) {
            msg.what = 3;
        } else if (type == 1) {
            msg.what = 4;
        }
        msg.obj = id;

        handler.sendMessage(msg);
    }

    @Override
    public void onComment(int position, String userName) {
        commentButton.setOnClickListener(new CommentClickListener(position, userName));
    }

    @Override
    public void onLike(int id, String commentId) {
        deleteComment(id, commentId);
    }

    private void showSoftInput2(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, 0);
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInput(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

}
