/*
 * Shows the user's own QR card: head picture, nickname, phone number and a 200 by 200 QR image.
 * onCreate sets the layout and binds the views, then showQrCode loads the head picture, starts a
 * background FetchQrCodeTask whose result arrives at QRCodeHandler, loads the nickname and encodes
 * the QR bitmap from the encrypted user id and nickname. The title's right button opens an action
 * sheet built in createMenuDialog, and a long-press listener is set on the QR image. Helper
 * classes reach the bitmap, encoder, decode state and dialog through the static accessors.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.ActionSheet;
import unnamed.ApiResult;
import unnamed.AppConstants;
import unnamed.ContactManager;
import unnamed.ContactNameStore;
import unnamed.CryptoUtils;
import unnamed.FetchQrCodeTask;
import unnamed.QrBitmapEncoder;
import unnamed.QrLongClickListener;
import unnamed.SaveQrClickListener;
import unnamed.ScanQrClickListener;
import unnamed.SelfInfoData;
import unnamed.ShareQrClickListener;
import unnamed.StorageManager;
import unnamed.StringUtils2;

/**
 * 我的二维码
 */
public class MyQRCodeActivity extends BaseActivity {
    private ImageView qrCodeView;
    private RoundAngleImageView headPicView;
    private TextView nicknameView;
    private TextView telView;
    private Bitmap headBitmap;
    private ActionSheet dialog;
    private Bitmap qrBitmap;
    private QrBitmapEncoder qrEncoder;
    private ContactNameStore userService;
    private QRCodeHandler handler = new QRCodeHandler(this);
    /**
     * When true, createMenuDialog adds the decode item; it is set from outside through
     * setDecoding.
     */
    private boolean isDecoding;// 是否开启识别二维码
    private Result decodedResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set first because bindViews and showQrCode look up views in it.
        setLayout();
        // The name store must exist before showQrCode, which queries it for the nickname.
        userService = new ContactNameStore(
                AccountManager.getInstance().getAccountName());
        bindViews();
        showQrCode();
        setLongClickListener();

    }

    public void setLayout() {
        setContentView(R.layout.activity_my_qrcode);
    }

    private void bindViews() {
        qrCodeView = (ImageView) findViewById(R.id.qrcode_img);
        headPicView = (RoundAngleImageView) findViewById(R.id.qrcode_headpic);
        nicknameView = (TextView) findViewById(R.id.qrcode_nickname_v);
        telView = (TextView) findViewById(R.id.qrcode_tel_v);
    }


    private void showQrCode() {
        // loadNickname must run before encoding, because the QR payload reads the nickname back
        // from its TextView.
        loadHeadPic();
        requestQrCode();
        loadNickname();
        qrEncoder = new QrBitmapEncoder();
        System.out.println("明文:::" + AppConstants.qrPrefix + AccountManager.getInstance().getUserId() + "," + nicknameView.getText().toString());
        // The payload is qrPrefix followed by the encrypted string userId,nickname; e.g. user u1
        // named Amy encrypts u1,Amy, and an empty nickname leaves u1, with a trailing comma.
        qrBitmap = qrEncoder.encode(AppConstants.qrPrefix
                        + CryptoUtils.encrypt(AccountManager.getInstance().getUserId()
                                + "," + nicknameView.getText().toString(),
                AppConstants.cryptoKey), BarcodeFormat.QR_CODE, 200, 200);
        System.out.println("密文:::" + AppConstants.qrPrefix
                + CryptoUtils.encrypt(AccountManager.getInstance().getUserId()
                + "," + nicknameView.getText().toString(), AppConstants.cryptoKey));
        qrCodeView.setImageBitmap(qrBitmap);
    }

    private void createMenuDialog() {
        dialog = new ActionSheet(this);
        // The decode item appears only while isDecoding is set, and the save and scan items are
        // always added.
        if (isDecoding) {
            dialog.addItem(R.string.decode_pic_qrcode,
                    new ShareQrClickListener(this), false);
        }
        dialog.addItem(R.string.save_qrcode, new SaveQrClickListener(this), false);
        dialog.addItem(R.string.open_camera, new ScanQrClickListener(this), false);
    }

    private void setLongClickListener() {
        qrCodeView.setOnLongClickListener(new QrLongClickListener(this));
    }

    @SuppressLint("SimpleDateFormat")
    public void loadNickname() {
        String nickName = "";
        String[] nameInfo = userService
                .queryNickname(StringUtils2.trimNumber(AccountManager
                        .getInstance().getUserId()));

        try {
            // Index 1 decides whether a name exists and index 0 supplies the name shown; any
            // exception, such as from a null or short array, is logged and the text is left
            // unchanged.
            if (StringUtils2.isEmpty(nameInfo[1])) {
                nickName = "";

            } else {
                nickName = nameInfo[0];

            }
            nicknameView.setText(nickName);
        } catch (Exception e) {
            Log.e(AppConstants.logTag, e.getMessage(), e);
        }
    }

    private void requestQrCode() {
        // The progress dialog stays up until QRCodeHandler receives case 1 or 2 from the task.
        showProgressDialog(R.string.wait, false);
        new Thread(new FetchQrCodeTask(MyQRCodeActivity.this)).start();
    }

    private void loadHeadPic() {
        // The head picture is looked up by account name with a .png extension; a missing file or a
        // null bitmap falls back to the default drawable, while an IOException is only logged.
        File headFile = ContactManager.getHeadFile(
                AccountManager.getInstance().getAccountName(), ".png");
        if (headFile.exists()) {
            try {
                headBitmap = StorageManager.getInstance().loadBitmap(
                        headFile.getAbsolutePath());
                if (headBitmap == null) {
                    headPicView.setImageResource(R.drawable.qmen);
                } else {
                    headPicView.setImageBitmap(headBitmap);
                }
            } catch (IOException e) {
                Log.e(AppConstants.logTag, e.getMessage(), e);
            }
        } else {
            headPicView.setImageResource(R.drawable.qmen);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.common_title_TV_left) {
            finish();
        } else if (id == R.id.common_title_TV_right) {// open menu
            // The sheet is rebuilt on every tap so its items reflect the current isDecoding value.
            createMenuDialog();
            dialog.showAtLocation((View) findViewById(R.id.topLayout), Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, 0, 0);
        }
    }

    public static class QRCodeHandler extends Handler {

        WeakReference<MyQRCodeActivity> activityRef;

        QRCodeHandler(MyQRCodeActivity activity) {
            this.activityRef = new WeakReference<MyQRCodeActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            MyQRCodeActivity activity = activityRef.get();
            // msg.obj is cast before the switch, so every message sent here must carry an
            // ApiResult or null.
            ApiResult result = (ApiResult) msg.obj;

            switch (msg.what) {
                // Success: the progress dialog is hidden and the phone number from SelfInfoData is
                // shown, but only when its name is non-empty.
                case 1:
                    activity.hideProgressDialog();
                    SelfInfoData mInfo = (SelfInfoData) result.getData();
                    if (!TextUtils.isEmpty(mInfo.name)) {
                        activity.telView.setText(mInfo.tel);
                    }
                    break;
                // Failure: the server's message is toasted, or the no-response string when that
                // message is empty.
                case 2:
                    activity.hideProgressDialog();
                    if (TextUtils.isEmpty(result.getMessage())) {
                        activity.toastToMessage(activity.getResources()
                                .getString(R.string.enter_error_servernoresponse));
                    } else {
                        activity.toastToMessage(result.getMessage());
                    }
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * These static accessors and setters let the listener classes created with this activity read
     * and change its private state.
     */
    public static Bitmap getQrBitmap(MyQRCodeActivity activity) {
        return activity.qrBitmap;
    }

    public static Result setDecodedResult(MyQRCodeActivity activity, Result result) {
        activity.decodedResult = result;
        return activity.decodedResult;
    }

    public static boolean setDecoding(MyQRCodeActivity activity, boolean isDecoding) {
        activity.isDecoding = isDecoding;
        return activity.isDecoding;
    }

    public static QrBitmapEncoder getQrEncoder(MyQRCodeActivity activity) {
        return activity.qrEncoder;
    }

    public static ActionSheet getDialog(MyQRCodeActivity activity) {
        return activity.dialog;
    }

    public static void buildMenuDialog(MyQRCodeActivity activity) {
        activity.createMenuDialog();
    }

    public static ActionSheet setDialog(MyQRCodeActivity activity, ActionSheet dialog) {
        activity.dialog = dialog;
        return activity.dialog;
    }

    public static Result getDecodedResult(MyQRCodeActivity activity) {
        return activity.decodedResult;
    }

    public static QRCodeHandler getHandler(MyQRCodeActivity activity) {
        return activity.handler;
    }

}
