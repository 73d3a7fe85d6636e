/*
 * Shows the contacts of one group as a list. Rows come from a local contact table keyed by the
 * current user id, enterprise code and group id, which are taken from the launching intent. If the
 * table has no rows for that key, a loading dialog is shown and a background task is started; each
 * task gets this activity and can reach its public fields and handler. Search text, an
 * attention-change broadcast and the static reload helper all refill the same contacts list in
 * place and point the adapter back at it. Tapping a row opens that contact by its id.
 */
package com.ralreno.oncon.activity.attention;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.receiver.OnNotiReceiver;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.rhtx.R;

import java.util.ArrayList;
import java.util.Comparator;

import unnamed.AttentionPhoneHandler;
import unnamed.AttentionSearchListener;
import unnamed.LoadContactsTask;
import unnamed.LoadPhoneContactsTask;
import unnamed.AttentionPhoneAdapter;
import unnamed.AttentionContact;
import unnamed.PhoneBookUtil;
import unnamed.ContactLauncher;
import unnamed.AccountManager;
import unnamed.MyAttentionDao;
import unnamed.AttentionContactDao;
import unnamed.AttentionCache;
import unnamed.StaffDao;
import unnamed.ContactHelper;
import unnamed.LoadingDialog;

/**
 * 
 * 功能描述：我关注的分组Activity
 *
 */
