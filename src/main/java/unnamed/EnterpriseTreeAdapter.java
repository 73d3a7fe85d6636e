/*
 * Shows a flat list of RegDepartment rows as an indented tree. Department rows show an expand or
 * collapse icon and a name with its employee count. Employee rows show a name, a mobile number, a
 * cached avatar and an admin badge. Indentation comes from each item's level, and the expanded
 * state is only displayed here. Taps open the department edit screen or the employee detail screen
 * through listeners attached per row. The adapter shares the items list it was given with its
 * ArrayAdapter parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.enterprise.EnterpriseEditTreeActivity;
import com.ralreno.oncon.widget.RoundAngleImageView;

import java.util.ArrayList;

public class EnterpriseTreeAdapter extends ArrayAdapter {
    ArrayList<RegDepartment> items = new ArrayList();
    Context context;
    private Bitmap collapseIcon;
    private Bitmap expandIcon;
    private LayoutInflater inflater;

    public EnterpriseTreeAdapter(Context context, int textViewResourceId, ArrayList<RegDepartment> items) {
        super(context, textViewResourceId, items);
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        // Both icons are decoded once here and reused by every row, instead of being decoded on
        // each bind.
        this.collapseIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.tree_collapse);
        this.expandIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.tree_expand);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position, not the RegDepartment object.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final RegDepartment item = this.items.get(position);
        EnterpriseTreeAdapter.TreeViewHolder holder;
        if (convertView == null) {
            convertView = this.inflater.inflate(R.layout.enter_edit_item, null);
            holder = new EnterpriseTreeAdapter.TreeViewHolder();
            holder.departmentLayout = (RelativeLayout) convertView.findViewById(R.id.departmentLayout);
            holder.employeeLayout = (RelativeLayout) convertView.findViewById(R.id.employeeLayout);
            holder.textView = (TextView) convertView.findViewById(R.id.text);
            holder.nameView = (TextView) convertView.findViewById(R.id.name);
            holder.mobileView = (TextView) convertView.findViewById(R.id.mobile);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.arrowLayout = (RelativeLayout) convertView.findViewById(R.id.deptArrow);
            holder.moreIcon = (ImageView) convertView.findViewById(R.id.icon_more);
            holder.avatarView = (RoundAngleImageView) convertView.findViewById(R.id.icon_employee);
            holder.authorityIcon = (ImageView) convertView.findViewById(R.id.authroityTV);
            convertView.setTag(holder);
        } else {
            holder = (EnterpriseTreeAdapter.TreeViewHolder) convertView.getTag();
        }

        int deptLevel = item.level;
        // The indent is level * 25 + 15 px: level 0 gives 15 and level 2 gives 65.
        holder.iconView.setPadding(deptLevel * 25 + 15, holder.iconView.getPaddingTop(),
                0, holder.iconView.getPaddingBottom());
        holder.textView.setText(item.name + "(" + item.empNum + ")");
        // Department and employee rows share one layout, so both sub-layouts are toggled on each
        // bind, because a recycled view may have shown the other kind.
        if (item.isDepartment) {
            holder.departmentLayout.setVisibility(View.VISIBLE);
            holder.employeeLayout.setVisibility(View.GONE);
            if (!item.expanded) {
                holder.iconView.setImageBitmap(this.collapseIcon);
            } else if (item.expanded) {
                holder.iconView.setImageBitmap(this.expandIcon);
            }
            // A new listener is attached on each bind so that a recycled arrow opens the row's
            // current department.
            holder.arrowLayout.setOnClickListener(new DepartmentClickListener(this, item));
        } else {
            holder.departmentLayout.setVisibility(View.GONE);
            holder.employeeLayout.setVisibility(View.VISIBLE);
            // Employee rows use the same indent and copy the icon view's top and bottom padding.
            holder.employeeLayout.setPadding(deptLevel * 25 + 15, holder.iconView.getPaddingTop(),
                    0, holder.iconView.getPaddingBottom());
            // Non-department items must be ContactItem instances; any other subtype throws
            // ClassCastException here.
            ContactItem employee = (ContactItem) item;
            holder.nameView.setText(employee.name);
            holder.mobileView.setText(employee.mobile);

            // Avatars come from AvatarCache keyed by mobile number. On a miss the default image is
            // set, so a recycled row drops the previous employee's avatar.
            Bitmap avatar = AvatarCache.getInstance().getBitmap(employee.mobile);
            if (avatar != null) {
                holder.avatarView.setImageBitmap(avatar);
            } else {
                holder.avatarView.setImageResource(R.drawable.reg_employeeicon_big);
            }

            // Requires currentEnterprise and its creator to be non-null when employee rows are
            // bound. The admin badge is shown only on the matching mobile.
            if (EnterpriseEditTreeActivity.currentEnterprise.creator.equals(employee.mobile)) {
                holder.authorityIcon.setVisibility(View.VISIBLE);
            } else {
                holder.authorityIcon.setVisibility(View.GONE);
            }

            holder.employeeLayout.setOnClickListener(new EmployeeClickListener(this, item));
        }
        return convertView;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated.
     */
    class TreeViewHolder {
        ImageView iconView;
        TextView textView;
        TextView nameView;
        TextView mobileView;
        RelativeLayout departmentLayout;
        RelativeLayout employeeLayout;
        RelativeLayout arrowLayout;
        ImageView moreIcon;
        ImageView authorityIcon;
        RoundAngleImageView avatarView;
    }
}
