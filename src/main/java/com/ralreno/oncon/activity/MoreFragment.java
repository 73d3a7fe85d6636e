/*
 * Shows the signed-in user's head picture, nickname and bound phone number above a sectioned list
 * of app entries, and sends taps on those entries to built-in screens, web apps or the app
 * launcher. Slow work such as the nickname request, the app-list request, the sub-app lookup and
 * cache merging runs on plain threads and reports back as numbered messages to MoreHandler, which
 * updates the views. App groups come from the network (message 5) or from the serialized file
 * cache (message 4), have their sub-apps merged, and are rendered by message 6. When neither
 * source yields groups, a fixed default list built from AppConfig flags is shown. Nicknames are
 * cached per phone number with a save time and fetched again after one day.
 */
package com.ralreno.oncon.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.appcenter.WebAppActivity;
import com.ralreno.oncon.app.luckypacket.MyPacketActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.HeadBitmapData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.MoreCustomBean;
import com.ralreno.oncon.data.MoreFragmentAppGroupData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.NickNameHelper;
import com.ralreno.oncon.widget.CustomWebTitleView;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import unnamed.AppClickHandler;
import unnamed.AppConfig;
import unnamed.AppGroupAdapter;
import unnamed.AppStateManager;
import unnamed.ApiResult;
import unnamed.SerializableFileStore;
import unnamed.SectionEntry;
import unnamed.ConfRequest;
import unnamed.EventIds;
import unnamed.EventTracker;
import unnamed.QrCodeHelper;
import unnamed.ReceiverUtil;
import unnamed.SectionAdapter;
import unnamed.StringUtils3;

/**
 * Listens for list taps and for head-bitmap updates; onCreateView must run before onResume,
 * because the views and nickNameHelper used there are set only in onCreateView.
 */
public class MoreFragment extends BaseFragment implements AdapterView.OnItemClickListener,HeadBitmapData.LoadHeadBitmapCallback{
	
	public RoundAngleImageView headImageView;//头像
	/**
	 * Static, so the handler and every instance write to whichever view was inflated most
	 * recently.
	 */
	public static TextView nicknameView;//昵称
	public TextView telephoneView;//手机号
	/**
	 * Key under which a MoreCustomBean holding the app groups is saved in message 5 and read back
	 * in loadCachedAppGroups.
	 */
	public static String cacheKey = "oncon_me_data";
	public ListView listView;
	public View rootView;
	/**
	 * Sub-app list of the first entry that has sub-apps, as found by mergeSubApps, then replaced
	 * by the queried list.
	 */
	public ArrayList<PersonAppData> subApps;
	public Activity activity;
	/**
	 * Receives the app_id of each sub-app found by mergeSubApps and is passed to querySubApps.
	 */
	public ArrayList<String> appIds = new ArrayList<String>();
	public AppClickHandler appHelper;
	public ImageView qrcodeLogoView;
	public SwipeRefreshLayout refreshLayout;
	//缓存nickname
	public static NickNameHelper nickNameHelper;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// A retained rootView is detached from its old parent so it can be returned again; adding
		// a view that still has a parent throws IllegalStateException.
		if(rootView != null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}else {
			rootView = inflater.inflate(R.layout.activity_more,container,false);
			// Created before initViews and initData, because refreshNickname and handler messages
			// 1 and 2 read it.
			nickNameHelper = new NickNameHelper(AccountData.getInstance().getUsername());
			initViews(rootView);
			bindListeners();
			initData();
		}

