/*
 * Syncs the phone's personal contacts with a server in both directions; onStart hands the work to
 * a PersonalContactSyncThread when the network is available. syncDifference chooses a path by the
 * stored sync anchor. With "0" it merges all local contacts with the full server list from
 * fetchContacts and uploads the unmatched local ones. Otherwise it diffs the phone against the
 * backup table, uploads adds, changes and deletions, then applies server changes through
 * fetchChanges. Uploads go out in batches of 50 and fetches page by offsets of 20; both store the
 * server's time as the anchor or last-sync time, and the list fields and page counter persist
 * across calls.
 */
package com.ralreno.oncon.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.ralreno.oncon.application.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ContactManager;
import unnamed.AccountManager;
import unnamed.Contact;
import unnamed.ContactsProvider;
import unnamed.ContactBackupDao;
import unnamed.OnconServiceClient;
import unnamed.NetworkChecker;
import unnamed.PersonalContactSyncThread;
import unnamed.AppConstants;
import unnamed.PhoneUtils;

public class SyncPersonalContactService extends Service {

	ContactManager syncer;
	NetworkChecker helper;
	String userAccount;
	ContactBackupDao contactDao;
	OnconServiceClient contactApi;
	ContactsProvider localContacts;
	Timer timer;
	/**
	 * 待上传的变更联系人列表
	 */
	ArrayList<Contact> changes = new ArrayList<Contact>();
	/**
	 * 服务器端变更的联系人数量
	 */
	int total = 0;

	// 记录当前的拉取页数
	int page = 0;

	/**
	 * Keyed by Contact.getKey(); on the first sync it holds every local contact, so server entries
	 * with the same key are matched to them.
	 */
	Map<String, Contact> remoteContacts = new HashMap<String, Contact>();

	/**
	 * Server contacts with no local match; each is written to the phone, then to the backup table.
	 */
	ArrayList<Contact> addList = new ArrayList<Contact>();

	ArrayList<Contact> localList = new ArrayList<Contact>();

	/**
	 * Local contacts left unmatched after the first-sync merge, queued for upload.
	 */
	ArrayList<Contact> pendingUpload = new ArrayList<Contact>();

	/**
	 * Collects every page returned by fetchContacts.
	 */
	ArrayList<Contact> serverContacts = new ArrayList<Contact>();

	

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	

