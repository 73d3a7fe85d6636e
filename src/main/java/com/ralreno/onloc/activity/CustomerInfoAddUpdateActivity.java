/*
 * Screen for adding or editing one customer record, chosen by the TYPE and CUST_ID extras of the
 * launching intent. The ability object builds the editable field list, owns the photo and location
 * buttons, and saves the record, while the activity wires those buttons to dialogs, the contact
 * picker and the location listener. Picked contacts and photos come back through onActivityResult,
 * which hands the data to the ability; photos are first passed through a crop step. The ability
 * reports the save outcome by passing a Message to sendEmptyMessage, and mHandler turns it into a
 * toast and, on success, closes the screen.
 */
package com.ralreno.onloc.activity;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.ability.CustomerInfoAddUpdateAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.widget.CameraGalleryChoiceDialog;
import com.ralreno.onloc.widget.SelfControlInfoListView;

import java.io.File;
import java.util.ArrayList;

import unnamed.AppConstants;
import unnamed.CropHelper;

public class CustomerInfoAddUpdateActivity extends BaseActivity {

    private ImageView mTitleLeftIv;
    private ImageView mTitleRightIv;
    private TextView mTitleTv;
    private SelfControlInfoListView mListView;

    private ImageView submitIv;

    /**
     * What codes read by mHandler; MESSAGE_ERROR and UPDATE_TYPE share the value 1 but are never
     * compared with each other.
     */
    public static final int MESSAGE_ERROR = 1;
    public static final int MESSAGE_SUCCESS = 0;
    public static final int phone_fail = 2;
    /**
     * Values of the TYPE extra; setValues and the photo click treat any value other than
     * UPDATE_TYPE as adding.
     */
    public static final int UPDATE_TYPE = 1;
    public static final int ADD_TYPE = 0;
    private static final int PICK_CONTACT_SUBACTIVITY = 2001;
    /**
     * Both crop routes, CropHelper.startCrop and getCropImageIntent, use this request code, so
     * every cropped image ends in the same onActivityResult case.
     */
    public static final int CORP_PHOTO_CODE = 2002;


    // 1更新 0新增
    int type;

    /**
     * Stays 0 when the intent has no CUST_ID, as when the list screen opens this one for adding.
     */
    int custId;

    private ArrayList<BaseSelfControlInfoEntry> dataList;



