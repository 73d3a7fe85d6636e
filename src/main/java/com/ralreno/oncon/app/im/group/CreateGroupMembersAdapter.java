/*
 * Shows the members of a group being created as avatar tiles, built from the key set of the member
 * map passed in and followed by an "add" tile and, when at least one member is shown, a "remove"
 * tile. loadMembers turns the map into the row list memberIds, and each ViewHolder binds one id. A
 * member id resolves to a display name through the contact cache. The two extra tiles send the
 * same map object to the picker and delete screens. loadMembers does not notify the adapter, so a
 * caller that changes the map must call it and then notify.
 */
package com.ralreno.oncon.app.im.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import unnamed.CircleManager;
import unnamed.ContactCache;
import unnamed.GroupInfo;

public class CreateGroupMembersAdapter extends RecyclerView.Adapter<CreateGroupMembersAdapter.ViewHolder> {
    /**
     * Static, so the cap is shared by every instance; a negative value shows all members, and 0
     * shows only the "add" tile.
     */
    public static int maxVisibleMembers = 5;
    public Context context;
    public ContactCache dataManager;
    public LayoutInflater inflater;
    /**
     * Rows in display order: up to maxVisibleMembers member ids, then the "add" and "remove"
     * sentinels.
     */
    public ArrayList<String> memberIds = new ArrayList<>();
    /**
     * Held by reference, so changes the caller makes show up after the next loadMembers call.
     */
    public HashMap<String,Object> membersMap;
    /**
     * When set with a non-empty groupid, member names come from the group-specific lookup instead
     * of the plain contact name.
     */
    public GroupInfo groupInfo;

    public CreateGroupMembersAdapter(Context context, HashMap<String,Object> members){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.membersMap = members;
        // Runs before dataManager is assigned; that works because loadMembers only reads
        // membersMap, and dataManager is first needed in bind.
        loadMembers();

        dataManager = CircleManager.getInstance().getContactCache();
    }

    @Override
    public int getItemCount() {
        return this.memberIds==null ? 0 : memberIds.size();
    }

    /**
     * Example: a map with 7 keys and a cap of 5 gives 5 ids, then "add" and "remove", so 7 rows.
     * An empty map gives only "add", because the list size is then 1.
     */
    public void loadMembers() {

        memberIds.clear();

        Set<String> memberIdsSet = membersMap.keySet();
        if(null!=memberIdsSet&&memberIdsSet.size()>0){
            if(maxVisibleMembers<0){
                memberIds.addAll(memberIdsSet);
            } else {
                // Member order follows the map's key iteration order, which for a HashMap is not
                // insertion order.
                Iterator<String> it = memberIdsSet.iterator();
                int i=0;
                while (i< maxVisibleMembers &&it.hasNext()){
                    memberIds.add(it.next());
                    i++;
                }
            }
        }

        memberIds.add("add");
        // A size above 1 here means at least one member id was added, so "remove" only appears
        // when there is something to remove.
        if (memberIds.size()>1){
            memberIds.add("remove");
        }

    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.app_im_group_create_member_item,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.bind(memberIds.get(position));
    }

    /**
     * 间距
     */
    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {

        public int space = MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.fc_addimg_item_space);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                   RecyclerView.State state) {

            Log.debug("FriendCircleAddImgAdapter.SpacesItemDecoration.position:"+parent.getChildAdapterPosition(view));
            // Offsets only the left and top, so each tile gets a gap before it and above it, with
            // none on its right or bottom.
            outRect.set(space, space, 0, 0);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        public HeadImageView avatarView;
        public TextView nameView;

        public ViewHolder(View itemView) {
            super(itemView);

            avatarView = itemView.findViewById(R.id.head);
            nameView = itemView.findViewById(R.id.name);
        }

        /**
         * Clicks are set only for the two sentinel tiles; a recycled holder rebound to a member
         * has its listener cleared.
         */
        public void bind(String mob){
            if(mob.equals("add")){
                Glide.with(MyApplication.getInstance()).load(R.drawable.app_im_group_create_member_add).into(avatarView);
                nameView.setText("");
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //选择成员
                        Intent intent = new Intent(context, ContactMsgCenterActivity2.class);
                        intent.putExtra("launch", 29);
                        // Sends the whole membership map, not just the visible ids, so members
                        // hidden by the cap are included.
                        intent.putExtra("members",membersMap);
                        context.startActivity(intent);
                    }
                });
            } else if(mob.equals("remove")){
                Glide.with(MyApplication.getInstance()).load(R.drawable.app_im_group_create_member_remove).into(avatarView);
                nameView.setText("");
                itemView.setOnClickListener(v -> {

                    Intent intent = new Intent(context,CreateGroupDelMemActivity.class);
                    intent.putExtra("members", membersMap);
                    ((Activity)context).startActivityForResult(intent,CreateGroupActivity.REQUEST_DEL_MEMBERS);
                });
            } else {
                itemView.setOnClickListener(null);
                avatarView.setMobile(mob);
                if(null!=groupInfo&&!TextUtils.isEmpty(groupInfo.groupid)){
                    nameView.setText(dataManager.getGroupMemberName(mob, groupInfo.groupid));
                } else {
                    nameView.setText(dataManager.getName(mob));
                }
            }
        }
    }
}
