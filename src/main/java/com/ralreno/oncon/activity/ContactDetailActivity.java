/*
 * Shows one contact's details on a screen with a three-page pager (contact channels, department
 * path, tags), plus call, SMS, mail, chat/invite and top-contact actions. loadMember reads the
 * Member from the intent extra "memberToDetail" and binds what is known locally at once. It then
 * starts background lookups: detail fetch, avatar, IM registration, network status, tags and
 * top-contact state. Results come back as numbered messages to ContactHandler, which updates views
 * on the main thread and reads the shared fields member, regStatus, topContact and contactGroup.
 * onCreate must create helpers and views before loadMember runs, because loading uses memberLoader
 * and writes into the views.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.core.sip.http.NetworkGetManager;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.ContactDetailListener;
import unnamed.ContactDetailInfoCallback;
import unnamed.ContactDetailAvatarCallback;
import unnamed.ContactDetailLabelsTask;
import unnamed.ContactDetailDomainClickListener;
import unnamed.ContactDetailMenuClickListener;
import unnamed.ContactDetailResponseHandler;
import unnamed.ContactDetailFetchTask;
import unnamed.ContactDetailRefreshTask;
import unnamed.ContactDetailMenuDialogListener;
import unnamed.PhotoInfo;
import unnamed.ViewPagerAdapter;
import unnamed.ImRegisterChecker;
import unnamed.CallHelper;
import unnamed.BroadcastHelper;
import unnamed.ContactInfoManager;
import unnamed.AccountManager;
import unnamed.Department;
import unnamed.AvatarCache;
import unnamed.Member;
import com.ralreno.oncon.data.PersonInfoData;
import unnamed.TopContact;
import unnamed.ImageLoader4;
import unnamed.ContactDao;
import com.ralreno.oncon.data.db.PerInfoHelper;
import unnamed.TopContactDao;
import unnamed.EmployeeDetail;
import unnamed.ContactField;
import unnamed.ApiConstants;
import unnamed.ApiRequest;
import unnamed.OnconServiceClient;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.DepartmentDao;
import unnamed.NetworkChecker;
import unnamed.MorePopupMenu;
import unnamed.StreamRequester;
import unnamed.XmlStreamRequester;
import unnamed.AppConstants;
import unnamed.LogUtil;
import unnamed.SmsComposeLauncher;
import unnamed.StringUtils2;

/**
 * Listens for pager page changes to move the page pointer image, and receives asynchronous IM
 * registration results through RegCallback.onRegResult.
 */
public class ContactDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener, ImRegisterChecker.RegCallback {
	public MorePopupMenu favoritePopup;
	/**
	 * Click listener handed to every MorePopupMenu built in onClick.
	 */
	private View.OnClickListener favoriteListener = new ContactDetailMenuClickListener(this);
	/**
	 * Its user-group and guest flags decide in bindTag whether the remote tag and top-contact
	 * loads run.
	 */
	private NetworkChecker permissionChecker = new NetworkChecker(this);
	/**
	 * Set only in loadMember from the intent extra; almost every method and click branch
	 * dereferences it, so it must be set before any of them run.
	 */
	private Member member;

	private HeadImageView headImage;
	private TextView nameText;
	private TextView sexText;// 性别控件
	private TextView empIdText;// 集团工号控件
	private TextView positionText;
	private ImageView pointerImage;// 分页指示图标
	private ImageView addTopContactImage;// 添加或取消此人为top联系人图片

	private ViewPager viewPager;
	ArrayList<View> pageViews = new ArrayList<View>();
	private LinearLayout mobileLayout;
	private LinearLayout officeLayout;
	private LinearLayout homeLayout;
	private LinearLayout emailLayout;
	private LinearLayout faxLayout;
	private LinearLayout contentLayout;
	private TextView mobileSlipText;// 手机下面的横线
	private TextView officeSlipText;
	private TextView homeSlipText;
	private TextView emailSlipText;
	private TextView faxSlipText;
	private LinearLayout secondDeptLayout;
	private LinearLayout thirdDeptLayout;
	private LinearLayout fourthDeptLayout;
	private TextView secondSlipText;
	private TextView thirdSlipText;
	private TextView fourthSlipText;
	private TextView firstDeptText;
	private TextView secondDeptText;
	private TextView thirdDeptText;
	private TextView fourthDeptText;
	private TextView tagsText;
	private TextView mobileText;
	private TextView officeText;
	private TextView homeText;
	private TextView emailText;
	private TextView faxText;
	private TextView chatOrInviteText;
	private TextView inviteText;
	private TextView networkText;
	private ImageView dialMobileButton;
	private ImageView sendMsgMobileButton;
	/**
	 * Gets its title in initViews and is filled with menu items and shown when message 4 arrives.
	 */
	AlertDialog.Builder dialogBuilder;

	private LinearLayout domainLayout;
	private ImageView item1Image;
	private ImageView item2Image;
	private ImageView item3Image;

	public CallHelper callHelper;

	private DepartmentDao deptDao;
	ContactDao contactStore;
	private PerInfoHelper tagDao;
	TopContactDao topContactDao;
	/**
	 * After setRegStatus it holds only VALUE_REGISTERED or VALUE_UNREGISTERED; read by message 20
	 * and by the menu branch of onClick.
	 */
	String regStatus;
	/**
	 * True when the contact is currently a top contact; message 17 sets it from the server count,
	 * and message 16 flips it after a successful toggle. onClick uses it to choose between "0" and
	 * "1" for addTopContact.
	 */
	boolean topContact;
	private ContactInfoManager memberLoader;
	private ApiRequest avatarWidget;

