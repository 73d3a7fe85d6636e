/*
 * Shows one of four contact lists inside the host contact-chooser activity, picked by the
 * dataclass argument: customers fetched from a remote API, an organization menu, device contacts,
 * or saved link-men. Each list has its own click listener. In single-select mode with launch mode
 * 25 or 10, a tap opens the activity's send dialog for one P2P recipient. Otherwise a tap toggles
 * the person in the activity's shared selection and its peopleCount. The organization menu instead
 * pushes another CommonDataFragment or a DepartFragment onto the back stack, and searches narrow
 * the shown list while clearing restores the list as first loaded.
 */
package com.ralreno.oncon.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.CommonDataAdapter;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.data.db.ContactManager;
import com.ralreno.oncon.data.db.LinkManHelper;
import com.ralreno.oncon.data.db.OrgHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.ContactSyncHelper;
import unnamed.AppConfig;
import unnamed.GroupSendItem;
import unnamed.CustomerApi;
import unnamed.ApiResult;

/**
 * Registers with the host activity's refresh listeners from onCreate until onDestroy, so selection
 * changes made elsewhere redraw its rows.
 */
public class CommonDataFragment extends DealOnBackBaseFragment implements ContactMsgCenterActivity2.RefreshListener {
    public ContactMsgCenterActivity2 activity;
    public RecyclerView recyclerView;
    public SearchBar searchBar;
    public ArrayList<Orgnization> orgList;
    public OrgHelper orgHelper;
    public LinkManHelper linkManHelper;
    public ContactSyncHelper dataLoader;
    /**
     * The values "customer", "CreatContact", "手机通讯录" and "我的好友" decide which list, adapter and
     * listener are set up and which branch search and clear take; any other value leaves the
     * RecyclerView without an adapter.
     */
    public String dataClass;
    public CommonDataAdapter adapter;
    /**
     * Each *List field holds what the adapter currently shows and is replaced by the filtered copy
     * on search; each *Backup field keeps the reference taken at load time so clear can put the
     * full list back.
     */
    public List<LinkManFriend> linkManList, linkManBackup;
    public List<FriendData> friendList, friendBackup;
    public List<CustomerData> customerList, customerBackup;
    /**
     * Hold the latest search result per type; each one becomes the current list right after it is
     * built.
     */
    public List<FriendData> filteredFriends;
    public List<LinkManFriend> filteredLinkMen;
    public List<CustomerData> filteredCustomers;
    /**
     * The row view's tag carries its adapter position, which indexes linkManList, so that list and
     * the adapter's data must stay the same list.
     */
    public OrganRecycleAdapter.ItemActionListener linkManClickListener
            = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                // In single-select mode a tap acts only for launch mode 25 or 10, sending straight
                // to the tapped person's mobile as a single P2P item; other modes ignore the tap.
                if (activity.singleSelect) {
                    if (activity.launchMode == 25
                            || activity.launchMode == 10) {
                        LinkManFriend linkManFriend = linkManList.get(position);
                        List<GroupSendItem> checkedMembers = new ArrayList<>();
                        GroupSendItem groupSendItem = new GroupSendItem();
                        groupSendItem.id = linkManFriend.mobile;
                        groupSendItem.type = AppConfig.CHAT_TYPE_P2P;
                        checkedMembers.add(groupSendItem);
                        activity.showSendDialog(checkedMembers);
                    }
                } else {
                    LinkManFriend linkManFriend = linkManList.get(position);
                    // Selection is keyed by mobile number: a selected number is removed and an
                    // unselected one added, and peopleCount moves by one in step so it tracks the
                    // toggles.
                    if (activity.isSelected(linkManFriend.mobile)) {
                        activity.removeSelected(linkManFriend.mobile);
                        activity.peopleCount--;
                    } else {
                        activity.addSelection(linkManFriend);
                        activity.peopleCount++;
                    }
                    // Redraws only this row, then asks the activity to refresh every registered
                    // listener and to update the title with the new count.
                    adapter.notifyItemChanged(position);
                    activity.notifyRefresh();
                    activity.updateSelectionTitle();
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };
    /**
     * Same flow as the link-man listener, but it indexes customerList and keys the selection by
     * the customer's mobilenum.
     */
    public OrganRecycleAdapter.ItemActionListener customerClickListener
            = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                if (activity.singleSelect) {
                    if (activity.launchMode == 25
                            || activity.launchMode == 10) {
                        CustomerData customer = customerList.get(position);
                        List<GroupSendItem> checkedMembers = new ArrayList<>();
                        GroupSendItem groupSendItem = new GroupSendItem();
                        groupSendItem.id = customer.mobilenum;
                        groupSendItem.type = AppConfig.CHAT_TYPE_P2P;
                        checkedMembers.add(groupSendItem);
                        activity.showSendDialog(checkedMembers);
                    }
                } else {
                    CustomerData customer = customerList.get(position);
                    if (activity.isSelected(customer.mobilenum)) {
                        activity.removeSelected(customer.mobilenum);
                        activity.peopleCount--;
                    } else {
                        activity.addSelection(customer);
                        activity.peopleCount++;
                    }
                    adapter.notifyItemChanged(position);
                    activity.notifyRefresh();
                    activity.updateSelectionTitle();
                }
            } else if (view.getId() == R.id.itemalyout) {
                int position = (int) view.getTag();
                if (TextUtils.equals(dataClass, "CreatContact")) {
                    OrgShortData data = (OrgShortData) items.get(position);
                    int resId = data.txtResId;
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    /**
     * Same flow for device contacts, indexing friendList and keyed by the contact's mobile.
     */
    public OrganRecycleAdapter.ItemActionListener friendClickListener
            = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                if (activity.singleSelect) {
                    if (activity.launchMode == 25
                            || activity.launchMode == 10) {
                        FriendData friendData = friendList.get(position);
                        List<GroupSendItem> checkedMembers = new ArrayList<>();
                        GroupSendItem groupSendItem = new GroupSendItem();
                        groupSendItem.id = friendData.mobile;
                        groupSendItem.type = AppConfig.CHAT_TYPE_P2P;
                        checkedMembers.add(groupSendItem);
                        activity.showSendDialog(checkedMembers);
                    }
                } else {
                    FriendData friendData = friendList.get(position);
                    if (activity.isSelected(friendData.mobile)) {
                        activity.removeSelected(friendData.mobile);
                        activity.peopleCount--;
                    } else {
                        activity.addSelection(friendData);
                        activity.peopleCount++;
                    }
                    adapter.notifyItemChanged(position);
                    activity.notifyRefresh();
                    activity.updateSelectionTitle();
                }
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    /**
     * Serves the CreatContact menu, where items holds the optional shortcut rows first and the
     * organizations after them; the view id tells which cast applies to the tapped position.
     */
    public OrganRecycleAdapter.ItemActionListener orgClickListener
            = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.itemalyout) {
                int position = (int) view.getTag();
                OrgShortData data = (OrgShortData) items.get(position);
                int resId = data.txtResId;
                // The friend shortcut opens a "手机通讯录" list and the top_contact shortcut opens a
                // "我的好友" list. Each is added over R.id.content under its own back-stack name, so
                // back returns to this menu.
                if (resId == R.string.friend) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, CommonDataFragment.newInstance("手机通讯录", ""));
                    transaction.addToBackStack("CommonDataFragment" + 9);
                    transaction.commit();
                } else if (resId == R.string.top_contact) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.add(R.id.content, CommonDataFragment.newInstance("我的好友", ""));
                    transaction.addToBackStack("CommonDataFragment" + 8);
                    transaction.commit();
                }
            } else if (view.getId() == R.id.choose_zz) {
                int position = (int) view.getTag();
                Orgnization orgnization = (Orgnization) items.get(position);
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.add(R.id.content, DepartFragment.newInstance(orgnization.enter_code, orgnization.real_name, "0", orgnization.real_name));
                transaction.addToBackStack("DepartFragment");
                transaction.commit();
            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    public CommonDataFragment() {
        // Required empty public constructor
    }

    /**
     * dataClass selects which list is shown. param2 is stored but never used.
     */
    public static CommonDataFragment newInstance(String dataClass, String param2) {
        CommonDataFragment fragment = new CommonDataFragment();
        Bundle args = new Bundle();
        // These keys are read back in onCreate and must match there exactly.
        args.putString("dataclass", dataClass);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast makes ContactMsgCenterActivity2 the required host; any other activity throws
        // ClassCastException here, and every later use of activity depends on it.
        activity = (ContactMsgCenterActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dataClass = getArguments().getString("dataclass");
            String param2 = getArguments().getString("param2");
        }
        // Pairs with the removal in onDestroy; while registered, the activity's refresh
        // notifications reach this fragment.
        activity.refreshListeners.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mgroup_data, container, false);

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Leaving restores the chooser title and shows the title's right value again only for
        // launch mode 25 or 10, undoing the change made in onViewCreated.
        activity.titleView.setTitle(getString(R.string.chooser_contact_title));
        if (activity.launchMode == 25
                || activity.launchMode == 10) {
            activity.titleView.setRightValueVisible(true);
        } else {
            activity.titleView.setRightValueVisible(false);
        }
        activity.refreshListeners.remove(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.groupdata_recyclerview);
        searchBar = view.findViewById(R.id.search);
        // Hides the title's right value while this list is shown; onDestroy decides whether to
        // show it again.
        activity.titleView.setRightValueVisible(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        if (TextUtils.equals(dataClass, "customer")) {
            activity.titleView.setTitle(getString(R.string.m_customer));
            // The customer query runs off the main thread. Until it returns status "0" the adapter
            // stays null, which is why clear and filterList check for it. A null or failed result
            // leaves the list empty.
            new Thread() {
                public void run() {
                    ApiResult result = new CustomerApi(activity
                    ).queryCustomers(MyApplication.getInstance().appData.getCustomerQueryParam(),
                                    AccountData.getInstance().getBindphonenumber(),
                                    null, null, null, null);
                    if (result != null && result.getStatus().equals("0")) {
                        customerList = (List<CustomerData>) result.getData();
                        // Adapter creation must happen on the UI thread, and the backup is taken
                        // here so clear can restore the full fetched list.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter = new CommonDataAdapter(getActivity(), customerList);
                                adapter.setListener(customerClickListener);
                                recyclerView.setAdapter(adapter);
                                customerBackup = customerList;
                            }
                        });

                    }
                }
            }.start();
        } else if (TextUtils.equals(dataClass, "CreatContact")) {
            if (activity.isSimpleMode()) {
                activity.titleView.setTitle(getString(R.string.choose_new_talk));
            } else {
                activity.titleView.setTitle(getString(R.string.creat_new_talk));
            }
            // Search is hidden for this menu because search and clear have no CreatContact branch.
            searchBar.setVisibility(View.GONE);
            setupOrgAdapter();
        } else if (TextUtils.equals(dataClass, "手机通讯录")) {
            setupFriendAdapter();
        } else if (TextUtils.equals(dataClass, "我的好友")) {
            setupLinkManAdapter();
        }
        // Clear swaps the backup reference back in; search filters whatever list is currently
        // shown.
        searchBar.actionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                if (TextUtils.equals(dataClass, "customer")) {
                    customerList = customerBackup;
                    // Customer results may still be loading, and in that case there is no adapter
                    // to update.
                    if (adapter != null) {
                        adapter.replaceData(customerList);
                    }
                } else if (TextUtils.equals(dataClass, "手机通讯录")) {
                    friendList = friendBackup;
                    adapter.replaceData(friendList);
                } else if (TextUtils.equals(dataClass, "我的好友")) {
                    linkManList = linkManBackup;
                    adapter.replaceData(linkManList);
                }

            }

            @Override
            public void search() {
                filterList();
            }
        };
    }

    /**
     * Builds items from up to two shortcut rows, top contact and then friend, depending on
     * AppConfig flags, followed by every organization from findAllnew. For example, with both
     * flags on and three organizations, positions 0 and 1 are shortcuts and 2 to 4 are
     * organizations.
     */
    public final void setupOrgAdapter() {
        if (AppConfig.showTopContactEntry) {
            OrgShortData shortdata = new OrgShortData();
            shortdata.imgResId = R.drawable.mmferinds;
            shortdata.txtResId = R.string.top_contact;
            items.add(shortdata);
        }
        if (AppConfig.showFriendEntry) {
            OrgShortData shortdata = new OrgShortData();
            shortdata.imgResId = R.drawable.mmphonelist;
            shortdata.txtResId = R.string.friend;
            items.add(shortdata);
        }
        // The helper is created on first use for the logged-in username and reused afterwards.
        if (orgHelper == null) {
            orgHelper = new OrgHelper(AccountData.getInstance().getUsername());
        }
        orgList = orgHelper.findAllnew();
        items.addAll(orgList);
        adapter = new CommonDataAdapter(getActivity(), items);
        adapter.setListener(orgClickListener);
        recyclerView.setAdapter(adapter);
    }

    public final void setupLinkManAdapter() {
        // The contact sync runs first so the read that follows sees synced rows; the same list is
        // then kept as both the current list and the backup.
        loadLinkMen();
        linkManList = findAllLinkMen();
        adapter = new CommonDataAdapter(getActivity(), linkManList);
        adapter.setListener(linkManClickListener);
        recyclerView.setAdapter(adapter);
        linkManBackup = linkManList;
    }

    /**
     * Creates both helpers on first use, runs a sync with both flags false on the calling thread,
     * then reads all link-men. findAllLinkMen needs linkManHelper, so this must run first.
     */
    public final ArrayList<LinkManFriend> loadLinkMen() {
        if (linkManHelper == null) {
            linkManHelper = new LinkManHelper(AccountData.getInstance().getUsername());
        }
        if (dataLoader == null) {
            dataLoader = new ContactSyncHelper(getContext());
        }
        dataLoader.sync(false, false);
        return findAllLinkMen();
    }

    public final ArrayList<LinkManFriend> findAllLinkMen() {
        return linkManHelper.findAll();
    }

    public final void setupFriendAdapter() {
        // Loads device contacts by searching with an empty key, then keeps that list as both the
        // current list and the backup.
        friendList = ContactManager.instance(getContext()).search("");
        adapter = new CommonDataAdapter(getActivity(), friendList);
        adapter.setListener(friendClickListener);
        recyclerView.setAdapter(adapter);
        friendBackup = friendList;
    }

    /**
     * Rows for the CreatContact menu. It is a raw List because it mixes OrgShortData shortcuts
     * with Orgnization entries.
     */
    public List items = new ArrayList<>();

    @Override
    public void refresh() {
        // Redraws every row so the selection marks follow the activity's shared selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetSearch() {
        // Resets the search bar and marks no search as active.
        searchBar.reset();
        searchActive = false;
    }

    /**
     * Marks a search as active and keeps only the entries whose name field (customerName,
     * contactName or remark) contains the key, ignoring case, so an empty key keeps everything.
     * Filtering starts from the list currently shown. For example, "an" over Anna, Dan and Bob
     * keeps Anna and Dan, and a following "d" keeps only Dan. Clear restores the backup.
     */
    public void filterList() {
        searchActive = true;
        String searchKey = searchBar.searchEdit.getText().toString();
        if (TextUtils.equals(dataClass, "customer")) {
            if (adapter == null) {
                return;
            }
            filteredCustomers = new ArrayList<>();
            for (CustomerData data : customerList) {
                if (data.customerName.toLowerCase().contains(searchKey.toLowerCase())) {
                    filteredCustomers.add(data);
                }
            }
            customerList = filteredCustomers;
            adapter.replaceData(customerList);
        } else if (TextUtils.equals(dataClass, "手机通讯录")) {
            filteredFriends = new ArrayList<>();
            for (FriendData data : friendList) {
                if (data.contactName.toLowerCase().contains(searchKey.toLowerCase())) {
                    filteredFriends.add(data);
                }
            }
            friendList = filteredFriends;
            adapter.replaceData(friendList);
        } else if (TextUtils.equals(dataClass, "我的好友")) {
            filteredLinkMen = new ArrayList<>();
            for (LinkManFriend data : linkManList) {
                if (data.remark.toLowerCase().contains(searchKey.toLowerCase())) {
                    filteredLinkMen.add(data);
                }
            }
            linkManList = filteredLinkMen;
            adapter.replaceData(linkManList);
        }
    }
}
