/*
 * Chat screen for a batch session whose id is a comma-separated list of member ids. onCreate finds
 * or creates the session in MessageManager and builds the title from each member's display name.
 * It then gives one shared messages list to the input bar, the list view and the adapter. The
 * screen registers for send-status callbacks, keyboard layout changes and time zone broadcasts,
 * and releases them in onDestroy. statusChanged updates messages already in the list or appends
 * new ones addressed to this session; MessageHandler then refreshes the list. onActivityResult
 * routes results from the image, camera, file, music, snap and location screens to OnconIMCore
 * send calls tagged as BATCH.
 */
package com.ralreno.oncon.app.im.ui;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.ImageFilterActivity;
import com.ralreno.oncon.activity.SpeakImageActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppSendMessageListener;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.IMDataDB;
import com.ralreno.oncon.api.core.im.data.ThumbnailUtils;
import com.ralreno.oncon.app.im.ui.common.IMMessageInputBar;
import com.ralreno.oncon.app.im.ui.common.IMMessageListView;
import com.ralreno.oncon.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AudioPathHolder;
import unnamed.CallHelper;
import unnamed.CameraFileUtils;
import unnamed.ChatMessageUtils;
import unnamed.ChatSession;
import unnamed.DensityUtil;
import unnamed.DisplayNameResolver;
import unnamed.ImageItem;
import unnamed.ImageSelectionHolder;
import unnamed.InputBarTouchListener;
import unnamed.MessageManager;
import unnamed.PendingIdHolder;
import unnamed.StringStore;
import unnamed.StringUtils2;
import unnamed.TimezoneReceiver;
import unnamed.XmppManager;

public class IMBatchMessageListActivity extends BaseActivity implements ViewTreeObserver.OnGlobalLayoutListener, SIXmppSendMessageListener {

    private IMMessageListView messageList;
    private IMMessageInputBar inputBar;
    private TitleView titleView;
    private RelativeLayout rootLayout;

    private AudioPathHolder adapter;
    private ChatSession threadInfo;
    private DisplayNameResolver textCodec;
    private CallHelper sipController;
    private String onconId = "";
    private ChatSession.SessionType threadType;
    /**
     * A single list instance is filled by loadMessages, shown by the adapter, mutated by
     * statusChanged and appended to by saveMessage, so it must never be replaced.
     */
    private ArrayList<SIXmppMessage> messages = new ArrayList<SIXmppMessage>();
    private String displayName = "";
    public MessageHandler messageHandler = new MessageHandler();
    private String entrance = "";

    /**
     * Remembers the last height gap, so keyboard handling runs once per change and not on every
     * layout pass.
     */
    private int lastKeyboardHeight = 0;

    public IMBatchMessageListActivity() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.threadType = ChatSession.SessionType.BATCH;

        this.textCodec = new DisplayNameResolver(this);
        this.sipController = new CallHelper(this);
        this.onconId = getIntent().getStringExtra("data");
        this.threadInfo = MessageManager.getInstance().getThreads().get(onconId);
        if (getIntent().hasExtra("entrance")) {
            this.entrance = getIntent().getStringExtra("entrance");
        }

        // Each member id is mapped through the resolver and rejoined with commas. For example,
        // "a,b" becomes the two display names separated by a comma.
        StringBuffer sbuf = new StringBuffer();

        int count = 0;
        String[] members = onconId.split(",");
        for (String n : members) {
            if (count > 0) {
                sbuf.append(",");
            }
            sbuf.append(textCodec.getDisplayName(n));
            count++;
        }
        this.displayName = sbuf.toString();

        // A missing session is created empty and registered, so later lookups by onconId find it.
        if (threadInfo == null) {
            threadInfo = new ChatSession(onconId, this.displayName, new ArrayList<>(), this.threadType);
            MessageManager.getInstance().addThread(onconId, threadInfo);
        }
        setContentView(R.layout.app_im_message);
        this.inputBar = (IMMessageInputBar) findViewById(R.id.im_message__input_layout);
        inputBar.setSIPController(sipController);
        inputBar.init(this.threadType, onconId, displayName, messages, false);

        messageList = (IMMessageListView) findViewById(R.id.im_message__list);
        setupMessageList();
        titleView = (TitleView) findViewById(R.id.title);
        titleView.setTitle(displayName);
        // 注册发送消息监听
        XmppManager.getInstance().getConnection().addSendMessageListener(this);