public class AttentionPhoneActivity extends BaseActivity 
	implements AdapterView.OnItemClickListener,OnNotiReceiver.NotiListener {

    public ListView listView;
    private SearchBar searchBar;
    public AttentionPhoneAdapter adapter;
    //标题
    private TitleView titleView;
	/**
	 * userId, enterCode and groupId together form the key for every contactDao query, so all three
	 * are set before the first query in onCreate.
	 */
	public String userId;
	//我的关注dao
	public MyAttentionDao attentionDao;
	//联系人dao
	public AttentionContactDao contactDao;
	//组dao
	public StaffDao groupDao;
	
	//关注对象缓存
    public AttentionCache cacheManager;
    
	//工具
	public ContactHelper helper;
	
	public String enterCode;//企业编码
	public String groupId;//组id
	private String title;
	
	/**
	 * The list the adapter shows; refreshes clear and refill this same instance, so row positions
	 * in onItemClick match the visible rows.
	 */
	public ArrayList<AttentionContact> contacts;
	/**
	 * Built at field initialization with this activity, so it exists before onCreate starts any
	 * loading thread.
	 */
	public Handler handler = new AttentionPhoneHandler(this);

	 /**
	  * Only created when the first query returns no rows.
	  */
	 public LoadingDialog progressDialog;
	 private OnNotiReceiver notiReceiver;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cacheManager = AttentionCache.getInstance(MyApplication.getInstance());
		//初始化
		attentionDao = new MyAttentionDao(AccountManager.getInstance().getDbName());
		contactDao = new AttentionContactDao(AccountManager.getInstance().getDbName());
		groupDao = new StaffDao(AccountManager.getInstance().getDbName());
		helper=new ContactHelper(this);
		new PhoneBookUtil(this);
		userId=AccountManager.getInstance().getUserId();
        setContentView(R.layout.attention_phone);
        //获取页面传递过来的参数值
        Bundle bundle = this.getIntent().getExtras();
        if(bundle != null) {
        	// Each key is read separately, and a missing key leaves its field null.
        	groupId = bundle.getString("groupID");
        	enterCode = bundle.getString("enter_code");
			title = bundle.getString("title");
            bundle.getString("entrance");
            //判断title为zs显示直属人员
            if("zs".equals(title)){
                title="直属人员";
            }
        }
        // 获取控件
        titleView = (TitleView)findViewById(R.id.title);
		//设置标题显示
        titleView.setTitle(title);
        listView = (ListView)findViewById(R.id.phone_LV);
        searchBar = (SearchBar)findViewById(R.id.search_bar);
        //listView的单击事件
        listView.setOnItemClickListener(this);
         //搜索栏
		searchBar.onSearchListener = new AttentionSearchListener(this);

        //监听好友变化
		 IntentFilter filter = new IntentFilter();
		 filter.addAction("ONCON_MYATTENTION_CHANGEED");
		 notiReceiver = new OnNotiReceiver();
		 // The receiver calls finishNoti on this activity when the change broadcast arrives;
		 // onDestroy unregisters it.
		 notiReceiver.addListener("ONCON_MYATTENTION_CHANGEED", this);
		 registerReceiver(notiReceiver, filter);

		// An empty result sends loading to a background thread; a non-empty one is shown at once
		// and no thread starts.
		contacts = contactDao.queryContacts(userId,enterCode,groupId);
		if (contacts.size() <= 0) {//没有记录
			progressDialog = new LoadingDialog(this,R.style.NormalProgressDialog);
			progressDialog.setMessage(R.string.attentionphone_getcontact);
			progressDialog.show();

			// Only the literal id "phonegroupid" loads from the phone book; every other group id
			// goes through LoadContactsTask.
			if (groupId.equals("phonegroupid")) {
				new Thread(new LoadPhoneContactsTask(this)).start();
			} else {
				new Thread(new LoadContactsTask(this)).start();
			}
		} else {
			// The adapter is created only on this branch; on the loading branch it stays null
			// here.
			adapter = new AttentionPhoneAdapter(this,contacts);
			listView.setAdapter(adapter);
		}


	}

	@Override
	protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the destroyed activity gets no more change
        // broadcasts.
        unregisterReceiver(notiReceiver);
	   //移除窗口
		WindowManager mWindowManager = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
    	try {
    		mWindowManager.removeView(null);
    	} catch (IllegalArgumentException e) {
    		// 没有需要移除的窗口
    	}
	}

	@Override
	public final void finishNoti(String action) {
		super.finishNoti(action);
		 if ("ONCON_MYATTENTION_CHANGEED".equals(action)) {
			 //重新加载所有好友
            	contacts.clear();
            	contacts.addAll(contactDao.queryContacts(userId,enterCode,groupId));
            	adapter.list=contacts;
				adapter.notifyDataSetChanged();
        }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// While search text is present, Back only clears it and consumes the key; a second Back
		// with an empty field takes the default path.
		if (keyCode == KeyEvent.KEYCODE_BACK && !unnamed.StringUtils2.isEmpty(searchBar.searchEdit.getText().toString())) {
			searchBar.searchEdit.setText("");
			return true;
		}
		return super.onKeyDown(keyCode, event);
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
		case R.id.phone_LV:
			// position indexes contacts directly, which holds because the adapter always shows
			// that same list.
			ContactLauncher.openContactByNumber(this, contacts.get(position).contactId);
			break;
		}
		
	}
	
	/**
	 * Orders contacts by name, ignoring case, so "anna" sorts before "Bob".
	 */
	public final class NameComparator implements Comparator {
		 public final int compare(Object a, Object b) {
			 AttentionContact entity1 = (AttentionContact) a;
			 AttentionContact entity2 = (AttentionContact) b;
			 int j = -1;
			 j = entity1.name.compareToIgnoreCase(entity2.name);
			 return j;
		 }
	 }


	/**
	 * Swaps the list content for the DAO's search results for the current key and the text now in
	 * the search field.
	 */
	public   static void filterContacts(AttentionPhoneActivity activity){
		String keyWord=activity.searchBar.searchEdit.getText().toString();
		activity.contacts.clear();
		activity.contacts.addAll(activity.contactDao.searchContacts(activity.userId,activity.enterCode, activity.groupId, keyWord));
		activity.adapter.list=activity.contacts;
		activity.adapter.notifyDataSetChanged();

	}


	/**
	 * The same full refresh as finishNoti, callable with an activity reference from other classes.
	 */
	public static void reloadContacts(AttentionPhoneActivity activity){
		activity.contacts.clear();
		activity.contacts.addAll(activity.contactDao.queryContacts(activity.userId,activity.enterCode, activity.groupId));
		activity.adapter.list=activity.contacts;
		activity.adapter.notifyDataSetChanged();

	}

}
