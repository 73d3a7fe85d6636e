/*
 * Drives the MMS compose screen. It collects recipient numbers as removable chips in a wrapping
 * container, lets the user attach a camera or gallery picture or a holiday-greeting template, and
 * hands sending to SmsSendDialog through listener objects. onCreate sets up collaborators, layout,
 * view references, data and listeners in that order. onResume rebuilds the recipient chips from
 * the launching intent unless an activity result has just arrived. Camera and gallery pictures are
 * recompressed to JPEG at falling quality until they shrink below roughly 51 KB, and every chosen
 * picture is stored in the static sharedBitmap; MessageHandler handles posted template choices and
 * number lookups on the main thread.
 */
package com.ralreno.mas.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralreno.mas.widget.AddMobileTextView;
import com.ralreno.mas.widget.CancleableTextView;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.AutoWrapViewGroup;
import com.ralreno.oncon.widget.TitleView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.BaseAppHelper;
import unnamed.CameraFileUtils;
import unnamed.MemberDao;
import unnamed.DensityUtil;
import unnamed.GreetingItem;
import unnamed.HolidayGreetings;
import unnamed.MessageApi;
import unnamed.Member;
import unnamed.MmsAttachClickListener;
import unnamed.MmsBackClickListener;
import unnamed.MmsEditorActionListener;
import unnamed.MmsEmptyListener;
import unnamed.MmsListDialog;
import unnamed.MmsPreviewClickListener;
import unnamed.MmsRemoveItemListener;
import unnamed.MmsRemoveViewListener;
import unnamed.MmsSelectionChangedListener;
import unnamed.MmsSendClickListener;
import unnamed.MmsSendResultListener;
import unnamed.MsgCenterClickListener;
import unnamed.AddMobileClickListener;
import unnamed.MmsPictureClickListener;
import unnamed.SelectionManager;
import unnamed.SmsListDialog;
import unnamed.SmsSendDialog;
import unnamed.StringUtils2;

public class MMSActivity extends BaseActivity {
    public static String selectCountKey = "selectcount";
    public static String titleKey = "mmstitle";
    public static String contentKey = "mmscontent";
    public static String imageNameKey = "mmsimagename";
    /**
     * Static, so all instances share it and the latest bindViews call decides which container it
     * refers to. Case 3 of onActivityResult inserts before the last child and counts all the
     * others, while the 90001 message addresses a chip by a 1-based position.
     */
    public static AutoWrapViewGroup mobileContainer;
    /**
     * Always a SmsSendDialog, which bindListeners casts back to register the send-result callback.
     */
    public BaseAppHelper presenter;
    /**
     * Both dialogs receive the shared MessageHandler in initData, which gives them a way to post
     * messages that handleMessage then processes.
     */
    public MmsListDialog downloader;
    public SmsListDialog uploader;
    public AccountManager session;
    /**
     * Read by the 90001 message, which runs the pattern matcher on it, so it must be set before
     * that message is handled.
     */
    public String phoneNumber;
    private EditText phoneEdit;
    /**
     * Looks up members by mobile number in the account database; built in initPresenter.
     */
    private MemberDao contactSearcher;
    private RelativeLayout phoneLayout;
    private ScrollView acceptorScroll;
    public TitleView titleView;
    private TextView sendButton;
    private TextView attachButton;
    private TextView previewButton;
    private TextView templetButton;
    /**
     * Created in code rather than from the layout; restoreSelectedMobiles removes it from the
     * container whenever it finds it there.
     */
    private AddMobileTextView addMobileView;

    public ImageView imageView;
    public EditText titleEdit;
    public EditText contentEdit;

    // 节日祝福资源相关
    private AssetManager assets;
    /**
     * File name of the last greeting image, relative to the mms folder in the app assets.
     */
    private String assetImageName;
    /**
     * Picture from request 2002. loadBitmapFromIntent returns imageBitmap, so after a successful
     * load both fields hold the same object.
     */
    private Bitmap pickedBitmap;
    /**
     * Current camera or gallery picture. Each new load recycles the previous one first, so its
     * pixel memory is released before another decode.
     */
    private Bitmap imageBitmap;

