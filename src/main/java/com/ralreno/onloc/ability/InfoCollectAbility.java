/*
 * Builds the rows of an information-collection form, saves and loads collected records through
 * InfoCollectDbAdapter, and fills in the coordinates from a location fix. editData creates the
 * title, time, latitude, longitude, content, three-photo and extra-field rows and keeps them in
 * fields. getBean4Save and getBean4Net later read those same fields back into an InfoCollect, so
 * editData must run before either one. The photo rows are driven by a choice dialog whose callback
 * loads images into three slots. Location is read either from the Android GPS provider or from a
 * Baidu LocationClient, and every result is passed through a Handler before the latitude and
 * longitude rows are updated.
 */
package com.ralreno.onloc.ability;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.MultiImageViewEntry;
import com.ralreno.onloc.adapter.entry.SimpleEditTextEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.adapter.entry.SingleImageViewEntry;
import com.ralreno.onloc.common.constants.OnlocContants;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.DeviceService;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.InfoCollectDbAdapter;
import com.ralreno.onloc.entry.ExtInfoCollect;
import com.ralreno.onloc.entry.InfoCollPicListJsonBean;
import com.ralreno.onloc.entry.InfoCollPicUrlJsonBean;
import com.ralreno.onloc.entry.InfoCollect;
import com.ralreno.onloc.entry.InfoJsonBean;
import com.ralreno.onloc.receiver.GoogleGPSBuilder;
import com.ralreno.onloc.widget.CameraGalleryWithClearChoiceDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.AppConstants;

/**
 * The form rows, photo slots and coordinates are shared instance state. initDatabase has to run
 * before any data method, because those methods all use dbAdapter.
 */
public class InfoCollectAbility extends BaseAbility {

	/**
	 * Assigned only in initDatabase; until then every data method fails with a
	 * NullPointerException.
	 */
	private InfoCollectDbAdapter dbAdapter;
	private Location googlelocation; // 谷歌地图获取的地址信息
	private SimpleEditTextEntry titleET, contentET;
	/**
	 * Extra-field rows are only ever appended here, never removed, so each row added by any
	 * editData call is read by both getBean4Save and getBean4Net. Every element is cast to
	 * SimpleEditTextEntry when it is read.
	 */
	ArrayList<BaseSelfControlInfoEntry> extEntry = new ArrayList<BaseSelfControlInfoEntry>();
	ImageView pic1IV;
	ImageView pic2IV;
	ImageView pic3IV;
	private SingleImageViewEntry iv;
	private MultiImageViewEntry picIV;
	/**
	 * A slot's bitmap that is non-null and not recycled is what makes getBean4Save include that
	 * slot's path; recycling it on a clear removes the path from the saved bean.
	 */
	Bitmap pic1Bitmap;
	Bitmap pic2Bitmap;
	Bitmap pic3Bitmap;
	String pic1, pic2, pic3;// 如果有图片的话 就是其保存在本地的URL
	/**
	 * Keyed by the slot tag ("pic1IV", "pic2IV", "pic3IV") and holding the path last loaded into
	 * that slot; a clear does not remove the entry.
	 */
	public HashMap<String, String> picPathMap = new HashMap<String, String>();
	SimpleTextViewEntry aActuralTime, aActuralLatitude, aActuralLongitude;
	private String modelID;
	/**
	 * Used to size each photo thumbnail at 40 density units, so a density of 2.0 gives 80 by 80
	 * pixels.
	 */
	private float screenDensity = 0;
	ArrayList<ExtInfoCollect> extInfoList;

	public InfoCollectAbility(BaseActivity activity) {
		super(activity);
		context = activity;
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenDensity = dm.density;
		MyApplication.getInstance();
		// The Baidu client is shared at application level, so stopLocationListener stops that
		// shared instance and not a private one.
		mLocBaiduClient = MyApplication.locationClient;
	}

	private String infoModelId1 = "";

	@Override
	public void initPreferences() {

	}

	/**
	 * Looks up the adapter by its registered name and casts it; a different adapter type under
	 * that name would throw ClassCastException.
	 */
	@Override
	public void initDatabase() {
		dbAdapter = (InfoCollectDbAdapter) ((MyApplication) mActivity
				.getApplication()).dbManager
				.getDbAdapter("InfoCollectDbAdapter");

	}

	@Override
	public void onDestroy() {
	}

	public boolean deleteData(long id) {
		return dbAdapter.deleteData(id);
	}

