/*
 * Shows conference members in a list where each row has a button that calls the controller's
 * handDown for that row's member. The adapter keeps the caller's member list by reference and only
 * redraws when refresh is called. Each row holder is given the controller and its member on every
 * bind, and its button acts on whatever member was bound last.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

import unnamed.ConfController;
import unnamed.ConfInfo;
import unnamed.ConfMember;

public class ConfMemRaiseHandListAdapter extends RecyclerView.Adapter {



    public Context context;
    public ConfController controller;
    /**
     * Shared by reference with the caller, so changes the caller makes show up only after refresh.
     */
    public List<ConfMember> members;

    public ConfMemRaiseHandListAdapter(Context context, ConfController controller, ConfInfo confInfo, List<ConfMember> members) {
        this.context = context;
        this.controller = controller;
        this.members = members;
    }

    /**
     * Redraws every row. There is no per-item update, so any change to members needs this call.
     */
    public void refresh() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list instead of failing.
        return members == null ? 0 : members.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ConfMember member = members.get(i);
        // This cast holds because onCreateViewHolder only ever creates RaiseHandViewHolder.
        RaiseHandViewHolder holder = (RaiseHandViewHolder) viewHolder;
        // Set on every bind so that recycled holders pick up the adapter's current controller.
        holder.setController(controller);
        holder.bindMember(member);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.app_conf_mem_raisehand_item, viewGroup, false);
        return new RaiseHandViewHolder(view, context);
    }

    public class RaiseHandViewHolder extends RecyclerView.ViewHolder {

        public HeadImageView head;
        public TextView name;
        public TextView opButton;

        public ConfController controller;
        public ConfMember member;

        public RaiseHandViewHolder(@NonNull View itemView, Context context) {
            super(itemView);
            head = itemView.findViewById(R.id.head);
            name = itemView.findViewById(R.id.name);
            opButton = itemView.findViewById(R.id.op);
            // The listener reads the controller and member fields when clicked, not when created.
            // It therefore relies on setController and bindMember having run, and it acts on the
            // latest bound member.
            opButton.setOnClickListener(v -> {
                controller.handDown(member);
            });
        }

        public void setController(ConfController controller) {
            this.controller = controller;
        }

        public void bindMember(ConfMember member) {
            this.member = member;
            head.setMobile(member.mobile);
            name.setText(member.getName());
            // A raised hand shows the hand-down label and an unselected button. A lowered hand
            // shows the already-lowered label with the button selected.
            boolean isHandUp = member.isHandUp();
            opButton.setSelected(!isHandUp);
            opButton.setText(isHandUp ? R.string.app_conf_hand_down : R.string.app_conf_hand_downed);
        }
    }
}
