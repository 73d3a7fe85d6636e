/*
 * Runs the screen for creating or editing one collected-information record built from a template
 * of fields. setValues reads the record id, template id, branch id and number from the launching
 * intent, then fills the list from InfoCollectAbility.editData; when a new record has several
 * templates, a choice dialog picks one and rebuilds the list. The save button checks the fields,
 * uploads any photos, then sends the record to the server. On server success the record is stored
 * locally under the returned id; on failure or missing latitude the user is offered a local-only
 * save. Every outcome is posted to mUIHandler, which shows toasts or dialogs and closes the
 * screen.
 */
package com.ralreno.onloc.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.ability.InfoCollectAbility;
import com.ralreno.onloc.adapter.SelfControlInfoAdapter;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.InfoCollectDbAdapter;
import com.ralreno.onloc.entry.ExtInfoCollect;
import com.ralreno.onloc.entry.InfoCollect;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.widget.SelfControlInfoListView;
import com.ralreno.onloc.widget.TitleView;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

import unnamed.AppConstants;
import unnamed.CameraFileUtils;
import unnamed.ImageUtils;

/**
 *@description：新增编辑采集信息界面
 */

public class InfoOfCollAddUpdateActivity extends BaseActivity {

	private final static int MESSAGE_NETWORK_SUCCESS = 1;

	private final static int MESSAGE_NETWORK_FAIL = 2;

	private final static int MESSAGE_SAVE_INFO = 3;

	private TitleView mTitleView;

	private Bitmap photoBitmap1;

	private Bitmap photoBitmap2;

	private Bitmap photoBitmap3;

	private String modelID = "";

	private String NID = "";

	private final static int SING_CHOICE_DIALOG = 0;

	ArrayList<BaseSelfControlInfoEntry> dataList;

	ImageView submitIv;

	SelfControlInfoListView mListView;

	SelfControlInfoAdapter mSelfControlInfoAdapter;

	long states;

	InfoCollectDbAdapter dbAdapter;

	String[] modelCount;

	String infoNum = "";