		return rootView;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the addListener call in bindListeners, so upload callbacks stop reaching this
		// fragment once it is destroyed.
		MyApplication.getInstance().removeListener("LISTENER_CONTACT_PHOTO_UPLOAD",MoreFragment.this);


	}

	public void initViews(View rootView){

		mTitleView = (CustomWebTitleView) rootView.findViewById(R.id.more_title);
		headImageView = (RoundAngleImageView) rootView.findViewById(R.id.mng_selfinfo_IV_headpic);
		nicknameView =(TextView) rootView.findViewById(R.id.nickname_v);
		telephoneView =(TextView) rootView.findViewById(R.id.tel_v);
		refreshLayout = rootView.findViewById(R.id.refreshL);
		listView = rootView.findViewById(R.id.more_listview);
		qrcodeLogoView=rootView.findViewById(R.id.more_qrcode_logo);
		// GONE rather than INVISIBLE, so the logo takes no layout space when the flag is off.
		if(AppConfig.qrcodeLogoVisible){
			qrcodeLogoView.setVisibility(View.VISIBLE);
		}else{
			qrcodeLogoView.setVisibility(View.GONE);
		}
		setTitleSkinEnable();
	}

	public final void bindListeners(){
		rootView.findViewById(R.id.more_personInfo).setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// Registered only once per root view, because bindListeners runs only when rootView is
		// first inflated.
		MyApplication.getInstance().addListener("LISTENER_CONTACT_PHOTO_UPLOAD",MoreFragment.this);
		// Pull-to-refresh reloads head picture, nickname and app list; only the app-list request
		// turns the spinner off.
		refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				// The bitmap arrives through headBitmapLoaded, which posts message 3 to draw it.
				HeadBitmapData.getInstance().loadAndCallbackWhenUpd(AccountData.getInstance().getBindphonenumber(),true,MoreFragment.this);
				fetchNickname();//昵称
				fetchAppList();//应用列表
			}
		});
	}

	public void initData(){
		HeadBitmapData.getInstance().loadAndCallbackWhenUpd(AccountData.getInstance().getBindphonenumber(), true, MoreFragment.this);
		// nullToEmpty leaves the field blank when no number is bound, instead of passing null to
		// setText.
		telephoneView.setText(StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber()));
		// onItemClick uses appHelper for non-built-in entries, so list taps depend on initData
		// having run.
		appHelper = new AppClickHandler(getActivity());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// In bindListeners only the person-info area gets this click listener; the other ids end
		// without any action.
		switch (v.getId()) {
			case R.id.more_personInfo:
				EventTracker.onEvent(getActivity().getApplicationContext(), EventIds.SELF_INFO_CLICK, null, null);
				startActivity(new Intent(getActivity(), SelfInfoActivity.class));
				break;
			case R.id.tell_friend://推荐给朋友
				break;
			case R.id.more_question://遇到问题
				break;
			case R.id.more_setting://设置
				break;
			default:
				break;
		}
	}

	/**
	 * The class is inner, so it reads fragment fields directly; the weak reference is used only
	 * for the toast and for loadHeadPicture.
	 */
	public class MoreHandler extends Handler{
		public WeakReference<MoreFragment> fragmentRef;

		public MoreHandler(MoreFragment fragment){
			super();
			fragmentRef = new WeakReference<>(fragment);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				// Nickname reply from fetchNickname. Status "0" shows the name and stores it under
				// the phone number. Any other status toasts only when nothing is shown yet, so a
				// cached name is not covered by an error.
				case 1: {
					ApiResult result=(ApiResult) msg.obj;
					if("0".equalsIgnoreCase(result.getStatus())) {
						String nickName=(String)result.getData();
						nicknameView.setText(nickName);
						nickNameHelper.add(StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber()),nickName);
					}else{
						if(TextUtils.isEmpty(nicknameView.getText())){
							fragmentRef.get().toastToMessage(R.string.loding_nickname_fail);
						}
					}


				}
				break;
				// Sent before the nickname request. Index 0 of the cached entry is the name; if it
				// is empty, a loading text is shown until message 1 arrives.
				case 2:{
					String[] userInfo=nickNameHelper.find(StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber()));
					if(userInfo[0]==null||"".equals(userInfo[0])){
						nicknameView.setText(MyApplication.getInstance().getResources().getString(R.string.loading));
					}else{
						nicknameView.setText(userInfo[0]);
					}
				}
				break;
				// Posted by headBitmapLoaded, so the image is redrawn on the handler's thread.
				case 3:{
					fragmentRef.get().loadHeadPicture();
				}
				break;
				case 4: {
					loadCachedAppGroups();
				}break;
				// App-list reply. A success with data records the fetch time, which onResume
				// compares against the refresh interval, and saves the groups under cacheKey. A
				// failed status or null data falls back to the cache through message 4. Every
				// branch stops the refresh spinner.
				case 5: {
					ApiResult result = (ApiResult) msg.obj;
					if(result.getStatus()!=null&&"0".equalsIgnoreCase(result.getStatus())) {
						final ArrayList<MoreFragmentAppGroupData> appGroups = (ArrayList<MoreFragmentAppGroupData>) result.getData();
						if (appGroups != null) {
							MyApplication.getInstance().appSettings.setAppListFetchTime(System.currentTimeMillis());
							MoreCustomBean bean = new MoreCustomBean();
							bean.moreFragmentAppGroupDatas = appGroups;
							SerializableFileStore.saveObject(bean, cacheKey, MyApplication.getInstance());
							// mergeSubApps makes a querySubApps request, so it runs on a worker
							// thread, which then hands the groups to message 6 for rendering.
							new Thread(new Runnable() {
								@Override
								public void run() {
									if (appGroups != null) {
										for (int i = 0; i < appGroups.size(); i++) {
											MoreFragmentAppGroupData moreFragmentAppGroupData = appGroups.get(i);
											if (moreFragmentAppGroupData != null) {
												ArrayList<PersonAppData> personAppDatas = moreFragmentAppGroupData.groupDatas;
												if (personAppDatas != null) {
													mergeSubApps(personAppDatas);
												}
											}
										}

										handler.obtainMessage(6, appGroups).sendToTarget();

									}
								}
							}).start();
						} else {
							handler.sendEmptyMessage(4);
						}
					}else{
						handler.sendEmptyMessage(4);
					}
					refreshLayout.setRefreshing(false);

				}
				break;
				// Final step for both network and cached groups; rendering happens on the
				// handler's thread.
				case 6:{
					ArrayList<MoreFragmentAppGroupData> list=(ArrayList<MoreFragmentAppGroupData>)msg.obj;
					applyAppGroups(list);
				}
				break;
				default:
					break;
			}
		}
	}
	/**
	 * The header title is hidden only for the caption "nostyletitle". renderAppGroups passes "",
	 * so its headers stay visible, and this code sets no text on them.
	 */
	public SectionAdapter sectionAdapter = new SectionAdapter() {
		public class CategoryHolder {
			public TextView titleView;
		}
		@Override
		public View getHeaderView(String caption, int index, View convertView, ViewGroup parent) {
			CategoryHolder holder;
			if (convertView == null) {
				holder = new CategoryHolder();
				// The header holder is cached in the view tag, so recycled header rows skip the
				// inflate and lookup.
				convertView = getActivity().getLayoutInflater().inflate(R.layout.category_me_title,null);
				holder.titleView = (TextView) convertView.findViewById(R.id.bigCategory);
				convertView.setTag(holder);
			} else {
				holder = (CategoryHolder) convertView.getTag();
			}

			if (caption.equals("nostyletitle")) {//去掉组名标题
				holder.titleView.setVisibility(View.GONE);
			}else {
				holder.titleView.setVisibility(View.VISIBLE);
			}
			return convertView;
		}
	};
	/**
	 * Built when the fragment is constructed, so the no-argument Handler binds to the Looper of
	 * the thread that created the fragment.
	 */
	public MoreHandler handler = new MoreHandler(this);

	/**
	 * 获取昵称（登录情况下）
	 * */
	public final void fetchNickname(){
		// Message 2 first shows the cached name or a loading text. The request result then follows
		// as message 1. A null result sends nothing further, so the cached or loading text stays.
		if(AppConfig.nicknameEnabled) {
			Thread t = new Thread(new Runnable() {
				@Override
				public void run() {
					Message msg = handler.obtainMessage();
					msg.what =2;
					handler.sendMessage(msg);
					ConfRequest req = new ConfRequest(MyApplication.getInstance());
					ApiResult result = req.getNickname(StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber()));
					if (result != null) {
						msg = handler.obtainMessage();
						msg.what = 1;
						msg.obj = result;
						handler.sendMessage(msg);
					}
				}
			});
			t.start();
		}
	}
	/**
	 * When the flag is off, the spinner is stopped at once, so a pull-to-refresh does not keep
	 * spinning.
	 */
	public final void fetchAppList(){
		if(AppConfig.appListEnabled){
			new Thread(new Runnable() {
				@Override
				public void run() {
					ConfRequest confRequest = new ConfRequest(MyApplication.getInstance());
					ApiResult result = confRequest.getAppList(StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber()));
					// A null result only stops the refresh spinner.
					if(result != null){
						Message msg = handler.obtainMessage();
						msg.what = 5;
						msg.obj = result;
						handler.sendMessage(msg);
					}else{
						// Posted so that setRefreshing runs on the handler's thread and not on
						// this worker.
						handler.post(new Runnable() {
							@Override
							public void run() {
								refreshLayout.setRefreshing(false);
							}
						});
					}
				}
			}).start();
		}else{
			refreshLayout.setRefreshing(false);
		}
	}
	/**
	 * Runs from message 4. A missing cache or null groups leads to the defaults. Otherwise the
	 * cached groups are merged on a worker thread and sent to message 6.
	 */
	public final void loadCachedAppGroups(){
		Object obj = SerializableFileStore.loadObject(cacheKey, MyApplication.getInstance());
		final MoreCustomBean bean  = (MoreCustomBean) obj;
		// Casting null gives null, so the cast above passes, and obj is tested before bean's field
		// is read.
		if (obj == null || bean.moreFragmentAppGroupDatas==null) {
			Log.d("白屏","载入默认的图标");
			loadDefaultAppGroups();
			return;
		}
		Log.d("白屏","缓存为空");
		Thread t = new Thread(new Runnable() {
			@Override
			public void run() {

				for (int i = 0; i < bean.moreFragmentAppGroupDatas.size(); i++) {
					MoreFragmentAppGroupData moreFragmentAppGroupData = bean.moreFragmentAppGroupDatas.get(i);
					if(moreFragmentAppGroupData!=null){
						ArrayList<PersonAppData> personAppDatas = moreFragmentAppGroupData.groupDatas;
						if(personAppDatas!=null){
							mergeSubApps(personAppDatas);
						}
					}
				}

				handler.obtainMessage(6, bean.moreFragmentAppGroupDatas).sendToTarget();
			}
		});
		t.start();

	}

	/**
	 * Called from onResume and from message 3 after a head-bitmap update.
	 */
	public final void loadHeadPicture(){
		QrCodeHelper.loadHeadImage(headImageView, AccountData.getInstance().getBindphonenumber());
	}
	@Override
	public void headBitmapLoaded(String queryNumber, Bitmap bitmap) {
		handler.sendEmptyMessage(3);
	}
	/**
	 * Section headers are skipped. Entries with sub-apps open their load URL in WebViewActivity.
	 * Entries of type "onconme" are routed by app_load_url to built-in screens. Everything else
	 * goes through appHelper, or WebAppActivity for web apps.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		switch (parent.getId()) {
			case R.id.more_listview:{
				//判断是否点击 分割标签
				if(sectionAdapter.getItem(position) instanceof SectionEntry){
					return;
				}
				if(sectionAdapter.getItem(position) instanceof PersonAppData){
					PersonAppData personAppData = (PersonAppData)sectionAdapter.getItem(position);
					if(personAppData!=null&&personAppData.subApps!=null&&personAppData.subApps.size()>0){
						Intent intent = new Intent(getActivity(),WebViewActivity.class);
						intent.putExtra("url",personAppData.app_load_url);
						intent.putExtra("title",personAppData.app_name);
						getActivity().startActivity(intent);
					}else {
						// These app_load_url values match the entries built in
						// loadDefaultAppGroups, and also "oncon/me/luckypacket". An unmatched
						// value does nothing.
						if (personAppData != null && "onconme".equals(personAppData.app_type)) {
							if ("oncon/me/advice".equals(personAppData.app_load_url)) {
								ReceiverUtil.showAdvice(getActivity());
				            }else if("oncon/me/myfavorites".equals(personAppData.app_load_url)){
				            	EventTracker.onEvent(getActivity().getApplicationContext(), EventIds.FAVORITES_CLICK, null, null);
								startActivity(new Intent(getActivity(), MyCollectionsActivity.class));
				            }else if("oncon/me/settings".equals(personAppData.app_load_url)){
				            	startActivity(new Intent(getActivity(), SettingActivity.class));
				            }else if("oncon/me/tellfriends".equals(personAppData.app_load_url)){
								EventTracker.onEvent(getActivity().getApplicationContext(), EventIds.TELL_FRIENDS_CLICK, null, null);
								// Every text argument is empty, so the prompt gets only what
								// AppStateManager itself supplies.
								showTip("","","","","");
				            }else if("oncon/me/luckypacket".equals(personAppData.app_load_url)){
				            	startActivity(new Intent(getActivity(), MyPacketActivity.class));
				            }else if("oncon/me/customer".equals(personAppData.app_load_url)){
							new AppClickHandler(getActivity()).openCustomerService(AppConfig.customerService);
						}
						} else {

							// The member record sent with the launch carries the bound number and
							// the stored enter code and emp id; name and enterid are left empty.
							String entercode = StringUtils3.nullToEmpty(MyApplication.getInstance().appSettings.getEnterCode());
							String empid = StringUtils3.nullToEmpty(MyApplication.getInstance().appSettings.getEmpId());
							MemberData data = new MemberData();
							data.name = "";
							data.mobile = AccountData.getInstance().getBindphonenumber();
							data.enter_code = entercode;
							data.empid = empid;
							data.enterid = "";
							if ("web".equals(personAppData.app_type)) {
								// Web apps that canOpenInWebApp rejects are opened through openApp
								// instead of WebAppActivity.
								if (!appHelper.canOpenInWebApp(personAppData)) {
									appHelper.openApp(personAppData, data);
									return;
								}
								Intent intent = new Intent(getActivity(), WebAppActivity.class);
								intent.putExtra("title", personAppData.app_name);
								intent.putExtra("app", personAppData);
								startActivity(intent);
							} else {
								appHelper.openApp(personAppData, data);
							}
						}
					}
				}

			}break;
		}
	}

	/**
	 * 取第一个带子应用的应用，查询其子应用并替换
	 */
	public void mergeSubApps(ArrayList<PersonAppData> personAppDatas){
		// Only the first entry with non-empty subApps is used. For entries A with no subs, B with
		// subs x and y, and C with sub z, subApps becomes B's list, the ids of x and y are
		// appended, and C is not looked at.
		for(int i=0;i<personAppDatas.size();i++){
			PersonAppData personAppData = personAppDatas.get(i);
			if(personAppData.subApps!=null&&personAppData.subApps.size()>0){
				subApps=personAppData.subApps;
				for (int j=0;j<subApps.size();j++){
					appIds.add(subApps.get(j).app_id);
				}
				break;
			}
		}
		if(subApps!=null&&subApps.size()>0) {
			//合并start
			ConfRequest confRequest = new ConfRequest(MyApplication.getInstance());
			ApiResult result = confRequest.querySubApps(appIds,subApps);
			// A null result or null data leaves every entry's sub-app list unchanged.
			if (result != null)
				if(result.getData()!=null) {
                    subApps = (ArrayList<PersonAppData>) result.getData();
                    // The same first-with-sub-apps rule finds entry B again, so the queried list
                    // replaces exactly the list that was sent.
                    for(int i=0;i<personAppDatas.size();i++){
                        PersonAppData personAppData = personAppDatas.get(i);
                        if(personAppData.subApps!=null&&personAppData.subApps.size()>0){
                            personAppData.subApps = subApps;
                            break;
                        }
                    }

                }
		}
	}
	/**
	 * 显示推荐给朋友的提示窗
	 */
	public void showTip(String tvTitle, String lastTv, String targetAppName,
						 String targetUrl, String imageUrl) {
		// AppStateManager is reached through getInstance each time; it is set to non-cancelable,
		// configured with the activity's topLayout as anchor, and then shown.
		AppStateManager.getInstance(activity).setCancelable(false);
		AppStateManager.getInstance(activity).setStyle(2);
		AppStateManager.getInstance(activity).init(activity.findViewById(R.id.topLayout), "", tvTitle, lastTv, targetAppName, "", targetUrl,imageUrl,false, 18);
		AppStateManager.getInstance(activity).show();

	}

	/**
	 * The static dismiss in onPause hides the prompt opened by showTip, so it does not stay once
	 * the fragment leaves the foreground.
	 */
	@Override
	public void onPause() {
		super.onPause();
		//隐藏提示窗
		AppStateManager.dismiss();
	}

	@Override
	public void onResume() {
		// The nickname comes from cache first, and is requested only if stale or missing.
		refreshNickname();//昵称
		loadHeadPicture();//头像

		// The list is fetched again when the interval has passed or the flag asks for it. With an
		// interval of 3,600,000 ms and a last fetch two hours ago, 7,200,000 > 3,600,000, so a
		// fetch runs. A true flag is flipped to false, so it forces only one fetch.
		long appListLastFetchTime = MyApplication.getInstance().appSettings.getAppListFetchTime();
		if (System.currentTimeMillis() - appListLastFetchTime > AppConfig.appListRefreshInterval||AppConfig.appListNeedsRefresh) {
			if(AppConfig.appListNeedsRefresh)
				AppConfig.appListNeedsRefresh=!AppConfig.appListNeedsRefresh;
			fetchAppList();
		}
		// An empty adapter means nothing has been rendered yet, so cached or default groups are
		// shown while any request is pending.
		if (sectionAdapter.getCount() == 0) {
			handler.sendEmptyMessage(4);
		}

		super.onResume();
	}

	/**
	 * Null or empty groups show the defaults instead of leaving the list as it was.
	 */
	public final void applyAppGroups(ArrayList<MoreFragmentAppGroupData> appGroups){
		if (appGroups == null || appGroups.size() <= 0) {
			loadDefaultAppGroups();
		} else {
			renderAppGroups(appGroups);
		}
	}
	/**
	 * Empty input returns before clearSections, so the current list stays on screen. Otherwise
	 * there is one untitled section per non-null group with data, and the adapter is set again.
	 */
	public final synchronized void renderAppGroups(ArrayList<MoreFragmentAppGroupData> appGroups) {
		if (appGroups == null || appGroups.size() == 0) {
			return;
		}
		sectionAdapter.clearSections();
		for (int i = 0; i < appGroups.size(); i++) {
			MoreFragmentAppGroupData appGroup = appGroups.get(i);
			if (appGroup != null && appGroup.groupDatas != null) {
				BaseAdapter adapter = new AppGroupAdapter(getActivity(),appGroup.groupDatas);
				sectionAdapter.addSection("", adapter);
				adapter.notifyDataSetChanged();
			}
		}
		listView.setAdapter(sectionAdapter);
	}

	/**
	 * Builds two groups: a personal group with the customer, favorites, tell-friends and advice
	 * entries whose flags are on, so from zero to four entries, and a system group that always
	 * holds settings.
	 */
	public final void loadDefaultAppGroups() {
		ArrayList<MoreFragmentAppGroupData> appGroups = new ArrayList<MoreFragmentAppGroupData>();
		MoreFragmentAppGroupData personalGroup = new MoreFragmentAppGroupData();
		appGroups.add(personalGroup);
		ArrayList<PersonAppData> appDatas = new ArrayList<PersonAppData>();
		personalGroup.groupDatas = appDatas;
		// 客户服务
		if(AppConfig.customerEnabled){
			PersonAppData customerCenter = new PersonAppData();
			customerCenter.app_type = "onconme";
			customerCenter.app_name = activity.getString(R.string.customer);
			customerCenter.app_load_url = "oncon/me/customer";
			appDatas.add(customerCenter);
		}
		if(AppConfig.favoritesEnabled) {
			// 我的收藏
			PersonAppData favorite = new PersonAppData();
			favorite.app_type = "onconme";
			favorite.app_name = activity.getString(R.string.my_coll);
			favorite.app_load_url = "oncon/me/myfavorites";
			appDatas.add(favorite);
		}
		if(AppConfig.tellFriendsEnabled) {
			PersonAppData shareCard = new PersonAppData();
			shareCard.app_type = "onconme";
			shareCard.app_name = activity.getString(R.string.tell_friend);
			shareCard.app_load_url = "oncon/me/tellfriends";
			appDatas.add(shareCard);
		}
		if(AppConfig.adviceEnabled) {
			PersonAppData question = new PersonAppData();
			question.app_type = "onconme";
			question.app_name = activity.getString(R.string.my_question);
			question.app_load_url = "oncon/me/advice";
			appDatas.add(question);
		}
		MoreFragmentAppGroupData systemGroup = new MoreFragmentAppGroupData();
		appGroups.add(systemGroup);
		ArrayList<PersonAppData> systemAppDatas = new ArrayList<PersonAppData>();
		systemGroup.groupDatas = systemAppDatas;
		PersonAppData setting = new PersonAppData();
		setting.app_type = "onconme";
		setting.app_name = activity.getString(R.string.setting);
		setting.app_load_url = "oncon/me/settings";
		systemAppDatas.add(setting);
		renderAppGroups(appGroups);
	}

	/**
	 * 刷新个人信息页面昵称
	 */
	@SuppressLint("SimpleDateFormat")
	public void refreshNickname() {
		// Index 1 is the save time in "yyyy-MM-dd HH:mm:ss". No time means nothing cached, so the
		// text is cleared and a request is made. A time saved 25 hours ago gives 90,000,000 ms,
		// which is more than the 86,400,000 ms limit, so it is fetched again. An unparseable time
		// is logged, and the shown name is kept with no request.
		String[] userinfo=nickNameHelper.find(StringUtils3.nullToEmpty(AccountData.getInstance().getBindphonenumber()));
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			if(StringUtils3.isEmpty(userinfo[1])){
				nicknameView.setText("");
				fetchNickname();//昵称
			}else{
				nicknameView.setText(userinfo[0]);
				Date savedTime=formatter.parse(userinfo[1]);
				long difference=System.currentTimeMillis()-savedTime.getTime();
				if(difference>24*3600*1000){//缓存时间一天
					fetchNickname();//昵称
				}
			}
		} catch (ParseException e) {
			com.ralreno.core.util.Log.e(AppConfig.logTag,e.getMessage(),e);
		}
	}
}
