package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppChat;
import com.ralreno.oncon.api.SIXmppGroupChat;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.SIXmppThreadInfo;
import com.ralreno.oncon.api.core.im.core.OnconIMCore;
import com.ralreno.oncon.api.core.im.data.IMDataDB;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.CallHelper;
import unnamed.ChatSession;
import unnamed.FaceGridAdapter;
import unnamed.HidePanelClickListener;
import unnamed.InputBarItemClickListener;
import unnamed.InputBarLongClickListener;
import unnamed.InputBarTextWatcher;
import unnamed.InputBarTouchListener;
import unnamed.InputModeToggleListener;
import unnamed.MenuButton;
import unnamed.MorePanelToggleListener;
import unnamed.PanelToggleListener;
import unnamed.PublicAccount;
import unnamed.PublicAccountManager;
import unnamed.SendMessageListener;
import unnamed.ShowPanelClickListener;
import unnamed.XmppManager;

/**
 * 聊天界面下方的输入栏：文字输入与发送、按住录音发语音、表情面板、更多功能面板，
 * 以及公众号会话的菜单栏（与文字输入栏互相切换）。
 */
public class IMMessageInputBar extends LinearLayout {

    public enum InputMode {
        TEXT_MODE, RECORD_MODE
    }

    /** 录音短于此毫秒数不发送 */
    private static final long MIN_RECORD_MILLIS = 1000;

    public InputMode inputMode = InputMode.TEXT_MODE;

    public String threadId;
    public ChatSession.SessionType threadType = ChatSession.SessionType.P2P;
    public String name;

    public LinearLayout textLayout;
    public LinearLayout voiceLayout;
    public LinearLayout leftGroup;
    public LinearLayout rightGroup;
    public EditText editText;
    public Button recordLayout;
    public Button sendButton;
    public ImageView modeButton;
    public ImageView moreButton;
    public ImageView faceButton;
    public IMMessageFaceBar faceBar;
    public IMMessageMoreBtnBar moreBar;

    public Animation hideAnimation;
    public Animation showAnimation;

    /** 公众号菜单所在的表格 */
    public GridView menuOwner;
    /** 公众号菜单的处理者 */
    public PublicAccountManager buttonBar;
    /** 当前公众号的菜单 */
    public ButtonHolder buttonHolder = new ButtonHolder();

    public CallHelper sipController;

    private MediaRecorder recorder;
    private String recordPath;
    private long recordStart;

    /**
     * 公众号的ID和菜单按钮
     */
    public static class ButtonHolder {
        public String name = "";
        public ArrayList<MenuButton> buttons = new ArrayList<MenuButton>();
    }

    public IMMessageInputBar(Context context) {
        super(context);
        initViews();
    }

