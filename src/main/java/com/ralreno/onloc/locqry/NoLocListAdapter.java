/*
 * Lists member numbers in a RecyclerView. Each row shows the member's name and short display name
 * when LocQryActivity.org knows the number, and the bare number otherwise. The constructor keeps
 * the caller's list by reference, so the caller must notify the adapter after changing it.
 */
package com.ralreno.onloc.locqry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.data.MemberData;

import java.util.List;

public class NoLocListAdapter extends RecyclerView.Adapter<NoLocListAdapter.ViewHolder> {

    public LayoutInflater mInflater;
    public List<String> mDatas;

    public int selectedIdx = 0;

    public NoLocListAdapter(Context context, List<String> datas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = datas;
    }


    @Override
    public int getItemCount() {
        return mDatas.size();
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The member is looked up in the shared directory on every bind, so a name change there
        // shows after the next rebind.
        String number = mDatas.get(position);

        MemberData md = LocQryActivity.org.getMemberFromAllMembers(number);
        if (md != null) {
            holder.mName.setText(md.name);
            holder.mImg.setText(md.getShowName());
        } else {
            holder.mName.setText(number);

            // Cleared explicitly because holders are reused and would otherwise keep the previous
            // member's head text.
            holder.mImg.setText("");
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.w_locqry_noloc_item, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);

        // Both TextViews are looked up once here and cached in the holder for every later bind.
        viewHolder.mImg = (TextView) view
                .findViewById(R.id.member_head);
        viewHolder.mName = (TextView) view
                .findViewById(R.id.member_name);

        return viewHolder;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder( View itemView) {
            super(itemView);
        }
        public TextView mImg;
        public TextView mName;
    }

}