	OnconServiceClient contactActionHelper;

	/**
	 * Assigned in bindContactGroup before message 20 is posted, so that message can test its
	 * status field.
	 */
	EmployeeDetail contactGroup;
	/**
	 * Copied from member.mobile only when that is non-empty, even if the number is shown as not
	 * public; exposed through getMobile.
	 */
	private String mobile;

	/**
	 * Created during field initialisation on the thread that constructs the activity, so its
	 * messages are handled on the main looper.
	 */
	private ContactHandler handler = new ContactHandler(this);

	/**
	 * Holds the activity through a WeakReference so queued messages do not keep a finished
	 * activity alive. Each case of msg.what is one kind of result posted by background work or by
	 * this activity.
	 */
	public class ContactHandler extends Handler {
		WeakReference<ContactDetailActivity> activityRef;

		ContactHandler(ContactDetailActivity activity) {
			activityRef = new WeakReference<ContactDetailActivity>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			ContactDetailActivity activity = activityRef.get();
			switch (msg.what) {
			// Codes 8 to 11 report follow and unfollow outcomes; for the failure codes 9 and 11,
			// msg.obj may carry an error code string that is appended to the toast.
			case 8://开关关注事件
				activity.hideProgressDialog();
				activity.toastToMessage(R.string.attention_add_suc);
				break;
			case 9://开关关注事件
				activity.hideProgressDialog();
				String followErrorCode= (String) msg.obj;
				if (TextUtils.isEmpty(followErrorCode)) {
					activity.toastToMessage(R.string.attention_add_fail);
				} else {
					String followFailText = activity.getString(R.string.attention_add_fail);
					activity.toastToMessage(followFailText+ " Error Code："+ followErrorCode);
				}
				break;
			case 10://开关关注事件
				activity.hideProgressDialog();
				activity.toastToMessage(R.string.attention_cancel_suc);
				// A successful unfollow also closes this screen.
				activity.finish();
				break;
			case 11://开关关注事件
				activity.hideProgressDialog();
				String unfollowErrorCode= (String) msg.obj;
				if (TextUtils.isEmpty(unfollowErrorCode)) {
					activity.toastToMessage(activity.getString(R.string.cancel_attention)+activity.getString(R.string.fail));
				} else {
					String unfollowFailText = activity.getString(R.string.cancel_attention)+activity.getString(R.string.fail);
					activity.toastToMessage(unfollowFailText+ " Error Code："+ unfollowErrorCode);
				}
				break;
			// Invite result: status "0" is success, and any other status is reported as a failure.
			case 13:
				ApiResult result = (ApiResult) msg.obj;
				if ("0".equals(result.getStatus())) {
					activity.toastToMessage(activity.getString(R.string.invite)+ activity.getString(R.string.success));
				} else {
					activity.toastToMessage(activity.getString(R.string.invite)+activity.getString(R.string.fail));
				}
				break;
			// Detail fetch result; bindContactGroup stores it and re-posts message 20.
			case 19:
				EmployeeDetail group = (EmployeeDetail) msg.obj;
				activity.bindContactGroup(group);
				break;
			// Chooses the chat or invite controls from regStatus and contactGroup. Unregistered
			// shows "invite" with the SMS button. Registered with a group whose status is 0 hides
			// all three controls. Any other registered case shows "chat".
			case 20:
				if (ImRegisterChecker.VALUE_UNREGISTERED.equals(activity.regStatus)) {
					activity.chatOrInviteText.setText(R.string.invite);
					activity.chatOrInviteText.setClickable(true);
					activity.sendMsgMobileButton.setVisibility(View.VISIBLE);
					activity.inviteText.setVisibility(View.VISIBLE);

				} else if (ImRegisterChecker.VALUE_REGISTERED.equals(activity.regStatus) && activity.contactGroup != null
						&& activity.contactGroup.status == 0) {
					activity.chatOrInviteText.setVisibility(View.GONE);
					activity.sendMsgMobileButton.setVisibility(View.GONE);
					activity.inviteText.setVisibility(View.GONE);
				} else if (ImRegisterChecker.VALUE_REGISTERED.equals(activity.regStatus)) {
					activity.chatOrInviteText.setText(R.string.chat);
					activity.chatOrInviteText.setClickable(true);
					activity.sendMsgMobileButton.setVisibility(View.GONE);
					activity.inviteText.setVisibility(View.GONE);
				}

				break;
			case 4:
				// msg.obj is a "|"-separated string; the split parts go to the dialog listener
				// along with a fixed item array.
				String[] menus = ((String) msg.obj).split("\\|");
				activity.dialogBuilder.setItems(R.array.sip_not_online_menu,
						new ContactDetailMenuDialogListener(this, menus, activity));
				activity.dialogBuilder.show();
				// 用户不在线,
				break;

			case 5:// ERROR
				activity.toastToMessage(R.string.detail_transfer_wrong);
				break;
			// msg.obj is the tag text. It is shown, then stored in the local PerInfoHelper table
			// under the member's mobile: updateTags when a row exists, otherwise add with an empty
			// third value.
			case 6:
				String groupId = (String) msg.obj;
				if (!StringUtils2.isEmpty(groupId)) {
					activity.tagsText.setText(groupId);
					Member info = getMember(activity);
					String mobile = info.mobile;
					activity.tagDao = new PerInfoHelper(activity, AccountManager.getInstance().getUsername());
					boolean is_exit = activity.tagDao.mobileFindPerson(mobile) != null;
					if (is_exit) {
						activity.tagDao.updateTags(mobile, groupId);
					} else {
						activity.tagDao.add(mobile, groupId, "");
					}
				}
				break;
			case 7:
				// Sets the member's mobile on the head image again, if member and mobile are
				// non-null.
				if (getMember(activity) != null) {
					if (getMember(activity).mobile != null) {
						activity.headImage.setMobile(getMember(activity).mobile);
					}
				}
				break;

			// Posted by StatusFetchTask only when the contact's terminal reports 3g, 4g or wifi.
			case 14://检测终端是否在线
				activity.networkText.setVisibility(View.VISIBLE);
				break;
			case 15:// 广告图片请求结果
				// Shows one ImageView per photo, up to three. Example: two photos make item1 and
				// item2 visible and hide item3, then load photo 0 and photo 1. Lists longer than
				// three keep the previous visibility, and only their first three entries are
				// loaded.
				ArrayList<PhotoInfo> advertiseImages = (ArrayList<PhotoInfo>) msg.obj;
				if (advertiseImages != null) {
					if (advertiseImages.size() == 0) {
						activity.item1Image.setVisibility(View.GONE);
						activity.item2Image.setVisibility(View.GONE);
						activity.item3Image.setVisibility(View.GONE);
					} else if (advertiseImages.size() == 1) {
						activity.item1Image.setVisibility(View.VISIBLE);
						activity.item2Image.setVisibility(View.GONE);
						activity.item3Image.setVisibility(View.GONE);
					} else if (advertiseImages.size() == 2) {
						activity.item1Image.setVisibility(View.VISIBLE);
						activity.item2Image.setVisibility(View.VISIBLE);
						activity.item3Image.setVisibility(View.GONE);
					} else if (advertiseImages.size() == 3) {
						activity.item1Image.setVisibility(View.VISIBLE);
						activity.item2Image.setVisibility(View.VISIBLE);
						activity.item3Image.setVisibility(View.VISIBLE);
					}
					for (int i = 0; i < advertiseImages.size(); i++) {
						PhotoInfo advertiseImage = advertiseImages.get(i);
						if (advertiseImage != null) {
							if(i == 0 ){
								activity.loadAdvertiseImage(advertiseImage, activity.item1Image);
							}else if(i == 1 ){
								activity.loadAdvertiseImage(advertiseImage, activity.item2Image);
							}else if(i == 2 ){
								activity.loadAdvertiseImage(advertiseImage, activity.item3Image);
							}
						}	
					}
				}else{
					activity.item1Image.setVisibility(View.GONE);
					activity.item2Image.setVisibility(View.GONE);
					activity.item3Image.setVisibility(View.GONE);
				}
				break;
			case 16:
				ApiResult topContactResult = (ApiResult) msg.obj;
				// Status "0" means the toggle succeeded. The branch taken depends on the
				// topContact state from before the click. Adding only counts when the server
				// returns a non-empty TopContact list, which is saved locally.
				if ("0".equals(topContactResult.getStatus())) {
					if(activity.topContact){//说明它现在top联系人，再点就取消它为top联系人。
						activity.addTopContactImage.setImageResource(R.drawable.contact_add);
						activity.topContact = false;
						activity.topContactDao.deleteTopContact(getMember(activity).mobile);
						activity.toastToMessage(R.string.cancel_top_contact_success);
					}else{//说明它现在不是top联系人，再点就添加它为top联系人。
						ArrayList<TopContact> topList = (ArrayList<TopContact>) topContactResult.getData();
						if(topList != null && topList.size() > 0){
							activity.addTopContactImage.setImageResource(R.drawable.contact_cancel);
							activity.topContact = true;
							activity.topContactDao.saveTopContacts(topList);
							activity.toastToMessage(R.string.set_top_contact_success);
						}else{
							activity.toastToMessage(R.string.top_contact_info_not_full);
						}
					}
					// Announces the change to other components after any status "0" result,
					// including the case where the list was empty.
					Intent intent = new Intent("ONCON_TOPCONTACT_CHANGEED");
					BroadcastHelper.send(MyApplication.getInstance(), intent);
				} else if ("1".equals(topContactResult.getStatus())) {
					// Statuses "1", "2" and "3" each map to their own toast, and other statuses
					// are ignored.
					activity.toastToMessage(R.string.fail);
				} else if ("2".equals(topContactResult.getStatus())) {
					activity.toastToMessage(R.string.req_param_error);
				} else if ("3".equals(topContactResult.getStatus())) {
					activity.toastToMessage(R.string.opt_type_error);
				}
				
				break;
			case 17:
				// Only the count string "0" means not a top contact; any other value, for example
				// "2", sets topContact and shows the cancel icon.
				ApiResult topContactCountResult = (ApiResult) msg.obj;
				if ("0".equals(topContactCountResult.getStatus())) {
					String count = (String) topContactCountResult.getData();
					if("0".equals(count)){
						activity.topContact = false;
					}else{
						activity.topContact = true;
					}
					if(activity.topContact){
						activity.addTopContactImage.setImageResource(R.drawable.contact_cancel);
					}else{
						activity.addTopContactImage.setImageResource(R.drawable.contact_add);
					}
				} else if ("2".equals(topContactCountResult.getStatus())) {
					activity.toastToMessage(R.string.req_param_error);
				} else if ("3".equals(topContactCountResult.getStatus())) {
					activity.toastToMessage(R.string.opt_type_error);
				}
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Order matters: helpers before views, and both before loadMember, which uses memberLoader
		// and fills the views; listeners are attached last.
		super.onCreate(savedInstanceState);
		initHelpers();
		setContentView(R.layout.activity_per_detail);
		initViews();
		loadMember();
		bindListeners();
	}

	/**
	 * Static accessors let the listener, callback and task classes in this package reach this
	 * activity's private state.
	 */
	public static ContactHandler getHandler(ContactDetailActivity activity) {
		return activity.handler;
	}

	public static Member getMember(ContactDetailActivity activity) {
		return activity.member;
	}

	public static String getMobile(ContactDetailActivity activity) {
		return activity.mobile;
	}
	public static NetworkChecker getPermissionChecker(ContactDetailActivity activity) {
		return activity.permissionChecker;
	}

	public static ApiRequest getAvatarWidget(ContactDetailActivity activity) {
		return activity.avatarWidget;
	}

	/**
	 * Must run before loadMember, which calls memberLoader.fetchDetailAsync.
	 */
	public void initHelpers() {
		callHelper = new CallHelper(this);
		contactStore = new ContactDao(AccountManager.getInstance().getUsername());
		contactActionHelper = new OnconServiceClient(this);
		avatarWidget = new ApiRequest(this, new ContactDetailListener(this));
		memberLoader = new ContactInfoManager(this);
	}

	/**
	 * Pages are added in the order contact, department, tag, so pager positions 0, 1 and 2 match
	 * the pointer images chosen in onPageSelected.
	 */
	public void initViews() {
		headImage = (HeadImageView) findViewById(R.id.detail_headpic);
		nameText = (TextView) findViewById(R.id.detail_name);
		sexText = (TextView) findViewById(R.id.detail_sex);
		empIdText = (TextView) findViewById(R.id.detail_empid);
		positionText = (TextView) findViewById(R.id.detail_position);
		pointerImage = (ImageView) findViewById(R.id.per_detail_pointer);
		addTopContactImage = (ImageView) findViewById(R.id.per_detail_add_Top_contact);
		viewPager = (ViewPager) findViewById(R.id.vPager);
		// Clearing first keeps a repeated call from adding duplicate pages.
		pageViews.clear();
		initContactPage();
		initDeptPage();
		initTagPage();
		viewPager.setAdapter(new ViewPagerAdapter(pageViews));
		viewPager.setCurrentItem(0);
		viewPager.setOnPageChangeListener(this);
		// Built once here and reused each time message 4 sets its items.
		dialogBuilder = new AlertDialog.Builder(this);
		dialogBuilder.setTitle(R.string.sip_status_invalid);
		networkText = (TextView) findViewById(R.id.network);
	}

	private void initContactPage() {
		// Inflated without a parent; the pager adapter attaches it, and the child views are kept
		// in fields for later binding.
		View contactPage = getLayoutInflater().inflate(R.layout.activity_per_detail_contact, null);
	
		
		mobileText = (TextView) contactPage.findViewById(R.id.detail_mobile_tv);
		officeText = (TextView) contactPage.findViewById(R.id.detail_office_tv);
		homeText = (TextView) contactPage.findViewById(R.id.detail_home_tv);
		emailText = (TextView) contactPage.findViewById(R.id.detail_email_tv);
		faxText = (TextView) contactPage.findViewById(R.id.detail_fax_tv);
		sendMsgMobileButton = (ImageView) contactPage.findViewById(R.id.detail_sendmsg_mobile);
		dialMobileButton = (ImageView) contactPage.findViewById(R.id.detail_dial_mobile);
		chatOrInviteText = (TextView) contactPage.findViewById(R.id.per_detail_TV_ChatOrInvite);
		inviteText = (TextView) contactPage.findViewById(R.id.InviteText_TV);

		domainLayout = (LinearLayout) contactPage.findViewById(R.id.person_domain);
		item1Image = (ImageView) contactPage.findViewById(R.id.fc_item_item1);
		item2Image = (ImageView) contactPage.findViewById(R.id.fc_item_item2);
		item3Image = (ImageView) contactPage.findViewById(R.id.fc_item_item3);

		mobileLayout = (LinearLayout) contactPage.findViewById(R.id.ll_mobile);
		emailLayout = (LinearLayout) contactPage.findViewById(R.id.ll_email);
		officeLayout = (LinearLayout) contactPage.findViewById(R.id.ll_office);
		homeLayout = (LinearLayout) contactPage.findViewById(R.id.ll_home);
		faxLayout = (LinearLayout) contactPage.findViewById(R.id.ll_fax);

		contentLayout = (LinearLayout) contactPage.findViewById(R.id.content_ll);

		mobileSlipText = (TextView) contactPage.findViewById(R.id.slip_mobile);
		emailSlipText = (TextView) contactPage.findViewById(R.id.slip_email);
		officeSlipText = (TextView) contactPage.findViewById(R.id.slip_office);
		homeSlipText = (TextView) contactPage.findViewById(R.id.slip_home);
		faxSlipText = (TextView) contactPage.findViewById(R.id.slip_fax);

		pageViews.add(contactPage);
	}

	private void initDeptPage() {
		// Four department levels are shown, with the top-level department first.
		View deptPage = getLayoutInflater().inflate(R.layout.activity_per_detail_deptmt, null);
		firstDeptText = (TextView) deptPage.findViewById(R.id.detail_first_tv);
		secondDeptText = (TextView) deptPage.findViewById(R.id.detail_second_tv);
		thirdDeptText = (TextView) deptPage.findViewById(R.id.detail_third_tv);
		fourthDeptText = (TextView) deptPage.findViewById(R.id.detail_fourth_tv);

		secondDeptLayout = (LinearLayout) deptPage.findViewById(R.id.ll_second_dptmt);
		thirdDeptLayout = (LinearLayout) deptPage.findViewById(R.id.ll_third_dptmt);
		fourthDeptLayout = (LinearLayout) deptPage.findViewById(R.id.ll_fourth_dptmt);

		secondSlipText = (TextView) deptPage.findViewById(R.id.slip_second_dptmt);
		thirdSlipText = (TextView) deptPage.findViewById(R.id.slip_third_dptmt);
		fourthSlipText = (TextView) deptPage.findViewById(R.id.slip_fourth_dptmt);

		pageViews.add(deptPage);
	}

	private void initTagPage() {
		View tagPage = getLayoutInflater().inflate(R.layout.activity_per_detail_tag, null);
		tagsText = (TextView) tagPage.findViewById(R.id.detail_tags_tv);

		pageViews.add(tagPage);
	}
	
	/**
	 * Asks a status service whether the contact's terminal is online and posts message 14 when it
	 * is. The returned "" and the progress and result hooks carry nothing.
	 */
	final class StatusFetchTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... arg0) {
			try {
				requestStatus();
			} catch (Exception e) {
				// Any failure is only logged, and the network label stays hidden.
				LogUtil.error(AppConstants.LOG_TAG, e.getMessage(), e);				
			}
			return "";
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			onProgressValues(values);
		}