        // 监听键盘事件
        rootLayout = (RelativeLayout) findViewById(R.id.topLayout);
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(this);
        registerTimeZoneReceiver();
    }

    /**
     * 注册时区改变广播
     */
    public void registerTimeZoneReceiver() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(timeZoneReceiver, filter);
    }

    public void setupMessageList() {
        if (onconId != null) {
            // The list is loaded first, and the adapter then wraps that same list.
            messageList.loadMessages(onconId, messages);
            adapter = new AudioPathHolder(IMBatchMessageListActivity.this, sipController, onconId, displayName, messages, threadType);
            messageList.setAdapter(adapter);
            // 列表触摸事件
            messageList.setOnTouchListener(new InputBarTouchListener(inputBar));
        }
    }

    @Override
    protected void onResume() {
        // Restores the draft that onPause saved under this session id.
        inputBar.setText(StringStore.getInstance().get(onconId));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.common_title_TV_left) {
            finishActivity();

        } else if (i == R.id.common_title_TV_right) {
            Intent intent = new Intent(this, IMBatchSettingActivity.class);
            intent.putExtra("onconid", this.onconId);
            startActivity(intent);

        }
    }

    public void finishActivity() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean done = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            done = true;
            // Back first lets the input bar close its open panels, and finishes only when
            // hidePanels returns false. The key is always consumed.
            if (!inputBar.hidePanels()) {
                finishActivity();
            }
        } else {
            done = super.onKeyDown(keyCode, event);
        }
        return done;
    }

    @Override
    protected void onPause() {
        StringStore.getInstance().put(onconId, inputBar.getText());
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Listeners are detached before super.onDestroy; the time zone receiver is unregistered
        // afterwards.
        XmppManager.getInstance().getConnection().removeSendMessageListener(this);
        messageList.removeListener();
        super.onDestroy();

        if (timeZoneReceiver != null) {
            unregisterReceiver(timeZoneReceiver);
        }
    }

    @Override
    public void statusChanged(SIXmppMessage message) {
        try {
            boolean found = false;
            boolean refresh = false;

            for (SIXmppMessage m : messages) {
                // Ids are matched case-insensitively. The time is always copied, but a refresh is
                // posted only when the status actually changed.
                if (message.id.equalsIgnoreCase(m.id)) {
                    found = true;
                    m.time = message.time;
                    if (m.status != message.status) {
                        m.status = message.status;
                        refresh = true;
                    }
                    if (refresh) {
                        messageHandler.sendEmptyMessage(300);
                    }
                    break;
                }
            }

            // An unknown message addressed to this session is stored and shown only if it is
            // flagged needDB. Exceptions in this method are swallowed.
            if (!found) {
                if (message.to.equals(onconId)) {
                    if (message.needDB) {
                        saveMessage(message);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onGlobalLayout() {
        // 键盘高度
        int heightDifference = rootLayout.getRootView().getHeight() - rootLayout.getHeight();
        if (heightDifference > 100 && lastKeyboardHeight != heightDifference) {
            messageList.scrollToBottom();
            inputBar.hidePanels();
        }
        lastKeyboardHeight = heightDifference;
    }

    /**
     * 保存消息
     */
    public void saveMessage(final SIXmppMessage m) {
        // The manager is told first, the message is then appended to the shared list, and a 301
        // message posts a refresh.
        MessageManager.getInstance().onNewMessage(this.onconId, m);
        messages.add(m);
        messageHandler.obtainMessage(301, m).sendToTarget();
    }

    /**
     * 消息处理类
     */
    public class MessageHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            // Codes 300 (status change) and 301 (new message) both trigger a full list refresh.
            switch (msg.what) {
                case 300:
                    messageList.refreshMessages();
                    break;
                case 301:
                    messageList.refreshMessages();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 接收时区改变广播
     */
    private BroadcastReceiver timeZoneReceiver = new TimezoneReceiver(this);

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {// 判断resultCode是否为RESULT_OK
            // 从相册选取图片并且data不为空时
            String path = null;
            // Requests 2 and 1002 come from the gallery, and 1 and 1001 from the camera. Requests
            // 2 and 1 then go to the filter screen, while 1002 and 1001 go to the speak-image
            // screen.
            if ((2 == requestCode || 1002 == requestCode)
                    && data != null) {

                if (Build.VERSION.SDK_INT >= 19) {
                    path = DensityUtil.getPath(this, data.getData());

                } else {

                    Uri uri = data.getData();

                    String displayName;

                    if (uri.toString().startsWith("file:///")) {
                        displayName = uri.toString().substring(7);
                    } else if (uri.toString().startsWith("content://com.alensw.PicFolder")) {
                        displayName = uri.toString().substring(43);
                    } else {
                        displayName = ChatMessageUtils.getDisplayNameFromUri(uri);
                    }
                    if (displayName == null) {
                        toastToMessage(R.string.read_photo_fail);
                        return;
                    }

                    File file = new File(displayName);
                    if (!file.exists()) {
                        toastToMessage(R.string.read_photo_fail);
                        return;
                    }
                    path = CameraFileUtils.getImagePath(displayName);
                    if (file != null && file.exists()) {
                        // A .png target name becomes .jpg, for example "x.png" to "x.jpg", before
                        // the thumbnail is created from the picked file.
                        if (path.endsWith(".png")) {
                            path = path.substring(0, path.length() - 4) + ".jpg";
                        }
                        ThumbnailUtils.createImageThumbnail(
                                path, displayName,
                                1, false);
                    } else {
                        path = displayName;
                    }
                }
            }
            // 拍照
            else if (1 == requestCode || 1001 == requestCode) {
                path = CameraFileUtils.getCameraImagePath();

                File file = new File(path);
                // A thumbnail is made in place when the camera file exists; a missing file shows
                // the camera failure toast and stops.
                if (file != null && file.exists()) {
                    ThumbnailUtils.createImageThumbnail(path, path,
                            1, false);
                }

                if (file != null && !file.exists()) {
                    toastToMessage(getString(R.string.camera) + getString(R.string.fail));
                    return;
                }
            }

            // Multi-select skips null items, empty paths and missing files, and sends each
            // remaining image. Both holders are then cleared so the next selection starts empty.
            if (200100 == requestCode) {// 照片多选
                List<ImageItem> uriList = ImageSelectionHolder.getSelectedImages();
                if (uriList != null && uriList.size() > 0) {
                    for (int i = 0; i < uriList.size(); i++) {
                        ImageItem imageItem = uriList.get(i);

                        if(imageItem == null || StringUtils2.isEmpty(imageItem.imagePath)) {
                            continue;
                        }

                        File f = new File(imageItem.imagePath);
                        if(!f.exists()) {
                            continue;
                        }

                        OnconIMCore.getInstance().sendImageMessage(onconId, imageItem.imagePath, false, SIXmppThreadInfo.Type.BATCH);
                    }

                    PendingIdHolder.pendingIds.clear();
                    ImageSelectionHolder.selectedList.clear();
                }
            }

            if (requestCode == 2 || requestCode == 1) {
                // The filter screen is opened only with a path and a non-empty session id; its
                // result comes back as request 3.
                if (path == null || onconId == null || onconId.equals("")) {
                    return;
                }
                Intent intent = new Intent(this, ImageFilterActivity.class);
                intent.putExtra("image_path", path);
                intent.putExtra("data", onconId);
                this.startActivityForResult(intent, 3);

            } else if (requestCode == 1002 || requestCode == 1001) {
                Intent intent = new Intent(this, SpeakImageActivity.class);
                intent.putExtra("filePath", path);
                intent.putExtra("oncon_id", onconId);
                // Result 10000 returns the image and audio paths that are sent as a talk-picture
                // message.
                intent.putExtra("type", "0");
                startActivityForResult(intent, 10000);
            } else {
                switch (requestCode) {
                    case 3:
                        // 发送滤镜处理后的图片
                        OnconIMCore.getInstance().sendImageMessage(onconId, data.getStringExtra("imagepath"), false, SIXmppThreadInfo.Type.BATCH);
                        break;
                    case 10000:
                        if (data != null) {
                            Bundle info = data.getExtras();
                            String imagePath = info.getString("imagepath");
                            String audioPath = info.getString("audiopath");
                            OnconIMCore.getInstance().sendTalkPicMessage(onconId, imagePath, audioPath, SIXmppThreadInfo.Type.BATCH);
                        }
                        break;
                    case 100100:
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            String imagePath = extras.getString("imagepath");
                            int snapTime = extras.getInt("snapTime");
                            // A snap picture is sent only when a path came back.
                            if (null != imagePath)
                                OnconIMCore.getInstance().sendSnapPicMessage(onconId, imagePath, snapTime, SIXmppThreadInfo.Type.BATCH);
                        }
                        break;
                    case 100200:
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            String filePath = extras.getString("path");
                            OnconIMCore.getInstance().sendFileMessage(onconId, filePath, SIXmppThreadInfo.Type.BATCH);
                        }
                        break;
                    case 101000:
                        if (data != null) {
                            Bundle extras = data.getExtras();
                            int secondTime = extras.getInt("secondtime");
                            int position = extras.getInt("position");
                            SIXmppMessage m = (SIXmppMessage) adapter.getItem(position);
                            // Only received messages get the new snap time, which is saved to the
                            // database and then shown through a 300 refresh.
                            if (m.sourceType.ordinal() == SIXmppMessage.SourceType.RECEIVE_MESSAGE.ordinal()) {
                                m.snapTime = secondTime;
                                IMDataDB.getInstance().updateMessage(this.onconId, m);
                                messageHandler.sendEmptyMessage(300);
                            }
                        }
                        break;
                    case 100900:
                        if (data != null) { // 当有数据返回的时候
                            Bundle extras = data.getExtras();
                            String songId = extras.getString("songId");
                            String songName = extras.getString("songName");
                            String singer = extras.getString("singer");
                            String songPath = extras.getString("songPath");
                            String bigImgPath = extras.getString("bigImgPath");
                            String smallImgPath = extras.getString("smallImgPath");
                            // Music is sent only when a song id came back.
                            if (StringUtils2.isEmpty(songId))
                                return;
                            OnconIMCore.getInstance().sendMusicMessage(onconId, songId, songName, singer, songPath, bigImgPath, smallImgPath, SIXmppThreadInfo.Type.BATCH);
                        }
                        break;
                    default:
                        break;
                }

            }

        }
        // 获取位置
        if (requestCode == 10086 && resultCode == 10087) {
            String longitude = data.getStringExtra("longitude");
            String latitude = data.getStringExtra("latitude");
            String addr = data.getStringExtra("addr");
            OnconIMCore.getInstance().sendLocMessage(onconId, "bd09ll", longitude, latitude, addr, SIXmppThreadInfo.Type.BATCH);
        }
    }

    @Override
    public void statusChanged(ArrayList<SIXmppMessage> arg0) {
    }

}
