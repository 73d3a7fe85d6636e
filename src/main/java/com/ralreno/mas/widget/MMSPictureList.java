/*
 * Shows a no-title dialog with two image-source buttons above a list of message templates. The
 * list rows come from PictureAdapter, which reads the shared MmsDataSource singleton and loads
 * each row's picture from the app assets. Either button closes the dialog and starts an image pick
 * whose result returns to the owning activity under its own request code. List taps go to an
 * MmsItemClickListener built around this instance.
 */
package com.ralreno.mas.widget;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.InputStream;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.rhtx.R;

import unnamed.MmsDataSource;
import unnamed.MmsImagePicker;
import unnamed.MmsItem;
import unnamed.MmsItemClickListener;

public class MMSPictureList implements View.OnClickListener, AdapterView.OnItemClickListener {
	private BaseActivity activity;
	private Button photoButton;
	private Button localPictureButton;
	public Handler handler ;

	public Dialog dialog;
	private ListView listView = null;
	private AssetManager assets;
	private MmsDataSource mmsData;

	/**
	 * Static access to the dialog built by the given list's constructor.
	 */
	public static Dialog getDialog(MMSPictureList list) {
		return list.dialog;
	}

	public static Handler getHandler(MMSPictureList list) {
		return list.handler;
	}

	public MMSPictureList(BaseActivity activity) {
		super();
		this.activity = activity;
		this.assets  = activity.getAssets();
		
		dialog = new Dialog(this.activity, android.R.style.Theme_Dialog);
		LayoutInflater factory = LayoutInflater.from(this.activity);
		final View mms = factory.inflate(R.layout.mas_mms_list, null);
		
		// setMargins takes raw pixels, so these margins do not scale with screen density.
		RelativeLayout.LayoutParams mlp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		mlp.setMargins(45, 120, 45, 60);
		
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(mms, mlp);
		
		photoButton = (Button)mms.findViewById(R.id.mas_photo_button);
		localPictureButton = (Button)mms.findViewById(R.id.mas_local_picture_button);
		listView = (ListView)mms.findViewById(R.id.im_thread_list__list);
		// Taps go to this listener, which is given the whole instance, not to the empty
		// onItemClick below.
		listView.setOnItemClickListener(new MmsItemClickListener(this));
		
		mmsData = MmsDataSource.getInstance() ;
		
		photoButton.setOnClickListener(this);
		localPictureButton.setOnClickListener(this);

		
		// Set last because the adapter reads mmsData as soon as the list asks for its count.
		listView.setAdapter(new PictureAdapter());
	}
	

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.mas_photo_button:
				dialog.dismiss();
				dialog.cancel();
				// Request code 1 tells this pick apart from the gallery pick below when the
				// activity gets the result.
				MmsImagePicker.pickImage(activity, 1);
				break;
			case R.id.mas_local_picture_button:
					dialog.dismiss();
					dialog.cancel();
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT,null);
					intent.setType("image/*");
					// The picked image comes back to the activity's onActivityResult with request
					// code 1002.
					activity.startActivityForResult(intent, 1002);
			break;
		}
	}
	
	// 彩信模板列表适配器
	final class PictureAdapter extends BaseAdapter {
		@Override
		public final int getCount() {
			return mmsData.getCount();
		}

		@Override
		public final Object getItem(int position) {
			return mmsData.getItem(position);
		}

		@Override
		public final long getItemId(int position) {
			// Rows have no ids of their own, so the position stands in.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and the recycled convertView is never reused.
			ViewHolder holder = new ViewHolder();
			try {
				MmsItem item = mmsData.getItem(position);
				convertView = LayoutInflater.from(activity)
						.inflate(R.layout.mms_model_listitem, null);
				holder.title = (TextView)convertView.findViewById(R.id.mms_model_title);
				holder.text = (TextView)convertView.findViewById(R.id.mms_model_text);
				holder.icon = (ImageView)convertView.findViewById(R.id.mms_model_img);
				
				holder.title.setText(item.title);
				holder.text.setText(item.text);
				// Asset paths are relative to the mms folder, so an imagePath of a.png opens
				// mms/a.png.
				InputStream is = assets.open("mms/"+item.imagePath);
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				holder.icon.setImageBitmap(bitmap);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}
		final class ViewHolder {
			TextView title;
			TextView text;
			ImageView icon;
		}
	}
}
