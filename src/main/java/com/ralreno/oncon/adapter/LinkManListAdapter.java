/*
 * Lists contact friends in a RecyclerView. Each row shows the remark name and a head image keyed
 * by mobile number, and a tap opens that contact by number. scrollToSection jumps to the first
 * friend whose section starts with the same character as the given string. It can only scroll once
 * a layout manager has been handed in through setLayoutManager.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.LinkManFriend;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

import unnamed.ContactLauncher;

public class LinkManListAdapter extends RecyclerView.Adapter<LinkManListAdapter.BaseViewHolder> {
    public List<LinkManFriend> items;
    public Context context;

    public LinkManListAdapter(Context context, List<LinkManFriend> items) {
        this.items = items;
        this.context = context;
    }

    public static Context getContext(LinkManListAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Delegates to RecyclerView's default, so every row has the same view type and
     * onCreateViewHolder ignores viewType.
     */
    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * Set only from outside. Without it, scrollToSection can find a match but never scrolls.
     */
    public LinearLayoutManager layoutManager;
    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;

    }
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DefaultViewHolder(LayoutInflater.from(context).inflate(R.layout.lm_list_item_link_man_layout, parent, false));
    }

    /**
     * Puts the first friend whose section begins with the same character as s at the top, with
     * offset 0. With sections "A", "B", "B" and s equal to "Bob", the match is index 1. An empty s
     * or an empty list returns at once. Each section must be non-null and at least one character
     * long for substring to work.
     */
    public void scrollToSection(String s) {
        if (items == null || items.isEmpty()) return;
        
        if (TextUtils.isEmpty(s)) return;


        int size = items.size();

        for (int i = 0; i < size; i++) {

            if (TextUtils.equals(s.substring(0, 1), items.get(i).getSection().substring(0, 1))) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final BaseViewHolder holder, int position) {
        if (holder instanceof DefaultViewHolder) {
            // Uses the bound position argument, which is valid even while adapter updates are pending.
            int adapterPosition = position;
            final LinkManFriend friend = items.get(adapterPosition);

            if (friend == null) return;

            DefaultViewHolder vh = (DefaultViewHolder) holder;
            vh.nameText.setText(friend.remark);
            vh.headImage.setMobile(friend.mobile);
            // Each bind makes a new listener that captures this row's friend, so a recycled holder
            // opens the contact it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ContactLauncher.openContactByNumber(context, friend.mobile);
                }
            });

        }
    }

    /**
     * Base type for the adapter's generic parameter. DefaultViewHolder is the only holder the
     * adapter creates.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class DefaultViewHolder extends BaseViewHolder {
        public TextView nameText;
        public HeadImageView headImage;

        public DefaultViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.lm_Search_Name);
            headImage = (HeadImageView) view.findViewById(R.id.lm_Search_Image);
        }
    }
}
