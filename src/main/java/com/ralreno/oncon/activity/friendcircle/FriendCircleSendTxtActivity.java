package com.ralreno.oncon.activity.friendcircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.Fc_SetActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity;
import com.ralreno.oncon.application.MyApplication;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.ApiResult;
import com.ralreno.oncon.data.CompanyData;
import unnamed.GiveUpEditCancelListener;
import unnamed.CompanyDao;
import unnamed.SendTxtFinishClickListener;
import unnamed.ApiRequest;
import unnamed.ImageSelectionHolder;
import unnamed.NetworkChecker;
import unnamed.SendTextCallback;
import unnamed.SendTextResultCallback;
import unnamed.SendTextThread;
import unnamed.SendTxtHandler;
import unnamed.ShareIntentParser;
import unnamed.ShareResult;
import unnamed.SourceDynamic;
import unnamed.StringUtils2;

public class FriendCircleSendTxtActivity extends BaseActivity {

    private NetworkChecker networkChecker;
    private ApiRequest uploader;
    private ApiResult apiResult;
    private CompanyDao profileStore;
    private CompanyData ownProfile;

    public SourceDynamic feed = null;

    public Handler handler = new SendTxtHandler(this);

    private LinearLayout shareLayout;
    private ImageView shareIcon;
    private TextView shareText;
    private boolean isShareText = false;
    private String shareSource = "";

    private EditText contentEdit;

    private String shareContent;
    private TextView descText;

    public static EditText getContentEdit(FriendCircleSendTxtActivity activity) {
        return activity.contentEdit;
    }

    public static TextView getShareTextView(FriendCircleSendTxtActivity activity) {
        return activity.shareText;
    }

    public static String getShareSource(FriendCircleSendTxtActivity activity) {
        return activity.shareSource;
    }

    public static TextView getDescText(FriendCircleSendTxtActivity activity) {
        return activity.descText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.getInstance().session.isLoggedIn()) {
            finish();
        }
        setTitle(R.string.share_to_friend);
        if (getIntent() != null) {
            shareContent = getIntent().getStringExtra("content");
        }
        initViews();
        initHelpers();
        initContentEdit();
        handleShareIntent();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        handler.sendEmptyMessage(6);
    }

    public void initViews() {
        setContentView(R.layout.fc_activity_friendcircle_sendtxt);

        descText = (TextView) findViewById(R.id.fc_set_des_tv);
        shareLayout = (LinearLayout) findViewById(R.id.friendcircle_share);
        shareIcon = (ImageView) findViewById(R.id.share_icon);
        shareText = (TextView) findViewById(R.id.share_content);
    }

    public void initHelpers() {
        networkChecker = new NetworkChecker(this);
        uploader = new ApiRequest(this, new SendTextCallback(this));
        apiResult = new ApiResult();
        profileStore = new CompanyDao(AccountManager.getInstance().getDatabaseName());
    }

    public void initContentEdit() {
        contentEdit = (EditText) findViewById(R.id.friendcircle_sendimgtxt_content);
    }

    public void handleShareIntent() {
        ownProfile = profileStore.getFirst();

        ImageSelectionHolder.albumCache.clear();
        if (ownProfile != null) {
            ImageSelectionHolder.albumCache.put(ownProfile.enterCode, ownProfile);
        }
        if (shareContent != null && !"".equals(shareContent)) {
            contentEdit.setText(shareContent);
        }
        ShareResult shareResult = ShareIntentParser.parseShareIntent(this, getIntent(), true);
        if (shareResult != null) {
            if (shareResult.operation == 0
                    || shareResult.operation == -1) {
                isShareText = false;
                shareLayout.setVisibility(View.GONE);
            } else if (shareResult.operation == 23) {
                if (!TextUtils.isEmpty(shareResult.mimeType) && shareResult.mimeType.startsWith("text/")) {
                    isShareText = true;
                    shareLayout.setVisibility(View.GONE);
                    String text = StringUtils2.nullToEmpty(shareResult.text);
                    contentEdit.setText(text);
                } else if (!TextUtils.isEmpty(shareResult.mimeType) && shareResult.mimeType.startsWith("image/")) {
                    Intent intent = new Intent(this, FriendCircleNewSendImgTxtActivity.class);
                    intent.putExtra("extraShareData", shareResult);
                    startActivity(intent);
                    finish();
                }
            } else {
                isShareText = true;
                shareLayout.setVisibility(View.VISIBLE);
                String text = StringUtils2.nullToEmpty(shareResult.content)
                        .replaceAll("<br/>", "");
                shareText.setText(text);
                shareSource = shareResult.url;
            }
        } else {
            finish();
        }
    }

    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            exitEdit();
        } else if (id == R.id.common_title_TV_right) {
            if (isShareText) {
                showProgressDialog(R.string.wait, false);
                publishInBackground();
            } else {
                publish();
            }
        } else if (id == R.id.frientcircle_set_ll) {
            startActivity(new Intent(this, Fc_SetActivity.class));
        }
    }

    private void publishInBackground() {
        new SendTextThread(this).start();
    }

    public void publish() {
        if (networkChecker.isNetworkAvailable()) {
            String content = contentEdit.getText().toString();
            if (feed == null) {
                feed = new SourceDynamic();
            }
            feed.mobile = AccountManager.getInstance().getMobile();
            feed.detail = content.trim();
            feed.createTime = String.valueOf(System.currentTimeMillis());
            feed.sourceType = "1";
            if (!TextUtils.isEmpty(content.trim())) {
                try {
                    int permission = MyApplication.getInstance().session.getPermission();
                    MyApplication.getInstance().session.getAlbum();
                    new AccountRequester(this, new SendTextResultCallback(this)).publishBlog(
                            AccountManager.getInstance().getMobile(), content.trim(), "", permission, "blog", "",
                            ImageSelectionHolder.albumCache);
                } catch (Exception e) {
                    e.getStackTrace();
                    handler.sendEmptyMessage(1);
                }
            } else {
                handler.sendEmptyMessage(2);
            }
        } else {
            handler.sendEmptyMessage(3);
        }
    }

    public void showGiveUpDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.fc_title);
        builder.setMessage(R.string.fc_giveup_edit);
        builder.setPositiveButton(R.string.fc_cancel, new GiveUpEditCancelListener(this));
        builder.setNegativeButton(R.string.fc_confirm, new SendTxtFinishClickListener(this));
        builder.create().show();
    }

    public void exitEdit() {
        if (!TextUtils.isEmpty(contentEdit.getText().toString().trim())) {
            showGiveUpDialog();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitEdit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
