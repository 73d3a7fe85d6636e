/*
 * Runs a login screen that takes a username or mobile number, a password and a country code, or a
 * Sina, Tencent or QQ third-party authorization, and hands the account to ContactManager to log
 * in. ContactManager reports back through onLogined, which posts a message to mUIHandler; on
 * success or network error the handler starts background services and opens the main screen.
 * Function switches and network addresses are fetched on worker threads and applied to the
 * register and find-password buttons. Subclasses must call initController before setListeners,
 * setValues or login, because those cast mController to ContactManager and fill adapter.
 */
package com.ralreno.oncon.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.NetUrlHelper;
import com.ralreno.oncon.service.NewRecommendAttentionService;
import com.ralreno.oncon.update.UpdateServiceReceiver;
import com.ralreno.oncon.widget.EditableSpinner;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiConstants;
import unnamed.ChatMessageUtils;
import unnamed.BroadcastHelper;
import unnamed.ContactManager;
import unnamed.BaseAppHelper;
import unnamed.AccountManager;
import unnamed.ContactInfo;
import unnamed.ApiResult;
import unnamed.AccountRequester;
import unnamed.UpdateChecker;
import unnamed.ActionSheet;
import unnamed.ExperienceMenuWindow;
import unnamed.Analytics;
import unnamed.EventIds;
import unnamed.AppConstants;
import unnamed.NoWrapBase64Util;
import unnamed.StringUtils2;
import unnamed.ThirdPartyLoginCallback;
import unnamed.MoreMenuClickListener;
import unnamed.BottomPopupClickListener;
import unnamed.LoginDismissListener;
import unnamed.LoginConfirmListener;
import unnamed.WeiboShareClickListener;
import unnamed.WorkNoLoginClickListener;
import unnamed.ShareInfoLoader;
import unnamed.AddressLoadRunnable;
import unnamed.ExitAppRunnable;
import unnamed.LoginShareResultListener;

/**
 * Acts as ContactManager's sync listener, so login results arrive in onLogined, and as the Umeng
 * auth listener, so third-party authorizations arrive in onComplete.
 */
