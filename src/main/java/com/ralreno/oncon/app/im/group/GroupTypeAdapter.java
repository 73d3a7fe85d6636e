/*
 * Binds a mixed list of GroupCategory headers and RoomType entries, choosing a layout from the
 * class of each item. Header rows show the category name, or collapse when it is empty. Type rows
 * show an image, name and memo, and on tap open GroupTypeDetailActivity for a result under
 * REQUEST_GROUP_TYPE, passing the RoomType last bound. The list is shared by reference with the
 * owning activity, which fills it and calls notifyDataSetChanged.
 */
package com.ralreno.oncon.app.im.group;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;

import unnamed.GroupCategory;
import unnamed.RoomType;

public class GroupTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public LayoutInflater inflater;
    public Context context;
    public ArrayList<Object> items;

    public GroupTypeAdapter(Context context, ArrayList<Object> items){
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Any item that is not a GroupCategory gets type 2, and onBindViewHolder then casts it to
        // RoomType, so the list must hold only these two classes.
        int viewType = 2;//默认类型
        if(items.get(position) instanceof GroupCategory){
            viewType = 1;
        }
        return viewType;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if(1 == viewType){
            view = inflater.inflate(R.layout.app_im_group_category_item,parent,false);
            return new CategoryViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.app_im_group_type_item,parent,false);
            return new TypeViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder class mirrors the view type chosen in getItemViewType, so checking the holder
        // is enough to pick the right cast for the item.
        if(holder instanceof CategoryViewHolder){
            ((CategoryViewHolder) holder).bind((GroupCategory) items.get(position));
        } else if(holder instanceof TypeViewHolder){
            ((TypeViewHolder) holder).bind((RoomType) items.get(position));
        }
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public LinearLayout categoryLayout;

        public CategoryViewHolder(@NonNull View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.name);
            categoryLayout = itemView.findViewById(R.id.category_layout);
        }

        public void bind(GroupCategory category){
            // TextUtils.isEmpty also covers null, so a category with a null or empty name shows no
            // header at all, while its types still follow it.
            if(TextUtils.isEmpty(category.name)){
                categoryLayout.setVisibility(View.GONE);
            } else {
                categoryLayout.setVisibility(View.VISIBLE);
                titleView.setText(category.name);
            }
        }
    }

    public class TypeViewHolder extends RecyclerView.ViewHolder {

        public ImageView imageView;
        public TextView nameView;
        public TextView memoView;

        public RoomType roomType;

        public TypeViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            nameView = itemView.findViewById(R.id.name);
            memoView = itemView.findViewById(R.id.memo);

            // The listener is set once per holder, and it reads the roomType field when clicked.
            // That way a recycled holder opens the entry it is currently bound to. The context
            // must be an Activity for the result call.
            itemView.setOnClickListener(v -> {
                Intent intent = new Intent(context,GroupTypeDetailActivity.class);
                intent.putExtra("roomType",roomType);
                ((Activity) context).startActivityForResult(intent,CreateGroupActivity.REQUEST_GROUP_TYPE);
            });
        }

        public void bind(RoomType item){
            // Keeps the bound entry for the click listener created in the constructor.
            this.roomType = item;
            Glide.with(MyApplication.getInstance()).load(item.imageUrl).into(imageView);
            nameView.setText(StringUtil.repNull(item.name));
            memoView.setText(StringUtil.repNull(item.memo));
        }
    }
}
