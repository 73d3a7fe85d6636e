/*
 * Renders a mixed list in a RecyclerView, where each element's runtime type picks its row. A
 * String becomes a plain text row, or a title row when it equals the my_recently string. A
 * CurrentData becomes a recent-contact row with an avatar, a name and an optional check icon.
 * getItemViewType maps elements to type codes, onCreateViewHolder inflates a layout per code, and
 * onBindViewHolder fills the holder according to its class. Clicks on text and contact rows go to
 * the shared OrganRecycleAdapter.ItemActionListener with the position as the view tag, and
 * updateItems swaps the list and check mode together before redrawing.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.data.CurrentData;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;

import unnamed.ChatScope;
import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.GroupInfo;

public class NewContactAdapter extends RecyclerView.Adapter implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    /**
     * Raw list of String and CurrentData elements; getItemViewType maps elements of any other type
     * to view type 0.
     */
    public ArrayList items;
    /**
     * When true, contact rows hide the check icon; when false, they show it as checked or
     * unchecked.
     */
    public boolean checkHidden = true;
    public OrganRecycleAdapter.ItemActionListener actionListener = null;

    public NewContactAdapter(Context context, ArrayList items,boolean checkHidden) {
        this.context = context;
        this.items = items;
        this.checkHidden = checkHidden;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with items ["Friends", the my_recently text, a CurrentData], the codes are 1, 3
        // and 2. The title is compared against the localized resource, so it must be built from
        // that same string.
        if (items.get(position) instanceof String) {
            if (TextUtils.equals((String) items.get(position), context.getString(R.string.my_recently))) {
                return 3;
            } else {
                return 1;
            }
        } else if (items.get(position) instanceof CurrentData) {
            return 2;
        } else {
            return 0;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Holders are told apart by class rather than by view type. TitleViewHolder matches
        // neither branch, so title rows get no binding here.
        if (holder instanceof NewContactAdapter.ItemViewHolder) {//item
            NewContactAdapter.ItemViewHolder itemViewHolder = (NewContactAdapter.ItemViewHolder) holder;
            itemViewHolder.nameText.setText((String) items.get(position));
            // Boxing the position as an Integer tag lets the listener recover the index with a
            // cast.
            itemViewHolder.layout.setTag(Integer.valueOf(position));
            itemViewHolder.layout.setOnClickListener(this);
        } else if (holder instanceof NewContactAdapter.ContactViewHolder) {//最近联系人
            NewContactAdapter.ContactViewHolder contactViewHolder = (NewContactAdapter.ContactViewHolder) holder;
            CurrentData data = (CurrentData) items.get(position);
            // In selection mode, the check state comes from ContactMsgCenterActivity2.isSelected
            // keyed by the contact's mobile. Under any other context, the icon is made visible but
            // its image is not set here.
            if (checkHidden) {
                contactViewHolder.checkIcon.setVisibility(View.GONE);
            } else {
                contactViewHolder.checkIcon.setVisibility(View.VISIBLE);
                if(context instanceof ContactMsgCenterActivity2){
                    if(((ContactMsgCenterActivity2)context).isSelected(((CurrentData) items.get(position)).mobile)){
                        contactViewHolder.checkIcon.setImageResource(R.drawable.btn_check_on_new);
                    }else{
                        contactViewHolder.checkIcon.setImageResource(R.drawable.btn_check_off_new);
                    }
                }

            }
            String name = "";
            // Group chats take their name and member avatars from CircleManager by the mobile
            // field, and fall back to a generic group title and icon when the group is not found.
            // P2P chats use ContactCache's display name. Any other chat type leaves the name
            // empty.
            if (data.mType == ChatScope.ChatType.GROUP) {
                GroupInfo groupInfo = CircleManager.getInstance().getGroup(data.mobile);
                name = groupInfo != null ? groupInfo.getName() : context.getString(R.string.groupchat);
                if (groupInfo != null) {
                    contactViewHolder.headView.setGroupHead(data.mobile, groupInfo.getAllMembers());
                } else {
                    contactViewHolder.headView.setImageResource(R.drawable.groupren);
                }
            } else if (data.mType == ChatScope.ChatType.P2P) {
                name = ContactCache.getInstance(context).getDisplayName(data.mobile);
                contactViewHolder.headView.setMobile(data.mobile);
            }
            contactViewHolder.nameText.setText(name);
            contactViewHolder.layout.setTag(Integer.valueOf(position));
            contactViewHolder.layout.setOnClickListener(this);
        }

    }

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onItemClick(v);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // These codes must stay in step with getItemViewType: 1 is a text row, 2 a recent contact
        // and 3 the title.
        if (viewType == 1) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_otheritem, parent, false);
            return new NewContactAdapter.ItemViewHolder(itemView);
        } else if (viewType == 2) {
            Log.debug("6buju");
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_llx, parent, false);
            return new NewContactAdapter.ContactViewHolder(itemView);

        } else if (viewType == 3) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.layout_tittv, parent, false);
            return new NewContactAdapter.TitleViewHolder(itemView);
        }else {
            return null;
        }

    }

    @Override
    public boolean onLongClick(View v) {
        if (actionListener != null) {
            actionListener.onItemLongClick(v);
        }
        return false;
    }

    public void setItemActionListener(OrganRecycleAdapter.ItemActionListener actionListener) {
        this.actionListener = actionListener;
    }


    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Reuses the generic layout_otheritem row but hides its icon at creation, so only the text
     * shows.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView iconView;
        public TextView nameText;
        public RelativeLayout layout;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.itemalyout);
            iconView = itemView.findViewById(R.id.img);
            nameText = itemView.findViewById(R.id.nametv);
            iconView.setVisibility(View.GONE);
        }
    }

    /**
     * checkIcon is the chooser view that onBindViewHolder shows or hides according to checkHidden.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView headView;
        public TextView nameText;
        public ImageView checkIcon;

        public ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.llx_layout);
            headView = itemView.findViewById(R.id.llx_head);
            nameText = itemView.findViewById(R.id.llx_name);
            checkIcon = itemView.findViewById(R.id.chooser);
        }
    }

    /**
     * Takes the new list and the check mode in one call, so a single full redraw applies both; the
     * list is kept by reference.
     */
    public void updateItems(ArrayList items,boolean checkHidden) {
        this.items = items;
        this.checkHidden = checkHidden;
        notifyDataSetChanged();
    }
}