    private SelfControlInfoAdapter mSelfControlInfoAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so that context is already set while the base onCreate
        // runs.
        context =  this;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        ((CustomerInfoAddUpdateAbility) mAbility).stopLocationListener();
        super.onPause();
    };

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void initAbility() {
        mAbility = new CustomerInfoAddUpdateAbility(this);
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.w_cust_info_addupdate);
    }

    @Override
    public void initViews() {
        mTitleLeftIv = (ImageView) findViewById(R.id.cia_title_left_iv);
        mTitleRightIv = (ImageView) findViewById(R.id.cia_title_right_iv);
        mTitleTv = (TextView) findViewById(R.id.cia_title_tv);
        mListView = (SelfControlInfoListView) findViewById(R.id.cia_lv);
        submitIv = (ImageView) findViewById(R.id.cia_complete_iv);

        Intent intent = getIntent();
        // A missing TYPE extra falls back to adding.
        type = intent.getIntExtra("TYPE", ADD_TYPE);
        custId = intent.getIntExtra("CUST_ID", 0);

    }

    @Override
    public void setValues() {
        mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
        // setValues relies on type and custId having been read in initViews; the ability builds
        // the entries from them and the adapter shows the same list.
        dataList = ((CustomerInfoAddUpdateAbility) mAbility).findCustomerInfo(type,custId);
        mSelfControlInfoAdapter.setList(dataList);
        mListView.setAdapter(mSelfControlInfoAdapter);


        if (type != UPDATE_TYPE) {
            mTitleTv.setText(getString(R.string.add_customer));
        } else {
            mTitleTv.setText(getString(R.string.update_customer));

        }

    }

    @Override
    public void setListeners() {


        mTitleRightIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Closes the screen, then replaces the default transition with the animations set
                // in setKeyCodeBackAnim.
                onBackPressed();
                overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
            }
        });

        mTitleLeftIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Opens the system contact picker; the chosen contact returns under
                // PICK_CONTACT_SUBACTIVITY.
                Intent contactpickerintent = new Intent(Intent.ACTION_PICK,ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(contactpickerintent, PICK_CONTACT_SUBACTIVITY);


            }
        });


        ((CustomerInfoAddUpdateAbility)mAbility).setPhotoOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // When adding, the camera or gallery chooser opens directly; when updating, a list
                // first offers to clear the photo or replace it.
                if(type!=UPDATE_TYPE){
                    new CameraGalleryChoiceDialog(CustomerInfoAddUpdateActivity.this).show();
                }else{
                    // The light theme wrapper is used for both the list adapter and the dialog, so
                    // both are drawn with it.
                    ContextThemeWrapper context = new ContextThemeWrapper(CustomerInfoAddUpdateActivity.this, android.R.style.Theme_Light);
                    String[] items = {getString(R.string.w_clear_pic),getString(R.string.update_pic)};

                    ArrayAdapter<String> adtAreas = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1,
                            items);

                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle(getString(R.string.w_camera_gallery_dialog_title));
                    // -1 leaves no item preselected; which indexes items, so 0 clears the photo
                    // and 1 opens the chooser.
                    builder.setSingleChoiceItems(adtAreas, -1,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.dismiss();
                                    switch (which) {
                                        case 0:
                                            ((CustomerInfoAddUpdateAbility) mAbility).clearPhotoInfo();
                                            break;
                                        case 1:
                                            new CameraGalleryChoiceDialog(CustomerInfoAddUpdateActivity.this).show();
                                            break;

                                    }
                                }

                            }).show();
                }
            }
        });

        ((CustomerInfoAddUpdateAbility) mAbility).setLocBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               ((CustomerInfoAddUpdateAbility) mAbility).startLocationListener();
            }
        });


        submitIv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                ((CustomerInfoAddUpdateAbility) mAbility).saveCustomInfo(type,custId);
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Routing uses requestCode only; each case skips its work when the path or data it needs
        // is missing.
        switch (requestCode) {
            case 1001:
                String name = getImagePath();
                // A null or empty path from getImagePath skips cropping.
                if (name != null && name.length() > 0) {
                    File file = new File(name);
                    Uri contentUri;
                    Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    ContentResolver resolver = getContentResolver();
                    // Looks up media store rows whose display name equals the file name, to crop
                    // through a content URI.
                    Cursor cursor = resolver.query(uri, null, MediaStore.Images.Media.DISPLAY_NAME + "=?",
                            new String[] { file.getName() }, null);
                    if (cursor != null && cursor.getCount() > 0) {
                        // If several rows match, the last one is used, and column 0 is read as its
                        // row id.
                        cursor.moveToLast();
                        long id = cursor.getLong(0);
                        contentUri = ContentUris.withAppendedId(uri, id);
                    } else {
                        if (cursor != null) {
                            Log.d(AppConstants.LOG_TAG, "cursor=" + cursor.getCount());
                        }
                        // With no match or no cursor, the file itself is cropped through a file
                        // URI.
                        contentUri = Uri.fromFile(file);
                    }
                    // Requests a 50 by 50 crop that returns under CORP_PHOTO_CODE.
                    CropHelper.startCrop(contentUri, 50, 50, CustomerInfoAddUpdateActivity.this, CORP_PHOTO_CODE);

                }
                break;
            case 1002:
                if (data != null) {
                    // The picked image URI goes through the generic crop intent and also returns
                    // under CORP_PHOTO_CODE.
                    getCropImageIntent(data.getData(), null);
                }
                break;
            case PICK_CONTACT_SUBACTIVITY:
                if (data != null) {
                    ((CustomerInfoAddUpdateAbility) mAbility).readContactInfo(data);
                }
                break;
            case CORP_PHOTO_CODE:
                if(data!=null){
                    ((CustomerInfoAddUpdateAbility) mAbility).readPhotoInfo(data);
                }
                break;

        }

        // Called after the routing, so the base class also sees every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Prefers the URI over the bitmap and starts nothing when both are null; the extras ask for a
     * square 50 by 50 crop returned inside the result intent, which readPhotoInfo then receives.
     */
    private void getCropImageIntent(Uri inputUri, Bitmap bm) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setType("image/*");
        if (inputUri != null) {
            cropIntent.setData(inputUri);
        } else if (bm != null) {
            cropIntent.putExtra("data", bm);
        } else {
            return;
        }

        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 50);
        cropIntent.putExtra("outputY", 50);

        cropIntent.putExtra("return-data", true);
        startActivityForResult(cropIntent, CORP_PHOTO_CODE);
    }


    @Override
    public void setKeyCodeBackAnim() {
        // Used by the close transitions of the back button and of a successful save.
        keyCodeBackInAnim = R.anim.w_hold;
        keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Created on the main thread, so toasts and navigation run there even when a Message is posted
     * from another thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {

                case MESSAGE_SUCCESS:
                    Toast.makeText(context,
                            context.getString(R.string.save_customer_success),
                            Toast.LENGTH_SHORT).show();
                    // A successful save closes the screen with the same transition as the back
                    // button.
                    onBackPressed();
                    overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
                    break;
                case MESSAGE_ERROR:

                    // msg.obj is read as a String; when StringUtil.isNull reports it as null, a
                    // fixed failure text is shown instead.
                    Toast.makeText(
                            context,
                            StringUtil.isNull((String) msg.obj) == true ?
                                    context.getString(R.string.save_customer_fail)
                                    : (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;

                case phone_fail:

                    Toast.makeText(
                            context,
                            StringUtil.isNull((String) msg.obj) == true ?
                                    context.getString(R.string.phone_error)
                                    : (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * Despite its name, forwards the given Message with its what and obj to mHandler unchanged.
     */
    public void sendEmptyMessage(Message msg) {
        mHandler.sendMessage(msg);
    }
}
