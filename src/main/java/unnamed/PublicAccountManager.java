/*
 * Manages the current user's public accounts: a cache of names, menus and mode data, a once-a-day
 * server sync, menu popups and the actions their buttons start, opening an account's page, and
 * timed location reports. checkSync reads the stored sync time and may start the static
 * syncAccounts on a new thread. syncAccounts reconciles the server list with the cache and calls
 * notifyAccount, which fetches model and menu through refreshAccount. Listeners under
 * LISTENER_PUBLIC_ACCOUNT_SYN get onItem after a sync and onDetail after account updates. Network
 * callbacks post numbered messages to MessageHandler on the UI thread, while the location
 * listener, timer and TimerTask share lastLocation, timer and locationTask.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccAttentionActivity;
import com.ralreno.oncon.activity.publicaccount.PublicAccUnAttentionActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.app.mall.MallListActivity;
import com.ralreno.oncon.application.MyApplication;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PublicAccountManager extends BaseAppHelper {
	
	/**
	 * When false, the location task sends one report, then stops the location client and cancels
	 * the timer; startLocationReport sets it for each geo status.
	 */
	boolean repeatLocation = false; 

	/**
	 * Built for the account id current at construction; openAccount reads the stored attention
	 * state from it.
	 */
	public PublicAccountDao attentionStore;
	// 用于填充菜单的缓存服务
	PublicAccountCacheDao cache;

	/**
	 * Taken from the application object rather than created here, so start and stop calls act on
	 * that shared instance.
	 */
	LocationClient locationClient; 
	/**
	 * Only stores each fix in lastLocation; the TimerTask reads it later, so a report uses
	 * whichever fix arrived last.
	 */
	BDLocationListener locationListener;
	/**
	 * Created in the constructor, cancelled by afterInit, by a finished one-shot report, or before
	 * each new schedule.
	 */
	Timer timer ;
	TimerTask locationTask;

	/**
	 * Ids of click-menu messages still waiting; onMessageSent removes an id when it dismisses the
	 * wait dialog.
	 */
	ArrayList<String> pendingMessageIds ;  
	/**
	 * Null until the first fix arrives; the location task treats null like an unusable fix.
	 */
	BDLocation lastLocation;
	
	/**
	 * Created on the first click action and reused for later ones.
	 */
	WaitDialog waitDialog;
	
	String attentionState;
	
	/**
	 * Same 14-digit pattern (year down to seconds) that syncAccounts uses to store the sync time,
	 * so checkSync can parse it back.
	 */
	SimpleDateFormat dateFormat ;
	
	
	/**
	 * Builds everything except the menu cache, which initStore creates, or getCache on first use.
	 */
	public PublicAccountManager(Context context) {
		super(context);

		locationClient = MyApplication.getInstance().locationClient;
		pendingMessageIds = new ArrayList<String>();
		
		locationListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				lastLocation = location;
			}
		};
		
		attentionStore = new PublicAccountDao(AccountManager.getInstance().getAccountId());

		timer = new Timer();
		
		dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	}

	@Override
	public void initStore() {
		cache = new PublicAccountCacheDao(AccountManager.getInstance().getAccountId());
	}
	
	@Override
	public void afterInit() {
		if (locationClient.isStarted()) {
			locationClient.stop();
		}
		if (timer != null) {
			timer.cancel();
		}
	}
	
	/**
	 * Lazy creation lets every accessor below work even if initStore has not run yet.
	 */
	private PublicAccountCacheDao getCache() {
		if (cache == null) {
			initStore();
		}
		return cache;
	}

	/**
	 * 更新公众号信息，填充菜单用
	 * 
	 * @param type
	 *            0名称,1菜单,2模式
	 */
	public void updateAccount(PublicAccount account, int type) {
		account.updTime = DateUtils.getFullDateTimeString("-" ,":");
		// A missing id inserts the whole incoming account with its fresh updTime. Otherwise only
		// the fields chosen by type are copied into the cached copy, which keeps its own updTime.
		// Any other type value writes the cached copy back unchanged.
		PublicAccount temp = getCache().findById(account.id);
		if (temp == null) {
			PublicAccountCacheDao.insert(DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getAccountId()), account);
		} else {
			if (0 == type) {
				temp.name = account.name;
			}
			if (1 == type) {
				// The cached list is cleared and refilled, not reassigned, so the menus are
				// replaced as a whole.
				temp.menus.clear();
				temp.menus.addAll(account.menus);
			}
			if (2 == type) {
				temp.model = account.model;
				temp.menuVersion = account.menuVersion;
				temp.manageFlag = account.manageFlag;
			}
			getCache().update(temp);
		}
	}
	
	/**
	 * Removes the given account from the cache by wrapping it in a one-item list for deleteAll;
	 * syncAccounts uses it to drop accounts the server no longer lists.
	 */
	public void saveAccount(PublicAccount account) {
		ArrayList<PublicAccount> list = new ArrayList<PublicAccount>();
		list.add(account);
		getCache().deleteAll(list);
	}

	public PublicAccount getAccount(String id) {
		return getCache().findById(id);
	}

	public ArrayList<PublicAccount> getAllAccounts() {
		return getCache().findAll();
	}

	public ArrayList<PublicAccount> searchAccounts(String q) {
		return getCache().search(q);
	}

	/**
	 * 公众号列表的同步控制，每天同步一次，同步时保存公众号的列表，同时刷新公众号列表
	 */
	public boolean checkSync(boolean updated, final boolean sync) {
		// ok starts true, so an empty or unparseable sync time starts a sync. With a valid time, a
		// sync runs when more than 24 hours (86,400,000 ms) have passed or updated is true; e.g. a
		// time 25 hours old gives 90,000,000 > 86,400,000.
		boolean ok = true;
		try {
			// 上次同步的时间
			String lastUpdate = MyApplication.getInstance().appPreferences.getPublicAccountSyncTime();
			if (!StringUtils2.isEmpty(lastUpdate)) {
				try {
					Date d = dateFormat.parse(lastUpdate);
					long ovTime = Calendar.getInstance().getTimeInMillis() - d.getTime();
					// 同步时间超过24小时需要同步
					ok = ovTime > 86400000 || updated;
				} catch (Exception ex) {
					// Clearing the stored time makes later calls see it as empty and sync.
					MyApplication.getInstance().appPreferences.setPublicAccountSyncTime("");
				}
			}
		} catch(Exception ex) {
			Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
			// If reading preferences fails, no sync starts and the caller's updated flag is
			// returned.
			return updated;
		}
		
		if (ok) {
			try {
				// The result only says whether a sync was started, not whether it succeeded.
				new Thread() {
					public void run() {
						syncAccounts(sync);
					}
				}.start();
			} catch(Exception ex) {
				Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
			}
		}
		return ok;
	}

	@SuppressLint("SimpleDateFormat")
	private synchronized static void  syncAccounts(boolean sync) {
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
		PublicAccountManager am = new PublicAccountManager(MyApplication.getInstance());
		
		try {
			PublicAccountApi accApi = new PublicAccountApi(MyApplication.getInstance());
			ApiResult rst = accApi.getPublicAccounts();
			String successCode = rst.getStatus();
			PublicAccountCacheDao cache = new PublicAccountCacheDao(AccountManager.getInstance().getAccountId());
			// Only status "0" changes the cache and stores a new sync time; any other status or an
			// exception keeps the old time, so the next checkSync tries again.
			if ("0".equals(successCode)) {
				List<PublicAccount> accounts = cache.findAll();
				List<PublicAccount> list = (List<PublicAccount>) rst.getData();
				// An empty or null server list clears the whole local cache.
				if (list == null || list.size() == 0) {
					if (accounts != null && accounts.size() > 0) {
						cache.clear();
					}
				} else {
					// For each server account, a known id gets its name refreshed in place. An
					// unknown id is inserted, then its model and menu are fetched on this thread
					// through notifyAccount with sync=true. Known ids are fetched again only when
					// sync is true.
					for (PublicAccount publicAccountData : list) {
						boolean isExistId = false;
						Iterator<PublicAccount> it = accounts.iterator();
						while (it.hasNext()) {
							PublicAccount account = it.next();
							if (publicAccountData.id.equals(account.id)) {
								isExistId = true;
								// 刷新一下公众号名称
								account.updTime = DateUtils.getFullDateTimeString("-" ,":");
								account.name = publicAccountData.name;
								cache.update(account);
								break;
							}
						}
						if (!isExistId) {
							PublicAccountCacheDao.insert(DatabaseManager.getInstance().getDatabase(AccountManager.getInstance().getAccountId()), publicAccountData);
							// 新公众号入库后拉取模式和菜单
							publicAccountData.updTime = DateUtils.getFullDateTimeString("-" ,":");
							am.notifyAccount(publicAccountData, false, true);
						} else if (sync) {
							// 更新本地公众号菜单
							publicAccountData.updTime = DateUtils
									.getFullDateTimeString("-" ,":");
							am.notifyAccount(publicAccountData, false, true);
						}
					}
					// 如果本地数据在服务器不存在则删除
					for (PublicAccount account : accounts) {
						boolean hasExist = false;
						Iterator<PublicAccount> it = list.iterator();
						while (it.hasNext()) {
							PublicAccount cached = it.next();
							if (cached.id.equals(account.id)) {
								hasExist = true;
								break;
							}
						}
						if (!hasExist) {
							am.saveAccount(account);
						}
					}
				}
				
				MyApplication.getInstance().appPreferences.setPublicAccountSyncTime(df.format(Calendar.getInstance().getTime()));
				
				// 发消息到界面通知同步完成
				List listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
				if (listeners != null && listeners.size() > 0) {
					// Listeners are copied before the loop so one that unregisters in its callback
					// does not change the list being walked; an exception in one listener is
					// swallowed and the rest still run.
					List<Listener> listenersCopy = new ArrayList<Listener>();
					listenersCopy.addAll(listeners);
					for (int i = 0; i < listenersCopy.size(); i++) {
						try {
							listenersCopy.get(i).onItem(rst);
						} catch (Exception ex) {
						}
					}
				}
			}
		} catch (Exception ex) {
			Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
		}
	}

	public void notifyAccount(final PublicAccount acc, boolean checkHour,
			boolean sync) {
		final PublicAccount pa = acc;
		// With checkHour set and an updTime under 24 hours old, listeners get onDetail and nothing
		// is fetched; an unparseable updTime (d null) skips that case. Otherwise sync=true
		// refreshes on the calling thread. sync=false refreshes on a new thread and notifies
		// listeners at once, so onDetail may fire before the refresh lands; refreshAccount fires
		// it again when the menu request succeeds.
		Date d = DateUtils.parseDateTime(acc.updTime, "-" ,":");
		if (checkHour && d != null && System.currentTimeMillis() - d.getTime() <= 86400000) {
			// 发消息给界面通知
			List listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if (listeners != null && listeners.size() > 0) {
				List<Listener> listenersCopy = new ArrayList<Listener>();
				listenersCopy.addAll(listeners);
				for (int i = 0; i < listenersCopy.size(); i++) {
					try {
						listenersCopy.get(i).onDetail(pa.id);
					} catch (Exception ex) {
					}
				}
			}
		} else if(sync) {
			refreshAccount(pa);
		} else {
			new Thread() {
				public void run() {
					refreshAccount(pa);
				}
			}.start();
			
			// 发消息给界面通知
			List listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if (listeners != null && listeners.size() > 0) {
				List<Listener> listenersCopy = new ArrayList<Listener>();
				listenersCopy.addAll(listeners);
				for (int i = 0; i < listenersCopy.size(); i++) {
					try {
						listenersCopy.get(i).onDetail(pa.id);
					} catch (Exception ex) {
					}
				}
			}
		}
	}
	
	private void refreshAccount(final PublicAccount pa) {
		// Two separate requests, model then menu. Each writes only its own part of the cache on
		// status "0", and a failed model request does not stop the menu request. Listeners hear
		// onDetail only when the menu succeeds.
		ApiResult rst = new PublicAccountApi(context).getAccountModel(pa.id);
		if ("0".equals(rst.getStatus())) {
			PublicAccount npa = (PublicAccount)rst.getData();
			npa.updTime = DateUtils.getFullDateTimeString("-" ,":");
			// 只更新模式类信息
			getCache().updateModel(npa);
		}
		
		rst = new PublicAccountApi(context).getMenu(pa.id);
		if ("0".equals(rst.getStatus())) {
			PublicAccount npa = (PublicAccount)rst.getData();
			npa.updTime = DateUtils.getFullDateTimeString("-" ,":");
			// 只更新菜单信息
			getCache().updateMenu(npa);
			
			// 发消息给界面通知
			List listeners = MyApplication.getInstance().getListeners("LISTENER_PUBLIC_ACCOUNT_SYN");
			if (listeners != null && listeners.size() > 0) {
				List<Listener> listenersCopy = new ArrayList<Listener>();
				listenersCopy.addAll(listeners);
				for (int i = 0; i < listenersCopy.size(); i++) {
					try {
						listenersCopy.get(i).onDetail(pa.id);
					} catch (Exception ex) {
					}
				}
			}
		}
	}

	//################################################
	//############# 公众号菜单相关方法 ###################
	//################################################

	/**
	 * 显示弹出菜单
	 */
	
	public void showMenu(GridView gv, int gvCols, View item, MenuButton menu,
			String accountId) {
		// A button with sub-buttons opens a popup; a button without them runs its action at once.
		if (menu.subButtons.size() > 0) {
			MenuPopupWindow mm = new MenuPopupWindow((Activity)context,
					menu.subButtons, accountId, this);
			int[] location = new int[2];
			item.getLocationOnScreen(location);
			// x centres the popup over the item's column using integer division; e.g. grid width
			// 720, 3 columns, item at x=240, popup 200 wide gives 240+120-100=260. y puts the
			// popup's bottom edge at the item's top.
			mm.showAtLocation(item, Gravity.TOP | Gravity.LEFT,
					location[0] + gv.getMeasuredWidth() / gvCols / 2
							- mm.getWidth() / 2,
							location[1] - mm.getHeight());
		} else {
			executeMenuAction(menu, accountId);
		}
	}

	/*
	 * 执行菜单定义的动作并关闭弹出菜单
	 */
	public void dismissMenuAndExecute(MenuPopupWindow mm, MenuButton menu,
			String accountId) {
		// The action runs before the popup is dismissed.
		executeMenuAction(menu, accountId);
		mm.dismiss();
	}

	private void executeMenuAction(MenuButton menu, String accountId) {
		if ("view".equals(menu.type)) {
			// When the url contains the fixed marker, everything after its first occurrence is
			// passed as appid to MallListActivity; e.g. marker followed by "abc" passes "abc".
			// Other non-empty urls open WebViewActivity with the button name as title, and an
			// empty url does nothing.
			if (!TextUtils.isEmpty(menu.url) && menu.url.indexOf("69c4c9017ae08cea=") >= 0) {
				String str = menu.url;
				String params = str.substring(str.indexOf("69c4c9017ae08cea=") + "69c4c9017ae08cea=".length());
				Intent jumpIntent2MallListActivity = new Intent(context, MallListActivity.class);
				jumpIntent2MallListActivity.putExtra("appid", params);
				context.startActivity(jumpIntent2MallListActivity);
				return;
			} else if (!TextUtils.isEmpty(menu.url)) {
				Intent jumpIntent2WebViewActivity = new Intent(context, WebViewActivity.class);
				jumpIntent2WebViewActivity.putExtra("url", menu.url);
				jumpIntent2WebViewActivity.putExtra("title", menu.name);
				context.startActivity(jumpIntent2WebViewActivity);
				return;
			}
		} else if ("click".equals(menu.type)) {
			try {
				// Shows a wait dialog near the bottom and sends an extension message naming the
				// account and menu key without storing it locally. It records the message id, and
				// five seconds later marks the message sent so onMessageSent dismisses the dialog.
				// Any exception returns silently.
				if (waitDialog == null) {
					waitDialog = new WaitDialog(context);
				}
			    waitDialog.setMessage(R.string.getting);
				
				Window win = waitDialog.getWindow();
				WindowManager.LayoutParams lp = win.getAttributes();
				win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				// The dialog sits 75 dp above the bottom edge, converted to pixels for the screen
				// density.
				lp.y = DensityUtil.dp2px(context, 75);
				win.setBackgroundDrawable(new ColorDrawable(0)); // 隐藏窗体默认的背景
				win.setAttributes(lp);
				waitDialog.setCanceledOnTouchOutside(true);
				if (!waitDialog.isShowing()) {
					waitDialog.show();
				}
				
				// Fields follow a fixed header and are separated by "|||"; this request uses
				// type=12, while the location report uses type=2.
				StringBuffer buff = new StringBuffer();
				buff.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||");
				buff.append("type=12");
				buff.append("|||").append("pubaccount=").append(accountId);
				buff.append("|||").append("key=").append(menu.key);
				final SIXmppMessage message = XmppManager.getInstance().getChatManager().createChat(accountId)
						.sendTextMessageNoDB(buff.toString());
				pendingMessageIds.add(message.id);
				// new Handler() binds to the calling thread's Looper, so this path must run on a
				// thread that has one, such as the UI thread.
				new Handler().postDelayed(new Runnable() {

					@Override
					public void run() {
						message.status = SIXmppMessage.SendStatus.STATUS_SENT;
						onMessageSent(message);
					}

				}, 1000 * 5);
			} catch (Exception ex) {
				return;
			}

		} else if ("common_view".equals(menu.type)) {
			// common_view, room_view and app_view all open WebViewActivity the same way and add
			// transactKey; an empty url does nothing.
			if (!TextUtils.isEmpty(menu.url)) {
				Intent jumpIntent2WebViewActivity = new Intent(context, WebViewActivity.class);
				jumpIntent2WebViewActivity.putExtra("url", menu.url);
				jumpIntent2WebViewActivity.putExtra("title", menu.name);
				jumpIntent2WebViewActivity.putExtra("transact_key",menu.transactKey );
				context.startActivity(jumpIntent2WebViewActivity);
				return;
			}
		}else if("room_view".equals(menu.type)){
			if (!TextUtils.isEmpty(menu.url)) {
				Intent jumpIntent2WebViewActivity = new Intent(context, WebViewActivity.class);
				jumpIntent2WebViewActivity.putExtra("url", menu.url);
				jumpIntent2WebViewActivity.putExtra("title", menu.name);
				jumpIntent2WebViewActivity.putExtra("transact_key",menu.transactKey );
				context.startActivity(jumpIntent2WebViewActivity);
				return;
			}
		}else if("app_view".equals(menu.type)){
			if (!TextUtils.isEmpty(menu.url)) {
				Intent jumpIntent2WebViewActivity = new Intent(context, WebViewActivity.class);
				jumpIntent2WebViewActivity.putExtra("url", menu.url);
				jumpIntent2WebViewActivity.putExtra("title", menu.name);
				jumpIntent2WebViewActivity.putExtra("transact_key",menu.transactKey );
				context.startActivity(jumpIntent2WebViewActivity);
				return;
			}
		}else if ("pubaccount".equals(menu.type)) {
			// The menu key goes in as data, and also as the display name when the button has no
			// name.
			Intent jumpIntent2IMMessageListActivity = new Intent(context, IMMessageListActivity.class);
			jumpIntent2IMMessageListActivity.putExtra("data", menu.key);
			if(TextUtils.isEmpty(menu.name))
				jumpIntent2IMMessageListActivity.putExtra("key_contactinfo_name", menu.key);
			else
				jumpIntent2IMMessageListActivity.putExtra("key_contactinfo_name", menu.name);
			context.startActivity(jumpIntent2IMMessageListActivity);
		}
	}

	public void onMessageSent(SIXmppMessage message) {
		// Matches on id and SENT status. The id is removed only if the dialog was showing, and the
		// loop breaks straight after, so the for-each never steps on the changed list.
		for(String str : pendingMessageIds){
			if(message.id.equals(str)
					&& message.status.ordinal() == SIXmppMessage.SendStatus.STATUS_SENT.ordinal()){
				if (waitDialog != null && waitDialog.isShowing()) {
					waitDialog.dismiss();
					pendingMessageIds.remove(str);
				}
				break;
			}
		}
	}
	
	/**
	 * 定位上报
	 */
	private void startLocationReport(final String accountId, final String geoStatus) {

		// "1" reports once: the task runs at once and every 5 s until it sends a report with a
		// usable fix, then stops. "1/N" reports every N seconds; e.g. "1/30" gives 30,000 ms, and
		// "1/x" keeps the 5 s default. Any other value, null included, schedules nothing and
		// leaves the current timer as it is.
		if ("1".equals(geoStatus)) {
			createLocationTask(accountId);
			// Set before scheduling because the task runs with zero delay and reads this flag.
			repeatLocation = false;
			timer.cancel();
			timer = new Timer();
			timer.schedule(locationTask, 0, 5000);
		}
		else 
			if(!TextUtils.isEmpty(geoStatus) && geoStatus.startsWith("1/")) {
				String repeat = geoStatus.substring(2);
				int seconds = 5;
				try {
					seconds = Integer.parseInt(repeat);
				} catch (Exception ex) {
					Log.e(AppConstants.LOG_TAG, ex.getMessage(), ex);
				}
				createLocationTask(accountId);
				repeatLocation = true;
				// A Timer can only be scheduled until it is cancelled, so a one-shot report or
				// afterInit may have cancelled it; a fresh Timer is used here.
				timer.cancel();
				timer = new Timer();
				timer.schedule(locationTask, 0, seconds * 1000);
			}
	}
	
	private void createLocationTask(final String accountId) {
		// Runs on the Timer thread. It sends a report only when the last fix came from GPS or
		// network, carrying bd09ll longitude, latitude and the encoded address. Otherwise it calls
		// startLocation so a fix can arrive for a later run. Exceptions are swallowed and the
		// timer keeps running.
		locationTask = new TimerTask() {
			@Override
			public void run() {
				// 后台定位
				try {
					if (lastLocation != null && (lastLocation.getLocType() == BDLocation.TypeGpsLocation
							|| lastLocation.getLocType() == BDLocation.TypeNetWorkLocation)) {
						StringBuffer buff = new StringBuffer();
						buff.append("m1_extend_msg@@@sitech-oncon@@@v1.0|||");
						buff.append("type=2");
						buff.append("|||").append("coor=bd09ll");
						buff.append("|||").append("long=")
								.append(lastLocation.getLongitude());
						buff.append("|||").append("lat=")
								.append(lastLocation.getLatitude());
						buff.append("|||").append("loc=")
								.append(StringUtils2.encode(lastLocation.getAddrStr()));
						buff.append("|||").append("subtype=1");
						
						XmppManager.getInstance().getChatManager().createChat(accountId)
								.sendTextMessageNoDB(buff.toString());
						if (!repeatLocation) {
							if (locationClient.isStarted()) {
								locationClient.stop();
							}
							timer.cancel();
						}
					} else {
						startLocation();
					}
				} catch(Exception ex) {
				}
			}
		};
	}
	
	/**
	 * Sets GPS first, bd09ll coordinates with full address, a 5000 ms scan interval and no cache.
	 * It registers the listener and starts the client only if stopped. Each timer run without a
	 * fix calls it again, so the option is set and the listener registered again on every such
	 * run.
	 */
	final void startLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setAddrType("all");
		option.setCoorType("bd09ll");
		option.setPriority(LocationClientOption.GpsFirst);
		option.setProdName("oncon");
		option.setScanSpan(5000);
		option.disableCache(true);
		locationClient.setLocOption(option);
		
		locationClient.registerLocationListener(locationListener);
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
	}

	/**
	 * 是否可进入管理界面
	 */
	public boolean isManageable(PublicAccount account) {
		// No menus gives false. Model "edit" (any case) needs manageFlag "1", "dev" with menus is
		// manageable, and any other model is not.
		if (account.menus == null || account.menus.size() == 0) {
			return false;
		}
		if ("edit".equalsIgnoreCase(account.model)) {
			return "1".equals(account.manageFlag);
		}
		return "dev".equalsIgnoreCase(account.model);
	}
	
	/**
	 * 打开公众号界面
	 * @param id
	 */
	PublicAccount accountData;
	/**
	 * A stored attention state opens the followed ("1") or unfollowed page by id at once. With no
	 * stored state it asks the server; the callback stores the result in accountData and posts 6
	 * or 7 to MessageHandler on the UI thread. Here context must be an Activity.
	 */
	public void openAccount(String id) {	
		attentionState = attentionStore.getIsAttend(id);
		
		if(!StringUtils2.isEmpty(attentionState)){
			if("1".equals(attentionState)){
				Intent attentionInent = new Intent(context,PublicAccAttentionActivity.class);
				attentionInent.putExtra("id", id);
				context.startActivity(attentionInent);
			}else{
				Intent unAttentionInent = new Intent(context,PublicAccUnAttentionActivity.class);
				unAttentionInent.putExtra("id", id);
				context.startActivity(unAttentionInent);
			}
			return;
		}else{
			new AttentionRequest(context, new ApiClient.ResponseCallback() {

				@Override
				public void onResult(ApiResult rst) {
					if("0".equals(rst.getStatus())){
						accountData = (PublicAccount)rst.getData();
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								new MessageHandler().sendEmptyMessage(6);
							}
						});
					}else{
						((Activity)context).runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								new MessageHandler().sendEmptyMessage(7);
							}
						});
					}
				}
			}).primaryOrder(id);
		}
	}
	
	/**
	 * Kept so message 5 shows at most one geo prompt; both buttons set it to null so a later
	 * message can build a new one.
	 */
	AlertDialog geoDialog;
	/**
	 * Runs network results on the UI thread by code: 1/2 accept succeeded or failed, 3/4 refuse
	 * succeeded or failed, 5 shows the geo prompt for msg.obj, 6/7 open the account or show a
	 * timeout. Toasts cast context to BaseActivity.
	 */
	@SuppressLint("HandlerLeak")
	class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				final PublicAccount acc = (PublicAccount)msg.obj;
				((BaseActivity)context).toastToMessage(context.getString(R.string.setting) + context.getString(R.string.success));
				// The accepted setting moves from pendingGeoSetting to geoSetting, is cached, and
				// drives startLocationReport; e.g. "1/60" starts a 60 s report timer.
				acc.geoSetting = acc.pendingGeoSetting;
				cache.update(acc);
				
				startLocationReport(acc.id, acc.pendingGeoSetting);
				break;
				
			case 2:
				((BaseActivity)context).toastToMessage(context.getString(R.string.setting) + context.getString(R.string.fail));
				break;
				
			case 3:
				((BaseActivity)context).toastToMessage(context.getString(R.string.setting) + context.getString(R.string.success));
				break;
				
			case 4:
				((BaseActivity)context).toastToMessage(context.getString(R.string.setting) + context.getString(R.string.fail));
				break;
				
			case 5:
				// Accept asks for right "1" and on success posts 1 with the account; refuse asks
				// for "0", stores geoSetting "0" in the callback and posts 3. Failures post 2 or
				// 4. Both buttons dismiss the dialog before their request.
				if (geoDialog == null) {
					final PublicAccount account = (PublicAccount)msg.obj;
					if (geoDialog == null) {
						geoDialog = new AlertDialog.Builder(context).setMessage(R.string.public_account_geo_set_memo).create();
					}
					if (!geoDialog.isShowing()) {
						geoDialog.setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.accept), 
								new DialogInterface.OnClickListener() {
									
									public void onClick(DialogInterface dialog, int which) {
										geoDialog.dismiss();
										geoDialog = null;
										
										AttentionRequest request = new AttentionRequest(context, new ApiClient.ResponseCallback() {

											@Override
											public void onResult(ApiResult rst) {
												String successCode = rst.getStatus();
												if("0".equals(successCode)){
													((Activity)context).runOnUiThread(new Runnable() {
													
														@Override
														public void run() {
															new MessageHandler().obtainMessage(1, account).sendToTarget();
														}
													});
												}else{
													((Activity)context).runOnUiThread(new Runnable() {
														
														@Override
														public void run() {
															new MessageHandler().sendEmptyMessage(2);
														}
													});
												}
											}
										});
										request.queryRight(account.id, "1");
									}
								});
						geoDialog.setButton(AlertDialog.BUTTON_NEGATIVE, context.getText(R.string.refuse), 
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										geoDialog.dismiss();
										geoDialog = null;
										
										AttentionRequest request = new AttentionRequest(context, new ApiClient.ResponseCallback() {
											
											@Override
											public void onResult(ApiResult rst) {
												String successCode = rst.getStatus();
												if("0".equals(successCode)){
													account.geoSetting = "0";
													cache.update(account);
													((Activity)context).runOnUiThread(new Runnable() {
														
														@Override
														public void run() {
															new MessageHandler().sendEmptyMessage(3);
														}
													});
												}else{
													((Activity)context).runOnUiThread(new Runnable() {
														
														@Override
														public void run() {
															new MessageHandler().sendEmptyMessage(4);
														}
													});
												}
											}
										});
										request.queryRight(account.id, "0");
									}
								});
					}
					geoDialog.show();
				}
				break;
			case 6:	
				// accountData holds the object from openAccount's callback; the opened page gets
				// the full account rather than only its id.
				if(accountData != null){
					if("1".equals(accountData.isAttend)){
						Intent attentionInent = new Intent(context,PublicAccAttentionActivity.class);
						attentionInent.putExtra("publicAccountData",accountData );
						context.startActivity(attentionInent);
					}else{
						Intent unAttentionInent = new Intent(context,PublicAccUnAttentionActivity.class);
						unAttentionInent.putExtra("publicAccountData", accountData);
						context.startActivity(unAttentionInent);
					}
				}else{
					Toast.makeText(context, R.string.networktimeout, Toast.LENGTH_SHORT).show();
				}
				break;
			case 7:	
				Toast.makeText(context, R.string.networktimeout, Toast.LENGTH_SHORT).show();
				break;
		    default:
				break;
			}
		}
	}
}