    /**
     * Recipient-count title built in onActivityResult, readable through getSelectionText.
     */
    public String selectionText = "";

    /**
     * Set by onActivityResult and cleared by onResume. A returning result is delivered before
     * onResume, so the flag stops the chip list from being rebuilt after the user picks a picture
     * or a number.
     */
    private boolean skipRefresh = false;

    /**
     * Static so the image outlives this instance and can be fetched with getSharedBitmap; each new
     * picture or greeting image replaces it.
     */
    public static Bitmap sharedBitmap;

    /**
     * 保存模板的信息
     */
    private String currentTitle;
    /**
     * Hold the last greeting title and text put into the editors; only MessageHandler sets them.
     */
    private String currentContent;
    /**
     * Created when the activity is built on the main thread, so the no-argument Handler
     * constructor ties it to the main looper and handleMessage may update views.
     */
    private MessageHandler handler = new MessageHandler();

    /**
     * Singleton greeting source, fetched in initData; handleMessage reads items from it by
     * position.
     */
    HolidayGreetings dataManager;

    /**
     * Static accessors that take the activity and give code outside the class access to its
     * fields; setSelectionText returns the value it stored.
     */
    public static String getSelectionText(MMSActivity mMSActivity) {
        return mMSActivity.selectionText;
    }

    public static String setSelectionText(MMSActivity mMSActivity, String selectionText) {
        mMSActivity.selectionText = selectionText;
        return selectionText;
    }

    public static TitleView getTitleView(MMSActivity mMSActivity) {
        return mMSActivity.titleView;
    }

    public static EditText getPhoneEdit(MMSActivity mMSActivity) {
        return mMSActivity.phoneEdit;
    }

    public static MessageHandler getHandler(MMSActivity mMSActivity) {
        return mMSActivity.handler;
    }

    public static EditText getTitleEdit(MMSActivity mMSActivity) {
        return mMSActivity.titleEdit;
    }

    public static EditText getContentEdit(MMSActivity mMSActivity) {
        return mMSActivity.contentEdit;
    }

    public static ImageView getImageView(MMSActivity mMSActivity) {
        return mMSActivity.imageView;
    }