		protected void onProgressValues(Integer... params) {
		};

		@Override
		protected void onPostExecute(String result) {
			onResultValue(result);
		}

		protected void onResultValue(String result) {

		}
		
		
		/**
		 * Posts NetworkGetManager's string form to NETWORK_STATUS_URL with a 5000 ms timeout.
		 * Message 14 is sent only when a stream comes back, the status is "200" and the network is
		 * 3g, 4g or wifi (case-insensitive). A null stream does nothing.
		 */
		private void requestStatus(){
			String url = AppConstants.NETWORK_STATUS_URL;
			NetworkGetManager networkGetManager = new NetworkGetManager(getMember(ContactDetailActivity.this).mobile);
			StreamRequester requester = XmlStreamRequester.getInstance(url);
			requester.setTimeout(5000);
			InputStream inputString = requester.postRequest(networkGetManager.toString());

			if (inputString != null) {
				networkGetManager.response(inputString);

				String status = networkGetManager.getStatus();
				if (!TextUtils.isEmpty(status) && "200".equals(status)) {
					String network = networkGetManager.getNetwork();
					if ("3g".equalsIgnoreCase(network) || "4g".equalsIgnoreCase(network) || "wifi".equalsIgnoreCase(network)) {
						// Sent through the handler because this runs on the AsyncTask worker
						// thread, where views must not be touched.
						ContactDetailActivity.getHandler(ContactDetailActivity.this).obtainMessage(14).sendToTarget();
					}
				}
			}
				
			}
	
	}

