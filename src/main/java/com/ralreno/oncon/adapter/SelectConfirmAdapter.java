/*
 * Lists chosen chats for confirmation, one row per CurrentData, each with a group or contact
 * avatar, a name and a delete icon. Every item uses the layout_llx row and one holder type, so no
 * view-type logic is needed. Tapping the delete icon forwards it to the shared ItemActionListener,
 * with the row's position as an Integer tag so the caller can find the entry.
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
import com.ralreno.oncon.data.CurrentData;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

import unnamed.ChatScope;
import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.GroupInfo;

public class SelectConfirmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public OrganRecycleAdapter.ItemActionListener actionListener = null;
    public Context context;
    /**
     * Every element must be a CurrentData, because onBindViewHolder casts without checking.
     */
    public List items;

    public SelectConfirmAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
    }


    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CurrentData data = (CurrentData) items.get(position);
        SelectViewHolder selectViewHolder = (SelectViewHolder) holder;
        String name = "";
        // Group entries resolve their name and avatar members from CircleManager by the mobile
        // field, with a generic group name and icon when the group is unknown. P2P entries use
        // ContactCache's display name, and other chat types get an empty name.
        if (data.mType == ChatScope.ChatType.GROUP) {
            GroupInfo groupInfo = CircleManager.getInstance().getGroup(data.mobile);
            name = groupInfo != null ? groupInfo.getName() : context.getString(R.string.groupchat);
            if (groupInfo != null) {
                selectViewHolder.headView.setGroupHead(data.mobile, groupInfo.getAllMembers());
            } else {
                selectViewHolder.headView.setImageResource(R.drawable.groupren);
            }
        } else if (data.mType == ChatScope.ChatType.P2P) {
            name = ContactCache.getInstance(context).getDisplayName(data.mobile);
            selectViewHolder.headView.setMobile(data.mobile);
        }
        selectViewHolder.nameText.setText(name);
        // Only the delete icon is clickable. Its tag is refreshed on every bind, because recycled
        // holders move between positions.
        selectViewHolder.delIcon.setTag(Integer.valueOf(position));
        selectViewHolder.delIcon.setOnClickListener(this);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_llx, parent, false);
        return new SelectViewHolder(itemView);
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

    @Override
    public void onClick(View v) {
        if (actionListener != null) {
            actionListener.onItemClick(v);
        }
    }

    /**
     * Makes the delete icon visible once at creation, so binds never need to touch its visibility.
     */
    public class SelectViewHolder extends RecyclerView.ViewHolder {
        public HeadImageView headView;
        public TextView nameText;
        public ImageView delIcon;

        public SelectViewHolder(@NonNull View itemView) {
            super(itemView);
            RelativeLayout layout = itemView.findViewById(R.id.llx_layout);
            headView = itemView.findViewById(R.id.llx_head);
            nameText = itemView.findViewById(R.id.llx_name);
            ImageView checkIcon = itemView.findViewById(R.id.chooser);
            delIcon = itemView.findViewById(R.id.del);
            delIcon.setVisibility(View.VISIBLE);
        }
    }
}
