/*
 * Shows the contact list as a sectioned RecyclerView with a letter index bar, and keeps it in step
 * with ContactSyncHelper. onCreate registers a static friend-change listener and creates the
 * controller. onViewCreated builds the list and views, then asks for the first load, and onDestroy
 * unregisters the listener and destroys the controller. Every change callback edits the one
 * friends list in place, re-sorts it through the controller, notifies the adapter and rebuilds the
 * side-bar letters from the sorted list. Tapping the search bar opens LinkmanSearchDialog as a
 * child dialog, and pull-to-refresh asks the controller to reload; the spinner stops when the
 * loaded list arrives.
 */
package com.ralreno.oncon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ralreno.oncon.R;
import com.ralreno.oncon.adapter.LinkManListAdapter;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.widget.SectionItemDecoration;
import com.ralreno.oncon.widget.SideIndexBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;
import unnamed.ContactSyncHelper;

public class LinkManFragment extends Fragment
        implements View.OnClickListener, SideIndexBar.OnLetterChangedListener {

    /**
     * Inflated layout root, set in onCreateView and read by initViews to find each child view.
     */
    public View rootView;

    public SwipeRefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public LinkManListAdapter friendAdapter;
    /**
     * Handed to the section decoration and the adapter in initViews; the change callbacks only
     * edit this object in place.
     */
    public List<LinkManFriend> friends;

    public LinearLayout searchLayout;
    public TextView overlayText;

    public SideIndexBar sideIndexBar;

    public ContactSyncHelper linkManController;

    /**
     * Registered statically in onCreate, so it can fire whenever the helper reports a change. Each
     * handler ignores a null friend and does nothing unless the fragment is added. Friends are
     * matched by mobile number ignoring case, and only the first match is used.
     */
    public ContactSyncHelper.FriendChangeListener friendListener = new ContactSyncHelper.FriendChangeListener() {
        @Override
        public void onFriendDeleted(LinkManFriend friend) {
            if (friend == null) return;
            if (isAdded()) {
                LinkManFriend deleted = null;
                for (LinkManFriend f : friends) {
                    if (f.mobile.equalsIgnoreCase(friend.mobile)) {
                        deleted = f;
                        break;
                    }
                }
                if (deleted != null) {
                    // After the removal the list is re-sorted and the side-bar letters are
                    // recomputed from it, so the index matches the rows shown.
                    friends.remove(deleted);
                    linkManController.sortFriends(friends);
                    friendAdapter.notifyDataSetChanged();
                    sideIndexBar.setIndexItems(linkManController.getIndexItems(friends));
                }
            }
        }

        @Override
        public void onFriendUpdated(LinkManFriend friend) {
            if (friend == null) return;
            if (isAdded()) {
                LinkManFriend updated = null;
                for (LinkManFriend f : friends) {
                    if (f.mobile.equalsIgnoreCase(friend.mobile)) {
                        updated = f;
                        break;
                    }
                }
                if (updated != null) {
                    // Only remark and pinyin are copied onto the existing entry, and the list is
                    // re-sorted because those fields changed.
                    updated.remark = friend.remark;
                    updated.pinyin = friend.pinyin;
                    linkManController.sortFriends(friends);
                    friendAdapter.notifyDataSetChanged();
                    sideIndexBar.setIndexItems(linkManController.getIndexItems(friends));
                }
            }
        }

        @Override
        public void onFriendAdded(LinkManFriend friend) {
            if (friend == null) return;
            if (isAdded()) {
                LinkManFriend added = null;
                for (LinkManFriend f : friends) {
                    if (f.mobile.equalsIgnoreCase(friend.mobile)) {
                        added = f;
                        break;
                    }
                }
                // Adds the friend only when no entry has the same mobile, so a repeated add for a
                // known number leaves the list unchanged.
                if (added == null) {
                    friends.add(friend);
                    linkManController.sortFriends(friends);
                    friendAdapter.notifyDataSetChanged();
                    sideIndexBar.setIndexItems(linkManController.getIndexItems(friends));
                }
            }
        }

        @Override
        public void onFriendsLoaded(List<LinkManFriend> friendList) {
            if (!isAdded()) return;
            if (friendList == null) {
                return;
            }
            // Clears and refills the existing list object instead of assigning friendList, so the
            // adapter and section decoration, which were built on this object, see the new rows.
            friends.clear();
            friends.addAll(friendList);
            linkManController.sortFriends(friends);
            friendAdapter.notifyDataSetChanged();

            sideIndexBar.setIndexItems(linkManController.getIndexItems(friends));

            // Ends the pull-to-refresh spinner started by a swipe; after the initial load the
            // spinner is idle and this is skipped.
            if (refreshLayout.isRefreshing()) {
                refreshLayout.setRefreshing(false);
            }
        }
    };

    public static LinkManFragment newInstance() {
        LinkManFragment fragment = new LinkManFragment();
        return fragment;
    }

    /**
     * Must run before initViews, which hands this list to the section decoration and the adapter.
     */
    public final void initFriends() {
        friends = new ArrayList<LinkManFriend>();
    }

    public final void initViews() {
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.srl);

        recyclerView = (RecyclerView)
                rootView.findViewById(R.id.lm_link_man_recyclerview);

        layoutManager = new LinearLayoutManager(getActivity(),
                RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);
        // Section headers are inserted at index 0 of the decoration list, ahead of the divider
        // added below.
        SectionItemDecoration stickListHeadersItemDecoration = new SectionItemDecoration(getActivity(),
                friends);
        recyclerView.addItemDecoration(stickListHeadersItemDecoration, 0);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getResources().getDrawable(R.drawable.divider_linkman));

        recyclerView.addItemDecoration(itemDecoration);

        friendAdapter = new LinkManListAdapter(getActivity(), friends);
        friendAdapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(friendAdapter);

        searchLayout = (LinearLayout) rootView.findViewById(R.id.lm_linkman_search);
        searchLayout.setOnClickListener(this);

        overlayText = (TextView) rootView.findViewById(R.id.lm_overlay);
        sideIndexBar = (SideIndexBar) rootView.findViewById(R.id.lm_side_index_bar);

        sideIndexBar.setNavigationBarHeight(DisplayUtil.getNavigationBarHeight(getActivity()));

        // setOverlayTextView returns the bar, so the listener is set on the same object; letter
        // changes arrive in onLetterChanged.
        sideIndexBar.setOverlayTextView(overlayText).setOnLetterChangedListener(this);

        rootView.findViewById(R.id.common_title_TV_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), SearchAddLinkmanActivity.class);
                getContext().startActivity(intent);
            }
        });
        rootView.findViewById(R.id.common_title_TV_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        // A swipe only asks for a reload; the spinner is cleared in onFriendsLoaded when the list
        // comes back.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                linkManController.loadFriends(false, true);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Only the search bar is registered with this listener; it opens the search dialog through
        // the child fragment manager.
        if (view.getId() == R.id.lm_linkman_search) {
            LinkmanSearchDialog dialog = new LinkmanSearchDialog();
            dialog.show(getChildFragmentManager(), "LinkmanSearchDialog");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is static, so it is paired with removeFriendChangeListener in onDestroy to
        // stop callbacks reaching a destroyed fragment.
        ContactSyncHelper.addFriendChangeListener(friendListener);
        linkManController = new ContactSyncHelper(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates through a theme-wrapped clone of the inflater, so the layout uses
        // DefaultLinkManTheme rather than the host activity's theme.
        inflater = inflater.cloneInContext(new ContextThemeWrapper(getActivity(), R.style.DefaultLinkManTheme));
        rootView = inflater.inflate(R.layout.fragment_link_man, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ContactSyncHelper.removeFriendChangeListener(friendListener);
        linkManController.destroy();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the list must exist before views bind to it, and the load comes last so
        // its callback finds the adapter and index bar ready.
        initFriends();
        initViews();

        linkManController.loadFriends(false, false);
    }

    @Override
    public void onLetterChanged(String letter, int position) {
        // Scrolls by letter alone; the position argument is not used.
        friendAdapter.scrollToSection(letter);
    }
}
