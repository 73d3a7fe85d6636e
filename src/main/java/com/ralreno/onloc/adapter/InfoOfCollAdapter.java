/*
 * Drives an expandable list of collected-information records: each InfoCollect in mList is one
 * group row showing title, content and submit status, with exactly one child row holding the
 * detail. The child row is rebuilt on every bind from the record's non-empty template values
 * (titles looked up through InfoCollectDbAdapter), its content and up to three photo paths. It
 * also wires edit and delete buttons that open the add/update screen or delete through the
 * activity's ability and then ask the activity to refresh. mList comes from setMList, and
 * UIHandler turns network success or failure messages into progress, toast, navigation and
 * location-listener calls on the owning activity.
 */
package com.ralreno.onloc.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.ability.InfoCollectAbility;
import com.ralreno.onloc.activity.BaseActivity;
import com.ralreno.onloc.activity.InfoOfCollAddUpdateActivity;
import com.ralreno.onloc.adapter.entry.BaseSelfControlInfoEntry;
import com.ralreno.onloc.adapter.entry.SimpleTextViewEntry;
import com.ralreno.onloc.common.util.ImageUtil;
import com.ralreno.onloc.common.util.StringUtil;
import com.ralreno.onloc.database.InfoCollectDbAdapter;
import com.ralreno.onloc.entry.ExtInfoCollect;
import com.ralreno.onloc.entry.InfoCollect;
import com.ralreno.onloc.widget.ScaleImageView;
import com.ralreno.onloc.widget.SelfControlInfoListView;

import java.util.ArrayList;

/**
 * 信息采集list
 */
public class InfoOfCollAdapter extends BaseExpandableListAdapter{
    
private static final int MESSAGE_NETWORK_SUCCESS = 1;//网络请求成功
    
    /**
     * Derived from the success code so the two message codes stay distinct (1 and 2).
     */
    private static final int MESSAGE_NETWORK_FAIL = MESSAGE_NETWORK_SUCCESS+1;//网络请求失败
    
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this adapter, so
     * handleMessage runs on that thread.
     */
    private UIHandler mUIHandler  = new UIHandler();
    
    private ArrayList<InfoCollect> mList;
    BaseActivity activity;
    /**
     * entryList and mSelfControlInfoAdapter are replaced on every getChildView call, so they only
     * hold the rows of the most recently bound child.
     */
    ArrayList<BaseSelfControlInfoEntry> entryList;
    SelfControlInfoAdapter mSelfControlInfoAdapter;
    
    /**
     * Used by UIHandler to stop location listening; the delete button goes through the activity's
     * own mAbility instead.
     */
    private InfoCollectAbility mAbility;

    private InfoCollectDbAdapter dbAdapter;
    
    /**
     * Resolves the database adapter by name from the application's databaseMan;
     * activity.getApplication() must be a MyApplication, and the cast throws ClassCastException if
     * the object registered under that name is of another type.
     */
    public InfoOfCollAdapter(BaseActivity activity, InfoCollectAbility mAbility) {
        this.activity = activity;
        this.mAbility = mAbility;
        dbAdapter = ((InfoCollectDbAdapter) (((MyApplication) activity
                .getApplication()).databaseMan
                .getDbAdapter("InfoCollectDbAdapter")));
    }


    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are not backed by objects; getChildView reads the group's InfoCollect from
        // mList directly.
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Builds the single detail child for a group. A recycled convertView keeps its ChildViewHolder
     * in the tag, so view lookups only run on inflation, while visibility, the inner adapter,
     * images and listeners are set again on every call because the view may last have shown
     * another record.
     */
    @Override
    public View getChildView(int groupPosition, int childPosition,
            boolean isLastChild, View convertView, ViewGroup parent) {
        final ChildViewHolder holder;
        if(convertView == null){
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.w_info_coll, null);
            holder = new ChildViewHolder();
            holder.mListView = (SelfControlInfoListView) convertView.findViewById(R.id.info_lv);
            
            holder.imageTitleTv = (TextView) convertView.findViewById(R.id.ic_image_title_tv);
            holder.imageValueLl = (LinearLayout) convertView.findViewById(R.id.ic_image_value_ll);
            holder.pic1Iv = (ScaleImageView) convertView.findViewById(R.id.ic_iv_pic1);
            holder.pic2Iv = (ScaleImageView) convertView.findViewById(R.id.ic_iv_pic2);
            holder.pic3Iv = (ScaleImageView) convertView.findViewById(R.id.ic_iv_pic3);
            
            holder.editButtonIv = (ImageView) convertView.findViewById(R.id.ic_iv_edit);
            holder.delButtonIv = (ImageView) convertView.findViewById(R.id.ic_iv_del);
            convertView.setTag(holder);
        }else{
            holder = (ChildViewHolder)convertView.getTag();
        }
        
