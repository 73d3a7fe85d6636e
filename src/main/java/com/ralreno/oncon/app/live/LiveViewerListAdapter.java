package com.ralreno.oncon.app.live;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import unnamed.DisplayUtil;
import unnamed.LiveStateRequest;

/**
 * Who watched a live broadcast (or who of the group did not): one row per person, with "watching"
 * for those who still watch when the list is of viewers.
 */
public class LiveViewerListAdapter extends RecyclerView.Adapter<LiveViewerListAdapter.Holder> {

    /**
     * Kept as given, not copied; changes to it show only after a notify call.
     */
    private final List<LiveStateRequest> people;
    private final boolean viewers;

    public LiveViewerListAdapter(List<LiveStateRequest> people, boolean viewers) {
        this.people = people;
        this.viewers = viewers;
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(TextView text) {
            super(text);
            this.text = text;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView text = new TextView(parent.getContext());
        int pad = DisplayUtil.dpToPx(parent.getContext(), 12);
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new Holder(text);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        LiveStateRequest p = people.get(position);
        // A new resolver is built for every bound row.
        String name = new unnamed.DisplayNameResolver(holder.text.getContext()).resolveName(p.mobile, true, false);
        // Only in the viewer list does state "1" add the watching text, with the name as its
        // argument; otherwise the row is the bare name.
        holder.text.setText(viewers && "1".equals(p.state)
                ? holder.text.getContext().getString(com.ralreno.oncon.R.string.app_live_viewer_watching, name) : name);
    }

    @Override
    public int getItemCount() {
        return people.size();
    }
}
