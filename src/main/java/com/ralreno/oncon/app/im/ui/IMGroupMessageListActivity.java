/*
 * Drives the chat screen for one group, whose id comes from the intent extra "data". onCreate
 * loads the group info (finishing at once if none exists), makes sure a ChatSession is registered,
 * builds the input bar, message list and status bars, and registers as an XMPP receive, send,
 * group-manager and intercom listener. Callbacks from those listeners either update the shared
 * messages list or stage items in pendingMessages. They then post codes to MessageHandler, which
 * merges, reloads or refreshes the views. onActivityResult turns picker, camera, filter and other
 * screen results into send calls on groupChat. onDestroy removes every listener and receiver
 * registered here.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.api.SIXmppGroupManagerListener;
import com.ralreno.oncon.api.SIXmppIntercomManageListener;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppReceiveMessageListener;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.im.ui.audio.MiniIlbcPlayerView;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageIntercomStatusBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;
import com.ralreno.oncon.app.im.ui.common.IMMessageVideoConfStatusBar;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ActionCallback;
import unnamed.ActivityCollector;
import unnamed.AppConstants;
import unnamed.AudioPathHolder;
import unnamed.AvatarCache;
import unnamed.CallHelper;
import unnamed.CameraFileUtils;
import unnamed.ChatSession;
import unnamed.ChatMessageUtils;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.EncryptUtil;
import unnamed.GroupChatInfo;
import unnamed.GroupMessageCallback;
import unnamed.GroupSubjectInfo;
import unnamed.ImLifecycleManager;
import unnamed.ImageItem;
import unnamed.ImageSelectionHolder;
import unnamed.InputBarTouchListener;
import unnamed.MessageManager;
import unnamed.MessageNotifier;
import unnamed.Md5Utils;
import unnamed.PendingIdHolder;
import unnamed.PollTimerRunnable;
import unnamed.ShareMessageThread;
import unnamed.StatusResult;
import unnamed.StringSetHolder;
import unnamed.StringStore;
import unnamed.StringUtils2;
import unnamed.TimezoneReceiver;
import unnamed.XmppManager;
import unnamed.AccountManager;
import unnamed.ApiResult;

public class IMGroupMessageListActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, ActionCallback,
        AvatarCache.BitmapCallback, SIXmppGroupManagerListener,
        SIXmppIntercomManageListener, SIXmppReceiveMessageListener, SIXmppSendMessageListener {

    /**
     * Request code for opening a message detail screen, and the custom result code it returns.
     * When that result arrives, the matching message's status and unread count are copied back.
     * Both are public, static and not final.
     */
    public static int messageDetailRequest = 1001, messageDetailResult = 2001;
    /**
     * Delay in milliseconds before refreshTask is first posted from initMessageList. It is also
     * exposed through getRefreshDelay.
     */
    private static int refreshDelay = 1000;
    private TitleView titleView;
    private IMMessageInputBar inputBar;
    private IMMessageListView messageList;
    private IMMessageIntercomStatusBar intercomStatusBar;
    private IMMessageVideoConfStatusBar videoConfStatusBar;
    private DisplayNameResolver contactController;
    private CallHelper sipController;
    private AudioPathHolder adapter;
    /**
     * 13 starts ShareMessageThread behind a progress dialog, 23 sends the shared text or images
     * directly in sendSharedContent, and any other value sends nothing at startup.
     */
    private int launchMode = 0; // 启动模式
    private ChatSession chatSession;
    private String shareContent = "", mimeType = "";
    private String groupId = "";
    private ChatSession.SessionType chatType;
    private GroupChatInfo groupInfo;
    /**
     * Single backing list handed to the input bar, the list view and the adapter, so all of them
     * see the same items. The synchronized wrapper serializes individual add and clear calls made
     * from listener callbacks and the UI thread.
     */
    private List<SIXmppMessage> messages = Collections.synchronizedList(new ArrayList<>());
    private SIXmppGroupChat groupChat;
    private String groupName = "";
    private TextView subjectText;
    private GroupSubjectInfo groupSubjectInfo;
    private RelativeLayout topLayout;
    /**
     * Root-to-layout height difference from the previous global layout pass. onGlobalLayout uses
     * it so that it reacts only when the difference changes.
     */
    private int lastKeyboardHeight = 0;
    private ArrayList<String> sharePics;
    /**
     * Registered for time zone changes in registerTimezoneReceiver and unregistered in onDestroy.
     */
    private BroadcastReceiver timezoneReceiver = new TimezoneReceiver(this);
    /**
     * Created during field initialization, so it is bound to the looper of the thread that
     * constructs the activity. All view updates below are funneled through it.
     */
    public MessageHandler uiHandler = new MessageHandler();
    /**
     * Not read anywhere in this class; it is reachable only through getLoadingFlag.
     */
    private AtomicBoolean loadingFlag = new AtomicBoolean(false);
    /**
     * Staging buffer for incoming messages. receiveMessage and newIntercom add to it and post code
     * 301, and the handler moves its contents into messages.
     */
    private List<SIXmppMessage> pendingMessages = Collections.synchronizedList(new ArrayList<SIXmppMessage>());
    /**
     * Starts at the activity's creation time and is read or written only through the static
     * accessors at the end of the class.
     */
    private long lastSyncTime = System.currentTimeMillis();

    /**
     * Codes: 301 merges staged messages, 204 updates names, 299 reloads from storage, 300 just
     * refreshes, 306/307/308 drive the intercom bar, and 207 applies a group-subject result. Any
     * other code falls to default and does nothing.
     */
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 301:
                    // A snapshot is copied first, so anything added to pendingMessages during the
                    // merge stays there for the next 301. removeAll then drops only the copied
                    // items. When several 301s are queued, the first drains the buffer and the
                    // later ones find it empty and only refresh.
                    List<SIXmppMessage> temp = new ArrayList<SIXmppMessage>();
                    temp.addAll(pendingMessages);
                    messages.addAll(temp);
                    pendingMessages.removeAll(temp);
                    messageList.refreshMessages();
                    break;
                case 204:
                    // Re-reads the display name from the groupInfo object fetched in onCreate, not
                    // from the name passed to updGroupName.
                    titleView.setTitle(groupInfo.getDisplayName());
                    inputBar.setName(groupInfo.getDisplayName());
                    intercomStatusBar.setName(groupInfo.getDisplayName());
                    break;
                case 299:
                    // Clears the shared list and reloads it for this group, so that the adapter
                    // and input bar keep the same list instance.
                    messages.clear();
                    messageList.loadMessages(groupId, messages);
                    messageList.refreshMessages();
                    break;
                case 300:
                    messageList.refreshMessages();
                    break;
                case 307:
                    intercomStatusBar.hide();
                    break;
                case 306:
                    intercomStatusBar.refresh();
                    break;
                case 308:
                    // msg.obj is the list passed to initIntercom, handed over unfiltered together
                    // with this group's id.
                    intercomStatusBar.initIntercoms((List<SIXmppThreadInfo>) msg.obj, groupId);
                    break;
                case 207:
                    // Status "0" means success: a null payload or blank subject shows the
                    // placeholder text. Status "1" shows a failure toast plus the placeholder, and
                    // any other status changes nothing. Exceptions, such as a payload of the wrong
                    // type, are swallowed.
                    try {
                        ApiResult result = (ApiResult) msg.obj;
                        if ("0".equals(result.getStatus())) {
                            groupSubjectInfo = (GroupSubjectInfo) result.getData();
                            if (groupSubjectInfo == null) {
                                subjectText.setText(getString(R.string.group_subject_null));
                            } else {
                                String subject = groupSubjectInfo.subject;
                                if (TextUtils.isEmpty(subject))
                                    subject = getString(R.string.group_subject_null);
                                subjectText.setText(subject);
                            }
                        } else if ("1".equals(result.getStatus())) {
                            toastToMessage(R.string.fail);
                            subjectText.setText(getString(R.string.group_subject_null));
                        }
                    } catch (Exception e) {
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Used only to schedule refreshTask after refreshDelay.
     */
    public Handler handler = new Handler();
    /**
     * Built with a reference to this activity; it is first posted from initMessageList.
     */
    Runnable refreshTask = new PollTimerRunnable(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. The group info must be checked before any view setup, the layout
        // must be set before findViewById, and groupChat must exist before the launch-mode sends
        // at the end.
        super.onCreate(savedInstanceState);
        // Paired with detach in onDestroy.
        ImLifecycleManager.getInstance().attach();
        chatType = ChatSession.SessionType.GROUP;
        contactController = new DisplayNameResolver(this);
        sipController = new CallHelper(this);
        groupId = getIntent().getStringExtra("data");
        launchMode = getIntent().getIntExtra("mLaunchMode", 0);
        shareContent = getIntent().getStringExtra("shareContent");
        sharePics = (ArrayList<String>) getIntent().getSerializableExtra("sharePic");
        mimeType = getIntent().getStringExtra("mimeType");
        // May be null when the group has no thread yet; one is created below once the group is
        // known to exist.
        chatSession = MessageManager.getInstance().getThreads().get(groupId);
        groupInfo = MessageManager.getInstance().getGroupInfo(groupId);
        // An unknown group id shows a toast and closes the screen. The return is needed because
        // everything after it dereferences groupInfo.
        if (groupInfo == null) {
            toastToMessage(getString(R.string.im_group_notexists, groupId));
            finish();
            return;
        }
        // Never null from here on, so later code can pass groupName without checks.
        groupName = StringUtils2.emptyIfNull(groupInfo.getDisplayName());
        if (chatSession == null) {
            // Starts with an empty message list and is registered so later lookups by groupId find
            // the same session.
            chatSession = new ChatSession(groupId, groupName, new ArrayList<>(), chatType);
            MessageManager.getInstance().addThread(groupId, chatSession);
        }
        setContentView(R.layout.app_im_message);
        inputBar = (IMMessageInputBar) findViewById(R.id.im_message__input_layout);
        inputBar.setSIPController(sipController);
        // Receives the same messages list as the list view and adapter.
        inputBar.init(chatType, groupId, groupName, messages, false);
        inputBar.setFaceGroupLister(new GroupMessageCallback(this));
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(groupName);
        titleView.setRight2Img(R.drawable.im_group_subject_n);
        messageList = (IMMessageListView) findViewById(R.id.im_message__list);
        // Loads stored messages before the XMPP listeners are added below; later arrivals come in
        // through pendingMessages or statusChanged.
        initMessageList();
        registerSyncListener();
        uiHandler.sendEmptyMessage(206);
        // This chat object is the one used by every send path in this class except the location
        // send.
        groupChat = XmppManager.getInstance().getGroupChatManager().createChat(groupId);
        XmppManager.getInstance().getConnection().addReceivedMessageListener(this);
        XmppManager.getInstance().getConnection().addSendMessageListener(this);
        XmppManager.getInstance().getGroupChatManager().addGroupManagerListener(this);
        if (ChatSession.SessionType.P2P.ordinal() == chatType.ordinal()) {
            AvatarCache.getInstance().loadBitmap(groupId, true, this);
        }
        // 表示键盘弹起
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        // Watched so that onGlobalLayout can detect the soft keyboard opening.
        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Relies on chatSession and groupInfo, which are both guaranteed non-null at this point.
        initStatusBars();
        registerTimezoneReceiver();
        // 按启动模式处理分享内容
        if (13 == launchMode) {
            // Mode 13 sends on a background thread behind a progress dialog; mode 23 sends on the
            // calling thread.
            startSendingTask();
        } else if (23 == launchMode) {
            sendSharedContent();
        }
    }

    private void sendSharedContent() {
        // Only "text/" and "image/" MIME prefixes are handled; any other or empty MIME type sends
        // nothing and shows no toast. Text is sent as a single message, and each shared image path
        // is sent as its own message with the original flag false.
        if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("text/")) {
            if (!StringUtils2.isEmpty(shareContent)) {
                groupChat.sendTextMessage(shareContent);
            } else {
                toastToMessage(R.string.sharecontent_not_empty);
            }
        } else if (!TextUtils.isEmpty(mimeType) && mimeType.startsWith("image/")) {
            if (sharePics != null && sharePics.size() > 0) {
                for (String sharePath : sharePics) {
                    groupChat.sendImageMessage(sharePath, false);
                }
            } else {
                toastToMessage(R.string.sharecontent_not_empty);

            }
        }
    }

    private void initStatusBars() {
        // This activity becomes an intercom listener here, not in onCreate; onDestroy removes it
        // together with the video conference bar's listener.
        intercomStatusBar = (IMMessageIntercomStatusBar) this.findViewById(R.id.im_message_intercomstatus_layout);
        XmppManager.getInstance().getConnection().addIntercomManageListener(this);
        intercomStatusBar.setContactController(contactController);
        intercomStatusBar.init(chatSession, groupName);

        videoConfStatusBar = (IMMessageVideoConfStatusBar) this.findViewById(R.id.im_message_videoconf_layout);
        videoConfStatusBar.setContactController(contactController);
        videoConfStatusBar.setInfo(groupInfo);
    }

    /**
     * Called once from onCreate. The adapter is given the same messages list the list view just
     * loaded. The refresh task is posted only when a group id is present.
     */
    public void initMessageList() {
        if (groupId != null) {
            messageList.loadMessages(groupId, messages);
            adapter = new AudioPathHolder(this, sipController, groupId, groupName, messages, chatType);
            messageList.setAdapter(adapter);
            // Touches on the list are forwarded to a listener holding the input bar and title
            // view.
            messageList.setOnTouchListener(new InputBarTouchListener(inputBar, titleView));
            handler.postDelayed(refreshTask, refreshDelay);
        }

    }

    public void registerTimezoneReceiver() {
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        // Unregistered in onDestroy, where it is guarded by the receiver being non-null.
        registerReceiver(timezoneReceiver, intentFilter);
    }

    public void registerSyncListener() {
        // Unregistered under the same key in onDestroy; notifications arrive through onAction,
        // which reloads the list.
        MyApplication.getInstance().registerListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);
    }

    @Override
    protected void onResume() {
        // Notifications for this group are silenced only while the screen is in front; onPause
        // lifts the silence. The draft saved in onPause is restored into the input bar.
        MessageNotifier.getInstance().silenceSession(groupId);
        MessageNotifier.getInstance().clearUnread(groupId);
        MessageNotifier.getInstance().cancelMessageNotification();
        inputBar.setText(StringStore.getInstance().get(groupId));
        super.onResume();
    }

    // 显示发送进度并在后台线程发送分享内容
    private void startSendingTask() {
        showProgressDialog(R.string.sending, false);
        new ShareMessageThread(this).start();
    }

    @Override
    public void onClick(View view) {
        // The left title button closes the screen, the right opens group settings with the id
        // under "onconid", and right2 opens the circle space web page.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_left) {
            closeActivity();
        } else if (id == R.id.common_title_TV_right) {
            Intent intent = new Intent(this, IMGroupSettingActivity.class);
            intent.putExtra("onconid", groupId);
            startActivity(intent);
        } else if (id == R.id.common_title_TV_right2) {
            SIXmppGroupInfo groupin = MessageManager.getInstance().getGroupInfo(groupId);
            String wspace_url = groupin.wspace_url;
            String mspace_url = groupin.mspace_url;
            // Without an mspace_url, a long toast is shown instead of opening the page.
            if (!StringUtils2.isEmpty(mspace_url)) {
                String t = StringUtils2.emptyIfNull(MyApplication.getInstance().accountInfo.getUserId());
                String accName = AccountManager.getInstance().getAccountName();
                String pwd = AccountManager.getInstance().getPassword();
                String d;
                // The password is normalized to an "{MD5}"-prefixed form before hashing.
                // "{md5}abc" matches case-insensitively and is used as is, while "secret" becomes
                // "{MD5}" plus EncryptUtil.encode("secret"). The hash d is then appended directly
                // to mspace_url.
                if (pwd.toLowerCase().startsWith("{md5}")) {
                    d = Md5Utils.md5(EncryptUtil.encryptParams(t, accName, pwd, AppConstants.ENCRYPT_KEY));
                } else {
                    d = Md5Utils.md5(EncryptUtil.encryptParams(t, accName, "{MD5}" + EncryptUtil.encode(pwd),
                            AppConstants.ENCRYPT_KEY));
                }
                Intent groupIntent = new Intent(this, WebViewActivity.class);
                groupIntent.putExtra("title", getString(R.string.cicle_space));
                groupIntent.putExtra("url", (mspace_url + d));
                this.startActivity(groupIntent);
            } else {
                Toast.makeText(this, R.string.cicle_space_open_fail, Toast.LENGTH_LONG).show();
            }
        }

    }

    public void closeActivity() {
        // Sets the slide animation for the exit before finishing; both the title back button and
        // the back key go through here.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The image and file flows run only for RESULT_OK. The message detail and location checks
        // further down sit outside this block because they use their own result codes.
        if (resultCode == RESULT_OK) {
            // 选择照片返回的位置
            String picFile = null;
            // 媒体选择相册照片代码，图片文件的绝对路径
            if ((requestCode == 2 || requestCode == 1002) && data != null) {
                // 结果图片的URI地址
                if (Build.VERSION.SDK_INT >= 19) {
                    // On API 19 and above, the path comes from the helper as is, and no thumbnail
                    // is made in this branch.
                    picFile = DensityUtil.getRealPathFromUri(this, data.getData());
                } else {
                    Uri selectedImgPath = data.getData();
                    String displayName = "";
                    if (selectedImgPath.toString().startsWith("file:///")) {
                        displayName = selectedImgPath.toString().substring(7);
                    } else if (selectedImgPath.toString().startsWith("content://com.alensw.PicFolder")) {
                        displayName = selectedImgPath.toString().substring(43);
                    } else {
                        displayName = ChatMessageUtils.getDisplayNameFromUri(selectedImgPath);
                    }
                    if (displayName == null) {
                        toastToMessage(R.string.read_photo_fail);
                        return;
                    }
                    // If the path cannot be resolved or the file is missing, a toast is shown and
                    // the method returns before any screen is opened.
                    File newFile = new File(displayName);
                    if (!newFile.exists()) {
                        toastToMessage(R.string.read_photo_fail);
                        return;
                    }
                    picFile = displayName;
                    String thumbfile = CameraFileUtils.createThumbnailPath(displayName);
                    if (newFile != null && newFile.exists()) {
                        // A ".png" thumbnail path is renamed to ".jpg" by cutting four characters,
                        // for example "t/a.png" becomes "t/a.jpg". picFile is then switched to the
                        // thumbnail, so the next screen gets the scaled copy rather than the
                        // original.
                        if (thumbfile.endsWith(".png")) {
                            thumbfile = thumbfile.substring(0, thumbfile.length() - 4) + ".jpg";
                        }
                        ThumbnailUtils.createImageThumbnail(thumbfile, picFile, 1, false);
                        picFile = thumbfile;
                    }
                }
            } else if (requestCode == 1 || requestCode == 1001) {
                // 媒体选择手机拍照回来的处理代码,图片文件的绝对路径
                picFile = CameraFileUtils.createFilePath();
                File tempImage = new File(picFile);
                if (tempImage != null && tempImage.exists()) {
                    ThumbnailUtils.createImageThumbnail(picFile, picFile, 1, false);
                }
                // A missing camera file shows "camera" plus "fail" and returns before the filter
                // or speak-image screen is opened.
                if (tempImage != null && !tempImage.exists()) {
                    toastToMessage(getString(R.string.camera) + getString(R.string.fail));
                    return;
                }

            } else if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    // Result of ImageFilterActivity, which is opened below for request codes 1 and
                    // 2.
                    String filePath = data.getStringExtra("imagepath");
                    groupChat.sendImageMessage(filePath, false);
                }
            } else if (requestCode == 10000) {
                if (data != null) {
                    Bundle mExtras = data.getExtras();
                    String filePath = mExtras.getString("imagepath");
                    String alilPath = mExtras.getString("audiopath");
                    // Result of SpeakImageActivity, opened below for 1001 and 1002; the image and
                    // recorded audio paths are sent together.
                    groupChat.sendTalkPicMessage(filePath, alilPath);
                }
            } else if (requestCode == 100100) // 发送阅后即焚图片，
            {
                if (data != null) {
                    Bundle mExtras = data.getExtras();
                    String filePath = mExtras.getString("imagepath");
                    int secondTime = mExtras.getInt("snapTime");
                    if (filePath != null) {
                        // The burn-after-reading time arrives as whole seconds under "snapTime";
                        // nothing is sent without an image path.
                        groupChat.sendSnapPicMessage(filePath, secondTime);
                    }
                }

            } else if (requestCode == 101000) // 更新收到的阅后即焚消息的时间
            {
                if (data != null) {
                    Bundle mExtras = data.getExtras();
                    int secondTime = mExtras.getInt("secondtime");
                    int position = mExtras.getInt("position");
                    // The position is an adapter index. Only received messages take the new time,
                    // which is saved to the database before the list refreshes; sent messages are
                    // left unchanged.
                    SIXmppMessage sImsg = (SIXmppMessage) adapter.getItem(position);
                    if (sImsg.sourceType.ordinal() == SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {
                        sImsg.snapTime = secondTime;
                        IMDataDB.getInstance().updateMessage(groupId, sImsg);
                        uiHandler.sendEmptyMessage(300);
                    }
                }
            } else if (100200 == requestCode) // 发送文件
            {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String path = bundle.getString("path");
                    groupChat.sendFileMessage(path);
                }
            } else if (100900 == requestCode) // 音乐
            {
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    String musicId = bundle.getString("songId");
                    String musicTitle = bundle.getString("songName");
                    String musicDescription = bundle.getString("singer");
                    String musicUrl = bundle.getString("songPath");
                    String musicThumburl = bundle.getString("bigImgPath");
                    String musicPreUrl = bundle.getString("smallImgPath");
                    // Without a song id nothing is sent. The return also ends the method, which is
                    // harmless because no later check matches this code.
                    if (StringUtils2.isEmpty(musicId)) {
                        return;
                    }
                    groupChat.sendMusicMessage(musicId, musicTitle, musicDescription, musicUrl, musicThumburl, musicPreUrl);
                }

            } else if (200102 == requestCode) // 视频
            {
                List<StatusResult> selectPicList = new ArrayList<StatusResult>();
                // The selection is read from static shared state and set to null afterwards, so a
                // later result cannot resend it. Only the first entry is used.
                if (StringSetHolder.names != null && StringSetHolder.names.size() > 0) {
                    for (String name : StringSetHolder.names) {
                        StatusResult sr = new StatusResult();
                        sr.data = name;
                        sr.code = 1;
                        selectPicList.add(sr);
                    }
                    StringSetHolder.names = null;
                }
                if (selectPicList != null && selectPicList.size() > 0) {
                    String smallStr = selectPicList.get(0).data;
                    String bigStr = "";
                    // The video path is derived from the thumbnail path, for example
                    // "/v/Thumbnail/x.jpg" becomes "/v/Video/x.mp4". If either token is missing,
                    // bigStr stays "" and the thumbnail is still sent.
                    if (!StringUtils2.isEmpty(smallStr) && smallStr.indexOf("Thumbnail") != -1 && smallStr.indexOf(".jpg") != -1) {
                        bigStr = smallStr.replace("Thumbnail", "Video");
                        bigStr = bigStr.replace(".jpg", ".mp4");
                    }

                    if (!StringUtils2.isEmpty(smallStr)) {
                        groupChat.sendVideoMessage(smallStr, bigStr);
                    }
                }
            }
            if (requestCode == 200100) {
                // Multi-image selection: each entry whose file exists is sent with its own
                // original-size flag.
                List<ImageItem> list = ImageSelectionHolder.getSelectedImages();
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        ImageItem item = list.get(i);
                        if (item != null && !StringUtils2.isEmpty(item.imagePath)) {
                            File filep = new File(item.imagePath);
                            if (filep.exists()) {
                                groupChat.sendImageMessage(item.imagePath, item.originalSelected);
                            }
                        }
                    }
                    // The shared selection state is cleared only after a non-empty list has been
                    // sent, so the next picker starts empty.
                    PendingIdHolder.pendingIds.clear();
                    ImageSelectionHolder.selectedList.clear();
                }
            }
            if (requestCode == 1 || requestCode == 2) {
                // 打开图片滤镜界面
                if (picFile != null && groupId != null && !groupId.equals("")) {
                    Intent intent = new Intent(this, ImageFilterActivity.class);
                    intent.putExtra("image_path", picFile);
                    intent.putExtra("data", groupId);
                    startActivityForResult(intent, 3);
                }
            }
            if (requestCode == 1001 || requestCode == 1002) {
                // Codes 1001 and 1002 open the image-plus-voice screen, whose result comes back as
                // request code 10000.
                Intent intent = new Intent(this, SpeakImageActivity.class);
                intent.putExtra("filePath", picFile);
                intent.putExtra("oncon_id", groupId);
                intent.putExtra("type", "0");
                startActivityForResult(intent, 10000);
            }
        }
        // Copies status and unread count to the first message with the same id, then refreshes the
        // list.
        if (requestCode == messageDetailRequest && resultCode == messageDetailResult) {
            SIXmppMessage ms = (SIXmppMessage) data.getSerializableExtra("msg");
            for (SIXmppMessage s : messages) {
                if (s.id.equals(ms.id)) {
                    s.status = ms.status;
                    s.noread_count = ms.noread_count;
                    break;
                }
            }
            uiHandler.sendEmptyMessage(300);
        }
        if (requestCode == 10086 && resultCode == 10087) {
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String location_x = data.getStringExtra("addr");
            // Location results are sent through a chat created at this point, with the coordinate
            // type fixed to "bd09ll".
            SIXmppGroupChat chat = XmppManager.getInstance().getGroupChatManager()
                    .createChat(groupId);
            chat.sendLocMessage("bd09ll", longitude, latitude, location_x);
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes any open input panel; the screen closes only when hidePanels reports
        // nothing was open. The key is always consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!inputBar.hidePanels())
                closeActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Lifts the notification silence set in onResume and saves the input text as this group's
        // draft.
        MessageNotifier.getInstance().unsilenceSession(groupId);
        StringStore.getInstance().put(groupId, inputBar.getText());
        // An empty audioPath means nothing is playing; otherwise that clip's player view is
        // stopped, and any error from stopping is ignored.
        if (!"".equals(AudioPathHolder.audioPath)) {
            MiniIlbcPlayerView view = adapter.getAudioViews().get(AudioPathHolder.audioPath);
            if (view != null) {
                try {
                    view.stopPlaying();
                } catch (Exception e) {
                }
            }
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Removes every listener and receiver registered in onCreate and initStatusBars, and pairs
        // detach with the attach in onCreate. An exception is logged with the shared tag instead
        // of being thrown.
        super.onDestroy();
        try {
            MessageNotifier.getInstance().clearUnread(groupId);
            XmppManager.getInstance().getConnection().removeReceivedMessageListener(this);
            XmppManager.getInstance().getConnection().removeSendMessageListener(this);
            XmppManager.getInstance().getGroupChatManager().removeGroupManagerListener(this);
            XmppManager.getInstance().getConnection().removeIntercomManageListener(this);
            XmppManager.getInstance().getConnection().removeVideoConfListener(videoConfStatusBar);
            if (messageList != null)
                messageList.removeListener();
            if (ActivityCollector.getInstance().activities != null && ActivityCollector.getInstance().activities.size() > 0)
                ActivityCollector.getInstance().removeActivity(this);
            if (timezoneReceiver != null)
                unregisterReceiver(timezoneReceiver);
            MyApplication.getInstance().unregisterListener("LISTENER_UPDATE_LISTVIEW_AFTER_SYNC_MSG", this);
            ImLifecycleManager.getInstance().detach();
        } catch (Exception e) {
            Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Posts the same code 206 that onCreate posts.
        uiHandler.sendEmptyMessage(206);
        return super.onTouchEvent(event);
    }

    @Override
    public void receiveMessage(String from, SIXmppMessage msg) {
        // Only messages from this group are taken. Unread is cleared because the screen is
        // showing, and the message is staged rather than added to messages directly.
        if (msg != null && from != null && from.equals(groupId)) {
            MessageNotifier.getInstance().clearUnread(groupId);
            pendingMessages.add(msg);
            uiHandler.obtainMessage(301, msg).sendToTarget();
        }
    }

    @Override
    public void viewMessage(String recverId, ArrayList<SIXmppMessage> list) {

    }

    @Override
    public void statusChanged(SIXmppMessage message) {
        // Looks up the message by id, ignoring case. Time is always copied, but a refresh is
        // posted only when the status differs, so a message with the same status and a new time is
        // updated silently.
        try {
            boolean isChanged = false;
            boolean findMessage = false;
            for (SIXmppMessage m : messages) {
                if (message.id.equalsIgnoreCase(m.id)) {
                    m.time = message.time;
                    if (m.status != message.status) {
                        isChanged = true;
                        m.status = message.status;
                    }
                    if (isChanged) {
                        uiHandler.sendEmptyMessage(300);
                    }
                    findMessage = true;
                    break;
                }
            }
            // 如果未找到该 message 则判断是否是群组消息，是则加入消息列表
            if (!findMessage && message.to.equals(groupId) && message.needDB) {
                appendMessage(message);
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void statusChanged(ArrayList<SIXmppMessage> list) {
        // Compares every pair of messages, costing list size times messages size. One refresh is
        // posted whether or not anything matched.
        try {
            for (SIXmppMessage m : messages) {
                for (SIXmppMessage message : list) {
                    if (message.id.equalsIgnoreCase(m.id)) {
                        m.time = message.time;
                        m.status = message.status;
                    }
                }
            }
            uiHandler.sendEmptyMessage(300);
        } catch (Exception e) {
        }
    }

    @Override
    public void joinNewGroup(SIXmppGroupInfo info) {

    }

    @Override
    public void updGroupName(String group_id, String group_name) {
        // Filters to this group; the new name itself is not used, because code 204 re-reads it
        // from groupInfo.
        if (group_id != null && groupId.equals(group_id)) {
            uiHandler.sendEmptyMessage(204);
        }
    }

    @Override
    public void updRoleType(String group_id, String oncon_id, SIXmppGroupInfo.RoleType roletype) {

    }

    @Override
    public void joinMember(String group_id, ArrayList<String> members) {

    }

    @Override
    public void removeMember(String group_id, String oncon_id) {

    }

    @Override
    public void leaveGroup(String group_id, String oncon_id) {
        // Closes this screen for any leave event in this group, whichever oncon_id left.
        if (group_id != null && groupId.equals(group_id)) {
            finish();
        }
    }

    @Override
    public void queryMember(String group_id) {

    }

    @Override
    public void destoryIntercom(SIXmppThreadInfo info) {
        // Only the end of this group's intercom hides the bar.
        if (info.username.equals(groupId)) {
            uiHandler.sendEmptyMessage(307);
        }
    }

    @Override
    public void initIntercom(List<SIXmppThreadInfo> infos) {
        // Forwards every intercom entry unfiltered; the status bar receives groupId alongside the
        // list.
        Message msg = new Message();
        msg.what = 308;
        msg.obj = infos;
        uiHandler.sendMessage(msg);
    }

    @Override
    public void newIntercom(SIXmppThreadInfo info, SIXmppMessage sMessage) {
        // For this group, the bar is refreshed first and then the accompanying message is staged
        // and merged like a received message.
        if (info.username.equals(groupId)) {
            uiHandler.sendEmptyMessage(306);
            pendingMessages.add(sMessage);
            uiHandler.obtainMessage(301, sMessage).sendToTarget();
        }
    }

    @Override
    public void updIntercomMems(SIXmppThreadInfo info) {
        if (info.username.equals(groupId)) {
            uiHandler.sendEmptyMessage(306);
        }
    }

    @Override
    public void onGlobalLayout() {
        // A root-to-layout height difference above 100 px is treated as the keyboard being open,
        // and it acts only when the difference changes. With a root of 1920 and a layout of 1200,
        // the difference of 720 scrolls to the bottom and hides panels once; later passes at 720
        // do nothing.
        int heightDiff = topLayout.getRootView().getHeight() - topLayout.getHeight();
        if (heightDiff > 100 && lastKeyboardHeight != heightDiff) {
            messageList.scrollToBottom();
            inputBar.hidePanels();
        }
        lastKeyboardHeight = heightDiff;
    }

    @Override
    public void onAction() {
        // Reloads the whole list from storage, using the clear-and-load path in the handler.
        uiHandler.sendEmptyMessage(299);
    }

    @Override
    public void onBitmapLoaded(String key, Bitmap mBitmapHolder) {
        // Refreshes only when a bitmap was actually loaded.
        if (mBitmapHolder != null)
            uiHandler.sendEmptyMessage(300);
    }

    /**
     * The message is added to messages directly, not through pendingMessages, so the 301 that
     * follows only refreshes the list and never adds it twice. The manager is told first so the
     * session records it.
     */
    private void appendMessage(SIXmppMessage message) {
        MessageManager.getInstance().onNewMessage(groupId, message);
        messages.add(message);
        uiHandler.obtainMessage(301, message).sendToTarget();
    }

    /**
     * Static accessors expose private fields to code that holds a reference to this activity.
     */
    public static SIXmppGroupChat getGroupChat(IMGroupMessageListActivity activity) {
        return activity.groupChat;
    }

    public static int getRefreshDelay() {
        return refreshDelay;
    }

    public static AtomicBoolean getLoadingFlag(IMGroupMessageListActivity activity) {
        return activity.loadingFlag;
    }

    public static long getLastSyncTime(IMGroupMessageListActivity activity) {
        return activity.lastSyncTime;
    }

    /**
     * Stores the given time and returns that same value.
     */
    public static long setLastSyncTime(IMGroupMessageListActivity activity, long lastSyncTime) {
        activity.lastSyncTime = lastSyncTime;
        return lastSyncTime;
    }
}
