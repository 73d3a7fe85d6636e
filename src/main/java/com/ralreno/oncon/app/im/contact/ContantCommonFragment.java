/*
 * Shows the contact-picking list inside ContactMsgCenterActivity2. A few fixed action rows, stored
 * as plain Strings, sit above recent chats stored as CurrentData, and searching replaces them with
 * group and contact matches. onCreate casts the host and registers this fragment for check-mode
 * and refresh callbacks, which onDestroy removes again. onViewCreated creates displayList, builds
 * the adapter through initContactList, then hooks up the search bar. Row clicks push sub-fragments
 * or toggle selections kept on the host activity, which also holds the group and people counters.
 */
package com.ralreno.oncon.app.im.contact;

import android.Manifest;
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

import com.lwkandroid.rtpermission.utils.RTUtils;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.CommonDataFragment;
import com.ralreno.oncon.activity.DealOnBackBaseFragment;
import com.ralreno.oncon.activity.MgroupDataFragment;
import com.ralreno.oncon.adapter.NewContactAdapter;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CurrentData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.PublicAccountData;
import com.ralreno.oncon.data.db.ContactManager;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.ChatScope;
import unnamed.CircleManager;
import unnamed.ConnectionSyncHelper;
import unnamed.GroupInfo;
import unnamed.GroupSendItem;
import unnamed.AppConfig;
import unnamed.ThreadComparator;

