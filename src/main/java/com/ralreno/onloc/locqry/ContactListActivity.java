/*
 * Shows a contact chooser built from the organization tree held statically in LocQryActivity: the
 * tree is bound to a ContactListView and a search fragment, and the numbers in
 * LocQryActivity.toMobiles are preloaded into the selected-members strip. A background task then
 * refreshes the department tree over the network, unless the last fetch was under an hour ago, and
 * reveals the list when it finishes. Selection changes go through the ContactChooserData
 * singleton. This activity registers with it as a listener and, when called back, refreshes the
 * list, the select-all box, the selected count and the clear button. Confirming returns the chosen
 * numbers under "contacts" with result code RES.
 */
package com.ralreno.onloc.locqry;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.oncon.widget.TitleView;
import com.ralreno.onloc.locqry.data.MemberData;
import com.ralreno.onloc.net.http.NetInterface;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;

import java.util.Calendar;

import unnamed.AppConfig;
import unnamed.SerializableFileStore;

public class ContactListActivity extends FragmentBaseActivity implements ContactChooserData.AfterSelectMemberChangeListener {
    public static final int REQ = 10000;
    public static final int RES = 10001;
    public SearchBar search_bar;
    public ImageView wait_pg;
    public WSearchContactFragment mSearchContactFragment;
    public ChooserSelectedListView mSelectedListView;

    public FrameLayout List_FL;
    public TitleView titleV;
    public ContactListView contactListView;

    /**
     * Receives selection messages from the search fragment, which gets this handler in initView:
     * what 3003 marks the MemberData in obj selected and 3004 unselects it. Either way
     * ContactChooserData is told about that member, so every registered view refreshes.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3003:
                    MemberData selectedMember = (MemberData) msg.obj;
                    selectedMember.select(true);
                    ContactChooserData.getInstance().afterSelectedMembersChange(selectedMember);
                    break;
                case 3004:
                    MemberData deselectedMember = (MemberData) msg.obj;
                    deselectedMember.select(false);
                    ContactChooserData.getInstance().afterSelectedMembersChange(deselectedMember);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Starts with the search fragment hidden so the full contact list shows first, then ties its
     * visibility to the search text.
     */
    private void initSearch() {
        getSupportFragmentManager().beginTransaction().hide(mSearchContactFragment).commit();

        search_bar.textChangeListener = new SearchBar.TextChangeListener() {
            @Override
            public void textChanged() {
                String searchkey = search_bar.searchEdit.getText().toString();
                // Only non-blank text shows the fragment, e.g. "  " trims to empty and hides it.
                // The untrimmed key is still passed to bindQueryText below.
                if (searchkey.trim().length() > 0) {
                    if (mSearchContactFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().show(mSearchContactFragment).commit();
                    }
                } else {
                    if (!mSearchContactFragment.isHidden()) {
                        getSupportFragmentManager().beginTransaction().hide(mSearchContactFragment).commit();
                    }
                }
                mSearchContactFragment.bindQueryText(searchkey);
            }
        };

    }

    /**
     * Runs on the background thread from QueryMemberAsyncTask; with qry false no request is made
     * and the in-memory org is used as is.
     */
    public void getMember(final boolean qry) {
        if (qry) {
            NetInterface netInterface = new NetInterface(this);
            NetInterfaceStatusDataStruct status = netInterface.getDepTreeBySimid(AccountData.getInstance().getBindphonenumber(), LocQryActivity.org, LocQryActivity.toMobiles);

            if (status != null) {
                // Only status "1" counts as success: the fetch time is recorded for the one-hour
                // check in doInBackground, and org is cached to a file keyed by the bound phone
                // number plus contactsCacheKey.
                if ("1".equals(status.getStatus())) {
                    LocQryActivity.contactsQryDate = Calendar.getInstance().getTime();
                    SerializableFileStore.saveObject(LocQryActivity.org, AccountData.getInstance().getBindphonenumber() + LocQryActivity.contactsCacheKey, MyApplication.getInstance());
                }
            }
        }
    }

    public void initContentView() {
        setContentView(R.layout.w_locqry_contactlist_activity);
    }

    /**
     * Must run before setValue, setListener and initSearch, which all use the fields found here.
     */
    public void initView() {
        contactListView = (ContactListView) findViewById(R.id.contact_list);
        mSearchContactFragment = (WSearchContactFragment) getSupportFragmentManager().findFragmentById(R.id.search_fragment);
        mSearchContactFragment.handler = handler;
        wait_pg = (ImageView) findViewById(R.id.wait_pg);
        search_bar = (SearchBar) findViewById(R.id.search_bar);
        titleV = (TitleView) findViewById(R.id.title);
        List_FL = (FrameLayout) findViewById(R.id.List_FL);
        search_bar.searchEdit.setHint(R.string.search_hint);

        mSelectedListView = (ChooserSelectedListView) findViewById(R.id.selectedlist);

        mSelectedListView.setOnOKButtonClickListener(new ChooserSelectedListView.OnOKButtonClickListener() {
            @Override
            public void onOKButtonClickListener() {
                // The result carries the numbers read from ContactChooserData before the selected
                // strip is cleared and the activity closes.
                Intent intent = new Intent();
                intent.putExtra("contacts", ContactChooserData.getInstance().getMemberNumber());
                ContactListActivity.this.setResult(RES, intent);
                mSelectedListView.removeAllMembers();
                finish();
            }
        });
        mSelectedListView.setOnChangeListener(new ChooserSelectedListView.OnChangeListener() {
            @Override
            public void onChange() {
                showClear();
            }
        });

        //选中联系人点击打开选中列表界面
        mSelectedListView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ContactListActivity.this, SelectedContactListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        // While the search results are showing, back clears the search text and returns to the
        // full list instead of leaving the activity.
        if (!mSearchContactFragment.isHidden()) {
            search_bar.searchEdit.setText("");
            getSupportFragmentManager().beginTransaction().hide(mSearchContactFragment).commit();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.common_title_TV_left:
                // Cancel also returns RES but with no intent, so the caller gets no "contacts"
                // extra.
                setResult(RES, null);
                finish();
                break;
            // The right title acts as a clear button only when showClear has given it text. It
            // clears the current department of whichever list is visible, then the no-argument
            // notification refreshes every view.
            case R.id.common_title_TV_right:
                if (mSearchContactFragment.isHidden()) {
                    contactListView.clearCurrSelect();
                } else {
                    mSearchContactFragment.clearCurrSelect();
                }
                ContactChooserData.getInstance().afterSelectedMembersChange();
                break;
        }
    }

