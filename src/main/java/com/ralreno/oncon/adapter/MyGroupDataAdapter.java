/*
 * Lists chat groups in a RecyclerView. Each row has a group head, a formatted name, a room-type
 * marker and, in selectable mode, a checkbox. The type icons are loaded once in the constructor,
 * and flags record whether some of their bitmaps are square, which applyTypeIcon uses to size the
 * icon placed right of the name. When room-type labels are enabled, the label text and colors come
 * from CircleManager's room types instead. Checkbox state comes from the hosting
 * ContactMsgCenterActivity2, and row taps go to a shared ItemActionListener with the position as
 * the view tag.
 */
package com.ralreno.oncon.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentBaseActivity;
import com.ralreno.oncon.api.SIXmppGroupInfo;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity2;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.widget.HeadImageView;

import java.util.List;

import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.RoomType;
import unnamed.StringUtils3;

/**
 * 我的群组通讯录适配器
 */
public class MyGroupDataAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener, View.OnLongClickListener {
    public Context context;
    public List<SIXmppGroupInfo> groups;
    public ContactMsgCenterActivity2 activity;
    /**
     * Computed once, when the class is first loaded, as the screen width minus dp10 and two dp50.
     * If screenWidth is 1080 px, dp10 is 30 px and dp50 is 150 px, this gives 1080 - 30 - 2 × 150
     * = 750 px. Later changes to screenWidth do not update it.
     */
    public static int maxNameWidth = com.ralreno.oncon.activity.BaseActivity.screenWidth - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp10) - MyApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.dp50) * 2;
    public boolean selectable;
    public Drawable schoolIcon;
    public Drawable orgIcon;
    public boolean orgIconSquare = false;
    public Drawable businessIcon;
    public boolean businessIconSquare = false;
    public Drawable communityIcon;
    public Drawable allStaffIcon;
    public boolean allStaffIconSquare = false;

    public OrganRecycleAdapter.ItemActionListener listener = null;

    public MyGroupDataAdapter(Context context, List<SIXmppGroupInfo> groups, boolean selectable) {
        this.context = context;
        this.groups = groups;
        this.selectable = selectable;

        // The host activity is only cast and used in selectable mode. In that mode the context
        // must be a ContactMsgCenterActivity2.
        if (selectable)
            this.activity = (ContactMsgCenterActivity2) this.context;
        schoolIcon = context.getResources().getDrawable(R.drawable.school_type);
        orgIcon = context.getResources().getDrawable(R.drawable.organization_circle);
        businessIcon = context.getResources().getDrawable(R.drawable.business_circle);
        communityIcon = context.getResources().getDrawable(R.drawable.community_type);
        allStaffIcon = context.getResources().getDrawable(R.drawable.all_staff);

        // isSquare casts each icon to BitmapDrawable, so these resources must load as bitmaps.
        // Only the org, business and all-staff results are stored, and those three are the icons
        // onBindViewHolder passes to applyTypeIcon.
        isSquare(schoolIcon);
        orgIconSquare = isSquare(orgIcon);
        businessIconSquare = isSquare(businessIcon);
        isSquare(communityIcon);
        allStaffIconSquare = isSquare(allStaffIcon);
    }

    public static int getMaxNameWidth() {
        return maxNameWidth;
    }

    public static Context getContext(MyGroupDataAdapter adapter) {
        return adapter.context;
    }

    @Override
    public int getItemCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GroupViewHolder groupViewHolder = (GroupViewHolder) holder;
        SIXmppGroupInfo groupInfo = groups.get(position);
        groupViewHolder.head.setGroupHead(groupInfo.groupid, groupInfo.getAllMembers());
        String name = StringUtils3.formatName(groupInfo.name);
        groupViewHolder.nameText.setText(name);
        // The label branch runs whenever labels are enabled and the group has a room type, even
        // when CircleManager has no entry for that type; the icon branches run only otherwise.
        // Other type codes clear any icon left on a recycled holder.
        if (AppConfig.roomTypeLabelEnabled && !TextUtils.isEmpty(groupInfo.roomtype)) {
            RoomType roomType = CircleManager.getInstance().roomTypes.get(groupInfo.roomtype);
            if (roomType != null && !TextUtils.isEmpty(roomType.name)) {
                groupViewHolder.typeText.setText(roomType.name);
                groupViewHolder.typeText.setTextColor(roomType.getTextColor());
                groupViewHolder.typeText.setBackgroundDrawable(roomType.getBackground());
            }
        } else if (SIXmppGroupInfo.roomType_1.equals(groupInfo.roomtype)) {
            applyTypeIcon(groupViewHolder, orgIcon, orgIconSquare);
        } else if (SIXmppGroupInfo.roomType_2.equals(groupInfo.roomtype)) {
            applyTypeIcon(groupViewHolder, businessIcon, businessIconSquare);
        } else if (SIXmppGroupInfo.roomType_8.equals(groupInfo.roomtype)) {
            applyTypeIcon(groupViewHolder, allStaffIcon, allStaffIconSquare);
        } else {
            groupViewHolder.nameText.setCompoundDrawables(null, null, null, null);
        }

        // In single-select mode the checkbox is hidden unless the activity's launchMode is 28. In
        // multi-select mode it is always shown. The checked image depends on whether the group id
        // is in the activity's selection.
        if (selectable) {
            if (activity.singleSelect) {
                //单选
                if (activity.launchMode == 28) {
                    groupViewHolder.chooser.setVisibility(View.VISIBLE);
                    if (activity.isSelected(groups.get(position).groupid)) {
                        groupViewHolder.chooser.setImageResource(R.drawable.btn_check_on_new);
                    } else {
                        groupViewHolder.chooser.setImageResource(R.drawable.btn_check_off_new);
                    }
                } else {
                    groupViewHolder.chooser.setVisibility(View.GONE);
                }
            } else {
                //多选
                groupViewHolder.chooser.setVisibility(View.VISIBLE);
                if (activity.isSelected(groups.get(position).groupid)) {
                    groupViewHolder.chooser.setImageResource(R.drawable.btn_check_on_new);
                } else {
                    groupViewHolder.chooser.setImageResource(R.drawable.btn_check_off_new);
                }
            }
        } else {
            groupViewHolder.chooser.setVisibility(View.GONE);
        }

        // onClick passes only the view, so the tag is how the position reaches the listener.
        groupViewHolder.layout.setTag(position);
        groupViewHolder.layout.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (listener != null)
            listener.onItemClick(v);
    }

    @NonNull
    @Override
    public GroupViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mygroupdata_item, parent, false);
        GroupViewHolder groupViewHolder = new GroupViewHolder(view);
        return groupViewHolder;
    }

    public void setGroups(List<SIXmppGroupInfo> groups) {
        this.groups = groups;
        this.notifyDataSetChanged();
    }

    /**
     * An inner class, so it can reach the adapter's context to set the name's dp4 left padding.
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public HeadImageView head;
        public TextView nameText;
        public ImageView chooser;
        public TextView typeText;

        public GroupViewHolder(@NonNull View itemView) {
            super(itemView);
            layout = (RelativeLayout) itemView.findViewById(R.id.llx_layout);
            head = (HeadImageView) itemView.findViewById(R.id.llx_head);
            nameText = (TextView) itemView.findViewById(R.id.llx_name);
            nameText.setMaxWidth(maxNameWidth);
            nameText.setPadding(getContext(MyGroupDataAdapter.this).getResources().getDimensionPixelSize(R.dimen.dp4), 0, 0, 0);
            chooser = (ImageView) itemView.findViewById(R.id.chooser);
            typeText = (TextView) itemView.findViewById(R.id.llx_grouptype);
            typeText.getPaint().setFakeBoldText(true);//加粗
        }
    }

    /**
     * Returns false, so the long press is not consumed here.
     */
    @Override
    public boolean onLongClick(View v) {
        if (listener != null)
            listener.onItemLongClick(v);
        return false;
    }

    public void setOnItemClickListener(OrganRecycleAdapter.ItemActionListener listener) {
        this.listener = listener;
    }

    /**
     * setCompoundDrawables draws at the drawable's current bounds, so the bounds are set first.
     * Wide icons get dp28 × dp15 and square icons get dp13p5 on each side, and the icon is placed
     * right of the name. A null drawable leaves the name as it was. Every row shares these
     * drawables, so each call sets the same bounds again.
     */
    public final void applyTypeIcon(GroupViewHolder groupViewHolder, Drawable drawable, boolean isSquare) {
        if (drawable != null) {
            if (!isSquare) {
                int height = context.getResources().getDimensionPixelSize(R.dimen.dp15);
                int width = context.getResources().getDimensionPixelSize(R.dimen.dp28);
                drawable.setBounds(0, 0, width, height);
                groupViewHolder.nameText.setCompoundDrawables(null, null, drawable, null);

            } else {
                int wh = context.getResources().getDimensionPixelSize(R.dimen.dp13p5);
                drawable.setBounds(0, 0, wh, wh);
                groupViewHolder.nameText.setCompoundDrawables(null, null, drawable, null);
            }
        }
    }

    /**
     * Returns true only for a non-null drawable whose bitmap has equal width and height. A
     * drawable that is not a BitmapDrawable throws ClassCastException.
     */
    public final boolean isSquare(Drawable drawable) {
        if (drawable != null) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            Bitmap bitmap = bitmapDrawable.getBitmap();
            if (bitmap.getHeight() == bitmap.getWidth())
                return true;
        }
        return false;
    }
}
