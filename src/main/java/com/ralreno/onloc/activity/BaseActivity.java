package com.ralreno.onloc.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.BaseAbility;
import com.ralreno.onloc.common.util.DeviceUtils;
import com.ralreno.onloc.filehttp.Fastdfs;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AccountManager;

/**
 * Base of the field-work screens. onCreate builds the screen in fixed steps: the ability (its data
 * access), the content view, the views, their values, the listeners and the back-key animation.
 * It also checks the phone's registration with the field-work server and shows the common prompts.
 */
public abstract class BaseActivity extends com.ralreno.oncon.activity.BaseActivity {

    public Context context;
    public BaseAbility mAbility;
    public NetInterface netInterface;
    /** The channel the screen was opened from (intent extra "fromChannel"), or null. */
    public String fromChannel;
    /** Animations played when the back key closes the screen. */
    public int keyCodeBackInAnim, keyCodeBackOutAnim;
    /** Path of the picture the camera is writing to. */
    private String imagePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A subclass may set context before calling super.onCreate, so only an unset one is
        // filled.
        if (context == null) {
            context = this;
        }
        fromChannel = getIntent().getStringExtra("fromChannel");
        // The order matters. initViews may use mAbility and the content view, setValues uses what
        // initViews loaded, and setListeners needs the views.
        initAbility();
        initContentView();
        initViews();
        setValues();
        setListeners();
        setKeyCodeBackAnim();
    }

    public abstract void initAbility();

    @Override
    public abstract void initContentView();

    public abstract void initViews();

    public abstract void setValues();

    public abstract void setListeners();

    public abstract void setKeyCodeBackAnim();

    /** Reloads the screen's data from the local store (setValues); the screens add their own work. */
    public void onRefresh() {
        setValues();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always finishes the screen, with the animations chosen in setKeyCodeBackAnim, and
        // skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // mAbility stays null if initAbility set none.
        super.onDestroy();
        if (mAbility != null) {
            mAbility.onDestroy();
        }
    }

    /**
     * Asks the field-work server, off the UI thread, whether this phone is registered; without a
     * network the listener hears onNoNet. The answer reaches the listener on that thread.
     */
    public void w_getMobileState(final OngetMobileStatesListener listener) {
        // Checked on the calling thread, so onNoNet also runs there.
        if (!DeviceUtils.checkNetworkConnected(this)) {
            listener.onNoNet();
            return;
        }
        if (netInterface == null) {
            netInterface = new NetInterface(this);
        }
        new Thread() {
            @Override
            public void run() {
                NetInterfaceStatusDataStruct result = netInterface
                        .getMobileRegStatus(AccountManager.getInstance().getUserNumber());
                // A null answer is not passed on, and the listener then hears nothing.
                if (result != null) {
                    listener.onGetMobileStates(result);
                }
            }
        }.start();
    }

    private void showPrompt(final String message) {
        // Posted to the UI thread, so the prompts may be called from worker threads. No dialog is
        // shown once the screen is finishing.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isFinishing()) {
                    return;
                }
                new AlertDialog.Builder(BaseActivity.this).setTitle(R.string.memo).setMessage(message)
                        .setPositiveButton(R.string.confirm, null).show();
            }
        });
    }

    public void showNoNet(String message) {
        showPrompt(message);
    }

    public void showNoOpenAccount(String message) {
        showPrompt(message);
    }

    public void showNoMatchIMEI(String message) {
        showPrompt(message);
    }

    /** A request failed: its message (msg.obj) is shown. */
    public void publicDilog(Message msg) {
        hideProgressDialog();
        // A failure without a message shows the generic fail text.
        showPrompt(msg.obj == null ? getString(R.string.fail) : String.valueOf(msg.obj));
    }

    /** A request succeeded. */
    public void publicSuc() {
        hideProgressDialog();
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * Uploads the pictures on a worker thread, showing the progress over the given view, then hands
     * the URLs of those that were stored to the callback (an empty list when none was).
     */
    public void createThreadForUploadImage(final AttendanceSignInNewActivity.AfterUploadImgInterface afu,
            final ArrayList<String> picFiles, final int viewId, final String type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Null and empty paths are skipped. A URL is added only when onUploadFinish
                // reports success, and linkImgUrl runs on this worker thread.
                startPro(viewId);
                final ArrayList<String> urls = new ArrayList<String>();
                for (String picFile : picFiles) {
                    if (picFile != null && picFile.length() > 0) {
                        new Fastdfs().upload(picFile, type, context, new Fastdfs.onUploadFinishLisener() {
                            @Override
                            public void onUploadFinish(boolean isSuccess, String resultPath) {
                                if (isSuccess) {
                                    urls.add(resultPath);
                                }
                            }
                        });
                    }
                }
                afu.linkImgUrl(urls);
            }
        }).start();
    }

    public ArrayList<String> arrayListFromHashmap(HashMap<String, String> map) {
        // Returns the values in the map's iteration order. A null map gives an empty list.
        return map == null ? new ArrayList<String>() : new ArrayList<String>(map.values());
    }
}
