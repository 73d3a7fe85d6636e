/*
 * Shows the profile of a public account the user already follows. The account comes from the
 * intent's "publicAccountData" extra or, failing that, from the per-user PublicAccountDao using
 * the "id" extra, and the header and description are filled from it. loadAccount always sends an
 * AttentionRequest for the latest account data. The title-right button opens an ActionSheet with
 * recommend, report and clear-history items, the toggle sends a queryBind for message receiving,
 * add_attention opens the chat screen, and cancle_attention asks for confirmation before
 * unfollowing. The callbacks, listeners and handler receive this activity and reach its private
 * state through the static accessors.
 */
package com.ralreno.oncon.activity.publicaccount;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.publicaccount.widget.RoundHeadImageView;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.AttentionHandler;
import unnamed.AttentionRequest;
import unnamed.AttentionResultCallback;
import unnamed.UnfollowCancelListener;
import unnamed.ClearFollowedCallback;
import unnamed.ClearHistoryListener;
import unnamed.NetworkChecker;
import unnamed.OpenMsgCenterListener;
import unnamed.PublicAccount;
import unnamed.PublicAccountDao;
import unnamed.ReportClickListener;
import unnamed.SetFollowedCallback;
import unnamed.UnfollowConfirmListener;

/**
 * 公众号关注
 */
public class PublicAccAttentionActivity extends BaseActivity {

    /**
     * Its visibility is set from the network state once, in initViews, and is not updated if
     * connectivity changes later.
     */
    private RelativeLayout receiveMsgLayout;

    /**
     * A new dialog is built on every unfollow click, and this field holds the latest one.
     */
    AlertDialog cancelDialog;
    private RoundHeadImageView headImage;
    private TextView accountNameText;
    private TextView detailNameText;
    private ImageView yixinAuthIcon;
    private TextView descText;

    private ImageView receiveMsgToggle;
    private ActionSheet moreMenu;

    /**
     * Stays null when neither intent extra yields an account; the chat and toggle actions check
     * for this before reading account.id.
     */
    private PublicAccount account;
    private PublicAccountDao accountStore;
    /**
     * Set only when the account is looked up by the "id" extra; the refresh request falls back to
     * it when there is no account id.
     */
    private String accountId;
    /**
     * Set only when the account arrives as a serialized intent extra.
     */
    private String accountTag;

