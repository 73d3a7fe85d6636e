/*
 * Shows one friend-circle dynamic, read from the launching Intent's "dynamic" extra, and lets the
 * user comment on it, reply, like it and delete it. onCreate runs setupLayout, initListeners,
 * initViews, bindDynamic and initData in that order. initViews must come before bindDynamic,
 * because it fills the view fields and reads the dynamic that bindDynamic renders. Network actions
 * go through AccountRequester with a callback object, and their failures are posted as numeric
 * codes to the CommentHandler held in the handler field. The ActionListener callbacks either swap
 * the send button's listener or post handler messages, and the static accessors hand private
 * fields to helper classes.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.BlankChecker;
import unnamed.ChatMessageUtils;
import unnamed.CommentAddCallback;
import unnamed.CommentDeleteCallback;
import unnamed.CommentHandler;
import unnamed.CommentItem;
import unnamed.CommentListenerHolder;
import unnamed.CommentLoadCallback;
import unnamed.CopyTextClickListener;
import unnamed.DensityUtil;
import unnamed.DismissClickListener;
import unnamed.DisplayNameResolver;
import unnamed.DomainTextDialogListener;
import unnamed.FriendCircleAvatarAdapter;
import unnamed.ApiRequest;
import unnamed.HtmlLinkifier;
import unnamed.ImageItemClickListener;
import unnamed.ImageLoader4;
import unnamed.NetworkChecker;
import unnamed.PopupClickListener;
import unnamed.FriendDetailClickListener;
import unnamed.SourceDynamic;
import unnamed.SourceUp;
import unnamed.StringUtils2;
import unnamed.TimeFormatter;

/**
 * Passes itself as the listener argument to CommentDeailLayout and PopupClickListener, and
 * receives select, comment, like, reset and range callbacks through
 * FriendCircleActivity.ActionListener.
 */
