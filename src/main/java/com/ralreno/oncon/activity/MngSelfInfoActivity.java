/*
 * Shows the signed-in account's profile: a head picture read from a per-account PNG file, the
 * formatted mobile number, and one removable chip per tag followed by an add-tag view. onCreate
 * runs its init steps in a fixed order, then creates the ContactManager and the static
 * ContactNameStore and starts two background threads. onResume rebuilds the mobile and tag views
 * every time the screen comes to the front. The static accessors give other classes access to
 * private fields and to loadHeadPic. OK results for request codes 1001, 1002 and 2002 go to
 * ImagePathResolver, and onDestroy recycles both bitmaps.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.mas.widget.AddMobileTextView;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.mas.widget.CancleableTextView;

import java.io.File;
import java.io.IOException;

import unnamed.AddTagClickListener;
import unnamed.AppConstants;
import unnamed.BaseAppHelper;
import unnamed.CameraHelper;
import unnamed.CancleableTextChildrenHider;
import unnamed.CancleableTextConfirmListener;
import unnamed.ContactManager;
import unnamed.ContactNameStore;
import unnamed.AccountManager;
import unnamed.ImagePathResolver;
import unnamed.ProfileImageRecycleListener;
import unnamed.ProfileLoadRunnable;
import unnamed.ProfileRefreshRunnable;
import unnamed.ProfileSyncRunnable;
import unnamed.StorageManager;
import unnamed.StringUtils2;

/**
 * 个人信息调整
 */

public class MngSelfInfoActivity extends BaseActivity {
    /**
     * Set to its own ContactManager in initHelpers; this is a different instance from fileHelper.
     */
    public BaseAppHelper viewHelper;

    public ImageView headPic;
    private Bitmap headBitmap;
    TextView mobileText;
    public AutoWrapViewGroup tagContainer;
    AddMobileTextView addTagView;

    // 剪切图片
    private Bitmap cropBitmap;

    private ContactManager fileHelper;
    /**
     * Static, so each onCreate replaces it and every instance shares the latest one; getUserInfo
     * returns null until the first onCreate.
     */
    private static ContactNameStore contactNameStore ;

    // 用于刷新任务的handler
    public Handler uiHandler = new Handler();
    /**
     * Built with this activity at field initialisation; the Handler above binds to the looper of
     * the thread that constructs the activity.
     */
    public Runnable refreshTask = new ProfileLoadRunnable(this);

    /**
     * Returns null if called before onCreate assigns fileHelper.
     */
    public static ContactManager getFileHelper(MngSelfInfoActivity myactivity) {
        return myactivity.fileHelper;
    }

    public static ContactNameStore getUserInfo() {
        return contactNameStore;
    }


    /**
     * Lets other classes re-run the private loadHeadPic, for example after a new picture is saved.
     */
    public static void reloadHeadPic(MngSelfInfoActivity myactivity) {
        myactivity.loadHeadPic();
    }

    public static Bitmap getHeadBitmap(MngSelfInfoActivity myactivity) {
        return myactivity.headBitmap;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initLayout must run before initViews because findViewById needs the content view, and
        // initViews must run before initHeadPic and bindListeners, which use headPic and
        // addTagView.
        initHelpers();
        initLayout();
        initViews();
        initHeadPic();
        bindListeners();

        // Both are assigned before the two sync threads start, so getFileHelper and getUserInfo
        // are non-null by then.
        fileHelper = new ContactManager(this);
        contactNameStore = new ContactNameStore(AccountManager.getInstance().getAccountId());

        startInfoSync();
        startPhotoSync();

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, not only after creation, so mobile and tag changes made elsewhere
        // appear when the user returns.
        refreshView();

    }

    public void initLayout() {
        setContentView(R.layout.mng_selfinfo);
    }

    public void initHelpers() {
        viewHelper = new ContactManager(this);
    }

    public void initViews() {
        headPic = findViewById(R.id.mng_selfinfo_IV_headpic);

        mobileText = findViewById(R.id.mng_selfinfo_TV_mobile_value);
        tagContainer =  findViewById(R.id.mng_selfinfo_AWVG_tag_value);

        addTagView = new AddMobileTextView(this);
    }

