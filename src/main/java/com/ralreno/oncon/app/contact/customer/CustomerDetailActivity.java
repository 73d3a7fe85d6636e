/*
 * Shows one customer's details: name, label, avatar, phone list, and a button that reads Chat or
 * Invite depending on the customer's IM registration. onCreate builds the helpers and reads the
 * Customer extra, then refreshView fills the screen. Results from the label loader, the avatar
 * cache and the registration checker become Message codes that CustomerDetailHandler applies to
 * the views. The title's right button opens CustomerEditActivity. A result of 1 from that screen
 * replaces the shown customer and sets a modified flag, which finishWithResult hands back to the
 * caller as result 1.
 */
package com.ralreno.oncon.app.contact.customer;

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
import unnamed.AppConstants;
import unnamed.AvatarCache;
import unnamed.CallHelper;
import unnamed.ChatMessageUtils;
import unnamed.CustomerApi;
import unnamed.Customer;
import unnamed.EmployeeInfoCallback;
import unnamed.EmployeeInfoPresenter;
import unnamed.ImRegisterChecker;
import unnamed.InviteCallback;
import unnamed.LogUtil;
import unnamed.MobileListAdapter;
import unnamed.NetworkChecker;
import unnamed.ContactActionListener;
import unnamed.StringUtils2;

/**
 * Implements the registration and bitmap callbacks so ImRegisterChecker and AvatarCache can report
 * back to this activity; both callbacks only post messages to handler and never touch views
 * directly.
 */
public class CustomerDetailActivity extends BaseActivity implements ImRegisterChecker.RegCallback, AvatarCache.BitmapCallback {

    private HeadImageView headPic;

    private TextView nameText;

    public LinearLayout labelLayout;

    private TextView labelText;

    private TextView chatOrInviteText;

    private ListView mobileList;

    CustomerApi customerApi;

    EmployeeInfoPresenter queryHelper;

    public CallHelper presenter;

    Customer employee;

    NetworkChecker networkChecker;

    /**
     * Customer's number after stripCountryCode. refreshView sets it, and it is the key for the
     * label lookup, avatar, phone list, registration check and the chat, invite and big-avatar
     * intents.
     */
    public String mobile;

    String contactName;

    AlertDialog.Builder dialogBuilder;

    MobileListAdapter contactAdapter;

    String enterCode;

    String deptId, deptName;

    /**
     * Set when the edit screen returns 1; finishWithResult then returns result 1 so the screen
     * that opened this one knows the customer changed.
     */
    boolean modified = false;

    /**
     * Created as the activity is constructed, so it is bound to the main thread's looper; the
     * callbacks post here rather than updating views themselves.
     */
    private CustomerDetailHandler handler = new CustomerDetailHandler(this);

    /**
     * Exposes the private label view to code outside the class.
     */
    public static TextView getLabelText(CustomerDetailActivity activity) {
        return activity.labelText;
    }

    public static CustomerDetailHandler getHandler(CustomerDetailActivity activity) {
        return activity.handler;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Order matters: initData must set employee and the helpers before refreshView reads them,
        // and initViews must find the views that refreshView writes to.
        initContentView(R.layout.app_contact_customer_detail);
        initData();
        initViews();
        refreshView();
        initListeners();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Only result code 1 counts as a saved edit; any other code, including a cancel, leaves
        // the shown data alone. If reading the extra throws, the error is logged and refreshView
        // redraws with the previous employee.
        if (resultCode == 1) {
            modified = true;
            try {
                employee = (Customer) intent.getExtras().getSerializable("employee_key");
            } catch (Exception e) {
                LogUtil.error(AppConstants.TAG, e.getMessage(), e);
            }
            refreshView();
        }

    }