    /**
     * The order matters. The presenter must exist before bindListeners casts it, the layout must
     * be set before bindViews can find views, and initData uses titleView and imageView from
     * bindViews.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initPresenter();
        setContentLayout();
        bindViews();
        initData();
        bindListeners();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Keeps the next onResume from rebuilding the recipient chips.
        skipRefresh = true;

        switch (requestCode) {
            // Camera result. The photo is read from the path CameraFileUtils supplies, so data is
            // not used here.
            case 1: // 拍照
                try {
                    String photoPath = CameraFileUtils.getPhotoPath();

                    if (photoPath != null && !photoPath.equals("")) {
                        if (imageBitmap != null) {
                            imageBitmap.recycle();
                            imageBitmap = null;
                        }

                        // The first pass reads only the image bounds, so DensityUtil can choose a
                        // sample size before the full decode.
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(photoPath, options);
                        options.inSampleSize = DensityUtil.calculateInSampleSize(options, -1, 800
                                * 288);

                        options.inJustDecodeBounds = false;
                        try {
                            imageBitmap = BitmapFactory.decodeFile(photoPath,
                                    options);
                        } catch (OutOfMemoryError err) {
                            err.printStackTrace();
                        }
                        // The decoded photo is recompressed to JPEG bytes and decoded again, so
                        // the shown and shared bitmap is the reduced-quality version.
                        byte[] reusltBuf = compressBitmapToBytes(imageBitmap);
                        imageBitmap = BitmapFactory.decodeByteArray(reusltBuf, 0, reusltBuf.length);

                        imageView.setVisibility(View.VISIBLE);
                        imageView.setImageBitmap(imageBitmap);

                        setSharedBitmap(imageBitmap);


                        Log.d(MMSActivity.class.getName(), photoPath);
                    }

                } catch (Exception e) {
                    Log.d(MMSActivity.class.getName(), e.toString());
                }
                break;
            case 3:
                try {
                    // The number chosen on the other screen arrives in the MOBILE_NO extra.
                    String mobile = data.getStringExtra("MOBILE_NO");

                    CancleableTextView cancleableTextView = new CancleableTextView(this);
                    cancleableTextView.setValue(mobile);
                    cancleableTextView.setTag(mobile);
                    // Marked as filled in, so restoreSelectedMobiles keeps this chip when it
                    // rebuilds the list.
                    cancleableTextView.setFillIn(true);
                    cancleableTextView
                            .setOnDispearListener(new MmsRemoveViewListener
                                    (this, cancleableTextView));
                    cancleableTextView
                            .setAfterTVClickListener(new MmsSelectionChangedListener(this));
                    // Inserted just before the last child so that child stays at the end; with
                    // three children, for example, the chip goes to index 2.
                    mobileContainer.addView(cancleableTextView, mobileContainer.getChildCount() - 1);

                    // The count excludes the last child: after the insert above there are four
                    // children, so the title shows 3.
                    selectionText = getString(R.string.mas_message_selected) + (mobileContainer.getChildCount() - 1) + getString(R.string.mas_message_wei);

                    titleView.setTitle(selectionText);
                } catch (Exception e) {
                    Log.d(MMSActivity.class.getName(), e.toString());
                }
                break;
            // Gallery pick. The Uri is turned into a file path because decodeFile and
            // ExifInterface both need one.
            case 1002: // 本地相册
                if (data == null) {
                    break;
                }

                try {
                    if (imageBitmap != null && !imageBitmap.isRecycled()) {
                        imageBitmap.recycle();
                    }

                    Uri selectedImage = data.getData();
                    String small_img_path = selectedImage.toString().replace("file:///", "/");

                    Cursor cursor = getContentResolver().query(selectedImage, null, null, null, null);

                    if (cursor != null) {
                        cursor.moveToFirst();
                        small_img_path = cursor.getString(cursor
                                .getColumnIndex(MediaStore.Images.Media.DATA));
                        cursor.close();
                    }

                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(small_img_path, options);
                    options.inSampleSize = DensityUtil.calculateInSampleSize(options, -1,
                            800 * 288);
                    options.inJustDecodeBounds = false;
                    try {
                        imageBitmap = BitmapFactory.decodeFile(small_img_path,
                                options);
                    } catch (OutOfMemoryError err) {
                        err.printStackTrace();
                    }

                    // EXIF orientation maps to a rotation. Any other value, including the default
                    // 0 when the tag is missing, leaves the picture as decoded.
                    int degree = 0;
                    ExifInterface exifReader = new ExifInterface(small_img_path);
                    int orientation = exifReader.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                        degree = 90;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                        degree = 180;
                    } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                        degree = 270;
                    }

                    if (degree != 0 && data != null) {
                        // Rotates about the centre and builds a new filtered bitmap so the picture
                        // appears upright.
                        Matrix m = new Matrix();
                        m.setRotate(degree, (float) imageBitmap.getWidth() / 2,
                                (float) imageBitmap.getHeight() / 2);
                        imageBitmap = Bitmap.createBitmap(imageBitmap, 0, 0,
                                imageBitmap.getWidth(), imageBitmap.getHeight(), m, true);

                    }

                    byte[] reusltBuf = compressBitmapToBytes(imageBitmap);
                    imageBitmap = BitmapFactory.decodeByteArray(reusltBuf, 0, reusltBuf.length);

                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageBitmap(imageBitmap);

                    setSharedBitmap(imageBitmap);

                } catch (Exception e) {
                    Log.d(MMSActivity.class.getName(), e.toString());
                }
                break;
            // loadBitmapFromIntent already recompresses and shares the picture, so only the view
            // is updated here.
            case 2002:
                try {
                    pickedBitmap = loadBitmapFromIntent(data);
                    imageView.setImageBitmap(pickedBitmap);
                    imageView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.d(MMSActivity.class.getName(), e.toString());
                }
                break;
            default:
                break;
        }
    }

    public void setContentLayout() {
        setContentView(R.layout.activity_mas_mms_editor);
    }

    /**
     * Rebuilds the recipient chips from SelectionManager when the intent carries launch 4. Chips
     * typed or picked on this screen are kept.
     */
    private void restoreSelectedMobiles() {
        Bundle bundle = getIntent().getExtras();

        // 移除非手动填入的CancleableTextView及添加按钮
        int count = mobileContainer.getChildCount();
        // index advances only past kept views, because removing a child shifts the later ones
        // down. With children [picked, typed] and count 2, the first pass removes picked; the
        // second sees typed at index 0 and keeps it.
        int index = 0;
        for (int i = 0; i < count; i++) {
            View view = mobileContainer.getChildAt(index);
            if (view instanceof CancleableTextView) {
                CancleableTextView mobileView = (CancleableTextView) view;
                if (mobileView != null) {
                    if (mobileView.isFillIn()) {
                        index++;
                    } else {
                        mobileContainer.removeView(mobileView);
                    }
                }
            } else if (view instanceof AddMobileTextView) {
                mobileContainer.removeView(addMobileView);
            }
        }
        // 获取电话号码
        if (bundle != null && bundle.containsKey("launch")) {
            int launch = bundle.getInt("launch");
            if (launch == 4) {
                // Maps each mobile number to a member name. Every entry becomes a chip that shows
                // the name and is tagged with the number.
                HashMap<String, String> selectedPeoples = SelectionManager.getInstance()
                        .getSelectedNames();

                Iterator<String> iterator = selectedPeoples.keySet().iterator();
                if (selectedPeoples != null && selectedPeoples.size() > 0) {

                    //添加选中的CancleableTextView进容器
                    while (iterator.hasNext()) {
                        CancleableTextView cancleableTextView = new CancleableTextView(
                                this);
                        String mobileNo = iterator.next().toString();
                        String memberName = selectedPeoples.get(mobileNo);
                        cancleableTextView.setValue(memberName);
                        cancleableTextView.setTag(mobileNo);
                        // These chips get different remove and click listeners from the ones added
                        // in onActivityResult.
                        cancleableTextView
                                .setOnDispearListener(new MmsRemoveItemListener(this, cancleableTextView));
                        cancleableTextView
                                .setAfterTVClickListener(new MmsEmptyListener(this));
                        mobileContainer.addView(cancleableTextView);
                    }
                }
                // Here the count covers every child, including the filled-in chips kept above.
                String selectionText = getString(R.string.mas_message_selected) + mobileContainer.getChildCount() + getString(R.string.mas_message_wei);

                titleView.setTitle(selectionText);
            }
        }
    }

