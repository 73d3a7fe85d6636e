/*
 * Shared base for the member list adapters. It holds the context, the conference controller, the
 * live conference and the member list. Subclasses supply onCreateViewHolder with a holder that
 * extends ConfMemViewHolder. For each row, onBindViewHolder gives the holder the controller and
 * then binds the member, which fills the head image, the name and the host label.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

import unnamed.ConfController;
import unnamed.ConfInfo;
import unnamed.ConfMember;

public abstract class ConfMemListAdapterBase extends RecyclerView.Adapter {
    public Context context;
    /**
     * The list passed in is stored as it is, so callers change it and then call refreshList.
     */
    public List<ConfMember> items;
    public ConfController helper;
    public ConfInfo liveConfData;

    public ConfMemListAdapterBase(Context context, ConfController helper, ConfInfo liveConfData, List<ConfMember> items) {
        this.context = context;
        this.helper = helper;
        this.items = items;
        this.liveConfData = liveConfData;
    }

    public void refreshList() {
        // Redraws the whole list, with no item-level change notices.
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ?0 : items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ConfMember item = items.get(position);

        // This cast needs every subclass holder to extend ConfMemViewHolder.
        ConfMemViewHolder memViewHolder = (ConfMemViewHolder)holder;
        // The controller is set before binding so the subclass click listeners have it ready.
        memViewHolder.setHelper(helper);
        memViewHolder.bindMember(item);
    }

    /**
     * An inner class so it can read the adapter's liveConfData when deciding the host label.
     */
    public class ConfMemViewHolder extends RecyclerView.ViewHolder {
        public HeadImageView headView;
        public TextView nameView;
        public TextView roleView;
        public ImageView moreIcon;
        public ConfMember item;

        public ConfController helper;

        public ConfMemViewHolder(View view, Context context) {
            super(view);
            headView = view.findViewById(R.id.head);
            nameView = view.findViewById(R.id.name);
            roleView = view.findViewById(R.id.role);
            moreIcon = view.findViewById(R.id.more);
        }

        public void setHelper(ConfController helper) {
            this.helper = helper;
        }

        public void bindMember(ConfMember item) {
            // The member is kept so that the subclass click handlers act on the row's current
            // member.
            this.item = item;
            headView.setMobile(item.mobile);
            nameView.setText(item.getDisplayName());
            // The host label depends on the member's mobile number, checked against the live
            // conference.
            if (liveConfData.isHost(this.item.mobile)) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(R.string.app_conf_role_host);
            } else {
                roleView.setVisibility(View.GONE);
            }
        }
    }

}
