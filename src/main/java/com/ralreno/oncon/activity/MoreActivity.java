/*
 * Shows the account's head picture, formatted mobile and nickname, plus a share sheet and links to
 * other screens. The nickname comes from a local ContactNameStore cache keyed by the formatted
 * mobile. On each resume, refreshNickname shows the cached value and starts NicknameFetchTask when
 * there is no stored timestamp or it is more than a day old. Results arrive as MoreHandler
 * messages: 1 is a fetch result, 2 shows the cache, and 3 reloads the head picture. refresh sends
 * message 3 and is registered with the application under "LISTENER_CONTACT_PHOTO_UPLOAD" from
 * onCreate until onDestroy. Back presses go to BroadcastHelper.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ActionSheet;
import unnamed.AccountManager;
import unnamed.Analytics;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.ContactNameStore;
import unnamed.EventIds;
import unnamed.ContactMsgCenterListener;
import unnamed.NicknameFetchTask;
import unnamed.Refreshable;
import unnamed.ChooseContactListener;
import unnamed.StorageManager;
import unnamed.StringUtils2;
import unnamed.ShareAllListener;

/**
 * 更多Activity
 */
public class MoreActivity extends BaseActivity implements Refreshable {
    /**
     * Static so the static MoreHandler can set text without an activity reference; each initViews
     * replaces it.
     */
    private static TextView nicknameView;
    private TextView telView;
    private RoundAngleImageView headPicView;
    private ActionSheet sharePopup;
    private MoreHandler handler = new MoreHandler(this);
    private Bitmap headBitmap;// 头像
    /**
     * Static and shared with MoreHandler; onCreate assigns it after refreshUi, which does not use
     * it.
     */
    private static ContactNameStore userInfo;

    public static ActionSheet getSharePopup(MoreActivity myactivity) {
        return myactivity.sharePopup;
    }

    public static MoreHandler getHandler(MoreActivity myactivity) {
        return myactivity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initContentView(R.layout.activity_more);

        initViews();

        refreshUi();

        // Must exist before refreshNickname dereferences it in onResume, which always follows
        // onCreate.
        userInfo = new ContactNameStore(AccountManager.getInstance().getAccountId());

        //register listener

        MyApplication.getInstance()
                .addListener("LISTENER_CONTACT_PHOTO_UPLOAD", this);

    }

    @Override
    public void onDestroy() {
        // Removes the listener under the same key string used at registration, so the application
        // no longer calls refresh on this instance.
        super.onDestroy();

        //unregister listener

        MyApplication.getInstance().removeListener(
                "LISTENER_CONTACT_PHOTO_UPLOAD", this);

    }

    /**
     * 初始化Views
     */
    public void initViews() {

        headPicView = findViewById(R.id.mng_selfinfo_IV_headpic);
        nicknameView = findViewById(R.id.nickname_v);
        telView = findViewById(R.id.tel_v);

        // 分享菜单初始化
        sharePopup = new ActionSheet(this);
        // Three entries are added in order: email, SMS and share to weibo, each with its own
        // listener built with this activity.
        sharePopup
                .addItem(R.string.enter_emp_email, new ContactMsgCenterListener(this),false);
        sharePopup.addItem(R.string.sms, new ChooseContactListener(this),
                false);
        sharePopup
                .addItem(R.string.share_to_weibo, new ShareAllListener(
                        this),false);
    }

    // 刷新界面
    public void refreshUi() {
        // 加载头像
        loadHeadPic();


        // 手机号
        telView.setText(StringUtils2.formatMobile(AccountManager.getInstance().getMobile()));

    }

    // 刷新别名
    @SuppressLint("SimpleDateFormat")
    public void refreshNickname() {

        // Index 0 is the cached nickname and index 1 its save time as "yyyy-MM-dd HH:mm:ss"; an
        // empty time clears the view and fetches.
        String[] nickNames = userInfo.queryNickname(StringUtils2
                .formatMobile(AccountManager.getInstance().getMobile()));


        SimpleDateFormat parser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date lastUpdateDate = null;
        try {
            if (StringUtils2.isEmpty(nickNames[1])) {
                nicknameView.setText("");
                fetchNickname();// 若不存在，则获取别名
            } else {
                nicknameView.setText(nickNames[0]);
                lastUpdateDate = parser.parse(nickNames[1]);
                // Milliseconds elapsed since the cached nickname was saved.
                long last = System.currentTimeMillis() - lastUpdateDate.getTime();

                // 1000*60*60*24 = 86,400,000 ms, one day, which fits in an int. A value saved 25
                // hours ago gives 90,000,000 ms and triggers a fetch; one saved 23 hours ago is
                // kept.
                if (last > (1000 * 60 * 60 * 24)) {// 若已超时，则获取别名
                    fetchNickname();
                }
            }

        } catch (ParseException ex) {
            // An unparsable timestamp is logged; the cached nickname is still shown, but no fetch
            // starts.
            Log.e(AppConstants.LOG_TAG,ex.getMessage(),ex);
        }

    }

