/*
 * Filters a group's members by typed text and returns the chosen member to the hosting activity as
 * an @-mention. The host must call bindDatas after onCreateView has found the RecyclerView. A
 * query that arrives before the data is stored in lowercase and applied once bindDatas runs.
 * Filtering always scans the fragment's full members list and writes the matches into the
 * adapter's own list, so the shown rows can shrink and grow again without losing data. A row click
 * sends an AtData back with result code 10001 and finishes the host.
 */
package com.ralreno.oncon.activity;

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

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.ui.IMGroupMemberListActivity;
import com.ralreno.oncon.data.AtData;
import com.ralreno.oncon.data.GroupMemberData;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class SearchContactFragment extends Fragment {
    public List<GroupMemberData> members;
    public RecyclerView recyclerView;
    public MemberAdapter adapter;
    public Context context;
    public TextView noResultView;

    /**
     * Needs recyclerView from onCreateView, or it fails. The new adapter starts with a copy of
     * every member, unfiltered.
     */
    public void bindDatas(List<GroupMemberData> list){
        members = list;
        adapter = new MemberAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // Applies a query that came in before the data; pendingQuery is already lowercased.
        if (pendingQuery != null) {
            adapter.getFilter().filter(pendingQuery);
        }
    }

    public String pendingQuery;

    public void bindQueryText(String query){
        // Before data is bound, the query is only stored. Afterwards an empty query is ignored, so
        // the last filtered rows stay on screen.
        if (members == null) {
            pendingQuery = query.toLowerCase();
        } else {
            if (!TextUtils.isEmpty(query))
                adapter.getFilter().filter(query.toLowerCase());
        }
    }

    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> implements Filterable{
        /**
         * This shadows the fragment's members. It holds only the rows currently shown, while the
         * filter reads the fragment's full list.
         */
        public List<GroupMemberData> members=new ArrayList<>();
        public MemberAdapter(){
            members.clear();
            members.addAll(SearchContactFragment.this.members);
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.group_member_list_item, parent, false);
            final MemberViewHolder holder = new MemberViewHolder(view);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // NO_POSITION means the row is being changed or removed, so the click is
                    // dropped.
                    int adapterPosition = holder.getAdapterPosition();
                    if (adapterPosition == RecyclerView.NO_POSITION) {
                        return;
                    }
                    String mobile = members.get(adapterPosition).getMobile();
                    // The name is read back from the row's view, which onBindViewHolder filled
                    // from getNick.
                    String nick = ((TextView)view.findViewById(R.id.member_name)).getText().toString();
                    AtData at = new AtData();
                    at.membermobile=mobile;
                    // For example, a nick of "Li" gives the mention text "@Li " with a trailing
                    // space.
                    at.memberName="@"+nick+" ";
                    Intent intent=new Intent();
                    // context is the host saved in onAttach and is cast to
                    // IMGroupMemberListActivity, so the click only works in that activity.
                    intent.putExtra("atData",at);
                    ((IMGroupMemberListActivity) context).setResult(10001,intent);
                    ((IMGroupMemberListActivity) context).finish();

                }
            });

            return holder;
        }

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            holder.nameView.setText(members.get(position).getNick());
            holder.headView.setMobile(members.get(position).getMobile());
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @Override
                public FilterResults performFiltering(CharSequence charSequence) {
                    List<GroupMemberData> filResult=new ArrayList<>();
                    for(GroupMemberData data:SearchContactFragment.this.members){
                        // A member matches if the pinyin starts with the query or the nick
                        // contains it. For example, "zh" matches the pinyin "zhangsan". The nick is
                        // lowercased like the query, so the check ignores case.
                        if(data.getPinyin().startsWith(charSequence.toString())||data.getNick().toLowerCase().contains(charSequence)){
                            filResult.add(data);
                        }
                    }
                    FilterResults fr=new FilterResults();
                    fr.count= filResult.size();
                    fr.values=filResult;
                    return fr;
                }

                @Override
                public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                    // Replaces the shown rows with the matches. The no-result text shows when
                    // there are none; otherwise INVISIBLE hides it but keeps its space in the
                    // layout.
                    ArrayList<GroupMemberData> res = (ArrayList<GroupMemberData>) filterResults.values;
                    members.clear();
                    members.addAll(res);
                    if (filterResults.count == 0) {
                        noResultView.setVisibility(View.VISIBLE);
                    } else {
                        noResultView.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        public class MemberViewHolder extends RecyclerView.ViewHolder{
            public TextView nameView;
            public HeadImageView headView;

            public MemberViewHolder(View view){
                super(view);
                nameView=view.findViewById(R.id.member_name);
                headView=view.findViewById(R.id.member_head);
            }
        }
    }
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_contact,container,false);

        noResultView = (TextView) view.findViewById(R.id.tv_no_result);
        recyclerView=view.findViewById(R.id.recy);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the row click, which casts it to the host activity.
        this.context=context;
    }
}
