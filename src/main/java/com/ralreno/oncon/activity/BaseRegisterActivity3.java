/*
 * Runs a later registration step where the user sets an avatar and nickname and then logs in
 * again. initViews prepares the title, inputs, image picker and two dialogs. bindListeners
 * attaches the presenter callback and the nickname watcher. submitChanges logs the stored account
 * back in. Login results go through onLogined to a weakly held handler that opens
 * RegisterActivity4 or shows a failure toast, and picked images come back through onActivityResult
 * into headImage. Call initPresenter before bindListeners, and loadAccountName before
 * submitChanges, or the login goes out with a null account.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.AdditionalInfoCancelListener;
import unnamed.AdditionalInfoDismissListener;
import unnamed.AdditionalInfoNoticeDismissListener;
import unnamed.AppConstants;
import unnamed.AvatarChangeListener;
import unnamed.BaseAppHelper;
import unnamed.CameraHelper;
import unnamed.ContactManager;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.ImagePathResolver;
import unnamed.RegisterTextWatcher;
import unnamed.StringUtils2;

public class BaseRegisterActivity3 extends BaseActivity implements ContactManager.SyncListener {

    public BaseAppHelper presenter;

    public TitleView titleView;

    public ImageView headImage;
    public EditText nicknameInput;
    protected EditText passwordField;
    protected AlertDialog modifyFailDialog;
    protected AlertDialog lastRegCancelDialog;
    public Bitmap headBitmap;
    public String account;
    protected Bitmap tempBitmap;

    public boolean nicknameEnabled = true, passwordEnabled = true;

    /**
     * Shows the avatar source choice and reports picked images to AvatarChangeListener.
     */
    protected CameraHelper headPicker;

    /**
     * Created at construction; it holds the activity weakly so a pending login result does not
     * keep it alive.
     */
    public Register3Handler handler = new Register3Handler(this);

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    public void initPresenter() {
        presenter = new ContactManager(this);
    }

    public void initViews() {
        titleView = (TitleView) findViewById(R.id.title);
        // initViews must run before this, since getRightView is called on the view found here.
        titleView.getRightView().setTextColor(Color.WHITE);

        nicknameInput = (EditText) findViewById(R.id.nickname_ET);
        passwordField = (EditText) findViewById(R.id.password_ET);
        headImage = (ImageView) findViewById(R.id.head_IV);

        modifyFailDialog = new AlertDialog.Builder(this).setMessage(R.string.modify_nickname_fail_memo)
                .setPositiveButton(R.string.confirm, new AdditionalInfoDismissListener(this)).create();
        headPicker = new CameraHelper(this);
        headPicker.setListener(new AvatarChangeListener(this));
        lastRegCancelDialog = new AlertDialog.Builder(this).setMessage(R.string.last_reg_cancel_memo)
                .setPositiveButton(R.string.confirm, new AdditionalInfoCancelListener(this))
                .setNegativeButton(R.string.cancel, new AdditionalInfoNoticeDismissListener(this))
                .create();
    }

    public void bindListeners() {
        ((ContactManager) presenter).setListener(this);

        nicknameInput.addTextChangedListener(new RegisterTextWatcher(this));
    }

    protected void submitChanges() {
        // The password is read before reset because reset clears the singleton. The other fields
        // are rebuilt from account, and both extra parameters are set to null.
        AccountManager info = AccountManager.getInstance();
        String password = info.getPassword();
        info.reset();
        info.setAccount(account);
        info.setPassword(password);
        info.setExtraParam1(null);
        info.setExtraParam2(null);
        ((ContactManager) presenter).login(info, false, 30000);
    }

    public void loadAccountName() {
        // Must run before submitChanges, which sends this value as the login account.
        account = AccountManager.getInstance().getAccount();
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        int i = view.getId();
        if (i == R.id.common_title_TV_left) {
            Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER3_BACK, null, null);
            showCancelDialog();
        } else if (i != R.id.nickname_ET) {
            if (i == R.id.head_IV) {
                headPicker.show();
            } else if (i == R.id.info_btn) {
                startActivity(new Intent(this, ConsummationInfoActivity.class));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled or failed results are ignored, so headImage keeps its current picture.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request codes 1001, 1002 and 2002 all go to the same resolver call with tempBitmap
            // and headImage. Any error is only logged.
            case 1001:
                try {
                    ImagePathResolver.getInstance(this).handleResult(requestCode, tempBitmap, intent, headImage);
                } catch (Throwable e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
                break;
            case 1002:
                try {
                    ImagePathResolver.getInstance(this).handleResult(requestCode, tempBitmap, intent, headImage);
                } catch (Throwable e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
                break;
            case 2002:
                try {
                    ImagePathResolver.getInstance(this).handleResult(requestCode, tempBitmap, intent, headImage);
                } catch (Throwable e) {
                    Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.trackPage(EventIds.REGISTER3_PAGE);
        Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER3_RESUME, null, null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        Analytics.trackEvent(getApplicationContext(), EventIds.REGISTER3_PAUSE, null, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each bitmap is recycled at most once, and only if it exists.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
        }
        if (tempBitmap != null && !tempBitmap.isRecycled()) {
            tempBitmap.recycle();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下返回键弹出取消确认框
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed and shows the cancel confirmation instead of closing the screen.
            showCancelDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void showCancelDialog() {
        if (!lastRegCancelDialog.isShowing()) {
            lastRegCancelDialog.show();
        }
    }

    @Override
    public void onLogined(String code, String msg, AccountManager account) {
        // Same mapping as the verification step, except that failure posts 4. The handler has no
        // case 5, so a "-1" result takes its default branch.
        Message obtain = Message.obtain();
        if ("0".equals(code)) {
            obtain.what = 3;
        } else if ("-1".equals(code)) {
            obtain.what = 5;
        } else {
            obtain.what = 4;
            obtain.obj = msg;
        }
        handler.sendMessage(obtain);
    }

    @Override
    public void onCheckContactsed(String status, String string, String fromSelf, String fromOthers) {
    }

    public static class Register3Handler extends Handler {

        WeakReference<BaseRegisterActivity3> activityRef;

        protected Register3Handler(BaseRegisterActivity3 activity) {
            activityRef = new WeakReference<BaseRegisterActivity3>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseRegisterActivity3 activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    try {
                        activity.modifyFailDialog.isShowing();
                    } catch (Exception e) {
                        Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
                    }
                    break;
                case 3:
                    // Opens the next step without finishing this one, so back returns here.
                    activity.startActivity(new Intent(activity, RegisterActivity4.class));
                    break;
                case 4:
                    String str = (String) msg.obj;
                    if (StringUtils2.isEmpty(str)) {
                        // An empty failure text is replaced by two string resources joined by a
                        // space.
                        str = activity.getString(R.string.login) + " " + activity.getString(R.string.fail);
                    }
                    activity.toastToMessage(str);
                    break;
                default:
                    break;
            }
        }
    }

}