    /**
     * 获取昵称
     */
    private void fetchNickname() {
        new Thread(new NicknameFetchTask(this)).start();
    }

    /**
     * Back is consumed after BroadcastHelper handles it; other keys return false without calling
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnValue = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BroadcastHelper.handleBackKey(this);
            returnValue = true;
        }
        return returnValue;
    }

    /**
     * The nickname refresh runs before super.onResume.
     */
    @Override
    protected void onResume() {
        // 开始刷新昵称信息
        refreshNickname();

        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        if (viewId == R.id.more_personInfo) {
            Analytics.onEvent(
                    getApplicationContext(),
                    EventIds.MORE_PERSON_INFO, null, null);
            // Opens SelfInfoActivity, not the MngSelfInfoActivity shown elsewhere.
            startActivity(new Intent(this, SelfInfoActivity.class));
        } else if (viewId == R.id.tell_friend) {
            Analytics.onEvent(
                    getApplicationContext(),
                    EventIds.MORE_TELL_FRIEND,
                    null, null);
            // The share sheet opens at the bottom, centred horizontally, anchored on topLayout.
            sharePopup.showAtLocation((View) findViewById(R.id.topLayout),
                    Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else if (viewId == R.id.more_question) {
            BroadcastHelper.showQuestions(this);
        } else if (viewId == R.id.more_setting) {
            startActivity(new Intent(this, SettingActivity.class));
        } else if (viewId == R.id.more_mycoll) {
            Analytics.onEvent(
                    getApplicationContext(),
                    EventIds.MORE_MY_COLLECTION,
                    null, null);
            startActivity(new Intent(this, MyCollectionsActivity.class));
        } else if (viewId == R.id.more_Consummation_Info) {
            startActivity(new Intent(this, ConsummationInfoActivity.class));
        }
    }

    // 加载头像
    private void loadHeadPic() {
        // Unlike the profile screen's loader, a missing file also sets the default drawable here.
        File headFile = ContactManager.getHeadFile(AccountManager.getInstance().getAccountId(),
                ".png");
        if (headFile.exists()) {
            try {
                headBitmap = StorageManager.getInstance().loadBitmap(
                        headFile.getAbsolutePath());
                if (headBitmap == null) {
                    headPicView.setImageResource(R.drawable.qmen);
                } else {
                    headPicView.setImageBitmap(headBitmap);
                }
            } catch (IOException ex) {
                Log.e(AppConstants.LOG_TAG,ex.getMessage(),ex);
            }
        } else {
            headPicView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    public void refresh() {
        // Posts message 3 instead of touching views, so the reload runs on the handler's thread.
        handler.sendEmptyMessage(3);// 通知刷新头像
    }

    //静态内部类，防止内存泄露
    public static class MoreHandler extends Handler {
        WeakReference<MoreActivity> activityRef ;
        MoreHandler(MoreActivity activity){activityRef = new WeakReference<MoreActivity>(activity);}

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Only case 1 reads this cast; case 3 comes from sendEmptyMessage, so obj is null
            // there.
            ApiResult ret = (ApiResult) msg.obj;
            switch (msg.what) {
                case 1:// 刷新昵称后返回的提示
                    // On success the fetched string is shown and saved under the formatted mobile.
                    if ("0".equalsIgnoreCase(ret.getStatus())) {
                        String nickname = (String) ret.getData();
                        nicknameView.setText(nickname);
                        userInfo.saveNickname(StringUtils2
                                .formatMobile(AccountManager.getInstance()
                                        .getMobile()), nickname);
                    } else {

                        // The failure toast appears only when nothing is shown yet, so a cached
                        // nickname stays without an error message.
                        if (TextUtils.isEmpty(nicknameView
                                .getText())) {
                            activityRef.get().toastToMessage(
                                    R.string.loding_nickname_fail);
                        }
                    }
                    break;
                case 2://显示本地缓存数据

                    // Shows the cached nickname, or the loading string when the cache is empty.
                    String[] nickdata = userInfo.queryNickname(
                            StringUtils2.formatMobile(AccountManager.getInstance().getMobile()));
                    if (nickdata[0] == null
                            || "".equals(nickdata[0])) {
                        nicknameView.setText(MyApplication.getInstance().getResources().getString(R.string.loading)
                        );
                    } else {
                        nicknameView.setText(nickdata[0]);
                    }
                    break;
                case 3:// 刷新头像
                    // Goes through the weak reference because the handler is static and
                    // loadHeadPic is an instance method.
                    activityRef.get().loadHeadPic();
                    break;
                default:
                    break;
            }
        }

    }
}