	UIHandler mUIHandler = new UIHandler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Assigned before super.onCreate, so any base-class setup that reads context already sees
		// this activity.
		context = this;
		super.onCreate(savedInstanceState);
	}

	@Override

	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		// Location updates run only while the screen is in the foreground; onPause stops them
		// again.
		super.onResume();
		((InfoCollectAbility) mAbility).startLocationListener();
	}

	@Override
	protected void onPause() {
		((InfoCollectAbility) mAbility).stopLocationListener();
		super.onPause();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void initAbility() {
		mAbility = new InfoCollectAbility(this);
	}

	@Override
	public void initContentView() {
		setContentView(R.layout.w_info_coll_addupdate);
	}

	@Override
	public void initViews() {
		mTitleView = (TitleView) findViewById(R.id.icau_titlev);
		mListView = (SelfControlInfoListView) findViewById(R.id.icau_lv);
		submitIv = (ImageView) this.findViewById(R.id.icau_complete_iv);
	}

	@Override
	public void setValues() {
		Intent intent = this.getIntent();
		// A missing or empty "_ID" gives 0, which the code treats as a new record; a non-numeric
		// value makes parseLong throw.
		states = StringUtil.isNull(intent.getStringExtra("_ID")) ? 0 : Long
				.parseLong(intent.getStringExtra("_ID"));
		modelID = intent.getStringExtra("modelID");
		NID = intent.getStringExtra("NID"); // 分支点id
		infoNum = intent.getStringExtra("infoNum");
		mSelfControlInfoAdapter = new SelfControlInfoAdapter(this);
		dbAdapter = (InfoCollectDbAdapter) MyApplication.getInstance().dbManager
				.getDbAdapter("InfoCollectDbAdapter");
		String mode_name = getResources().getString(R.string.info_mode_default);
		modelCount = dbAdapter.findInfoModelName(mode_name);
		Log.d(AppConstants.LOG_TAG, "nid====" + states);
		// 用模板点击添加按钮弹出类别选择框
		if (modelCount != null && modelCount.length > 1 && states == 0) {
			showDialog(SING_CHOICE_DIALOG);
			dataList = ((InfoCollectAbility) mAbility).editData(states, null,
					true, 0, StringUtil.repNull(infoNum));
		} else { // 分支的编辑
			// NID is parsed as a long when present and becomes 0 when empty.
			dataList = ((InfoCollectAbility) mAbility).editData(states,
					modelID, false, !StringUtil.isNull(NID) ? Long
							.parseLong(NID) : 0, StringUtil.repNull(infoNum));
		}
		mSelfControlInfoAdapter.setList(dataList);
		mListView.setAdapter(mSelfControlInfoAdapter);
	}

	/**
	 * Records the last tapped row, starting at 0 to match the row checked when the dialog opens.
	 */
	class ChoiceOnClickListener implements DialogInterface.OnClickListener {
		private int which = 0;

		@Override
		public void onClick(DialogInterface dialog, int which) {
			this.which = which;
		}

		/**
		 * @return the now which
		 */
		public int getWhich() {
			return which;
		}

	}

	/**
	 * @Description:创建对话框方法
	 * @param id
	 * @return Dialog
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog mDialog = null;
		switch (id) {
		// 创建单项选择对话框

		case SING_CHOICE_DIALOG:
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.info_list));
			builder.setCancelable(true);
			final ChoiceOnClickListener listener = new ChoiceOnClickListener();
			builder.setSingleChoiceItems(modelCount, 0, listener);
			builder.setPositiveButton(
					getResources().getString(R.string.w_confirm),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// The button's own which is a button code, not a row, so it is
							// replaced by the row saved in the listener.
							which = listener.getWhich();
							if (dbAdapter == null) {
								dbAdapter = (InfoCollectDbAdapter) MyApplication
										.getInstance().dbManager.getDbAdapter("InfoCollectDbAdapter");
							}
							String keyModelId = "";
							// Row 0 gets a fresh key from the current time in milliseconds; any
							// other row looks up the stored key, e.g. row 2 uses the key for
							// modelCount[2].
							if (0 == which) {
								keyModelId = String.valueOf(System
										.currentTimeMillis());
							} else {
								keyModelId = dbAdapter
										.findInfoModelKeyFromName(modelCount[which]);
							}
							dataList = ((InfoCollectAbility) mAbility)
									.editData(states, keyModelId, false, 0,
											StringUtil.repNull(infoNum));
							// The list and adapter are replaced with the chosen template's fields,
							// and the photo listeners are set again because the list views are
							// new.
							mListView.requestLayout();
							mSelfControlInfoAdapter.setList(dataList);
							mListView.setAdapter(mSelfControlInfoAdapter);
							((InfoCollectAbility) mAbility)
									.setPhotoOnClickListener(InfoOfCollAddUpdateActivity.this);
							// Drops the cached dialog so the next showDialog builds it again from
							// the current modelCount.
							removeDialog(SING_CHOICE_DIALOG);

						}
					});
			mDialog = builder.create();
			break;

		}
		return mDialog;
	}

	@Override
	public void setListeners() {
		mTitleView.setRightImageOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The title's right image closes the screen without saving.
				onBackPressed();
				overridePendingTransition(keyCodeBackInAnim,
						keyCodeBackOutAnim);
			}
		});

		((InfoCollectAbility) mAbility)
				.setPhotoOnClickListener(InfoOfCollAddUpdateActivity.this);

		// 顶部保存，点击事件
		submitIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				final ArrayList<InfoCollect> list = new ArrayList<InfoCollect>();
				// bean4Save is the record for local storage; bean4Net is the upload form, built
				// here without image URLs only to check the fields.
				final InfoCollect bean4Save = ((InfoCollectAbility) mAbility)
						.getBean4Save();
				InfoCollect bean4Net = ((InfoCollectAbility) mAbility)
						.getBean4Net(null);

				// 断点标题
				if (StringUtil.isNull(bean4Net.getTitle())) {
					Toast.makeText(
							InfoOfCollAddUpdateActivity.this,
							getString(
									R.string.w_please_input,
									getString(R.string.info_title)),
									Toast.LENGTH_SHORT).show();
					submitIv.setClickable(true);
				} else if (bean4Net.getTitle().length() > 50) {
					Toast.makeText(InfoOfCollAddUpdateActivity.this,
							getString(R.string.title_so_long),
							Toast.LENGTH_SHORT).show();
					submitIv.setClickable(true);

				} else if (StringUtil.isNull(bean4Net.getGetTime())) {
					Toast.makeText(InfoOfCollAddUpdateActivity.this,
							getString(R.string.info_coll_time_null),
							Toast.LENGTH_SHORT).show();
					submitIv.setClickable(true);

				} else if (StringUtil.isNull(bean4Net.getContent())) {
					Toast.makeText(
							InfoOfCollAddUpdateActivity.this,
							getString(
									R.string.w_please_input,
									getString(R.string.info_content)),
									Toast.LENGTH_SHORT).show();
					submitIv.setClickable(true);

				} else if (StringUtil.repNull(
						bean4Net.getLatitude()).length() == 0) {
					Toast.makeText(InfoOfCollAddUpdateActivity.this,
							getString(R.string.latitude_info_null),
							Toast.LENGTH_SHORT).show();
					Message message = new Message();
					message.what = MESSAGE_SAVE_INFO;
					message.obj = bean4Save;
					mUIHandler.sendMessage(message);
				} else {

					// Photo paths from picPathMap are uploaded first; the callback receives their
					// URLs and only then is the record sent.
					createThreadForUploadImage(
							new AttendanceSignInNewActivity.AfterUploadImgInterface() {
								@Override
								public void linkImgUrl(
										ArrayList<String> imgUrls) {
									if (imgUrls != null && imgUrls.size() > 0)
										Log.d(AppConstants.LOG_TAG, "list.size()==="
												+ imgUrls.size());
									// Rebuilt with the uploaded URLs, hiding the outer bean4Net
									// used for checks.
									InfoCollect bean4Net = ((InfoCollectAbility) mAbility)
											.getBean4Net(imgUrls);
									list.add(bean4Net);
									infoTemplateUpdate(bean4Save, list);
								}
							}, arrayListFromHashmap(((InfoCollectAbility) mAbility).picPathMap),
							R.id.w_info_add_rl, "1");
				}

			}

		});

	}

	/**
	 * Sends the record list to the server and, on status "1", saves bean4Save and each custom
	 * template row under the id the server returned; any other status posts MESSAGE_SAVE_INFO so
	 * the user can keep the record locally.
	 */
	final void infoTemplateUpdate(InfoCollect bean4Save,
			ArrayList<InfoCollect> list) {
		NetInterface netInterface4InfoColl = new NetInterface(this);
		NetInterfaceStatusDataStruct sds = netInterface4InfoColl
				.infoTemplateUpload(list);
		if ("1".equals(sds.getStatus())) {
			bean4Save.setId((String) sds.getObj());
			// States "0" here, against "1" in the local-only path, separates records the server
			// accepted.
			bean4Save.setStates("0");
			bean4Save.setNid(NID);
			boolean result = ((InfoCollectAbility) mAbility).save(bean4Save,
					"0");
			if (bean4Save.getInfoTemplateList() != null) {
				ArrayList<ExtInfoCollect> templates = bean4Save
						.getInfoTemplateList().getInfoTemplateList();
				if (templates != null) {
					Iterator<ExtInfoCollect> iterator = templates.iterator();
					while (iterator.hasNext()) {
						((InfoCollectAbility) mAbility).saveCustomInfo(
								(String) sds.getObj(), iterator.next());
					}

				}
			}

			// Only the main save decides success; the saveCustomInfo results are not checked.
			if (result) {
				Message message = new Message();
				message.what = MESSAGE_NETWORK_SUCCESS;
				message.obj = sds.getMessage();
				mUIHandler.sendMessage(message);
			} else {
				Message message = new Message();
				message.what = MESSAGE_NETWORK_FAIL;
				message.obj = getString(R.string.info_coll_fail);
				mUIHandler.sendMessage(message);
			}
		} else {

			Message message = new Message();
			message.what = MESSAGE_SAVE_INFO;
			message.obj = bean4Save;
			mUIHandler.sendMessage(message);
		}

		// Re-enabled after every outcome so the user can submit again.
		submitIv.setClickable(true);
	}

	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, Intent data) {
		// Names the screen that opened this one, passed on so readPhotoInfo can tell the caller
		// apart.
		String fromViewName = getIntent().getStringExtra("fromViewName");
		switch (requestCode) {
		// 拍照返回
		case 1001:
			// Request code 1001 is the camera return; the photo path comes from CameraFileUtils,
			// not from the result intent.
			String filePath = CameraFileUtils.getFilePath();
			Log.d(AppConstants.LOG_TAG, "filePath===" + filePath);
			// With no path, the method returns before super.onActivityResult runs.
			if (StringUtil.isNull(filePath))
				return;
			File file = new File(filePath);
			if (file != null && file.exists()) {
				// Source and destination are the same path, so the compressed image overwrites the
				// original file.
				ImageUtils.saveCompressedBitmap(filePath, filePath, 1, false);
			}
			if (file != null && !file.exists())
				return;
			((InfoCollectAbility) mAbility).readPhotoInfo(filePath,
					fromViewName);

			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void setKeyCodeBackAnim() {
		// Exit animation used by every overridePendingTransition call in this class.
		keyCodeBackInAnim = R.anim.w_hold;
		keyCodeBackOutAnim = R.anim.w_activity_bottom_out;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onDestroy() {
		if (photoBitmap1 != null && !photoBitmap1.isRecycled()) {
			photoBitmap1.recycle();
		}
		if (photoBitmap2 != null && !photoBitmap2.isRecycled()) {
			photoBitmap2.recycle();
		}
		if (photoBitmap3 != null && !photoBitmap3.isRecycled()) {
			photoBitmap3.recycle();
		}
		super.onDestroy();
	}

	final String getRandomNumber() {
		Random random = new Random();
		// nextInt(899999) gives 0 to 899998, so the result ranges from 100000 to 999998 and always
		// has six digits.
		int randomNumber = random.nextInt(899999) + 100000;
		return String.valueOf(randomNumber);
	}

	/**
	 * Created during field setup, so it handles messages on the thread that built the activity,
	 * where the toasts and dialogs below are shown.
	 */
	class UIHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_SAVE_INFO:
				stopPro(1);
				final InfoCollect bean4Save = (InfoCollect) msg.obj;
				// A null record turns into a failure message instead of a save prompt.
				if (bean4Save == null) {
					Message message = new Message();
					message.what = MESSAGE_NETWORK_FAIL;
					message.obj = getString(R.string.info_coll_fail);
					mUIHandler.sendMessage(message);
					return;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(
						InfoOfCollAddUpdateActivity.this);
				builder.setMessage(R.string.info_submit_fail);
				builder.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// With no server id, the local copy gets a random six-digit id,
								// and its custom rows are keyed by that same id.
								bean4Save.setId(getRandomNumber());
								bean4Save.setStates("1");
								((InfoCollectAbility) mAbility).save(
										bean4Save, "1");
								if (bean4Save.getInfoTemplateList() != null) {
									ArrayList<ExtInfoCollect> templates = bean4Save
											.getInfoTemplateList()
											.getInfoTemplateList();
									if (templates != null) {
										for (ExtInfoCollect extInfoCollect : templates) {
											((InfoCollectAbility) mAbility)
													.saveCustomInfo(
															bean4Save.getId(),
															extInfoCollect);
										}

									}
								}
								Message message = new Message();
								message.what = MESSAGE_NETWORK_SUCCESS;
								message.obj = getString(R.string.toast_enter_save_branch_suc);
								mUIHandler.sendMessage(message);
							}
						});
				builder.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								// No text is attached, so the success branch shows no toast and
								// just closes the screen.
								Message message = new Message();
								message.what = MESSAGE_NETWORK_SUCCESS;
								mUIHandler.sendMessage(message);
							}
						});
				builder.show();
				break;
			case MESSAGE_NETWORK_SUCCESS:
				stopPro(1);
				// The toast is shown only when the message carries text; either way the screen
				// then closes.
				if (!StringUtil.isNull((String) msg.obj)) {
					Toast.makeText(InfoOfCollAddUpdateActivity.this,
							(String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				onBackPressed();
				overridePendingTransition(keyCodeBackInAnim, keyCodeBackOutAnim);
				((InfoCollectAbility) mAbility).stopLocationListener();
				publicSuc();
				break;
			case MESSAGE_NETWORK_FAIL:
				stopPro(1);
				// On failure the screen stays open with the entered data and only the location
				// listener is stopped.
				publicDilog(msg);
				((InfoCollectAbility) mAbility).stopLocationListener();
				break;
			default:
				break;
			}
		}
	}

}