public class ContantCommonFragment extends DealOnBackBaseFragment
        implements ContactMsgCenterActivity2.CheckModeListener, ContactMsgCenterActivity2.RefreshListener {

    public SearchBar searchBar;
    public RecyclerView recyclerView;
    public NewContactAdapter adapter;
    /**
     * Raw lists mixing String header rows and CurrentData rows; allContacts is set to the same
     * object as the initial displayList, so edits made to displayList before any search also show
     * in allContacts.
     */
    public ArrayList allContacts, displayList, searchResults;
    public MemberHelper memberHelper = new MemberHelper(AccountData.getInstance().getUsername());
    public ConnectionSyncHelper friendHelper;
    public String keyword;

    public List<CurrentData> recentList = new ArrayList<>();
    public ContactMsgCenterActivity2 activity;

    public OrganRecycleAdapter.ItemActionListener itemListener = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View v) {
            // Header rows are identified by their text: each matching label pushes a different
            // fragment into R.id.content with its own back-stack name, so Back returns to this
            // list.
            if (v.getId() == R.id.itemalyout) {
                int position = (int) v.getTag();
                if (TextUtils.equals((String) displayList.get(position), getString(R.string.creat_new_talk))
                        || TextUtils.equals((String) displayList.get(position), getString(R.string.choose_new_talk))) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    CommonDataFragment cdf = CommonDataFragment.newInstance("CreatContact", "");
                    transaction.add(R.id.content, cdf);
                    transaction.addToBackStack("CommonDataFragment1");
                    transaction.commit();
                } else if (TextUtils.equals((String) displayList.get(position), getString(R.string.select_a_group))) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    MgroupDataFragment cdf = MgroupDataFragment.newInstance("ContactMsgCenterActivity2", "");
                    transaction.add(R.id.content, cdf);
                    transaction.addToBackStack("ContactMsgCenterActivity2");
                    transaction.commit();
                } else if (TextUtils.equals((String) displayList.get(position), getString(R.string.select_groups))) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    MgroupDataFragment cdf = MgroupDataFragment.newInstance("ContactMsgCenterActivity2", "");
                    transaction.add(R.id.content, cdf);
                    transaction.addToBackStack("MgroupDataFragment");
                    transaction.commit();
                } else if (TextUtils.equals((String) displayList.get(position), getString(R.string.m_customer))) {
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    CommonDataFragment cdf = CommonDataFragment.newInstance("customer", "");
                    transaction.add(R.id.content, cdf);
                    transaction.addToBackStack("CommonDataFragment");
                    transaction.commit();
                }
            } else if (v.getId() == R.id.llx_layout) {
                // Contact rows carry their list position in the view tag.
                int position = (int) v.getTag();
                if (activity.singleSelect) {
                    // In single-select mode only launch modes 25 and 10 react, wrapping the tapped
                    // row in a one-item send list typed as group or P2P from mType.
                    if (activity.launchMode == 25
                            || activity.launchMode == 10
                    ) {
                        CurrentData item = (CurrentData) displayList.get(position);
                        List<GroupSendItem> selects = new ArrayList<>();
                        GroupSendItem selected = new GroupSendItem();
                        selected.id = item.mobile;
                        if (item.mType == ChatScope.ChatType.GROUP) {
                            selected.type = AppConfig.CHAT_TYPE_GROUP;
                        } else {
                            selected.type = AppConfig.CHAT_TYPE_P2P;
                        }
                        selects.add(selected);
                        activity.showSendDialog(selects);
                    }
                } else {
                    // Multi-select toggles on item.mobile, which holds a group id for groups and
                    // an id for public accounts; rows of any other type change neither counter.
                    CurrentData item = (CurrentData) displayList.get(position);
                    String itemId = item.mobile;
                    if (activity.isSelected(itemId)) {
                        activity.removeSelected(itemId);
                        if (((CurrentData) displayList.get(position)).mType == ChatScope.ChatType.GROUP) {
                            activity.groupCount--;
                        } else if (((CurrentData) displayList.get(position)).mType == ChatScope.ChatType.P2P) {
                            activity.peopleCount--;
                        }
                    } else {
                        activity.addSelection(displayList.get(position));
                        if (((CurrentData) displayList.get(position)).mType == ChatScope.ChatType.GROUP) {
                            activity.groupCount++;
                        } else if (((CurrentData) displayList.get(position)).mType == ChatScope.ChatType.P2P) {
                            activity.peopleCount++;
                        }
                    }

                    // Redraws only the tapped row, then lets the host refresh its title from the
                    // updated counts.
                    adapter.notifyItemChanged(position);
                    activity.updateSelectionTitle();
                }
            }
        }

        @Override
        public void onItemLongClick(View v) {

        }
    };

    /**
     * Rebuilds the header rows and re-appends the kept recent chats. In send mode, checkState true
     * adds select_a_group and false adds select_groups. For example, simple mode plus send mode,
     * with customers hidden and checkState true, gives choose_new_talk, select_a_group,
     * my_recently, then the recent chats.
     */
    @Override
    public void setCheckMode(boolean checkState) {
        displayList.clear();
        if (checkState == true) {
            if (activity.isSimpleMode()) {
                displayList.add(activity.getString(R.string.choose_new_talk));
            } else {
                displayList.add(activity.getString(R.string.creat_new_talk));
            }
            if (activity.isSendMode()) {
                displayList.add(getString(R.string.select_a_group));
            }
            if (AppConfig.showCustomer) {
                displayList.add(getString(R.string.m_customer));
            }
            displayList.add(getString(R.string.my_recently));
        } else {
            if (activity.isSimpleMode()) {
                displayList.add(activity.getString(R.string.choose_new_talk));
            } else {
                displayList.add(activity.getString(R.string.creat_new_talk));
            }
            if (activity.isSendMode()) {
                displayList.add(getString(R.string.select_groups));
            }
            if (AppConfig.showCustomer) {
                displayList.add(getString(R.string.m_customer));
            }
            displayList.add(getString(R.string.my_recently));
        }
        displayList.addAll(recentList);
        adapter.updateItems(displayList, checkState);
    }

    @Override
    public void resetSearch() {
        searchBar.reset();
        searchActive = false;
    }

    /**
     * Static entry point used by the search bar listener to run doSearch on a given fragment.
     */
    public static void triggerSearch(ContantCommonFragment fragment) {
        fragment.doSearch();
    }

    //SearchBar搜索逻辑
    public final void doSearch() {
        // The searches run on the calling thread between showing and hiding the progress dialog.
        // The results have no header rows: groups come first (send mode only), then contacts.
        // displayList then points at the new results list, leaving allContacts as it was.
        searchActive = true;
        activity.showProgressDialog(R.string.wait, false);
        keyword = searchBar.input.getText().toString();
        searchResults = new ArrayList();
        if (activity.isSendMode()) {
            searchResults.addAll(searchGroups());
        }
        searchResults.addAll(searchContacts());
        displayList = searchResults;
        adapter.updateItems(displayList, activity.singleSelect);
        activity.hideProgressDialog();
    }

    //搜索群组
    public final ArrayList searchGroups() {
        // Each matched group becomes a GROUP row whose mobile field holds the group id, so
        // selection and sending can key on mobile for either type.
        ArrayList<GroupInfo> rawGroups = CircleManager.getInstance().searchGroups(keyword);
        ArrayList<CurrentData> groups = new ArrayList();
        for (GroupInfo str : rawGroups) {
            CurrentData newItem = new CurrentData();
            newItem.mType = ChatScope.ChatType.GROUP;
            newItem.name = str.name;
            newItem.mobile = str.groupid;
            groups.add(newItem);
        }
        return groups;
    }

    //搜索联系人
    public final ArrayList searchContacts() {
        ArrayList rawContactList = new ArrayList();
        // Device contacts are searched only when READ_CONTACTS is granted; member and friend
        // results are always added after them, and matches found in several sources are kept as
        // separate rows.
        if (RTUtils.hasPermission(getActivity(), Manifest.permission.READ_CONTACTS)) {
            rawContactList.addAll(ContactManager.instance(getActivity()).search(keyword));
        }
        rawContactList.addAll(memberHelper.search(keyword));
        rawContactList.addAll(friendHelper.search(keyword));
        ArrayList contacts = new ArrayList();
        // Every raw item becomes a P2P row. PublicAccountData contributes its id as mobile, and an
        // object of any other type yields a row with only mType set.
        for (Object obj : rawContactList) {
            CurrentData newItem = new CurrentData();
            newItem.mType = ChatScope.ChatType.P2P;
            if (obj instanceof FriendData) {
                FriendData mData = (FriendData) obj;
                newItem.name = mData.contactName;
                newItem.mobile = mData.mobile;
            } else if (obj instanceof MemberData) {
                MemberData mData = (MemberData) obj;
                newItem.name = mData.name;
                newItem.mobile = mData.mobile;
            } else if (obj instanceof PublicAccountData) {
                PublicAccountData mData = (PublicAccountData) obj;
                newItem.name = mData.name;
                newItem.mobile = mData.id;
            }
            contacts.add(newItem);
        }
        return contacts;
    }

    //加载列表数据并加以显示
    public final void initContactList() {
        // Send mode adds the single-group entry; the customer row depends on
        // AppConfig.showCustomer.
        if (activity.isSendMode()) {
            // Header order is always the new-talk row (its label set by simple mode), then the
            // optional group and customer rows, then my_recently.
            if (activity.isSimpleMode()) {
                displayList.add(activity.getString(R.string.choose_new_talk));
            } else {
                displayList.add(activity.getString(R.string.creat_new_talk));
            }
            displayList.add(activity.getString(R.string.select_a_group));
            if (AppConfig.showCustomer) {
                displayList.add(activity.getString(R.string.m_customer));
            }
        } else {
            if (activity.isSimpleMode()) {
                displayList.add(activity.getString(R.string.choose_new_talk));
            } else {
                displayList.add(activity.getString(R.string.creat_new_talk));
            }
            if (AppConfig.showCustomer) {
                displayList.add(activity.getString(R.string.m_customer));
            }
        }
        displayList.add(getString(R.string.my_recently));

        // -------------------------最近联系人部分--------------------------------
        ThreadComparator comparator = new ThreadComparator();
        // Chats from the group map are sorted by ThreadComparator. Outside send mode only P2P
        // chats become recent rows; send mode keeps every type. recentList is kept so setCheckMode
        // can rebuild the list without re-reading chats.
        ArrayList<ChatScope> chatScope = new ArrayList<ChatScope>(CircleManager.getInstance().getGroupMap().values());
        Collections.sort(chatScope, comparator);
        for (ChatScope thread : chatScope) {
            if (!activity.isSendMode()) {
                if (thread.getType() == ChatScope.ChatType.P2P) {
                    CurrentData recentChat = new CurrentData();
                    recentChat.mType = thread.getType();
                    recentChat.mobile = thread.getMobile();
                    recentChat.name = thread.getName();
                    recentList.add(recentChat);
                }
            } else {
                CurrentData recentChat = new CurrentData();
                recentChat.mType = thread.getType();
                recentChat.mobile = thread.getMobile();
                recentChat.name = thread.getName();
                recentList.add(recentChat);
            }
        }
        displayList.addAll(recentList);
        // -----------------------------------------------------------------------

        adapter = new NewContactAdapter(this.activity, displayList, activity.singleSelect);
        adapter.setItemActionListener(itemListener);
        recyclerView.setAdapter(adapter);
        allContacts = displayList;
    }

    public ContantCommonFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String mParam1 = getArguments().getString("param1");
            String mParam2 = getArguments().getString("param2");
        }

        // The host must be a ContactMsgCenterActivity2, or the cast fails. The listeners are added
        // here, before any view or adapter exists.
        activity = (ContactMsgCenterActivity2) getActivity();
        friendHelper = new ConnectionSyncHelper(getActivity());
        activity.checkListeners.add(this);
        activity.refreshListeners.add(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_contant_common, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        activity.checkListeners.remove(this);
        activity.refreshListeners.remove(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // displayList is created before initContactList, which appends to it.
        displayList = new ArrayList();
        super.onViewCreated(view, savedInstanceState);
        searchBar = (SearchBar) view.findViewById(R.id.search);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyc_layout);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        initContactList();
        searchBar.searchListener = new SearchBar.SearchActionListener() {
            @Override
            public void search() {
                ContantCommonFragment.triggerSearch(ContantCommonFragment.this);
            }

            @Override
            public void clear() {
                // Clearing the search restores the list captured in initContactList.
                displayList = allContacts;
                adapter.updateItems(displayList, activity.singleSelect);
            }
        };
    }

    @Override
    public void refresh() {
        // Refresh callbacks can arrive between onCreate, where the listener is registered, and
        // onViewCreated, where the adapter is built; the null check skips those.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
