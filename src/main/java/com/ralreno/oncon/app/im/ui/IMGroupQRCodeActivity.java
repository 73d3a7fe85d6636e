/*
 * Shows a group's avatar, name and QR code, and saves the code card as an image. onCreate inflates
 * the layout and finds the views. setValue then reads the cached group from CircleManager and asks
 * GroupController for the QR text. Its callback encodes that text into a 200 by 200 QR bitmap
 * shown in qrcodeImage. Saving is allowed only once that bitmap exists, and onDestroy recycles it.
 */
package com.ralreno.oncon.app.im.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.CircleManager;
import unnamed.QrBitmapEncoder;
import unnamed.GroupInfo;
import unnamed.GroupController;

public class IMGroupQRCodeActivity extends BaseActivity{
	private ImageView qrcodeImage;
	private HeadImageView headImage;
	private TextView nameText;
    private GroupController qrHelper;
    private String groupId;
    private GroupInfo groupInfo;
    private View qrcodeLayout;

	public void initContentView() {
		setContentView(R.layout.app_im_group_qrcode);
	}

	public void initView() {
		qrcodeImage = findViewById(R.id.qrcode_img);
		headImage = findViewById(R.id.head);
		nameText = findViewById(R.id.name);
		TextView memoText = findViewById(R.id.memo); 
		qrcodeLayout = findViewById(R.id.qrcode_layout);
	}

	private void setListener() {
	}

	private void setValue() {
		// The group id comes from the "groupId" extra. The group must already be cached, because
		// its members and name are read straight away.
		groupId = getIntent().getStringExtra("groupId");
		// 获取当前群组的详细信息
		groupInfo = CircleManager.getInstance()
				.getGroup(groupId);
		
		headImage.showGroupHead(groupId,groupInfo.members);
		nameText.setText(groupInfo.getGroupName());;
		
		qrHelper = new GroupController(this);
		qrHelper.loadQrCode(groupId, new GroupController.QrCodeCallback() {
			@Override
			public void onResult(String result, String qrText) {
				qrBitmap = qrEncoder.encode(qrText,
						BarcodeFormat.QR_CODE, 200, 200);
				qrcodeImage.setImageBitmap(qrBitmap);
			}
		});
		qrEncoder = new QrBitmapEncoder();
		
	}
	
	Bitmap qrBitmap; // 二维码图片
	QrBitmapEncoder qrEncoder;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initContentView();
		initView();
		setValue();
		setListener();
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		int viewId = view.getId();
		if (viewId == R.id.common_title_TV_left) {
			finish();
		} else if (viewId == R.id.save) {
			// Saving needs a bitmap from the callback. What gets saved is the whole qrcodeLayout
			// view, so the avatar and name are saved along with the code.
			if(qrBitmap != null){
        		 qrHelper.saveQrImage(qrcodeLayout,groupId);
            }else{
            	toastToMessage(getString(R.string.save_pic)+getString(R.string.failed));
            }
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Only an existing bitmap that has not been recycled yet is recycled.
        if(qrBitmap != null && !qrBitmap.isRecycled()){
            qrBitmap.recycle();
        }
	}

}
