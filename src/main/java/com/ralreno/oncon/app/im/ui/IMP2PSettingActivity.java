/*
 * Chat settings screen for one contact, whose id comes from the "onconid" extra. loadSettings
 * reads the stored per-contact attributes from MessageManager and turns them into on/off images,
 * where only the string "1" counts as on. Each toggle in onClick writes the opposite value through
 * setP2PAttributes and updates the image and the in-memory p2pInfo only when that write returns
 * true. The sync ActionSheet is built with two listener objects, and the static accessors expose
 * the helper, contact id, handler, menu and sync info to them. syncMessages and clearMessages run
 * a task on a new thread when the network is up, and otherwise post message 10002 to the handler.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.api.SIXmppP2PInfo;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.MsgRoundAngleImageView;

import unnamed.ActionSheet;
import unnamed.MessageManager;
import unnamed.NetworkChecker;
import unnamed.OfflineMessageImporter;
import unnamed.OnconServiceClient;
import unnamed.P2pSettingHandler;
import unnamed.P2pSettingQueryTask;
import unnamed.P2PSyncAllClickListener;
import unnamed.P2PSyncCurrentClickListener;
import unnamed.SyncResultTask;

/**
 * 聊天设置
 */
public class IMP2PSettingActivity extends BaseActivity {
    private OnconServiceClient chatHelper;

    /**
     * The contact id; null when the intent carries no extras, and then passed on as-is to every
     * MessageManager call.
     */
    private String mobile;
    private ImageView newMsgNotiImage;

    private ImageView msgNotiSoundImage;
    private ImageView setTopImage;
    private MsgRoundAngleImageView headImage;
    /**
     * In-memory copy of the stored attributes; each toggle reads it to choose the value to write,
     * so it must track the store after every successful write.
     */
    private SIXmppP2PInfo p2pInfo;

    /**
     * 同步消息类型
     */
    private ActionSheet syncMenu;

    public static OnconServiceClient getChatHelper(IMP2PSettingActivity activity) {
        return activity.chatHelper;
    }

    public static String getConId(IMP2PSettingActivity activity) {
        return activity.mobile;
    }

    /**
     * Returns its argument so a caller can store and use the value in one expression.
     */
    public static OfflineMessageImporter setSyncInfo(IMP2PSettingActivity activity,
                                                     OfflineMessageImporter info) {
        activity.syncInfo = info;
        return info;
    }

    public static ActionSheet getSyncMenu(IMP2PSettingActivity activity) {
        return activity.syncMenu;
    }

    public static Handler getHandler(IMP2PSettingActivity activity) {
        return activity.handler;
    }

    public static OfflineMessageImporter getSyncInfo(IMP2PSettingActivity activity) {
        return activity.syncInfo;
    }

    private OfflineMessageImporter syncInfo;// 同步消息的具体信息

    private Handler handler = new P2pSettingHandler(
            IMP2PSettingActivity.this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras returns null for an intent with no extras, so this check keeps onCreate from
        // failing there.
        Bundle b = getIntent().getExtras();
        if ( b!= null ) {
            mobile = b.getString("onconid");
        } else {
            mobile = null;
        }
        // initViews must run before loadSettings, which sets images on the views it finds.
        chatHelper = new OnconServiceClient(this);
        initViews();
        loadSettings();
        initListeners();
    }

    /**
     * 初始化布局
     */
    private void initViews() {
        // The layout is set here rather than in onCreate, so it has to stay ahead of the
        // findViewById calls below.
        setContentView(R.layout.app_im_p2p_setting);

        newMsgNotiImage = findViewById(R.id.im_p2p_setting_Image_newMsgNoti);
        msgNotiSoundImage = findViewById(R.id.im_p2p_setting_Image_msgNotiSound);
        setTopImage = findViewById(R.id.im_p2p_setting_Image_setTopChat);
        headImage = findViewById(R.id.im_p2p_setting_head);

        // 初始化同步菜单
        syncMenu = new ActionSheet(this);
        syncMenu.setTitle(R.string.sync_msg_p2p_group);
        syncMenu.addItem(R.string.sync_msg_for_current,
                new P2PSyncCurrentClickListener(this), false);
        syncMenu.addItem(R.string.sync_msg_for_all,
                new P2PSyncAllClickListener(this), false);
    }

    private void initListeners() {

    }

