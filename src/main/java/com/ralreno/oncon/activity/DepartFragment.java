/*
 * Shows one level of an organization's department tree in the contact-chooser activity: a
 * breadcrumb header, then the sub-departments of parentId, then the members directly under it.
 * Tapping a department pushes another DepartFragment for it, so the back stack follows the path
 * walked down. Tapping a member either sends to them at once or toggles them in the activity's
 * shared selection, as the other chooser lists do. Search replaces the rows with matching members
 * of the whole organization, and clear restores the rows loaded at start.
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
import com.ralreno.oncon.adapter.DeprtAdapter;
import com.ralreno.oncon.adapter.OrganRecycleAdapter;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.DepartmentData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.data.db.DepartmentHelper;
import com.ralreno.oncon.data.db.MemberHelper;
import com.ralreno.oncon.widget.SearchBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.GroupSendItem;
import unnamed.AppConfig;

public class DepartFragment extends DealOnBackBaseFragment implements ContactMsgCenterActivity2.RefreshListener {
    public ContactMsgCenterActivity2 activity;
    public ArrayList<DepartmentData> departments;
    public ArrayList<MemberData> members;
    public DepartmentHelper departmentHelper;
    public MemberHelper memberHelper;
    /**
     * Mixed rows: String headers, DepartmentData and MemberData. Click handling checks instanceof,
     * so a tapped row of any other type does nothing.
     */
    public List items;
    public DeprtAdapter adapter;
    /**
     * enterCode scopes the queries to one organization, parentId picks the department level, and
     * itemName is the breadcrumb shown as the first row.
     */
    public String enterCode, enterName, parentId, itemName;
    public List filteredItems, originalItems;
    public RecyclerView recyclerView;
    public SearchBar searchBar;
    public OrganRecycleAdapter.ItemActionListener itemClickListener = new OrganRecycleAdapter.ItemActionListener() {
        @Override
        public void onItemClick(View view) {
            if (view.getId() == R.id.llx_layout) {
                int position = (int) view.getTag();
                if (items.get(position) instanceof DepartmentData) {
                    DepartmentData departmentData = (DepartmentData) items.get(position);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The breadcrumb grows by one segment per level; for example, itemName "Acme"
                    // and department "Sales" give "Acme>Sales". The back-stack name uses this
                    // level's parentId.
                    transaction.add(R.id.content, DepartFragment.newInstance(departmentData.enter_code, departmentData.deptname
                            , departmentData.deptid, itemName + ">" + departmentData.deptname));
                    transaction.addToBackStack("DepartFragment" + parentId);
                    transaction.commit();
                } else if (items.get(position) instanceof MemberData) {
                    MemberData memberData = (MemberData) items.get(position);
                    // Single select sends directly only for launch mode 25 or 10; otherwise the
                    // member's mobile is toggled in the shared selection, and peopleCount changes
                    // in step.
                    if (activity.singleSelect) {
                        if (activity.launchMode == 25
                                || activity.launchMode == 10) {
                            List<GroupSendItem> checkedMembers = new ArrayList<>();
                            GroupSendItem groupSendItem = new GroupSendItem();
                            groupSendItem.id = memberData.mobile;
                            groupSendItem.type = AppConfig.CHAT_TYPE_P2P;
                            checkedMembers.add(groupSendItem);
                            activity.showSendDialog(checkedMembers);
                        }
                    } else {
                        if (activity.isSelected(memberData.mobile)) {
                            activity.removeSelected(memberData.mobile);
                            activity.peopleCount--;
                        } else {
                            activity.addSelection(memberData);
                            activity.peopleCount++;
                        }
                        adapter.notifyItemChanged(position);
                        activity.notifyRefresh();
                        activity.updateSelectionTitle();
                    }
                }


            }
        }

        @Override
        public void onItemLongClick(View view) {

        }
    };

    public DepartFragment() {
        // Required empty public constructor
    }


    public static DepartFragment newInstance(String enterCode, String enterName, String parentId, String itemName) {
        DepartFragment fragment = new DepartFragment();
        Bundle args = new Bundle();
        args.putString("org_enter_code", enterCode);
        args.putString("org_enter_name", enterName);
        args.putString("parentid", parentId);
        args.putString("item1_name", itemName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Requires ContactMsgCenterActivity2 as host; any other activity fails this cast.
        activity = (ContactMsgCenterActivity2) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            enterCode = getArguments().getString("org_enter_code");
            enterName = getArguments().getString("org_enter_name");
            parentId = getArguments().getString("parentid");
            itemName = getArguments().getString("item1_name");
        }
        // Registers for the activity's refresh notifications so selection changes redraw the
        // member rows.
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.groupdata_recyclerview);
        searchBar = view.findViewById(R.id.search);
        activity.titleView.setRightValueVisible(false);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Rows must be loaded before the adapter is built; originalItems keeps that reference so
        // clear can restore it.
        loadItems();
        adapter = new DeprtAdapter(getContext(), items);
        adapter.setOnItemClickListener(itemClickListener);
        recyclerView.setAdapter(adapter);
        originalItems = items;
        searchBar.actionListener = new SearchBar.SearchActionListener() {
            @Override
            public void clear() {
                items = originalItems;
                adapter.setItems(items);
            }

            @Override
            public void search() {
                searchMembers();
            }
        };
    }

    /**
     * Queries members matching the key across the whole enterCode, not just parentId, on the
     * calling thread with a progress dialog around the call. The result holds members only, with
     * no header or department rows, and becomes items so that taps index into it.
     */
    public final void searchMembers() {
        searchActive = true;
        String key = searchBar.searchEdit.getText().toString();
        activity.showProgressDialog(R.string.wait, false);
        filteredItems = memberHelper.search(key, enterCode);
        items = filteredItems;
        adapter.setItems(items);
        activity.hideProgressDialog();
    }

    public void loadItems() {
        if (departmentHelper == null) {
            departmentHelper = new DepartmentHelper(AccountData.getInstance().getUsername());
        }
        if (memberHelper == null) {
            memberHelper = new MemberHelper(AccountData.getInstance().getUsername());
        }
        // The queries run only when enterCode is non-empty and enterName is not "zs". Otherwise
        // departments and members keep their earlier values, null on a first load, and only the
        // header row appears.
        if (!TextUtils.isEmpty(enterCode) && !TextUtils.equals(enterName, "zs")) {
            departments = departmentHelper.findDep(enterCode, parentId);
            members = memberHelper.findAll(enterCode, parentId);
        }
        items = new ArrayList();
        items.add(itemName);
        // A section label is added only when its query returned a list. For example, two
        // departments and three members give eight rows: header, label, two departments, label,
        // three members.
        if (departments != null) {
            items.add(getString(R.string.bumen));
            items.addAll(departments);
        }
        if (members != null) {
            items.add(getString(R.string.zzyg));
            items.addAll(members);
        }
    }

    @Override
    public void refresh() {
        // Redraws every row so member selection marks follow the activity's shared selection.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void resetSearch() {
        // Resets the search bar and marks no search as active.
        searchBar.reset();
        searchActive = false;
    }
}
