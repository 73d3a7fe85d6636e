/*
 * Lets the user pick contacts or groups and then acts on the selection. The action depends on an
 * integer launch mode, read from the "launch" extra or from the parsed share data. The picker
 * fragment sits in the content container. The selection is kept twice: as CurrentData rows in
 * selectedList, and in the ConfSession singleton keyed by mobile or group id. addSelection,
 * removeSelected and the mode-switch toggle keep the two in step. Send-type modes turn the
 * selection into GroupSendItem targets and open a confirmation dialog, whose onSend callback sends
 * the chat messages for that mode. Worker threads report back through the handler field, which
 * runs on the main thread.
 */
package com.ralreno.oncon.app.im.contact;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ralreno.core.util.Log;
import com.ralreno.core.util.js.SelectContacts;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.DealOnBackBaseFragment;
import com.ralreno.oncon.activity.MgroupDataFragment;
import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.api.SIXmppChatManager;
import com.ralreno.oncon.api.SIXmppGroupChatManager;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.app.im.ui.IMBatchMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.im.ui.IMNewMessageActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CurrentData;
import com.ralreno.oncon.data.DepartmentData;
import com.ralreno.oncon.data.ExtraShareData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.db.CurrentHelper;
import com.ralreno.oncon.data.db.DepartmentHelper;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.common.util.Base64;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountRequester;
import unnamed.ShareConfirmDialog;
import unnamed.ConfSession;
import unnamed.ContactCache;
import unnamed.GroupSendItem;
import unnamed.NetworkUtil;
import unnamed.ChatScope;
import unnamed.XmppManager;
import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.ImRegisterChecker;
import unnamed.SharePopup;
import unnamed.ConfManager;
import unnamed.ShareDataParser;
import unnamed.ChatConstants;
import unnamed.ConfInfo;
import unnamed.GroupController;
import unnamed.SmsComposeLauncher;
import unnamed.ImApiClient;
import unnamed.StringUtils3;
import unnamed.ConfRequest;
import unnamed.ApiResult;
import unnamed.ToastHelper;

public class ContactMsgCenterActivity2 extends BaseActivity {

    /**
     * Set by parseLaunchIntent from the "launch" extra, and possibly overwritten in onCreate by a
     * share result. onSendClick, the confirm dialog, showSendDialog and onBackPressed all branch
     * on it. With the default 0, none of their branches match, so the send button does nothing.
     */
    public int launchMode = 0;

    public String onconId;
    /**
     * Starts true. enterSelectMode sets it false, and the title's right button flips it. After
     * each flip, every registered CheckModeListener is told the new value.
     */
    public boolean singleSelect = true;
    public TitleView titleView;
    public RelativeLayout bottomLayout;
    public TextView selectTextView;
    public Button sendButton;
    /**
     * These counts only drive the label text in updateSelectionTitle. addIntentMembers and mode 12
     * increment them, and onActivityResult recounts them from the returned list.
     */
    public int peopleCount = 0, groupCount = 0;
    /**
     * Holds only CurrentData entries, because addSelection converts every other supported type
     * before adding it. Several methods cast the entries back to CurrentData while iterating. The
     * list mirrors the ConfSession selection, which uses the same mobile or group id as its key.
     */
    public List selectedList = new ArrayList<>();
    /**
     * Refilled by showSendDialog before the confirm dialog opens. The dialog callback and the
     * upload result in the handler both send to every entry in order. openMessageList looks only
     * at the last entry.
     */
    public List<GroupSendItem> targets = new ArrayList<>();
    /**
     * Created only by initMessageSender, so in modes that never call it, showSendDialog updates
     * targets but shows nothing.
     */
    public ShareConfirmDialog dialogFragment;
    /**
     * Parsed once in onCreate and never null after that point. Modes 13 and 23 read its title,
     * link, MIME type and media paths when sending.
     */
    public ExtraShareData shareData;
    /**
     * Used in mode 10 as an ordinal into SIXmppMessage.ContentType.values(), so the extra must be
     * a valid ordinal; the default 0 picks the first constant. The content string is what
     * forwardMessage sends.
     */
    public int contentType = 0;
    public String content = "";
    /**
     * Stays null unless mode 17 runs loadEmails and at least one stored contact has an email. Mode
     * 17's JSON builder then falls back to an empty email.
     */
    public Map<String, String> emailMap;
    /**
     * Set only in modes 1 and 24. inviteMembers reads it to look up the group and to open that
     * group's chat afterwards.
     */
    public String groupId = null;

    /**
     * Filled lazily from CircleManager the first time showSendDialog (mode 25) or inviteMembers
     * needs a display name.
     */
    public ContactCache nameResolver;
    /**
     * The messages chosen in mode 25. They are uploaded as one record, and the handler builds the
     * preview from the first two values in the map's own iteration order.
     */
    public Map<String, SIXmppMessage> messageMap;
    public String fromWhere;

    public List<CheckModeListener> checkListeners;
    public List<RefreshListener> refreshListeners;

    /**
     * Set by showSendDialog to the dialog's heading text. Mode 25 also Base64-encodes it as the
     * title of the record message it forwards.
     */
    public String shareText = "";

    public SharePopup popupMenu;
    /**
     * Both managers are read when the activity object is constructed, before onCreate runs its
     * login and IM checks.
     */
    public SIXmppGroupChatManager groupChatManager = XmppManager.getInstance().getGroupChatManager();
    public SIXmppChatManager chatManager = XmppManager.getInstance().getChatManager();

    public String smsContent;

    /**
     * Bound to the current account's username. Mode 17 uses it to turn a member's enterprise code
     * and department id into a department name.
     */
    public DepartmentHelper departmentHelper = new DepartmentHelper(AccountData.getInstance().getUsername());

