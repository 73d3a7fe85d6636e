/*
 * Hosts one Weex page inside a fragment. Creating the view marks the fragment prepared, and once
 * it is also visible, lazyLoad runs init a single time. init binds the container and the empty and
 * error layouts, creates the WXSDKInstance with this fragment as render listener, and calls
 * setValue. setValue resolves the URL and calls load, or opens an app instead. Render callbacks
 * then place the view and reset or spend a retry budget, while network changes switch between the
 * page and the error layout.
 */
package com.ralreno.oncon.weex;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.MemberHelper;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.AppListRequest;
import unnamed.ActionDispatcher;
import unnamed.ApiResult;
import unnamed.AppClickHandler;
import unnamed.SkinButtonTypes;
import unnamed.SkinParserBean;
import unnamed.SkinParserButtonBean;
import unnamed.SkinParserConfig;
import unnamed.StringUtils3;
import unnamed.TimeFormatter;
import unnamed.SkinParserUtil;

public class WeexFragment extends WeexBaseFragment implements
		IWXRenderListener {

	/**
	 * Created only in init, so it stays null until the first lazy load; onNetChange and onDestroy
	 * check for that.
	 */
	public WXSDKInstance mWXSDKInstance;
	public AppClickHandler appController;
	public Activity activity;
	public FrameLayout mContainer;
	public RelativeLayout mNetworkErrorLayout;
	public RelativeLayout mNetworkEmptyLayout;
	/**
	 * Replaced by the button bean's URL after ActionDispatcher.buildUrl, by the "url" argument, or
	 * by load(String).
	 */
	public String url = "";
	public String appid;
	public String pageName;
	/**
	 * Rebuilt by each load() call with the current url under "bundleUrl"; later renders from the
	 * refresh button, retries and reconnects reuse the map the last load() left.
	 */
	public HashMap<String, Object> options;
	/**
	 * With isPrepared (set in onCreateView) and isVisible (set from the visibility hint, or
	 * directly when not in a view pager), this flag lets init run only after the view exists, only
	 * while shown, and only once.
	 */
	public boolean mHasLoadedOnce = false;
	public boolean isPrepared = false;
	public boolean isVisible;
	
	public int recyclerCount = 0;//异常码回调中刷新重试的次数

	

	public void onVisible() {
		lazyLoad();
	}

	public void onInvisible() {

	}

	/**
	 * The layouts are found and the render listener is registered before setValue, because
	 * setValue may call load(), which can switch layouts or start a render whose callbacks must
	 * reach this fragment.
	 */
	private void init() {
		mContainer = (FrameLayout) rootView.findViewById(R.id.weex_Container);
		mNetworkEmptyLayout = (RelativeLayout) rootView.findViewById(R.id.network_Empty_Layout);
		mNetworkErrorLayout = (RelativeLayout) rootView.findViewById(R.id.network_Error_Layout);

		TextView openNetworkSetting = (TextView) rootView.findViewById(R.id.open_Network_Setting);
		TextView refreshWeexPage = (TextView) rootView.findViewById(R.id.refresh_Weex_Page);
		openNetworkSetting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(android.provider.Settings.ACTION_WIFI_SETTINGS));
			}
		});
		refreshWeexPage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the empty and error layouts first so the re-rendered view appears in the
				// visible container.
				reLoadMainLayout();
				mWXSDKInstance.render(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);
			}
		});

		mWXSDKInstance = new WXSDKInstance(activity);
		mWXSDKInstance.registerRenderListener(this);
		setValue();
	}

	private void load() {
		options = new HashMap<>();
		options.put("bundleUrl", url);
		// Either offline mode renders even with no connection; otherwise a missing network shows
		// the error layout and nothing renders.
		if (isNetWorkConnected() || WeexConstants.MYYULE_VER_TYPE == WeexConstants.MYYULE_VER_OFFLINE_TEST || WeexConstants.MYYULE_VER_TYPE == WeexConstants.MYYULE_VER_OFFLINE_RELEASE ){
			setWeexRanderByUrl();
		}else {
			setNetworkErrorLayout();
		}
	}

	/**
	 * 重新加载主布局，隐藏网络加载异常布局
	 */
	private void reLoadMainLayout(){
		mNetworkEmptyLayout.setVisibility(View.GONE);
		mNetworkErrorLayout.setVisibility(View.GONE);
		mContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * 设置当前页面数据为空或者数据加载异常页面
	 */
	private void setEmptyDataLayout() {
		// 离线包不切换布局
		if(WeexConstants.MYYULE_VER_TYPE != WeexConstants.MYYULE_VER_OFFLINE_TEST && WeexConstants.MYYULE_VER_TYPE != WeexConstants.MYYULE_VER_OFFLINE_RELEASE){
			mContainer.setVisibility(View.GONE);
			mNetworkEmptyLayout.setVisibility(View.VISIBLE);
			mNetworkErrorLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置当前是网络加载异常显示布局
	 */
	private void setNetworkErrorLayout() {
		// 离线包不切换布局
		if(WeexConstants.MYYULE_VER_TYPE != WeexConstants.MYYULE_VER_OFFLINE_TEST && WeexConstants.MYYULE_VER_TYPE != WeexConstants.MYYULE_VER_OFFLINE_RELEASE){
			mContainer.setVisibility(View.GONE);
			mNetworkEmptyLayout.setVisibility(View.GONE);
			mNetworkErrorLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Picks the page from the arguments. A URL-type button bean gets a built URL and is loaded,
	 * and an app-type bean opens an app. Without a bean, the "url" and "appid" arguments are used
	 * to open an app. Any exception is only printed, which stops the remaining steps.
	 */
	private void setValue(){
		Log.debug("zyule","weexfragment 0");
		try {
			skinParserBean = (SkinParserBean) SkinParserUtil.parse(SkinParserConfig.CONFIG_PATH,
					MyApplication
							.getInstance());
			Bundle args = getArguments();
			if (args != null) {
				skinParserButtonBean = (SkinParserButtonBean) args
						.get("skinparserbuttonbean");
				if (skinParserButtonBean != null) {
					// For URL buttons the enterprise id comes from the member record found by
					// phone number, and the enter code is used only when it is not empty.
					if (SkinButtonTypes.URL_TYPE.equals(skinParserButtonBean.type)) {
						url = skinParserButtonBean.url;
						if (!StringUtils3.isEmpty(url)) {
							String phoneNum = StringUtils3.normalize(MyApplication.getInstance().accountInfo.getPhoneNumber());
							MemberData memberData = new MemberHelper(
									AccountData.getInstance().getUsername())
									.findMem(
											phoneNum,
											AccountData.getInstance()
													.getBindphonenumber());
							if(memberData != null){
								String enter_code = skinParserButtonBean.enterCode;
								if (!TextUtils.isEmpty(enter_code)) {
									url = ActionDispatcher.buildUrl(url,
											enter_code, getActivity(), "",
											memberData.enterid);
									load();
								} else {
									url = ActionDispatcher.buildUrl(url, "",
											getActivity(), "",
											memberData.enterid);
									load();
								}
							}else {
								// With no matching member record, the URL is built with empty
								// enter code and enterprise id.
								url = ActionDispatcher.buildUrl(url, "",
										getActivity(), "",
										"");
								load();
							}

						}
					}else if (SkinButtonTypes.APP_TYPE.equals(skinParserButtonBean.type)) {
						String appId = skinParserButtonBean.appId;
						// The app id is recorded even when empty, but an app opens only for a
						// non-empty id, with the button URL or "" when it has none.
						AppConfig.lastAppId = appId;
						if (!TextUtils.isEmpty(appId)) {
							Log.debug("zyule"," 1");
							appController.openApp(
									getActivity(),
									this,
									appId,
									!TextUtils
											.isEmpty(skinParserButtonBean.url) ? skinParserButtonBean.url
											: "");
						}
					}
					// Runs for both URL and app buttons, after the page or app has been started.
					String title = skinParserButtonBean.title;
					initTitle(skinParserBean,title);
				}else {
					// Without a button bean, only a non-empty appid leads to any action here; the
					// url argument is just passed on to openApp.
					url = args.getString("url");
					appid = args.getString("appid");
					if (!TextUtils.isEmpty(appid)){
						// For an app not stored locally, the app list is fetched first. Each entry
						// is saved under its enter code and the current user id, and the app opens
						// only when the result code is "0" and the list is not empty.
						if (appController.findApp(appid)==null ){
							new AppListRequest(activity, new AppListRequest.AppListCallback() {
								@Override
								public void finish(ApiResult result) {
									if ("0".equals(result.getCode())) {
										ArrayList<PersonAppData> list = (ArrayList<PersonAppData>) result
												.getData();

										// Formatted once so every saved entry gets the same update
										// time.
										String datetime = TimeFormatter.formatDateTime("-", ":");
										String account = MyApplication.getInstance().accountInfo.getUserId();
										if (list.size() == 0){
											return;
										}
										for (PersonAppData data : list) {
											data.upd_time = datetime;

											appController.getAppDao().addApp(data.enter_code, account, data);
										}
										Log.debug("zyule","2");
										appController.openApp(getActivity(),WeexFragment.this,appid,url);
									}
								}
							}).load(appid);
						}else {
							Log.debug("zyule","3");
							appController.openApp(getActivity(),this,appid,url);
						}

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Shared by the first load, exception retries, reconnects and reload(), always with the
	 * current pageName, url and options.
	 */
	private void setWeexRanderByUrl(){
		Log.debug("zyule","进这里"+url);
		mWXSDKInstance.render(pageName, url, options, null, WXRenderStrategy.APPEND_ASYNC);
	}

	public void lazyLoad() {
		if (!isPrepared || !isVisible) {
			return;
		}
		if (mHasLoadedOnce) {
			return;
		}
		init();
		mHasLoadedOnce = true;

	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		Log.debug("emm","离线进WeexFragmentt");
		super.onCreate(savedInstanceState);
		activity = getActivity();
		appController = new AppClickHandler(activity);
		// Derived from this object's hash code and passed unchanged to every render of this
		// fragment.
		pageName = "" + hashCode();
	}

	public View rootView;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached, so inflation and the first lazyLoad attempt happen only on
		// the first call.
		if (rootView == null) {
			// 加载fragment布局文件
			rootView = inflater.inflate(
					R.layout.weex_fragment, container,
					false);
			isPrepared = true;
			// Defaults to true, so without this argument the fragment waits for setUserVisibleHint
			// to mark it visible; WeexFragmentActivity passes false, so loading starts right here.
			boolean inViewPager = getArguments().getBoolean("inViewPager", true);
			if (!inViewPager) {
				isVisible = true;
			}
			lazyLoad();
		} else {
			// 缓存的rootView需要判断是否已经被加过parent
			ViewGroup parent = (ViewGroup) rootView.getParent();
			// A View can have only one parent, so the cached root is detached from its old
			// container before being returned again.
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mWXSDKInstance != null) {
			mWXSDKInstance.onActivityDestroy();
		}

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();


	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onException(WXSDKInstance instance, String errCode, String msg) {
		Log.error("TAG","WeexFragment ==== 异常码："+errCode + "\r\n异常信息："+msg);
		// Allows three retries. Exceptions at counts 0, 1 and 2 re-render and raise the count to
		// 3, and the next one resets it to 0 and shows the empty layout, which offline modes leave
		// unchanged.
		if (recyclerCount < 3){
			recyclerCount++;
			setWeexRanderByUrl();
		}else {
			recyclerCount = 0;
			setEmptyDataLayout();
		}
	}

	@Override
	public void onNetChange(int netmobile) {
		// Network events can arrive before init has run, so nothing happens until all views and
		// the instance exist.
		if (mNetworkEmptyLayout != null && mNetworkErrorLayout != null && mContainer != null && mWXSDKInstance != null) {
			// Only codes 0 and 1 restore the page and re-render; any other code shows the error
			// layout.
			if (netmobile == 0 || netmobile == 1) {
				//连接网络成功，重新加载页面
				reLoadMainLayout();
				setWeexRanderByUrl();
			} else {
				//显示网络加载异常页面
				setNetworkErrorLayout();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();

	}

	@Override
	public void onRefreshSuccess(WXSDKInstance arg0, int arg1, int arg2) {
		// A successful render or refresh restores the full retry budget for later exceptions.
		recyclerCount = 0;
	}

	@Override
	public void onRenderSuccess(WXSDKInstance arg0, int arg1, int arg2) {
		recyclerCount = 0;

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.debugObjects("",activity);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onViewCreated(WXSDKInstance instance, View view) {
		// Adds the rendered Weex view into the container, replacing the view of any earlier
		// render.
		mContainer.removeAllViews();
		mContainer.addView(view);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (getUserVisibleHint()) {
			isVisible = true;
			onVisible();
		} else {
			isVisible = false;
			onInvisible();
		}
	}

	@Override
	public void load(String url) {
		// Stores the URL, then rebuilds the options and renders through load(), under the same
		// network check.
		this.url = url;
		load();
	}

	@Override
	public void goBack() {
		HashMap<String, Object> param = new HashMap<>();
		// Hands the back action to the rendered page as a global "goBack" event with an empty
		// parameter map.
		mWXSDKInstance.fireGlobalEvent("goBack", param);
	}

	@Override
	public void reload() {
		setWeexRanderByUrl();
	}
}