	@Override
	public void onCreate() {
		super.onCreate();
		syncer = new ContactManager(this);
		helper = new NetworkChecker(this);
		contactDao = new ContactBackupDao(AccountManager.getInstance().getUserId());
		localContacts = ContactsProvider.getInstance(this);
		timer = new Timer();
		contactApi = new OnconServiceClient(SyncPersonalContactService.this);
		userAccount=  MyApplication.getInstance().settings.getAccount();
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// 如果网络没有连接，直接退出
		if (helper.isNetworkAvailable()) {
			PersonalContactSyncThread thread = new PersonalContactSyncThread(SyncPersonalContactService.this);
			thread.start();
		} 
		// Unlike the recommendation service, this service does not call stopSelf here.
		super.onStart(intent, startId);
	}

	
	public void syncDifference() {
		try {
			/**
			 * 首次启动时，sync_anchor会被置为0，此时执行全量上传。
			 */
			if ("0".equals(MyApplication.getInstance().settings.getSyncAnchor())) {
				/**
				 * 首先，上传数据。
				 */
				localList = localContacts.loadAllContacts();
				// Each local contact is marked as an add for this account and indexed by key for
				// matching.
				for(Contact item:localList){
					item.op="a";
					item.extra2=userAccount;
					remoteContacts.put(item.getKey(), item);
				}
				// 然后获取服务器数据，如果本地无数据，则直接更新； 如果比对成功，则更新数据； 如果比对不成功，则上传。
				this.fetchContacts( "0" );

				System.currentTimeMillis();
				/**
				 * 本地、远端未删除，需要新增
				 */
				for (Contact contact : serverContacts) {
					// A server contact with a matching key is dropped from the upload list and
					// saved to the backup with the local contactId, linking both ends;
					// localList.remove depends on Contact equality between the server and local
					// objects.
					Contact remote = remoteContacts.get(contact
							.getKey());
					// 双端都有相同数据
					if (remote != null) {
						/**
						 * 本地、远端可能已被修改
						 */
						localList.remove(contact);
						contact.contactId = remote.contactId;
						contactDao.insert( contact );
					} else {
						// A server-only contact is inserted into the phone first, so the row id
						// returned becomes its contactId before the backup insert after the loop.
						addList.add(contact);
						contact.op="a";
						contact.extra2=userAccount;
						contact.contactId=""+  localContacts.insertContact(contact) ; //同时保存数进数据库
					}
				}
				contactDao.insertAll(addList);

				/**
				 * 对比后，将本地新增的数据加入待上传列表
				 */
				pendingUpload.addAll(localList);
				// With 120 pending, 120/50 = 2 > 0, so the first 50 move to temp and the other 70
				// go as next for uploadContacts to batch; with 30 pending, a single non-multi call
				// sends all 30.
				if ( (pendingUpload.size() / 50) > 0) {
					ArrayList<Contact> temp = new ArrayList<Contact>();
					for (int i = 0; i < 50; i++) {
						temp.add(pendingUpload.get(0));
						pendingUpload.remove(0);
					}
					uploadContacts( true,MyApplication.getInstance().settings.getSyncAnchor(),"0", temp, pendingUpload);

				} else if ( (pendingUpload.size()) > 0) {
					uploadContacts( false,MyApplication.getInstance().settings.getSyncAnchor(),"0",pendingUpload, null);
				}
			// 首次同步查询结束
			} else {
				/**
				 * 首先，上传增量数据。
				 */
				/**
				 * 上传操作说明：
				 * 1和备份数据库对比，找到增量数据； 依次执行纯在增改和删除。
				 */

				changes.clear();
				// The incremental path compares current phone contacts with this account's backup
				// rows by contactId.
				ArrayList<Contact> current = localContacts.loadAllContacts();
				ArrayList<Contact> history = contactDao.findByExtra2(userAccount);

				for (Contact contact : current) {
					// A phone contact missing from the backup is new and is sent with op "a".
					if (!containsContact(contact, history)) {
						contact.op = "a";
						contact.extra2 = userAccount;
						changes.add(contact);
						continue;
					}
					Contact item =contactDao.findByContactId(contact.contactId);
					// A contact present in both but unequal to its backup row is sent as "m" with
					// the backup's uuid.
					if ( ( !contact.equals(item) ) && item != null) {
						contact.op = "m";
						contact.uuid = item.uuid;
						contact.extra2 = userAccount;
						changes.add(contact);
					}
				}

				for (Contact item : history) {

					// Backup rows whose contactId no longer exists on the phone are sent as
					// deletions, op "d".
					if (!containsContact(item, current)) {
						item.op = "d";
						item.extra2 = userAccount;
						changes.add(item);
					}

				}
				// The same 50-per-batch split as the first-sync path.
				if ( (changes.size() / 50) > 0) {
					ArrayList<Contact> temp = new ArrayList<Contact>();
					for (int i = 0; i < 50; i++) {
						temp.add(changes.get(0));
						changes.remove(0);
					}
					uploadContacts(true,  MyApplication.getInstance().settings.getSyncAnchor() ,"0", temp, changes);
				} else if (changes.size() > 0) {
					uploadContacts( false, MyApplication.getInstance().settings.getSyncAnchor()  ,"0" ,changes, null);
				}
				/**
				 * 上传完成后，下载增量数据。
				 */
				fetchChanges("0");
			}
		} catch (Exception e) {
			// Any exception stops the remaining steps, and only its message is logged.
			Log.e(AppConstants.LOG_TAG,"martin getdifference() exception " +e.getMessage() );
		}
	}

