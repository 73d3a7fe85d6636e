/*
 * Shows one company-directory employee passed in the intent: name, department label, avatar,
 * mobile number, and a button that either opens a chat or sends an invitation. loadEmployee strips
 * the country code from the mobile and fetches the label online or from the local department
 * store. It then starts an avatar load and asks ImRegisterChecker whether the number is
 * registered, acting on the status returned at once and again on any later onRegResult callback.
 * Every view change driven by these results goes through StatusHandler as a numbered message. Both
 * Back and the title back button return to EnterpriseEditTreeActivity with the current enterprise.
 */
package com.ralreno.oncon.activity.enterprise;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.HeadBigActivity;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.AvatarCache;
import unnamed.CallHelper;
import unnamed.ChatMessageUtils;
import unnamed.ContactActionListener;
import unnamed.ContactItem;
import unnamed.EditEmployeeClickListener;
import unnamed.EmployeeDetailListener;
import unnamed.EmployeeInfoPresenter;
import unnamed.ImRegisterChecker;
import unnamed.InviteResultListener;
import unnamed.LogUtil;
import unnamed.MobileListAdapter;
import unnamed.NetworkChecker;
import unnamed.StringUtils2;

/**
 * 显示公司通讯录成员详细信息界面
 */
public class EmployeeDetailActivity extends BaseActivity implements ImRegisterChecker.RegCallback, AvatarCache.BitmapCallback {
    private HeadImageView headImage;

    private TextView nameText;

    private TextView labelText;

    private TextView chatOrInviteButton;

    private ListView mobileList;

    public ContactItem employee;

    public CallHelper statusHelper;

    MobileListAdapter mobileAdapter;

    EmployeeInfoPresenter headLoader;

    TitleView titleView;

    public LinearLayout labelLayout;

    public String mobile;

    String contactName;

    NetworkChecker networkChecker;

    /**
     * Built once in initViews and reused each time StatusHandler shows the SIP menu for message 4.
     */
    AlertDialog.Builder sipDialog;

    /**
     * Created during field initialization on the thread constructing the activity, so messages
     * sent from any thread are handled on that thread.
     */
    private StatusHandler handler = new StatusHandler(this);

    public static TextView getLabelText(EmployeeDetailActivity activity) {
        return activity.labelText;
    }

    public static StatusHandler getHandler(EmployeeDetailActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        statusHelper = new CallHelper(this);

        // Order matters: the layout must be set before initViews looks up its views, and
        // loadEmployee writes into those views.
        initServices();
        initLayout();
        initViews();
        loadEmployee();
        initTitleListener();
    }

    public void initServices() {
        headLoader = new EmployeeInfoPresenter(this);
        networkChecker = new NetworkChecker(this);
    }

    public void initLayout() {
        setContentView(R.layout.employee_detail);
    }

    public void initViews() {
        headImage = (HeadImageView) findViewById(R.id.detail_headpic);
        nameText = (TextView) findViewById(R.id.detail_name);
        labelText = (TextView) findViewById(R.id.labelDetail);
        chatOrInviteButton = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        titleView = (TitleView) findViewById(R.id.edtail_title);
        mobileList = (ListView) findViewById(R.id.friend_detail_LV_mobile);

        sipDialog = new AlertDialog.Builder(this);
        sipDialog.setTitle(R.string.sip_status_invalid);
        sipDialog.setCancelable(true);
    }