	/**
	 * 取所有的信息
	 */
	public ArrayList<InfoCollect> getAllData() {
		// Walks every row by position and maps the columns by index: 0 local id, 1 title, 2
		// content, 3 time, 4 to 6 photo paths, 7 record id, 8 state, 9 template id, 10 longitude,
		// 11 latitude.
		Cursor cursor = dbAdapter.fetchAllData();
		ArrayList<InfoCollect> icList = new ArrayList<InfoCollect>();
		int icNum = cursor.getCount();
		for (int j = 0; j < icNum; j++) {
			cursor.moveToPosition(j);
			InfoCollect ic = new InfoCollect();
			ic.setNid(cursor.getInt(0) + "");
			ic.setTitle(cursor.getString(1));
			ic.setContent(cursor.getString(2));
			String time = cursor.getString(3);
			// Keeps only the first 16 characters of the stored time. A non-null time shorter than
			// 16 characters would throw StringIndexOutOfBoundsException.
			time = StringUtil.isNull(time) ? "" : time.substring(0, 16);
			ic.setGetTime(time);
			ic.setPic1(cursor.getString(4));
			ic.setPic2(cursor.getString(5));
			ic.setPic3(cursor.getString(6));
			String id = cursor.getString(7);
			String states = cursor.getString(8);
			String templateId = cursor.getString(9);
			String longitude = cursor.getString(10);
			String latitude = cursor.getString(11);
			ic.setLongitude(longitude);
			ic.setLatitude(latitude);
			ic.setTemplateId(templateId);
			ic.setStates(states);
			// Extra fields are loaded only for rows with a record id, and that id has to parse as
			// a long. Rows without one get no template list.
			if (!StringUtil.isNull(id)) {
				ic.setId(id);
				ArrayList<ExtInfoCollect> infoCustomList = dbAdapter
						.findCustomDataFromId(Long.valueOf(id));
				InfoJsonBean infoJsonBean = new InfoJsonBean();
				infoJsonBean.setInfoTemplateList(infoCustomList);
				ic.setInfoTemplateList(infoJsonBean);
			}
			icList.add(ic);
		}
		if (cursor != null) {
			cursor.close();
		}
		return icList;
	}

	/**
	 * 按模板ID取信息
	 */
	public ArrayList<InfoCollect> getDataToModelId(String modeId) {
		// Same column mapping as getAllData, limited to the rows that the adapter returns for one
		// template id.
		Cursor cursor = dbAdapter.getDataToModelId(modeId);
		ArrayList<InfoCollect> icList = new ArrayList<InfoCollect>();
		int iuNum = cursor.getCount();
		for (int j = 0; j < iuNum; j++) {
			cursor.moveToPosition(j);
			InfoCollect ic = new InfoCollect();
			ic.setNid(cursor.getInt(0) + "");
			ic.setTitle(cursor.getString(1));
			ic.setContent(cursor.getString(2));
			String time = cursor.getString(3);
			ic.setGetTime(StringUtil.isNull(time) ? "" : time.substring(0, 16));
			ic.setPic1(cursor.getString(4));
			ic.setPic2(cursor.getString(5));
			ic.setPic3(cursor.getString(6));
			String id = cursor.getString(7);
			String states = cursor.getString(8);
			String templateId = cursor.getString(9);
			String longitude = cursor.getString(10);
			String latitude = cursor.getString(11);
			ic.setLongitude(longitude);
			ic.setLatitude(latitude);
			ic.setTemplateId(templateId);
			ic.setStates(states);
			if (!StringUtil.isNull(id)) {
				ic.setId(id);
				ArrayList<ExtInfoCollect> infoCustomList = dbAdapter
						.findCustomDataFromId(Long.valueOf(id));
				InfoJsonBean infoJsonBean = new InfoJsonBean();
				infoJsonBean.setInfoTemplateList(infoCustomList);
				ic.setInfoTemplateList(infoJsonBean);
			}
			icList.add(ic);
		}
		if (cursor != null) {
			cursor.close();
		}
		return icList;
	}

