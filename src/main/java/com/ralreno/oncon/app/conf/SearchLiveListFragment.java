/*
 * Lists conference attendees in a RecyclerView and filters them with a search query. Tapping a row
 * returns an AtData with that attendee's mobile and an "@name " mention to the hosting
 * IMGroupMemberListActivity. The view must exist before bindDatas sets up the adapter. A query
 * that arrives before the data is kept in pendingQuery and applied once bindDatas runs.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupMemberListActivity;
import com.ralreno.oncon.data.AtData;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ConfAttendee;

public class SearchLiveListFragment  extends Fragment {

    public RecyclerView recyclerView;
    public LiveListAdapter adapter;
    public List<ConfAttendee> members;
    public Context context;
    public TextView noResultText;
    /**
     * Lower-cased query saved by bindQueryText when members is still null; bindDatas applies it.
     */
    public String pendingQuery;

    public class LiveListAdapter extends RecyclerView.Adapter<LiveListAdapter.MemberViewHolder> implements
            Filterable {
        /**
         * The currently shown subset. The Filter replaces it on every publish, while the
         * fragment's members list is the full source.
         */
        public List<ConfAttendee> items =new ArrayList<>();

        public class MemberViewHolder extends RecyclerView.ViewHolder {
            public TextView nameText;
            public HeadImageView headImage;

            public MemberViewHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(R.id.member_name);
                headImage = (HeadImageView) itemView.findViewById(R.id.member_head);
            }
        }

        public LiveListAdapter() {
            items.clear();
            // The constructor copies the fragment's members list, so bindDatas must set members
            // before creating the adapter.
            items.addAll(members);
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
            final MemberViewHolder holder = new MemberViewHolder(
                    LayoutInflater.from(getActivity()).inflate(
                            R.layout.group_member_list_item, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row is looked up through the holder's current adapter position, so the
                    // click matches the item now bound there even after a filter changes the list.
                    int position = holder.getAdapterPosition();
                    String membermobile = items.get(position).mobile;
                    String membername = ((TextView) v
                            .findViewById(R.id.member_name)).getText()
                            .toString();
                    AtData atData = new AtData();
                    atData.membermobile = membermobile;
                    // The mention text is the row's displayed name, which onBindViewHolder set
                    // from the item's name, with "@" in front and a trailing space.
                    atData.memberName = "@" + membername + " ";
                    Intent intent = new Intent();
                    intent.putExtra("atData", atData);
                    ((IMGroupMemberListActivity) context).setResult(10001, intent);
                    ((IMGroupMemberListActivity) context).finish();

                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder,
                                     int position) {
            holder.nameText.setText(items.get(position).name);
            holder.headImage.setMobile(items.get(position).mobile);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public Filter getFilter() {

            return new Filter() {
                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    ArrayList<ConfAttendee> newFriendItem = new ArrayList<>();
                    for (ConfAttendee friendItem : members) {

                        if (friendItem.searchKey.startsWith(charSequence.toString().toString())
                                || friendItem.name.toLowerCase().contains(charSequence)) {
                            newFriendItem.add(friendItem);
                        }
                    }

                    FilterResults results = new FilterResults();
                    results.count = newFriendItem.size();
                    results.values = newFriendItem;
                    return results;
                }

                @Override
                public void publishResults(CharSequence charSequence,
                                              FilterResults filterResults) {
                    // Runs on the main thread and replaces the shown items with the matches. The
                    // no-result text becomes visible only when the count is 0.
                    ArrayList newFriendItem = (ArrayList) filterResults.values;
                    items.clear();
                    items.addAll(newFriendItem);
                    if (filterResults.count == 0) {
                        noResultText.setVisibility(View.VISIBLE);
                    } else {
                        noResultText.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

    }

    public void bindDatas(List<ConfAttendee> members) {
        this.members = members;
        adapter = new LiveListAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // recyclerView comes from onCreateView, so this method must not be called before the
        // fragment's view exists.
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        // A pending query is applied even if it is empty, and then every attendee matches, because
        // every searchKey starts with "".
        if (pendingQuery != null) {
            adapter.getFilter().filter(pendingQuery);
        }
    }

    public void bindQueryText(String queryText) {
        // With no data yet, the query is only saved. With data, an empty query is skipped, so the
        // list keeps its last filtered state instead of resetting.
        if (members == null) {
            pendingQuery = queryText.toLowerCase();
        } else {
            if (!TextUtils.isEmpty(queryText)) {
                adapter.getFilter().filter(queryText.toLowerCase());
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater,
                             final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_contact,
                container, false);
        noResultText = (TextView) view.findViewById(R.id.tv_no_result);
        recyclerView = (RecyclerView) view.findViewById(R.id.recy);

        return view;
    }
}