	/**
	 * Binds the local data synchronously first, then starts the asynchronous work. The Member is
	 * deserialised from the intent, so a missing extra makes every later member access fail.
	 */
	public void loadMember() {
		topContactDao = new TopContactDao(AccountManager.getInstance().getUsername());
		member = (Member) getIntent().getSerializableExtra("memberToDetail");
		bindBasicInfo();
		memberLoader.fetchDetailAsync(member, new ContactDetailInfoCallback(this));
		bindDeptPath();
		bindTag();
		// The avatar is requested only for a non-empty mobile.
		if (!StringUtils2.isEmpty(member.mobile)) {
			headImage.setMobile(member.mobile);
			AvatarCache.getInstance().loadBitmap(member.mobile, true, new ContactDetailAvatarCallback(this));
		}
		// Sets regStatus immediately from the local lookup; a later answer may still arrive
		// through onRegResult.
		checkRegStatus();
		new StatusFetchTask().execute();
		loadTagInfo(member.mobile);
	}

	/**
	 * Mobile, office and home rows are hidden, together with their divider lines, when their value
	 * is empty. For the mobile number, only member.visible "0" shows the number and enables the
	 * dial and SMS buttons; any other value shows the not-public text and disables both.
	 */
	private void bindContactInfo() {
		if (StringUtils2.isEmpty(member.mobile)) {
			mobileLayout.setVisibility(View.GONE);
			mobileSlipText.setVisibility(View.GONE);

		} else {
			this.mobile = member.mobile;
			// "0" 时显示号码，否则显示不公开
			if ("0".equals(member.visible)) {
				mobileText.setText(member.mobile);
				dialMobileButton.setEnabled(true);
				sendMsgMobileButton.setEnabled(true);
			} else {
				mobileText.setText(R.string.unpublic);
				dialMobileButton.setEnabled(false);
				sendMsgMobileButton.setEnabled(false);
			}

		}
		if (StringUtils2.isEmpty(member.officePhone)) {
			officeLayout.setVisibility(View.GONE);
			officeSlipText.setVisibility(View.GONE);
		} else {
			officeText.setText(member.officePhone);
		}
		if (StringUtils2.isEmpty(member.getHomePhone())) {
			homeLayout.setVisibility(View.GONE);
			homeSlipText.setVisibility(View.GONE);
		} else {
			homeText.setText(member.getHomePhone());
		}
	}