    public void bindViews() {
        titleView = (TitleView) findViewById(R.id.mas_mms_editor_title);
        sendButton = (TextView) findViewById(R.id.mas_mms_send_button);
        attachButton = (TextView) findViewById(R.id.mas_add_attachment_button);
        previewButton = (TextView) findViewById(R.id.mas_preview_button);
        templetButton = (TextView) findViewById(R.id.mas_add_templet_button);

        // 设置AutoWrapViewGroup
        mobileContainer = (AutoWrapViewGroup) findViewById(R.id.mms_editor_AWVG_mobile);
        addMobileView = new AddMobileTextView(this);

        // 设置相关组件
        imageView = (ImageView) findViewById(R.id.mas_mms_image);
        titleEdit = (EditText) findViewById(R.id.mas_mms_title_editor);
        contentEdit = (EditText) findViewById(R.id.mas_mms_content_editor);

        // 设置手机号输入控件
        phoneEdit = (EditText) findViewById(R.id.mss_phone_num);
        // The Done action lets the editor-action listener react when a typed number is confirmed.
        phoneEdit.setImeOptions(EditorInfo.IME_ACTION_DONE);
        phoneLayout = (RelativeLayout) findViewById(R.id.input_phonenum);
        acceptorScroll = (ScrollView) findViewById(R.id.mas_mms_acceptor);

        // 设置背景的透明度
        phoneLayout.getBackground().setAlpha(100);
        acceptorScroll.getBackground().setAlpha(100);
    }

    public void initPresenter() {
        presenter = new SmsSendDialog(this);
        // Built on the database held by the AccountManager singleton.
        contactSearcher = new MemberDao(AccountManager.getInstance().getDatabase());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds only when not returning from a result. The flag is cleared either way, so the
        // next resume rebuilds again.
        if (!skipRefresh) {
            restoreSelectedMobiles();
        }
        skipRefresh = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent lets the next onResume read the new launch and selection extras.
        setIntent(intent);
    }

