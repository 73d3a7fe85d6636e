/*
 * Shows one contact's details: name, remark label, avatar, registration state, network status,
 * top-contact state, sex, enterprise name and up to three photos. onCreate only calls super, so
 * initHelpers, initViews and loadData must be called in that order before any data arrives.
 * loadData reads the person from the intent, normalises the mobile, then starts background
 * threads, an AsyncTask and a registration check. Those report back by posting numbered messages
 * to ActivityHandler, which changes the views on the thread that built the activity. The shared
 * state they read and write is mobile, person, relation, friendStatus and isTopContact, and the
 * static accessors near the end expose private fields to helper classes.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.sip.http.NetworkGetManager;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;
import com.ralreno.oncon.widget.TitleView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.FriendDetailListener;
import unnamed.FriendRemarkListener;
import unnamed.FriendGroupSelectListener;
import unnamed.FriendDetailLoadThread;
import unnamed.DomainEntryListener;
import unnamed.FriendDetailQueryTask;
import unnamed.FriendDetailResultForwarder;
import unnamed.FriendDetailLoader;
import unnamed.PhotoInfo;
import unnamed.MobileListAdapter;
import unnamed.ImRegisterChecker;
import unnamed.EmployeeInfoPresenter;
import unnamed.CallHelper;
import unnamed.BroadcastHelper;
import unnamed.DisplayNameResolver;
import unnamed.AccountManager;
import unnamed.AvatarCache;
import unnamed.Member;
import unnamed.BlackListEntry;
import unnamed.TopContact;
import unnamed.ImageLoader4;
import unnamed.MemberDao;
import unnamed.TopContactDao;
import unnamed.AvatarLoader;
import unnamed.FriendCircleConstants;
import unnamed.ApiRequest;
import unnamed.EnterInfoApi;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.NetworkChecker;
import unnamed.StreamRequester;
import unnamed.XmlStreamRequester;
import unnamed.AppConstants;
import unnamed.StringUtils2;

public class FriendDetailBaseActivity extends BaseActivity implements ImRegisterChecker.RegCallback, AvatarCache.BitmapCallback {
	CallHelper sesMgr;
	MemberDao userDao;
	private DisplayNameResolver nameResolver;
	private ImageView itemImage1, itemImage2, itemImage3, topContactIcon;
	private ImageView enterNameIcon;
	private TextView nameText, labelText;
	private TextView networkText, enterNameText;
	private TextView inviteHintText;
	private EnterInfoApi contactInfo;
	public ApiRequest contactHelper;
	private ListView mobileList;
	MobileListAdapter adapter;
	EmployeeInfoPresenter dataLoader;
	private BlackListEntry person;
	public String mobile;
	String relation, enterIdKey, groupIdKey, empIdKey;
	public NetworkChecker networkChecker;
	private HeadImageView headImage;
	private TitleView titleView;
	public LinearLayout labelLayout;
	private boolean isTopContact;
	boolean returnToHome;
	private TopContactDao topContactDao;

	AlertDialog.Builder dialogBuilder;
	private ImageView sexIcon;
	/**
	 * Only 0 lets handler cases 2 and 3 show the invite button, and setFriendStatus is the only
	 * shown writer, so the default of 1 hides it until a helper reports 0.
	 */
	private int friendStatus = 1; // 该用户的状态

	private TextView chatOrInviteText;
	private View driverView;
	private LinearLayout personDomainLayout;
	/**
	 * Created during field initialisation, so messages are handled on the looper of the thread
	 * that constructs the activity.
	 */
	private ActivityHandler handler = new ActivityHandler(this);

	/**
	 * Runs the network-status query off the main thread; its result string is always empty and
	 * unused, and the only visible effect is message 10 posted from fetchNetworkStatus.
	 */
	class StatusFetchTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				// 获取对方的网络状态
				fetchNetworkStatus();
				return "";
			} catch (Exception ex) {
				// Any failure, including a request that times out, is only logged, so networkText
				// simply stays as it was.
				Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
		}
		
		private void fetchNetworkStatus() {
			String url = AppConstants.NETWORK_STATUS_URL;
			NetworkGetManager ngm = new NetworkGetManager(mobile);
			StreamRequester xmlStreamRequester = XmlStreamRequester
					.getInstance(url);
			// Caps the status request at 5000 ms so the background task cannot block indefinitely.
			xmlStreamRequester.setTimeout(5000);
			InputStream inputStream = xmlStreamRequester.postRequest(ngm
					.toString());
			// A null stream means no response, so nothing is posted and the network indicator
			// keeps its layout visibility.
			if (null != inputStream) {
				ngm.response(inputStream);
				String status = ngm.getStatus();
				if (!TextUtils.isEmpty(status) && "200".equals(status)) {
					String network = ngm.getNetwork();
					// Only these three values, in any letter case, reveal networkText; any other
					// network value or a non-"200" status leaves it untouched.
					if ("3g".equalsIgnoreCase(network)
							|| "4g".equalsIgnoreCase(network)
							|| "wifi".equalsIgnoreCase(network)) {
						handler.obtainMessage(10).sendToTarget();
					} 
				}
			}
		}
	}

	/**
	 * Maps message codes to view updates; it holds the activity weakly so queued messages do not
	 * keep a finished activity alive. Cases 13 and 16 to 19 use the enclosing instance's fields
	 * directly instead of going through activityRef.
	 */
	public class ActivityHandler extends Handler {
		WeakReference<FriendDetailBaseActivity> activityRef;

		ActivityHandler(FriendDetailBaseActivity activity) {
			activityRef = new WeakReference<FriendDetailBaseActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			final FriendDetailBaseActivity activity = activityRef
					.get();
			switch (msg.what) {
			// Posted by onBitmapLoaded; the bitmap is not passed along, so the head view is only
			// handed the mobile again.
			case 0:
				activity.headImage.setMobile(activity.mobile);
				break;
			case 1:
				activity.chatOrInviteText.setVisibility(View.VISIBLE);
				activity.chatOrInviteText.setText(R.string.chat);
				activity.chatOrInviteText.setClickable(true);
				activity.inviteHintText.setVisibility(View.GONE);
				// The scan icon is added only when the shown contact is not the logged-in account
				// and the title's right image is enabled.
				if (!activity.mobile.equals(AccountManager.getInstance().getMobile())) {
					if (AppConstants.TITLE_RIGHT_ENABLED) {
						activity.titleView.setRightImg(R.drawable.ic_scan);
					}
				}
				break;
			// Posted for an unregistered contact; the invite button appears only when friendStatus
			// is 0, otherwise both the button and the hint are hidden.
			case 2:
				/**
				 * 
				 * 未注册，状态为0时可以邀请。
				 * 
				 */
				if (friendStatus == 0) {
					activity.chatOrInviteText.setVisibility(View.VISIBLE);
					activity.chatOrInviteText.setText(R.string.invite);
					activity.chatOrInviteText.setClickable(true);
					activity.inviteHintText.setVisibility(View.VISIBLE);
				} else {
					activity.chatOrInviteText.setVisibility(View.GONE);
					activity.inviteHintText.setVisibility(View.GONE);
				}
				break;
			// Posted for any registration result other than registered or unregistered, and
			// handled exactly like case 2.
			case 3:
				if (friendStatus == 0) {
					activity.chatOrInviteText.setVisibility(View.VISIBLE);
					activity.chatOrInviteText.setText(R.string.invite);
					activity.chatOrInviteText.setClickable(true);
					activity.inviteHintText.setVisibility(View.VISIBLE);
				} else {
					activity.chatOrInviteText.setVisibility(View.GONE);
					activity.inviteHintText.setVisibility(View.GONE);
				}
				break;
			case 5:
				ApiResult inviteResult = (ApiResult) msg.obj;
				// Status "0" means the invite succeeded; every other status, including null, shows
				// the failure toast.
				if ("0".equals(inviteResult.getStatus())) {
					activity.toastToMessage(activity.getString(R.string.invite)
							+ activity.getString(R.string.success));
				} else {
					activity.toastToMessage(activity.getString(R.string.invite)
							+ activity.getString(R.string.fail));
				}
				break;
			// Cases 6 to 9 report follow and unfollow results, and each one first dismisses the
			// progress dialog.
			case 6:
				activity.hideProgressDialog();
				activity.toastToMessage(R.string.attention_add_suc);
				break;
			case 7:
				activity.hideProgressDialog();
				activity.toastToMessage(R.string.attention_add_fail);
				break;
			case 8:
				activity.hideProgressDialog();
				activity.toastToMessage(R.string.attention_cancel_suc);
				break;
			case 9:
				activity.hideProgressDialog();
				activity.toastToMessage(activity.getString(R.string.cancel_attention)
						+ activity.getString(R.string.fail));
				break;
			case 10:
				activity.networkText.setVisibility(View.VISIBLE);
				break;
			case 11:
				String errorCode = (String) msg.obj;
				// Both branches do the same thing, so whether an error code is present does not
				// change the toast shown.
				if (!StringUtils2.isNull(errorCode)) {
					activity.hideProgressDialog();
					activity.toastToMessage(R.string.attention_add_fail);
				} else {
					activity.hideProgressDialog();
					activity.toastToMessage(R.string.attention_add_fail);
				}
				break;
			case 12:
				String unfollowErrorCode = (String) msg.obj;
				if (!StringUtils2.isNull(unfollowErrorCode)) {
					activity.hideProgressDialog();
					activity.toastToMessage(activity.getString(R.string.cancel_attention)
							+ activity.getString(R.string.fail));
				} else {
					activity.hideProgressDialog();
					activity.toastToMessage(activity.getString(R.string.cancel_attention)
							+ activity.getString(R.string.fail));
				}
				break;
			// Shows up to three photo thumbnails; for example, two photos make item 1 and item 2
			// visible and item 3 gone, then load only those two.
			case 13: {
				ArrayList<PhotoInfo> datas = (ArrayList<PhotoInfo>) msg.obj;
				if (datas != null) {
					if (datas.size() == 0) {
						itemImage1.setVisibility(View.GONE);
						itemImage2.setVisibility(View.GONE);
						itemImage3.setVisibility(View.GONE);
					} else if (datas.size() == 1) {
						itemImage1.setVisibility(View.VISIBLE);
						itemImage2.setVisibility(View.GONE);
						itemImage3.setVisibility(View.GONE);
					} else if (datas.size() == 2) {
						itemImage1.setVisibility(View.VISIBLE);
						itemImage2.setVisibility(View.VISIBLE);
						itemImage3.setVisibility(View.GONE);
					} else if (datas.size() == 3) {
						itemImage1.setVisibility(View.VISIBLE);
						itemImage2.setVisibility(View.VISIBLE);
						itemImage3.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < datas.size(); i++) {
						PhotoInfo photoInfo = datas.get(i);
						// A null entry keeps its slot's visibility but loads no image into it.
						if (null != photoInfo) {
							if (i == 0) {
								showFriendPhoto(photoInfo, itemImage1);
							} else if (i == 1) {
								showFriendPhoto(photoInfo, itemImage2);
							} else if (i == 2) {
								showFriendPhoto(photoInfo, itemImage3);
							}
						}
					}
				} else {
					itemImage1.setVisibility(View.GONE);
					itemImage2.setVisibility(View.GONE);
					itemImage3.setVisibility(View.GONE);
				}
			}
				break;
			// Result of toggling the top-contact flag; status "0" flips the local state, while
			// statuses 1 to 3 only toast and any other status is ignored.
			case 16:
				ApiResult topContactResult = (ApiResult) msg.obj;
				if ("0".equals(topContactResult
						.getStatus())) {
					if (isTopContact) {
						topContactIcon.setImageResource(R.drawable.contact_add);
						isTopContact = false;
						topContactDao.deleteTopContact(mobile);
						activity.toastToMessage(R.string.cancel_top_contact_success);
					} else {
						ArrayList<TopContact> dataUps = (ArrayList<TopContact>) topContactResult
								.getData();
						// When adding, an empty or null data list keeps isTopContact false and
						// only toasts that the info is incomplete.
						if (null != dataUps && dataUps.size() > 0) {
							topContactIcon
									.setImageResource(R.drawable.contact_cancel);
							isTopContact = true;
							topContactDao.saveTopContacts(dataUps);
							activity.toastToMessage(R.string.set_top_contact_success);
						} else {
							activity.toastToMessage(R.string.top_contact_info_not_full);
						}
					}
					// Broadcast on every status "0" result, including the incomplete-info branch
					// where nothing changed.
					Intent intent = new Intent(
							"ONCON_TOPCONTACT_CHANGEED");
					BroadcastHelper.sendBroadcast(MyApplication.getInstance(), intent);
				} else if ("1"
						.equals(topContactResult.getStatus())) {
					activity.toastToMessage(R.string.fail);
				} else if ("2"
						.equals(topContactResult.getStatus())) {
					activity.toastToMessage(R.string.req_param_error);
				} else if ("3"
						.equals(topContactResult.getStatus())) {
					activity.toastToMessage(R.string.opt_type_error);
				}
				break;
			// Result of the top-contact count query; status "1" is deliberately silent.
			case 17:
				ApiResult topContactCountResult = (ApiResult) msg.obj;
				if ("0".equals(topContactCountResult
						.getStatus())) {
					String count = (String) topContactCountResult.getData();
					// Any count other than "0" marks the contact as top; for example, "2" or a
					// null count both set the cancel icon.
					isTopContact = !"0".equals(count);
					if (isTopContact) {
						topContactIcon
								.setImageResource(R.drawable.contact_cancel);
					} else {
						topContactIcon.setImageResource(R.drawable.contact_add);
					}
				} else if ("1"
						.equals(topContactCountResult.getStatus())) {
					// 状态为1时不提示
				} else if ("2"
						.equals(topContactCountResult.getStatus())) {
					activity.toastToMessage(R.string.req_param_error);
				} else if ("3"
						.equals(topContactCountResult.getStatus())) {
					activity.toastToMessage(R.string.opt_type_error);
				}
				break;
			case 18:
				// This local Integer shadows the String field relation; it is unboxed, and the
				// dial action is enabled only when it equals 0.
				Integer relation = (Integer) msg.obj;
				List<String> contacts = new ArrayList<String>();
				// The list holds only the raw person.mobile, not the formatted mobile field.
				contacts.add(person.mobile);
				adapter = new MobileListAdapter(FriendDetailBaseActivity.this,
						contacts, person.name);
				adapter.setDialEnabled(relation == 0);
				mobileList.setAdapter(adapter);
				// Runs only after the adapter is set, so the chat or invite state is recomputed
				// each time a relation result arrives.
				updateRelationState(); // 更新 注册状态 等东西。
				break;
			case 19:
				ApiResult infoResult = (ApiResult) msg.obj;
				if ("0".equals(infoResult.getStatus())) {
					try {
					JSONObject json = (JSONObject) infoResult.getData();
					// Sex "0" shows the female icon and "1" the male icon; any other value leaves
					// sexIcon as it was.
					if (json.has("sex")) {
						if ("0".equals(json.getString("sex"))) {
							sexIcon.setVisibility(View.VISIBLE);
							sexIcon.setImageResource(R.drawable.ic_female);
						} else if ("1".equals(json.getString("sex"))) {
							sexIcon.setVisibility(View.VISIBLE);
							sexIcon.setImageResource(R.drawable.ic_male);
						}
					}
					if (json.has("enter_name")) {
						enterNameIcon.setVisibility(View.VISIBLE);
						enterNameText.setVisibility(View.VISIBLE);
						enterNameText.setText(json.getString("enter_name"));
					}
					} catch (Exception e) {
					}
				}
				break;
			}
		}
	}

	/**
	 * Runs FriendDetailQueryTask on a new plain thread; it is started from loadData with the
	 * formatted mobile.
	 */
	private void loadInfoAsync(String mobile) {
		new Thread(new FriendDetailQueryTask(this, mobile)).start();
	}

	private void showFriendPhoto(PhotoInfo photoInfo, ImageView itemImage) {
		// Both addresses are built by appending the photo's size field to a base address, and
		// defaultpic is the placeholder image.
		String InheadAddress = AppConstants.IN_HEAD_ADDRESS
				+ photoInfo.size;
		String ExthdPicAddress = FriendCircleConstants.EXT_HEAD_ADDRESS
				+ photoInfo.size;
		AvatarLoader.loadAvatar(ExthdPicAddress, InheadAddress,
				R.drawable.defaultpic, itemImage);
	}

	/**
	 * Sends a one-entry list carrying only the contact's mobile; type "0" is used when the contact
	 * is currently top and "1" otherwise, and the reply goes to FriendDetailResultForwarder.
	 */
	private void sendContactRequest(String type) {
		ArrayList<TopContact> tempList = new ArrayList<TopContact>();
		TopContact ci = new TopContact();
		ci.contactMobile = FriendDetailBaseActivity.this.mobile;
		tempList.add(ci);
		new AccountRequester(this, new FriendDetailResultForwarder(this))
				.uploadList(tempList, type);
	}

	private void checkRelation(String mobile) {
		new Thread(new FriendDetailLoader(this, mobile)).start();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			// With returnToHome set, the main screen is started without finishing this activity.
			if (!returnToHome) {
				finish();
			} else {
				startActivity(BroadcastHelper
						.getMainIntent(this));
			}
		} else if (id == R.id.common_title_TV_right) {
			// The settings screen opens only after relation has been set to registered by
			// updateRelationState or onRegResult.
			if (ImRegisterChecker.VALUE_REGISTERED.equals(relation)) {
				Intent intent = new Intent(FriendDetailBaseActivity.this,
						ContactDetailRightSettingActivity.class);
				intent.putExtra("mobile", mobile);
				startActivity(intent);
			}
		} else if (id == R.id.friend_detail_TV_ChatOrInvite) {
			// The action is chosen by the button's current text, which handler cases 1 to 3 set,
			// so changing those strings changes the behaviour here.
			if (((TextView) v).getText().equals(getString(R.string.chat))) {
				Intent toDetailIntent = new Intent(
						FriendDetailBaseActivity.this,
						IMMessageListActivity.class);
				toDetailIntent.putExtra("data", mobile);
				toDetailIntent.putExtra("key_contactinfo_name", person.name);
				startActivity(toDetailIntent);
			} else if (((TextView) v).getText().equals(
					getString(R.string.invite))) {
				Intent toDetailIntent = new Intent(
						FriendDetailBaseActivity.this, SMSInviteActivity.class);
				toDetailIntent.putExtra("mobile", person.mobile);
				startActivity(toDetailIntent);
			}
		} else if (id == R.id.detail_headpic) {
			Intent intent = new Intent(this, HeadBigActivity.class);
			intent.putExtra("data", mobile);
			intent.putExtra("person", person);
			startActivity(intent);
			overridePendingTransition(R.anim.slide_in_left_top, R.anim.slide_out_left);
		} else if (id == R.id.friend_detail_add_Top_contact) {
			// The request type is chosen from isTopContact as it is now; the flag changes only
			// when handler case 16 processes the reply.
			if (isTopContact) {
				sendContactRequest("0");
			} else {
				sendContactRequest("1");
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void initHelpers() {
		sesMgr = new CallHelper(this);
		dataLoader = new EmployeeInfoPresenter(this);
		networkChecker = new NetworkChecker(this);
		// The DAO is bound to the logged-in username, so lookups are made per account.
		userDao = new MemberDao(AccountManager.getInstance()
				.getUsername());
		contactHelper = new ApiRequest(
				FriendDetailBaseActivity.this, new FriendDetailListener(this));
		nameResolver = new DisplayNameResolver(this);
		contactInfo = new EnterInfoApi(this);
	}

	public void initViews() {
		titleView = (TitleView) findViewById(R.id.title);
		headImage = (HeadImageView) findViewById(R.id.detail_headpic);
		nameText = (TextView) findViewById(R.id.detail_name);
		labelText = (TextView) findViewById(R.id.labelDetail);
		chatOrInviteText = (TextView) findViewById(R.id.friend_detail_TV_ChatOrInvite);
		labelLayout = (LinearLayout) findViewById(R.id.labelLayout);
		inviteHintText = (TextView) findViewById(R.id.InviteText_TV);
		// Shows or hides the title's right image according to TITLE_RIGHT_ENABLED.
		if (AppConstants.TITLE_RIGHT_ENABLED) {
			titleView.setRightImgVisible(true);
		} else {
			titleView.setRightImgVisible(false);
		}
		mobileList = (ListView) findViewById(R.id.friend_detail_LV_mobile);
		driverView = findViewById(R.id.drvier_view);
		personDomainLayout = (LinearLayout) findViewById(R.id.person_domain);
		itemImage1 = (ImageView) findViewById(R.id.fc_item_item1);
		itemImage2 = (ImageView) findViewById(R.id.fc_item_item2);
		itemImage3 = (ImageView) findViewById(R.id.fc_item_item3);
		topContactIcon = (ImageView) findViewById(R.id.friend_detail_add_Top_contact);

		// The builder is only prepared here; nothing in this class shows it.
		dialogBuilder = new AlertDialog.Builder(FriendDetailBaseActivity.this);
		dialogBuilder.setTitle(R.string.sip_status_invalid);
		dialogBuilder.setCancelable(true);
		networkText = (TextView) findViewById(R.id.network);
		sexIcon = (ImageView) findViewById(R.id.detail_sex);
		enterNameIcon=(ImageView) findViewById(R.id.detail_entername_ic);
		enterNameText = (TextView) findViewById(R.id.detail_entername);
	}

	public void setListeners() {
		personDomainLayout.setOnClickListener(new DomainEntryListener(this));
	}

	/**
	 * Requires initHelpers and initViews to have run first, because it uses networkChecker,
	 * userDao, nameResolver and the views.
	 */
	public void loadData() {
		// topContactDao is created here and not in initHelpers, so handler case 16 depends on
		// loadData having run.
		topContactDao = new TopContactDao(
				AccountManager.getInstance().getUsername());
		// The person comes from the "person" extra, otherwise from "memberToDetail"; with neither
		// extra it stays an empty entry.
		if (getIntent().hasExtra("person")) {
			person = (BlackListEntry) getIntent().getSerializableExtra("person");
		} else {
			person = new BlackListEntry();
			if (getIntent().hasExtra("memberToDetail")) {
				Member member = (Member) getIntent().getSerializableExtra(
						"memberToDetail");
				person.mobile = member.mobile;
				person.name = member.name;
			}
		}
		// Entries already marked formatted keep their mobile as is; all others pass through
		// formatMobile before any query uses it.
		if (person.formatted) {
			mobile = person.mobile;
		} else {
			mobile = StringUtils2
					.formatMobile(person.mobile);
		}
		String mobileLabel;
		nameText.setText(person.name);
		loadInfoAsync(mobile);
		// When the network is available the label comes from the server through
		// FriendRemarkListener; offline, the cached label is used, and an empty one hides the
		// label row and its divider.
		if (networkChecker.isAvailable()) {
			dataLoader.loadLabel(mobile,
					new FriendRemarkListener(
							FriendDetailBaseActivity.this));
		} else {
			mobileLabel = MyApplication.getInstance().settings.getLabel(mobile);
			if ("".equals(mobileLabel)) {
				labelLayout.setVisibility(View.GONE);
				driverView.setVisibility(View.GONE);
			} else {
				labelText.setText(mobileLabel);
				labelLayout.setVisibility(View.VISIBLE);
				driverView.setVisibility(View.VISIBLE);
			}
		}
		if (!StringUtils2.isNull(mobile)) {
			nameResolver.checkVisible(person.mobile,
					new FriendGroupSelectListener(this));
			// A head URL on the person takes precedence; otherwise the avatar is loaded by mobile,
			// and onBitmapLoaded then posts message 0.
			if (!TextUtils.isEmpty(person.headUrl)) {
				ImageLoader4.loadImage(this, person.headUrl,
						"", R.drawable.qmen, headImage);
			} else {
				headImage.setMobile(mobile);
				AvatarCache.getInstance().loadBitmap(mobile, true, this);
			}
		}

		// The local lookup uses the unformatted mobile and replaces person.name, but nameText was
		// already set above, so the shown name does not change here.
		Member findFirstByMobile = userDao.findFirstByMobile(person.mobile);
		if (null != findFirstByMobile) {
			enterIdKey = findFirstByMobile.enterId;
			groupIdKey = findFirstByMobile.groupId;
			empIdKey = findFirstByMobile.empId;
			person.name = findFirstByMobile.name;
		} else {
			// When the member is not stored locally, these fixed keys are used for the enterprise,
			// group and employee ids.
			enterIdKey = "phoneenterid";
			groupIdKey = "phonegroupid";
			empIdKey = "phoneempid";
		}
		// The status fetch, relation check and load thread all start only after mobile and the id
		// keys are set.
		new StatusFetchTask().execute();
		checkRelation(mobile);

		new FriendDetailLoadThread(this).start();
	}

	/**
	 * Static setter so helper classes can update the private status that handler cases 2 and 3
	 * read; it returns the value it stored.
	 */
	public static int setFriendStatus(
			FriendDetailBaseActivity friendDetailBaseActivity, int i) {
		friendDetailBaseActivity.friendStatus = i;
		return i;
	}

	public static View getDriverView(FriendDetailBaseActivity friendDetailBaseActivity) {
		return friendDetailBaseActivity.driverView;
	}

	public static TextView getLabelText(FriendDetailBaseActivity friendDetailBaseActivity) {
		return friendDetailBaseActivity.labelText;
	}

	public static ActivityHandler getHandler(FriendDetailBaseActivity friendDetailBaseActivity) {
		return friendDetailBaseActivity.handler;
	}

	public static EnterInfoApi getContactInfoHelper(
			FriendDetailBaseActivity friendDetailBaseActivity) {
		return friendDetailBaseActivity.contactInfo;
	}

	public static BlackListEntry getPersonInfo(FriendDetailBaseActivity friendDetailBaseActivity) {
		return friendDetailBaseActivity.person;
	}
	
	
	@Override
	public void onBitmapLoaded(String key, final Bitmap bm) {
		Message msg = new Message();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	@Override
	public void onBatchResult(List<String[]> results) {
	}

	@Override
	public void onRegResult(String num, String result) {
		if (ImRegisterChecker.VALUE_REGISTERED.equals(result)) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			relation = ImRegisterChecker.VALUE_REGISTERED;
		} else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(result)) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			relation = ImRegisterChecker.VALUE_UNREGISTERED;
		} else {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
			relation = ImRegisterChecker.VALUE_UNREGISTERED;
		}
	}

	/**
	 * 
	 * 查询注册状态，并发消息更新界面。
	 * 
	 */
	private void updateRelationState() {
		// The callback is set before the status query, so results that come back through
		// onRegResult take the same three paths.
		ImRegisterChecker mRegMgr = new ImRegisterChecker(
				FriendDetailBaseActivity.this, AccountManager
						.getInstance().getUsername());
		mRegMgr.setCallback(this);
		String sipReg = mRegMgr.getRegStatus(mobile);
		if (ImRegisterChecker.VALUE_REGISTERED.equals(sipReg)) {
			Message msg = new Message();
			msg.what = 1;
			handler.sendMessage(msg);
			// relation is assigned right after posting; if this runs on the handler's thread, the
			// message is processed only after this method returns and relation is already set.
			relation = ImRegisterChecker.VALUE_REGISTERED;
		} else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(sipReg)) {
			Message msg = new Message();
			msg.what = 2;
			handler.sendMessage(msg);
			relation = ImRegisterChecker.VALUE_UNREGISTERED;
		} else {
			Message msg = new Message();
			msg.what = 3;
			handler.sendMessage(msg);
			relation = ImRegisterChecker.VALUE_UNREGISTERED;
		}
	}


}
