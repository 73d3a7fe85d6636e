/*
 * Shows conference members in a list, creating one adapter on the first setConf and reusing it
 * afterwards. The adapter reads the conf field inherited from MembersPannelBase at count and bind
 * time, so rows follow whichever conference was set last. Each row shows the member's head and
 * name, plus a status icon when status is "2". Tapping a row forwards the view and position to the
 * inherited itemClickListener.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import unnamed.ConfInfo;
import unnamed.ConfMember;
import unnamed.OnItemClickListener;

public class MembersPannel extends MembersPannelBase {

    public MemberAdapter adapter;

    public MembersPannel(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
        super.init();
    }

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        // Later setConf calls keep this adapter, because it reads conf at run time instead of
        // holding a copy.
        if (adapter == null) {
            adapter = new MemberAdapter();
            setAdapter(adapter);
        }
    }

    public MembersPannel(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public class MemberAdapter extends RecyclerView.Adapter<MemberAdapter.MemberViewHolder> {

        @Override
        public void onBindViewHolder(MemberViewHolder holder, int position) {
            // Binding only happens when getItemCount is above zero, which requires a non-null
            // conf.
            ConfMember member = conf.getMember(position);
            String phone = member.mobile;
            holder.head.setMobile(phone);
            holder.name.setText(member.getName());
            // Comparing from the literal means a null status simply hides the icon.
            if ("2".equals(member.status)) {
                holder.status.setVisibility(View.VISIBLE);
            } else {
                holder.status.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            // Reading the field once means the null check and the count use the same conf.
            ConfInfo currentConf = conf;
            return currentConf == null ? 0 : currentConf.getMemberCount();
        }

        @Override
        public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated row is not attached here, because the RecyclerView adds it to parent
            // itself.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.app_conf_members_pannel_item, parent, false);
            MemberViewHolder viewHolder = new MemberViewHolder(view);
            viewHolder.head = (HeadImageView) view.findViewById(R.id.head);
            viewHolder.name = (TextView) view.findViewById(R.id.name);
            viewHolder.status = (ImageView) view.findViewById(R.id.status);
            return viewHolder;
        }

        public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public HeadImageView head;
            public TextView name;
            public ImageView status;

            public MemberViewHolder(View itemView) {
                super(itemView);
                itemView.setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                // A null listener ignores the tap. Otherwise it gets the row view and the holder's
                // position.
                OnItemClickListener listener = itemClickListener;
                if (listener != null) {
                    listener.onItemClick(v, getPosition());
                }
            }
        }
    }
}
