/*
 * Shows a contacts and organization home screen as one RecyclerView built from the mixed-type
 * items list. The list holds a search placeholder, the user's organizations with their own
 * enterprise moved first, optional create-enterprise and shortcut entries, and recent chats.
 * onViewCreated fills items, attaches the adapter and then sends a company list request. That
 * reply, and the broadcasts registered in onCreate, are routed through handler, which patches
 * items or the first organization and refreshes the adapter. adapterListener dispatches clicks by
 * view id and by the item at the tagged position.
 */
package com.ralreno.oncon.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.app.busicard.BusiCardActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.app.search.MainSearchActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.weex.WeexSDK;
import com.ralreno.oncon.widget.CustomWebTitleView;

import java.util.ArrayList;
import java.util.Collections;

import unnamed.ChatOpener;
import unnamed.ChatScope;
import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.CompanyListRequest;
import unnamed.ConnectionSyncHelper;
import unnamed.ContactSyncHelper;
import unnamed.DeviceSettingsUtil;
import unnamed.EnterpriseHelper;
import unnamed.EventIds;
import unnamed.EventTracker;
import unnamed.LoginHelper;
import unnamed.RuntimePermissionCallback;
import unnamed.ReceiverUtil;
import unnamed.StringUtils3;
import unnamed.SyncRunnable;
import unnamed.SyncStateHelper;
import unnamed.ThreadComparator;

public class OrganizationFragment2 extends BaseFragment {

