/*
 * Lets the user start an incremental or a full enterprise directory sync, and shows a spinner for
 * that kind of sync until a broadcast reports the result. A click posts message 1 or 2 to
 * SyncHandler, which shows the matching progress bar, and then starts the directory sync, a group
 * sync and a public-account check. SyncResultReceiver turns a REFRESH_ACTION broadcast into
 * message 3, which hides both bars and shows a toast for the outcome. While either bar is visible,
 * clicks only show an "in progress" toast. The receiver is registered at the end of onCreate and
 * unregistered in onDestroy.
 */
package com.ralreno.oncon.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;

import com.ralreno.oncon.R;

import java.lang.ref.WeakReference;

import unnamed.AccountManager;
import unnamed.BroadcastHelper;
import unnamed.PublicAccountManager;
import unnamed.StringUtils2;
import unnamed.XmppManager;

/**
 * 同步企业通讯录Activity
 */
public class SynEnterContactActivity extends BaseActivity{
	/**
	 * Visible while an incremental sync runs; onClick also uses its visibility, together with
	 * fullRefreshProgress, as the "sync in progress" flag.
	 */
	ProgressBar refreshProgress;
	ProgressBar fullRefreshProgress;
	/**
	 * The handler holds the activity only through a WeakReference, so queued messages do not keep
	 * a strong reference to the activity.
	 */
	private SyncHandler handler = new SyncHandler(this);
	SyncResultReceiver syncReceiver;
	/**
	 * Broadcast action that SyncResultReceiver listens for; the sender of the sync result must use
	 * this exact string.
	 */
	public static String REFRESH_ACTION = "com.ralreno.rhtx.synentercontact.refresh";
	
	static class SyncHandler extends Handler{
		WeakReference<SynEnterContactActivity> activityRef;
		SyncHandler(SynEnterContactActivity activity){
			activityRef = new WeakReference<SynEnterContactActivity>(activity);
		}
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			final SynEnterContactActivity activity = activityRef.get();
			
			// The codes used: 1 shows the incremental bar, 2 shows the full bar, and 3 carries the
			// sync result string in msg.obj.
			switch (msg.what) {
			case 1://增量
				activity.refreshProgress.setVisibility(View.VISIBLE);
				break;
			case 2://全量
				activity.fullRefreshProgress.setVisibility(View.VISIBLE);
				break;
			case 3://回调
				activity.refreshProgress.setVisibility(View.GONE);
				activity.fullRefreshProgress.setVisibility(View.GONE);

                String result = (String) msg.obj;
                // "0" toasts success and "-2" shows no toast. Any other value toasts failure,
                // including null when the broadcast had no "sync_result" extra, because both
                // equals checks are false for null.
                if ("0".equals(result)) {//同步成功
                    String tip = activity.getString(R.string.enterprise_sync_resulttip);
                    tip = String
                            .format(tip, activity.getString(R.string.success));
                    activity.toastToMessage(tip);
                } else if (!"-2".equals(result)) {
                    String tip = activity.getString(R.string.enterprise_sync_resulttip);
                    tip = String.format(tip, activity
                            .getString(R.string.fail));
                    activity.toastToMessage(tip);
                }
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initState();
		initLayout();
		findViews();	
		initData();
        // Registered after the views exist so that a result message can find the progress bars;
        // onDestroy unregisters this same instance.
        registerSyncReceiver();
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(syncReceiver);
    }

    public void initLayout() {
		setContentView(R.layout.syn_enter_contact);
	}
	public void initState() {
	}
	public void findViews() {
		refreshProgress = (ProgressBar) findViewById(R.id.syn_enter_contact_refresh);
		fullRefreshProgress = (ProgressBar) findViewById(R.id.syn_enter_contact_full_refresh);
	}
    public void registerSyncReceiver() {
        syncReceiver = new SyncResultReceiver();
        IntentFilter itf = new IntentFilter();

        itf.addAction(REFRESH_ACTION);

        registerReceiver(syncReceiver, itf);

    }
	public void initData() {
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		int id = v.getId();
		if (id == R.id.common_title_TV_left) {
			finish();
		}else if(id == R.id.syn_enter_contact_RL){
			// Both buttons share this guard, so an incremental sync cannot start during a full
			// sync and a full sync cannot start during an incremental one.
			if (fullRefreshProgress.getVisibility() == View.VISIBLE 
				||refreshProgress.getVisibility() == View.VISIBLE) {
				//同步中
				toastToMessage(R.string.syn_enter_contact_ing);
			}else {
				// With an empty enterprise ID nothing happens at all: no spinner and no toast.
				if (!StringUtils2.isEmpty(AccountManager.getInstance().getEnterpriseId())) {
					//增量同步
					Message msg = new Message();
					// The bar is shown through the handler queue rather than directly, so it goes
					// through the same path that later hides it.
					msg.what = 1;
					handler.sendMessage(msg);
					//同步企业通讯录
					BroadcastHelper.startEnterpriseSync();
					// A group sync and a public-account sync check follow the directory sync.
					XmppManager.getInstance().getGroupManager().synGroups();
					PublicAccountManager publicAccountManager = new PublicAccountManager(SynEnterContactActivity.this);
					publicAccountManager.checkSync(true,false);
				}
			}
		}else if(id == R.id.syn_enter_contact_full_RL){
			if (fullRefreshProgress.getVisibility() == View.VISIBLE 
				||refreshProgress.getVisibility() == View.VISIBLE) {
				//同步中
				toastToMessage(R.string.syn_enter_contact_ing);
			}else {
				if (!StringUtils2.isEmpty(AccountManager.getInstance().getEnterpriseId())) {
					//全量同步
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
					//把同步标识置为0，强制全量同步
					AccountManager.getInstance().setSyncFlag("0");
					//同步企业通讯录
					BroadcastHelper.startEnterpriseSync();
					XmppManager.getInstance().getGroupManager().synGroups();
					PublicAccountManager publicAccountManager = new PublicAccountManager(SynEnterContactActivity.this);
					publicAccountManager.checkSync(true,false);
				}
			}
		}
	}


    class SyncResultReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The extra is read before the action is checked and may be null; the handler treats
            // null as failure.
            String result = intent.getStringExtra("sync_result");
            if (action.equals(REFRESH_ACTION)) {
                Message msg = new Message();
                msg.what = 3;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        }
    }
}
