/*
 * Shows the groups held by CircleManager in a searchable list and reacts to row clicks in one of
 * two ways. When created with the "from" argument equal to "ContactMsgCenterActivity2" it runs in
 * select mode: it borrows that activity's title bar, registers with it for refresh callbacks, and
 * turns clicks into changes to the activity's selection or send requests. Otherwise a click opens
 * the group's chat screen. The search bar swaps the list shown by the adapter between the full
 * list and a filtered copy, and click positions always index the list currently shown.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.MyGroupDataAdapter;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.app.im.ui.IMGroupMessageListActivity;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.GroupSendItem;

/**
 * Lists the user's groups. When opened from {@link ContactMsgCenterActivity2}
 * the groups can be picked instead of opening their chat.
 */
public class MgroupDataFragment extends DealOnBackBaseFragment implements ContactMsgCenterActivity2.RefreshListener {
    private static final String ARG_PARAM1 = "from";
    private static final String ARG_PARAM2 = "param2";

    public String sourceTag;
    /**
     * Decided once in onCreate; later methods cast and use contactActivity only when this is true.
     */
    public boolean selectMode = false;

    public ContactMsgCenterActivity2 contactActivity;

    public RecyclerView groupRecyclerView;
    public MyGroupDataAdapter groupAdapter;
    /**
     * The list the adapter is showing, either the same list object as allGroups or the latest
     * matchedGroups.
     */
    public ArrayList<SIXmppGroupInfo> shownGroups;
    public ArrayList<SIXmppGroupInfo> allGroups;
    public ArrayList<SIXmppGroupInfo> matchedGroups;
    public SearchBar searchBar;

    public static void doSearch(MgroupDataFragment fragment){
        fragment.filterGroups();
    }