    /**
     * employee is only set when the intent carries extras. Without them refreshView fails on
     * employee.mobile.
     */
    public void initData() {

        this.presenter = new CallHelper(this);
        queryHelper = new EmployeeInfoPresenter(this);
        networkChecker = new NetworkChecker(this);
        customerApi = new CustomerApi(this);

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            employee = (Customer) bundle.getSerializable("employee_key");
            // enter_code and dept_name fall back to values from the user cache, so the edit screen
            // always receives something for each extra.
            enterCode = getIntent().hasExtra("enter_code") ? getIntent().getStringExtra("enter_code") : MyApplication.getInstance().userCache.getEnterCode();
            deptId = getIntent().hasExtra("dept_id") ? getIntent().getStringExtra("dept_id") : MyApplication.getInstance().userCache.getEnterCode();
            deptName = getIntent().hasExtra("dept_name") ? getIntent().getStringExtra("dept_name") : MyApplication.getInstance().userCache.getDeptName();
        }
    }

    public void initViews() {

        headPic = (HeadImageView) findViewById(R.id.detail_headpic);
        nameText = (TextView) findViewById(R.id.detail_name);
        labelText = (TextView) findViewById(R.id.labelDetail);
        chatOrInviteText = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);
        labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
        mobileList = (ListView) findViewById(R.id.friend_detail_LV_mobile);

        // The builder is prepared once here; handler case 4 later adds the menu items and shows
        // it.
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setTitle(R.string.sip_status_invalid);
        dialogBuilder.setCancelable(true);
    }

    public void refreshView() {
        mobile = employee.mobile;
        mobile = ChatMessageUtils.stripCountryCode(mobile);
        contactName = employee.name;
        nameText.setText(contactName);
        // privType "M" only changes the title's right image; the right button opens the edit
        // screen whatever the type.
        if ("M".equalsIgnoreCase(employee.privType)) {
            TitleView titleView = (TitleView) findViewById(R.id.title);
            titleView.setRightImg(R.drawable.groupchat);
        }
        // 获取对方标签
        if (networkChecker.isAvailable()) {
            // Online, the label arrives later through EmployeeInfoCallback. Offline, the else
            // branch uses the cached label, and an empty one hides the label row with INVISIBLE,
            // which keeps the row's space in the layout.
            queryHelper.loadLabel(mobile, new EmployeeInfoCallback(this));
        } else {
            String label = MyApplication.getInstance().userCache.getLabelText(mobile);
            if ("".equals(label)) {
                labelLayout.setVisibility(View.INVISIBLE);
            } else {
                labelText.setText(label);
                labelLayout.setVisibility(View.VISIBLE);
            }
        }
        // 获取对方头像
        if (!StringUtils2.isEmpty(mobile)) {
            // Avatar and phone list are set up only for a non-empty number. The adapter gets a
            // one-element list holding that number, and loadBitmap reports back through
            // onBitmapLoaded.
            List<String> items = new ArrayList<String>();
            items.add(mobile);
            headPic.setMobile(mobile);
            AvatarCache.getInstance().loadBitmap(mobile, true, this);
            contactAdapter = new MobileListAdapter(this, items, contactName);
            mobileList.setAdapter(contactAdapter);
        }
        // A new checker is made on each refresh with the current account id. Setting this activity
        // as its callback lets onRegResult update the button as well as the status returned
        // directly below.
        ImRegisterChecker checker = new ImRegisterChecker(this, AccountManager.getInstance().getAccountId());
        checker.setCallback(this);
        String status = null;
        // Normalizes the number before the registration lookup. "+8613800000000" becomes
        // "13800000000". A "0086" prefix is stripped the same way.
        if (mobile.startsWith("+86")) {
            status = checker.getRegStatus(mobile.substring("+86".length(), mobile.length()));

        } else if (mobile.startsWith("0086")) {
            status = checker.getRegStatus(mobile.substring("0086".length(), mobile.length()));

        } else if ("0086".equals(AccountManager.getInstance().getCountryCode())) {
            // When the account's own country code is "0086", a number without a prefix is looked
            // up as it stands.
            status = checker.getRegStatus(mobile);

        } else if (!mobile.startsWith("00")) {
            // Otherwise a number not starting with "00" gets the account's country code prepended:
            // with code "0044", "7700900000" is looked up as "00447700900000".
            status = checker.getRegStatus(AccountManager.getInstance().getCountryCode() + mobile);
        } else {
            // A number that already starts with "00" is taken to carry its own country code and is
            // used unchanged.
            status = checker.getRegStatus(mobile);
        }
        // The status maps to handler codes: registered gives 1 (Chat), unregistered gives 2, and
        // anything else, including null, gives 3. Codes 2 and 3 both show Invite.
        if (ImRegisterChecker.VALUE_REGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);

        } else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);

        } else {
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    public void initListeners() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        // Back goes through finishWithResult so the modified flag reaches the caller, and
        // returning true stops the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult();
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.common_title_TV_left) {
            finishWithResult();
        } else if (id == R.id.common_title_TV_right) {
            // Started for a result so that onActivityResult can pick up the edited customer when
            // the edit screen returns 1.
            Intent intent = new Intent(this, CustomerEditActivity.class);
            intent.putExtra("employee_key", employee);
            intent.putExtra("enter_code", enterCode);
            intent.putExtra("dept_id", deptId);
            intent.putExtra("dept_name", deptName);
            startActivityForResult(intent, 100);
        } else if (id == R.id.friend_detail_TV_ChatOrInvite) {
            // The action is chosen by the button's current text, which handler cases 1 to 3 set.
            // Chat opens the message list for this number and name.
            if (((TextView) view).getText().equals(getString(R.string.chat))) {
                Intent intent = new Intent(this, IMMessageListActivity.class);
                intent.putExtra("data", mobile);
                intent.putExtra("key_contactinfo_name", contactName);
                startActivity(intent);
            } else if (((TextView) view).getText().equals(getString(R.string.invite))) {
                // Invite sends a request for the current user and this number, with "1" as the
                // third argument; InviteCallback receives the outcome.
                new AccountRequester(this, new InviteCallback(this)).queryRecords(AccountManager.getInstance().getUserId(), mobile, "1");
            }
        } else if (id == R.id.detail_headpic) {
            Intent intent = new Intent(this, HeadBigActivity.class);
            intent.putExtra("data", mobile);
            startActivity(intent);
            // A custom slide animation replaces the default transition into the big avatar view.
            overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
        }
    }

    @Override
    public void onBitmapLoaded(String imid, Bitmap bitmap) {
        Message msg = new Message();
        msg.what = 0;
        handler.sendMessage(msg);
    }

    @Override
    public void onRegResult(String mobile, String status) {
        // Same status-to-code mapping as in refreshView, applied to results that arrive through
        // the callback.
        if (ImRegisterChecker.VALUE_REGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 1;
            handler.sendMessage(msg);
        } else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(status)) {
            Message msg = new Message();
            msg.what = 2;
            handler.sendMessage(msg);
        } else {
            Message msg = new Message();
            msg.what = 3;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onBatchResult(List<String[]> result) {
    }

    /**
     * Result 1 is set only after an edit; otherwise the activity finishes without setting a
     * result.
     */
    private void finishWithResult() {
        if (modified) {
            setResult(1);
        }
        finish();
    }

    /**
     * Static class that holds the activity through a WeakReference, so queued messages do not keep
     * a finished activity reachable.
     */
    public static class CustomerDetailHandler extends Handler {
        WeakReference<CustomerDetailActivity> activityRef;

        CustomerDetailHandler(CustomerDetailActivity ref) {
            activityRef = new WeakReference<CustomerDetailActivity>(ref);
        }

        @Override
        public void handleMessage(Message msg) {
            CustomerDetailActivity activity = activityRef.get();
            switch (msg.what) {
                // Codes: 0 refreshes the avatar, 1 shows Chat, 2 and 3 show Invite, and 4 shows
                // the not-online menu. Each of codes 1 to 3 also makes the button clickable.
                case 0:
                    activity.headPic.setMobile(activity.mobile);
                    break;
                case 1:
                    activity.chatOrInviteText.setText(R.string.chat);
                    activity.chatOrInviteText.setBackgroundResource(R.drawable.btn_chat_or_invite);
                    activity.chatOrInviteText.setClickable(true);
                    break;
                case 2:
                    activity.chatOrInviteText.setText(R.string.invite);
                    activity.chatOrInviteText.setBackgroundResource(R.drawable.btn_chat_or_invite);
                    activity.chatOrInviteText.setClickable(true);
                    break;
                case 3:
                    activity.chatOrInviteText.setText(R.string.invite);
                    activity.chatOrInviteText.setBackgroundResource(R.drawable.btn_chat_or_invite);
                    activity.chatOrInviteText.setClickable(true);
                    break;
                case 4:
                    // Code 4 expects msg.obj to be a "|"-separated string. Its pieces go to
                    // ContactActionListener along with this handler and the activity, and the
                    // builder from initViews gets the menu items before it is shown.
                    String dialogArguments = (String) msg.obj;
                    String[] arr = dialogArguments.split("\\|");
                    activity.dialogBuilder.setItems(R.array.sip_not_online_menu, new ContactActionListener(this, arr, activity));
                    activity.dialogBuilder.show();
                    break;
                default:
                    break;
            }
        }
    }
}