    public void bindListeners() {

        addTagView.setOnClickListener(new AddTagClickListener(this));

    }

    public void initHeadPic() {
        loadHeadPic();
    }

    /**
     * The file name comes from the account id plus ".png". If the file is missing, headPic keeps
     * its layout image. A null bitmap falls back to the default drawable, and an IOException is
     * only logged, leaving the view unchanged.
     */
    private void loadHeadPic() {
        File headFile = ContactManager.getHeadFile(AccountManager.getInstance().getAccountId(),

                ".png");
        if (headFile.exists()) {
            try {
                headBitmap = StorageManager.getInstance().loadBitmap(
                        headFile.getAbsolutePath());
                if (headBitmap == null) {
                    headPic.setImageResource(R.drawable.qmen);
                } else {
                    headPic.setImageBitmap(headBitmap);
                }
            } catch (IOException ex) {
                Log.e(AppConstants.LOG_TAG,ex.getMessage(),ex);
            }
        }
    }

    /***** 更新展示的信息 ********/
    public void refreshView() {
        // 更新手机号
        mobileText.setText(StringUtils2.formatMobile(AccountManager.getInstance().getMobile()));

        // 更新标签
        tagContainer.removeAllViews();
        // Tags are one newline-separated string, so "work\nfamily" gives two chips. Java's split
        // drops trailing empty strings but keeps inner ones, so "a\n\nb" gives three chips.
        // removeAllViews above makes each refresh start empty.
        if (!StringUtils2.isEmpty(AccountManager.getInstance().getTags())) {
            String[] arr = AccountManager.getInstance().getTags().split("\n");
            if (arr != null && arr.length > 0) {
                for (String elementText : arr) {
                    // Each chip gets a dismiss listener and a click listener, both built with this
                    // activity and the chip itself.
                    CancleableTextView textView = new CancleableTextView(this);
                    textView.setValue(elementText);
                    textView
                            .setOnDispearListener(new CancleableTextConfirmListener(
                                    this, textView));
                    textView
                            .setAfterTVClickListener(new CancleableTextChildrenHider(
                                    this, textView));

                    tagContainer.addView(textView);
                }
            }
        }

        // The same addTagView instance is reused on every refresh; removeAllViews has already
        // detached it, so addView does not fail on a view that still has a parent.
        tagContainer.addView(addTagView);
    }



    /**
     * Each call starts a plain thread that is not tied to the activity lifecycle.
     */
    private void startInfoSync() {
        new Thread(new ProfileSyncRunnable(this)).start();
    }

    private void startPhotoSync() {
        new Thread(new ProfileRefreshRunnable(this)).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            // All three request codes share one path: ImagePathResolver gets the code, the
            // cropBitmap field, the returned intent and headPic, and any exception is logged
            // rather than thrown.
            case 1001:
            case 1002:
            case 2002:
                try {
                    ImagePathResolver.getInstance(this).handleResult(requestCode,
                            cropBitmap, data, headPic);
                } catch (Exception e) {
                    Log.e(AppConstants.LOG_TAG,e.getMessage(),e);
                }
                break;
            default:

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Recycling only bitmaps that are still live avoids recycling one twice.
        if (headBitmap != null && !headBitmap.isRecycled()) {
            headBitmap.recycle();
        }
        if (cropBitmap != null && !cropBitmap.isRecycled()) {
            cropBitmap.recycle();
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int viewId = v.getId();

        // Tapping the head picture opens a CameraHelper with a ProfileImageRecycleListener; the
        // title's left button closes the screen; the modify-nick row opens ModifyNickActivity.
        if (viewId == R.id.mng_selfinfo_IV_headpic) {
            CameraHelper cameraHelper = new CameraHelper(
                    this);
            cameraHelper
                    .setListener(new ProfileImageRecycleListener(
                            this));
            cameraHelper.show();
        } else if (viewId == R.id.common_title_TV_left) {
            finish();
        } else if (viewId == R.id.mng_selfinfo_TV_modifynick) {
            startActivity(new Intent(this, ModifyNickActivity.class));
        }

    }

}