    public Handler handler = new AttentionHandler(this);



    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_acc_attention);

        // The store is scoped to the current user's username, so lookups by id read only this
        // user's saved accounts.
        accountStore = new PublicAccountDao(AccountManager.getInstance().getUsername());

        // The views must be bound before loadAccount writes into them.
        initViews();

        loadAccount();
    }

    @SuppressLint("NewApi")
    private void loadAccount() {
        // A serialized account in the intent takes priority, and the "id" extra is consulted only
        // when that is absent.
        if (getIntent().getSerializableExtra("publicAccountData") != null) {
            account = (PublicAccount) getIntent().getSerializableExtra("publicAccountData");
            accountTag = account.tag;
        }else if(getIntent().getStringExtra("id") != null){
            accountId = getIntent().getStringExtra("id");
            if(accountStore.get(accountId) != null){
                account = accountStore.get(accountId);
                // Writes the requested id into the loaded object, so the head image and the click
                // handlers use the id the screen was opened with.
                account.id = accountId;
            }
        }

        // 请求公众号的最新信息
        AttentionRequest attentionRequest = new AttentionRequest(this, new AttentionResultCallback(this));
        // Uses the account's id when it has one, otherwise the intent's id. Opened with only id
        // "x" that is not in the store, account stays null and the request is still sent for "x".
        attentionRequest.primaryOrder(account == null || account.id == null ? accountId : account.id);

        // With no account the fields stay empty and a timeout toast is shown; setAccount lets
        // other classes store an account afterwards.
        if (account != null) {
            headImage.setMobile(account.id);
            accountNameText.setText(account.name);
            detailNameText.setText(account.name);
            //利用空格占位置
            if ("1".equals(account.isAuth)) //认证
            {
                yixinAuthIcon.setVisibility(View.VISIBLE);
                String auth = MyApplication.getInstance().getString(R.string.yixin_auth);
                String ss = auth + "  " + account.description;// 添加空格
                // For verified accounts ("1") the text becomes six spaces, the yixin_auth label,
                // two spaces and then the description.
                descText.setText("      " + ss);
            } else {
                yixinAuthIcon.setVisibility(View.GONE);
                descText.setText(account.description);
            }
        }else{
            toastToMessage(R.string.networktimeout);
        }
    }

    private void initViews() {
        headImage = (RoundHeadImageView) findViewById(R.id.mng_publicacc_IV_headpic);
        accountNameText = (TextView) findViewById(R.id.publicacc_name);
        detailNameText = (TextView) findViewById(R.id.detail_info_name);
        yixinAuthIcon = (ImageView) findViewById(R.id.yixinauth);
        descText = (TextView) findViewById(R.id.detail_info_desc);

        receiveMsgLayout = (RelativeLayout) findViewById(R.id.recive_msg);
        receiveMsgToggle = (ImageView) findViewById(R.id.togglebutton_recive_msg);

        //无网的情况下隐藏设置消息接收按钮
        if (NetworkChecker.isNetworkAvailable(this)) {
            receiveMsgLayout.setVisibility(View.VISIBLE);
        } else {
            receiveMsgLayout.setVisibility(View.GONE);
        }
        receiveMsgToggle.setOnClickListener(this);


        // Each menu item gets its own listener object, which holds this activity.
        moreMenu = new ActionSheet(this);
        moreMenu.addItem(R.string.Recommendation,new OpenMsgCenterListener(this), false);
        moreMenu.addItem(R.string.Reported,new ReportClickListener(this), false);
        moreMenu.addItem(R.string.clear_msg,new ClearHistoryListener(this), false);
    }


    /**
     * These static accessors expose private fields to the listener, callback and handler classes;
     * setAccount returns the same account it stores.
     */
    public static PublicAccount setAccount(PublicAccAttentionActivity publicAccAttentionActivity, PublicAccount account) {
        publicAccAttentionActivity.account = account;
        return account;
    }

    public static ActionSheet getMoreMenu(PublicAccAttentionActivity publicAccAttentionActivity) {
        return publicAccAttentionActivity.moreMenu;
    }

    public static PublicAccount getAccount(PublicAccAttentionActivity publicAccAttentionActivity) {
        return publicAccAttentionActivity.account;
    }

    public static String getAccountTag(PublicAccAttentionActivity publicAccAttentionActivity) {
        return publicAccAttentionActivity.accountTag;
    }

    public static PublicAccountDao getAccountStore(PublicAccAttentionActivity publicAccAttentionActivity) {
        return publicAccAttentionActivity.accountStore;
    }

    public static ImageView getReceiveMsgToggle(PublicAccAttentionActivity publicAccAttentionActivity) {
        return publicAccAttentionActivity.receiveMsgToggle;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                finish();
                break;
            case R.id.togglebutton_recive_msg:  {
                if (account == null) {
                    toastToMessage(R.string.networktimeout);
                    break;
                }
                // A selected toggle sends queryBind with "0" and SetFollowedCallback, and an
                // unselected one sends "1" with ClearFollowedCallback. The toggle's selected state
                // is not changed here; getReceiveMsgToggle exposes it to other classes.
                if(receiveMsgToggle.isSelected()) {
                    AttentionRequest request = new AttentionRequest(this, new SetFollowedCallback(this));
                    request.queryBind(account.id, "0");

                }else{
                    AttentionRequest request = new AttentionRequest(this, new ClearFollowedCallback(this));
                    request.queryBind(account.id, "1");
                }
                break;
            }
            case R.id.common_title_TV_right: {
                if( moreMenu!= null) {
                    // The menu is shown only if it is not already open, anchored at the bottom
                    // centre over the title-right view.
                    if(!moreMenu.isShowing()) {
                        moreMenu.showAtLocation((View) findViewById(R.id.common_title_TV_right), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                }
                break;
            }
            case R.id.add_attention: {  //发起聊天

                if (account == null) {
                    toastToMessage(R.string.networktimeout);
                    break;
                }
                Intent intent = new Intent(this, IMMessageListActivity.class);
                // These actions read account.id, so they need an account from
                // the intent or the store.
                intent.putExtra("data", account.id);
                // Falls back to the id when the name is null or empty, so the chat screen always
                // gets a title.
                intent.putExtra("key_contactinfo_name",TextUtils.isEmpty(account.name)?account.id:account.name);
                startActivity(intent);
                break;
            }
            case R.id.cancle_attention: { //取消关注
                // The message is the cancel_attention text, then the account name in quotes, then
                // the not-receive suffix. The confirm and cancel buttons hand off to their own
                // listeners.
                cancelDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.cancel_attention)
                        .setMessage(getResources().getString(R.string.cancel_attention) + "\"" +
                                account.name + "\"" + getResources().getString(R.string.cancel_attention_not_recive_msg))
                        .setPositiveButton(R.string.confirm, new UnfollowConfirmListener(this))
                        .setNegativeButton(R.string.cancel, new UnfollowCancelListener(this)).create();

                // The dialog was created just above, so this check passes and the dialog is shown
                // on every click.
                if(!cancelDialog.isShowing())
                    cancelDialog.show();

                break;
            }
        }
    }




}
