/*
 * Lists the user's organizations from the local OrgHelper store, minus the account's current
 * enterprise, with a search bar that filters by name. After setting up the views, loadCompanyData
 * requests the company list for the bound phone number. On status "0" it stores companyList and
 * posts message 1, and the handler then copies each matching company's auth into org_state.
 * Searching swaps orgList for a filtered list and keeps the unfiltered one in fullOrgList so clear
 * can restore it. Item clicks find rows by position in the current orgList, which is the filtered
 * list while a search is shown.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.MyOtherCompanyAdapter;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;

import unnamed.AppConfig;
import unnamed.CompanyListRequest;
import unnamed.EnterpriseHelper;
import unnamed.EventIds;
import unnamed.EventTracker;

public class MyOtherCompanyActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public MyOtherCompanyAdapter adapter;
    /**
     * The unfiltered list, saved by the first search. It stays null until then.
     */
    public ArrayList<Orgnization> fullOrgList;
    /**
     * The list currently shown and the one item clicks index into.
     */
    public ArrayList<Orgnization> orgList;
    public ArrayList<Orgnization> searchResult;
    public OrgHelper orgHelper;
    public TextView leftTitleView;
    public ArrayList<CompanyData> companyList;
    public SearchBar searchBar;
    /**
     * Created during construction, so its no-argument constructor binds it to that thread's
     * looper. Message 1 moves the company merge and the adapter refresh onto that thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // Each org takes auth from the first company with an equal enter code; orgs with
                // no match keep their state. Filtered lists hold the same org objects as
                // fullOrgList, so the saved list is updated too. With a null companyList the loop
                // changes nothing, but the refresh still runs.
                for (Orgnization org : orgList) {
                    if (companyList == null) {
                        continue;
                    }
                    for (CompanyData company : companyList) {
                        if (TextUtils.equals(company.enterCode, org.enter_code)) {
                            org.org_state = company.auth;
                            break;
                        }
                    }
                }
                adapter.refreshData(orgList);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_other_company);
        if (orgHelper == null) {
            // The org store is opened for the current account's username.
            orgHelper = new OrgHelper(AccountData.getInstance().getUsername());
        }
        setupViews();
    }

    public final void loadCompanyData() {
        try {
            // The callback acts only on status "0"; any other status leaves org states unchanged.
            new CompanyListRequest(this, result -> {
                if ("0".equals(result.getStatus())) {
                    companyList = (ArrayList<CompanyData>) result.getData();
                    Message msg = Message.obtain();
                    msg.what = 1;
                    handler.sendMessage(msg);
                }
            }).request(false, AccountData.getInstance().getBindphonenumber());
        } catch (Exception e) {
            // Exceptions from building or sending the request stop here, and the list stays as
            // loaded from the store.
            e.getStackTrace();
        }
    }

    public final void filterOrgs() {
        String keyword = searchBar.searchEdit.getText().toString();
        searchResult = new ArrayList<Orgnization>();
        // Filters the saved full list once one exists, or else the current list. contains is a
        // case-sensitive substring test, so "Tech" keeps "Tech Ltd" but not "tech ltd", and an
        // empty keyword keeps every org.
        for (Orgnization org : fullOrgList != null ? fullOrgList : orgList) {
            if (org.enter_name.contains(keyword)) {
                searchResult.add(org);
            }
        }
        // Saves the full list once so clear() can restore it. A second search without
        // clearing filters the saved full list again.
        if (fullOrgList == null) {
            fullOrgList = orgList;
        }
        orgList = searchResult;
        adapter.refreshData(orgList);
    }

    public final void setupViews() {
        recyclerView = (RecyclerView) findViewById(R.id.groupdata_recyclerview);
        searchBar = (SearchBar) findViewById(R.id.search);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);
        leftTitleView = (TextView) findViewById(R.id.common_title_TV_left);
        leftTitleView.setOnClickListener((v) -> finish());
        findViewById(R.id.common_title_TV_right).setOnClickListener((v) -> EnterpriseHelper.start(this));
        orgList = orgHelper.findAllnew();
        // Removes the first org whose enter code equals the current account's. The break is needed
        // because going on with the for-each after remove would throw
        // ConcurrentModificationException.
        for (Orgnization orgnization : orgList) {
            if (MyApplication.getInstance().accountInfo.getEnterCode().equals(orgnization.enter_code)) {
                orgList.remove(orgnization);
                break;
            }
        }
        adapter = new MyOtherCompanyAdapter(this, orgList);
        adapter.setItemActionListener(new OrganRecycleAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View view) {
                if (view.getId() == R.id.qy_man) {
                    // The view's tag holds the row position as an Integer.
                    int pos = ((Integer) view.getTag()).intValue();
                    Intent serverIntent = new Intent(MyOtherCompanyActivity.this, WebViewActivity.class);
                    serverIntent.putExtra("url", AppConfig.manageTeamUrl);
                    serverIntent.putExtra("manageentercode", orgList.get(pos).enter_code);
                    serverIntent.putExtra("title", getResources().getString(R.string.now_manage_team));
                    startActivity(serverIntent);
                } else if (view.getId() == R.id.root_LL) {
                    int pos = ((Integer) view.getTag()).intValue();
                    String org_from = orgList.get(pos).additional;
                    // additional values "1", "2" and "3" each log their own event; any other value
                    // logs nothing.
                    if ("1".equals(org_from)) {
                        EventTracker.onEvent(MyOtherCompanyActivity.this, EventIds.ORG_ADDITIONAL_1, null, null);
                    } else if ("2".equals(org_from)) {
                        EventTracker.onEvent(MyOtherCompanyActivity.this, EventIds.ORG_ADDITIONAL_2, null, null);
                    } else if ("3".equals(org_from)) {
                        EventTracker.onEvent(MyOtherCompanyActivity.this, EventIds.ORG_ADDITIONAL_3, null, null);
                    }
                    // Only orgs with a positive id open DepartmentActivity. It receives enter_code
                    // and real_name.
                    if (orgList.get(pos).id > 0) {
                        Intent intent = new Intent();
                        intent.setClass(MyOtherCompanyActivity.this, DepartmentActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("org_enter_code", orgList.get(pos).enter_code);
                        bundle.putString("org_enter_name", orgList.get(pos).real_name);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v) {
            }
        });
        recyclerView.setAdapter(adapter);
        // Tapping the bar hides the hint and shows the edit field with focus.
        searchBar.setOnClickListener((v) -> {
            searchBar.searchHint.setVisibility(View.GONE);
            searchBar.searchEdit.setVisibility(View.VISIBLE);
            searchBar.searchEdit.setFocusable(true);
            searchBar.searchEdit.setFocusableInTouchMode(true);
            searchBar.searchEdit.requestFocus();
        });
        searchBar.searchActionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                searchBar.searchEdit.setVisibility(View.GONE);
                searchBar.searchHint.setVisibility(View.VISIBLE);
                // Restores the list saved by filterOrgs. If no search ran, fullOrgList is still
                // null here and orgList is kept.
                if (fullOrgList != null) {
                    orgList = fullOrgList;
                }
                adapter.refreshData(orgList);
            }

            @Override
            public void search() {
                filterOrgs();
            }
        };
        // Runs after the adapter is set, because handling message 1 refreshes the adapter.
        loadCompanyData();
    }
}
