/*
 * Lets the user choose which items of the 201 group to turn on, keeping "1"/"0" flags in the
 * checkStates map in step with five check images, and posts those flags to the server when the
 * right title button is pressed. Every toggle writes both a map entry and an image, so onCreate
 * binds the views before any click can arrive. The request goes out through AccountRequester with
 * a BusiOpenCallback. MessageHandler, which other code reaches through getHandler, turns an
 * ApiResult in a what == 1 message into a toast. On status "0" it also records the opened state
 * and opens the enterprise tree editor.
 */
package com.ralreno.oncon.activity.enterprise;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import unnamed.AccountManager;
import unnamed.AccountRequester;
import unnamed.ApiResult;
import unnamed.BusiOpenCallback;
import unnamed.Enterprise;

public class EnterpriseBusiOpenActivity extends BaseActivity {

    /**
     * busi201Image is the group checkbox, and the four below it are its items; each image must
     * match its key in checkStates.
     */
    ImageView busi201Image;
    ImageView busi201001Image;
    ImageView busi201002Image;
    ImageView busi201003Image;
    ImageView busi201004Image;

    /**
     * Keys are item codes, and values are "1" for checked and "0" for unchecked. Only the 201 keys
     * change in this class, so the 101 and 102 keys keep the "1" set by initCheckStates.
     */
    Map<String, String> checkStates = new HashMap<String, String>();

    /**
     * This static accessor gives code outside the class access to the private handler, so results
     * can be handed to this screen as messages.
     */
    public static MessageHandler getHandler(
            EnterpriseBusiOpenActivity activity) {
        return activity.handler;
    }

    /**
     * The handler is built during field initialisation and holds this activity only weakly.
     */
    private MessageHandler handler = new MessageHandler(this);

    /**
     * A static nested class with a WeakReference does not keep the activity alive while messages
     * wait in the queue.
     */
    public static class MessageHandler extends Handler {
        WeakReference<EnterpriseBusiOpenActivity> activityRef;

        MessageHandler(EnterpriseBusiOpenActivity activity) {
            activityRef = new WeakReference<EnterpriseBusiOpenActivity>(activity);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            // If the activity has already been collected, the message is dropped without a toast.
            final EnterpriseBusiOpenActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
            // Only what == 1 is handled, and any other message is ignored.
            case 1:
                ApiResult result = (ApiResult) msg.obj;
                // Statuses "2" and "3" have their own failure texts, and any other value,
                // including a null status, gets the general failure text.
                if ("0".equals(result.getStatus())) {
                    // 0表示成功
                    MyApplication.getInstance().preferences.setBusiOpened(true);
                    activity.toastToMessage(R.string.busi_open_success);
                    // The tree editor receives hasStepGuide=true and an Enterprise built from the
                    // name and code stored in preferences, not from this screen.
                    Intent intent = new Intent(activity, EnterpriseEditTreeActivity.class);
                    intent.putExtra("hasStepGuide", true);
                    Enterprise enterprise = new Enterprise();
                    enterprise.name = MyApplication.getInstance().preferences.getEnterName();
                    enterprise.code = MyApplication.getInstance().preferences.getEnterCode();
                    intent.putExtra("enter_info", enterprise);
                    activity.startActivity(intent);
                } else if ("2".equals(result.getStatus())) {
                    activity.toastToMessage(R.string.busi_open_fail2);
                }else if ("3".equals(result.getStatus())) {
                    activity.toastToMessage(R.string.busi_open_fail3);
                }else {
                    activity.toastToMessage(R.string.busi_open_fail);
                }
                break;
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This keeps the soft keyboard from opening when the screen appears.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // initLayout must run before initViews, because findViewById only finds views after
        // setContentView.
        initData();

        initLayout();

        initViews();

        initCheckStates();

        initListeners();
    }

    public void initLayout() {
        setContentView(R.layout.enter_busi_open);
    }

    public void initData() {

    }

    public void initViews() {
        busi201Image = (ImageView) this.findViewById(R.id.busi_201);
        busi201001Image = (ImageView) this.findViewById(R.id.busi_201001);
        busi201002Image = (ImageView) this.findViewById(R.id.busi_201002);
        busi201003Image = (ImageView) this.findViewById(R.id.busi_201003);
        busi201004Image = (ImageView) this.findViewById(R.id.busi_201004);
    }

    public void initListeners() {

    }

