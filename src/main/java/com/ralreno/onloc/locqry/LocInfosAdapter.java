/*
 * Renders LocInfo entries as a horizontal row of name heads, highlights the entry at selectedIdx
 * and reports taps to an optional listener. selectedIdx is public and also set by LocInfoMenu, and
 * any change needs notifyDataSetChanged before the highlight redraws. The data list is held by
 * reference, so changes made by its owner show up after a notify.
 */
package com.ralreno.onloc.locqry;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;

import java.util.List;

public class LocInfosAdapter extends RecyclerView.Adapter<LocInfosAdapter.ViewHolder> {

    public LayoutInflater mInflater;
    public List<LocInfo> mDatas;
    public int selectedIdx = 0;

    public LocInfosAdapter(Context context, List<LocInfo> mDatas) {
        mInflater = LayoutInflater.from(context);
        this.mDatas = mDatas;
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    // 创建ViewHolder
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(
                R.layout.w_locqry_tomobiles_item, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.mImg = (TextView) view
                .findViewById(R.id.member_head);
        viewHolder.divider = view.findViewById(R.id.divider);

        return viewHolder;
    }

    // 设置值
    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        viewHolder.mImg.setText(mDatas.get(position).getShowName());
        // With a single entry both the head and divider are hidden, so the row shows nothing to
        // pick, and the selected state is not updated.
        if (mDatas.size() == 1) {
            viewHolder.mImg.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.GONE);
        } else {
            viewHolder.mImg.setVisibility(View.VISIBLE);
            // The last item has no divider after it; e.g. with three items, positions 0 and 1 show
            // one and position 2 does not.
            if (position == mDatas.size() - 1) {
                viewHolder.divider.setVisibility(View.GONE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }

            if (position == selectedIdx)
                viewHolder.mImg.setSelected(true);
            else
                viewHolder.mImg.setSelected(false);
        }
        // The listener captures the bound position; setting selectedIdx and calling
        // notifyDataSetChanged rebinds every row, so only the tapped one stays selected, and the
        // callback receives that same position.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedIdx = position;
                notifyDataSetChanged();

                // 如果设置了回调，则通知点击事件
                if (locInfosItemClickListener != null) {
                    locInfosItemClickListener.onItemClick(viewHolder.itemView, position);
                }
            }
        });
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(View view) {
            super(view);
        }

        public TextView mImg;
        public View divider;
    }

    public static interface LocInfosItemClickListener {
        void onItemClick(View view, int position);

    }

    /**
     * Optional; while null, taps still move the highlight but nothing is notified.
     */
    public LocInfosItemClickListener locInfosItemClickListener;

    public void setLocInfosItemClickListener(LocInfosItemClickListener locInfosItemClickListener) {
        this.locInfosItemClickListener = locInfosItemClickListener;
    }
}
