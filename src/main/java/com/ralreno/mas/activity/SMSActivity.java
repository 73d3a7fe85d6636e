package com.ralreno.mas.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.oncon.widget.TitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Pattern;

import unnamed.AccountManager;
import unnamed.BaseAppHelper;
import unnamed.ComposeEditorActionListener;
import unnamed.ComposeFocusListener;
import unnamed.ComposeTextWatcher;
import unnamed.MemberDao;
import unnamed.SmsSendCancelListener;
import unnamed.EmptyTextViewListener;
import unnamed.Member;
import unnamed.RecipientRemoveListener;
import unnamed.RecipientSummaryFocusListener;
import unnamed.ScrollToEndTask;
import unnamed.SelectionManager;
import unnamed.SendResultListener;
import unnamed.SmsSendDialog;
import unnamed.SmsSendListener;
import unnamed.StringUtils2;

/**
 * 短信编辑：收件人（手动输入的号码或从通讯录选中的人，排在“收件人”标签与号码输入框之间）、
 * 短信模板、发送确认后经 SmsSendDialog 发出
 */
public class SMSActivity extends BaseActivity {

    private TitleView titleView;
    private String titleText = "";
    private ScrollView acceptorScroll;
    /** 子视图：0 为标签，最后一个为号码输入框，其间为收件人 */
    private AutoWrapViewGroup recipientLayout;
    private EditText recipientInput;
    private TextView recipientSummary;
    private LinearLayout contentLayout;
    private EditText contentEdit;
    /** 最近一次手动输入的号码 */
    private String inputValue;
    private BaseAppHelper sendDialog;
    private AccountManager accountManager;
    private MemberDao contactSearcher;
    private Handler scrollHandler = new Handler();
    private Runnable scrollRunnable = new ScrollToEndTask(this);
    private Handler messageHandler = new MessageHandler();

    public static EditText getRecipientInput(SMSActivity activity) {
        return activity.recipientInput;
    }

    public static String setInputValue(SMSActivity activity, String value) {
        activity.inputValue = value;
        return value;
    }

    public static String getInputValue(SMSActivity activity) {
        return activity.inputValue;
    }

    /** 手动加入一个号码：收件人区滚动到末尾，使新加的号码可见 */
    public static void addRecipient(SMSActivity activity, String number) {
        activity.scrollHandler.post(activity.scrollRunnable);
    }

    public static AutoWrapViewGroup getRecipientLayout(SMSActivity activity) {
        return activity.recipientLayout;
    }

    public static AutoWrapViewGroup getMemberLayout(SMSActivity activity) {
        return activity.recipientLayout;
    }

    public static String setTitleText(SMSActivity activity, String text) {
        activity.titleText = text;
        return text;
    }

    public static String getTitleText(SMSActivity activity) {
        return activity.titleText;
    }

    public static TitleView getTitleBar(SMSActivity activity) {
        return activity.titleView;
    }

    public static Handler getMessageHandler(SMSActivity activity) {
        return activity.messageHandler;
    }

    public static TextView getRecipientSummary(SMSActivity activity) {
        return activity.recipientSummary;
    }

    public static Handler getScrollHandler(SMSActivity activity) {
        return activity.scrollHandler;
    }

    public static Runnable getScrollRunnable(SMSActivity activity) {
        return activity.scrollRunnable;
    }

    public static ScrollView getScrollView(SMSActivity activity) {
        return activity.acceptorScroll;
    }

    public static EditText getContentEdit(SMSActivity activity) {
        return activity.contentEdit;
    }

    public static LinearLayout getContentLayout(SMSActivity activity) {
        return activity.contentLayout;
    }

    public static BaseAppHelper getSendDialog(SMSActivity activity) {
        return activity.sendDialog;
    }

    public static AccountManager getSendExtras(SMSActivity activity) {
        return activity.accountManager;
    }

    public static AccountManager setAccountManager(SMSActivity activity, AccountManager accountManager) {
        activity.accountManager = accountManager;
        return accountManager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mas_sms_editor);