    public void bindListeners() {
        phoneEdit.setOnEditorActionListener(new MmsEditorActionListener(this));
        titleView.setLeftImageOnClickListener(new MmsBackClickListener(this));
        titleView.setRightImageOnClickListener(new MsgCenterClickListener(this));
        addMobileView.setOnClickListener(new AddMobileClickListener(this));
        attachButton.setOnClickListener(new MmsPictureClickListener(this));
        templetButton.setOnClickListener(new MmsAttachClickListener(this));
        previewButton.setOnClickListener(new MmsPreviewClickListener(this));
        sendButton.setOnClickListener(new MmsSendClickListener(this));

        ((SmsSendDialog) presenter).setCallback(new MmsSendResultListener(this));
    }

    public void initData() {
        titleView.setTitle(getString(R.string.mas_mms_editor_title));

        // 加载数据
        dataManager = HolidayGreetings.getInstance();

        downloader = new MmsListDialog(this);
        downloader.setHandler(handler);
        uploader = new SmsListDialog(this);
        uploader.setHandler(handler);

        // Kept for MessageHandler, which opens greeting images from the mms asset folder.
        assets = getAssets();

        // The image stays hidden until a picture, or a greeting that has an image, is chosen.
        imageView.setVisibility(View.GONE);

        // Passes on the extras the launcher supplied, so the static MessageApi settings are set
        // for this screen.
        readAppExtras(getIntent().getExtras());
    }

    /**
     * Sets MessageApi's server address and enterprise code from the app centre's "myapp_info" and
     * "enter_code" extras; the history screen, opened with the same extras, calls it too.
     */
    public static void readAppExtras(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey("myapp_info")) {
                String json = (String) bundle.get("myapp_info");
                try {
                    JSONObject jo = new JSONObject(json);
                    // A parse error is only printed, and MessageApi.baseUrl keeps its earlier
                    // value.
                    MessageApi.baseUrl = jo.getString("cust_param");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (bundle.containsKey("enter_code")) {
                String enterCode = bundle.getString("enter_code");
                // An empty or missing code keeps the previous value.
                if (enterCode != null && enterCode.length() > 0) {
                    MessageApi.enterCode = enterCode;
                }
            }
        }
    }

    /**
     * 监听后退按键，准备关闭Activity
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Finishes the activity, then still passes the key to the superclass and returns
                // its result.
                closeActivity();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    public void closeActivity() {
        this.finish();
    }

    /**
     * Loads a picked picture from a content Uri, or from the data extra when there is no Uri, then
     * recompresses, shares and returns it. If an exception occurs it is logged, and whatever
     * imageBitmap holds is returned.
     */
    public Bitmap loadBitmapFromIntent(Intent intent) {

        try {

            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
            Uri selectedImage = intent.getData();
            if (selectedImage == null) {
                Bundle extras = intent.getExtras();
                imageBitmap = (Bitmap) extras.get("data");
            } else {
                ContentResolver cr = this.getContentResolver();

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = false;
                // Decoded at full size, since no sample size is set on this path.
                imageBitmap = BitmapFactory.decodeStream(cr.openInputStream(selectedImage), null, opts);
            }

            imageBitmap = compressBitmap(imageBitmap);

            setSharedBitmap(imageBitmap);

        } catch (Exception e) {
            Log.e(AppConstants.TAG, e.getMessage(), e);
        }

        return imageBitmap;
    }

    public static void setSharedBitmap(Bitmap bitmap) {
        MMSActivity.sharedBitmap = bitmap;
    }

    public static Bitmap getSharedBitmap() {
        return MMSActivity.sharedBitmap;
    }

    /**
     * Returns a new Bitmap decoded from the recompressed JPEG; src itself is not recycled here.
     */
    public static Bitmap compressBitmap(Bitmap src) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        // Because of integer division, the loop runs while the output is at least 52,224 bytes. A
        // 120 KB result at quality 100 is re-encoded at 100, 90, 80 and so on until one is 52,223
        // bytes or less, or quality drops below zero.
        while (baos.toByteArray().length / 1024 > 50 && quality >= 0) { // 图片大于50kb继续压缩
            baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10; // 图片质量每次减少10
        }