	/**
	 * 全量同步时，从服务器分页获取联系人数据。
	 * 
	 */
	public synchronized void fetchContacts(String offset) {
		AccountManager accountMgr = AccountManager.getInstance();
		// Sends the current anchor and offset, with the terminal type fixed to "0".
		JSONObject json = contactApi.syncGet(accountMgr.getAccount(), accountMgr.getPassword(), PhoneUtils.getDeviceId(SyncPersonalContactService.this) ,MyApplication.getInstance().settings.getSyncAnchor(),"0" ,offset);

		if (json != null) {
			try {
				JSONArray array = json.getJSONArray("contacts");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						Contact temp = parseContact((JSONObject) array.get(i));
						serverContacts.add(temp);
					}
				}
				// While "number" is positive the next request uses offset page*20+1, so pages
				// start at 1, 21, 41 and so on; page is a field that fetchChanges also advances.
				total = Integer.parseInt(json.getString("number"));
				if (total > 0) {
					page++;
					// Recursive, so each further page adds a stack frame.
					fetchContacts(""+ (page*20+1));
				} else {
					// Only the last page's server time is stored as the last-sync time; an empty
					// value leaves the stored time as it was.
					String now = json.getString("nowtime");
					if (!"".equals(now)) {
						MyApplication.getInstance().settings.setLastSyncTime( now );
					}
				}
			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 增量下载联系人，从服务器获取联系人数据，去重，然后存到自己本地数据库中。
	 * 
	 */
	public synchronized void fetchChanges(String offset) {
		AccountManager accountMgr = AccountManager.getInstance();
		JSONObject json = contactApi.syncGet( accountMgr.getAccount(), accountMgr.getPassword(), PhoneUtils.getDeviceId(SyncPersonalContactService.this),MyApplication.getInstance().settings.getSyncAnchor(),"0" ,offset);

		if (json != null) {
			try {
				// Same key as in fetchContacts; getJSONArray throws if the
				// key is absent, and the exception ends the fetch.
				JSONArray array = json.getJSONArray("contacts");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						Contact temp = parseContact((JSONObject) array.get(i));
						// Entries with an empty uuid are skipped, because the uuid is what links a
						// server record to a backup row.
						if (temp != null &&  !"".equals(temp.uuid) ) {

							Contact tmp = contactDao.findByUuid(temp.uuid);
							// For a known uuid, "d" deletes both the backup row and the phone
							// contact by the stored contactId; any other op updates both and keeps
							// the stored contactId.
							if (tmp != null) {
								if (temp.op.equals("d")) {
									contactDao.deleteByContactId(tmp.contactId);
									localContacts.deleteContact(tmp.contactId);
								} else {
									temp.contactId=tmp.contactId;
									contactDao.updateByUuid( temp.uuid, temp);
									localContacts.updateContact(tmp.contactId, temp);
								}
							} else {
								// For an unknown uuid, a deletion has nothing local to remove; any
								// other op is inserted into the phone first, so the backup row
								// gets the new phone id.
								if (!temp.op.equals("d")) {
									temp.contactId=""+ localContacts.insertContact(temp);
									contactDao.insert( temp);
								}
							}
							
						}
					}
				}
				// Same paging rule as fetchContacts: a positive count requests the page at
				// page*20+1.
				total = Integer.parseInt(json.getString("number"));
				if (total > 0) {
					page++;
					fetchChanges( ""+ (page*20+1) );
				} else {
					String now = json.getString("nowtime");
					if (!"".equals(now)) {
						MyApplication.getInstance().settings.setLastSyncTime( now );
					}
				}

			} catch (JSONException e) {
			}
		}
	}

	/**
	 * 上传联系人， 上传前如果超过50条数据，则分页处理上传，多次调用。
	 * 
	 * @param list
	 *            需要上传的联系人数据集合
	 * @param next
	 *            剩余待上传的联系人数据集合
	 */
	public void uploadContacts(boolean isMulti,String now,String terminalType, ArrayList<Contact> list, 
			ArrayList<Contact> next) {
		AccountManager accountMgr = AccountManager.getInstance();
		// An empty anchor is sent as "0".
		JSONObject json = contactApi.syncPut( accountMgr.getAccount(), accountMgr.getPassword(), PhoneUtils.getDeviceId(SyncPersonalContactService.this),  "".equals(now)? "0":now,terminalType,  list);
		String nowTime="";
		if (json != null) {

			try {
				String status = json.getString("status");
				// Only on status "0" does the response time become the new anchor and the
				// per-contact results get read.
				if ("0".equals(status)) {
					nowTime = json.getString("nowtime");
					MyApplication.getInstance().settings.setSyncAnchor( nowTime );
					JSONArray array = json.getJSONArray("results");
					for (int i = 0; i < array.length(); i++) {
						JSONObject ele = (JSONObject) array.get(i);
						String ops = ele.getString("status");
						String uuid = ele.getString("uuid");
						// Result "00" for a uuid saves the matching contacts in this batch to the
						// backup and removes them from list.
						if ("00".equals(ops)) {
							for (Iterator<Contact> it = list.iterator(); it.hasNext();) {
								Contact temp = it.next();
								if (temp.uuid.equals(uuid)) {
									saveContact(temp);
									it.remove();
								}
							}
						}
					}
				}
			} catch (JSONException e) {
			}
		}
		// For 120 pending, the caller sends 50 and passes 70; here 70 > 50, so another 50 go in a
		// multi call, and the last 20 go in a final non-multi call.
		if (isMulti) {
			list.clear();
			if ( (next.size()) > 50) {
				for (int i = 0; i < 50; i++) {
					list.add(next.get(0));
					next.remove(0);
				}
				// Later batches pass the stored terminal type instead of "0", and keep the anchor
				// the first call received.
				uploadContacts(true,now, MyApplication.getInstance().settings.getTerminalType(), list,next );
			} else {
				if(next.size()>0){
					uploadContacts(false, now,MyApplication.getInstance().settings.getTerminalType(), next,null);
				}
				// After the last batch, this call's response time, if any, becomes the last-sync
				// time.
				if (!"".equals(nowTime)) {
					MyApplication.getInstance().settings.setLastSyncTime( nowTime );
				}
			}
		}else{
			/**
			 * 重置同步锚
			 */
			if ("".equals(nowTime)) {
				// A single or final batch with no valid response resets the anchor to "0", so the
				// next syncDifference takes the full-sync path.
				MyApplication.getInstance().settings.setSyncAnchor("0");
			}
			if (!"".equals(nowTime)) {
				MyApplication.getInstance().settings.setLastSyncTime( nowTime );
			}
		}

	}
	
	
	/**
	 * 根据操作，存放或物理删除数据。
	 * @param contact
	 */
 public void  saveContact(Contact contact){
	 // Looks up by uuid but deletes or updates by contactId; a contact not yet in the backup is
	 // inserted whatever its op.
	 Contact temp= contactDao.findByUuid(contact.uuid);
	 if(temp!=null ){  //当个人备份中已存在该联系人时
		 if("d".equals(contact.op)){
			 contactDao.deleteByContactId(contact.contactId);
		 }else{
			 contactDao.updateByContactId( contact.contactId,contact);
		 }
	 }else{   //个人备份中不存在该联系人时
		 contactDao.insert( contact); 
	 }
 }
 
 
    
     /**
      * Linear search by contactId; returns false for a null contact or a null contactId, and its
      * per-item cost makes the diff loops quadratic in the contact count.
      */
     public boolean containsContact(Contact contact,ArrayList<Contact> list){
    	 boolean des=false;
    	 if(contact!=null){
    		 for(Iterator<Contact> it=list.iterator();it.hasNext();){
     		    Contact item=it.next();
     		    if(contact.contactId!=null){
     		       if( contact.contactId.equals(item.contactId) ){
     		        des= true;
     			    break;
     		      }
     		    }
     	 }
    	 }
    	 
    	 
    	 return des;
     }
     
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Closes the backup DAO opened in onCreate when the service ends.
		if( contactDao != null ){
			contactDao.close();
		}
	}
	
	
	/**
	 * getString throws on a missing key; the exception is printed and the partly filled Contact is
	 * still returned, with later fields left at their defaults. Only a null json yields null.
	 */
	public Contact parseContact(JSONObject json){
		Contact temp=null;
		if(json!=null){
		    try {
				temp= new Contact();
				temp.uuid=json.getString("uuid");
				temp.name=json.getString("name");
				temp.extra2=json.getString("account");
				temp.mphone1=json.getString("mphone1");
				temp.mphone2=json.getString("mphone2");
				temp.mphone3=json.getString("mphone3");
				temp.hphone=json.getString("hphone");
				temp.ofphone=json.getString("ofphone");
				temp.fax=json.getString("fax");
				temp.email1=json.getString("email1");
				temp.email2=json.getString("email2");
				temp.email3=json.getString("email3");
				temp.company=json.getString("company");
				temp.title=json.getString("title");
				temp.department=json.getString("department");
				temp.waddress=json.getString("waddress");
				temp.faddress=json.getString("faddress");
				temp.homepage=json.getString("homepage");
				temp.onconaccount=json.getString("onconaccount");
				temp.op=json.getString("op");
			} catch (JSONException e) {
				e.printStackTrace();
			}	
		}
		return temp;
	}
	
	
	
}
