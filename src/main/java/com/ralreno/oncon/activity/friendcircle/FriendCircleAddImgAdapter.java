/*
 * Feeds a RecyclerView grid of the images and videos picked for a new friend-circle post, plus
 * marker entries drawn as the add-image tile or an example picture. The constructor sizes the
 * cells from the screen width, the outer margins and the spacing, using a fixed three columns.
 * SpacesItemDecoration supplies that same spacing as the left and top offset of each cell.
 * onBindViewHolder binds every item and hides any item at or beyond the picker's maximum count.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.content.Context;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BaseActivity;
import com.ralreno.oncon.activity.fc.selectimage.FriendCicleSelectImageActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.db.FaceHelper;

import java.util.ArrayList;

import unnamed.FcImageItem;

public class FriendCircleAddImgAdapter extends
        RecyclerView.Adapter<FriendCircleAddImgAdapter.ViewHolder> {

    public ArrayList<FcImageItem> items;
    public Context context;
    public int itemWidth;
    public int itemHeight;
    public int spacing;
    public LayoutInflater inflater;
    /**
     * Static, so changing it affects the cell size of every adapter created afterwards.
     */
    public static int columnCount = 3;
    /**
     * Items whose imagePath equals this text are drawn with the bundled example picture instead of
     * a loaded image.
     */
    public String exampleMarker = "example";

    public FriendCircleAddImgAdapter(Context context,
                                     ArrayList<FcImageItem> items) {

        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        spacing = context.getResources().getDimensionPixelSize(
                R.dimen.fc_addimg_item_space);
        // The cell height divides the screen width, minus both outer margins and the gaps between
        // columns, by the column count. For example, 1080 px wide with 30 px margins and 10 px
        // spacing gives (1080 - 60 - 20) / 3 = 333.
        itemHeight = (BaseActivity.screenWidth - context.getResources()
                .getDimensionPixelSize(R.dimen.fc_addimg_ov_margin) * 2 -
                (columnCount - 1) * spacing) / columnCount;
        // The thumbnail is a square one spacing smaller than the cell, e.g. 323 px for a 333 px
        // cell.
        itemWidth = itemHeight - spacing;

    }

    public static class SpacesItemDecoration extends RecyclerView.ItemDecoration {
        public int spacing = MyApplication.getInstance().getResources().getDimensionPixelSize(
                R.dimen.fc_addimg_item_space);

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            Log.debug("FriendCircleAddImgAdapter.SpacesItemDecoration.position:" + parent.getChildAdapterPosition(view));
            //设置格子水平方向和垂直方向间距
            outRect.set(spacing, spacing, 0, 0);
        }
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int position) {

        viewHolder.bind(items.get(position));
        // Items past the picker's maximum count are still bound but made GONE, so only up to
        // maxCount tiles appear.
        if (position >= FriendCicleSelectImageActivity.maxCount ) {
            //已经超过了限定数目，需要将其隐藏
            viewHolder.itemView.setVisibility(View.GONE);
        } else {
            viewHolder.itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return null == items ? 0 : items.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(
                R.layout.friendcircle_txtimg_gridview_item, parent, false));
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView thumb;
        public LinearLayout videoInfo;
        public TextView durationText;

        public ViewHolder(View view) {
            super(view);
            //统一默认的容器大小
            view.getLayoutParams().height = itemHeight;
            thumb = (ImageView) view
                    .findViewById(R.id.friendcircle_item_gridview_item_iv);
            thumb.getLayoutParams().width = itemWidth;
            thumb.getLayoutParams().height = itemWidth;
            videoInfo = view.findViewById(R.id.video_info);
            durationText = view.findViewById(R.id.video_duration);
        }

        public void bind(FcImageItem thumbPic) {
            // Reset first because holders are recycled; only a video item turns the duration
            // overlay back on.
            videoInfo.setVisibility(View.GONE);
            if (thumbPic.imagePath != null
                    && thumbPic.imagePath.equals(exampleMarker)) {
                // The marker checks come first, so the example and add-image entries never reach
                // the file-loading branch.
                thumb.setImageResource(R.drawable.m_school_example);
            } else if (thumbPic.imagePath != null
                    && thumbPic.imagePath.equals(FcImageItem.ADD_MARKER)) {
                RequestOptions options = new RequestOptions().fitCenter();
                Glide.
                        with(MyApplication.getInstance()).
                                load(R.drawable.fc_send_addimage).
                                apply(options).
                                into(thumb);
            } else {
                try {
                    // An image path wins over a video path; a video shows its thumbnail from
                    // videoPath plus the duration text. An item with neither leaves whatever image
                    // the recycled view last showed.
                    if (null != thumbPic.imagePath) {
                        FaceHelper.loadPicByGlide(MyApplication.getInstance(), "",
                                thumbPic.imagePath, R.drawable.defaultpic, thumb);
                    } else if (null != thumbPic.videoPath) {
                        FaceHelper.loadPicByGlide(MyApplication.getInstance(), "",
                                thumbPic.videoPath, R.drawable.defaultpic, thumb);
                        videoInfo.setVisibility(View.VISIBLE);
                        durationText.setText(thumbPic.getDurationText());
                    }
                } catch (Exception e) {
                    // Load failures are only logged, and the tile keeps its previous or
                    // placeholder image.
                    Log.error(e);
                }
            }
        }
    }

}