    /**
     * Only the first argument affects behaviour; onCreate reads the second but does not keep it.
     */
    public static MgroupDataFragment newInstance(String param1, String param2) {
        MgroupDataFragment fragment = new MgroupDataFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void refresh() {
        // Outside select mode no selection marks are drawn, so nothing is redrawn.
        if (selectMode) {
            groupAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Filters from allGroups, so each search starts from the full list rather than the previous
     * result.
     */
    public final void filterGroups() {
        // Sets the searchActive flag, which resetSearch clears again.
        searchActive = true;
        String keyword = searchBar.searchEdit.getText().toString();
        matchedGroups = new ArrayList<>();
        for (SIXmppGroupInfo data : allGroups) {
            // The match is case-insensitive and by substring, so "te" matches "Team A"; an empty
            // keyword matches every group.
            if (data.name.toLowerCase().contains(keyword.toLowerCase())) {
                matchedGroups.add(data);
            }
        }
        // The adapter and the click handler must share this list, because click positions are
        // looked up in shownGroups.
        shownGroups = matchedGroups;
        groupAdapter.setGroups(shownGroups);
    }

    public MgroupDataFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sourceTag = getArguments().getString(ARG_PARAM1);
            getArguments().getString(ARG_PARAM2);
        }
        // getActivity() is cast here, so the hosting activity must be a ContactMsgCenterActivity2
        // whenever this tag is passed.
        if (TextUtils.equals(sourceTag, "ContactMsgCenterActivity2")) {
            selectMode = true;
            contactActivity = (ContactMsgCenterActivity2) getActivity();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_mgroup_data, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes what onViewCreated did in select mode: it restores the chooser title, shows the
        // right title value again only for single-select, and unregisters this listener.
        if (selectMode) {
            contactActivity.titleView.setTitle(getString(R.string.chooser_contact_title));
            if (contactActivity.singleSelect) {
                contactActivity.titleView.setRightValueVisible(true);
            }
            contactActivity.refreshListeners.remove(this);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        groupRecyclerView = (RecyclerView) view.findViewById(R.id.groupdata_recyclerview);
        searchBar = (SearchBar) view.findViewById(R.id.search);

        // Registering here lets the activity call refresh() when its selection changes; onDestroy
        // removes the registration.
        if (selectMode) {
            contactActivity.titleView.setTitle(getString(R.string.my_group));
            contactActivity.titleView.setRightValueVisible(false);
            contactActivity.refreshListeners.add(this);
        }

        LinearLayoutManager organLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        groupRecyclerView.setLayoutManager(organLayoutManager);

        shownGroups = CircleManager.getInstance().getGroups();
        // Both fields refer to the same list object, so clearing a search only needs to point
        // shownGroups back at it.
        allGroups = shownGroups;

        //选人调用初始化
        groupAdapter = new MyGroupDataAdapter(getActivity(), shownGroups, selectMode);
        groupAdapter.setOnItemClickListener(new OrganRecycleAdapter.ItemActionListener() {
            @Override
            public void onItemClick(View v) {
                if (v.getId() == R.id.llx_layout) {
                    // The row's tag holds its adapter position, which indexes shownGroups and
                    // therefore the filtered list during a search.
                    int position = (int) v.getTag();
                    if (selectMode) {
                        if (contactActivity.singleSelect) {
                            // Modes 25 and 10 do the same thing: they wrap the clicked group in a
                            // one-item list with the group chat type and hand it to the activity's
                            // send dialog.
                            if (contactActivity.launchMode == 25) {
                                SIXmppGroupInfo data = shownGroups.get(position);
                                List<GroupSendItem> items = new ArrayList<>();
                                GroupSendItem gsi = new GroupSendItem();
                                gsi.id = data.groupid;
                                gsi.type = AppConfig.CHAT_TYPE_GROUP;
                                items.add(gsi);
                                contactActivity.showSendDialog(items);
                            } else if (contactActivity.launchMode == 10) {
                                SIXmppGroupInfo data = shownGroups.get(position);
                                List<GroupSendItem> items = new ArrayList<>();
                                GroupSendItem gsi = new GroupSendItem();
                                gsi.id = data.groupid;
                                gsi.type = AppConfig.CHAT_TYPE_GROUP;
                                items.add(gsi);
                                contactActivity.showSendDialog(items);
                            } else if (contactActivity.launchMode == 28) {
                                SIXmppGroupInfo data = shownGroups.get(position);
                                if (contactActivity.isSelected(data.groupid)) {
                                    contactActivity.removeSelected(data.groupid);
                                    contactActivity.groupCount--;
                                } else {
                                    if (contactActivity.groupCount == 0) {
                                        contactActivity.addSelection(data);
                                        contactActivity.groupCount++;

                                    } else {
                                        contactActivity.addSelection(data);
                                        contactActivity.removeSelectedAt(data.groupid);

                                    }

                                }
                                // Redraws this row, lets the other registered listeners update,
                                // and refreshes the title's selection count.
                                groupAdapter.notifyItemChanged(position);
                                contactActivity.notifyRefresh();
                                contactActivity.updateSelectionTitle();
                            }
                        } else {
                            // In multi-select mode each click toggles membership and keeps
                            // groupCount in step, for example 2 selected becomes 3 after adding a
                            // group.
                            SIXmppGroupInfo data = shownGroups.get(position);
                            if (contactActivity.isSelected(data.groupid)) {
                                contactActivity.removeSelected(data.groupid);
                                contactActivity.groupCount--;
                            } else {
                                contactActivity.addSelection(data);
                                contactActivity.groupCount++;
                            }
                            groupAdapter.notifyItemChanged(position);
                            contactActivity.notifyRefresh();
                            contactActivity.updateSelectionTitle();
                        }
                    } else {
                        // Outside select mode the chat screen is opened with an unread count of 0
                        // and the group id as "data".
                        Intent intent = new Intent(getActivity(), IMGroupMessageListActivity.class);
                        intent.putExtra("unreadMsgCount", 0);
                        intent.putExtra("data", shownGroups.get(position).groupid);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onItemLongClick(View v) {

            }
        });
        groupRecyclerView.setAdapter(groupAdapter);
        searchBar.actionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                // Shows the full list again without rebuilding it, because allGroups still holds
                // the original list.
                shownGroups = allGroups;
                groupAdapter.setGroups(shownGroups);
            }

            @Override
            public void search() {
                doSearch(MgroupDataFragment.this);
            }

        };
    }

    /**
     * Empties the search bar and clears the flag, but does not itself restore the full list to the
     * adapter.
     */
    @Override
    public void resetSearch() {
        searchBar.reset();
        searchActive = false;
    }

}