        final InfoCollect collect = mList.get(groupPosition);
        
        // Only state "1" records get the edit button; the group row marks the same state with the
        // red submit-fail label.
        if("1".equals(collect.getStates())){//未提交
            holder.editButtonIv.setVisibility(View.VISIBLE);
        }else{
            holder.editButtonIv.setVisibility(View.GONE);
        }
        
        entryList = new ArrayList<BaseSelfControlInfoEntry>();
        mSelfControlInfoAdapter = new SelfControlInfoAdapter(activity);
        if (collect.getInfoTemplateList() != null) {
            ArrayList<ExtInfoCollect> list = collect.getInfoTemplateList().getInfoTemplateList();
            String title = "";
            // Only template fields with a non-empty value become rows, titled by the custom-data
            // name stored under the field id; e.g. three fields valued "A", "" and null give one
            // row here, plus the content row below, for two rows in all.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getValue() != null
                            && list.get(i).getValue().length() > 0) {
                        title = dbAdapter
                                .findInfoCustomDataFromID(Long.valueOf(list
                                        .get(i).getId()));
                        SimpleTextViewEntry simple = new SimpleTextViewEntry(
                                title, list.get(i).getValue(), activity, 1);
                        entryList.add(simple);
                    }
                }
            }
        }
        // The content row is always appended last, even when the record has no template list or no
        // filled-in values.
        SimpleTextViewEntry simple = new SimpleTextViewEntry(
                activity.getResources().getString(R.string.info_content),
                collect.getContent(), activity, 1);
        entryList.add(simple);
        
        mSelfControlInfoAdapter.setList(entryList);
        holder.mListView.setAdapter(mSelfControlInfoAdapter);
        
        
        boolean picOneIsShow = false;
        boolean picTwoIsShow = false;
        boolean picThreeIsShow = false;
        
        // Each photo slot follows the same rule: an empty path hides the slot; otherwise the slot
        // is shown, either with the decoded thumbnail and its local path, or with the lost-photo
        // placeholder when loadFromPath returns null.
        if(!StringUtil.isNull(collect.getPic1())){
            picOneIsShow = true;
            Bitmap bitmap = ImageUtil.loadFromPath(collect.getPic1(), 100);
            if(bitmap != null){
                holder.pic1Iv.setImageBitmap(bitmap);
                holder.pic1Iv.setLocalPath(collect.getPic1());
            }else{
                holder.pic1Iv.setImageResource(R.drawable.w_common_lose_photo);
            }
            holder.pic1Iv.setVisibility(View.VISIBLE);
        }else{
            holder.pic1Iv.setVisibility(View.GONE);
        }
      
        if(!StringUtil.isNull(collect.getPic2())){
            picTwoIsShow = true;
            Bitmap bitmap = ImageUtil.loadFromPath(collect.getPic2(), 100);
            if(bitmap != null){
                holder.pic2Iv.setImageBitmap(bitmap);
                holder.pic2Iv.setLocalPath(collect.getPic2());
            }else{
                holder.pic2Iv.setImageResource(R.drawable.w_common_lose_photo);
            }
            holder.pic2Iv.setVisibility(View.VISIBLE);
        }else{
            holder.pic2Iv.setVisibility(View.GONE);
        }
      
        if(!StringUtil.isNull(collect.getPic3())){
            picThreeIsShow = true;
            Bitmap bitmap = ImageUtil.loadFromPath(collect.getPic3(), 100);
            if(bitmap != null){
                holder.pic3Iv.setImageBitmap(bitmap);
                holder.pic3Iv.setLocalPath(collect.getPic3());
            }else{
                holder.pic3Iv.setImageResource(R.drawable.w_common_lose_photo);
            }
            holder.pic3Iv.setVisibility(View.VISIBLE);
        }else{
            holder.pic3Iv.setVisibility(View.GONE);
        }
        // The image title and container are shown when at least one slot is shown; e.g. only pic2
        // set gives a visible container holding pic2, with pic1 and pic3 gone.
        if(picOneIsShow || picTwoIsShow || picThreeIsShow){
            holder.imageValueLl.setVisibility(View.VISIBLE);
            holder.imageTitleTv.setVisibility(View.VISIBLE);
            holder.imageTitleTv.getPaint().setFakeBoldText(true);
        }else{
            holder.imageValueLl.setVisibility(View.GONE);
            holder.imageTitleTv.setVisibility(View.GONE);
        }
        
        // Listeners are created again on each bind so the captured collect belongs to this group
        // even when the view was recycled from another one.
        holder.editButtonIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, InfoOfCollAddUpdateActivity.class);
                // The add/update screen receives the template id, nid and record id as strings,
                // each passed through StringUtil.repNull.
                intent.putExtra("_ID", "1");
                intent.putExtra("modelID", StringUtil.repNull(collect.getTemplateId()));
                intent.putExtra("NID", StringUtil.repNull(collect.getNid()));
                intent.putExtra("infoNum", StringUtil.repNull(collect.getId()));
                
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });
        
        holder.delButtonIv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Deletes using the record's nid parsed as a long, so a null or non-numeric nid
                // throws NumberFormatException; on success the activity's onRefresh is called to
                // reload the list, on failure only a toast is shown.
                if(((InfoCollectAbility)activity.mAbility).deleteData(Long.parseLong(collect.getNid()))){
                    Toast.makeText(activity, activity.getString(R.string.info_coll_del_succ), Toast.LENGTH_SHORT).show();
                    activity.onRefresh();
                }else{
                    Toast.makeText(activity, activity.getString(R.string.info_coll_del_fail), Toast.LENGTH_SHORT).show();
                }
            }
        });
        
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Every group has exactly one child: the detail view built in getChildView.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return null;
    }

    @Override
    public int getGroupCount() {
        // Returns 0 until setMList supplies a list, so no rows are requested before then.
        return mList==null? 0:mList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Group header for one record: fixed task icon and down arrow, title and content text, and a
     * right-hand label that is the red submit-fail text for state "1" or the record's get-time in
     * black for any other state.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded,
            View convertView, ViewGroup parent) {
        
        final ViewHolder holder;
        if(convertView == null){
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.w_common_list_item, null);
            holder = new ViewHolder();
            holder.iconIv   = (ImageView) convertView.findViewById(R.id.cli_icon_iv);
            holder.titleTv  = (TextView) convertView.findViewById(R.id.cli_title_tv);
            holder.rightTv  = (TextView) convertView.findViewById(R.id.cli_right_tv);
            holder.infoTv   = (TextView) convertView.findViewById(R.id.cli_info_tv);
            holder.rightIv  = (ImageView) convertView.findViewById(R.id.cli_right_iv);
            
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder)convertView.getTag();
        }
        
        InfoCollect entry = mList.get(groupPosition);
        
        holder.iconIv.setBackgroundResource(R.drawable.w_ic_task_list);
        holder.rightIv.setImageResource(R.drawable.w_ic_down);
        
        holder.titleTv.setText(entry.getTitle());
        holder.infoTv.setText(entry.getContent());
        if("1".equals(entry.getStates())){
            holder.rightTv.setTextColor(activity.getResources().getColor(R.color.red));
            holder.rightTv.setText(activity.getResources().getString(R.string.w_submit_fail));
        }else{
            holder.rightTv.setTextColor(activity.getResources().getColor(R.color.black));
            holder.rightTv.setText(entry.getGetTime());
        }
        
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, which shift whenever mList changes, so they are reported as not
        // stable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children take no list clicks; the edit and delete buttons inside the child handle their
        // own.
        return false;
    }
    
    static class ViewHolder{
        ImageView iconIv;
        TextView  titleTv;
        TextView  infoTv;
        TextView  rightTv;
        ImageView rightIv;
    }
    
    static class ChildViewHolder{
        SelfControlInfoListView mListView;
        
        TextView contentTv;
        TextView imageTitleTv;
        LinearLayout imageValueLl;
        ScaleImageView pic1Iv;
        ScaleImageView pic2Iv;
        ScaleImageView pic3Iv;
        
        ImageView editButtonIv;
        ImageView delButtonIv;
    }

    /**
     * @return the mList
     */
    public ArrayList<InfoCollect> getMList() {
        return mList;
    }

    /**
     * @param mList the mList to set
     */
    public void setMList(ArrayList<InfoCollect> mList) {
        // Stores the caller's list reference without calling notifyDataSetChanged, so the caller
        // must notify the adapter after replacing or changing the list.
        this.mList = mList;
    }
    
    /**
     * Reacts to messages sent with MESSAGE_NETWORK_SUCCESS or MESSAGE_NETWORK_FAIL; any other code
     * is ignored.
     */
    class UIHandler extends Handler{
        
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MESSAGE_NETWORK_SUCCESS:
                // On success msg.obj must be a String because it is cast for the toast; the
                // activity then goes back with its back-key animations, location listening stops
                // and publicSuc runs.
                activity.stopPro(1L);
                Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT)
                        .show();
                activity.onBackPressed();
                activity.overridePendingTransition(
                        activity.keyCodeBackInAnim,
                        activity.keyCodeBackOutAnim);
                mAbility.stopLocationListener();
                activity.publicSuc();
                break;
            case MESSAGE_NETWORK_FAIL:
                // On failure the whole message is handed to publicDilog, and location listening is
                // stopped here as well.
                activity.stopPro(1L);
                activity.publicDilog(msg);
                mAbility.stopLocationListener();
                break;
            default:
                break;
            }
        }
        
    }
}