    // 3025: result of the member update request; 9904: message record uploaded, forward it to the targets;
    // 9999: receiver status checked, close the progress dialog; 3026: the receivers are not registered
    public Handler handler = new Handler() {
        // The handler was created on the main thread without an explicit Looper, so it is bound to
        // that thread's Looper. Worker threads can post 9999, 3026 and 9904 here and the UI work
        // runs safely on the main thread. Mode 7 posts 3025 from its request callback.
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message.what == 9999) {
                hideProgressDialog();
            } else if (message.what == 3026) {
                toastToMessage(R.string.not_yixin_user_info);
            } else if (message.what == 3025) {
                // obj is the ApiResult handed to the mode 7 request callback. Status "0" clears
                // the shared selection before finishing, so the next picker starts empty.
                if ("0".equals(((ApiResult) message.obj).getStatus())) {
                    toastToMessage(R.string.recommend_success);
                    ConfSession.getInstance().clear();
                    finish();
                } else {
                    toastToMessage(R.string.recommend_fail);
                }
            } else if (message.what == 9904) {
                // Closes the loading dialog that onSend showed before starting the upload thread.
                progressDialog.dismiss();
                Bundle data = message.getData();
                String bizId = data.getString("bizid");
                String msgStr = data.getString("msgstr");
                // Copies the selected messages into a list so they can be indexed. Which two
                // become the preview depends on the map's iteration order.
                List<SIXmppMessage> records = new ArrayList<>(messageMap.values());
                JSONArray array = new JSONArray();
                try {
                    // only the first two messages are used as preview
                    for (int i = 0; i < 2 && i < records.size(); i++) {
                        SIXmppMessage record = records.get(i);
                        JSONObject object = new JSONObject();
                        // Each preview entry is an object holding senderName and body, with the
                        // sender's display name resolved through ContactCache.
                        object.put("senderName",
                                ContactCache.getInstance(ContactMsgCenterActivity2.this).getName(record.from));
                        // Body rule: a text message equal to the call placeholder shows the
                        // videophone string. A type outside the listed set shows the
                        // unknown-message string. Anything else uses its textContent. For example,
                        // a TYPE_IMAGE record contributes its textContent, while a type outside
                        // the list contributes the unknown-message text.
                        if (record.contentType == SIXmppMessage.ContentType.TYPE_TEXT
                                && ChatConstants.CALL_TEXT_ALT.equals(record.textContent)) {
                            object.put("body", getString(R.string.im_videophone_2));
                        } else if (record.contentType != SIXmppMessage.ContentType.TYPE_AUDIO
                                && record.contentType != SIXmppMessage.ContentType.TYPE_VIDEO
                                && record.contentType != SIXmppMessage.ContentType.TYPE_TEXT
                                && record.contentType != SIXmppMessage.ContentType.TYPE_DYN_EXP
                                && record.contentType != SIXmppMessage.ContentType.TYPE_MESSAGE_RECORD
                                && record.contentType != SIXmppMessage.ContentType.TYPE_IMAGE
                                && record.contentType != SIXmppMessage.ContentType.TYPE_FILE
                                && record.contentType != SIXmppMessage.ContentType.TYPE_HTML_TEXT_2
                                && record.contentType != SIXmppMessage.ContentType.TYPE_HTML_TEXT_GENERAL
                                && record.contentType != SIXmppMessage.ContentType.TYPE_WEBPAGE
                                && record.contentType != SIXmppMessage.ContentType.TYPE_WEBPAGE2) {
                            object.put("body", getString(R.string.unkown_msg));
                        } else {
                            object.put("body", record.textContent);
                        }
                        array.put(object);
                    }
                } catch (JSONException e) {
                    // On a JSON error the loop stops early and whatever entries were already added
                    // are still sent.
                    e.printStackTrace();
                }
                // For each target, the typed text (if any) goes first and the record message
                // second. Both are saved locally under the target id, so the chat history shows
                // them in that order.
                for (int i = 0; i < targets.size(); i++) {
                    if (!TextUtils.isEmpty(msgStr)) {
                        SIXmppMessage msgSent = TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)
                                ? XmppManager.getInstance().getGroupChatManager().createChat(targets.get(i).id)
                                .sendTextMessage(msgStr, null)
                                : XmppManager.getInstance().getChatManager().createChat(targets.get(i).id)
                                .sendTextMessage(msgStr);
                        CircleManager.getInstance().saveMessage(targets.get(i).id, msgSent);
                    }
                    // The record message carries three parts: the Base64 of shareText as its
                    // title, the Base64 of the preview JSON array, and the bizid returned by the
                    // upload.
                    SIXmppMessage msgRecord = TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)
                            ? XmppManager.getInstance().getGroupChatManager().createChat(targets.get(i).id)
                            .sendMessageRecordMsg(Base64.encodeBytes(shareText.getBytes()),
                                    Base64.encodeBytes(array.toString().getBytes()), bizId)
                            : XmppManager.getInstance().getChatManager().createChat(targets.get(i).id)
                            .sendMessageRecordMsg(Base64.encodeBytes(shareText.getBytes()),
                                    Base64.encodeBytes(array.toString().getBytes()), bizId);
                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgRecord);
                }
                // Unlike the other send modes, this path returns RESULT_OK to the caller instead
                // of opening a chat screen.
                setResult(RESULT_OK);
                finish();
            }
        }
    };

    /**
     * Finishes at once when the user is not logged in or IM is not initialized, because the chat
     * managers in the fields come from XmppManager. The launch extras are parsed before the share
     * data, so a share result other than 0 or -1 replaces the mode chosen from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!MyApplication.getInstance().settings.isLoggedIn() || !XmppManager.isInitialized()) {
            finish();
            return;
        }
        // initViews must run before parseLaunchIntent, because enterSelectMode and mode 28 touch
        // titleView and bottomLayout, which would still be null.
        setContentView(R.layout.activity_contact_msg_center2);
        initViews();
        // The picker fragment added in initViews is committed asynchronously, so these lists are
        // created before that transaction is executed after onCreate returns.
        checkListeners = new ArrayList<>();
        refreshListeners = new ArrayList<>();
        parseLaunchIntent();

        // Runs for every launch, not only for shares; a null result ends the activity even when
        // the launch extras were valid.
        shareData = ShareDataParser.parse(this, getIntent(), false);
        if (shareData == null) {
            finish();
            return;
        }
        // Results 0 and -1 keep the intent's mode. Modes 23 and 13 get multi-select and the
        // confirm dialog. Any other value only replaces launchMode without further setup.
        if (shareData.result != 0 && shareData.result != -1) {
            launchMode = shareData.result;
            if (launchMode == 23) {
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 13) {
                enterSelectMode();
                initMessageSender();
            }
        }
        Log.debug("当前mLaunchMode" + launchMode);
    }

    /**
     * 清空选中用户
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // ConfSession is a process-wide singleton, so without this release the selection would
        // survive into the next picker.
        ConfSession.getInstance().release();
    }

    /**
     * Switches the screen into multi-select: the title's toggle button is hidden and the bottom
     * bar with the count label and send button appears. Mode 28 repeats the view steps by hand but
     * keeps single-select.
     */
    public final void enterSelectMode() {
        Log.debug("当前mLaunchMode" + launchMode);
        singleSelect = false;
        titleView.setRightValueVisible(false);
        bottomLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the label as the choice string followed by counts and units. For example, in
     * multi-select with 2 people and 1 group the label reads choice + "2" + people + "," + "1" +
     * group. In single-select only the groups-only case changes the text; every other case leaves
     * the label as it was.
     */
    public void updateSelectionTitle() {
        if (singleSelect) {
            if (peopleCount == 0 && groupCount > 0) {
                selectTextView.setText(getString(R.string.choice) + groupCount + getString(R.string.group));
            }
        } else {
            if (peopleCount > 0 && groupCount == 0) {
                selectTextView.setText(getString(R.string.choice) + peopleCount + getString(R.string.people));
            } else if (peopleCount == 0 && groupCount > 0) {
                selectTextView.setText(getString(R.string.choice) + groupCount + getString(R.string.group));
            } else if (peopleCount > 0 && groupCount > 0) {
                selectTextView.setText(getString(R.string.choice)
                        + peopleCount + getString(R.string.people) + ","
                        + groupCount + getString(R.string.group));
            } else if (peopleCount == 0 && groupCount == 0) {
                selectTextView.setText(getString(R.string.choice));
            }
        }
    }

    /**
     * Creates the confirmation dialog that every send-type mode shows. Nothing is sent until the
     * user confirms, and onSend receives the text typed in the dialog, which may be empty. In each
     * branch, a non-empty text is sent to a target before the shared item. Every sent message is
     * saved through CircleManager under the target's id.
     */
    public final void initMessageSender() {
        dialogFragment = new ShareConfirmDialog();
        dialogFragment.setOnActionListener(new ShareConfirmDialog.OnActionListener() {

            @Override
            public void onCancel() {
            }

            @Override
            public void onSend(final String msg) {
                // Mode 25 uploads the selected messages on a worker thread. On status "0", the
                // typed text and the returned data (cast to String) are passed to the handler as
                // message 9904. On any other outcome, including a null result, the loading dialog
                // is dismissed and a network toast is shown on the UI thread.
                if (launchMode == 25) {
                    if (progressDialog != null && !progressDialog.isShowing()) {
                        progressDialog.setMessage(getString(R.string.loading));
                        progressDialog.show();
                    }
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            ApiResult apiResult = new ImApiClient(ContactMsgCenterActivity2.this).upload(messageMap);
                            if (apiResult != null && apiResult.getStatus().equals("0")) {
                                Bundle data = new Bundle();
                                data.putString("msgstr", msg);
                                data.putString("bizid", (String) apiResult.getData());
                                Message m = handler.obtainMessage();
                                m.setData(data);
                                m.what = 9904;
                                handler.sendMessage(m);
                            } else {
                                runOnUiThread(() -> {
                                    progressDialog.dismiss();
                                    ToastHelper.makeText(ContactMsgCenterActivity2.this,
                                            getString(R.string.moreapp_check_network_setting), 0).show();
                                });
                            }
                        }
                    }.start();
                } else if (launchMode == 10) {
                    // Mode 10 forwards the content string from the launch intent to each target.
                    // The message type comes from the contentType ordinal.
                    for (int i = 0; i < targets.size(); i++) {
                        SIXmppMessage.ContentType type = SIXmppMessage.ContentType.values()[contentType];
                        if (!TextUtils.isEmpty(msg)) {
                            SIXmppMessage msgSent;
                            SIXmppMessage msgForward;
                            if (TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)) {
                                msgSent = groupChatManager.createChat(targets.get(i).id).sendTextMessage(msg, null);
                                msgForward = groupChatManager.createChat(targets.get(i).id).forwardMessage(content, targets.get(i).id, type);
                            } else {
                                msgSent = chatManager.createChat(targets.get(i).id).sendTextMessage(msg);
                                msgForward = chatManager.createChat(targets.get(i).id).forwardMessage(content, targets.get(i).id, type);
                            }
                            CircleManager.getInstance().saveMessage(targets.get(i).id, msgSent);
                            CircleManager.getInstance().saveMessage(targets.get(i).id, msgForward);
                        } else {
                            SIXmppMessage msgForward;
                            if (TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)) {
                                msgForward = XmppManager.getInstance().getGroupChatManager().createChat(targets.get(i).id).forwardMessage(content, targets.get(i).id, type);
                            } else {
                                msgForward = XmppManager.getInstance().getChatManager().createChat(targets.get(i).id).forwardMessage(content, targets.get(i).id, type);
                            }
                            CircleManager.getInstance().saveMessage(targets.get(i).id, msgForward);
                        }
                    }
                    openMessageList();
                } else if (launchMode == 18) {
                    // Mode 18 sends a link message built from the intent extras title, brief,
                    // detail_url, image_url and pub_account, with two empty fields. Group targets
                    // use sendLinktMessage and one-to-one targets use sendLinkMessage.
                    for (int i = 0; i < targets.size(); i++) {
                        if (!TextUtils.isEmpty(msg)) {
                            SIXmppMessage msgSent;
                            SIXmppMessage msgForward;
                            if (TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)) {
                                msgSent = groupChatManager.createChat(targets.get(i).id).sendTextMessage(msg, null);
                                msgForward = groupChatManager.createChat(targets.get(i).id).sendLinktMessage(SIXmppMessage.LinkMsgType.FRIEND, getIntent().getStringExtra("title"), getIntent().getStringExtra("brief"), getIntent().getStringExtra("detail_url"), getIntent().getStringExtra("image_url"), "", "", getIntent().getStringExtra("pub_account"));
                            } else {
                                msgSent = chatManager.createChat(targets.get(i).id).sendTextMessage(msg);
                                msgForward = chatManager.createChat(targets.get(i).id).sendLinkMessage(SIXmppMessage.LinkMsgType.FRIEND, getIntent().getStringExtra("title"), getIntent().getStringExtra("brief"), getIntent().getStringExtra("detail_url"), getIntent().getStringExtra("image_url"), "", "", getIntent().getStringExtra("pub_account"));
                            }
                            CircleManager.getInstance().saveMessage(targets.get(i).id, msgSent);
                            CircleManager.getInstance().saveMessage(targets.get(i).id, msgForward);
                        } else {
                            SIXmppMessage msgLink;
                            if (TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)) {
                                msgLink = groupChatManager.createChat(targets.get(i).id).sendLinktMessage(SIXmppMessage.LinkMsgType.FRIEND, getIntent().getStringExtra("title"), getIntent().getStringExtra("brief"), getIntent().getStringExtra("detail_url"), getIntent().getStringExtra("image_url"), "", "", getIntent().getStringExtra("pub_account"));
                            } else {
                                msgLink = chatManager.createChat(targets.get(i).id).sendLinkMessage(SIXmppMessage.LinkMsgType.FRIEND, getIntent().getStringExtra("title"), getIntent().getStringExtra("brief"), getIntent().getStringExtra("detail_url"), getIntent().getStringExtra("image_url"), "", "", getIntent().getStringExtra("pub_account"));
                            }
                            CircleManager.getInstance().saveMessage(targets.get(i).id, msgLink);
                        }
                    }
                    openMessageList();
                } else if (launchMode == 23) {
                    // Mode 23 chooses the media kind from shareData.mimeType. "image/..." sends
                    // one image message per picUrls entry, each with the keep-original flag.
                    // "video/..." sends one video message. Anything else sends a file. The
                    // one-to-one branch sends the file only when filePath is non-null; the group
                    // branch sends it in every case.
                    for (int i = 0; i < targets.size(); i++) {
                        if (!TextUtils.isEmpty(msg)) {
                            if (TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)) {// 群消息
                                SIXmppMessage msgSent = groupChatManager.createChat(targets.get(i).id)
                                        .sendTextMessage(msg, null);
                                CircleManager.getInstance().saveMessage(targets.get(i).id, msgSent);
                                if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("image/")) {// 图片消息
                                    for (String path : shareData.picUrls) {
                                        SIXmppMessage msgShare = groupChatManager.createChat(targets.get(i).id)
                                                .sendImageMessage(path, shareData.original_isSelected);
                                        CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                    }
                                } else if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("video/")) {// 视频消息
                                    SIXmppMessage msgShare = groupChatManager.createChat(targets.get(i).id)
                                            .sendVideoMessage(shareData.videoAlbum, shareData.videoPath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                } else {// 文件消息
                                    SIXmppMessage msgShare = groupChatManager.createChat(targets.get(i).id)
                                            .sendFileMessage(shareData.filePath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                }
                            } else {// 单聊消息
                                SIXmppMessage msgSent = chatManager.createChat(targets.get(i).id).sendTextMessage(msg);
                                CircleManager.getInstance().saveMessage(targets.get(i).id, msgSent);
                                if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("image/")) {// 图片消息
                                    for (String path : shareData.picUrls) {
                                        SIXmppMessage msgShare = chatManager.createChat(targets.get(i).id)
                                                .sendImageMessage(path, shareData.original_isSelected);
                                        CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                    }
                                } else if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("video/")) {// 视频消息
                                    SIXmppMessage msgShare = chatManager.createChat(targets.get(i).id)
                                            .sendVideoMessage(shareData.videoAlbum, shareData.videoPath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                } else if (shareData.filePath != null) {// 文件消息
                                    SIXmppMessage msgShare = chatManager.createChat(targets.get(i).id)
                                            .sendFileMessage(shareData.filePath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                }
                            }
                        } else {
                            if (TextUtils.equals(targets.get(i).type, AppConfig.CHAT_TYPE_GROUP)) {// 群消息
                                if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("image/")) {// 图片消息
                                    for (String path : shareData.picUrls) {
                                        SIXmppMessage msgShare = groupChatManager.createChat(targets.get(i).id)
                                                .sendImageMessage(path, shareData.original_isSelected);
                                        CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                    }
                                } else if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("video/")) {// 视频消息
                                    SIXmppMessage msgShare = groupChatManager.createChat(targets.get(i).id)
                                            .sendVideoMessage(shareData.videoAlbum, shareData.videoPath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                } else {// 文件消息
                                    SIXmppMessage msgShare = groupChatManager.createChat(targets.get(i).id)
                                            .sendFileMessage(shareData.filePath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                }
                            } else {// 单聊消息
                                if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("image/")) {// 图片消息
                                    for (String path : shareData.picUrls) {
                                        SIXmppMessage msgShare = chatManager.createChat(targets.get(i).id)
                                                .sendImageMessage(path, shareData.original_isSelected);
                                        CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                    }
                                } else if (!TextUtils.isEmpty(shareData.mimeType)
                                        && shareData.mimeType.startsWith("video/")) {// 视频消息
                                    SIXmppMessage msgShare = chatManager.createChat(targets.get(i).id)
                                            .sendVideoMessage(shareData.videoAlbum, shareData.videoPath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                } else if (shareData.filePath != null) {// 文件消息
                                    SIXmppMessage msgShare = chatManager.createChat(targets.get(i).id)
                                            .sendFileMessage(shareData.filePath);
                                    CircleManager.getInstance().saveMessage(targets.get(i).id, msgShare);
                                }
                            }
                        }
                    }
                    // The shared selection is cleared once all targets are served, then the last
                    // target's chat opens.
                    ConfSession.getInstance().clear();
                    openMessageList();
                } else if (launchMode == 13) {
                    // Mode 13 sends an image-text message that uses the shared title both as its
                    // title and as its text, and the shared content_url as its link.
                    for (GroupSendItem item : targets) {
                        if (!TextUtils.isEmpty(msg)) {
                            if (TextUtils.equals(item.type, AppConfig.CHAT_TYPE_GROUP)) {
                                SIXmppMessage msgSent = groupChatManager.createChat(item.id)
                                        .sendTextMessage(msg, null);
                                CircleManager.getInstance().saveMessage(item.id, msgSent);
                            } else {
                                SIXmppMessage msgSent = chatManager.createChat(item.id).sendTextMessage(msg);
                                CircleManager.getInstance().saveMessage(item.id, msgSent);
                            }
                        }
                        if (TextUtils.equals(item.type, AppConfig.CHAT_TYPE_GROUP)) {
                            SIXmppMessage msgShare = groupChatManager.createChat(item.id).sendImageTextMessage(shareData.title, shareData.title, "", shareData.content_url, "", "");
                            CircleManager.getInstance().saveMessage(item.id, msgShare);
                        } else {
                            SIXmppMessage msgShare = chatManager.createChat(item.id).sendImageTextMessage(shareData.title, shareData.title, "", shareData.content_url, "", "");
                            CircleManager.getInstance().saveMessage(item.id, msgShare);
                        }
                    }
                    ConfSession.getInstance().clear();
                    openMessageList();
                } else if (16 == launchMode) {
                    // Mode 16 sends a public-account name card built from the intent's "id" and
                    // "name" extras.
                    for (GroupSendItem item : targets) {
                        if (!TextUtils.isEmpty(msg)) {
                            if (TextUtils.equals(item.type, AppConfig.CHAT_TYPE_GROUP)) {
                                SIXmppMessage msgSent = groupChatManager.createChat(item.id).sendTextMessage(msg, null);
                                CircleManager.getInstance().saveMessage(item.id, msgSent);
                            } else {
                                SIXmppMessage msgSent = chatManager.createChat(item.id).sendTextMessage(msg);
                                CircleManager.getInstance().saveMessage(item.id, msgSent);
                            }
                        }
                        if (TextUtils.equals(item.type, AppConfig.CHAT_TYPE_GROUP)) {
                            SIXmppMessage msgCard = groupChatManager.createChat(item.id).sendPublicAccountNameCardMessage(getIntent().getStringExtra("id"), getIntent().getStringExtra("name"));
                            CircleManager.getInstance().saveMessage(item.id, msgCard);
                        } else {
                            SIXmppMessage msgCard = chatManager.createChat(item.id).sendPublicAccountNameCardMessage(getIntent().getStringExtra("id"), getIntent().getStringExtra("name"));
                            CircleManager.getInstance().saveMessage(item.id, msgCard);
                        }
                    }
                    ConfSession.getInstance().clear();
                    openMessageList();
                }
            }

        });
    }

    /**
     * Opens the chat screen of the last target only; which screen opens depends on whether its
     * type matches the one-to-one or the group constant. The activity finishes in either case.
     * targets must be non-empty, which onSendClick ensures by requiring one to nine selected
     * entries before the dialog opens.
     */
    public final void openMessageList() {
        GroupSendItem tmp = targets.get(targets.size() - 1);
        if (tmp.type == AppConfig.CHAT_TYPE_P2P) {// 单聊
            Intent intent = new Intent(this, IMMessageListActivity.class);
            intent.putExtra("data", tmp.id);
            startActivity(intent);
        } else if (tmp.type == AppConfig.CHAT_TYPE_GROUP) {
            Intent toGroupMessageActivity = new Intent(this,
                    IMGroupMessageListActivity.class);
            toGroupMessageActivity.putExtra("data", tmp.id);
            startActivity(toGroupMessageActivity);
        }
        finish();
    }

    /**
     * Binds the title, bottom bar, label and send button. Their clicks all go to this activity's
     * onClick. The default picker fragment is added into the content container; modes 27 and 28
     * later add a second fragment into the same container.
     */
    public final void initViews() {
        titleView = (TitleView) findViewById(R.id.contact_title);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom_layout);
        selectTextView = (TextView) findViewById(R.id.select_tv);
        selectTextView.setOnClickListener(this);
        sendButton = (Button) findViewById(R.id.send_btn);
        sendButton.setOnClickListener(this);
        titleView.getRightView().setOnClickListener(this);
        ContantCommonFragment communityFriendFragment = new ContantCommonFragment();
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(R.id.content, communityFriendFragment);
        ft.commit();
    }

    /**
     * Builds a mobile-to-email map from the account's stored contacts that have an email. The
     * conditional keeps each email value as stored: "" stays "", and any other value, including
     * null, is copied through.
     */
    public final void loadEmails() {
        CurrentHelper currentHelper = new CurrentHelper(AccountData
                .getInstance().getUsername());
        List<CurrentData> datas = currentHelper.findAllHasEmail();
        if (datas != null && datas.size() > 0) {
            emailMap = new HashMap<>();
            for (CurrentData data : datas) {
                emailMap.put(data.mobile, TextUtils.equals(data.email, "") ? ""
                        : data.email);
            }
        }
    }

    /**
     * Does nothing unless the extras contain "launch". The shared extras contentType, content and
     * smsContent get defaults of 0, "" and "". Modes 10 and 25 skip enterSelectMode, so they stay
     * single-select with the bottom bar hidden. Modes 6, 17, 24, 27, 28 and 29 never create the
     * confirm dialog.
     */
    public void parseLaunchIntent() {
        Bundle bundle = getIntent().getExtras();
        if (null != bundle && bundle.containsKey("launch")) {
            contentType = getIntent().getIntExtra("contentType", 0);
            content = getIntent().hasExtra("content") ? getIntent()
                    .getStringExtra("content") : "";
            smsContent = getIntent().hasExtra("smsContent") ? getIntent()
                    .getStringExtra("smsContent") : "";
            launchMode = bundle.getInt("launch");
            if (launchMode == 1) {
                // Group id to which mode 1 later adds members through inviteMembers.
                groupId = bundle.getString("groupid");
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 2) {
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 6) {
                enterSelectMode();
            } else if (launchMode == 7) {
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 10) {
                initMessageSender();
            } else if (launchMode == 12) {
                enterSelectMode();
                initMessageSender();
                // Mode 12 preselects one contact whose mobile is the onconid extra. addSelection
                // turns that MemberData into a one-to-one CurrentData entry and registers it in
                // ConfSession, so the label reads one person at once.
                onconId = getIntent().getStringExtra("onconid");
                MemberData memberData = new MemberData();
                memberData.mobile = onconId;
                addSelection(memberData);
                peopleCount++;
                updateSelectionTitle();
            } else if (launchMode == 16) {
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 17) {
                enterSelectMode();
                // Only mode 17 loads emails, because only its JSON result includes them.
                loadEmails();
            } else if (launchMode == 18) {
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 21) {
                initMessageSender();
                enterSelectMode();
                addIntentMembers();
            } else if (launchMode == 24) {
                groupId = bundle.getString("groupid");
                enterSelectMode();
            } else if (launchMode == 25) {
                // An unchecked cast: the extra must hold a Map of message records or the cast
                // fails. fromWhere later decides the dialog heading.
                messageMap = (Map<String, SIXmppMessage>) bundle.get("SelectDataMap");
                fromWhere = bundle.getString("fromWhere");
                initMessageSender();
            } else if (launchMode == 26) {
                enterSelectMode();
                initMessageSender();
            } else if (launchMode == 27) {
                // Modes 27 and 28 add a second fragment on top of the default picker in the same
                // container, so onBackPressed sees it as the last fragment.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.content, MgroupDataFragment.newInstance("ContactMsgCenterActivity2", ""));
                ft.commit();
                enterSelectMode();
            } else if (launchMode == 28) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                ft.add(R.id.content, MgroupDataFragment.newInstance("ContactMsgCenterActivity2", ""));
                ft.commit();
                // Mode 28 shows the bottom bar like multi-select but keeps single-select, so
                // onSendClick only reads the first selected entry.
                singleSelect = true;
                titleView.setRightValueVisible(false);
                bottomLayout.setVisibility(View.VISIBLE);
            } else if (launchMode == 29) {
                enterSelectMode();
                addIntentMembers();
            }
        }
    }

    // preselects the members passed in the intent
    private void addIntentMembers() {
        // The "members" extra must be a HashMap; every value goes through addSelection. Values of
        // a type addSelection does not handle are skipped there but still raise peopleCount here.
        // The button is relabelled as confirm even when the map is empty.
        HashMap members = (HashMap) getIntent().getSerializableExtra("members");
        if (members.size() > 0) {
            for (Object key : members.keySet()) {
                addSelection(members.get(key));
                peopleCount++;
            }
            updateSelectionTitle();
        }
        sendButton.setText(R.string.confirm);
    }

    /**
     * True for the listed modes only. Mode 26 is in both this set and the simple set.
     */
    public boolean isSendMode() {
        return launchMode == 13 || launchMode == 23 || launchMode == 10
                || launchMode == 18 || launchMode == 25 || launchMode == 26;
    }

    /**
     * True for the listed modes only.
     */
    public boolean isSimpleMode() {
        return launchMode == 6 || launchMode == 24 || launchMode == 17
                || launchMode == 21 || launchMode == 12 || launchMode == 7
                || launchMode == 1 || launchMode == 26 || launchMode == 29;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left)
            onBackPressed();
        else if (v.getId() == R.id.common_title_TV_right) {
            // Switching back to single-select drops the whole selection, both the list and
            // ConfSession, and zeroes both counts. Switching to multi-select keeps whatever is
            // selected. Either way, all CheckModeListeners get the new mode.
            singleSelect = !singleSelect;
            if (singleSelect) {
                titleView.setRightValue(getString(R.string.duoxuan));
                bottomLayout.setVisibility(View.GONE);
                selectedList.clear();
                ConfSession.getInstance().clear();
                peopleCount = 0;
                groupCount = 0;
                selectTextView.setText(getString(R.string.choice));
            } else {
                titleView.setRightValue(getString(R.string.danxuan));
                bottomLayout.setVisibility(View.VISIBLE);
            }
            for (CheckModeListener listener : checkListeners) {
                listener.setCheckMode(singleSelect);
            }
        } else if (v.getId() == R.id.send_btn) {
            onSendClick(v);
        } else if (v.getId() == R.id.select_tv) {
            // Sends the current list to the confirmation screen. The edited list comes back
            // through request code 1001 in onActivityResult.
            Intent selectIntent = new Intent(this, SelectConfirmActivity.class);
            selectIntent.putExtra("selectdatalist", (Serializable) selectedList);
            startActivityForResult(selectIntent, 1001);
        }
    }

    /**
     * Linear scan comparing mobiles; every entry is cast to CurrentData, which holds because
     * addSelection only stores that type.
     */
    public boolean isSelected(String mobile) {
        for (CurrentData data : (List<CurrentData>) selectedList) {
            if (data.mobile.equals(mobile)) return true;
        }
        return false;
    }

    /**
     * The mobile must already be in the list, since indexOfMobile returns the list size when
     * nothing matches. The entry leaves both the list and ConfSession, keeping the two in step.
     */
    public void removeSelected(final String mobile) {
        selectedList.remove(indexOfMobile(mobile));
        ConfSession.getInstance().remove(mobile);
    }

    /**
     * Removes the entry just before this mobile's (the previous single selection) from the list
     * and from ConfSession together.
     */
    public void removeSelectedAt(final String mobile) {
        // Example: for a list [a, b, c] and mobile c, the index is 1, so b is removed. When the
        // mobile is first, the index is -1 and nothing changes.
        int index = indexOfMobile(mobile) - 1;
        if (index >= 0) {
            ConfSession.getInstance().remove(((CurrentData) selectedList.remove(index)).mobile);
        }
    }

    /**
     * Returns the position of the first entry with this mobile, or the list size when there is
     * none. For [a, b] and mobile b it returns 1.
     */
    public int indexOfMobile(String mobile) {
        int i = 0;
        for (CurrentData data : (List<CurrentData>) selectedList) {
            if (data.mobile.equals(mobile)) break;
            ++i;
        }
        return i;
    }

    /**
     * Checks run in order: an empty selection gets a toast, then a missing network gets a toast,
     * and only then does sendToSelected run, which checks the count again.
     */
    public final void validateSelection() {
        if (ConfSession.getInstance().size() == 0) {
            toastToMessage(R.string.message_minselect_people);
        } else if (!NetworkUtil.isNetworkAvailable(this)) {
            toastToMessage(R.string.im_warning_network_check2);
        } else {
            sendToSelected();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The returned list replaces the selection outright, and the counts are rebuilt from each
        // entry's chat type. Entries that are neither GROUP nor P2P count toward neither. data
        // must be non-null whenever the result is OK.
        if (resultCode == RESULT_OK && requestCode == 1001) {
            selectedList = (List) data.getSerializableExtra("selectdatalist");
            groupCount = 0;
            peopleCount = 0;
            for (CurrentData cdata : (List<CurrentData>) selectedList) {
                if (cdata.mType == ChatScope.ChatType.GROUP) {
                    ++groupCount;
                } else if (cdata.mType == ChatScope.ChatType.P2P) {
                    ++peopleCount;
                }

                if (!ConfSession.getInstance().contains(cdata.mobile)) {
                    ConfSession.getInstance().remove(cdata.mobile);
                }
            }
            // Listeners refresh before the label is rewritten, so the fragments redraw their check
            // marks to match the edited list.
            notifyRefresh();
            updateSelectionTitle();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment f = null;
        // Looks at the most recently added fragment. If it is a back-aware fragment with an active
        // search, back only closes the search and nothing else happens.
        if (getSupportFragmentManager().getFragments().size() > 0) {
            f = getSupportFragmentManager().getFragments().get(
                    getSupportFragmentManager().getFragments().size() - 1);
        }
        if (null != f && (f instanceof DealOnBackBaseFragment) && ((DealOnBackBaseFragment) f).searchActive) {
            ((DealOnBackBaseFragment) f).resetSearch();
            return;
        }
        // With an empty back stack, some modes clean up before leaving. Mode 17 returns an empty
        // JSON array, so its caller still receives a result. Mode 24, and mode 26 when started
        // from a conference, return to the conference screen. super.onBackPressed still runs after
        // each of these.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if (launchMode == 17) {
                SelectContacts.getInstance(this, null).returnSelectContacts(new JSONArray());
                ConfSession.getInstance().release();
                finish();
            } else if (launchMode == 24) {
                ConfManager.backToConf(getBaseContext());
                finish();
            } else if (launchMode == 26) {
                if (getIntent().getBooleanExtra("from_conf", false)) {
                    ConfManager.backToConf(getBaseContext());
                }
                finish();
            } else if (launchMode == 27) {
                finish();
            }
        }

        super.onBackPressed();
    }

    /**
     * 发送消息
     */
    public final void onSendClick(View view) {
        // These send modes need one to nine selected entries. With ten or more, the toast appears
        // only when ConfSession also holds more than nine. With none, nothing happens. Each
        // CurrentData becomes a target whose id is its mobile field, which holds the group id for
        // groups.
        if (launchMode == 25
                || launchMode == 10
                || launchMode == 18
                || launchMode == 23
                || launchMode == 13
                || launchMode == 16) {
            if (!(selectedList.size() > 0 && selectedList.size() < 10)) {
                if (ConfSession.getInstance().size() > 9) {
                    toastToMessage(R.string.no_more_than_9_receivers_selected);
                }
            } else {
                List<GroupSendItem> list = new ArrayList<>();
                for (CurrentData cd : (List<CurrentData>) selectedList) {
                    GroupSendItem item = new GroupSendItem();
                    item.id = cd.mobile;
                    if (cd.mType == ChatScope.ChatType.GROUP) {
                        item.type = AppConfig.CHAT_TYPE_GROUP;
                    } else {
                        item.type = AppConfig.CHAT_TYPE_P2P;
                    }
                    list.add(item);
                }
                showSendDialog(list);
            }
        } else if (launchMode == 1) {
            // Mode 1 adds the selected people to the group given by groupId.
            inviteMembers();
        } else if (launchMode == 2) {
            // 初始化和更新显示
            popupMenu = new SharePopup(this);
            // 添加到群
            if (AppConfig.SHOW_CREATE_GROUP) {
                popupMenu.addItem(R.string.create_group_title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {

                                if (ConfSession.getInstance().size() == 0) {
                                    popupMenu.dismiss();
                                    toastToMessage(R.string.message_minselect_people);
                                    return;
                                }
                                // The group creation screen is opened with launch 1. This activity
                                // finishes right away and does not clear ConfSession, so that
                                // screen starts with the current selection in place.
                                Intent groupintent = GroupController.createGroupIntent(ContactMsgCenterActivity2.this);
                                groupintent.putExtra("launch", 1);
                                startActivity(groupintent);
                                finish();
                                popupMenu.dismiss();
                            }
                        }, false);
            }
            // 私信
            if (ConfSession.getInstance().size() == 1) {
                popupMenu.addItem(R.string.dialog_to_oncon,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                validateSelection();
                                popupMenu.dismiss();
                            }
                        }, false);
            } else {// 群发
                popupMenu.addItem(R.string.group_send, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        validateSelection();
                        popupMenu.dismiss();
                    }
                }, false);
            }
            if (popupMenu != null && !popupMenu.isShowing()) {
                popupMenu.showAtLocation(
                        (View) findViewById(R.id.contact_title),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        } else if (launchMode == 12) {
            if (ConfSession.getInstance().size() == 0) {
                toastToMessage(R.string.message_minselect_people);
                return;
            }
            // Mode 12 opens group creation in the same way as the popup's create-group item.
            Intent groupintent = GroupController.createGroupIntent(this);
            groupintent.putExtra("launch", 1);
            startActivity(groupintent);
            finish();
        } else if (launchMode == 6) {
            // Mode 6 only opens the new-message screen with launch 6; it does not check the
            // selection.
            Intent intent = new Intent(this, IMNewMessageActivity.class);
            intent.putExtra("launch", 6);
            startActivity(intent);
            finish();
        } else if (launchMode == 7) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                toastToMessage(R.string.im_warning_network_check2);
                return;
            }
            // Mode 7 joins the selected keys with commas, for example keys a, b, c become "a,b,c".
            // It sends them with the account's bound phone number. The result comes back to the
            // handler as message 3025, which finishes only on status "0".
            HashMap<String, Object> members = ConfSession.getInstance().getSelectedObjects();
            if (members == null || members.size() <= 0) {
                toastToMessage(R.string.please_choose_contacts);
                return;
            }
            List<String> list = new ArrayList<>();
            list.addAll(members.keySet());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                if (i > 0)
                    sb.append(",");
                sb.append(list.get(i));
            }
            AccountRequester client = new AccountRequester(
                    ContactMsgCenterActivity2.this,
                    new AccountRequester.ResultCallback() {

                        @Override
                        public void onResult(ApiResult result) {
                            handler.obtainMessage(3025, result).sendToTarget();
                        }
                    });
            client.queryRecords(AccountData.getInstance().getBindphonenumber(), sb.toString(), "2");

        } else if (launchMode == 24) {
            // Mode 24 hands the selected objects to the conference screen, which is found by an
            // action string from resources and limited to this app's package. The selection is
            // then released.
            ArrayList<String> arrayList = ConfSession.getInstance().getSelectedIds();
            if (arrayList == null || arrayList.size() <= 0) {
                toastToMessage(R.string.please_choose_contacts);
                return;
            }
            Intent addConfIntent = new Intent(this.getString(R.string.action_conf));
            addConfIntent.setPackage(getPackageName());
            addConfIntent.putExtra("launch", 24);
            addConfIntent.putExtra("members", ConfSession.getInstance().getSelectedObjects());
            startActivity(addConfIntent);
            ConfSession.getInstance().release();
            finish();
        } else if (launchMode == 17) {
            // Mode 17 accepts one to twenty members; with none it does nothing. Each member
            // becomes one JSON object whose fields depend on its type. Keys with an empty mobile
            // are skipped. A value of any other type still adds an empty object.
            HashMap<String, Object> members = ConfSession.getInstance().getSelectedObjects();
            if (members != null && members.size() >= 1) {
                if (members.size() > 20) {
                    toastToMessage(R.string.no_more_than_20_receivers_selected);
                    return;
                }
                showProgressDialog(R.string.wait, false);
                try {
                    JSONArray array = new JSONArray();
                    for (String key : members.keySet()) {
                        String mobile = key.toString();
                        if (!StringUtils3.isEmpty(mobile)) {
                            Object member = members.get(mobile);
                            JSONObject object = new JSONObject();
                            // A FriendData member gives mobile, name and email. Null fields become
                            // empty strings through nullToEmpty.
                            if (member instanceof FriendData) {
                                object.put("mobile", mobile);
                                object.put("name", StringUtils3.nullToEmpty(((FriendData) member).contactName));
                                object.put("email", StringUtils3.nullToEmpty(((FriendData) member).email));
                            } else if (member instanceof MemberData) {
                                object.put("mobile", mobile);
                                object.put("name", StringUtils3.nullToEmpty(((MemberData) member).name));
                                object.put("enterid", StringUtils3.nullToEmpty(((MemberData) member).enterid));
                                DepartmentData department = departmentHelper.findDetail(((MemberData) member).enter_code,
                                        ((MemberData) member).deptid);
                                if (department != null) {
                                    object.put("deptname", StringUtils3.nullToEmpty(department.deptname));
                                } else {
                                    object.put("deptname", "");
                                }
                                object.put("position", StringUtils3.nullToEmpty(((MemberData) member).position));
                                object.put("email", StringUtils3.nullToEmpty(((MemberData) member).email));
                            } else if (member instanceof CurrentData) {
                                object.put("mobile", mobile);
                                object.put("name", ContactCache.getInstance(this).getName(mobile));
                                // For a CurrentData member the name comes from ContactCache and
                                // the email from emailMap. If the mobile is not in that map the
                                // value is null, and org.json's put with a null value stores no
                                // email key.
                                Object email = "";
                                if (emailMap != null) {
                                    email = emailMap.get(mobile);
                                }
                                object.put("email", email);
                            } else if (member instanceof LinkManFriend) {
                                object.put("mobile", mobile);
                                object.put("name", StringUtils3.nullToEmpty(((LinkManFriend) member).remark));
                            }
                            array.put(object);
                        }
                    }
                    SelectContacts.getInstance(this, null).returnSelectContacts(array);
                } catch (Exception e) {
                    Log.error(AppConfig.TAG, e.getMessage(), e);
                } finally {
                    hideProgressDialog();
                    ConfSession.getInstance().release();
                    finish();
                }
            }
        } else if (launchMode == 9) {
            // Mode 9 converts each selected id to a phone number and joins them with ";". For
            // example, ids x and y become "X;Y". It opens the SMS composer with smsContent; this
            // activity stays open.
            StringBuffer sb = new StringBuffer();
            ArrayList<String> arrayList = ConfSession.getInstance().getSelectedIds();
            if (null == arrayList || arrayList.size() <= 0)
                return;
            for (int i = 0; i < arrayList.size(); i++) {
                String tmp = arrayList.get(i);
                if ((arrayList.size() - 1) != i) {
                    sb.append(StringUtils3.toPhoneNumber(tmp) + ";");
                } else {
                    sb.append(StringUtils3.toPhoneNumber(tmp));
                }
            }
            String smsNumber = sb.toString();
            if (StringUtils3.isEmpty(smsNumber)) {
                return;
            }
            SmsComposeLauncher.sendSms(this, smsNumber, smsContent);
        } else if (launchMode == 21) {
            // Mode 21 accepts one to twenty ids and hands the selected objects to the app-grant
            // screen, then releases the selection.
            Intent intent = new Intent(this, BuyAppGrantEmpActivity.class);
            ArrayList<String> arrayList = ConfSession.getInstance().getSelectedIds();
            if (arrayList == null || arrayList.size() <= 0) {
                toastToMessage(R.string.please_choose_contacts);
                return;
            }
            if (arrayList.size() > 20) {
                toastToMessage(R.string.no_more_than_20_receivers_selected);
                return;
            }
            intent.putExtra("launch", 21);
            intent.putExtra("members", ConfSession.getInstance().getSelectedObjects());
            startActivity(intent);
            ConfSession.getInstance().release();
            finish();
        } else if (launchMode == 26) {
            ConfManager.sendConfInvite(this, (ConfInfo) getIntent().getSerializableExtra("conf"), selectedList);
            ConfSession.getInstance().release();
            if (getIntent().getBooleanExtra("from_conf", false)) {
                ConfManager.backToConf(getBaseContext());
            }
            new Thread(() -> {
                try {
                    String confType = getIntent().getStringExtra("conf_type");
                    String confFlag = getIntent().getStringExtra("conf_flag");
                    String bizUrl = "";
                    if ("1".equals(confType)) {
                        bizUrl = "inner://?bizType=videoConf&bizId=" + confFlag;
                    } else if ("2".equals(confType)) {
                        bizUrl = "inner://?bizType=videoConfReserve&bizId=" + confFlag;
                    }
                    new ConfRequest(MyApplication.getInstance())
                            .sendNotify("9", bizUrl);
                } catch (Exception e) {
                    Log.error(AppConfig.TAG, e.getMessage(), e);
                }
            }).start();
            finish();
        } else if (launchMode == 27) {
            // Mode 27 invites the selection to a live session with the live_text extra, then
            // notifies in the background with a URL carrying live_flag.
            ConfManager.sendLiveInvite(this, getIntent().getStringExtra("live_text"), selectedList);
            ConfSession.getInstance().release();
            new Thread(() -> {
                try {
                    String bizUrl = "inner://?bizType=videoLiveReserve&bizId=" + getIntent().getStringExtra("live_flag");
                    new ConfRequest(MyApplication.getInstance())
                            .sendNotify("9", bizUrl);
                } catch (Exception e) {
                    Log.error(AppConfig.TAG, e.getMessage(), e);
                }
            }).start();
            finish();
        } else if (launchMode == 28) {
            // Mode 28 uses only the first selected entry and broadcasts its name and id (the id is
            // stored in the mobile field). With nothing selected it shows a toast and stays open.
            if (selectedList.size() == 0) {
                Toast.makeText(this, getString(R.string.no_select_circle), Toast.LENGTH_SHORT).show();
            } else {
                CurrentData currentData = (CurrentData) selectedList.get(0);
                String groupName = currentData.name;
                String groupId = currentData.mobile;
                Intent intent = new Intent("android.intent.action.MY_SELECT_BROADCAST");
                intent.putExtra("group_name", groupName);
                intent.putExtra("group_id", groupId);
                sendBroadcast(intent);
                finish();
            }
        } else if (29 == launchMode) {
            // Mode 29 opens group creation with launch 29 once at least one entry is selected.
            if (ConfSession.getInstance().size() == 0) {
                toastToMessage(R.string.message_minselect_people);
                return;
            }
            Intent groupintent = GroupController.createGroupIntent(this);
            groupintent.putExtra("launch", 29);
            startActivity(groupintent);
            finish();
        }
    }

    /**
     * Replaces targets with the given list before anything else, so the dialog callback always
     * sees the latest choice. The dialog's heading is passed as the "arg" argument. The dialog is
     * shown through the framework fragment manager, not the support manager that holds the picker
     * fragments.
     */
    public void showSendDialog(List<GroupSendItem> list) {
        android.app.FragmentTransaction transaction = getFragmentManager().beginTransaction();
        targets.clear();
        targets.addAll(list);
        if (dialogFragment != null) {
            dialogFragment.setTargets(targets);
            Bundle bundle = new Bundle();
            if (launchMode == 16) {
                shareText = getString(R.string.rOfficialaccount);
                bundle.putString("arg", shareText);
            } else if (launchMode == 10) {
                shareText = getString(R.string.rrelaymsg);
                bundle.putString("arg", shareText);
            } else if (launchMode == 13) {
                // Example: for mode 13 with a shared title T, the heading is the link prefix
                // string followed by T.
                shareText = getString(R.string.rlink) + shareData.title;
                bundle.putString("arg", shareText);
            } else if (launchMode == 23) {
                if (!TextUtils.isEmpty(shareData.mimeType) && shareData.mimeType.startsWith("image/")) {
                    shareText = getString(R.string.rpic);
                    bundle.putString("arg", shareText);
                } else if (!TextUtils.isEmpty(shareData.mimeType) && shareData.mimeType.startsWith("video/")) {
                    shareText = getString(R.string.rvideo);
                    bundle.putString("arg", shareText);
                } else {
                    shareText = getString(R.string.rfile);
                    bundle.putString("arg", shareText);
                }
            } else if (launchMode == 18) {
                shareText = getString(R.string.rlink);
                bundle.putString("arg", shareText);
                // Mode 18 also passes the caller's share_text extra to the dialog.
                bundle.putString("share_text", getIntent().getStringExtra("share_text"));
            } else if (launchMode == 25) {
                // Messages from a group get the fixed group heading. Otherwise the first map
                // entry's sender and receiver names replace the literal %1$s and %2$s in the
                // per-chat string, a plain text replace rather than String.format. An empty map
                // leaves "arg" unset.
                if (fromWhere.equals(AppConfig.CHAT_TYPE_GROUP)) {
                    shareText = getString(R.string.group_tip);
                    bundle.putString("arg", shareText);
                } else {
                    if (nameResolver == null) {
                        nameResolver = CircleManager.getInstance().getContactCache();
                    }
                    Iterator<Map.Entry<String, SIXmppMessage>> iterator = messageMap.entrySet().iterator();
                    if (iterator.hasNext()) {
                        Map.Entry<String, SIXmppMessage> entry = iterator.next();
                        shareText = getString(R.string.per_tip).replace("%1$s", nameResolver.getName(entry.getValue().from))
                                .replace("%2$s", nameResolver.getName(entry.getValue().to));
                        bundle.putString("arg", shareText);
                    }
                }
            }
            dialogFragment.setArguments(bundle);
            dialogFragment.show(transaction, "zf");
        }
    }

    /**
     * Accepts one to twenty selected entries and shows the loading dialog. Registration is then
     * checked on a worker thread. Each outcome posts 9999 to close the dialog, and 3026 when
     * nobody can receive messages.
     */
    public void sendToSelected() {
        final int resultSize = ConfSession.getInstance().size();
        if (resultSize == 0) {
            toastToMessage(R.string.no_receiver_selected);
            return;
        }
        if (resultSize > 20) {
            toastToMessage(R.string.no_more_than_20_receivers_selected);
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        }
        if (resultSize == 1) {
            // For one entry, the key is turned into a user id and its registration status is
            // checked. A registered user opens a one-to-one chat with mLaunchMode 11, and the
            // selection is released.
            new Thread(() -> {
                final HashMap<String, Object> members = ConfSession.getInstance().getSelectedObjects();
                if (null != members) {
                    for (Map.Entry<String, Object> entry : members.entrySet()) {
                        String selectName = StringUtils3.toUserId(entry.getKey());
                        String roleName = new ImRegisterChecker(this, AccountData.getInstance().getUsername()).getRegStatus(selectName);
                        handler.sendEmptyMessage(9999);
                        if (!roleName.equals(ImRegisterChecker.VALUE_REGISTERED)) {
                            handler.sendEmptyMessage(3026);
                        } else if (null != selectName) {
                            Intent intent = new Intent(this, IMMessageListActivity.class);
                            intent.putExtra("mLaunchMode", 11);
                            intent.putExtra("data", selectName);
                            startActivity(intent);
                            ConfSession.getInstance().release();
                            finish();
                        }
                    }
                }
            }).start();
        } else {
            new Thread(() -> {
                ArrayList<String> unlogin = getFilteredKeys();
                handler.sendEmptyMessage(9999);
                // Only when every selected entry is unregistered does the send stop with a toast.
                // Example: with three selected and one unregistered, the batch screen still opens
                // with all three ids, because joinSelectedIds reads the whole selection and then
                // releases it.
                if (unlogin != null && unlogin.size() > 0 && ConfSession.getInstance().getSelectedObjects() != null && unlogin.size() == ConfSession.getInstance().getSelectedObjects().size()) {
                    handler.sendEmptyMessage(3026);
                    return;
                }
                String numlist = joinSelectedIds(",");
                Intent intent = new Intent(this, IMBatchMessageListActivity.class);
                intent.putExtra("data", numlist);
                startActivity(intent);
                finish();
            }).start();
        }
    }

    /**
     * Returns the selected keys whose registration status differs from VALUE_REGISTERED. The list
     * is empty when nothing is selected. Callers run it on a worker thread.
     */
    public final ArrayList<String> getFilteredKeys() {
        ArrayList<String> unlogin = new ArrayList<>();
        ImRegisterChecker rolePool = new ImRegisterChecker(this, AccountData.getInstance().getUsername());
        final HashMap<String, Object> members = ConfSession.getInstance().getSelectedObjects();
        if (null != members) {
            for (Map.Entry<String, Object> entry : members.entrySet()) {
                String selectName = entry.getKey();
                String roleName = rolePool.getRegStatus(selectName);
                if (!roleName.equals(ImRegisterChecker.VALUE_REGISTERED)) {
                    unlogin.add(selectName);
                }
            }
        }
        return unlogin;
    }

    /**
     * Called after the confirmation screen changes the list, so each registered fragment can
     * redraw.
     */
    public void notifyRefresh() {
        for (RefreshListener listener : refreshListeners) {
            listener.refresh();
        }
    }

    /**
     * Implemented by views that must redraw after the selection is replaced.
     */
    public static interface RefreshListener {

        public void refresh();
    }

    /**
     * Implemented by views that must switch between single and multi check mode; singleMode is the
     * new value of singleSelect.
     */
    public static interface CheckModeListener {

        public void setCheckMode(boolean singleMode);
    }

    /**
     * Sorts the selected people against the group's members. The current account and anyone
     * already in the group go to alreadyMembers, and the rest go to notInGroup; group entries are
     * ignored. If anyone is already a member, their names are toasted and nobody is invited. For
     * example, selecting A, a member, and B, who is not, shows "A" and B stays out.
     */
    public final void inviteMembers() {
        SIXmppGroupInfo group = CircleManager.getInstance().getGroupInfo(groupId);
        if (nameResolver == null)
            nameResolver = CircleManager.getInstance().getContactCache();
        final ArrayList<String> notInGroup = new ArrayList<>();
        final ArrayList<String> alreadyMembers = new ArrayList<>();
        if (group != null && selectedList != null
                && selectedList.size() > 0) {
            ArrayList<String> groupMembers = group.getAllMembers();
            for (CurrentData cd : (List<CurrentData>) selectedList) {
                if (cd.mType == ChatScope.ChatType.P2P) {
                    String userid = StringUtils3.toUserId(cd.mobile);
                    if (userid.equalsIgnoreCase(AccountData.getInstance().getIMUsername())) {
                        alreadyMembers.add(userid);
                    } else if (groupMembers.contains(userid)) {
                        alreadyMembers.add(userid);
                    } else {
                        notInGroup.add(userid);
                    }
                }
            }
            if (alreadyMembers.size() > 0) {
                try {
                    String msg = getString(R.string.contact_added) + ":";
                    for (int i = 0; i < alreadyMembers.size(); i++) {
                        msg += nameResolver.getName(alreadyMembers
                                .get(i));
                        if (i < alreadyMembers.size() - 1)
                            msg += ",";
                    }
                    toastToMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
        }
        // The network and dialog steps also run when the group lookup failed. In that case the
        // worker thread skips the invite and only finishes.
        if (!NetworkUtil.isNetworkAvailable(this)) {
            toastToMessage(R.string.im_warning_network_check2);
            return;
        }
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.setMessage(getString(R.string.loading));
            progressDialog.show();
        }
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The group is fetched again on the worker thread. The invite's boolean outcome is
                // turned into an ApiResult status, "0" for success and "1" otherwise, so the UI
                // toast can branch on it.
                final SIXmppGroupInfo group = CircleManager.getInstance().getGroupInfo(groupId);
                if (group != null && notInGroup != null
                        && notInGroup.size() > 0) {
                    final ApiResult result = new ApiResult();
                    result.setStatus(group.inviteMembers(notInGroup) ? "0" : "1");

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if ("0".equals(result.getStatus())) {
                                    toastToMessage(
                                            getString(R.string.add_contact)
                                            + getString(R.string.success));
                                } else {
                                    toastToMessage(
                                            TextUtils
                                            .isEmpty(result
                                                    .getMessage()) ? getString(R.string.add_contact)
                                            + getString(R.string.fail)
                                            : result.getMessage());
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // The caller can ask for the group chat to open next by passing that activity's
                // class name as "nextactivity".
                if (getIntent().hasExtra("nextactivity")) {
                    String param = getIntent().getStringExtra("nextactivity");
                    if (IMGroupMessageListActivity.class.getName().equals(param)) {
                        Intent intent = new Intent(ContactMsgCenterActivity2.this, IMGroupMessageListActivity.class);
                        intent.putExtra("data", groupId);
                        startActivity(intent);
                    }
                }
                // Finishing, clearing the selection and posting 9999 happen whether or not an
                // invite was sent, so the loading dialog always closes.
                finish();
                ConfSession.getInstance().clear();
                handler.sendEmptyMessage(9999);
            }
        }).start();
    }

    /**
     * Each supported type is stored in ConfSession under its mobile, mobilenum or group id,
     * keeping the original object. A CurrentData view of it is appended to selectedList; people
     * get P2P and groups get GROUP. Unsupported types are ignored. Adding the same contact twice
     * appends a second list entry.
     */
    public void addSelection(Object object) {
        if (object instanceof CurrentData) {
            selectedList.add(object);
            ConfSession.getInstance().put(((CurrentData) object).mobile, object);
        } else if (object instanceof LinkManFriend) {
            ConfSession.getInstance().put(((LinkManFriend) object).mobile, object);
            CurrentData currentData = new CurrentData();
            currentData.mType = ChatScope.ChatType.P2P;
            currentData.name = ((LinkManFriend) object).remark;
            currentData.mobile = ((LinkManFriend) object).mobile;
            selectedList.add(currentData);
        } else if (object instanceof CustomerData) {
            ConfSession.getInstance().put(((CustomerData) object).mobilenum, object);
            CurrentData currentData = new CurrentData();
            currentData.mType = ChatScope.ChatType.P2P;
            currentData.name = ((CustomerData) object).customerName;
            currentData.mobile = ((CustomerData) object).mobilenum;
            selectedList.add(currentData);
        } else if (object instanceof FriendData) {
            ConfSession.getInstance().put(((FriendData) object).mobile, object);
            CurrentData currentData = new CurrentData();
            currentData.mType = ChatScope.ChatType.P2P;
            currentData.name = ((FriendData) object).contactName;
            currentData.mobile = ((FriendData) object).mobile;
            selectedList.add(currentData);
        } else if (object instanceof MemberData) {
            ConfSession.getInstance().put(((MemberData) object).mobile, object);
            CurrentData currentData = new CurrentData();
            currentData.mType = ChatScope.ChatType.P2P;
            currentData.name = ((MemberData) object).name;
            currentData.mobile = ((MemberData) object).mobile;
            selectedList.add(currentData);
        } else if (object instanceof SIXmppGroupInfo) {
            ConfSession.getInstance().put(((SIXmppGroupInfo) object).groupid, object);
            CurrentData currentData = new CurrentData();
            currentData.mType = ChatScope.ChatType.GROUP;
            currentData.name = ((SIXmppGroupInfo) object).name;
            currentData.mobile = ((SIXmppGroupInfo) object).groupid;
            selectedList.add(currentData);
        }

    }

    /**
     * Joins the selected keys with the separator, or with a comma when the separator is empty. For
     * example, keys a, b, c give "a,b,c". The selection is released after reading, so callers must
     * not need it afterwards.
     */
    public final String joinSelectedIds(String sepator) {
        int ix = 0;
        StringBuffer sb = new StringBuffer();

        for (Map.Entry<String, String> entry : ConfSession.getInstance().getSelectedNames().entrySet()) {
            if (ix > 0) {
                if (StringUtils3.isEmpty(sepator)) sb.append(",");
                else sb.append(sepator);
            }
            sb.append(entry.getKey());
            ix++;
        }
        ConfSession.getInstance().release();
        return sb.toString();
    }

}