    public void loadEmployee() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Requires an "employee_key" extra; without extras, employee stays null and its mobile
            // cannot be read below.
            employee = (ContactItem) extras.getSerializable("employee_key");
            LogUtil.debug("steven", "emp is : " + employee);
        }

        // 请求显示详细信息

        mobile = employee.mobile;
        // The stripped number is the one used for the label lookup, avatar, mobile list, chat and
        // invite.
        mobile = ChatMessageUtils.stripCountryCode(mobile);

        contactName = employee.name;
        nameText.setText(contactName);

        // Online, the label arrives later through EmployeeDetailListener; offline, it is read at
        // once from the local department store.
        if (networkChecker.isAvailable()) {
            headLoader.loadLabel(mobile, new EmployeeDetailListener(this));
        } else {
            String dept = MyApplication.getInstance().deptDao.findLabel(mobile);
            if ("".equals(dept)) {
                // INVISIBLE rather than GONE, so the label row keeps its space when no department
                // is found.
                labelLayout.setVisibility(View.INVISIBLE);
            } else {
                labelText.setText(dept);
                labelLayout.setVisibility(View.VISIBLE);
            }
        }

        // With an empty mobile, no avatar is requested and the mobile list gets no adapter.
        if (!StringUtils2.isEmpty(mobile)) {
            final List<String> mobiles = new ArrayList<String>();
            mobiles.add(mobile);
            headImage.setMobile(mobile);
            // Completion is reported through onBitmapLoaded, which posts message 0 to set the head
            // image's mobile again.
            AvatarCache.getInstance().loadBitmap(mobile, true, this);

            mobileAdapter = new MobileListAdapter(this, mobiles, contactName);

            mobileList.setAdapter(mobileAdapter);
        }

        ImRegisterChecker checker = new ImRegisterChecker(this, AccountManager.getInstance().getAccountId());
        // Statuses that are not known yet are delivered later to onRegResult.
        checker.setCallback(this);

        // Chooses the number form to look up. A "+86" or "0086" prefix is cut off. If the
        // account's own country code is "0086", the number is used as is. A number not starting
        // with "00" gets the account's country code prepended. Any other number already starting
        // with "00" is passed unchanged.
        String isReg;
        if (mobile.startsWith("+86")) {
            isReg = checker.getRegStatus(mobile.substring("+86".length(), mobile.length()));
        } else if (mobile.startsWith("0086")) {
            isReg = checker.getRegStatus(mobile.substring("0086".length(), mobile.length()));
        } else if ("0086".equals(AccountManager.getInstance().getCountryCode())) {
            isReg = checker.getRegStatus(mobile);
        } else if (!mobile.startsWith("00")) {
            isReg = checker.getRegStatus(AccountManager.getInstance().getCountryCode() + mobile);
        } else {
            isReg = checker.getRegStatus(mobile);
        }

        // Registered maps to message 1 (Chat) and unregistered to 2 (Invite). Any other value,
        // such as an unknown status, maps to 3, which also shows Invite.
        if (ImRegisterChecker.VALUE_REGISTERED.equals(isReg)) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(isReg)) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            // 状态未知
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    public void initTitleListener() {
        titleView.setRightImageOnClickListener(new EditEmployeeClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent i;
        switch (v.getId()) {
            // 标题栏返回事件
            case R.id.common_title_TV_left:
                i = new Intent(this, EnterpriseEditTreeActivity.class);
                // Passes the static currentEnterprise back under "enter_info", the same as the
                // KEYCODE_BACK path in onKeyDown.
                i.putExtra("enter_info", EnterpriseEditTreeActivity.currentEnterprise);
                startActivity(i);
                finish();
                break;

            case R.id.friend_detail_TV_ChatOrInvite:
                // The action depends on the button's current text, which StatusHandler set from
                // the registration result; any other text does nothing.
                if (((TextView) v).getText().equals(getString(R.string.chat))) {

                    Intent intent = new Intent(this, IMMessageListActivity.class);
                    intent.putExtra("data", mobile);
                    intent.putExtra("key_contactinfo_name", contactName);
                    startActivity(intent);
                } else if (((TextView) v).getText().equals(getString(R.string.invite))) {
                    // 邀请用户
                    new AccountRequester(this, new InviteResultListener(this)).queryRecords(AccountManager.getInstance().getUserId(), mobile, "1");
                }
                break;
            case R.id.detail_headpic:
                i = new Intent(this, HeadBigActivity.class);
                i.putExtra("data", mobile);
                startActivity(i);
                // Replaces the default transition to the enlarged avatar with slide animations.
                overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
                break;
        }
    }

    @Override
    public void onBitmapLoaded(String key, Bitmap bitmap) {
        // Only signals the handler; the key and bitmap are not used here, and case 0 resets the
        // head image from the mobile.
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onBatchResult(List<String[]> userStatusList) {
        // Not use
    }

    @Override
    public void onRegResult(String mobile, String isReg) {

        // Uses the same status-to-message mapping as loadEmployee, for statuses that arrive after
        // the first check.
        if (ImRegisterChecker.VALUE_REGISTERED.equals(isReg)) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(isReg)) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            // 状态未知
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    /**
     * Static and holding only a WeakReference, so queued messages do not keep a finished activity
     * from being garbage-collected.
     */
    public static class StatusHandler extends Handler {

        WeakReference<EmployeeDetailActivity> activityRef;

        StatusHandler(EmployeeDetailActivity activity) {
            activityRef = new WeakReference<EmployeeDetailActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            EmployeeDetailActivity activity = activityRef.get();
            switch (msg.what) {
                case 0:
                    activity.headImage.setMobile(activity.mobile);
                    break;
                case 1:
                    activity.chatOrInviteButton.setText(R.string.chat);
                    activity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
                    activity.chatOrInviteButton.setClickable(true);
                    break;
                case 2:
                    activity.chatOrInviteButton.setText(R.string.invite);
                    activity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
                    activity.chatOrInviteButton.setClickable(true);
                    break;
                case 3:
                    activity.chatOrInviteButton.setText(R.string.invite);
                    activity.chatOrInviteButton.setBackgroundResource(R.drawable.btn_chat_or_invite);
                    activity.chatOrInviteButton.setClickable(true);
                    break;

                case 4:
                    // Message 4 carries a '|'-separated string in obj; its parts are passed to
                    // ContactActionListener to handle the SIP menu items.
                    String obj[] = ((String) msg.obj).split("\\|");
                    activity.sipDialog.setItems(R.array.sip_not_online_menu, new ContactActionListener(this, obj, activity));
                    activity.sipDialog.show();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent i = new Intent(this, EnterpriseEditTreeActivity.class);
            i.putExtra("enter_info", EnterpriseEditTreeActivity.currentEnterprise);
            startActivity(i);
            finish();
        }
        // Back is still passed to the superclass after the tree screen has been started and this
        // activity finished.
        return super.onKeyDown(keyCode, event);
    }

}