    /**
     * Order matters: views are found before values and listeners are set, and initSearch hides the
     * fragment last.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initView();
        setValue();
        setListener();
        initSearch();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the singleton that setListener registered with, so callbacks stop
        // reaching a destroyed activity.
        ContactChooserData.getInstance().afterSelectMemberChangeListeners.remove(this);
    }

    public void setListener() {
        ContactChooserData.getInstance().afterSelectMemberChangeListeners.add(this);
        search_bar.searchActionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                if (!mSearchContactFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().hide(mSearchContactFragment).commit();
                }
                mSearchContactFragment.bindQueryText("");
            }

            @Override
            public void search() {
                String searchkey = search_bar.searchEdit.getText().toString();
                if (mSearchContactFragment.isHidden()) {
                    getSupportFragmentManager().beginTransaction().show(mSearchContactFragment).commit();
                }
                mSearchContactFragment.bindQueryText(searchkey);
            }
        };
    }

    /**
     * Binds the current, possibly cached, org at once so something shows while the spinner turns
     * and the refresh task runs.
     */
    public void setValue() {
        contactListView.setOrg(LocQryActivity.org);
        mSearchContactFragment.bindDatas(LocQryActivity.org.allMembers);
        mSelectedListView.removeAllMembers();

        Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
        wait_pg.startAnimation(operatingAnim);
        if (LocQryActivity.toMobiles != null && LocQryActivity.toMobiles.size() > 0) {
            for (String number : LocQryActivity.toMobiles) {
                // Each preselected number is added with whatever the lookup in allMembers returns
                // for it.
                MemberData data = LocQryActivity.org.getMemberFromAllMembers(number);
                mSelectedListView.addMember(number, data, null);
            }
        }
        showClear();
        new QueryMemberAsyncTask().execute();
    }

    /**
     * Loads members off the UI thread; the String result is always "" and is not read by
     * onPostExecute.
     */
    public class QueryMemberAsyncTask extends AsyncTask<String, Integer, String> {
        @Override
        public void onPostExecute(final String result) {
            wait_pg.setVisibility(View.GONE);
            wait_pg.clearAnimation();
            List_FL.setVisibility(View.VISIBLE);
            contactListView.setOrg(LocQryActivity.org);
            mSearchContactFragment.bindDatas(LocQryActivity.org.allMembers);
        }

        @Override
        public void onProgressUpdate(final Integer... progresses) {
        }

        @Override
        public String doInBackground(final String... params) {
            try {
                // 3600000 ms is one hour; e.g. a fetch 30 minutes ago gives 1800000 <= 3600000, so
                // no request is sent. A null date always forces one.
                if (LocQryActivity.contactsQryDate != null && (Calendar.getInstance().getTimeInMillis() - LocQryActivity.contactsQryDate.getTime()) <= 3600000) { // 1小时内无需重新请求
                    getMember(false);
                } else {
                    getMember(true);
                }
            } catch (Exception e) {
                // Any failure is only logged, and onPostExecute still runs with the existing org.
                Log.e(AppConfig.TAG, e.getMessage(), e);
            }
            return "";

        }

    }

    @Override
    public void afterSelectMemberChange(MemberData selectedMember) {
        contactListView.adapter.notifyDataSetChanged();
        contactListView.updSelectAllStatus();
        mSelectedListView.updSelectedMembersCount();
        showClear();
    }

    @Override
    public void afterSelectMemberChange() {
        contactListView.adapter.notifyDataSetChanged();
        contactListView.updSelectAllStatus();
        mSelectedListView.updSelectedMembersCount();
        mSearchContactFragment.notifyDataSetChanged();
        showClear();
    }

    @Override
    public void clearSelectMember() {
        contactListView.clearRoot();
        contactListView.adapter.notifyDataSetChanged();
        contactListView.updSelectAllStatus();
        mSelectedListView.updSelectedMembersCount();
        mSearchContactFragment.notifyDataSetChanged();
        showClear();
    }

    /**
     * Shows the clear label on the right title only while at least one member is selected; an
     * empty label leaves nothing to tap.
     */
    private void showClear() {
        //清空按钮显示逻辑
        int size = ContactChooserData.getInstance().getMemberCount();
        if (size > 0) {
            titleV.setRightValue(getString(R.string.clear_history));
        } else {
            titleV.setRightValue("");
        }
    }
}
