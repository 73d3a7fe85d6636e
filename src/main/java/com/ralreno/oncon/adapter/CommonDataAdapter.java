/*
 * RecyclerView adapter that shows one mixed list of customers, friends, frequent contacts, short
 * menu items and organizations, picking a view type from each element's class. It has to be
 * created with a ContactMsgCenterActivity2 as its context, because it reads that activity's
 * singleSelect flag and isSelected check to draw the check boxes. Row clicks go to one optional
 * ItemActionListener, and each clickable view carries its list position as its tag. Organization
 * rows also expand and collapse on their own when tapped.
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
import com.ralreno.oncon.app.im.data.CustomerData;
import com.ralreno.oncon.data.FriendData;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.data.OrgShortData;
import com.ralreno.oncon.data.Orgnization;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

/**
 * 多类型列表Adapter
 */

public class CommonDataAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    /**
     * Holds elements of several classes. It may be null, and getItemCount then reports an empty
     * list.
     */
    public List dataList;
    /**
     * The same object as context, cast once in the constructor so binding can query selection
     * state.
     */
    public ContactMsgCenterActivity2 activity;
    /**
     * Null until setListener is called. While it is null, onClick and onLongClick do nothing.
     */
    public OrganRecycleAdapter.ItemActionListener listener = null;

    public CommonDataAdapter(Context context, List dataList) {
        this.context = context;
        this.dataList = dataList;
        // Throws ClassCastException for any other context type, so the adapter can only be built
        // from that activity.
        this.activity = (ContactMsgCenterActivity2) this.context;
    }

    /**
     * Stores the given list reference itself and redraws every row. No per-item change events are
     * sent.
     */
    public void replaceData(List data) {
        this.dataList = data;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList != null ? dataList.size() : 0;
    }

    /**
     * Codes 0 to 4 follow the order of the instanceof checks. An element of any other class, or a
     * null element, gets 99, and onCreateViewHolder returns null for that type. Example: a
     * FriendData at position 3 gives type 3, and a FriendViewHolder is created from layout_llx.
     */
    @Override
    public int getItemViewType(int position) {
        if (dataList.get(position) instanceof CustomerData) {
            return 0;
        } else if (dataList.get(position) instanceof OrgShortData) {
            return 1;
        } else if (dataList.get(position) instanceof Orgnization) {
            return 2;
        } else if (dataList.get(position) instanceof FriendData) {
            return 3;
        } else if (dataList.get(position) instanceof LinkManFriend) {
            return 4;
        }

        return 99;
    }

    /**
     * Dispatches on the holder class, which matches the type chosen in onCreateViewHolder, then
     * casts the element at this position to the matching data class.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CustomerViewHolder) {
            CustomerViewHolder tempHolder = (CustomerViewHolder) holder;
            CustomerData customerData = (CustomerData) dataList.get(position);

            tempHolder.headView.setMobile(customerData.mobilenum);
            tempHolder.nameView.setText(customerData.customerName);

            // In single-select mode the check box is hidden. In multi-select mode its icon shows
            // whether this mobile number is currently selected in the activity.
            if (activity.singleSelect) { // 单选
                tempHolder.checkBox.setVisibility(View.GONE);
            } else { // 多选
                tempHolder.checkBox.setVisibility(View.VISIBLE);
                if (activity.isSelected(customerData.mobilenum)) {
                    tempHolder.checkBox.setImageResource(R.drawable.btn_check_on_new);
                } else {
                    tempHolder.checkBox.setImageResource(R.drawable.btn_check_off_new);
                }
            }

            // The position is stored as the tag so the listener can find the item. It is rewritten
            // on every bind because a recycled view still carries its previous tag.
            tempHolder.layout.setTag(position);
            tempHolder.layout.setOnClickListener(this);
        } else if (holder instanceof FriendViewHolder) { // 好友
            FriendViewHolder tempHolder = (FriendViewHolder) holder;
            final FriendData friendData = (FriendData) dataList.get(position);
            tempHolder.headView.setMobile(friendData.mobile);
            tempHolder.nameView.setText(friendData.contactName);

            if (activity.singleSelect) { // 单选
                tempHolder.checkBox.setVisibility(View.GONE);
            } else { // 多选
                tempHolder.checkBox.setVisibility(View.VISIBLE);
                if (activity.isSelected(friendData.mobile)) {
                    tempHolder.checkBox.setImageResource(R.drawable.btn_check_on_new);
                } else {
                    tempHolder.checkBox.setImageResource(R.drawable.btn_check_off_new);
                }
            }

            tempHolder.layout.setTag(position);
            tempHolder.layout.setOnClickListener(this);
        } else if (holder instanceof LinkManViewHolder) { // 常联系人
            LinkManViewHolder tempHolder = (LinkManViewHolder) holder;
            final LinkManFriend linkManFriend = (LinkManFriend) dataList.get(position);
            tempHolder.headView.setMobile(linkManFriend.mobile);
            tempHolder.nameView.setText(linkManFriend.remark);

            if (activity.singleSelect) { // 单选
                tempHolder.checkBox.setVisibility(View.GONE);
            } else { // 多选
                tempHolder.checkBox.setVisibility(View.VISIBLE);
                if (activity.isSelected(linkManFriend.mobile)) {
                    tempHolder.checkBox.setImageResource(R.drawable.btn_check_on_new);
                } else {
                    tempHolder.checkBox.setImageResource(R.drawable.btn_check_off_new);
                }
            }

            tempHolder.layout.setTag(position);
            tempHolder.layout.setOnClickListener(this);

        } else if (holder instanceof ShortItemViewHolder) {
            final ShortItemViewHolder temp = (ShortItemViewHolder) holder;
            OrgShortData data = (OrgShortData) dataList.get(position);
            // txtResId and imgResId are resource ids, so the label goes through getString and the
            // icon is set by resource.
            temp.labelView.setText(context.getString(data.txtResId));
            temp.iconView.setImageResource(data.imgResId);
            // Without a listener the row gets neither a click handler nor a tag in this bind.
            if (listener != null) {
                temp.itemLayout.setOnClickListener(this);
                temp.itemLayout.setTag(position);
            }
        } else if (holder instanceof OrganizationViewHolder) { // 组织
            final OrganizationViewHolder orgHolder = (OrganizationViewHolder) holder;
            Orgnization org = (Orgnization) dataList.get(position);
            orgHolder.companyNameView.setText(org.real_name);

            // Both choose buttons get this adapter as their click handler and the position tag,
            // whether or not a listener is set.
            orgHolder.chooseZoneView.setOnClickListener(this);
            orgHolder.chooseZoneView.setTag(position);
            orgHolder.chooseJsView.setOnClickListener(this);
            orgHolder.chooseJsView.setTag(position);
            // The expanded state is kept in switchView's tag, not in the data, so it stays with
            // the recycled view rather than the organization. With no tag the row counts as
            // expanded, so the first tap flips true to false, hides chooseZoneView and extraView,
            // and shows the right arrow. A second tap flips it back and shows the down arrow.
            orgHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isExpand = true;
                    if (orgHolder.switchView.getTag() != null) {
                        isExpand = (boolean) orgHolder.switchView.getTag();
                    }
                    isExpand = !isExpand;
                    if (isExpand) {
                        orgHolder.chooseZoneView.setVisibility(View.VISIBLE);
                        orgHolder.extraView.setVisibility(View.VISIBLE);
                        orgHolder.switchView.setImageResource(R.drawable.down);
                    } else {
                        orgHolder.chooseZoneView.setVisibility(View.GONE);
                        orgHolder.extraView.setVisibility(View.GONE);
                        orgHolder.switchView.setImageResource(R.drawable.ic_more_right);
                    }
                    orgHolder.switchView.setTag(isExpand);
                }
            });
        }
    }

    /**
     * Shared handler for every row and button bound with this adapter. The listener tells them
     * apart by the view it receives and that view's position tag.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            listener.onItemClick(v);
        }
    }

    /**
     * Types 0, 3 and 4 share layout_llx but get separate holder classes, so onBindViewHolder knows
     * which data class to cast to. Any other type returns null.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_llx, parent, false);
            return new CustomerViewHolder(view);
        } else if (viewType == 1) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_otheritem, parent, false);
            return new ShortItemViewHolder(view);
        } else if (viewType == 2) { // 组织
            View view = LayoutInflater.from(context).inflate(R.layout.layout_qy_add_peo, parent, false);
            return new OrganizationViewHolder(view);
        } else if (viewType == 3) { // 好友
            View view = LayoutInflater.from(context).inflate(R.layout.layout_llx, parent, false);
            return new FriendViewHolder(view);
        } else if (viewType == 4) { // 常联系人
            View view = LayoutInflater.from(context).inflate(R.layout.layout_llx, parent, false);
            return new LinkManViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Forwards to the listener and returns false, so the long click is reported as not consumed.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null) {
            listener.onItemLongClick(v);
        }
        return false;
    }

    /**
     * onClick reads the field when a click happens, so views already bound to this adapter reach
     * the new listener. Short item rows bound while it was null get a handler only on their next
     * bind.
     */
    public void setListener(OrganRecycleAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * 联系人CustomerData
     */
    public class CustomerViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView headView;
        public TextView nameView;
        public ImageView checkBox;

        /**
         * Looks up the row views once per holder so that binding can reuse them. The ids come from
         * layout_llx.
         */
        public CustomerViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.llx_layout);
            headView = (HeadImageView) itemView.findViewById(R.id.llx_head);
            nameView = (TextView) itemView.findViewById(R.id.llx_name);
            checkBox = (ImageView) itemView.findViewById(R.id.chooser);
        }
    }

    /**
     * 组织
     */
    public class OrganizationViewHolder extends RecyclerView.ViewHolder {
        public TextView companyNameView;
        public RelativeLayout itemLayout;
        public TextView chooseZoneView;
        public TextView chooseJsView;
        public ImageView switchView;
        public View extraView;

        /**
         * extraView is shown and hidden together with chooseZoneView on expand and collapse. The
         * result of the id2 lookup is not stored.
         */
        public OrganizationViewHolder(@NonNull View itemView) {
            super(itemView);
            companyNameView = (TextView) itemView.findViewById(R.id.companyname_tv);
            chooseZoneView = (TextView) itemView.findViewById(R.id.choose_zz);
            chooseJsView = (TextView) itemView.findViewById(R.id.choose_js);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.qy_addpeo_itemalyout);
            switchView = (ImageView) itemView.findViewById(R.id.kai_guan);
            extraView = itemView.findViewById(R.id.id1);
            itemView.findViewById(R.id.id2);
        }
    }

    /**
     * Holder for short menu items from layout_otheritem, made up of an icon, a label and the
     * clickable row layout.
     */
    public class ShortItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView labelView;
        public RelativeLayout itemLayout;

        public ShortItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = (RelativeLayout) itemView.findViewById(R.id.itemalyout);
            iconView = (ImageView) itemView.findViewById(R.id.img);
            labelView = (TextView) itemView.findViewById(R.id.nametv);
        }
    }

    /**
     * 好友
     */
    public class FriendViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView headView;
        public TextView nameView;
        public ImageView checkBox;

        /**
         * Takes the same views from the same layout as the customer holder. The separate class
         * exists only so binding picks FriendData.
         */
        public FriendViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.llx_layout);
            headView = (HeadImageView) itemView.findViewById(R.id.llx_head);
            nameView = (TextView) itemView.findViewById(R.id.llx_name);
            checkBox = (ImageView) itemView.findViewById(R.id.chooser);
        }
    }

    /**
     * 常联系人
     */
    public class LinkManViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView headView;
        public TextView nameView;
        public ImageView checkBox;

        /**
         * Takes the same views as the customer and friend holders, so binding can tell
         * LinkManFriend rows apart by holder class.
         */
        public LinkManViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.llx_layout);
            headView = (HeadImageView) itemView.findViewById(R.id.llx_head);
            nameView = (TextView) itemView.findViewById(R.id.llx_name);
            checkBox = (ImageView) itemView.findViewById(R.id.chooser);
        }
    }
}