	private RecyclerView recyclerView;
	/**
	 * Rows in display order, of mixed types; the click listener casts by position, so an
	 * itemalyout tag must index an OrgShortData and an llx_layout tag a ChatScope.
	 */
	ArrayList<Object> items=new ArrayList<>();
	private OrganRecycleAdapter.ItemActionListener adapterListener = new OrganRecycleAdapter.ItemActionListener() {
		@Override
		public void onItemClick(View view) {
			if(view.getId()==R.id.search_bar){
				openSearch();
			}else if(view.getId()==R.id.creat_qy){//创建企业
				EnterpriseHelper.createEnterprise(activity);
			}else if(view.getId()==R.id.zzjg){
				// The additional code of the first organization selects one of three tracking
				// events; any other value tracks nothing, and only a positive id then opens
				// DepartmentActivity.
				String view_enterCode=orgnizations.get(0).additional;
				if("1".equals(view_enterCode)){
					EventTracker.trackEvent(activity.getApplicationContext(),EventIds.ORG_ENTRY_TYPE_ONE,null,null);
				}else if("2".equals(view_enterCode)){
					EventTracker.trackEvent(activity.getApplicationContext(),EventIds.ORG_ENTRY_TYPE_TWO,null,null);
				}else if("3".equals(view_enterCode)){
					EventTracker.trackEvent(activity.getApplicationContext(),EventIds.ORG_ENTRY_TYPE_THREE,null,null);
				}
				if(orgnizations.get(0).id > 0){
					Intent intent = new Intent();
					intent.setClass(activity, DepartmentActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("org_enter_code",orgnizations.get(0).enter_code);
					bundle.putString("org_enter_name",orgnizations.get(0).real_name);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}else if(view.getId()==R.id.other_qy){//切换企业
				activity.startActivity(new Intent(getActivity(),MyOtherCompanyActivity.class));
			}else if(view.getId()==R.id.qy_man){//管理该团队
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
                intent.putExtra("url",AppConfig.MANAGE_TEAM_URL);
                intent.putExtra("manageentercode",orgnizations.get(0).enter_code);
                intent.putExtra("title", getResources().getString(R.string.now_manage_team));
                startActivity(intent);
			}else if(view.getId()==R.id.itemalyout){
				// The tag is the row's index in items, and the shortcut is told apart by its text
				// resource, so each OrgShortData built in loadItems needs a matching branch here.
				int position = (int) view.getTag();
				int imgid=((OrgShortData)items.get(position)).txtResId;
				if(imgid==R.string.top_contact){
					Intent intent = new Intent(activity, LinkManActivity.class);
					startActivity(intent);
				}else if(imgid==R.string.card_holder){
					Intent intent = new Intent(activity, BusiCardActivity.class);
					startActivity(intent);
				}else if(imgid==R.string.org_category_right){
					WeexSDK.getInstance().openWeexActivity(AppConfig.ORG_CATEGORY_WEEX_URL);
				}else if(imgid==R.string.friend){
					openFriends();
				}else if(imgid==R.string.my_group){
					activity.startActivity(new Intent(activity,MyGroupActivity.class));
				}
			}else if(view.getId()==R.id.llx_layout){
				int position = (int) view.getTag();
				ChatScope chatScope = (ChatScope) items.get(position);
				if (chatScope.getType() == ChatScope.ChatType.P2P) {
					// P2P ids starting with gz are opened through ConnectionSyncHelper.openAccount
					// instead of the ordinary chat screen.
					if(chatScope.getOnconId().startsWith("gz")){
						ConnectionSyncHelper connectionSyncHelper = new ConnectionSyncHelper(getContext());
						connectionSyncHelper.openAccount(chatScope.getOnconId());
					}else{
						ChatOpener.openChat(activity, chatScope.getOnconId());
					}
				} else if (chatScope.getType() == ChatScope.ChatType.GROUP) {
					Intent intent = new Intent(getActivity(), IMGroupMessageListActivity.class);
					intent.putExtra("unreadMsgCount", chatScope.unreadCount.get());
					intent.putExtra("data", chatScope.getOnconId());
					startActivity(intent);
				}
			}
		}

		@Override
		public void onItemLongClick(View view) {

		}
	};

	private OrgHelper orgHelper;
	/**
	 * Reordered so the user's own enterprise comes first; this same list object is one row in
	 * items, which lets case 1002 remove it by identity.
	 */
	private ArrayList<Orgnization> orgnizations;
	private OrganRecycleAdapter adapter;

	private void openFriends() {

		// The click is tracked before the permission prompt, so it counts even if READ_CONTACTS is
		// denied; the friends screen opens only on grant.
		EventTracker.trackEvent(activity.getApplicationContext(), EventIds.FRIEND_CLICK, null, null);
		DeviceSettingsUtil.requestPermission(new RuntimePermissionCallback() {
			@Override
			public void onPermissionGranted(String[] permission) {
				Intent intent = new Intent(activity, FriendActivity.class);
				startActivity(intent);
			}

			@Override
			public void onDenied(String[] deniedPermissions) {

			}
		}, Manifest.permission.READ_CONTACTS);
	}
	private void openSearch() {
		// Any SEARCH_MODE other than 1 falls back to the contact search; both paths use request
		// code 999 and suppress the transition animation.
		if (AppConfig.SEARCH_MODE == 1) {
			startActivityForResult(new Intent(activity, MainSearchActivity.class),
					999);
			activity.overridePendingTransition(0, 0);
		} else {
			startActivityForResult(new Intent(activity, ContactSearchActivity.class),
					999);
			activity.overridePendingTransition(0, 0);
		}

	}
	/**
	 * Rebuilds items from scratch; index 0 is always the search placeholder, so the organization
	 * row, when present, sits at index 1, which case 1002 relies on when reinserting it.
	 */
	private void loadItems() {
		items.clear();
		items.add("搜索框");
		//所属组织机构显示
		if(orgHelper == null){
			orgHelper = new OrgHelper(AccountData.getInstance().getUsername());
		}
		orgnizations = orgHelper.findAllnew();
		if (orgnizations!=null&&orgnizations.size()>0){
			//本企业排在第一个
			Orgnization myenter=null;
			for(Orgnization orgnization:orgnizations){
				// The break right after remove stops the for-each from advancing over the changed
				// list, where the iterator could throw ConcurrentModificationException.
				if(MyApplication.getInstance().settings.getMyEnterCode().equals(orgnization.enter_code)){
					orgnizations.remove(orgnization);
					myenter=orgnization;
					break;
				}
			}
			if(myenter!=null){
				// Putting the match at index 0 makes every get(0) in the listener, handler and
				// loadCompanies mean the user's own enterprise; with no match the helper's order
				// is kept.
				orgnizations.add(0,myenter);
			}
			items.add(orgnizations);
		}

		if (AppConfig.SHOW_CREATE_ENTERPRISE) {
			items.add(getString(R.string.community_create_enterprise));
		}

		if(AppConfig.SHOW_TOP_CONTACT) {
			OrgShortData orgShortData=new OrgShortData();
			orgShortData.imgResId= R.drawable.mmferinds;
			orgShortData.txtResId= R.string.top_contact;
			items.add(orgShortData);
		}
		if(AppConfig.SHOW_MY_GROUP) {
			OrgShortData orgShortData=new OrgShortData();
			orgShortData.imgResId= R.drawable.mmgroup;
			orgShortData.txtResId= R.string.my_group;
			items.add(orgShortData);
		}

		if(AppConfig.FRIEND_ENTRY_MODE==0) {
			OrgShortData orgShortData=new OrgShortData();
			orgShortData.imgResId= R.drawable.mmphonelist;
			orgShortData.txtResId= R.string.friend;
			items.add(orgShortData);
		}
		if(AppConfig.SHOW_CARD_HOLDER) {
			OrgShortData orgShortData=new OrgShortData();
			orgShortData.imgResId= R.drawable.mm_id_card;
			orgShortData.txtResId= R.string.card_holder;
			items.add(orgShortData);
		}

		// At most the first 50 sorted scopes are examined and BATCH ones are skipped, so for
		// example 60 scopes with 3 batch ones among the first 50 give 47 chat rows. The header is
		// added whenever any scope exists, even if all are BATCH.
		if (AppConfig.SHOW_RECENT_CHATS) {
			ThreadComparator comparator=new ThreadComparator();
			ArrayList<ChatScope> arrayList = new ArrayList<>(CircleManager.getInstance().getChatScopes().values());
			Collections.sort(arrayList, comparator);
			if (arrayList.size() > 0) {
				items.add(getString(R.string.my_recently));
				for (int i = 0; i < arrayList.size() && i < 50; i++) {
					if (!arrayList.get(i).getType().equals(ChatScope.ChatType.BATCH))
						items.add(arrayList.get(i));
				}
			}
		}
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		int i = view.getId();
		if (i == R.id.yxTitle_Right_LL_RLRight) {
			startActivity(new Intent(activity, AddContactActivity.class));
		} else if (i == R.id.yxTitle_Left_LL_RL) {
			// Re-login runs only when a bind phone number is stored, with the forced-sync flag set
			// first.
			String inputedphone = AccountData.getInstance().getBindphonenumber();
			if (!StringUtils3.isEmpty(inputedphone)) {
				ReceiverUtil.setForceSync(true);
				LoginHelper.login();
			}
		}
	}

	/**
	 * Stopping before starting tears down an already running service so it starts again.
	 */
	public static void restartRecommendService() {
		Intent in = new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class);
		MyApplication.getInstance().stopService(in);
		MyApplication.getInstance().startService(in);
	}
	/**
	 * The no-argument Handler constructor binds it to the looper of the thread that creates the
	 * fragment; the request callback and finishNoti post here instead of touching items or the
	 * adapter themselves.
	 */
	protected Handler handler=new Handler() {
		@SuppressWarnings("unchecked")
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Copies the auth value of the company matching the first organization's enter
				// code into its org_state. It relies on adapter being set, as it is when
				// onViewCreated calls loadCompanies.
				case 1:
					if(companies!=null){
						for(CompanyData companyData:companies){
							if(TextUtils.equals(companyData.enterCode,orgnizations.get(0).enter_code)){
								orgnizations.get(0).org_state = companyData.auth;
								break;
							}
						}
						adapter.notifyDataSetChanged();
					}
					break;
				case 25: {
					((FragmentBaseActivity)activity).toastToMessage(R.string.add_syncontact_fail);
				}
					break;
				case 1002: {
					// Removing the old row first avoids a duplicate; the reloaded list goes back
					// at index 1 and companies are fetched again for the new first organization.
					// If none remain, the row stays removed.
					items.remove(orgnizations);
					orgnizations = orgHelper.findAllnew();
					if(orgnizations!=null&&orgnizations.size()>0){
						//本企业排在第一个
						Orgnization myenter=null;
						for(Orgnization orgnization:orgnizations){
							if(MyApplication.getInstance().settings.getMyEnterCode().equals(orgnization.enter_code)){
								orgnizations.remove(orgnization);
								myenter=orgnization;
								break;
							}
						}
						if(myenter!=null){
							orgnizations.add(0,myenter);
						}
						items.add(1,orgnizations);
						adapter.notifyDataSetChanged();
						loadCompanies();
					} else {
						adapter.notifyDataSetChanged();
					}

				}
				break;
			}
		}
	};
	private OnNotiReceiver notiDialogReceiver,notiReceiver,enterChangeReceiver;

	@Override
	public void finishNoti(String noti) {
		super.finishNoti(noti);
		// Dialog and enterprise-change broadcasts both reload the organization row via message
		// 1002; a failed system contact add shows a toast via message 25.
		if (("ONCON_NOTI_DIALOG".equals(noti)||"ONCON_MYENTER_CHANGEED".equals(noti))) {
			handler.sendEmptyMessage(1002);
		}else if ("ONCON_ADDSYSCONTACT_FAIL".equals(noti)) {
			handler.sendEmptyMessage(25);
		}
	}

	private Activity activity;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity=getActivity();
		IntentFilter filter = new IntentFilter();
		filter.addAction("ONCON_NOTI_DIALOG");
		notiDialogReceiver = new OnNotiReceiver();
		notiDialogReceiver.addListener("ONCON_NOTI_DIALOG", OrganizationFragment2.this);
		ReceiverUtil.registerReceiver(activity, notiDialogReceiver, filter);

		IntentFilter filterinfo = new IntentFilter();
		filterinfo.addAction("ONCON_ADDSYSCONTACT_FAIL");
		notiReceiver = new OnNotiReceiver();
		notiReceiver.addListener("ONCON_ADDSYSCONTACT_FAIL", OrganizationFragment2.this);
		ReceiverUtil.registerReceiver(activity, notiReceiver, filterinfo);

		IntentFilter changeFilter = new IntentFilter();
		changeFilter.addAction("ONCON_MYENTER_CHANGEED");
		enterChangeReceiver = new OnNotiReceiver();
		enterChangeReceiver.addListener("ONCON_MYENTER_CHANGEED", OrganizationFragment2.this);
		ReceiverUtil.registerReceiver(activity, enterChangeReceiver, changeFilter);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_organization2,container,false);
	}

	@Override
	public void onDestroy() {
		// A failure while unregistering is logged instead of escaping, though the receivers after
		// the failing one are then skipped.
		try {
			ReceiverUtil.unregisterReceiver(activity, notiDialogReceiver);
			ReceiverUtil.unregisterReceiver(activity, notiReceiver);
			ReceiverUtil.unregisterReceiver(activity, enterChangeReceiver);
		} catch (Exception e) {
			Log.e(AppConfig.LOG_TAG, e.getMessage(), e);
		}
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		EventTracker.trackPage(EventIds.ORG_PAGE);
		EventTracker.trackEvent(activity.getApplicationContext(), EventIds.ORG_PAGE_RESUME, null, null);
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mTitleView = (CustomWebTitleView) view.findViewById(R.id.title);
		if (AppConfig.SHOW_ADD_CONTACT) {
			view.findViewById(R.id.yxTitle_Right_LL_RLRight)
					.setOnClickListener(this);
		} else {
			view.findViewById(R.id.yxTitle_Right_LL_RLRight)
					.setVisibility(8);
		}
		view.findViewById(R.id.yxTitle_Left_LL_RL)
				.setOnClickListener(this);
		// With a bound phone, a long press runs a full resync: SyncRunnable, last sync time reset
		// to 0, forced and reset receiver state, then contact and connection syncs. Only then is
		// the press consumed.
		view.findViewById(R.id.yxTitle_Left_LL_RL).setOnLongClickListener(view1 -> {
			String inputedphone = AccountData.getInstance().getBindphonenumber();
			if (!StringUtils3.isEmpty(inputedphone)) {
				new Thread(new SyncRunnable(this)).start();
				AccountData.getInstance().setLasttime("0");
				ReceiverUtil.setForceSync(true);
				ReceiverUtil.resetSyncState();
				new ContactSyncHelper(activity).sync(false, true);
				SyncStateHelper.setSyncing(true);
				ConnectionSyncHelper connectionSyncHelper = new ConnectionSyncHelper(activity);
				connectionSyncHelper.sync(true,false);
				return true;
			}
			return false;
		});
		setTitleSkinEnable();

		recyclerView=(RecyclerView) view.findViewById(R.id.cyclayout);
		LinearLayoutManager layoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		// items is filled before the adapter is built on it, and loadCompanies runs after the
		// adapter is set because its reply leads to notifyDataSetChanged.
		loadItems();
		adapter = new OrganRecycleAdapter(activity,items);
		adapter.setItemActionListener(adapterListener);
		recyclerView.setAdapter(adapter);
		loadCompanies();
		setTitleSkinEnable();
	}

	private ArrayList<CompanyData> companies;
	/**
	 * Runs only when the first organization has a non-empty enter code; only a status 0 result is
	 * kept, and it is passed to handler as message 1.
	 */
	private void loadCompanies() {
		if (orgnizations != null && orgnizations.size() > 0 && orgnizations.get(0)!=null&&!TextUtils.isEmpty(orgnizations.get(0).enter_code)) {
			try {
				CompanyListRequest request = new CompanyListRequest(getContext(), result -> {
					if ("0".equals(result.getStatus())) {
						companies = (ArrayList<CompanyData>) result.getData();
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					}
				});
				request.query(false, AccountData.getInstance().getBindphonenumber());
			} catch (Exception e) {
				e.getStackTrace();
			}
		}
	}

}