    public IMMessageInputBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.app_im_message_inputbar, this);
        textLayout = (LinearLayout) findViewById(R.id.im_inputbar_text_layout);
        voiceLayout = (LinearLayout) findViewById(R.id.im_inputbar_menu_layout);
        leftGroup = (LinearLayout) findViewById(R.id.im_inputbar_left);
        rightGroup = (LinearLayout) findViewById(R.id.im_inputbar_right);
        editText = (EditText) findViewById(R.id.im_inputbar_edit);
        recordLayout = (Button) findViewById(R.id.im_inputbar_record);
        sendButton = (Button) findViewById(R.id.im_inputbar_send);
        modeButton = (ImageView) findViewById(R.id.im_inputbar_mode);
        moreButton = (ImageView) findViewById(R.id.im_inputbar_more);
        faceButton = (ImageView) findViewById(R.id.im_inputbar_face);
        faceBar = (IMMessageFaceBar) findViewById(R.id.im_inputbar_facebar);
        moreBar = (IMMessageMoreBtnBar) findViewById(R.id.im_inputbar_morebar);
        menuOwner = (GridView) findViewById(R.id.im_inputbar_menu_grid);

        hideAnimation = new AlphaAnimation(1f, 0f);
        hideAnimation.setDuration(150);
        showAnimation = new AlphaAnimation(0f, 1f);
        showAnimation.setDuration(150);

        editText.addTextChangedListener(new InputBarTextWatcher(this));
        editText.setOnTouchListener(new InputBarTouchListener(this));
        editText.setOnLongClickListener(new InputBarLongClickListener(this));
        sendButton.setOnClickListener(new SendMessageListener(this));
        modeButton.setOnClickListener(new InputModeToggleListener(this));
        faceButton.setOnClickListener(new MorePanelToggleListener(this));
        moreButton.setOnClickListener(new PanelToggleListener(this));
        findViewById(R.id.im_inputbar_menu_switch).setOnClickListener(new HidePanelClickListener(this));
        findViewById(R.id.im_inputbar_text_switch).setOnClickListener(new ShowPanelClickListener(this));
        menuOwner.setOnItemClickListener(new InputBarItemClickListener(this));
        // Press starts recording, release stops and sends, cancel stops and discards. Returning
        // false leaves the button's own touch handling intact.
        recordLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    startRecord();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    stopRecord(true);
                } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                    stopRecord(false);
                }
                return false;
            }
        });
        moreBar.setInputBar(this);
        moreBar.setInputView(editText);
    }

    /**
     * 关联会话
     * 
     * @param isPublicAccount
     *            是否公众号会话（显示菜单切换）
     */
    public void init(ChatSession.SessionType type, String threadId, String name, List<SIXmppMessage> messages,
            boolean isPublicAccount) {
        this.threadType = type;
        this.threadId = threadId;
        this.name = name;
        // Maps by ordinal, so SessionType and SIXmppThreadInfo.Type must list matching constants
        // in the same order. A constant added to only one shifts the mapping or throws an index
        // error.
        SIXmppThreadInfo.Type chatType = SIXmppThreadInfo.Type.values()[type.ordinal()];
        SIXmppChat chat = null;
        SIXmppGroupChat groupChat = null;
        // Only P2P and GROUP get chat objects; other types pass both as null to the face bar.
        if (type == ChatSession.SessionType.P2P) {
            chat = XmppManager.getInstance().getChatManager().createChat(threadId);
        } else if (type == ChatSession.SessionType.GROUP) {
            groupChat = XmppManager.getInstance().getGroupChatManager().createChat(threadId);
        }
        faceBar.init(threadId, chatType, messages, editText, chat, groupChat);
        // Copied before setupButtons so the buttons built next see the current controller.
        moreBar.sipController = sipController;
        moreBar.setupButtons(type, threadId, name, !isPublicAccount);
        if (isPublicAccount) {
            findViewById(R.id.im_inputbar_menu_switch).setVisibility(View.VISIBLE);
            // Needs setPublicAccountController first. Without it this returns early and the switch
            // set visible just above stays visible even with no menu.
            updatePublicAccount();
        }
    }

    public void setName(String name) {
        this.name = name;
        moreBar.name = name;
    }

    public void setSIPController(CallHelper controller) {
        this.sipController = controller;
        moreBar.sipController = controller;
    }

    public void setPublicAccountController(PublicAccountManager controller) {
        this.buttonBar = controller;
    }

    public void setFaceGroupLister(FaceGridAdapter.OnSentListener listener) {
        faceBar.setSentListener(listener);
    }

    /**
     * 按公众号的菜单重建菜单栏；没有菜单时只显示文字输入栏
     */
    public void updatePublicAccount() {
        if (buttonBar == null || threadId == null) {
            return;
        }
        PublicAccount account = buttonBar.getAccount(threadId);
        buttonHolder.name = threadId;
        // The list is emptied before refilling, so a null account or null menus leaves no buttons
        // and hides the switch below.
        buttonHolder.buttons.clear();
        if (account != null && account.menus != null) {
            buttonHolder.buttons.addAll(account.menus);
        }
        ArrayList<String> labels = new ArrayList<String>();
        for (MenuButton b : buttonHolder.buttons) {
            labels.add(b.name);
        }
        // One column per menu button, never fewer than one, so an empty menu does not set zero
        // columns.
        menuOwner.setNumColumns(Math.max(1, labels.size()));
        menuOwner.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_list_item_1, labels));
        findViewById(R.id.im_inputbar_menu_switch).setVisibility(buttonHolder.buttons.isEmpty() ? View.GONE : View.VISIBLE);
    }

    public void setText(String text) {
        editText.setText(text == null ? "" : text);
        // Puts the cursor after the new text.
        editText.setSelection(editText.getText().length());
    }

    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 收起表情和更多面板
     * 
     * @return 是否有面板被收起
     */
    public boolean hidePanels() {
        boolean hidden = false;
        if (faceBar.getVisibility() == View.VISIBLE) {
            faceBar.setVisibility(View.GONE);
            hidden = true;
        }
        if (moreBar.getVisibility() == View.VISIBLE) {
            moreBar.setVisibility(View.GONE);
            hidden = true;
        }
        if (hidden) {
            // The more button's icon is reset once any panel closes.
            moreButton.setImageResource(R.drawable.btn_im_more);
            refreshLayout();
        }
        return hidden;
    }

    /**
     * 面板显示时收起软键盘，然后重新布局
     */
    public void refreshLayout() {
        // The soft keyboard is hidden whenever a panel or record mode takes the space below the
        // input.
        if (faceBar.getVisibility() == View.VISIBLE || moreBar.getVisibility() == View.VISIBLE
                || inputMode == InputMode.RECORD_MODE) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            }
        }
        requestLayout();
    }

    // ------------------------------------------------------------------ 录音

    private void startRecord() {
        // Any recording still running is discarded first, so only one recorder exists at a time.
        stopRecord(false);
        try {
            File dir = new File(IMDataDB.FILE_TEMP_DIC);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // A random file name keeps recordings in the temp folder from overwriting each other.
            recordPath = new File(dir, UUID.randomUUID().toString() + ".amr").getPath();
            recorder = new MediaRecorder();
            // MediaRecorder needs this order: source, output format, encoder, output file,
            // prepare, start.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(recordPath);
            recorder.prepare();
            recorder.start();
            // The start time is taken only after start() succeeds.
            recordStart = SystemClock.elapsedRealtime();
            recordLayout.setText(R.string.im_inputbar_release_to_send);
        } catch (Exception e) {
            // On any failure the recorder is released and nulled, so a later stopRecord returns at
            // once.
            releaseRecorder();
            recordPath = null;
        }
    }

    private void stopRecord(boolean send) {
        if (recorder == null) {
            return;
        }
        // Length is measured before stop(), so it is the time the button was held.
        long length = SystemClock.elapsedRealtime() - recordStart;
        try {
            // stop() can throw, for example when almost nothing was recorded. The file is then
            // treated as unusable and deleted, not sent.
            recorder.stop();
        } catch (Exception e) {
            send = false;
        }
        releaseRecorder();
        recordLayout.setText(R.string.im_inputbar_hold_to_talk);
        if (recordPath == null) {
            return;
        }
        // A take shorter than one second, e.g. 800 ms, shows a toast and is deleted.
        if (send && length < MIN_RECORD_MILLIS) {
            Toast.makeText(getContext(), R.string.im_inputbar_record_too_short, Toast.LENGTH_SHORT).show();
            send = false;
        }
        if (!send) {
            // Discarded takes are deleted. A sent take keeps its file, since its path goes to the
            // send call.
            new File(recordPath).delete();
            return;
        }
        sendAudio(recordPath);
    }

    private void releaseRecorder() {
        if (recorder != null) {
            try {
                // Release errors are ignored; the field is always cleared.
                recorder.release();
            } catch (Exception e) {
            }
            recorder = null;
        }
    }

    private void sendAudio(String path) {
        // With no thread, nothing is sent.
        if (threadId == null) {
            return;
        }
        if (threadType == ChatSession.SessionType.GROUP) {
            XmppManager.getInstance().getGroupChatManager().createChat(threadId).sendAudioMessage(path);
        } else if (threadType == ChatSession.SessionType.P2P) {
            XmppManager.getInstance().getChatManager().createChat(threadId).sendAudioMessage(path);
        } else {
            // Any type other than GROUP and P2P is sent as a batch message.
            OnconIMCore.getInstance().sendAudioMessage(threadId, path, SIXmppThreadInfo.Type.BATCH);
        }
    }
}
