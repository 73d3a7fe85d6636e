/*
 * Shows a mixed list of department rows, member rows and text rows in a RecyclerView, choosing
 * each row's kind from its item's runtime class. getItemViewType maps each item to a code,
 * onCreateViewHolder inflates the matching layout and holder for that code, and onBindViewHolder
 * fills the holder after checking its class. Member rows read the selection mode and checked state
 * from the hosting contact activity. Member and department rows both send taps to one shared
 * ItemActionListener, with the row's position stored as the view tag.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.data.DepartmentData;
import com.ralreno.oncon.data.MemberData;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

public class DeprtAdapter extends RecyclerView.Adapter
        implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    /**
     * Elements are String, DepartmentData or MemberData, the three classes that the view-type
     * codes cover.
     */
    public List items;
    public ContactMsgCenterActivity2 activity;
    public OrganRecycleAdapter.ItemActionListener listener = null;

    public DeprtAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        // The context must be a ContactMsgCenterActivity2, or this cast throws ClassCastException.
        // Member rows later read its singleSelect flag and call its isSelected.
        this.activity = (ContactMsgCenterActivity2) this.context;
    }
    /**
     * Replaces the whole list and redraws every row, so callers do not need to work out which rows
     * changed.
     */
    public void setItems(List items){
        this.items=items;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A String at index 0 gets code 0 and a StringViewHolder, while Strings anywhere else get
        // code 3 and a TitleViewHolder. For ["Sales", dept, "Members", member] the codes are 0, 1,
        // 3, 2.
        if (position == 0 && items.get(0) instanceof String) {
            return 0;
        } else if (items.get(position) instanceof DepartmentData) {
            return 1;
        } else if (items.get(position) instanceof MemberData) {
            return 2;
        } else if (items.get(position) instanceof String) {
            return 3;
        }
        return 9;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // This check stands apart from the chain below, and StringViewHolder matches none of that
        // chain's branches.
        if (holder instanceof StringViewHolder)
            ((StringViewHolder) holder).titleText.setText((String) items.get(position));
        if (holder instanceof MemberViewHolder) {
            MemberData memberData = (MemberData) items.get(position);
            ((MemberViewHolder) holder).head.setMobile(memberData.mobile);
            ((MemberViewHolder) holder).nameText.setText(memberData.name);
            // In single-select mode the checkbox is hidden. Otherwise its image shows whether this
            // member's mobile number is in the activity's selection. Holders are recycled, so both
            // the visibility and the image are set on every bind.
            if (activity.singleSelect) {
                ((MemberViewHolder) holder).chooser.setVisibility(View.GONE);

            } else {
                ((MemberViewHolder) holder).chooser.setVisibility(View.VISIBLE);

                if (activity.isSelected(memberData.mobile)) {
                    ((MemberViewHolder) holder).chooser.setImageResource(R.drawable.btn_check_on_new);
                } else {
                    ((MemberViewHolder) holder).chooser.setImageResource(R.drawable.btn_check_off_new);
                }
            }

            ((MemberViewHolder) holder).layout.setTag(position);
            ((MemberViewHolder) holder).layout.setOnClickListener(this);
        } else if (holder instanceof DepartmentViewHolder) {
            // Department rows bind only the name, because their head image and checkbox were
            // hidden when the holder was made. As with member rows, the row layout carries its
            // position as a tag and sends taps to onClick.
            DepartmentData departmentData = (DepartmentData) items.get(position);
            ((DepartmentViewHolder) holder).nameText.setText(departmentData.deptname);
            ((DepartmentViewHolder) holder).layout.setTag(position);
            ((DepartmentViewHolder) holder).layout.setOnClickListener(this);
        } else if (holder instanceof TitleViewHolder) {
            String str = (String) items.get(position);
            ((TitleViewHolder) holder).titleText.setText(str);
        }

    }

    /**
     * Clicks from member and department rows arrive here and are passed on with the tapped view,
     * whose tag holds the bound position. If no listener is set, the tap does nothing.
     */
    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onItemClick(v);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Member rows (2) and department rows (1) share the layout_llx layout and differ only in
        // holder class. Codes 0 and 3 each use their own text layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_string,
                    parent, false);
            StringViewHolder stringViewHolder = new StringViewHolder(view);
            return stringViewHolder;
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_llx,
                    parent, false);
            MemberViewHolder memberViewHolder = new MemberViewHolder(view);
            return memberViewHolder;
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_llx,
                    parent, false);
            DepartmentViewHolder departmentViewHolder = new DepartmentViewHolder(view);
            return departmentViewHolder;
        } else if (viewType == 3) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_tittv,
                    parent, false);
            TitleViewHolder titleViewHolder = new TitleViewHolder(view);
            return titleViewHolder;
        }
        return null;
    }

    public class StringViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_str);
        }
    }

    public class MemberViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView head;
        public TextView nameText;
        public ImageView chooser;

        public MemberViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.llx_layout);
            head = itemView.findViewById(R.id.llx_head);
            nameText = itemView.findViewById(R.id.llx_name);
            chooser = itemView.findViewById(R.id.chooser);
        }
    }

    /**
     * Has the same views as MemberViewHolder, but the head image and checkbox are hidden once
     * here, because department rows never show them.
     */
    public class DepartmentViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView head;
        public TextView nameText;
        public ImageView chooser;

        public DepartmentViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.llx_layout);
            head = (HeadImageView) itemView.findViewById(R.id.llx_head);
            nameText = (TextView) itemView.findViewById(R.id.llx_name);
            chooser = (ImageView) itemView.findViewById(R.id.chooser);
            head.setVisibility(View.GONE);
            chooser.setVisibility(View.GONE);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.line_title);
        }
    }

    /**
     * Returns false, so the long press is not consumed here even after the listener has been told.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null)
            listener.onItemLongClick(v);
        return false;
    }

    /**
     * One listener serves both the click and the long-click callbacks.
     */
    public void setOnItemClickListener(OrganRecycleAdapter.ItemActionListener listener) {
        this.listener = listener;
    }
}
