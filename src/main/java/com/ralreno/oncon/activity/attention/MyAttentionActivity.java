/*
 * Lists what the current user follows, read from MyAttentionDao by user id, with a side letter bar
 * for quick jumps. A text overlay is added to the window in onCreate, shows the touched letter,
 * and is hidden by a delayed task 1.5 seconds after the last touch; onDestroy removes it. An
 * attention-change broadcast triggers loadAttentions, which refills the shared attentions list in
 * place so the adapter picks up the new rows.
 */
package com.ralreno.oncon.activity.attention;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.MyLetterListView;
import com.ralreno.rhtx.R;

import java.util.ArrayList;

import unnamed.AttentionItem;
import unnamed.MyAttentionAdapter;
import unnamed.ContactLauncher;
import unnamed.AccountManager;
import unnamed.MyAttentionDao;
import unnamed.AttentionCache;
import unnamed.StaffDao;

public class MyAttentionActivity extends BaseActivity
	implements AdapterView.OnItemClickListener,MyLetterListView.OnTouchingLetterChangedListener {
    private Handler handler;
    private HideOverlayTask hideTask;
    TextView overlayText;
    private ListView listView;
    private MyLetterListView letterListView;
    private TextView emptyView;
    private MyAttentionAdapter adapter;
    
    /**
     * Created once and never reassigned, because the adapter is built over this instance;
     * loadAttentions must clear and refill it instead of replacing it.
     */
    private ArrayList<AttentionItem> attentions = new ArrayList<AttentionItem>();
	private MyAttentionDao attentionDao;
	/** 收听关注变化 */
	private OnNotiReceiver notiReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AttentionCache.getInstance(MyApplication.getInstance());
		handler = new Handler();
		// A single reusable Runnable, so removeCallbacks can cancel the pending hide before the
		// next one is posted.
		hideTask = new HideOverlayTask();
		// 通讯录数据访问对象
		attentionDao = new MyAttentionDao(AccountManager.getInstance().getDbName());
		new StaffDao(AccountManager.getInstance().getDbName());
		
		setContentView(R.layout.my_attention);
		// 获取控件
		listView = (ListView) findViewById(R.id.friend_LV);//好友列表列表view
		letterListView = (MyLetterListView) findViewById(R.id.friend_MLLV);//快速索引列表view
		emptyView = (TextView) findViewById(R.id.ra_nodata);//无数据view
		//首字母提示框
        overlayText = (TextView) LayoutInflater.from(this).inflate(R.layout.overlay, null);
        // Starts hidden and becomes visible only when a letter is touched.
        overlayText.setVisibility(View.INVISIBLE);
        //窗口风格
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                        | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // The flags above keep the overlay from taking touches or focus, so the list and letter
        // bar under it still get every tap.
        WindowManager mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        try {
            // A failed addView is only logged, so the activity still opens without the overlay.
            mWindowManager.addView(overlayText, lp);
        }catch(Exception e) {
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        }
        //单击事件
        listView.setOnItemClickListener(this);
        letterListView.onTouchingLetterChangedListener = this;
		/** 收听关注变化 */
        IntentFilter filter = new IntentFilter();
        filter.addAction("ONCON_MYATTENTION_CHANGEED");
        notiReceiver = new OnNotiReceiver();
        notiReceiver.addListener("ONCON_MYATTENTION_CHANGEED", this);
        registerReceiver(notiReceiver, filter);

        loadAttentions();
	}
	

	/**
	 *
	 * 功能描述：加载我关注部门或人员
	 */
	private void loadAttentions() {
		// Clearing first keeps repeated loads from duplicating rows.
		attentions.clear();
		// 查询我关注
		attentions.addAll(attentionDao.queryAttentions(AccountManager.getInstance().getUserId()));
		
		if(attentions.size() > 0){//数据不为空		
			// The adapter is built on the first non-empty load; later loads only notify it,
			// because the list instance is unchanged.
			if (adapter == null) {
				adapter = new MyAttentionAdapter(this,attentions);
				listView.setAdapter(adapter);
			} else {
				adapter.notifyDataSetChanged();
			}
		}else{
			//空数据显示提示
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			// With no attentions, the empty-state text is shown and the letter bar is hidden.
			emptyView.setVisibility(View.VISIBLE);
			letterListView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_title_TV_left:
			this.finish();
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.friend_LV:			
			// position maps straight into attentions, the same list the adapter shows.
			ContactLauncher.openContactByNumber(this,attentions.get(position).contactId);
			break;
		}
	}
	
	@Override
	/**
	 * OnNotiReceiver
	 */
	public final void finishNoti(String action) {
		super.finishNoti(action);
		if ("ONCON_MYATTENTION_CHANGEED".equals(action)) {
			loadAttentions();
		}
	}


    @Override
    public final void onTouchingLetterChanged(String s) {
        // alphaIndexer maps a letter to a row position; a letter missing from it moves nothing,
        // but the overlay still shows.
        if(adapter.alphaIndexer.get(s) != null) {
            int position = adapter.alphaIndexer.get(s);
            listView.setSelection(position);
        }
        
        overlayText.setText(s);
        overlayText.setVisibility(View.VISIBLE);
        // Cancelling first restarts the 1500 ms timer: with touches at 0 ms and 1000 ms, the
        // overlay hides at 2500 ms.
        handler.removeCallbacks(hideTask);
        handler.postDelayed(hideTask, 1500);
    }
    
    final class HideOverlayTask implements Runnable {
        @Override
        public final void run() {
            overlayText.setVisibility(View.GONE);
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so no broadcast reaches this activity after it
        // is destroyed.
        unregisterReceiver(notiReceiver);
        WindowManager mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
        try {
            //window manager:attempted to remove view not attached to window
            mWindowManager.removeView(overlayText);
        }catch(Exception e) {
            // A failed removal, such as when the overlay was never attached, is logged and does
            // not stop teardown.
            Log.e("com.ralreno.rhtx", e.getMessage(), e);
        }
    }

}