public class BaseLoginActivity extends BaseActivity implements
		ContactManager.SyncListener, UMAuthListener {
	/** 登录失败 */
	private static final int MESSAGE_LOGIN_FAIL = 1;
	/** 登录成功 */
	private final static int MESSAGE_LOGIN_SUCCESS = MESSAGE_LOGIN_FAIL + 2;
	/**
	 * Works out to 5 (1 + 4); the handler treats it the same as a successful login.
	 */
	private final static int MESSAGE_LOGIN_NETERROR = MESSAGE_LOGIN_FAIL + 4;
	
	/** 功能开关 */
	private static final int GET_FUNCTION_SWITCH = 9;
	/** 功能开关失败 */
	private static final int GET_FUNCTION_SWITCH_FAIL = 10;
	/** 网点地址失败 */
	private static final int GET_SERVICE_URL_FAIL = 12;
	/** 友盟分享 */
	private static final int DOSHARE = 8;
	/** 退出APP */
	private static final int EXIT_APP = 7;

	
	
	/**
	 * Points at AccountManager.getCurrent() and is reset each time a login begins.
	 */
	public AccountManager acc;
	/**
	 * Is always assigned a ContactManager in initController, which is why other methods cast it
	 * without checking.
	 */
	public BaseAppHelper mController;
	
	/** UI 顶级view */
	protected RelativeLayout rootL;
	
	/** 登录 */
	protected TextView login_btn, tvLogin;
	/** 注册 */
	protected TextView register_Btn;
	/**
	 * Its dropdown lists the saved local accounts that setValues puts into adapter.
	 */
	public EditableSpinner esUsername;
	protected EditText etPassword;

	/** 第三方账户 */
	protected TextView tvThirdparty;
	/** 弹出式的第三方账户下拉菜单 */
	public ActionSheet bottomPopupWindow;
	
	/** 快速体验 */
	protected TextView tvExp;
	/** 找回密码 */
	protected TextView findPwd;
	/**
	 * Receives the network addresses passed to dealNetAddress.
	 */
	private NetUrlHelper netUrlHelper;
	/**
	 * Stays null when the layout has no country view, so every use checks for null first.
	 */
	protected TextView coutryTV;
	
	public ExperienceMenuWindow exMenuPopupWindow;
	String  des= "android";
	/**
	 * Holds contacts read from ContactManager; only those whose type is empty or "0" are shown as
	 * usernames.
	 */
	List<ContactInfo> accList;
	ArrayAdapter adapter;
	/**
	 * Holds network names that skip the address download.
	 */
	private String[] notCommonApp;
	/**
	 * Becomes true when an address map is stored or when the current network needs no download.
	 */
	private boolean getAddressSuccess = false;
	private UpdateServiceReceiver updateReceiver;
	
	/**
	 * Is created during field initialization, so it is bound to the thread that builds the
	 * activity, and onLogined can post to it from any thread.
	 */
	public WeakActivityHandler mUIHandler = new WeakActivityHandler(this);
	/**
	 * Holds the activity only weakly, so queued messages do not keep a destroyed login screen in
	 * memory.
	 */
	public static class WeakActivityHandler extends Handler {

		WeakReference<BaseLoginActivity> activityRef;

		WeakActivityHandler(BaseLoginActivity activityRef) {
			this.activityRef = new WeakReference<BaseLoginActivity>(activityRef);
		}

		@Override
		public void handleMessage(Message msg) {
			final BaseLoginActivity activity = this.activityRef.get();
			
			// Dispatches on the private message codes that onLogined and the worker threads send.
			switch (msg.what) {
			case MESSAGE_LOGIN_FAIL:
				String message = (String) msg.obj;
				// Falls back to a composed "login fail" text when the callback supplied no
				// exception message.
				if (StringUtils2.isEmpty(message)) {
					message = activity.getString(R.string.login) + " "
							+ activity.getString(R.string.fail);
				}
				activity.toastToMessage(message);
				break;
			case MESSAGE_LOGIN_SUCCESS:
				activity.go2MainActivity();
				break;
			case MESSAGE_LOGIN_NETERROR:
				activity.go2MainActivity();
				break;
				
			case DOSHARE:
				ShareAction shareAction = (ShareAction) msg.obj;
				// Hands the share to the shared Umeng API, and the result goes to
				// LoginShareResultListener.
				mShareAPI.doShare(activity, shareAction, new LoginShareResultListener(this,activity));
				break;
				
			case GET_FUNCTION_SWITCH:
				ApiResult result_getFunctionSwitch = (ApiResult) msg.obj;
				// Expects msg.obj to be an ApiResult whose data is a String-to-String map of
				// switch names.
				activity.dealFunctionSwitch((HashMap<String, String>) result_getFunctionSwitch
						.getData());
				break;
			case GET_FUNCTION_SWITCH_FAIL:
				activity.toastToMessage(R.string.fail);
				break;
				
			case GET_SERVICE_URL_FAIL:
				activity.toastToMessage(R.string.fail);
				break;
						
			case EXIT_APP:
				try {
					// 退出应用
					activity.showProgressDialog(R.string.exiting, false);
					Thread thread = new Thread(new ExitAppRunnable(this, activity));
					thread.start();
				} catch (Exception e) {
					Log.e(AppConstants.TAG, e.getMessage(), e);
				}
				break;
				
			default:
				
				break;
			}

			super.handleMessage(msg);
		}

	}
	
	/**
	 * 获取网点地址
	 */
	private void getNetAddressData(){
		// Stops as soon as one array entry matches the current network name: the address is
		// treated as already known and no thread is started.
		notCommonApp = getResources().getStringArray(R.array.not_common_app);
		for (int i = 0; i < notCommonApp.length; i++) {
			if (BroadcastHelper.getNetworkName(this).equals(notCommonApp[i]) ) {
				getAddressSuccess = true;
				return;
			}
		}
		
		// Runs the address request off the UI thread; a failure is reported through
		// GET_SERVICE_URL_FAIL.
		new Thread(new AddressLoadRunnable(this)).start();
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		netUrlHelper = new NetUrlHelper();
		getNetAddressData();
		// 升级检查的结果（提示或对话框）在登录界面显示
		updateReceiver = new UpdateServiceReceiver(this);
		// Listens for update-check results so prompts show on this screen; the receiver is
		// unregistered in onDestroy.
		IntentFilter updateFilter = new IntentFilter("com.ralreno.rhtx.action.APPUPDATE");
		// From API 33 on, the receiver is registered with the not-exported flag, so only this
		// app's own broadcasts reach it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(updateReceiver, updateFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(updateReceiver, updateFilter);
		}
		// Starts the update check after the receiver is registered, so its result broadcast has a
		// listener.
		UpdateChecker.getInstance().checkUpdate(1);
	}

	@Override
	public void onResume() {
		super.onResume();
		// 页面统计
		Analytics.trackPage(EventIds.LOGIN_PAGE_VIEW);
		Analytics.recordEvent(getApplicationContext(), EventIds.LOGIN_SCREEN_START, null, null);
	}

	/**
	 * Auto-logs in only when both extras are non-empty, by filling the fields and clicking the
	 * login view, which leads to onClick and then login.
	 */
	public void getIntentAndSetData() {
		String username = getIntent().getStringExtra("username");
		String password = getIntent().getStringExtra("password");
		if (!StringUtils2.isEmpty(username) && !StringUtils2.isEmpty(password)) {
			esUsername.setValue(username);
			etPassword.setText(password);
			tvLogin.performClick();
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls in setValues, deliverExtras and
		// getIntentAndSetData see the new extras.
		setIntent(intent);
	}

	public void initController() {
		mController = new ContactManager(this);
		// Must exist before setValues, which clears it and refills it.
		adapter = new ArrayAdapter(this,R.layout.editable_spinner_listitem);
	}

	public void initViews() {
		rootL = ((RelativeLayout) this.findViewById(R.id.root));

		try {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.bg_login);

			// Repeats the background image across the width instead of stretching it.
			BitmapDrawable bp = new BitmapDrawable(bitmap);
			bp.setTileModeX(Shader.TileMode.REPEAT);
			// 设置抖动
			bp.setDither(true);
			rootL.setBackgroundDrawable(bp);
		} catch (Throwable ex) {
			Log.e(AppConstants.TAG, ex.getMessage(), ex);
		}
		
		tvLogin = (TextView) this.findViewById(R.id.login_TV_Btn_login);
		// The country view is optional and is only assigned when the layout contains it.
		if (findViewById(R.id.coutryTV) != null) {
			coutryTV = (TextView) findViewById(R.id.coutryTV);
		}
		esUsername = (EditableSpinner) this.findViewById(R.id.login_ES_username);
		etPassword = (EditText) findViewById(R.id.login_ET_password);
		// Uses the same view id as tvLogin, so both fields refer to one view.
		login_btn = (TextView) this.findViewById(R.id.login_TV_Btn_login);
		
		// Each optional control is looked up in its own guarded block, so a missing view or config
		// failure does not stop the rest.
		try {
			// 快速体验
			tvExp = (TextView) findViewById(R.id.login_Btn_experience);
			if (tvExp != null) {
				if (AppConstants.EXPERIENCE_ENABLED) {
					tvExp.setVisibility(View.VISIBLE);
					tvExp.setText(getString(R.string.please_choise_capacity, getString(R.string.app_name)));
				} else {
					tvExp.setVisibility(View.GONE);
				}
			}
		} catch (Throwable ex) {
		}

		
		try{
		// 找回密码
		findPwd = (TextView) this.findViewById(R.id.login_TV_Btn_findpwd);
		if (findPwd != null) {
			if (MyApplication.getInstance().appConfig.isFindPwdEnabled()) {
				findPwd.setVisibility(View.VISIBLE);
			}else {
				findPwd.setVisibility(View.GONE);
			}
		}
		} catch (Throwable ex) {
		}
		
		try{
		// 注册
		register_Btn = (TextView) this.findViewById(R.id.login_Btn_register);
		if (register_Btn != null) {
			if (MyApplication.getInstance().appConfig.isRegisterEnabled()) {
				register_Btn.setVisibility(View.VISIBLE);
			}else {
				register_Btn.setVisibility(View.GONE);
			}
		}
		} catch (Throwable ex) {
		}
		try{
		// 第三方账户
		tvThirdparty = (TextView) this.findViewById(R.id.login_TV_Btn_thirdparty);
		} catch (Throwable ex) {
		}
	}

	/**
	 * 微博登录
	 * @param username
	 * @param password
	 */
	public void weiboLogin(String username,String password){
		// Trims both values before storing them, unlike login, which stores the name as typed.
		acc = AccountManager.getCurrent();
		acc.setUsername(username.trim());
		acc.setPassword(password.trim());
		((ContactManager) mController).login(acc,
				true, 30000);
	}
	
	public void getBandinfo(String loginType, String uid) {
		// Looks up the account bound to a third-party uid; loginType is "0" for Sina, "1" for
		// Tencent and "5" for QQ, as set in onComplete.
		AccountRequester accountRequester = new AccountRequester(this,new ThirdPartyLoginCallback(this));
		accountRequester.queryAccount(loginType, uid);
	}

	public void setListeners() {
		((ContactManager) mController).setListener(this);
		if (tvExp != null) {
			tvExp.setOnClickListener(new MoreMenuClickListener(this));
		}
		
		if(tvThirdparty!= null){
			tvThirdparty.setOnClickListener(new BottomPopupClickListener(this));
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Matches the request code used when onClick opens CountryCodeActivity.
		case 3018:
			if (resultCode == RESULT_OK) {
				Bundle bundle = data.getExtras();
				if (bundle.containsKey("key_country_code")) {
					//获取国家代码
					coutryTV.setText(bundle.getString("key_country_code"));
					Analytics.recordEvent(getApplicationContext(), EventIds.COUNTRY_CODE_SELECTED, null, bundle.getString("key_country_code"));
				}
			}
			break;
		}
	}

	public void setValues() {
		acc = AccountManager.getCurrent();
		if (acc != null) {
			if (coutryTV != null) {
				// Shows stored codes in plus form, for example "0086" becomes "+86"; every "00" in
				// the string is replaced, not just the leading one.
				coutryTV.setText(acc.getCountryCode().replace("00", "+"));
			}
		} else {
			if (coutryTV != null) {
				coutryTV.setText(AppConstants.DEFAULT_COUNTRY_CODE);
			}
		}

		// 查找本地账户
		accList = ((ContactManager)mController).getContacts();
	    // Clears the adapter first, so calling this again does not duplicate entries.
	    adapter.clear();
		if(accList!= null && accList.size()>0){
		 for(ContactInfo account : accList){
      	   String type = account.getType();
      	   if(TextUtils.isEmpty(type) || type.equals("0")){
  	              adapter.add(account.getName());
      	   }
      	}
		}
	   // The doubled semicolon is an empty statement with no effect.
	   adapter.notifyDataSetChanged();;
	   esUsername.setAdapter(adapter);
	   
		Intent intent = getIntent();
		String username = intent.getStringExtra("username");
		String password = intent.getStringExtra("password");
		if (!TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
			login(username, password);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate.
		unregisterReceiver(updateReceiver);
		if (mController != null) {
			mController.afterInit();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		Analytics.recordEvent(getApplicationContext(), EventIds.LOGIN_SCREEN_END, null, null);
	}

	/**
	 * 跳转到主界面
	 */
	private void go2MainActivity() {
		//注册receiver,启动service
		BroadcastHelper.registerReceivers(this);
		BroadcastHelper.startLocationService();
		BroadcastHelper.startSyncService();
		BroadcastHelper.startKeepAlive();
        
		try {
			//同步个人通讯录
			String key = AccountManager.getCurrent().getUsername() + "_sync_personalcontact";
			boolean isSyncPersonalContact = MyApplication.getInstance().appConfig.checkPersonalContactSync(key);
			if (isSyncPersonalContact) {
				BroadcastHelper.startContactSync();
			}
			Intent recommendAttentionIntent = new Intent(MyApplication.getInstance(), NewRecommendAttentionService.class);
			startService(recommendAttentionIntent);
		}catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A token with login flag "0" starts the main sync, a token with another flag starts
			// the plain sync, and an empty token starts neither.
			if (!StringUtils2.isEmpty(AccountManager.getCurrent().getToken()) && "0".equals(AccountManager.getCurrent().getLoginFlag())) {
				BroadcastHelper.startMainSync();
			}else if (!StringUtils2.isEmpty(AccountManager.getCurrent()
					.getToken())) {
				BroadcastHelper.startSync(false, false);
			}
		} catch (Exception e) {
		}
		//进入主页activity
		Intent intent = BroadcastHelper.createMainIntent(this);
		// Passes on the two known extras before the main screen starts, so it receives what this
		// screen was opened with.
		deliverExtras(intent);
		startActivity(intent);

		try {
			finish();
		} catch (Exception e) {
		}
	}

	//进入主页activity需要带extras数据
	private void deliverExtras(Intent intent){
		// Copies each extra only when the current intent carries it.
		if(getIntent().hasExtra("menu_tag")){
		  intent.putExtra("menu_tag", getIntent().getStringExtra("menu_tag"));
		}
		if(getIntent().hasExtra("encryptInfo")){
			  intent.putExtra("encryptInfo", getIntent().getStringExtra("encryptInfo"));
		}
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Asks for confirmation on Back; the confirm and cancel listeners decide whether the
			// app exits.
			new AlertDialog.Builder(this)
					.setTitle(R.string.exit)
					.setMessage(R.string.dialog_message)
					.setPositiveButton(R.string.confirm,
							new LoginConfirmListener(this))
					.setNegativeButton(R.string.cancel,
							new LoginDismissListener(this)).show();
		}
		return false;

	}


	@Override
	public void onLogined(final String returnCode, final String exMsg,
			final AccountManager account) {
		Message msg = Message.obtain();

		// Maps "0" to success and "-1" to network error, and both open the main screen; any other
		// code becomes a failure toast carrying exMsg.
		if ("0".equals(returnCode)) {
			msg.what = MESSAGE_LOGIN_SUCCESS;
		} else if("-1".equals(returnCode)){
			msg.what = MESSAGE_LOGIN_NETERROR;
		}else {
			msg.what = MESSAGE_LOGIN_FAIL;
			msg.obj = exMsg;
		}
		// Posting to the handler moves the reaction onto its thread, because ContactManager may
		// call back from elsewhere.
		mUIHandler.sendMessage(msg);
	}

	@Override
	public void onCheckContactsed(String mobileNumber, String name,
			String status, String extras) {

	}

	@Override
	public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
		// Each platform proceeds only when the authorization data holds a non-empty uid; otherwise
		// nothing happens.
		if (platform==SHARE_MEDIA.SINA) {
			if (data!=null&&!TextUtils.isEmpty(data.get("uid"))) {
				ApiConstants.loginType = "0";
                /*友盟分析*/
                MobclickAgent.onEvent(this, "login_type_sina");
				Analytics.recordEvent(getApplicationContext(), EventIds.SINA_LOGIN, null, null);
                MyApplication.getInstance().appConfig.setSinaUid(data.get("uid")); 
				getBandinfo("0", data.get("uid"));
				shareWeibo(platform);
			}
		}else if (platform==SHARE_MEDIA.TENCENT) {
			if (data!=null&&!TextUtils.isEmpty(data.get("uid"))) {
				ApiConstants.loginType = "1";
				/*友盟分析*/
				MobclickAgent.onEvent(this, "login_type_qq");
				Analytics.recordEvent(getApplicationContext(), EventIds.QQ_LOGIN, null, null);
				MyApplication.getInstance().appConfig.setTencentUid(data.get("uid")); 
				getBandinfo("1", data.get("uid"));
				shareWeibo(platform);
			}
		}else if(platform == SHARE_MEDIA.QQ){
			if (data != null && !TextUtils.isEmpty(data.get("uid"))) {
				ApiConstants.loginType = "5";
				/*友盟分析*/
				MobclickAgent.onEvent(BaseLoginActivity.this, "login_type_qq");
				MyApplication.getInstance().appConfig.setQqUid(data.get("uid"));
				getBandinfo("5", data.get("uid"));
			}
		}
	}

	@Override
	public void onError(SHARE_MEDIA platform, int action, Throwable t) {

	}

	@Override
	public void onCancel(SHARE_MEDIA platform, int action) {
	}
	
	private void shareWeibo(SHARE_MEDIA type) {
		new Thread(new ShareInfoLoader(this)).start();
	}

	private void dealFunctionSwitch(HashMap<String, String> map) {
		// Stores the switches only for a non-empty map, but the button visibility below is
		// refreshed even when the map is empty.
		if (map!=null&&map.size() > 0) {
			//保存功能开关：注册、找回密码、创建企业、企业管理、变更绑定手机号
			MyApplication.getInstance().appConfig.setRegEnabled(StringUtils2.normalize(map.get("reg")));
			MyApplication.getInstance().appConfig.setFindPwdEnabled(StringUtils2.normalize(map.get("findpwd")));
			MyApplication.getInstance().appConfig.setCreateCompanyEnabled(StringUtils2.normalize(map.get("createcompany")));
			MyApplication.getInstance().appConfig.setMngCompanyEnabled(StringUtils2.normalize(map.get("mngcompany")));
			MyApplication.getInstance().appConfig.setChgMobileEnabled(StringUtils2.normalize(map.get("chgmobile")));
		}
		if (findPwd != null) {
			if (MyApplication.getInstance().appConfig.isFindPwdEnabled()) {
				findPwd.setVisibility(View.VISIBLE);
			}else {
				findPwd.setVisibility(View.GONE);
			}
		}
		if (register_Btn != null) {
			if (MyApplication.getInstance().appConfig.isRegisterEnabled()) {
				register_Btn.setVisibility(View.VISIBLE);
			}else {
				register_Btn.setVisibility(View.GONE);
			}
		}
		
	}
	
	/**
	 * 获取弹出式底部下拉菜单的实例
	 */
	public final void initBottomPopupWindow(){
		//创建弹出窗口对象
		bottomPopupWindow = new ActionSheet(this);
		//添加按钮及其监听器
		if (AppConstants.WEIBO_LOGIN_ENABLED) {
			bottomPopupWindow.addActionItem(R.string.login_with_weibo, new WeiboShareClickListener(this), false);
		}
		bottomPopupWindow.addActionItem(R.string.work_number_login, new WorkNoLoginClickListener(this), false);
	}

	/**
	 * 更新网点地址信息
	 */
	public final void dealNetAddress(HashMap<String, String> map){

		// Ignores a null or empty map, leaving getAddressSuccess as it was.
		if (map != null && map.size() > 0) {
			// 保存本地
			BroadcastHelper.saveNetAddress(map);
			netUrlHelper.addAll(map);
			getAddressSuccess = true;
		}
	}
	/**
	 * 点击事件处理
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);

		int id = view.getId();
		// Both OAuth flows pass this activity as the listener, so their results come back to
		// onComplete.
		if (id == R.id.sinaIV) {
        	if(ChatMessageUtils.isNetworkAvailable(this)){
				ApiConstants.loginType = "0";
				mShareAPI.doOauthVerify(BaseLoginActivity.this,SHARE_MEDIA.SINA,BaseLoginActivity.this);
            }else{
            	toastToMessage(R.string.networktimeout);
            }
        }else if (id == R.id.qqIV) {
        	if(ChatMessageUtils.isNetworkAvailable(this)){
				ApiConstants.loginType = "1";
				mShareAPI.doOauthVerify(BaseLoginActivity.this, SHARE_MEDIA.TENCENT,BaseLoginActivity.this);
            }else{
            	toastToMessage(R.string.networktimeout);
            }
        }else if (id == R.id.coutryTV) {
     			// The result comes back to onActivityResult under code 3018.
     			startActivityForResult(new Intent(this, CountryCodeActivity.class),
     					3018);
     	}else if (id == R.id.login_TV_Btn_findpwd) {
     		Analytics.recordEvent(getApplicationContext(), EventIds.FIND_PASSWORD_CLICK, null, null);
     		startActivity(new Intent(this, FindPasswordActivity.class));
     	}else if (id == R.id.login_TV_Btn_login) {
            login(esUsername.getValue(),etPassword.getText().toString());
     	}else if (id == R.id.login_Btn_register) {
        	Analytics.recordEvent(getApplicationContext(), EventIds.REGISTER_CLICK, null, null);
			MobclickAgent.onEvent(this, "oncon_register_click");
			startActivity(new Intent(this, RegisterActivity1.class));
        }

	}

	/**
	 * Rejects a name or password that is empty or made only of spaces, with a toast naming the
	 * missing field, before touching the account.
	 */
	public final void  login(String name,String pass) {
		Analytics.recordEvent(getApplicationContext(), EventIds.LOGIN_CLICK, null, null);
		if (StringUtils2.isEmpty(name) || name.trim().length() == 0) {
			toastToMessage(getString(R.string.please_enter) + getString(R.string.username_or_mobile));
		}else if(StringUtils2.isEmpty(pass) || pass.trim().length() == 0){
			toastToMessage(getString(R.string.please_enter) + getString(R.string.password));
		}else {
			acc = AccountManager.getCurrent();
			// Clears the shared account so fields from an earlier attempt do not carry over.
			acc.clear();
			acc.setLoginType("0");
			acc.setUsername(name);
			try {
				acc.setPassword(NoWrapBase64Util.encode(NoWrapBase64Util.encrypt(pass
						.toString().getBytes("UTF-8"))));
				if (coutryTV != null) {
					String countryText = coutryTV.getText().toString();
					String countryCode = null;
					// Turns "+86" into "0086"; text that does not start with "+" leaves the
					// country code null.
					if (countryText.startsWith("+")) {
						countryCode = countryText.replace("+", "00");
					}

					acc.setCountryCode(countryCode);
				} else {
					// Uses "0086" when the layout has no country view.
					acc.setCountryCode("0086");
				}
			} catch (UnsupportedEncodingException e) {
				Log.e(AppConstants.TAG, e.getMessage(), e);
			}
			acc.setPassword(pass);
			((ContactManager) mController).login(acc,
					true, 30000);
		}
	
	}
}