        titleView = (TitleView) findViewById(R.id.mas_sms_editor_title);
        acceptorScroll = (ScrollView) findViewById(R.id.mas_sms_acceptor);
        recipientLayout = (AutoWrapViewGroup) findViewById(R.id.mas_sms_recipient_layout);
        recipientInput = (EditText) findViewById(R.id.mas_sms_recipient_input);
        recipientSummary = (TextView) findViewById(R.id.mas_sms_recipient_summary);
        contentLayout = (LinearLayout) findViewById(R.id.mas_sms_content_layout);
        contentEdit = (EditText) findViewById(R.id.mas_sms_content_editor);
        titleView.setTitle(getString(R.string.mas_sms_editor_title));

        sendDialog = new SmsSendDialog(this);
        ((SmsSendDialog) sendDialog).setCallback(new SendResultListener(this));
        contactSearcher = new MemberDao(AccountManager.getInstance().getDatabase());

        recipientInput.setOnEditorActionListener(new ComposeEditorActionListener(this));
        recipientSummary.setOnFocusChangeListener(new ComposeFocusListener(this));
        contentEdit.setOnFocusChangeListener(new RecipientSummaryFocusListener(this));
        contentEdit.addTextChangedListener(new ComposeTextWatcher(this));
        titleView.setLeftImageOnClickListener(this);
        titleView.setRightImageOnClickListener(this);
        findViewById(R.id.mas_add_templet_button).setOnClickListener(this);
        findViewById(R.id.mas_sms_send_button).setOnClickListener(this);

        addSelectedRecipients();
    }

    /** 从通讯录选人（launch 3）回来：选中的人加入收件人 */
    private void addSelectedRecipients() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.getInt("launch") == 3) {
            HashMap<String, String> selected = SelectionManager.getInstance().getSelectedNames();
            for (String mobileNo : selected.keySet()) {
                CancleableTextView view = new CancleableTextView(this);
                view.setValue(selected.get(mobileNo));
                view.setTag(mobileNo);
                view.setOnDispearListener(new RecipientRemoveListener(this, view));
                view.setAfterTVClickListener(new EmptyTextViewListener(this));
                recipientLayout.addView(view, recipientLayout.getChildCount() - 1);
            }
            if (recipientLayout.getChildCount() > 2) {
                titleText = getString(R.string.mas_message_selected) + (recipientLayout.getChildCount() - 2)
                        + getString(R.string.mas_message_wei);
                titleView.setTitle(titleText);
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {
            Intent intent = new Intent(this, ContactMsgCenterActivity.class);
            intent.putExtra("launch", 3);
            startActivity(intent);
        } else if (id == R.id.mas_add_templet_button) {
            startActivityForResult(new Intent(this, MasAddTextModelActivity.class), 1);
        } else if (id == R.id.mas_sms_send_button) {
            if (recipientLayout.getChildCount() - 2 < 1 || StringUtils2.isBlank(contentEdit.getText().toString())) {
                toastToMessage(getString(R.string.mas_acceptor_content_cant_null));
            } else {
                new AlertDialog.Builder(this).setTitle(titleText)
                        .setMessage(getString(R.string.mas_message_validate_send))
                        .setPositiveButton(getString(R.string.mas_message_ok), new SmsSendListener(this))
                        .setNegativeButton(getString(R.string.mas_message_cancel), new SmsSendCancelListener(this))
                        .create().show();
            }
        }
    }

    /** 短信模板选好后带回 model */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == RESULT_OK && data != null
                && !StringUtils2.isEmpty(data.getStringExtra("model"))) {
            contentEdit.setText(data.getStringExtra("model"));
        }
    }

    class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 90001) {
                // 新加的号码在输入框之前（obj 为加入后的子视图数）：通讯录里有此号码时显示姓名
                if (Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(inputValue).matches()) {
                    ArrayList<Member> members = contactSearcher.findByMobile(inputValue);
                    if (members != null && !StringUtils2.isEmpty(members.get(0).name)) {
                        ((CancleableTextView) recipientLayout.getChildAt((Integer) msg.obj - 2))
                                .setValue(members.get(0).name);
                    }
                } else {
                    toastToMessage(getString(R.string.phonenum_format_error));
                }
            }
        }
    }
}
