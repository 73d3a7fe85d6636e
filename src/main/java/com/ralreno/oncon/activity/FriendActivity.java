package com.ralreno.oncon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMMessageListActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.db.ContactManager;
import com.ralreno.oncon.data.db.ImRegRosterFromFriendHelper;
import com.ralreno.oncon.data.db.LocalContactHelper;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.FriendCacheLoadTask;
import unnamed.FriendListLoadTask;
import unnamed.FriendListMessageTask;
import unnamed.FriendListRefreshTask;
import unnamed.FriendSearchListener;
import unnamed.FriendSearchTask;
import unnamed.SerializableFileStore;

/**
 * Friends from the phone's contacts: the list shows the contacts who use the app (their numbers
 * are in the registered roster); a search looks through all contacts. Both lists are shown from
 * their cache first (FriendListLoadTask, FriendCacheLoadTask) and then read again from the phone
 * (FriendListRefreshTask, FriendListMessageTask); the handler shows and stores them. A friend
 * who uses the app opens a chat, any other contact an SMS invitation.
 */
public class FriendActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public ContactManager contactManager;
    public FriendAdapter friendAdapter;

    private TitleView titleView;
    private SearchBar searchBar;
    private ListView listView;

    private final ArrayList<FriendData> regUserList = new ArrayList<FriendData>();
    private final ArrayList<FriendData> allContactList = new ArrayList<FriendData>();
    private final ArrayList<String> regNumbers = new ArrayList<String>();
    private boolean searching = false;

    private final Handler messageHandler = new FriendHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_friend);
        titleView = (TitleView) findViewById(R.id.title);
        searchBar = (SearchBar) findViewById(R.id.search_bar);
        listView = (ListView) findViewById(R.id.friend_listview);
        titleView.setLeftImageOnClickListener(this);

        contactManager = ContactManager.instance(this);
        friendAdapter = new FriendAdapter(this);
        listView.setAdapter(friendAdapter);
        listView.setOnItemClickListener(this);
        searchBar.listener = new FriendSearchListener(this);

        showProgressDialog(R.string.loading, true);
        new Thread(new FriendCacheLoadTask(this)).start();
        new Thread(new FriendListLoadTask(this)).start();
        new Thread(new PhoneReadTask(this)).start();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.common_title_TV_left) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        FriendData friend = (FriendData) friendAdapter.getItem(position);
        if (friend == null || friend.mobile == null) {
            return;
        }
        Intent intent;
        if (regNumbers.contains(friend.mobile)) {
            intent = new Intent(this, IMMessageListActivity.class);
            intent.putExtra("data", friend.mobile);
        } else {
            intent = new Intent(this, SMSInviteActivity.class);
            intent.putExtra("mobile", friend.mobile);
        }
        startActivity(intent);
    }

    /** A search: all contacts whose name or number matches. */
    public static void onAllContactsRequested(FriendActivity activity) {
        activity.searching = true;
        activity.showProgressDialog(R.string.loading, true);
        new Thread(new FriendSearchTask(activity)).start();
    }

    /** The search was cleared: the friends who use the app again. */
    public static void onRegUsersRequested(FriendActivity activity) {
        activity.searching = false;
        activity.friendAdapter.setData(activity.regUserList);
        activity.friendAdapter.notifyDataSetChanged();
    }

    public static ArrayList<FriendData> getAllContactList(FriendActivity activity) {
        return activity.allContactList;
    }

    public static ArrayList<FriendData> getRegUserList(FriendActivity activity) {
        return activity.regUserList;
    }

    public static Handler getMessageHandler(FriendActivity activity) {
        return activity.messageHandler;
    }

    public static SearchBar getSearchBar(FriendActivity activity) {
        return activity.searchBar;
    }

    private String cacheName(String key) {
        return key + "_" + AccountManager.getInstance().getAccountId();
    }

    /**
     * Reads the phone's contacts and the registered roster, then hands both lists to the handler:
     * the contacts who use the app (FriendListRefreshTask) and all contacts (FriendListMessageTask).
     */
    static class PhoneReadTask implements Runnable {

        final FriendActivity activity;

        PhoneReadTask(FriendActivity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            ArrayList<String> numbers = new ImRegRosterFromFriendHelper(AccountManager.getInstance().getUsername())
                    .findAllRegList();
            List<FriendData> contacts = LocalContactHelper.getContacts();
            ArrayList<FriendData> all = new ArrayList<FriendData>();
            ArrayList<FriendData> registered = new ArrayList<FriendData>();
            if (contacts != null) {
                all.addAll(contacts);
                for (FriendData friend : contacts) {
                    if (friend.mobile != null && numbers != null && numbers.contains(friend.mobile)) {
                        registered.add(friend);
                    }
                }
            }
            synchronized (activity.regNumbers) {
                activity.regNumbers.clear();
                if (numbers != null) {
                    activity.regNumbers.addAll(numbers);
                }
            }
            new FriendListMessageTask(activity, all).run();
            new FriendListRefreshTask(activity, registered).run();
        }
    }

    /**
     * 1: the friends read from the cache; 2: all contacts read from the phone; 3: the friends
     * read from the phone. The lists read from the phone are stored for the next start.
     */
    static class FriendHandler extends Handler {

        final WeakReference<FriendActivity> activityRef;

        FriendHandler(FriendActivity activity) {
            activityRef = new WeakReference<FriendActivity>(activity);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            FriendActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    if (!activity.searching) {
                        activity.friendAdapter.setData(activity.regUserList);
                        activity.friendAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    activity.allContactList.clear();
                    activity.allContactList.addAll((ArrayList<FriendData>) msg.obj);
                    SerializableFileStore.saveObject(new ArrayList<FriendData>(activity.allContactList),
                            activity.cacheName(AppConstants.ALL_CONTACTS_CACHE_KEY), MyApplication.getInstance());
                    break;
                case 3:
                    activity.regUserList.clear();
                    activity.regUserList.addAll((ArrayList<FriendData>) msg.obj);
                    SerializableFileStore.saveObject(new ArrayList<FriendData>(activity.regUserList),
                            activity.cacheName(AppConstants.REG_USERS_CACHE_KEY), MyApplication.getInstance());
                    if (!activity.searching) {
                        activity.friendAdapter.setData(activity.regUserList);
                        activity.friendAdapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /** Name and number of each friend. */
    public static class FriendAdapter extends BaseAdapter {

        private final Context context;
        private final ArrayList<FriendData> data = new ArrayList<FriendData>();

        public FriendAdapter(Context context) {
            this.context = context;
        }

        public void setData(List<FriendData> list) {
            data.clear();
            if (list != null) {
                data.addAll(list);
            }
        }

        @Override
        public int getCount() {
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            return position < data.size() ? data.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            FriendData friend = data.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(friend.contactName);
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(friend.mobile);
            return convertView;
        }
    }
}
