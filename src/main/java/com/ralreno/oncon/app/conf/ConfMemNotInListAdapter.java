/*
 * Shows the invited members who are not in the conference using the app_conf_mem_item_not_in row
 * layout. Each row adds a call button to the base row. The call button and the more button pass
 * the bound member to ConfController to call it or to open the not-in-conference menu.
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

public class ConfMemNotInListAdapter extends ConfMemListAdapterBase {

    public ConfMemNotInListAdapter(Context context, ConfController helper, ConfInfo liveConfData, List<ConfMember> items) {
        super(context, helper, liveConfData, items);
    }

    @Override
    public void refreshList() {
        // Only delegates to the base, which redraws every row.
        super.refreshList();
    }

    @Override
    public int getItemCount() {
        return items == null ?0 : items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_conf_mem_item_not_in, parent, false);
        // The adapter's own context is passed, not the parent's.
        return new ConfMemNotInViewHolder(view, context);
    }


    public class ConfMemNotInViewHolder extends ConfMemViewHolder {
        public ImageView callIcon;

        public ConfMemNotInViewHolder(View view, Context context) {
            super(view, context);
            callIcon = view.findViewById(R.id.call);

            callIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Calls the member bound to this row, which onBindViewHolder sets together
                    // with helper.
                    helper.callMember(item);
                }
            });

            moreIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the not-in-conference menu, which is separate from the menu the
                    // in-conference adapter opens.
                    helper.showNotInMemberMenu(item);
                }
            });
        }

        @Override
        public void bindMember(ConfMember item) {
            // These rows need no state beyond the base binding, which covers the head image, the
            // name and the host label.
            super.bindMember(item);

        }
    }
}