	/**
	 * Returns null when no row matches, otherwise reads the current row with the same column
	 * mapping as getAllData. The cursor is closed only in the non-empty branch.
	 */
	public InfoCollect getData(long id) {// 填充外挂
		InfoCollect infoUploadFile = null;
		Cursor cursor = dbAdapter.fetchData(id);
		if (cursor.getCount() == 0) {
		} else {
			infoUploadFile = new InfoCollect();
			infoUploadFile.setNid(cursor.getInt(0) + "");
			infoUploadFile.setTitle(cursor.getString(1));
			infoUploadFile.setContent(cursor.getString(2));
			String time = cursor.getString(3);
			infoUploadFile.setGetTime(StringUtil.isNull(time) ? "" : time.substring(0, 16));
			infoUploadFile.setPic1(cursor.getString(4));
			infoUploadFile.setPic2(cursor.getString(5));
			infoUploadFile.setPic3(cursor.getString(6));
			String collectId = cursor.getString(7);
			String states = cursor.getString(8);
			String templateId = cursor.getString(9);
			String longitude = cursor.getString(10);
			String latitude = cursor.getString(11);
			infoUploadFile.setLongitude(longitude);
			infoUploadFile.setLatitude(latitude);
			infoUploadFile.setTemplateId(templateId);
			infoUploadFile.setStates(states);
			infoUploadFile.setId(collectId);
			if (!StringUtil.isNull(collectId)) {
				infoUploadFile.setId(collectId);
				ArrayList<ExtInfoCollect> infoCustomList = dbAdapter
						.findCustomDataFromId(Long.valueOf(collectId));
				InfoJsonBean infoJsonBean = new InfoJsonBean();
				infoJsonBean.setInfoTemplateList(infoCustomList);
				infoUploadFile.setInfoTemplateList(infoJsonBean);
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return infoUploadFile;
	}

	/**
	 * A rela_upload_id of 0 builds an empty form for a new record. Any other value loads the row
	 * with key _id and the extra values stored under record id, which has to parse as a long. When
	 * that row is missing, it returns an empty list and the form fields keep whatever they held
	 * before.
	 */
	public ArrayList<BaseSelfControlInfoEntry> editData(long rela_upload_id,
			String modelID2, boolean skipExtInfo, long _id, String id) {
		ArrayList<BaseSelfControlInfoEntry> be4Save = new ArrayList<BaseSelfControlInfoEntry>();
		modelID = modelID2;
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(0, 0, 10, 0);
		// One layout object is shared by all three photo views, so they all get the same 40-unit
		// square with a 10-pixel right margin.
		lp.height = (int) (40 * screenDensity);
		lp.width = (int) (40 * screenDensity);
		if (rela_upload_id == 0) {// 新建
			titleET = new SimpleEditTextEntry(
					mActivity.getString(R.string.info_title), null, "0",
					mActivity, null, 300);
			be4Save.add(titleET);

			aActuralTime = new SimpleTextViewEntry(
					mActivity.getString(R.string.info_coll_time),
					DateUtil.getFullDateTimeString("-", ":"), mActivity);
			be4Save.add(aActuralTime);

			// The value is chosen from flag: 1 shows the fetching text, 2 shows the error text,
			// and any other value shows the stored coordinate. A fix that is already known
			// therefore appears straight away.
			aActuralLatitude = new SimpleTextViewEntry(
					mActivity.getString(R.string.actural_Latitude),
					flag == 1 ? mActivity
							.getString(R.string.tip_location_geting)
							: flag == 2 ? mActivity
									.getString(R.string.tip_location_err)
									: latitude, mActivity);
			be4Save.add(aActuralLatitude);
			aActuralLongitude = new SimpleTextViewEntry(
					mActivity.getString(R.string.actural_longitude),
					flag == 1 ? mActivity
							.getString(R.string.tip_location_geting)
							: flag == 2 ? mActivity
									.getString(R.string.tip_location_err)
									: longitude, mActivity);
			be4Save.add(aActuralLongitude);
			contentET = new SimpleEditTextEntry(
					mActivity.getString(R.string.info_content), null, "0",
					mActivity, "1", 300);
			be4Save.add(contentET);
			List<ImageView> views = new ArrayList<ImageView>();
			pic1IV = new ImageView(mActivity);
			pic1IV.setImageResource(R.drawable.w_common_add_photo_a);
			pic1IV.setLayoutParams(lp);
			// Only the first slot starts visible; readPhotoInfo reveals the next hidden one each
			// time it is called.
			pic1IV.setVisibility(View.VISIBLE);
			views.add(pic1IV);
			pic2IV = new ImageView(mActivity);
			pic2IV.setImageResource(R.drawable.w_common_add_photo_a);
			pic2IV.setLayoutParams(lp);
			pic2IV.setVisibility(View.GONE);
			views.add(pic2IV);
			pic3IV = new ImageView(mActivity);
			pic3IV.setImageResource(R.drawable.w_common_add_photo_a);
			pic3IV.setLayoutParams(lp);
			pic3IV.setVisibility(View.GONE);
			views.add(pic3IV);
			picIV = new MultiImageViewEntry(
					mActivity.getString(R.string.info_pic), views, mActivity);
			be4Save.add(picIV);
			// New forms take their extra rows from the template's field definitions, with an empty
			// value and the definition id as the tag id.
			if (!skipExtInfo) {
				extInfoList = dbAdapter.findInfoCollAttrSpecInfo(modelID2);
				// add custom items
				if (extInfoList != null && extInfoList.size() > 0) {
					for (int i = 0; i < extInfoList.size(); i++) {
						SimpleEditTextEntry tempLV = new SimpleEditTextEntry(
								extInfoList.get(i).getKey(), "", extInfoList
										.get(i).getId(), mActivity, null, null);
						extEntry.add(tempLV);
						be4Save.add(tempLV);
					}
				}
			}
		} else {// 更新
			// In update mode the title and content are filled from columns 1 and 2 of the stored
			// row.
			Cursor cursor = dbAdapter.fetchData(_id);
			if (cursor.getCount() == 0) {
				return be4Save;
			}
			titleET = new SimpleEditTextEntry(
					mActivity.getString(R.string.info_title),
					cursor.getString(1), "0", mActivity, null, null);
			be4Save.add(titleET);
			// The time row uses getDateTimeString here but getFullDateTimeString for new records.
			aActuralTime = new SimpleTextViewEntry(
					mActivity.getString(R.string.info_coll_time),
					DateUtil.getDateTimeString("-", ":"), mActivity);
			be4Save.add(aActuralTime);
			aActuralLatitude = new SimpleTextViewEntry(
					mActivity.getString(R.string.actural_Latitude),
					flag == 1 ? mActivity
							.getString(R.string.tip_location_geting)
							: flag == 2 ? mActivity
									.getString(R.string.tip_location_err)
									: latitude, mActivity);
			be4Save.add(aActuralLatitude);
			aActuralLongitude = new SimpleTextViewEntry(
					mActivity.getString(R.string.actural_longitude),
					flag == 1 ? mActivity
							.getString(R.string.tip_location_geting)
							: flag == 2 ? mActivity
									.getString(R.string.tip_location_err)
									: longitude, mActivity);
			be4Save.add(aActuralLongitude);
			contentET = new SimpleEditTextEntry(
					mActivity.getString(R.string.info_content),
					cursor.getString(2), "0", mActivity, "1", null);
			be4Save.add(contentET);
			List<ImageView> views = new ArrayList<ImageView>();
			pic1IV = new ImageView(mActivity);
			pic1IV.setLayoutParams(lp);
			// A stored path whose file fails to load gets the lost-photo image, and its path field
			// becomes "", so getBean4Save leaves that slot empty.
			if (!StringUtil.isNull(cursor.getString(4))) {// 照片1
				pic1Bitmap = ImageUtil.loadFromPathNoCut(cursor.getString(4),
						50);
				if (pic1Bitmap == null) {
					pic1IV.setImageResource(R.drawable.w_common_lose_photo);
					pic1 = "";
				} else {
					pic1IV.setImageBitmap(pic1Bitmap);
					pic1 = cursor.getString(4);
				}
			} else {
				pic1IV.setImageResource(R.drawable.w_common_add_photo_a);
			}
			views.add(pic1IV);
			pic2IV = new ImageView(mActivity);
			pic2IV.setLayoutParams(lp);
			if (!StringUtil.isNull(cursor.getString(5))) {// 照片2
				pic2Bitmap = ImageUtil.loadFromPathNoCut(cursor.getString(5),
						50);
				if (pic2Bitmap == null) {
					pic2IV.setImageResource(R.drawable.w_common_lose_photo);
					pic2 = "";
				} else {
					pic2 = cursor.getString(5);
					pic2IV.setImageBitmap(pic2Bitmap);
				}
			} else {
				// An empty second slot stays visible only if the first slot holds a path. For
				// example, with photo 1 loaded and photo 2 empty, slot 2 shows the add-photo image
				// so another photo can be added.
				pic2IV.setImageResource(R.drawable.w_common_add_photo_a); // 将隐藏的变为默认的图片
				if (StringUtil.isNull(pic1)) {
					pic2IV.setVisibility(View.GONE);
				}
			}
			views.add(pic2IV);
			pic3IV = new ImageView(mActivity);
			pic3IV.setLayoutParams(lp);
			if (!StringUtil.isNull(cursor.getString(6))) {// 照片3
				pic3Bitmap = ImageUtil.loadFromPathNoCut(cursor.getString(6),
						50);
				if (pic3Bitmap == null) {
					pic3IV.setImageResource(R.drawable.w_common_lose_photo);
					pic3 = "";
				} else {
					pic3 = cursor.getString(6);
					pic3IV.setImageBitmap(pic3Bitmap);
				}
			} else {
				pic3IV.setImageResource(R.drawable.w_common_add_photo_a);
				// The same rule applies one slot further on: an empty third slot is hidden unless
				// pic2 holds a path.
				if (StringUtil.isNull(pic2)) {
					pic3IV.setVisibility(View.GONE);
				}
			}
			views.add(pic3IV);
			picIV = new MultiImageViewEntry(
					mActivity.getString(R.string.info_pic), views, mActivity);
			be4Save.add(picIV);
			if (!skipExtInfo) {
				extInfoList = dbAdapter.findInfoCollAttrSpecInfo(modelID2);
				// The extra rows in update mode come from the stored values and not from the
				// template definitions.
				ArrayList<ExtInfoCollect> infoCustomList = dbAdapter
						.findCustomDataFromId(Long.valueOf(id));

				// add custom items
				if (infoCustomList != null && infoCustomList.size() > 0) {
					for (int i = 0; i < infoCustomList.size(); i++) {
						// Only extra fields that have a stored non-empty value get a row. The row
						// title is read from the field definition by its id, and the tag id is
						// that same id.
						if (infoCustomList.get(i).getValue() != null
								&& infoCustomList.get(i).getValue().length() > 0) {
							String titleStr = dbAdapter
									.findInfoCustomDataFromID(Long
											.valueOf(infoCustomList.get(i)
													.getId()));
							SimpleEditTextEntry tempLV = new SimpleEditTextEntry(
									titleStr,
									StringUtil.repNull(infoCustomList.get(i)
											.getValue()), infoCustomList.get(i)
											.getId(), mActivity, null, null);
							extEntry.add(tempLV);
							be4Save.add(tempLV);
						}
					}
				}
			}
			if (cursor != null) {
				cursor.close();
			}
		}
		return be4Save;
	}

	/**
	 * Builds the bean for local storage from the live form rows. The time is taken when this
	 * method runs, not from the displayed time row.
	 */
	public InfoCollect getBean4Save() {
		InfoCollect ic = new InfoCollect();
		ArrayList<ExtInfoCollect> extList = new ArrayList<ExtInfoCollect>();
		ic.setTitle(titleET.getValueEt().getText().toString());
		ic.setContent(contentET.getValueEt().getText().toString());
		ic.setGetTime(DateUtil.getFullDateTimeString("-", ":"));
		ic.setLongitude(longitude);
		ic.setLatitude(latitude);
		// A cleared slot has a recycled bitmap, so its path is skipped even though pic1 still
		// holds the old path.
		if (pic1Bitmap != null) {
			if (!pic1Bitmap.isRecycled()) {
				ic.setPic1(pic1);
			}
		}
		if (pic2Bitmap != null) {
			if (!pic2Bitmap.isRecycled()) {
				ic.setPic2(pic2);
			}
		}
		if (pic3Bitmap != null) {
			if (!pic3Bitmap.isRecycled()) {
				ic.setPic3(pic3);
			}
		}
		if (modelID != null) {
			ic.setTemplateId(modelID);
		}
		// Each extra field saves its tag id as id, its displayed title as key, and the typed text
		// as value.
		for (int i = 0; i < extEntry.size(); i++) {
			SimpleEditTextEntry et = (SimpleEditTextEntry) extEntry.get(i);
			if (et == null) {
				continue;
			}
			ExtInfoCollect eC = new ExtInfoCollect();
			String title = et.getTitleTv().getText().toString();
			String value = et.getValueEt().getText().toString();
			eC.setId(et.getTagId());
			eC.setKey(title);
			eC.setValue(value);
			extList.add(eC);
		}
		InfoJsonBean infoJsonBean = new InfoJsonBean();
		infoJsonBean.setInfoTemplateList(extList);
		ic.setInfoTemplateList(infoJsonBean);
		return ic;
	}

	/**
	 * Builds the bean for upload. It differs from getBean4Save in taking the time shown on the
	 * form, clearing the three photo paths in favour of the uploaded URLs, and using the tag id as
	 * each extra field's key.
	 */
	public InfoCollect getBean4Net(ArrayList<String> fileUrls) {
		InfoCollect ic = new InfoCollect();
		ArrayList<ExtInfoCollect> extList = new ArrayList<ExtInfoCollect>();
		ArrayList<InfoCollPicUrlJsonBean> picUrlList = new ArrayList<InfoCollPicUrlJsonBean>();
		ic.setTitle(titleET.getValueEt().getText().toString());
		ic.setContent(contentET.getValueEt().getText().toString());
		ic.setGetTime(aActuralTime.getValue());
		ic.setLongitude(longitude);
		ic.setLatitude(latitude);
		if (modelID != null) {
			ic.setTemplateId(modelID);
		}

		ic.setPic1("");
		ic.setPic2("");
		ic.setPic3("");
		// Each URL becomes one entry, in the same order; two URLs give a picture list of two
		// beans. A null or empty list leaves the picture list unset.
		if (fileUrls != null && fileUrls.size() > 0) {
			for (int i = 0; i < fileUrls.size(); i++) {
				InfoCollPicUrlJsonBean picUrl = new InfoCollPicUrlJsonBean();
				picUrl.setUrl(fileUrls.get(i));
				picUrlList.add(picUrl);
			}
			InfoCollPicListJsonBean picList = new InfoCollPicListJsonBean();
			picList.setPicList(picUrlList);
			ic.setPicList(picList);
		}
		if (extEntry != null) { // 动态的内容
			for (int i = 0; i < extEntry.size(); i++) {
				ExtInfoCollect eC = new ExtInfoCollect();
				SimpleEditTextEntry et = (SimpleEditTextEntry) extEntry.get(i);
				if (et == null) {
					continue;
				}
				String id = et.getTagId();
				String value = et.getValueEt().getText().toString();
				eC.setKey(id);
				eC.setValue(value);
				extList.add(eC);
			}
		}
		InfoJsonBean infoJsonBean = new InfoJsonBean();
		infoJsonBean.setInfoTemplateList(extList);
		ic.setInfoTemplateList(infoJsonBean);
		return ic;
	}

	/**
	 * A local id of "0" or empty means insert. The new row id is written back into the bean, and a
	 * returned 0 counts as failure. Any other id is parsed as a long and updated, so a non-numeric
	 * id throws NumberFormatException.
	 */
	public boolean save(InfoCollect ic, String id) {
		boolean updateSuc = false;
		if ("0".equals(ic.getNid()) || StringUtil.isNull(ic.getNid())) {
			long l = dbAdapter.insertData(ic, id);
			if (l != 0) {
				ic.setNid(l + "");
				updateSuc = true;
			}
		} else if (!StringUtil.isNull(ic.getNid())) {
			updateSuc = dbAdapter.updateData(Long.parseLong(ic.getNid()), ic,
					id);
		}
		return updateSuc;
	}

	/**
	 * The adapter's return value is treated as a row id, and 0 means the save failed.
	 */
	public boolean saveCustomInfo(String id, ExtInfoCollect extId) {
		long rs = dbAdapter.saveInfoCollAttrCustomInfo(id, extId);
		return rs != 0;
	}

	/**
	 * Has to be called after editData, since the photo views are null before then and no listener
	 * would be attached. The argument has to be a BaseActivity, or the cast throws
	 * ClassCastException.
	 */
	public void setPhotoOnClickListener(Activity mActivity1) {
		final BaseActivity mActivity = (BaseActivity) mActivity1;
		if (pic1IV != null) {
			pic1IV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The slot tag passed to the dialog comes back as viewIndex in
					// mOnChoiceClickListener, and that is how the result reaches the right slot.
					CameraGalleryWithClearChoiceDialog cgwcc = new CameraGalleryWithClearChoiceDialog(
							mActivity, mOnChoiceClickListener, "pic1IV",
							mActivity1, true);
					cgwcc.setTitle(mActivity.getString(R.string.title_photo));
					cgwcc.show();
				}
			});
		}
		if (pic2IV != null) {
			pic2IV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CameraGalleryWithClearChoiceDialog cgwcc = new CameraGalleryWithClearChoiceDialog(
							mActivity, mOnChoiceClickListener, "pic2IV",
							mActivity1, true);
					cgwcc.setTitle(mActivity.getString(R.string.title_photo));
					cgwcc.show();
				}
			});
		}
		if (pic3IV != null) {
			pic3IV.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					CameraGalleryWithClearChoiceDialog cgwcc = new CameraGalleryWithClearChoiceDialog(
							mActivity, mOnChoiceClickListener, "pic3IV",
							mActivity1, true);
					cgwcc.setTitle(mActivity.getString(R.string.title_photo));
					cgwcc.show();
				}
			});
		}
	}

	/**
	 * viewName selects the slot, compared without regard to case. An empty photoPath just recycles
	 * the old bitmap and puts back the add-photo image, which is how a clear works.
	 */
	public void readPhotoInfo(String photoPath, String viewName) {// 读取图片
		try {
			if ("pic1IV".equalsIgnoreCase(viewName)) {
				// The old bitmap is recycled before a new one is decoded. Because the view is
				// first reset to the drawable, it never shows a recycled bitmap.
				if (pic1Bitmap != null) {
					if (!pic1Bitmap.isRecycled()) {
						pic1IV.setImageResource(R.drawable.w_common_add_photo_a);
						pic1Bitmap.recycle();
					}
				}
				// BitmapFactory.decodeFile returns null for a file it cannot decode, and the
				// compress call that follows then throws, which ends in the failure toast.
				if (!StringUtil.isNull(photoPath)) {// 解析图片
					pic1Bitmap = BitmapFactory.decodeFile(photoPath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					pic1Bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					pic1IV.setImageBitmap(pic1Bitmap);
					pic1 = photoPath;
					picPathMap.put(viewName, pic1);
				}
			} else if ("pic2IV".equalsIgnoreCase(viewName)) {
				if (pic2Bitmap != null) {
					if (!pic2Bitmap.isRecycled()) {
						pic2IV.setImageResource(R.drawable.w_common_add_photo_a);
						pic2Bitmap.recycle();
					}
				}
				if (!StringUtil.isNull(photoPath)) {
					pic2Bitmap = BitmapFactory.decodeFile(photoPath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					pic2Bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					pic2IV.setImageBitmap(pic2Bitmap);
					pic2 = photoPath;
					picPathMap.put(viewName, pic2);
				}
			} else if ("pic3IV".equalsIgnoreCase(viewName)) {
				if (pic3Bitmap != null) {
					if (!pic3Bitmap.isRecycled()) {
						pic3IV.setImageResource(R.drawable.w_common_add_photo_a);
						pic3Bitmap.recycle();
					}
				}
				if (!StringUtil.isNull(photoPath)) {
					pic3Bitmap = BitmapFactory.decodeFile(photoPath);
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					pic3Bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
					pic3IV.setImageBitmap(pic3Bitmap);
					pic3 = photoPath;
					picPathMap.put(viewName, pic3);
				}
			}
			// Each call reveals at most one hidden slot, slot 2 before slot 3. For example, the
			// first photo reveals slot 2 and the second reveals slot 3. A clear also reveals one.
			if (pic2IV.getVisibility() == View.GONE) {
				pic2IV.setVisibility(View.VISIBLE);
			} else if (pic3IV.getVisibility() == View.GONE) {
				pic3IV.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			// Any failure while loading is logged and shown as a short toast, and the slot keeps
			// whatever state it had reached.
			Log.e(AppConstants.LOG_TAG, e.getMessage(), e);
			Toast.makeText(mActivity,
					mActivity.getString(R.string.w_read_photo_fail),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Routes each dialog result to readPhotoInfo using the slot tag.
	 */
	CameraGalleryWithClearChoiceDialog.OnChoiceClickListener mOnChoiceClickListener = new CameraGalleryWithClearChoiceDialog.OnChoiceClickListener() {
		// 拍照、选图或清除后更新对应的图片
		@Override
		public void onChoiceClick(CameraGalleryWithClearChoiceDialog.Choice ch,
				String viewIndex, String strJpgPath, Uri pic_uri) {
			if (ch == CameraGalleryWithClearChoiceDialog.Choice.GALLERY) {
				if (pic_uri != null) {
					// A gallery pick is resolved from its Uri to a file path; context is cast to
					// Activity for this, which holds because the constructor stores the
					// BaseActivity there.
					String photoPath = DeviceService.selectImage((Activity) context, pic_uri);
					readPhotoInfo(photoPath, viewIndex);
				} else {
					Toast.makeText(mActivity, mActivity.getString(R.string.w_read_photo_fail),
							Toast.LENGTH_SHORT).show();
				}
			} else if (ch == CameraGalleryWithClearChoiceDialog.Choice.CAMERA) {
				// A camera result is read from strJpgPath, and only when the Uri is non-null.
				if (pic_uri != null) {
					readPhotoInfo(strJpgPath, viewIndex);
				}
			} else if (ch == CameraGalleryWithClearChoiceDialog.Choice.CLEAR) {
				// A clear reaches readPhotoInfo with an empty path only when the Uri is non-null
				// and the tag matches one of the three slots.
				if (pic_uri != null) {
					if ("pic1IV".equalsIgnoreCase(viewIndex)) {
						readPhotoInfo("", viewIndex);
					} else if ("pic2IV".equalsIgnoreCase(viewIndex)) {
						readPhotoInfo("", viewIndex);
					} else if ("pic3IV".equalsIgnoreCase(viewIndex)) {
						readPhotoInfo("", viewIndex);
					}
				}
			}
		}
	};

	/***************** 以下是 定位**************************/
	Thread locationOvertimeThread;
	private LocationManager locationManager;
	/**
	 * Message codes for mUIHandler. They have to stay distinct from each other and from the other
	 * codes below, because one switch dispatches them all.
	 */
	protected static final int SHOW_OPENGPS_DIALOG = 0x1;
	protected static final int NOT_FOUND_SATELLITE = 0x2;
	protected static final int RELOC = 10;
	String longitude = "";
	String latitude = "";
	/**
	 * Location state read by editData: 1 while a fix is being fetched, 2 after a timeout or
	 * failure, 3 once latitude and longitude hold a fix.
	 */
	int flag = 1;
	private final static int MESSAGE_LOCATION_OVERTIME = 0x6;
	private final static int MESSAGE_LOCATION_GET = 0x8;
	private final static int phone_fail = 0x9;

	/**
	 * Resets the state to fetching and then starts either the GPS-only path or the Baidu client,
	 * depending on OnlocContants.ONLY_GPS_LOC.
	 */
	public void startLocationListener() {
		flag = 1;
		// The latitude row shows the stored latitude when a longitude is already stored; otherwise
		// it shows the fetching text.
		if (longitude != null && longitude.length() > 0 && aActuralLatitude != null) {
			aActuralLatitude.setValue(latitude);
		} else { // 正在获取位置信息...
			if (aActuralLatitude != null) {
				aActuralLatitude.setValue(mActivity
						.getString(R.string.tip_location_geting));
			}
		}
		if (longitude != null && longitude.length() > 0 && aActuralLongitude != null) {
			aActuralLongitude.setValue(longitude);
		} else {
			if (aActuralLongitude != null) {
				aActuralLongitude.setValue(mActivity
						.getString(R.string.tip_location_geting));
			}
		}
		if (OnlocContants.ONLY_GPS_LOC) {
			boolean isopen = GoogleGPSBuilder.isGPSOpen(mActivity);
			if (isopen) {
				// The Runnable blocks the thread that runs it for ten seconds and then posts the
				// timeout followed by RELOC.
				GoogleGPSBuilder.getGpsLocationOnce(mActivity, locationListener,
						new Runnable() {
							@Override
							public void run() {
								SystemClock.sleep(10 * 1000);
								mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
								mUIHandler.sendEmptyMessage(RELOC);
							}
						});
			} else {
				// With GPS switched off, no fix is requested; the handler only shows the open-GPS
				// dialog.
				Message msg = new Message();
				msg.what = SHOW_OPENGPS_DIALOG;
				mUIHandler.sendMessage(msg);
			}
		} else {
			initLoc();
		}
	}

	Context context;
	/**
	 * Only onLocationChanged acts; every fix goes to getLoc.
	 */
	LocationListener locationListener = new LocationListener() {
		// Provider的状态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		@Override
		public void onStatusChanged(String arg0, int arg1, Bundle arg2) {
		}

		// Provider被enable时触发此函数，比如GPS被打开
		@Override
		public void onProviderEnabled(String provider) {
		}

		// Provider被disable时触发此函数，比如GPS被关闭
		@Override
		public void onProviderDisabled(String arg0) {
		}

		// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发
		@Override
		public void onLocationChanged(Location l) {
			getLoc(l);
		}
	};

	/**
	 * Called by both the Android listener and the Baidu listener, possibly off the UI thread. It
	 * therefore changes only plain fields and leaves all view updates to the handler.
	 */
	final void getLoc(Location location) {
		if (location == null) {
			Log.d(AppConstants.LOG_TAG, "google定位失败原因location = null");
			// A missing fix posts the timeout and then RELOC. This order matters, because the
			// timeout runs stopLocationListener, which would otherwise remove the GPS registration
			// that RELOC had just made.
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_OVERTIME);
			mUIHandler.sendEmptyMessage(RELOC);
		} else {
			// Set before the coordinates are written, so that an editData call made after this
			// point shows the coordinates rather than a status text.
			flag = 3;
			latitude = StringUtil.parseStringFromDouble(location
					.getLatitude());
			longitude = StringUtil.parseStringFromDouble(location
					.getLongitude());
			Log.d(AppConstants.LOG_TAG, "google 定位成功 latitude=" + latitude
					+ " longitude=" + longitude 
					+"时间:" + StringUtil.getNowTime(new Date()));
			mUIHandler.sendEmptyMessage(MESSAGE_LOCATION_GET);
		}
	}

	private LocationClient mLocBaiduClient;
	/**
	 * A null BDLocation is ignored, and no message is posted for it.
	 */
	BDLocationListener bdListener=new BDLocationListener() {
		
		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				 getLoc(getLocation(location));
			}
			
		}

		// 将百度定位结果转为Location，定位失败时返回null
		private Location getLocation(BDLocation location) {
			Location mLocation = new Location(LocationManager.GPS_PROVIDER);
			mLocation.setLatitude(location.getLatitude());
			mLocation.setLongitude(location.getLongitude());
			mLocation.setAltitude(location.getAltitude());//绝对海拔高度，没有高度时返回0.0。
			mLocation.setBearing(location.getDirect());//方向！
			mLocation.setSpeed(location.getSpeed());
			// The check runs after the fields are copied, so a failed fix returns null and getLoc
			// takes its failure path.
			if (location.getLatitude() == 4.9E-324) {//注意：不是4.9E-324即是定位成功
				return null;
			}
			return mLocation;
		}
	};
	/**
	 * Configures the shared Baidu client, registers bdListener with it, and starts the client only
	 * if it is not running yet.
	 */
	private void initLoc() {
		LocationClientOption option = new LocationClientOption();
        LocationManager mLocationManager = MyApplication.getInstance().locationManager;
        // The Baidu client is told to use GPS only when the Android GPS provider is enabled at the
        // moment this runs.
        option.setOpenGps(mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER));
        option.setCoorType("gcj02");// 设置坐标类型
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setProdName("onloc");// 指定定位请求的产品线简称。
        // The client asks for a fix every 5000 ms until stopLocationListener stops it.
        option.setScanSpan(5000);//设置发起定位请求的间隔时间为5000ms
        option.setIsNeedAddress(true);    //需要返回地址信息
        option.setNeedDeviceDirect(true); //返回的定位结果包含手机机头的方向
        mLocBaiduClient.setLocOption(option);
        mLocBaiduClient.registerLocationListener(bdListener);
        if (!mLocBaiduClient.isStarted()) {
            mLocBaiduClient.start(); 
        }
       
	}
	
	/**
	 * Stops the Baidu client, detaches this screen's listener from it and removes any Android
	 * LocationManager registration made by RELOC.
	 */
	public void stopLocationListener() {
		// Runs on both the success path and the timeout path, so a fix or a timeout stops all
		// further location updates.
		if (locationOvertimeThread != null) {
			locationOvertimeThread.interrupt();
		}
		if (mLocBaiduClient.isStarted()) {
			mLocBaiduClient.stop();
		}
		// The listener is unregistered even when the client was not running.
		mLocBaiduClient.unRegisterLocationListener(bdListener);
		if (locationManager != null) {
			locationManager.removeUpdates(locationListener);
		}
	}

	/**
	 * Created through the field initializer without a Looper argument, so it handles messages on
	 * the looper of the thread that constructs this object.
	 */
	class UIHandler extends Handler {
		private UIHandler() {
		}

		@Override
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Stops every source, marks the state as failed and puts the error text in both
			// coordinate rows.
			case MESSAGE_LOCATION_OVERTIME:
				stopLocationListener();
				flag = 2;
				if (aActuralLongitude != null) {
					aActuralLongitude.setValue(mActivity
							.getString(R.string.tip_location_err));
				}
				if (aActuralLatitude != null) {
					aActuralLatitude.setValue(mActivity
							.getString(R.string.tip_location_err));
				}
				break;
			// A non-cancelable dialog. The negative button opens the security settings screen and
			// the positive button only closes it; no new fix is requested afterwards.
			case SHOW_OPENGPS_DIALOG:
				new AlertDialog.Builder(mActivity)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage("没有打开GPS,请点击设置打开GPS,然后重新定位")
						.setNegativeButton("设置",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Settings.ACTION_SECURITY_SETTINGS);
										mActivity.startActivity(intent);
									}
								})
						.setPositiveButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
				break;
			// A non-cancelable notice with one dismiss button.
			case NOT_FOUND_SATELLITE:
				new AlertDialog.Builder(mActivity)
						.setCancelable(false)
						.setTitle("提示")
						.setMessage("GPS信号太差,没有搜到卫星,请在室外或者信号好的地方重试.")
						.setPositiveButton("知道了",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
									}
								}).create().show();
				break;
			// Registers the GPS provider with a minimum interval of 100 * 1000 = 100000 ms and a
			// minimum distance of 500 m. The first fix it delivers goes through getLoc to
			// MESSAGE_LOCATION_GET, whose stopLocationListener removes the registration again.
			case RELOC:
				locationManager = (LocationManager) mActivity
						.getSystemService(Context.LOCATION_SERVICE);
				locationManager.requestLocationUpdates(
						LocationManager.GPS_PROVIDER, 100 * 1000, 500,
						locationListener);
				break;
			// Stops all sources before writing the coordinates, so repeated Baidu fixes every 5000
			// ms do not keep overwriting the rows.
			case MESSAGE_LOCATION_GET:
				stopLocationListener();
				if (aActuralLongitude != null) {
					aActuralLongitude.setValue(longitude);
				}
				if (aActuralLatitude != null) {
					aActuralLatitude.setValue(latitude);
				}
				break;
			}
		}
	}

	UIHandler mUIHandler = new UIHandler();
}