	/**
	 * A null group changes nothing. Otherwise the group is stored and message 20 is re-posted so
	 * the chat/invite controls see its status. The extra-field rows are replaced only when the
	 * group has at least one field, so an empty list keeps the existing rows.
	 */
	private void bindContactGroup(EmployeeDetail group) {
		if (group != null) {
			contactGroup = group;
			handler.sendEmptyMessage(20);
			if (group.fields == null || group.fields.size() == 0) {
				return;
			} else {
				contentLayout.removeAllViews();
				for (ContactField field : group.fields) {
					View view = createFieldView(field);
					if (view != null) {
						contentLayout.addView(view);
					}
				}
			}
		}
	}

	/**
	 * 动态添加扩展字段
	 */
	private View createFieldView(ContactField field) {
		// Returns null for a null field, and bindContactGroup skips null views.
		View view = null;
		if (field != null) {
			view = getLayoutInflater().inflate(R.layout.activity_per_detail_contact_item, null);
			TextView name = (TextView) view.findViewById(R.id.name);
			TextView content = (TextView) view.findViewById(R.id.content);
			name.setText(field.title);
			content.setText(field.value);
		}
		return view;
	}

	/**
	 * Runs on a plain thread, so any view change from ContactDetailLabelsTask must go through the
	 * handler.
	 */
	public void loadTopContactStatus() {
		Thread labelsThread = new Thread(new ContactDetailLabelsTask(this));
		labelsThread.start();
	}