        //把压缩后的数据baos存放到ByteArrayInputStream中
        ByteArrayInputStream bais = new ByteArrayInputStream(baos.toByteArray());

        //把ByteArrayInputStream数据生成图片
        Bitmap bitmap = BitmapFactory.decodeStream(bais, null, null);
        return bitmap;
    }

    /**
     * Runs the same loop as compressBitmap but returns the JPEG bytes, so callers decode them
     * themselves.
     */
    public static final byte[] compressBitmapToBytes(Bitmap src) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        int quality = 100;
        src.compress(Bitmap.CompressFormat.JPEG, quality, baos);

        while (baos.toByteArray().length / 1024 > 50 && quality >= 0) { // 图片大于50kb继续压缩
            baos.reset(); // 重置baos即让下一次的写入覆盖之前的内容
            src.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10; // 图片质量每次减少10
        }

        byte[] buf = baos.toByteArray();

        return buf;

    }

    /**
     * Handles template choices and number lookups posted through the shared handler; every case
     * writes editor or chip views.
     */
    public class MessageHandler extends Handler {
        MessageHandler() {}

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Greeting with a picture. msg.arg1 is the template position; title and text fill
                // the editors, and the asset image becomes the shared bitmap.
                case 10086:
                    //按位置加载节日祝福
                    int position = msg.arg1;
                    GreetingItem item = dataManager.getGreeting(position);

                    currentTitle = item.title;
                    getTitleEdit(MMSActivity.this).setText(currentTitle);

                    currentContent = item.text;
                    getContentEdit(MMSActivity.this).setText(currentContent);

                    Bitmap bitmap = null;

                    try {
                        assetImageName = item.imageName;
                        bitmap = BitmapFactory.decodeStream(assets.open("mms/" + assetImageName));

                        setSharedBitmap(bitmap);
                    } catch (IOException e) {
                        // If the asset is missing, bitmap stays null, so the view is shown empty
                        // and sharedBitmap keeps its previous value.
                        Log.d(MMSActivity.class.getName(), e.toString());
                    }

                    getImageView(MMSActivity.this).setImageBitmap(bitmap);
                    getImageView(MMSActivity.this).setVisibility(View.VISIBLE);

                    break;
                // Text-only variant: it fills the same editors but hides the image view and leaves
                // sharedBitmap unchanged.
                case 10087:
                    //按位置加载节日祝福，不显示图片
                    int position_Manage = msg.arg1;
                    GreetingItem item_Manage = dataManager.getGreeting(position_Manage);

                    currentTitle = item_Manage.title;
                    getTitleEdit(MMSActivity.this).setText(currentTitle);

                    currentContent = item_Manage.text;
                    getContentEdit(MMSActivity.this).setText(currentContent);

                    getImageView(MMSActivity.this).setVisibility(View.GONE);

                    break;
                // Names the chip of a typed number; msg.obj is that chip's 1-based position in
                // mobileContainer.
                case 90001:
                    String mobileNum = phoneNumber;

                    // Accepts eleven digits: a three-digit prefix from the listed 13, 15 and 18
                    // ranges, followed by eight digits.
                    Pattern pattern = Pattern
                            .compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");

                    if (pattern.matcher(phoneNumber).matches()) {
                        final int pos = (Integer) msg.obj;
                        ArrayList<Member> members = contactSearcher.findByMobile(mobileNum);
                        if (members != null) {
                            // Uses the first matching member; an empty name leaves the chip
                            // showing the number.
                            String memberName = members.get(0).name;
                            if (!StringUtils2.isEmpty(memberName)) {
                                ((CancleableTextView) mobileContainer
                                        .getChildAt(pos - 1)).setValue(memberName);
                                ((CancleableTextView) mobileContainer
                                        .getChildAt(pos - 1)).invalidate();
                            }
                        }
                    } else {
                        // A number that fails the pattern only produces a toast.
                        toastToMessage(getString(R.string.phonenum_format_error));
                    }
                    break;

            }
        }
    }
}
