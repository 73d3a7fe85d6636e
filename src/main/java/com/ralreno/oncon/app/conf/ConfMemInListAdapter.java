/*
 * Shows the members who are currently in the conference using the app_conf_mem_item_in row layout.
 * On top of the base row (head, name, host label) it adds a mute button and a raised-hand marker.
 * Mute clicks and more-menu clicks are passed to ConfController with the member bound to the row.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

import java.util.List;

import unnamed.ConfController;
import unnamed.ConfInfo;
import unnamed.ConfMember;

public class ConfMemInListAdapter extends ConfMemListAdapterBase {

    public ConfMemInListAdapter(Context context, ConfController helper, ConfInfo liveConfData, List<ConfMember> items) {
        super(context, helper, liveConfData, items);
    }

    @Override
    public void refreshList() {
        // Redraws every row via the base notifyDataSetChanged after the caller changes the shared
        // list.
        super.refreshList();
    }

    @Override
    public int getItemCount() {
        return items == null ?0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_conf_mem_item_in, parent, false);
        // The adapter's own context is passed, not the parent's.
        return new ConfMemInViewHolder(view, context);
    }


    /**
     * The click listeners are set up once in the constructor and act on whichever member the row
     * shows when clicked.
     */
    public class ConfMemInViewHolder extends ConfMemViewHolder {
        public ImageView raiseHandIcon;
        public ImageView muteIcon;

        public ConfMemInViewHolder(View view, Context context) {
            super(view, context);
            raiseHandIcon = view.findViewById(R.id.raiseHand);
            muteIcon = view.findViewById(R.id.mute);

            muteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // item and helper are set by onBindViewHolder, so a click acts on the member
                    // shown on the row at that moment.
                    helper.toggleMute(item);
                }
            });

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    helper.showInMemberMenu(item);
                }
            });
        }

        @Override
        public void bindMember(ConfMember item) {
            super.bindMember(item);
            // Only the exact string "1" shows the muted icon; any other value, including null,
            // shows the unmuted icon.
            if ("1".equals(item.mediaState.mute)) {
                //静音
                muteIcon.setImageResource(R.drawable.app_conf_mem_op_mute);

            } else {
                muteIcon.setImageResource(R.drawable.app_conf_mem_op_unmute);
            }

            // The raised-hand marker is shown only for "1" and is otherwise removed from the
            // layout with GONE.
            if ("1".equals(item.raiseHand)) {
                //举手
                raiseHandIcon.setVisibility(View.VISIBLE);
            } else {
                raiseHandIcon.setVisibility(View.GONE);
            }

        }
    }
}