public class UI_MyDomainTextDetailActivity  extends BaseActivity implements AdapterView.OnItemClickListener,
        FriendCircleActivity.ActionListener {

    // ----------------------------------------------//
    private HeadImageView headImage;
    private TextView nameView;
    private TextView contentView;
    private GridView imageGrid;
    private TextView timeView;
    private TextView deleteView;
    private TextView commentView;
    private LinearLayout commentLayout;
    private LinearLayout likeLayout;
    private LinearLayout itemLayout;
    // 回复的界面
    private EditText commentInput;
    private Button sendButton;
    // -------------------util--------------------//
    private DisplayNameResolver contactResolver;
    // -------------------------------------------//
    private SourceDynamic dynamic = null;
    private ApiRequest likeManager;
    private NetworkChecker commentManager;

    // ---------------------加载布局-----------------------//
    public void setupLayout() {
        setContentView(R.layout.fc_activity_domain_textdetailmessage);

    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.setupLayout();
        // The calls run in this order because initViews assigns the view fields and the dynamic
        // field, and bindDynamic dereferences both.
        this.initListeners();
        this.initViews();
        this.bindDynamic();
        this.initData();
    }

    // ---------------------初始化 设置View的OnClick事件-----------------------//
    public void initListeners() {

    }

    // ---------------------------初始化控件---------------------//
    public void initViews() {
        headImage = (HeadImageView) findViewById(R.id.fc_item_avatar);
        nameView = (TextView) findViewById(R.id.fc_item_username);
        contentView = (TextView) findViewById(R.id.fc_item_txtContent);
        imageGrid = (GridView) findViewById(R.id.fc_item_gridview);
        timeView = (TextView) findViewById(R.id.fc_item_time);
        deleteView = (TextView) findViewById(R.id.fc_item_delete);
        commentView = (TextView) findViewById(R.id.fc_item_commentANDup_popup);
        commentLayout = (LinearLayout) findViewById(R.id.fc_item_comment_ll);
        likeLayout = (LinearLayout) findViewById(R.id.fc_item_up_ll);
        itemLayout=(LinearLayout)findViewById(R.id.fc_item_layout);
        commentInput = (EditText) findViewById(R.id.friendcircle_comment_rl_et);
        sendButton = (Button) findViewById(R.id.friendcircle_comment_rl_btn);
        // Position -1 with an empty reply id makes a plain comment on the dynamic. onSelect and
        // onComment later replace this listener with one carrying a row position and reply id.
        sendButton.setOnClickListener(new ReplyClickListener(-1, ""));
        contactResolver = new DisplayNameResolver(this);
        Intent intent = this.getIntent();
        Bundle b = intent.getExtras();
        if (b != null) {
            // The cast assumes the "dynamic" extra was stored as a Serializable SourceDynamic. If
            // that key is missing, dynamic stays null.
            dynamic = (SourceDynamic) b.getSerializable("dynamic");
        }
        commentManager = new NetworkChecker(this);
        likeManager = new ApiRequest(this, new CommentListenerHolder(this));
    }

    // ----------绑定数据到View中 注意时间的处理--------------------------------//
    public void bindDynamic() {
        if (dynamic == null) {
            return;
        }
        String name = "";
        if (!StringUtils2.isEmpty(dynamic.mobile)) {
            // When the resolved name equals the masked form of the mobile number and the dynamic
            // has a non-blank nickName, that nickName is shown instead.
            name = new DisplayNameResolver(this).resolveName(dynamic.mobile, true, false);
            if (name.equals(ChatMessageUtils.maskPhoneNumber(dynamic.mobile))) {
                if (!BlankChecker.isBlank(dynamic.nickName)) {
                    name = dynamic.nickName;
                }
            }
            if (!StringUtils2.isEmpty(dynamic.mobile)) {
                if (!BlankChecker.isBlank(dynamic.userName)) {
                    // A non-blank userName is loaded as the avatar image, with R.drawable.qmen as
                    // the placeholder. Otherwise the avatar view is given the mobile number.
                    ImageLoader4.loadImage(this, dynamic.userName, "",R.drawable.qmen, headImage);
                } else {
                    headImage.setMobile(dynamic.mobile);
                }
                // 头像点击跳转
                if (!StringUtils2.isEmpty(name)) {
                    FriendDetailClickListener shareClickListener = new FriendDetailClickListener(this, name, dynamic.mobile);
                    shareClickListener.link = dynamic.userName;
                    headImage.setOnClickListener(shareClickListener);
                }
            }
        }
        // When mobile is empty, the name view is left with whatever the layout set, and no click
        // listener is attached.
        if (!StringUtils2.isEmpty(dynamic.mobile)) {
            if (!StringUtils2.isEmpty(name)) {
                nameView.setText(name);
                // 名字点击跳转
                FriendDetailClickListener shareClickListener = new FriendDetailClickListener(this, name, dynamic.mobile);
                shareClickListener.link = dynamic.userName;
                nameView.setOnClickListener(shareClickListener);
            } else {
                nameView.setText(dynamic.mobile);
            }
        }
        if (!StringUtils2.isEmpty(dynamic.detail)) {
            try {
                contentView.setVisibility(View.VISIBLE);
                // The normalized text is linkified for display and also kept for the copy menu. If
                // any step throws, the trace is printed and the content view stays visible.
                String contextStr = StringUtils2.normalize(dynamic.detail);
                contentView.setText(HtmlLinkifier.toLinkedText(contextStr));
                contentView.setMovementMethod(LinkMovementMethod.getInstance());
                contentView.setOnLongClickListener(new CopyLongClickListener(contextStr));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            contentView.setVisibility(View.GONE);
        }

        if (!StringUtils2.isEmpty(dynamic.createTime)) {
            // createTime is parsed as a decimal long with Long.valueOf before TimeFormatter
            // formats it. An empty createTime leaves the time view unchanged.
            timeView.setText(TimeFormatter.formatMonthDayTime(UI_MyDomainTextDetailActivity.this, (Long.valueOf(dynamic.createTime))));
        }
        // Like the checks above, this line guards dynamic.mobile against empty or null values, so
        // a dynamic without a mobile value gets no delete entry. Only the posting user's own dynamic gets a
        // visible delete entry, and its listener carries dynamic.id.
        if (!StringUtils2.isEmpty(dynamic.mobile) && dynamic.mobile.equals(AccountManager.getInstance().getUserId())) {
            deleteView.setVisibility(View.VISIBLE);
            deleteView.setOnClickListener(new DeleteClickListener(UI_MyDomainTextDetailActivity.this, dynamic.id));
        } else {
            deleteView.setVisibility(View.GONE);
        }

        // The grid height is chosen from the photo count: 1 photo uses WRAP_CONTENT, 2–3 use
        // 110dp, 4–6 use 224dp and 7 or more use 336dp. For example, 5 photos take the 4–6 branch
        // and get dip2px(224) pixels. The width always wraps its content.
        int hight = 0;
        if (dynamic.photos != null && dynamic.photos.size()!= 0) {
            imageGrid.setVisibility(View.VISIBLE);
            if (dynamic.photos.size() == 1) {
                hight = LinearLayout.LayoutParams.WRAP_CONTENT;
            } else if (dynamic.photos.size() <= 3) {
                hight = DensityUtil.dip2px(UI_MyDomainTextDetailActivity.this, 110);
            } else if (dynamic.photos.size() > 3 && dynamic.photos.size() <= 6) {
                hight = DensityUtil.dip2px(UI_MyDomainTextDetailActivity.this, 224);
            } else if (dynamic.photos.size() > 6) {
                hight = DensityUtil.dip2px(UI_MyDomainTextDetailActivity.this, 336);
            }
            LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, hight);
            imageGrid.setSelector(new ColorDrawable(Color.TRANSPARENT));
            imageGrid.setLayoutParams(ll);
            FriendCircleAvatarAdapter avatarAdapter = new FriendCircleAvatarAdapter(UI_MyDomainTextDetailActivity.this,dynamic.photos);
            imageGrid.setAdapter(avatarAdapter);
        }else {
            imageGrid.setVisibility(View.GONE);
        }
        // This listener is attached even when the grid is hidden, and it receives the whole
        // dynamic rather than a single photo.
        imageGrid.setOnItemClickListener(new ImageItemClickListener(UI_MyDomainTextDetailActivity.this,dynamic));

        ArrayList<CommentItem> comments = dynamic.comments;
        ArrayList<SourceUp> ups = dynamic.ups;
        // -----------------处理评论的显示------------------//
        commentLayout.removeAllViews();
        if (comments != null) {
            if (comments.size() > 0) {
                itemLayout.setVisibility(View.VISIBLE);
                commentLayout.setVisibility(View.VISIBLE);
            } else {
                if(ups==null||ups.size()==0){
                    itemLayout.setVisibility(View.GONE);
                }
                commentLayout.setVisibility(View.GONE);
            }
            String touserId = "";
            String fromName = "";
            // Comments are added in reverse list order. With 3 comments, the views for indices 2,
            // 1 and 0 are added top to bottom, and only index 2 gets isLast = true. A comment is
            // skipped when its userId is empty or resolves to an empty name.
            for (int i = comments.size() - 1; i >= 0; i--) {
                if (StringUtils2.isEmpty(comments.get(i).userId)) {// 判断评论人是否为空
                    continue;
                }
                // fromName and touserId both come from the same comment's userId. As a result, the
                // resolved commenter name is passed as both name arguments to bind.
                String fromuserId = comments.get(i).userId;
                fromName = contactResolver.resolveName(fromuserId, true, false);
                if (!StringUtils2.isEmpty(comments.get(i).userId)) {
                    touserId = comments.get(i).userId;
                    fromName = contactResolver.resolveName(touserId, true, false);
                }
                if (StringUtils2.isEmpty(fromName)) {
                    continue;
                }
                // Each comment has its own try block, so an exception while building one row skips
                // only that row.
                try {
                    CommentDeailLayout csl = new CommentDeailLayout(this, this);
                    boolean isLast = i == comments.size() - 1;
                    csl.bind(fromName, StringUtils2.normalize(comments.get(i).content), StringUtils2.normalize(comments.get(i).userId), StringUtils2.normalize(comments.get(i).id), comments.get(i).type, fromName,touserId, comments.get(i).createTime, isLast, i);
                    this.commentLayout.addView(csl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            itemLayout.setVisibility(View.GONE);
        }


        // -----------------处理赞的信息-------------------//
        boolean isLiked = false;
        // isLiked ends true exactly when some like entry with a non-empty phone equals the current
        // user id. Once it matches, isFirst is cleared so later entries cannot reset it, and with
        // no match it stays false.
        likeLayout.removeAllViews();
        if (ups != null) {
            if (ups.size() > 0) {
                itemLayout.setVisibility(View.VISIBLE);
                likeLayout.setVisibility(View.VISIBLE);
            } else {
                // This condition reduces to comments being null or empty.
                if(comments==null||comments != null && comments.size()==0){
                    itemLayout.setVisibility(View.GONE);
                }
                likeLayout.setVisibility(View.GONE);
            }
            FeedLikeUserDetailLayout likeUsersView = null;
            String userName="";
            likeUsersView = new FeedLikeUserDetailLayout(this);
            boolean isFirst=true;
            for (int i = ups.size() - 1; i >= 0; i--) {
                if(StringUtils2.isEmpty(ups.get(i).phone)){//判断赞的人是否为空
                    continue;
                }
                String impname=contactResolver.resolveName(ups.get(i).phone, true, false);
                if(!StringUtils2.isEmpty(impname)){
                    // userName joins the resolved liker names only to test whether any name
                    // resolved. The like section is shown only when at least one did, although
                    // setLikeUsers receives the full ups list.
                    userName+=impname;
                }
                if(isFirst){
                    if(AccountManager.getInstance().getUserId().equals(ups.get(i).phone)){
                        isFirst=false;
                        isLiked=true;
                    }else{
                        isLiked=false;
                    }
                }
            }
            likeUsersView.setLikeUsers(ups,contactResolver);
            if(likeUsersView!=null){
                likeLayout.addView(likeUsersView);
            }
            if(!StringUtils2.isEmpty(userName)){
                likeLayout.setVisibility(View.VISIBLE);
                itemLayout.setVisibility(View.VISIBLE);
            }else{
                likeLayout.setVisibility(View.GONE);
            }
        } else {
            likeLayout.setVisibility(View.GONE);
        }
        // The popup gets position -1, the dynamic id and the computed isLiked flag, so it can
        // offer like or unlike for the dynamic itself.
        PopupClickListener pcl = new PopupClickListener(UI_MyDomainTextDetailActivity.this, this, -1, dynamic.id, isLiked);
        commentView.setOnClickListener(pcl);
    }

    // -------------------------初始化数据、变量之类的-------------------------//
    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Message code 5 is posted on every resume, including the first one after onCreate.
        // CommentHandler decides what it does.
        handler.sendEmptyMessage(5);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back id finishes the screen.
        if (id == R.id.friendcircle_back) {
            finish();
        } else if (id == R.id.friendcircle_clear) {

        }
    }

    // 复制的长按事件
    public class CopyLongClickListener implements View.OnLongClickListener {
        private String text;

        public CopyLongClickListener(String text) {
            this.text = text;
        }

        @Override
        public boolean onLongClick(View v) {
            // Returning false leaves the long click unconsumed, so other long-click handling on
            // the view can still run.
            showCopyMenu(text);
            return false;
        }
    }

    // 复制
    private void showCopyMenu(final String content) {
        // The dialog has one item, the copy entry. Choosing it is handled by CopyTextClickListener
        // with the text given here.
        String[] items = new String[]{
                getResources()
                        .getString(R.string.fc_del_dynamic_copy)};
        AlertDialog popupMennu = new AlertDialog.Builder(this).setItems(items,
                new CopyTextClickListener(this, content)).show();
    }

    // 发送按钮的点击事件
    public class ReplyClickListener implements View.OnClickListener {
        private String reply;
        public int ui_position;

        public ReplyClickListener(int ui_position, String reply) {
            this.reply = reply;
            this.ui_position = ui_position;
            // -1发表评论
        }

        @Override
        public void onClick(View v) {
            String content = commentInput.getText().toString();
            // Empty input posts code 11 and sends nothing. Otherwise the text is read again inside
            // sendComment.
            if (StringUtils2.isEmpty(content)) {
                handler.sendEmptyMessage(11);
            } else {
                sendComment(ui_position, reply);
            }
        }

    }

    // 评论和回复的实现
    public void sendComment(int position, String replyId) {
        try {
            AccountRequester utsh = null;
            utsh = new AccountRequester(this, new CommentLoadCallback(this, position));
            // The upload carries the current user id, the dynamic's resId and resType, the reply
            // id (or "" when empty), the dynamic id and the input text. CommentLoadCallback
            // receives the row position. Any exception, including a null dynamic, is reported as
            // code 2.
            utsh.uploadRecord(AccountManager.getInstance().getUserId(),dynamic.resId,dynamic.resType,StringUtils2.isEmpty(replyId) ? "" : replyId ,dynamic.id, commentInput.getText().toString());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(2);
        }
    }

    // 删除某条动态的实现
    public class DeleteClickListener implements View.OnClickListener {
        /** the screen, for the dialog listeners */
        public final UI_MyDomainTextDetailActivity activity = UI_MyDomainTextDetailActivity.this;


        private Context context;
        private String dynamicId;

        /**
         * A static getter, so code outside this class can read the id held by a listener instance.
         */
        public static String getDynamicId(DeleteClickListener listener) {
            return listener.dynamicId;
        }

        public DeleteClickListener(Context context, String dynamicId) {
            this.context = context;
            this.dynamicId = dynamicId;
        }

        @Override
        public void onClick(View v) {

            // Deletion waits for this confirmation dialog. Both buttons receive this listener,
            // which gives access to the dynamic id through getDynamicId and to the screen through
            // the activity field.
            new AlertDialog.Builder(context).setTitle(context.getString(R.string.memo))
                    .setPositiveButton(context.getString(R.string.fc_confirm), new DomainTextDialogListener(this))
                    .setNegativeButton(context.getString(R.string.fc_cancel), new DismissClickListener(this))
                    .setMessage(context.getString(R.string.fc_delete_dynamic))
                    .show();

        }
    }

    public void deleteDynamic(String id) {
        try {
            AccountRequester utsh = null;
            utsh = new AccountRequester(this, new CommentDeleteCallback(this));
            // The id is normalized before the request, which carries the current user id.
            // CommentDeleteCallback handles the result, and any exception posts code 7.
            utsh.syncData(StringUtils2.normalize(id),AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(7);
        }
    }

    // ------------------------点赞和回复动作的反馈---------------------------------------//

    // 处理界面消息的handler
    public Handler handler = new CommentHandler(this);

    /**
     * These static accessors give helper classes access to the private input, button and dynamic
     * fields and to the private keyboard methods.
     */
    public static EditText getCommentInput(UI_MyDomainTextDetailActivity ui) {
        return ui.commentInput;
    }

    public static void callHideKeyboard(UI_MyDomainTextDetailActivity ui, View view) {
        ui.hideKeyboard(view);
    }

    public static Button getSendButton(UI_MyDomainTextDetailActivity ui) {
        return ui.sendButton;
    }

    public static void callShowKeyboard(UI_MyDomainTextDetailActivity ui, View view) {
        ui.showKeyboard(view);
    }

    public static SourceDynamic getDynamic(UI_MyDomainTextDetailActivity ui) {
        return ui.dynamic;
    }

    private void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the soft keyboard for the given view with no extra options.
        imm.showSoftInput(v, 0);
    }

    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the view's window token, so the view must be attached to
        // a window.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
    }

    @Override
    public void onReset() {
        // The input is focused and made focusable, and code 10 is delivered 100 ms later, after
        // these focus changes have been queued.
        commentInput.requestFocus();
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        handler.sendEmptyMessageDelayed(10, 100);

    }

    @Override
    public void onSelect(int ui_position) {
        // The next send becomes a comment tied to ui_position with no reply id.
        sendButton.setOnClickListener(new ReplyClickListener(ui_position, ""));

    }

    @Override
    public void onRangeChanged(int i, int b) {
        // b = 0 maps to code 3 and b = 1 to code 4. Any other b leaves what at 0. The value i
        // travels as a boxed Integer in obj, so onRangeChanged(2, 1) posts code 4 with obj 2.
        Message msg = new Message();
        if (b == 0) {
            msg.what = 3;
        } else if (b == 1) {
            msg.what = 4;
        }
        msg.obj = i;
        handler.sendMessage(msg);

    }

    @Override
    public void onComment(int ui_position, String reply) {
        // The reply id stored here reaches sendComment as replyId when the user next presses send.
        sendButton.setOnClickListener(new ReplyClickListener(ui_position, reply));
    }

    @Override
    public void onLike(int ui_position, String fuserId) {
        likeDynamic(ui_position, fuserId);
    }

    // 点赞的实现
    public void likeDynamic(int position, String replyUserId) {
        try {
            AccountRequester utsh = null;
            // The like request sends the normalized target user id and the current user id.
            // CommentAddCallback keeps the position and the user id, and any exception posts code
            // 9.
            utsh = new AccountRequester(this, new CommentAddCallback(this, position, replyUserId));
            utsh.updateProfile(StringUtils2.normalize(replyUserId),AccountManager.getInstance().getUserId());
        } catch (Exception e) {
            e.getStackTrace();
            handler.sendEmptyMessage(9);
        }
    }

}
