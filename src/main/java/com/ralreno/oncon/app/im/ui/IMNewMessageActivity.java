package com.ralreno.oncon.app.im.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.SMSInviteActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.Map;

import unnamed.CircleManager;
import unnamed.ConfSession;
import unnamed.PhoneBookContact;
import unnamed.ConfirmFalseClickListener;
import unnamed.ConfirmTrueClickListener;
import unnamed.ContactBubbleRemoveListener;
import unnamed.ImRegisterChecker;
import unnamed.Member;
import unnamed.SelectionManager;
import unnamed.SendSmsTask;
import unnamed.StringUtils3;
import unnamed.XmppManager;

/**
 * A new message: the receivers picked in the contact chooser stand as bubbles (a bubble can be
 * removed, ContactBubbleRemoveListener), more numbers can be typed in the receiver field, and the
 * text goes to each receiver as a chat message. A receiver who does not use this app is asked
 * about first: by SMS (SendSmsTask) or as a chat message all the same (ConfirmTrueClickListener /
 * ConfirmFalseClickListener). The receiver field keeps the ids of the bubbles, joined by ",".
 */
public class IMNewMessageActivity extends BaseActivity {

    private TitleView titleView;
    private AutoWrapViewGroup bubbleContainer;
    private SMSInviteActivity.SmsEditText receiverView;
    private EditText contentEdit;
    private StringBuffer idBuffer = new StringBuffer();
    private final Handler handler = new SendResultHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_im_new_message);
        titleView = (TitleView) findViewById(R.id.title);
        bubbleContainer = (AutoWrapViewGroup) findViewById(R.id.im_new_message_receivers);
        receiverView = (SMSInviteActivity.SmsEditText) findViewById(R.id.im_new_message_receiver_ET);
        contentEdit = (EditText) findViewById(R.id.im_new_message_content_ET);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        receiverView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    addTypedReceivers();
                    return true;
                }
                return false;
            }
        });

        // The receivers picked in either chooser; each is kept in the selection as a member (the
        // bubbles' remove listener reads the members' names back from it).
        for (Map.Entry<String, String> item : ConfSession.getInstance().getSelectedNames().entrySet()) {
            Object picked = SelectionManager.getInstance().getSelectedItems().get(item.getKey());
            if (!(picked instanceof Member) && !(picked instanceof PhoneBookContact)) {
                Member member = new Member();
                member.mobile = item.getKey();
                member.name = item.getValue();
                SelectionManager.getInstance().getSelectedItems().put(item.getKey(), member);
            }
            addBubble(item.getKey(), item.getValue());
        }
        rebuildIds();
    }

    private void addBubble(String id, String name) {
        ContactBubbleView bubble = new ContactBubbleView(this, id, name);
        bubble.setOnRemoveListener(new ContactBubbleRemoveListener(this, bubble));
        bubbleContainer.addView(bubble);
    }

    /** The ids of the bubbles, joined by ",", kept in the receiver field. */
    private void rebuildIds() {
        idBuffer = new StringBuffer();
        for (int i = 0; i < bubbleContainer.getChildCount(); i++) {
            if (idBuffer.length() > 0) {
                idBuffer.append(",");
            }
            idBuffer.append(((ContactBubbleView) bubbleContainer.getChildAt(i)).getContactId());
        }
        receiverView.setmOnconId(idBuffer.toString());
    }

    /** Numbers typed in the receiver field (separated by "," ";" or blanks) become bubbles. */
    private void addTypedReceivers() {
        String typed = receiverView.getText().toString();
        for (String number : typed.split("[,;，；\\s]+")) {
            number = StringUtils3.normalizeNumber(number);
            if (!StringUtils3.isEmpty(number) && !getReceivers().contains(number)) {
                Member member = new Member();
                member.mobile = number;
                member.name = number;
                SelectionManager.getInstance().select(number, member);
                addBubble(number, number);
            }
        }
        receiverView.setText("");
        rebuildIds();
    }

    private ArrayList<String> getReceivers() {
        ArrayList<String> receivers = new ArrayList<String>();
        String ids = receiverView.getmOnconId();
        if (!StringUtils3.isEmpty(ids)) {
            for (String id : ids.split(",")) {
                if (id.length() > 0 && !receivers.contains(id)) {
                    receivers.add(id);
                }
            }
        }
        return receivers;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            send();
        }
    }

    private void send() {
        addTypedReceivers();
        final ArrayList<String> receivers = getReceivers();
        if (receivers.isEmpty()) {
            toastToMessage(R.string.no_receiver_selected);
            return;
        }
        if (StringUtils3.isEmpty(contentEdit.getText().toString().trim())) {
            return;
        }
        new Thread() {
            @Override
            public void run() {
                final ArrayList<String> others = new ArrayList<String>();
                ImRegisterChecker checker = new ImRegisterChecker(IMNewMessageActivity.this,
                        AccountData.getInstance().getUsername());
                for (String number : receivers) {
                    if (ImRegisterChecker.VALUE_REGISTERED.equals(checker.getRegStatus(number))) {
                        sendMessage(number);
                    } else {
                        others.add(number);
                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        for (String number : others) {
                            new AlertDialog.Builder(IMNewMessageActivity.this)
                                    .setMessage(getString(R.string.im2_new_message_not_client, number))
                                    .setPositiveButton(R.string.im2_new_message_by_sms,
                                            new ConfirmTrueClickListener(IMNewMessageActivity.this, number))
                                    .setNegativeButton(R.string.im2_new_message_by_im,
                                            new ConfirmFalseClickListener(IMNewMessageActivity.this, number))
                                    .show();
                        }
                        if (others.isEmpty()) {
                            toastToMessage(R.string.im2_new_message_sent);
                            SelectionManager.getInstance().clearSelection();
                            finish();
                        }
                    }
                });
            }
        }.start();
    }

    /** The text as a chat message to the number, kept in its chat. */
    private void sendMessage(String number) {
        SIXmppMessage message = XmppManager.getInstance().getChatManager().createChat(number)
                .sendTextMessage(contentEdit.getText().toString());
        if (message != null) {
            CircleManager.getInstance().saveMessage(number, message);
        }
    }

    /** Sends the text to the number by SMS (off the main thread), or as a chat message. */
    public static void sendToNumber(final IMNewMessageActivity activity, final String number, boolean bySms) {
        if (bySms) {
            new Thread(new SendSmsTask(activity, SmsManager.getDefault(), number,
                    activity.contentEdit.getText().toString())).start();
        } else {
            new Thread() {
                @Override
                public void run() {
                    activity.sendMessage(number);
                }
            }.start();
        }
        activity.toastToMessage(R.string.im2_new_message_sent);
    }

    public static AutoWrapViewGroup getBubbleContainer(IMNewMessageActivity activity) {
        return activity.bubbleContainer;
    }

    public static StringBuffer getIdBuffer(IMNewMessageActivity activity) {
        return activity.idBuffer;
    }

    public static void setIdBuffer(IMNewMessageActivity activity, StringBuffer buffer) {
        activity.idBuffer = buffer;
    }

    public static SMSInviteActivity.SmsEditText getReceiverView(IMNewMessageActivity activity) {
        return activity.receiverView;
    }

    public static Handler getHandler(IMNewMessageActivity activity) {
        return activity.handler;
    }

    /** What SendSmsTask reports: 1 no right to send SMS, 2 the SMS failed. */
    @SuppressLint("HandlerLeak")
    private class SendResultHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                toastToMessage(R.string.no_right_sendsms);
            } else if (msg.what == 2) {
                toastToMessage(R.string.send_sms_fail);
            }
        }
    }
}
