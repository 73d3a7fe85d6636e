/*
 * Binds RoomTypeDetail entries as an optional image, a title and content text. Image width bounds
 * are computed once from the screen width in the constructor and applied to each holder as it is
 * created. The constructor casts the context to an Activity to reach the window, so the adapter
 * must be built from an Activity.
 */
package com.ralreno.oncon.app.im.group;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.List;

import unnamed.RoomTypeDetail;

public class GroupTypeDetailAdapter extends RecyclerView.Adapter<GroupTypeDetailAdapter.DetailViewHolder> {

    public LayoutInflater inflater;
    /**
     * 屏幕宽度
     */
    public int screenWidth;
    /**
     * 图片最大显示宽度
     */
    public int maxImageWidth;
    /**
     * 图片最小显示宽度
     */
    public int minImageWidth;

    public List<RoomTypeDetail> items;

    public GroupTypeDetailAdapter(Context context,List<RoomTypeDetail> items){
        this.inflater = LayoutInflater.from(context);
        this.items = items;

        // 保存屏幕大小和显示区域
        screenWidth = ((Activity)context).getWindow().getWindowManager().getDefaultDisplay().getWidth();
        // Example: on a 1080 px wide screen, with dp17 resolving to 51 px, the maximum is 1080 -
        // 102 = 978 px.
        maxImageWidth = screenWidth - context.getResources().getDimensionPixelSize(R.dimen.dp17) * 2;
        // Multiplying before dividing keeps the integer result exact up to truncation. For
        // example, 1080 * 3 / 4 = 810, and 1081 * 3 / 4 = 3243 / 4 = 810.
        minImageWidth = screenWidth * 3 / 4;
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {

        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return null == items ? 0 : items.size();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new DetailViewHolder(inflater.inflate(R.layout.app_im_group_type_detail_item,parent,false));
    }

    public class DetailViewHolder extends RecyclerView.ViewHolder{

        public ImageView imageView;
        public TextView titleView;
        public TextView contentView;

        public DetailViewHolder(@NonNull View itemView) {
            super(itemView);

            imageView = itemView.findViewById(R.id.image);
            // Set once per holder at creation, so every recycled holder keeps the same bounds.
            imageView.setMinimumWidth(minImageWidth);
            imageView.setMaxWidth(maxImageWidth);
            titleView = itemView.findViewById(R.id.title);
            contentView = itemView.findViewById(R.id.content);
        }

        public void bind(RoomTypeDetail detail){
            // fitCenter scales the image to fit inside the view without cropping, keeping its
            // proportions.
            RequestOptions options = new RequestOptions().fitCenter();
            // A null or empty URL hides the image. The other branch sets it visible again, because
            // a recycled holder may have been hidden by an earlier item.
            if(TextUtils.isEmpty(detail.imageUrl)){
                imageView.setVisibility(View.GONE);
            } else {
                imageView.setVisibility(View.VISIBLE);
                Glide.with(MyApplication.getInstance()).load(detail.imageUrl).apply(options).into(imageView);
            }
            titleView.setText(StringUtil.repNull(detail.title));
            contentView.setText(StringUtil.repNull(detail.content));
        }


    }
}