    /**
     * All 13 keys start as "1", so a user who changes nothing submits every item as checked.
     */
    public void initCheckStates() {
        checkStates.put("101", "1");
        checkStates.put("101001", "1");
        checkStates.put("101002", "1");
        checkStates.put("102", "1");
        checkStates.put("102001", "1");
        checkStates.put("102002", "1");
        checkStates.put("102003", "1");
        checkStates.put("102004", "1");
        checkStates.put("201", "1");
        checkStates.put("201001", "1");
        checkStates.put("201002", "1");
        checkStates.put("201003", "1");
        checkStates.put("201004", "1");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id_v = v.getId();
        if (id_v == R.id.common_title_TV_left) {
            this.finish();
        } else if (id_v == R.id.common_title_TV_right) {
            // The submitted map is a copy with the three group keys removed, so only item flags
            // are sent. For example, after unchecking 201002 alone, 10 entries go out: 201002=0
            // and the other nine set to 1.
            Map<String, String> params = new HashMap<String, String>();
            params.putAll(checkStates);
            params.remove("101");
            params.remove("102");
            params.remove("201");
            // The request is posted with the current account, and the reply is handled by the
            // BusiOpenCallback built with this activity.
            new AccountRequester(this, new BusiOpenCallback(this)).postParams(
                    AccountManager.getInstance().getAccount(), params);

        } else if (id_v == R.id.busi_201) {
            // Toggling the group sets all four items to the group's new state. For example, if 201
            // is "1", then 201 and 201001 to 201004 all become "0".
            if ("1".equals(checkStates.get("201"))) {
                checkStates.put("201", "0");
                busi201Image.setImageResource(R.drawable.btn_check_off_normal);
                checkStates.put("201001", "0");
                busi201001Image
                        .setImageResource(R.drawable.btn_check_off_normal);
                checkStates.put("201002", "0");
                busi201002Image
                        .setImageResource(R.drawable.btn_check_off_normal);
                checkStates.put("201003", "0");
                busi201003Image
                        .setImageResource(R.drawable.btn_check_off_normal);
                checkStates.put("201004", "0");
                busi201004Image
                        .setImageResource(R.drawable.btn_check_off_normal);
            } else {
                checkStates.put("201", "1");
                busi201Image.setImageResource(R.drawable.btn_check_on_normal);
                checkStates.put("201001", "1");
                busi201001Image.setImageResource(R.drawable.btn_check_on_normal);
                checkStates.put("201002", "1");
                busi201002Image.setImageResource(R.drawable.btn_check_on_normal);
                checkStates.put("201003", "1");
                busi201003Image.setImageResource(R.drawable.btn_check_on_normal);
                checkStates.put("201004", "1");
                busi201004Image.setImageResource(R.drawable.btn_check_on_normal);
            }
        } else if (id_v == R.id.busi_201001) {
            // An item toggle flips only that item; syncAllCheck then works out the group state
            // again.
            if ("1".equals(checkStates.get("201001"))) {
                checkStates.put("201001", "0");
                busi201001Image
                        .setImageResource(R.drawable.btn_check_off_normal);
            } else {
                checkStates.put("201001", "1");
                busi201001Image.setImageResource(R.drawable.btn_check_on_normal);
            }
            syncAllCheck();
        } else if (id_v == R.id.busi_201002) {
            if ("1".equals(checkStates.get("201002"))) {
                checkStates.put("201002", "0");
                busi201002Image
                        .setImageResource(R.drawable.btn_check_off_normal);
            } else {
                checkStates.put("201002", "1");
                busi201002Image.setImageResource(R.drawable.btn_check_on_normal);
            }
            syncAllCheck();
        } else if (id_v == R.id.busi_201003) {
            if ("1".equals(checkStates.get("201003"))) {
                checkStates.put("201003", "0");
                busi201003Image
                        .setImageResource(R.drawable.btn_check_off_normal);
            } else {
                checkStates.put("201003", "1");
                busi201003Image.setImageResource(R.drawable.btn_check_on_normal);
            }
            syncAllCheck();
        } else if (id_v == R.id.busi_201004) {
            if ("1".equals(checkStates.get("201004"))) {
                checkStates.put("201004", "0");
                busi201004Image
                        .setImageResource(R.drawable.btn_check_off_normal);
            } else {
                checkStates.put("201004", "1");
                busi201004Image.setImageResource(R.drawable.btn_check_on_normal);
            }
            syncAllCheck();
        }

    }

    /**
     * The group is off only when all four items are "0", and any checked item turns it back on.
     * For example, with all four off, checking 201003 sets 201 to "1".
     */
    private void syncAllCheck() {
        if ("0".equals(checkStates.get("201001"))
                && "0".equals(checkStates.get("201002"))
                && "0".equals(checkStates.get("201003"))
                && "0".equals(checkStates.get("201004"))) {
            checkStates.put("201", "0");
            busi201Image.setImageResource(R.drawable.btn_check_off_normal);
        } else {
            checkStates.put("201", "1");
            busi201Image.setImageResource(R.drawable.btn_check_on_normal);
        }
    }
}