	/**
	 * Only the company domain row gets its own listener; other views reach onClick, which calls
	 * BaseActivity's handler first.
	 */
	public void bindListeners() {
		// 点击公司域
		domainLayout.setOnClickListener(new ContactDetailDomainClickListener(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			// 返回
			this.finish();
			break;
		// The log line prints regStatus under a fixed tag on every menu press.
		case R.id.common_title_TV_right:
			// Builds the menu popup. With IS_CUSTOMIZED set, the popup is rebuilt only when the
			// viewed member is the logged-in user; otherwise the one built earlier is reused. If
			// none was ever built, no menu is shown.
			Log.d("jordan","regStatus :"+regStatus);
			// 菜单
			if(AppConstants.IS_CUSTOMIZED){
				if(member.mobile.equals(AccountManager.getInstance().getMobile())){
					if (AppConstants.IS_CUSTOMIZED) {
						favoritePopup = new MorePopupMenu(this, favoriteListener, "favorite",true);
					} else {
						if (ImRegisterChecker.VALUE_REGISTERED.equals(regStatus)) {
							// 已经注册过的
							favoritePopup = new MorePopupMenu(this, favoriteListener, "favorite",false);
						} else {
							favoritePopup = new MorePopupMenu(this, favoriteListener, "favorite",true);
						}
					}
					
				}
			}
			else{
				favoritePopup = new MorePopupMenu(this, favoriteListener, "favorite",true);

			}
			
			
			if (favoritePopup != null) {
				favoritePopup.showAtLocation((View) findViewById(R.id.common_title_TV_right),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			}
			break;
		// A registered IM user is called through callHelper. Anyone else goes to the system dialer
		// through ACTION_DIAL, which only pre-fills the number. Any exception, such as a missing
		// dialer, becomes a toast.
		case R.id.detail_dial_mobile:
			// 点击电话
			if (StringUtils2.isEmpty(member.mobile)) {
				toastToMessage(R.string.detail_no_phone_number);
			} else {
				 ImRegisterChecker contactLookup = new ImRegisterChecker(ContactDetailActivity.this,AccountManager.getInstance().getUsername());
				if (ImRegisterChecker.VALUE_REGISTERED.equals(contactLookup.getRegStatus(member.mobile))) {
					callHelper.startCall(member.name, member.mobile);
				} else {
					try {
						Intent phoneIntent = new Intent();
						phoneIntent.setAction(Intent.ACTION_DIAL);
						phoneIntent.setData(Uri.parse("tel:" + member.mobile));
						startActivity(phoneIntent);
					} catch (Exception e) {
						toastToMessage(R.string.no_right_tel);
					}
				}
			}
			break;
		case R.id.detail_sendmsg_mobile:
			// 发短信
			if (StringUtils2.isEmpty(member.mobile)) {
				toastToMessage(R.string.detail_no_phone_number);
			} else {
				SmsComposeLauncher.sendSms(this, member.mobile, "");
			}
			break;
		case R.id.detail_dial_office:
			// 拨打办公电话
			if (StringUtils2.isEmpty(member.officePhone)) {
				toastToMessage(R.string.detail_no_office_number);
			} else {
				try {
					Intent phoneIntent = new Intent();
					phoneIntent.setAction(Intent.ACTION_DIAL);
					String number = member.officePhone;
					// Drops everything from "ext" on, so "12345ext67" is dialled as "12345".
					if (number.indexOf("ext") >= 0) {
						number = number.substring(0, number.indexOf("ext"));
					}
					phoneIntent.setData(Uri.parse("tel:" + number));
					startActivity(phoneIntent);
				} catch (Exception ex) {
					toastToMessage(R.string.no_right_tel);
				}
			}

			break;
		case R.id.detail_dial_home:
			// 拨打家庭电话
			if (StringUtils2.isEmpty(member.getHomePhone())) {
				toastToMessage(R.string.detail_no_home_number);
			} else {
				try {
					Intent phoneIntent = new Intent();
					phoneIntent.setAction(Intent.ACTION_DIAL);
					String number = member.getHomePhone();
					if (number.indexOf("ext") >= 0) {
						number = number.substring(0, number.indexOf("ext"));
					}
					phoneIntent.setData(Uri.parse("tel:" + number));
					startActivity(phoneIntent);
				} catch (Exception ex) {
					toastToMessage(R.string.no_right_tel);
				}

			}
			break;
		case R.id.detail_send_email:
			// 发送邮件
			try {
				// No emptiness check here; the mail intent is built directly from member.email,
				// and a launch failure becomes a toast.
				Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + member.email));
				startActivity(intent);
			} catch (Exception ex) {
				toastToMessage(R.string.send_mail_fail);
			}
			break;

		case R.id.per_detail_TV_ChatOrInvite:
			// 聊天或者邀请
			if (((TextView) v).getText().equals(getString(R.string.chat))) {
				Intent newintent = new Intent(this, IMMessageListActivity.class);
				newintent.putExtra("data",member.mobile);
				startActivity(newintent);
			} else if (((TextView) v).getText().equals(getString(R.string.invite))) {
				Intent inviteIntent = new Intent(this, SMSInviteActivity.class);
				inviteIntent.putExtra("mobile",member.mobile);
				startActivity(inviteIntent);
			}
		
			break;
		case R.id.detail_headpic:
			Intent intentBigHead=new Intent(ContactDetailActivity.this, HeadBigActivity.class);
			intentBigHead.putExtra("data", member.mobile);
			startActivity(intentBigHead);
			overridePendingTransition(R.anim.slide_in_left_top,R.anim.slide_out_left);
			break;
		case R.id.per_detail_add_Top_contact:
			// topContact is not changed here; it flips only when message 16 reports success.
			if(topContact){
				addTopContact("0");//传0取消人气联系人
			}else{
				addTopContact("1");//传1就是把这个人设为人气联系人
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Sends a one-entry list holding only the contact's mobile. The flag "1" sets the contact as a
	 * top contact and "0" removes it, and the reply goes to ContactDetailResponseHandler.
	 */
	private void addTopContact(String isFrequentContact) {
		ArrayList<TopContact> topList = new ArrayList<TopContact>();
		TopContact top = new TopContact();
		top.contactMobile = member.mobile;
		topList.add(top);
		AccountRequester accountRequester = new AccountRequester(ContactDetailActivity.this,
				new ContactDetailResponseHandler(this));
		accountRequester.uploadList(topList, isFrequentContact);
	}

/**
 * The argument is the member's mobile, as passed by loadMember; the task runs on a plain thread.
 */
private void loadTagInfo(String tag) {
	Thread fetchTagsThread = new Thread(new ContactDetailFetchTask(this, tag));
	fetchTagsThread.start();

}

/**
 * Any value other than VALUE_REGISTERED, including null or unknown strings, is stored as
 * unregistered. The views are updated by posting message 20 rather than directly, so this can be
 * called from any thread.
 */
private void setRegStatus(String status) {
	if (ImRegisterChecker.VALUE_REGISTERED.equals(status)) {
		regStatus = ImRegisterChecker.VALUE_REGISTERED;
	} else if (ImRegisterChecker.VALUE_UNREGISTERED.equals(status)) {
		regStatus = ImRegisterChecker.VALUE_UNREGISTERED;
	} else {
		regStatus = ImRegisterChecker.VALUE_UNREGISTERED;
	}
	handler.sendEmptyMessage(20);
}

/**
 * Uses the immediate local answer and also registers this activity for a later onRegResult.
 */
private void checkRegStatus() {
	ImRegisterChecker contactLookup =new ImRegisterChecker(ContactDetailActivity.this,AccountManager.getInstance().getUsername());
	contactLookup.setCallback(this);
	setRegStatus(contactLookup.getRegStatus(member.mobile));
}

@Override
public void onRegResult(String mobile, String status) {
	setRegStatus(status);
}

@Override
public void onBatchResult(List<String[]> result) {
}

@Override
public void onPageScrollStateChanged(int arg0) {
}

@Override
public void onPageScrolled(int arg0, float arg1, int arg2) {
}

@Override
public void onPageSelected(int position) {
	// Positions 0 to 2 match the three pages added in initViews; other positions leave the pointer
	// unchanged.
	if (position == 0) {
		pointerImage.setImageDrawable(getResources().getDrawable(R.drawable.slip_1));
	} else if (position == 1) {
		pointerImage.setImageDrawable(getResources().getDrawable(R.drawable.slip_2));
	} else if (position == 2) {
		pointerImage.setImageDrawable(getResources().getDrawable(R.drawable.slip_3));
	}
}

private void loadTags(String mobile) {
	// Starts ContactDetailRefreshTask on its own thread; bindTag calls it only when the user-group
	// or guest flag is open.
	Thread fetchTagsThread = new Thread(new ContactDetailRefreshTask(this, mobile));
	fetchTagsThread.start();
}

	private void loadAdvertiseImage(PhotoInfo advertiseImage, ImageView ivAdvertise) {
		// The same size value forms both the download URL and the local file path, with defaultpic
		// shown until the image loads.
		ImageLoader4.loadImage(ContactDetailActivity.this, AppConstants.IMAGE_SERVER_URL + advertiseImage.size,
				ApiConstants.IMAGE_DIR + advertiseImage.size, R.drawable.defaultpic, ivAdvertise);

	}

	private void bindBasicInfo() {
		nameText.setText(member.name);
		// Sex "0" shows woman, "1" shows man, and anything else is blank. Email and fax rows hide
		// when empty, and the phone rows are bound last by bindContactInfo.
		if ("0".equals(member.sex)) {
			sexText.setText(R.string.detail_woman);
		} else if ("1".equals(member.sex)) {
			sexText.setText(R.string.detail_man);
		} else {
			sexText.setText("");
		}
		empIdText.setText(member.empId);
		positionText.setText(member.position);
		if (StringUtils2.isEmpty(member.email)) {// 邮箱
			emailLayout.setVisibility(View.GONE);
			emailSlipText.setVisibility(View.GONE);
		} else {
			emailText.setText(member.email);
		}
		if (StringUtils2.isEmpty(member.fax)) {// 传真
			faxLayout.setVisibility(View.GONE);
			faxSlipText.setVisibility(View.GONE);
		} else {
			faxText.setText(member.fax);
		}
		bindContactInfo();
	}

	private void bindDeptPath() {
		// A missing enterprise code or department id returns early, leaving the department page as
		// inflated.
		String empType = member.enterpriseCode;
		if (empType == null) {
			return;
		}
		String dId = member.deptId;
		if (dId == null) {
			return;
		}
		// "0" 时显示为直属部门
		String directDept = member.deptType;
		Department dept;
		ArrayList<String> parent = new ArrayList<String>();

		boolean isFound = true;
		// Walks up from the member's department until parentId is "0" or empty, collecting names
		// from the member's own department upward. Example: D3 has parent D2, D2 has parent D1,
		// and D1 has parent "0", giving [D3, D2, D1].
		if (!"0".equals(directDept)) {
			boolean find = true;
			dept = new Department();
			while (find) {
				deptDao = new DepartmentDao(AccountManager.getInstance().getUsername());
				dept = deptDao.findDepartment(empType, dId);
				if (dept != null) {
					parent.add(dept.deptName);
					if ("0".equals(dept.parentId) || StringUtils2.isEmpty(dept.parentId)) {
						find = false;
					} else {
						dId = dept.parentId;
					}
				} else {
					// Any missing department clears isFound, so nothing from the partial path is
					// shown.
					find = false;
					isFound = false;
				}
			}
		} else {
			// deptType "0" marks a direct department: only the first row is shown, and the empty
			// parent list matches no size branch below.
			firstDeptText.setText(R.string.detail_directly_department);
			secondDeptLayout.setVisibility(View.GONE);
			thirdDeptLayout.setVisibility(View.GONE);
			fourthDeptLayout.setVisibility(View.GONE);
			secondSlipText.setVisibility(View.GONE);
			thirdSlipText.setVisibility(View.GONE);
			fourthSlipText.setVisibility(View.GONE);
		}
		if (isFound) {
			// The list is reversed onto the rows so the top-level department comes first; for [D3,
			// D2, D1], the rows read D1, D2, D3. Paths longer than four set no text.
			int size = parent.size();
			if (size == 1) {
				firstDeptText.setText(parent.get(0));
				secondDeptLayout.setVisibility(View.GONE);
				thirdDeptLayout.setVisibility(View.GONE);
				fourthDeptLayout.setVisibility(View.GONE);
				secondSlipText.setVisibility(View.GONE);
				thirdSlipText.setVisibility(View.GONE);
				fourthSlipText.setVisibility(View.GONE);
			} else if (size == 2) {
				firstDeptText.setText(parent.get(1));
				secondDeptText.setText(parent.get(0));
				thirdDeptLayout.setVisibility(View.GONE);
				fourthDeptLayout.setVisibility(View.GONE);
				thirdSlipText.setVisibility(View.GONE);
				fourthSlipText.setVisibility(View.GONE);
			} else if (size == 3) {
				firstDeptText.setText(parent.get(2));
				secondDeptText.setText(parent.get(1));
				thirdDeptText.setText(parent.get(0));
				fourthDeptLayout.setVisibility(View.GONE);
				fourthSlipText.setVisibility(View.GONE);
			} else if (size == 4) {
				firstDeptText.setText(parent.get(3));
				secondDeptText.setText(parent.get(2));
				thirdDeptText.setText(parent.get(1));
				fourthDeptText.setText(parent.get(0));
			}
		}
	}

	private void bindTag() {
		// With an empty mobile nothing is bound. Otherwise both branches show the locally stored
		// tags, or blank when they are empty.
		if (StringUtils2.isEmpty(member.mobile)) {
			return;
		}
		if (!permissionChecker.isUserGroupOpen() && !permissionChecker.isGroupGuestOpen()) {
			tagDao = new PerInfoHelper(this, AccountManager.getInstance().getUsername());
			PersonInfoData info = tagDao.mobileFindPerson(member.mobile);
			if (info != null) {
				String tag = info.tags;
				if (!StringUtils2.isEmpty(tag)) {
					tagsText.setText(tag);
				} else {
					tagsText.setText("");
				}
			}
		} else {
			tagDao = new PerInfoHelper(this, AccountManager.getInstance().getUsername());
			PersonInfoData info = tagDao.mobileFindPerson(member.mobile);
			if (info != null) {
				String tag = info.tags;
				if (!StringUtils2.isEmpty(tag)) {
					tagsText.setText(tag);
				} else {
					tagsText.setText("");
				}
			}
			// Only when the user-group or guest flag is open are the top-contact state and the
			// remote tags also fetched.
			loadTopContactStatus();
			loadTags(member.mobile);
		}

	}

}
