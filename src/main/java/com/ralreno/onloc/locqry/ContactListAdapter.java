/*
 * Feeds a ListView from a mixed list of DepartmentData and MemberData, with departments and
 * members inflated from two different row layouts. The list object is the one passed in, which
 * ContactListView shares, so both mutate the same items. Tapping a department's arrow drills into
 * it by replacing the list with its sub-departments followed by its members and telling the
 * listener. Tapping any row toggles its selection and notifies ContactChooserData so all views
 * refresh.
 */
package com.ralreno.onloc.locqry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.data.DepartmentData;
import com.ralreno.onloc.locqry.data.MemberData;

import java.util.ArrayList;

public class ContactListAdapter extends BaseAdapter {
    public interface OnDeptChangeListener {
        public void onDeptChange(DepartmentData dept);
    }
    /**
     * Set by ContactListView, which pushes the entered department onto its guide bar.
     */
    public OnDeptChangeListener onDeptChangeListener;
    public ArrayList datas = new ArrayList();
    public Context context = null;

    public ContactListAdapter(Context context, ArrayList datas) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        Object o = datas.get(position);
        if(o instanceof DepartmentData) {
            return 0;
        }
        else {
            return 1;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * head is filled only for member rows and sub only for department rows.
     */
    public static class Holder {
        public TextView name;
        public TextView head;
        public CheckBox checkBox;
        public ImageView sub;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Object data = datas.get(position);
        Holder holder = null;
        View v = null;
        if(convertView == null) {
            holder = new Holder();
            if(data instanceof DepartmentData) {//部门
                v = LayoutInflater.from(context).inflate(R.layout.w_locqry_contactlist_dept_item, null);
                holder.name = (TextView)v.findViewById(R.id.name);
                holder.checkBox = (CheckBox)v.findViewById(R.id.checkbox);
                holder.sub = (ImageView)v.findViewById(R.id.sub);
            }
            else {//成员
                v = LayoutInflater.from(context).inflate(R.layout.w_locqry_contactlist_item, null);
                holder.name = (TextView)v.findViewById(R.id.member_name);
                holder.head = (TextView)v.findViewById(R.id.member_head);
                holder.checkBox = (CheckBox)v.findViewById(R.id.checkbox);
            }
            // The holder is stored on the row so recycled views skip the findViewById calls.
            v.setTag(holder);
        }
        else {
            v = convertView;
            holder = (Holder)v.getTag();
        }
        if(data instanceof DepartmentData) {
            final DepartmentData dept = (DepartmentData)data;
            holder.name.setText(dept.deptab);
            if(dept.isSelected()) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }
            // Set on every bind because a recycled row may now show a different department.
            holder.sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DepartmentData dept = (DepartmentData)data;
                    // Clears and refills the shared list in place, sub-departments before members,
                    // matching the order ContactListView uses.
                    datas.clear();
                    datas.addAll(dept.depts);
                    datas.addAll(dept.members);
                    notifyDataSetChanged();
                    if(onDeptChangeListener != null) {
                        onDeptChangeListener.onDeptChange(dept);
                    }
                }
            });
        }
        else {
            MemberData member = (MemberData)data;
            holder.name.setText(member.name);
            holder.head.setText(MemberData.getShowName(member.name));
            if(member.isSelected) {
                holder.checkBox.setChecked(true);
            }
            else {
                holder.checkBox.setChecked(false);
            }
        }
        final Holder myholder = holder;
        // Replaced on every bind so the click acts on this position's item and not on one the
        // recycled row showed before.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(data instanceof DepartmentData) {
                    DepartmentData dept = (DepartmentData)data;
                    // Toggles the whole department through selecT, then uses the no-argument
                    // notification because many members may have changed.
                    if(dept.isSelected()) {
                        dept.selecT(false);
                    }
                    else {
                        dept.selecT(true);
                    }
                    ContactChooserData.getInstance().afterSelectedMembersChange();
                }
                else {
                    MemberData member = (MemberData)data;
                    if(member.isSelected) {
                        // The checkbox is updated at once so the row reflects the tap before the
                        // notification redraws the list.
                        myholder.checkBox.setChecked(false);
                        member.select(false);
                    }
                    else {
                        myholder.checkBox.setChecked(true);
                        member.select(true);
                    }
                    ContactChooserData.getInstance().afterSelectedMembersChange(member);
                }
            }
        });

        return v;
    }
}
