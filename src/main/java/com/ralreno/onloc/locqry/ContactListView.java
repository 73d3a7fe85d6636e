/*
 * Compound widget that combines a contact list, a department guide bar and a select-all row. It
 * holds a synthetic root department with an empty id, labelled with the contact string, whose
 * children are the organization's top-level departments and members. Drilling into a department
 * from the adapter pushes it onto the guide, and picking a department in the guide reloads the
 * list from it. Select-all toggles whichever department the guide reports as current. The datas
 * list is shared with the adapter, so every change is made in place and followed by
 * notifyDataSetChanged.
 */
package com.ralreno.onloc.locqry;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.data.DepartmentData;
import com.ralreno.onloc.locqry.data.MemberData;
import com.ralreno.onloc.locqry.data.Orgnization;

import java.util.ArrayList;

public class ContactListView extends LinearLayout {
    public ListView listView;
    public ContactListAdapter adapter;
    public ContactDeptGuideView guideView;
    public DepartmentData rootDept;
    public ArrayList datas = new ArrayList();
    public LinearLayout selectAllLayout;
    public CheckBox selectAllCheckBox;
    public ContactListView(Context context) {
        super(context);
        init();
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ContactListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public ContactListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.w_locqry_contactlist, this);
        listView = (ListView)findViewById(R.id.list);
        // The adapter gets this same datas object, so later clear and addAll calls here change
        // what it displays.
        adapter = new ContactListAdapter(getContext(), datas);
        adapter.onDeptChangeListener = new ContactListAdapter.OnDeptChangeListener() {
            @Override
            public void onDeptChange(DepartmentData dept) {
                guideView.addDept(dept);
                updSelectAllStatus();
            }
        };
        listView.setAdapter(adapter);

        guideView = (ContactDeptGuideView)findViewById(R.id.guide);
        // Going back to a department through the guide rebuilds the list from it, sub-departments
        // first, then members.
        guideView.onDeptChangeListener = new ContactDeptGuideView.OnDeptChangeListener() {
            @Override
            public void onDeptChange(DepartmentData dept) {
                datas.clear();
                datas.addAll(dept.depts);
                datas.addAll(dept.members);
                adapter.notifyDataSetChanged();
                updSelectAllStatus();
            }
        };
        // The root is the guide's first entry and the parent of all top-level items, so selecting
        // it covers the whole organization.
        rootDept = new DepartmentData();
        rootDept.deptid = "";
        rootDept.deptab = getResources().getString(R.string.contact);;
        guideView.addDept(rootDept);
        selectAllLayout = (LinearLayout)findViewById(R.id.select_all_layout);
        selectAllLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new state is the opposite of what the checkbox shows, applied to the guide's
                // current department.
                boolean isSelected = !selectAllCheckBox.isChecked();
                DepartmentData dept = guideView.getCurrDept();
                dept.selecT(isSelected);

                ContactChooserData.getInstance().afterSelectedMembersChange();
            }
        });
        selectAllCheckBox = (CheckBox)findViewById(R.id.select_all_checkbox);

        // The checkbox is found just above, so the initial sync with the root department can run
        // here.
        updSelectAllStatus();
    }

    /**
     * Changes only model state; callers must notify ContactChooserData afterwards, as
     * ContactListActivity does.
     */
    public void clearCurrSelect() {
        DepartmentData dept = guideView.getCurrDept();
        dept.selecT(false);
    }

    public void clearRoot() {
        rootDept.selecT(false);
    }

    /**
     * Copies the organization's top level into the root and points each item's parent at it. It
     * then recounts the members and the selected members.
     */
    public void setOrg(Orgnization org) {
        rootDept.depts.clear();
        rootDept.depts.addAll(org.depts);
        rootDept.members.clear();
        rootDept.members.addAll(org.members);
        for(MemberData member:rootDept.members) {
            member.parentDept = rootDept;
        }
        for(DepartmentData dept:rootDept.depts) {
            dept.parentDept = rootDept;
        }
        rootDept.computeMemNum();
        rootDept.updSelectedMemCount();

        // Marks the root selected when every counted member is selected, e.g. 5 of 5. An empty
        // organization with count 0 is never marked.
        if(rootDept.newCount != 0 && rootDept.newCount == rootDept.selectedMemCount) {
            rootDept.isSelected = true;
        }


        datas.clear();
        datas.addAll(rootDept.depts);
        datas.addAll(rootDept.members);
        adapter.notifyDataSetChanged();
        updSelectAllStatus();
    }

    /**
     * Mirrors the selection flag of the guide's current department, so it must be called after
     * navigation or any selection change.
     */
    public void updSelectAllStatus() {
        DepartmentData dept = guideView.getCurrDept();
        if(dept.isSelected()) {
            selectAllCheckBox.setChecked(true);
        }
        else {
            selectAllCheckBox.setChecked(false);
        }
    }
}
