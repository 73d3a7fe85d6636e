package com.ralreno.oncon.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.common.ContactBubbleView;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;

import unnamed.AccountRequester;
import unnamed.SMSInviteActivityBubbleRemoveListener;
import unnamed.SMSInviteActivityCloseListener;
import unnamed.SMSInviteActivityResultCallback;
import unnamed.SMSInviteActivityScrollResizer;
import unnamed.SmsSender;
import unnamed.StringUtils2;

/**
 * Invites people by SMS: the numbers passed in "mobile" (comma-separated) stand as bubbles that
 * can be removed (SMSInviteActivityBubbleRemoveListener); the text is the server's invitation
 * template (SMSInviteActivityResultCallback, kept for a day) and can be edited; "send" sends it
 * to every number through SmsSender and closes the screen once sent
 * (SMSInviteActivityCloseListener).
 */
public class SMSInviteActivity extends BaseActivity {

    /** The template is fetched again after a day. */
    private static final long TEMPLATE_MAX_AGE = 24 * 3600 * 1000L;
    /** Template type of the SMS invitation. */
    private static final int TEMPLATE_SMS = 1;

    private TitleView titleView;
    private BubbleLayout contactLayout;
    private ScrollView contactScroll;
    private SmsEditText smsEdit;
    /**
     * Holds the numbers in the order given, each only once. The bubbles are added from it one for
     * one.
     */
    private final ArrayList<String> contactIds = new ArrayList<String>();
    private String smsContent;
    private SmsSender smsSender;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_invite);
        titleView = (TitleView) findViewById(R.id.title);
        contactScroll = (ScrollView) findViewById(R.id.sms_invite_contact_SV);
        contactLayout = (BubbleLayout) findViewById(R.id.sms_invite_contact_layout);
        smsEdit = (SmsEditText) findViewById(R.id.sms_invite_content_ET);
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);

        smsSender = new SmsSender(this);
        // The close callback is set before any sending can start.
        smsSender.callback = new SMSInviteActivityCloseListener(this);

        String mobiles = getIntent().getStringExtra("mobile");
        if (!StringUtils2.isEmpty(mobiles)) {
            // For example, "111, 222,,111" gives bubbles 111 and 222: pieces are trimmed, empty
            // ones skipped and repeats kept once.
            for (String mobile : mobiles.split(",")) {
                mobile = mobile.trim();
                if (mobile.length() > 0 && !contactIds.contains(mobile)) {
                    addContact(mobile);
                }
            }
        }
        // The numbers are joined once at creation, for example "111,222".
        smsEdit.setmOnconId(android.text.TextUtils.join(",", contactIds));
        // The bubbles take at most two rows; more scroll.
        new Handler().post(new SMSInviteActivityScrollResizer(this,
                (RelativeLayout.LayoutParams) contactScroll.getLayoutParams(), contactScroll));

        loadTemplate();
    }

    private void addContact(String mobile) {
        contactIds.add(mobile);
        // The number serves both as the bubble's id and as its label.
        ContactBubbleView bubble = new ContactBubbleView(this, mobile, mobile);
        bubble.setOnRemoveListener(new SMSInviteActivityBubbleRemoveListener(this, bubble));
        contactLayout.addView(bubble);
    }

    /** The invitation text: the cached template when less than a day old, else asked of the server. */
    private void loadTemplate() {
        // A time of 0 means no template has been cached yet.
        long time = MyApplication.getInstance().settings.getInviteSmsTime();
        String cached = MyApplication.getInstance().settings.getInviteSmsContent();
        // The cache is used only while younger than 86,400,000 ms. Cached at t, it is still used
        // at t+86,399,999 and fetched again from t+86,400,000.
        if (time > 0 && System.currentTimeMillis() - time < TEMPLATE_MAX_AGE && !StringUtils2.isEmpty(cached)) {
            smsContent = cached;
            smsEdit.setText(smsContent);
        } else {
            // The built-in text shows at once, so the field is never empty while the server's
            // template is awaited.
            smsContent = getString(R.string.group_invite_sms_content);
            smsEdit.setText(smsContent);
            new AccountRequester(this, new SMSInviteActivityResultCallback(this))
                    .submitWithCode(MyApplication.getInstance().settings.getAccount(), TEMPLATE_SMS);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            // With every bubble removed, only a hint is shown and nothing is sent.
            if (contactIds.isEmpty()) {
                toastToMessage(R.string.no_mobile_selected);
                return;
            }
            String body = smsEdit.getText().toString();
            if (StringUtils2.isEmpty(body)) {
                return;
            }
            // A copy is handed over, so removing a bubble after sending starts does not change the
            // list being sent to.
            smsSender.sendSms(new ArrayList<String>(contactIds), body);
        }
    }

    public static BubbleLayout getContactLayout(SMSInviteActivity activity) {
        return activity.contactLayout;
    }

    public static ArrayList<String> getContactIds(SMSInviteActivity activity) {
        return activity.contactIds;
    }

    public static SmsEditText getSmsEdit(SMSInviteActivity activity) {
        return activity.smsEdit;
    }

    public static String getSmsContent(SMSInviteActivity activity) {
        return activity.smsContent;
    }

    public static void setSmsContent(SMSInviteActivity activity, String content) {
        activity.smsContent = content;
    }

    /** The bubbles, wrapped into rows; a row is as high as its first bubble. */
    public static class BubbleLayout extends AutoWrapViewGroup {

        public BubbleLayout(Context context) {
            super(context);
        }

        public BubbleLayout(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        /** The height of one row (0 before the first layout). */
        public int getLineHeight() {
            // Every row is taken to be as high as the first bubble. Before the first layout this
            // returns 0.
            return getChildCount() > 0 ? getChildAt(0).getHeight() : 0;
        }
    }

    /** The message text, which also carries the numbers it goes to. */
    public static class SmsEditText extends EditText {

        private String mOnconId;

        public SmsEditText(Context context) {
            super(context);
        }

        public SmsEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setmOnconId(String onconId) {
            mOnconId = onconId;
        }

        public String getmOnconId() {
            return mOnconId;
        }
    }
}
