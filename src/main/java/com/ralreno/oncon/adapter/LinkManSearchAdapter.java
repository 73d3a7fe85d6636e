/*
 * Shows search results for contact friends. Each row has a head image, a remark name, a mobile
 * number, and either an add button or an "added" label. In add mode a row gets the add button
 * unless its mobile number is already in allFriends; outside add mode every row shows the label.
 * Add taps are reported as adapter positions through OnItemAddListener, which onBindViewHolder
 * copies into each holder.
 */
package com.ralreno.oncon.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

public class LinkManSearchAdapter extends RecyclerView.Adapter<LinkManSearchAdapter.LinkManSearchViewHolder> {
    /**
     * Reference list that isAdded scans. It must be set before rows are bound in add mode.
     */
    public List<LinkManFriend> allFriends;
    public List<LinkManFriend> items;
    public OnItemAddListener listener;

    public boolean addMode = false;

    public void setOnItemAddListener(OnItemAddListener listener) {
        this.listener = listener;
    }



    public void setAllFriends(List<LinkManFriend> allFriends) {
        this.allFriends = allFriends;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Only stores the list. The caller must notify the adapter for the rows to change.
     */
    public void setItems(List<LinkManFriend> items) {
        this.items = items;
    }

    @NonNull
    @Override
    public LinkManSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_linkman_search, parent, false);
        return new LinkManSearchViewHolder(v);
    }

    public void setAddMode(boolean addMode) {
        this.addMode = addMode;
    }

    @Override
    public void onBindViewHolder(@NonNull LinkManSearchViewHolder holder, int position) {
        LinkManFriend friend = items.get(position);
        holder.head.setMobile(friend.mobile);
        holder.nameText.setText(friend.remark);
        holder.mobileText.setText(friend.mobile);
        // The holder's click handler reads this field, so a listener set later reaches each row
        // when it is next bound.
        holder.listener = listener;

        // Short-circuit evaluation means isAdded runs only in add mode. A visibility is changed
        // only when it differs, and both views are handled on every bind because holders are
        // recycled.
        if (addMode && !isAdded(friend)) {
            if (holder.addButton.getVisibility() == View.GONE) {
                holder.addButton.setVisibility(View.VISIBLE);
            }

            if (holder.addedText.getVisibility() == View.VISIBLE) {
                holder.addedText.setVisibility(View.GONE);
            }

        } else {
            if (holder.addButton.getVisibility() == View.VISIBLE) {
                holder.addButton.setVisibility(View.GONE);
            }

            if (holder.addedText.getVisibility() == View.GONE) {
                holder.addedText.setVisibility(View.VISIBLE);
            }

        }


    }

    /**
     * Scans allFriends and compares mobile numbers ignoring case. It returns true at the first
     * match and false for an empty list.
     */
    public final boolean isAdded(LinkManFriend friend) {
        for (LinkManFriend oldFriend : allFriends) {
            if (oldFriend.mobile.equalsIgnoreCase(friend.mobile)) {
                return true;
            }
        }
        return false;

    }

    public static class LinkManSearchViewHolder extends RecyclerView.ViewHolder {
        public HeadImageView head;
        public TextView nameText, mobileText;
        public TextView addButton, addedText;
        public OnItemAddListener listener;

        public LinkManSearchViewHolder(View itemView) {
            super(itemView);
            head = itemView.findViewById(R.id.lm_Search_Image);
            nameText = itemView.findViewById(R.id.lm_Search_Name);
            mobileText = itemView.findViewById(R.id.lm_Search_Mobile);
            addButton = itemView.findViewById(R.id.lm_Search_Add);
            addedText = itemView.findViewById(R.id.lm_Search_Added);
            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time, so it matches the row's current place in
                    // the list. It can be RecyclerView.NO_POSITION while the row is being removed.
                    if (listener != null) listener.onAddClick(getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemAddListener {
        void onAddClick(int i);
    }

}
