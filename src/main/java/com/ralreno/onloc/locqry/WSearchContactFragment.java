/*
 * Shows a searchable contact list. The host passes the full member list to bindDatas and the typed
 * text to bindQueryText, and a RecyclerView adapter keeps a filtered copy matched by name or by
 * mobile prefix. A query that arrives before the data is held in mQueryText and applied once
 * bindDatas runs. Each row's checkbox is read from ContactChooserData by mobile. Tapping a row
 * flips the row and sends the member to handler with what 3003 when it was not selected and 3004
 * when it was.
 */
package com.ralreno.onloc.locqry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.onloc.locqry.data.MemberData;

import java.util.ArrayList;
import java.util.List;

public class WSearchContactFragment extends Fragment {


    public RecyclerView mRecyclerView;
    public TextView mTvNoResult;
    public List<MemberData> mDatas;
    public SearchAdapter mAdapter;
    public String mQueryText;
    /**
     * Not assigned in this class. A row tap calls sendMessage on it, so it has to be set before
     * rows can be tapped.
     */
    public Handler handler;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_search_contact, container, false);

        mTvNoResult = rootView.findViewById(R.id.tv_no_result);
        mRecyclerView = rootView.findViewById(R.id.recy);

        return rootView;
    }

    /**
     * Must run after onCreateView, since it uses mRecyclerView. mDatas is set before the adapter
     * is built because the adapter's constructor copies it. A query saved earlier by bindQueryText
     * is applied at once; it was already lowercased there.
     */
    public void bindDatas(List<MemberData> datas) {
        mDatas = datas;

        mAdapter = new SearchAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mAdapter);
        if (mQueryText != null) {
            mAdapter.getFilter().filter(mQueryText);
        }
    }

    /**
     * 处理queryText传过来的时候, dep未加载到的情况
     */
    public void bindQueryText(String queryText) {
        // There is no data and no adapter yet, so only the lowercased query is kept for bindDatas
        // to apply.
        if (mDatas == null) {
            mQueryText = queryText.toLowerCase();
            return;
        }

        // An empty query returns without filtering, so the list keeps its last filtered contents
        // rather than going back to the full list.
        if (!TextUtils.isEmpty(queryText)) {
            mAdapter.getFilter().filter(queryText.toLowerCase());
        }
    }

    /**
     * Deselects only the members in the current filtered list, through MemberData.select, which
     * also updates ContactChooserData and the department counts. It does not redraw the rows, and
     * it needs bindDatas to have created mAdapter.
     */
    public void clearCurrSelect() {
        if (mAdapter.items != null) {
            for (MemberData member : mAdapter.items) {
                member.select(false);
            }
        }
    }

    public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ContactViewHolder> implements Filterable {
        /**
         * Filtered list the adapter shows. It is separate from mDatas, so filtering never changes
         * mDatas.
         */
        public List<MemberData> items;

        public SearchAdapter() {
            items = new ArrayList<>();

            items.clear();
            items.addAll(mDatas);
        }

        public class ContactViewHolder extends RecyclerView.ViewHolder {
            public TextView headPic;
            public TextView memberName;
            public CheckBox checkBox;

            public ContactViewHolder(View itemView) {
                super(itemView);
                headPic = itemView.findViewById(R.id.member_head);
                memberName = itemView.findViewById(R.id.member_name);
                checkBox = itemView.findViewById(R.id.checkbox);
            }
        }

        @Override
        public Filter getFilter() {
            // A new Filter is made on each call. performFiltering runs on the Filter's worker
            // thread and scans the full mDatas, not the current items, so each query starts from
            // all members.
            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    ArrayList<MemberData> members = new ArrayList<>();

                    for (MemberData member : mDatas) {
                        // Name match is a substring of the lowercased name against the lowercased
                        // query. Mobile matches by prefix
                        // only, e.g. "138" matches "13812345678". A null name or mobile throws.
                        if (member.name.toLowerCase().contains(charSequence) || member.mobile.startsWith(charSequence.toString())) {
                            members.add(member);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.count = members.size();
                    results.values = members;
                    return results;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {

                    // Runs on the UI thread. items is refilled in place and the no-result label is
                    // toggled before the rows are redrawn.
                    ArrayList<MemberData> values = (ArrayList<MemberData>) filterResults.values;
                    items.clear();
                    items.addAll(values);
                    if (filterResults.count == 0) {
                        // INVISIBLE rather than GONE keeps the label's space in the layout when it
                        // is hidden.
                        mTvNoResult.setVisibility(View.VISIBLE);
                    } else {
                        mTvNoResult.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public void onBindViewHolder(final ContactViewHolder holder, int position) {

            final MemberData member = items.get(position);
            holder.headPic.setText(member.getShowName());
            holder.memberName.setText(member.name);

            // The checked state comes from ContactChooserData on every bind, so a recycled row
            // shows the store's state and not the previous member's.
            if (ContactChooserData.getInstance().isSelected(member.mobile)) {
                holder.checkBox.setChecked(true);
                holder.headPic.setSelected(true);
            } else {
                holder.checkBox.setChecked(false);
                holder.headPic.setSelected(false);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The direction is decided by the store at tap time. This listener only
                    // changes the row's views and sends the message; it does not update
                    // ContactChooserData itself.
                    if (ContactChooserData.getInstance().isSelected(member.mobile)) {

                        holder.checkBox.setChecked(false);
                        holder.headPic.setSelected(false);

                        //change ui here
                        Message msg1 = new Message();
                        msg1.what = 3004;
                        msg1.obj = member;
                        handler.sendMessage(msg1);
                    } else {

                        holder.checkBox.setChecked(true);
                        holder.headPic.setSelected(true);

                        //change ui here
                        Message msg = new Message();
                        msg.what = 3003;
                        msg.obj = member;
                        handler.sendMessage(msg);
                    }

                }
            });


        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View rootView = LayoutInflater.from(getActivity())
                    .inflate(R.layout.w_locqry_contactlist_item, parent, false);
            return new ContactViewHolder(rootView);
        }


    }

    /**
     * Redraws every row, so the checkboxes are read again from ContactChooserData. It calls
     * mAdapter, so bindDatas must have run first.
     */
    public void notifyDataSetChanged() {
        mAdapter.notifyDataSetChanged();
    }
}