    /**
     * 获取各类设置
     */
    private void loadSettings() {
        // 获取已设置的聊天属性
        p2pInfo = MessageManager.getInstance()
                .getP2PInfo(mobile);
        // With no stored attributes an empty info object is used; any field not exactly "1", null
        // included, reads as off.
        if (p2pInfo == null) {
            p2pInfo = new SIXmppP2PInfo();
        }

        // 更新开关状态
        // 新信息通知
        newMsgNotiImage
                .setImageResource("1".equals(p2pInfo.push) ? R.drawable.btn_check_on_normal
                        : R.drawable.btn_check_off_normal);
        // 提示音
        if ("1".equals(p2pInfo.push)) {
            msgNotiSoundImage.setEnabled(true);
        } else {
            msgNotiSoundImage.setEnabled(false);
        }
        // The sound image shows on only when push and tone are both "1": push "0" with tone "1"
        // shows off, and the view is also disabled above.
        msgNotiSoundImage.setImageResource("1".equals(p2pInfo.push)
                && "1".equals(p2pInfo.tone) ? R.drawable.btn_check_on_normal
                : R.drawable.btn_check_off_normal);

        // 置顶
        setTopImage.setImageResource("1".equals(p2pInfo.top) ? R.drawable.btn_check_on_normal
                : R.drawable.btn_check_off_normal);

        headImage.setMobile(mobile);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.im_p2p_setting_RL_syncSevenDayMsg) {
            // 点击同步7日消息
            if (syncMenu != null && !syncMenu.isShowing()) {
                syncMenu.showAtLocation(
                        (View) findViewById(R.id.topLayout),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        } else if (id == R.id.common_title_TV_left) {
            finish();

        } else if (id == R.id.im_p2p_setting_Image_setTopChat) {
            // 设置置顶
            if ("1".equals(p2pInfo.top)) {
                // 本是置顶状态，点击后取消置顶
                if (MessageManager.getInstance()
                        .setP2PAttributes(mobile,
                                "top", "0")) {
                    setTopImage.setImageResource(R.drawable.btn_check_off_normal);
                    p2pInfo.top = "0";
                    // Like push and tone, p2pInfo.top is updated here, so a second tap in the
                    // same session sends the opposite value.
                    MessageManager.getInstance().setTop(mobile,
                            "0", false);
                }
            } else {
                // 本是非置顶状态，点击后设为置顶
                if (MessageManager.getInstance()
                        .setP2PAttributes(mobile,
                                "top", "1")) {
                    setTopImage.setImageResource(R.drawable.btn_check_on_normal);
                    p2pInfo.top = "1";
                    MessageManager.getInstance().setTop(mobile,
                            "1", false);
                }
            }

        } else if (id == R.id.im_p2p_setting_Image_newMsgNoti) {
            // 新信息通知
            if ("1".equals(p2pInfo.push)) {
                // 本是开启状态，点击后关闭
                if (MessageManager.getInstance()
                        .setP2PAttributes(mobile,
                                "push", "0")) {
                    newMsgNotiImage
                            .setImageResource(R.drawable.btn_check_off_normal);
                    p2pInfo.push = "0";
                    // Turning push off greys the sound image but leaves p2pInfo.tone alone, so
                    // turning push back on restores the earlier tone state below.
                    msgNotiSoundImage.setEnabled(false);
                    msgNotiSoundImage
                            .setImageResource(R.drawable.btn_check_off_normal);
                }
            } else {
                // 本是非开启状态，点击后开启
                if (MessageManager.getInstance()
                        .setP2PAttributes(mobile,
                                "push", "1")) {
                    newMsgNotiImage
                            .setImageResource(R.drawable.btn_check_on_normal);
                    p2pInfo.push = "1";
                    msgNotiSoundImage.setEnabled(true);
                    if ("1".equals(p2pInfo.tone)) {
                        msgNotiSoundImage
                                .setImageResource(R.drawable.btn_check_on_normal);
                    } else {
                        msgNotiSoundImage
                                .setImageResource(R.drawable.btn_check_off_normal);
                    }
                }
            }

        } else if (id == R.id.im_p2p_setting_Image_msgNotiSound) {
            // 提示音
            if ("1".equals(p2pInfo.tone)) {
                // 本是开启状态，点击后关闭
                if (MessageManager.getInstance()
                        .setP2PAttributes(mobile,
                                "tone", "0")) {
                    msgNotiSoundImage
                            .setImageResource(R.drawable.btn_check_off_normal);
                    p2pInfo.tone = "0";
                }
            } else {
                // 本是非开启状态，点击后开启
                if (MessageManager.getInstance()
                        .setP2PAttributes(mobile,
                                "tone", "1")) {
                    msgNotiSoundImage
                            .setImageResource(R.drawable.btn_check_on_normal);
                    p2pInfo.tone = "1";
                }
            }
        } else if (id == R.id.im_p2p_setting_add) {
            // 点击＋，跳转到联系人界面并关闭当前页
            Intent intent = new Intent(IMP2PSettingActivity.this,
                    ContactMsgCenterActivity.class);
            intent.putExtra("launch",
                    12);
            // The contact id is forwarded and this screen finishes right after starting the
            // contact screen.
            intent.putExtra("onconid", mobile);
            startActivity(intent);
            finish();

        } else if (id == R.id.im_p2p_setting_RL_clearAllMsgs) {
            // 清除所有消息记录
            MessageManager.getInstance().deleteAllMessagesOfThread(
                    mobile);
            super.toastToMessage(R.string.clear_end);
        }

        // The base class handles the click only after this method's own branches have run.
        super.onClick(v);
    }

    /**
     * 同步消息
     */
    public void syncMessages() {
        // The task runs on a plain new thread, so any UI update it needs has to go through the
        // handler.
        if (NetworkChecker.isNetworkAvailable(this)) {
            new Thread(new SyncResultTask(this)).start();
        } else {
            handler.sendEmptyMessage(10002);
        }
    }

    // 有网络时在后台线程执行任务，否则通知handler
    public void clearMessages() {
        if (NetworkChecker.isNetworkAvailable(this)) {
            // Posts the same 10002 as syncMessages when offline, so the handler gets no sign of
            // which method sent it.
            new Thread(new P2pSettingQueryTask(this)).start();
        } else {
            handler.sendEmptyMessage(10002);
        }
    }
}
