/*
 * Shows conference members in a horizontal strip, where each tile holds the member's video stream,
 * the local camera preview or a placeholder with call status. The members list is copied from the
 * conference on refresh. Tiles are filled when their view is attached to the window, and the
 * adapter keeps attached holders in selectedHolders so that hiding the strip or changing view mode
 * can stop, reset or hide all their players at once. A scroll listener tracks the visible range,
 * and when scrolling stops autoPlay opens streams for visible tiles that are not already playing.
 * Item ids mix the member key with panel state.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pili.pldroid.player.PlayerState;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.ossrs.yasea.SrsCameraView;

import unnamed.ConfMember;
import unnamed.ConfUtil;
import unnamed.ConfInfo;

public class VideoMembersPannel extends MembersPannelBase
{
	public FrameLayout.LayoutParams videoLayoutParams;
	public LinearLayout.LayoutParams hiddenLayoutParams;
	/**
	 * Local copy of the conference's members; the adapter reads only this list, so refreshMembers
	 * must run after conf changes.
	 */
	public List<ConfMember> members;
	public MembersAdapter adapter;
	public int firstVisiblePosition;
	public int lastVisiblePosition;
	/**
	 * visibleCount is 0 when nothing is laid out; all three are recomputed only by
	 * updateVisibleRange.
	 */
	public int visibleCount;
	/**
	 * Last RecyclerView scroll state; 0 is SCROLL_STATE_IDLE, and stream opening waits for it.
	 */
	public int scrollState = 0;

	public VideoMembersPannel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void show() {
		super.show();
		// hide stopped and hid every attached player, so all items are refreshed when the strip
		// comes back.
		adapter.notifyDataSetChanged();
	}

	/**描述: 根据滑动动作情况，尽量播放出所有可见成员的视频（滑动停止时）*/
	public final void autoPlay()
	{
		// Acts only when idle. For each visible position it reopens the stream unless the tile's
		// stored URL equals the player's URL and the player is preparing, prepared, playing,
		// reconnecting or playing from cache. For example, the same URL in PLAYING is skipped,
		// while the same URL in any other state is reopened.
		if(scrollState == 0)
		{
			//播放可见区域视频
			for(int i = 0 ;i<visibleCount; i++)
			{
				MembersAdapter.MemberViewHolder holder = (MembersAdapter.MemberViewHolder)findViewHolderForAdapterPosition(firstVisiblePosition+i);
				StringBuffer sb = new StringBuffer("MembersPannel2.autoPlay:");
				sb.append(holder);
				// A visible position may have no laid-out holder yet; it is logged and skipped.
				if(holder!=null)
				{
					String url = holder.getUrl();
					sb.append(";").append(holder.member==null?"":holder.member.mobile).append(";").append(url);
					if(!TextUtils.isEmpty(url))
					{
						//避免重复刷新视频流到播放器
						PlayerState state = holder.videoView.videoView.getPlayerState();
						sb.append(";").append(state);
						if(!url.equals(holder.videoView.videoUrl)||!(
								state==PlayerState.PREPARING
								||state==PlayerState.PREPARED
								||state==PlayerState.PLAYING
								||state==PlayerState.RECONNECTING
								||state==PlayerState.PLAYING_CACHE
								)){
							holder.openCamera(url);
						}
					}
				}
				Log.info(sb.toString());
			}
		}
	}
	
	public void refreshMembers()
	{
		// The list is refilled in place and the adapter is notified before the visible range is
		// recomputed; conf must be non-null.
		members.clear();
		members.addAll(conf.getMembers());
		adapter.notifyDataSetChanged();
		updateVisibleRange();
	}
	
	/**描述: 更新当前可见视图范围*/
	public final void updateVisibleRange()
	{
		firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
		lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
		// For example, first 2 and last 4 give 3; NO_POSITION (-1) as first gives 0.
		visibleCount = firstVisiblePosition==NO_POSITION?0:(lastVisiblePosition-firstVisiblePosition+1);			
	}
	
    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        //会议建立时，初始化组件
        refreshMembers();
    }
    
    @Override
    public void setConfWhileChangeViewMode(ConfInfo conf) {
        super.setConfWhileChangeViewMode(conf);
        //切换ViewMode时，刷新数据
        if(conf.isSmartMode())
        {
        	refreshMembers();
        }
        else{
        	adapter.startAll();
        	adapter.hideSurfaces();
        }
    }
    
    @Override
    public void setSrsCameraView(SrsCameraView srsCameraView) {
    	super.setSrsCameraView(srsCameraView);
    	// The full-size centered params hold the camera preview inside a tile; the 1x1 params park
    	// the preview outside the strip on detach. Both are null until this runs, so it must
    	// precede binding of the own tile with the camera on.
    	videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    	videoLayoutParams.gravity = Gravity.CENTER;
    	hiddenLayoutParams = new LinearLayout.LayoutParams(1,1);
    }
    
    @Override
    public void hide() {
    	super.hide();
    	// Stops the player of every attached tile, then hides their surfaces.
    	adapter.releaseAll();
    	adapter.hideSurfaces();
    }
    
	public VideoMembersPannel(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
    
	//刷新主会场与说话人标识的Handler
	{
		new Handler() {
		
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 1001 walks every adapter position, skipping ones without a laid-out
				// holder, and shows the indicator for the main site or the active speaker; the
				// speaker background wins when both apply.
				switch (msg.what) {
				case 1001:
					try{
						final int size = adapter.getItemCount();
						for(int i=0;i<size;i++)
						{
							MembersAdapter.MemberViewHolder holder = (MembersAdapter.MemberViewHolder)findViewHolderForAdapterPosition(i);
							if(holder!=null&&holder.member!=null)
							{
								boolean isSpeak = conf.isSpeaker(holder.member.mobile)&&holder.member.hasVoice()&&holder.member.isUnmuted();//当前成员是说话人
								boolean isMain = conf.isMainSite(holder.member.mobile);//当前成员是主会场
								holder.mainIndicator.setVisibility(isMain||isSpeak?View.VISIBLE:View.GONE);
								holder.mainIndicator.setBackgroundResource(isSpeak?R.drawable.app_cnf_video_pannel3_item_border_speak_bg:R.drawable.app_cnf_video_pannel2_item_mainindicator_bg);
							}
						}
					}catch(Throwable t)
					{
						Log.error(t);
					}
					break;
				}
			}
		};
	}
    
    @Override
    public void init() {
    	super.init();
    	int dp = getResources().getDimensionPixelSize(R.dimen.dp3);
    	// The spacing is a pixel size taken from a dimension resource.
    	addItemDecoration(new SpacingDecoration(dp));
    	// members and adapter are created here rather than in initializers, since this runs from
    	// the superclass constructor.
    	members = new ArrayList<ConfMember>();
    	adapter = new MembersAdapter();
    	// Stable ids must be enabled before setAdapter, because RecyclerView refuses the change
    	// once the adapter has observers.
    	adapter.setHasStableIds(true);
    	setAdapter(adapter);
		ConfUtil.initRecyclerView(this);
    	
    	/**监听停止滑动，播放可见区域的*/
    	setOnScrollListener(new RecyclerView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(@NonNull RecyclerView recyclerView,
					int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				scrollState = newState;
				Log.info("MembersPannel2.onScrollStateChanged="+scrollState+"="+firstVisiblePosition+"="+lastVisiblePosition+"="+visibleCount);
				// Runs on every state change, but autoPlay only opens streams when the new state
				// is idle, using the range that onScrolled last recorded.
				autoPlay();
			}

			@Override
			public void onScrolled(@NonNull RecyclerView recyclerView, int dx,
					int dy) {
				super.onScrolled(recyclerView, dx, dy);
				updateVisibleRange();
				Log.info("MembersPannel2.onScrolled="+scrollState+"="+firstVisiblePosition+"="+lastVisiblePosition+"="+visibleCount);
			}
		});
    }
    
    public class MembersAdapter extends RecyclerView.Adapter<MembersAdapter.MemberViewHolder>
    {
    	/**
    	 * Holders currently attached: added at the end of bindCallStatus and removed on detach.
    	 * hideSurfaces, startAll and releaseAll act only on these.
    	 */
    	public Set<MemberViewHolder> selectedHolders = new HashSet<VideoMembersPannel.MembersAdapter.MemberViewHolder>();
    	
		@Override
		public long getItemId(int position) {
			ConfMember member = members.get(position);
			// The id hashes the member key plus buildCallParams, so a change in the in-conference
			// flag, the member's own sharing or camera flag, or either counter usually gives the
			// item a new id.
			return (conf.getMemberKey(member)+buildCallParams(member.mobile)).hashCode();
		}
    	
    	public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener,View.OnLongClickListener {
    		public ConfMember member;
    		public VideoView videoView;
    	    public TextView mainIndicator;
        	public ImageView muteIcon;
    	    public LinearLayout callStatusLayout;
    	    public ImageView callStatusIcon;
            public TextView callStatusText;
            
    		public MemberViewHolder(View itemView) {
    			super(itemView);
    			callStatusLayout = (LinearLayout) itemView.findViewById(R.id.callStatusL);
    			videoView = (VideoView) itemView.findViewById(R.id.videoV);
    			videoView.memHeadView.cover.setBackgroundColor(getResources().getColor(R.color.app_conf_bg));
    			muteIcon = (ImageView) itemView.findViewById(R.id.mute);
    			mainIndicator = (TextView) itemView.findViewById(R.id.mainIndicator);
    			callStatusIcon = (ImageView) itemView.findViewById(R.id.callStatusIV);
                callStatusText = (TextView) itemView.findViewById(R.id.callStatus);
                itemView.setOnClickListener(this);
    		}
    		
    		public final String getUrl(){
    			// The URL is kept as a view tag; an empty string marks a tile with no stream, and
    			// autoPlay treats null the same way.
    			return (String) videoView.getTag(R.id.url);
    		}
    		
    		public final void setUrl(String url){
    			videoView.setTag(R.id.url, url);
    		}
    		
    		public final void openCamera(String url)
    		{
    			videoView.setCameraOpen(url);
    			// Raises the video view and its surface's z-order so the stream draws above
    			// sibling views in the tile.
    			videoView.bringToFront();
    			videoView.videoView.setZOrderOnTop(true);
    			videoView.videoView.setZOrderMediaOverlay(true);
    		}
    		
    		/**
    		 * Only status "2" takes the in-call branch. Within it, not being in the conference,
    		 * landscape or non-smart mode, and being the speaker each give a placeholder. The own
    		 * tile shows the sharing state, the camera preview or a placeholder. The sharer in
    		 * share mode "2", or any member with a video URL, gets a stream; everyone else gets a
    		 * placeholder. Every path sets the URL tag.
    		 */
    		public final void bindCallStatus(){
                boolean inCall = "2".equals(member.status);
                // 当前成员在呼叫
                if(inCall){
                	videoView.setMobile(member);
                	videoView.setIsInCall(true);
                	callStatusLayout.setVisibility(View.GONE);
                	// The mute icon is hidden only when audioState is "1".
                	muteIcon.setVisibility("1".equals(member.media.audioState)?View.GONE:View.VISIBLE);
                	
                    if(controlPannel.inConf)//仅当已入会时
                    {
                    	String url = member.getVideoUrl();

                    	if(orientation==Configuration.ORIENTATION_LANDSCAPE
                    			||!conf.isSmartMode()){//横屏或者非智能模式下
                    		videoView.showMemHeadPlaceholder();
                    		setUrl("");
                    	}
                    	else{
                        	if(member.mobile.equals(conf.speaker))//speaker有流
                        	{
                        		videoView.showMemHeadPlaceholder();
                        		setUrl("");
                        	}
                        	else if(member.mobile.equals(AccountData.getInstance().getBindphonenumber())){//me有流
                        		if(controlPannel.sharing)//me有流，且正在分享
                        		{
                        			videoView.showSharingState();
                        			setUrl("");
                        		}
                        		else{
                        			if(controlPannel.cameraOn)
                        			{
                        				videoView.showVideoFrame();
                        				// The preview is moved into this tile only if a camera
                        				// view was set, and clicks on it go to this holder's
                        				// onClick.
                        				if(srsCameraView!=null)
                        				{
                        					srsCameraView.setOnClickListener(this);
                        					videoView.attachSurface(srsCameraView, videoLayoutParams);//把摄像头视图放到容器
                        				}
                        				setUrl("");
                        			}
                        			else{
                        				videoView.showMemHeadPlaceholder();
                        				setUrl("");
                        			}
                        		}
                        	}
                        	else if("2".equalsIgnoreCase(conf.shareMode)
                        			&&member.mobile.equals(conf.sharer)
                        			&&!TextUtils.isEmpty(url))
                        	{
                        		// The stream is opened straight away only while the strip is
                        		// idle; during a scroll autoPlay opens it once scrolling stops.
                        		// The URL is stored either way, so that autoPlay can skip it if
                        		// it is already playing.
                        		if(scrollState == 0){
                        			openCamera(url);
                        		}
                        		setUrl(url);
                        	}
                    		else if(conf.hasVideoUrl(member))//有url
                    		{
                    			// This follows the same idle-only opening rule as the sharer
                    			// branch above.
                    			if(scrollState == 0){
                        			openCamera(url);
                        		}
                       			setUrl(url);
                    		}
                    		else{
                    			videoView.showMemHeadPlaceholder();
                    			setUrl("");
                    		}
                    	}
                    }
                    else{
                		videoView.showMemHeadPlaceholder();
                		setUrl("");
                    }
                } else {
                	// Outside the call, status "1" shows the calling icon, "0" the not-in-call
                	// icon with blank text, and any other value the hang-up text.
                	videoView.setMobileDefaultHead(member);
                	videoView.setIsInCall(false);
                    callStatusLayout.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.GONE);
                    if ("1".equals(member.status)) {
                        callStatusIcon.setImageResource(R.drawable.app_conf_mem_status_calling);
                        callStatusText.setVisibility(View.GONE);
                    } else if ("0".equals(member.status)) {
                        callStatusIcon.setImageResource(R.drawable.app_conf_mem_status_not_in_call);
                        callStatusText.setText(" ");
                        callStatusText.setVisibility(View.GONE);
                    } else {
                        callStatusIcon.setImageResource(R.drawable.app_conf_mem_status_not_in_call);
                        callStatusText.setText(R.string.sipcall_status_hangup);
                        callStatusText.setVisibility(View.VISIBLE);
                    }
                    setUrl("");
                }
                
                //绑定主会场标识与说话人标识
				boolean isSpeak = conf.isSpeaker(member.mobile)&&member.hasVoice()&&member.isUnmuted();//当前成员是说话人
				boolean isMain = conf.isMainSite(member.mobile);//当前成员是主会场
				mainIndicator.setVisibility(isMain||isSpeak?View.VISIBLE:View.GONE);
				// When a member is both speaker and main site, the speaker background is used.
				mainIndicator.setBackgroundResource(isSpeak?R.drawable.app_cnf_video_pannel3_item_border_speak_bg:R.drawable.app_cnf_video_pannel2_item_mainindicator_bg);
                
                // Registers the tile so panel-wide stop, reset and hide actions reach it.
                selectedHolders.add(this);
    		}
    		
    		public void bindMember(ConfMember confm) {
    			member = confm;
    		}
    		
    		@Override
    		public void onClick(View v) {
    			int position = getAdapterPosition();
				// The position is negative while the item has no adapter position, for example
				// during a pending update; such clicks are dropped.
				if (position >= 0&&itemClickListener!=null) {
					itemClickListener.onItemClick(v, position);
				}
    		}
    		
    		@Override
    		public boolean onLongClick(View v) {
    			int position = getAdapterPosition();
				if (position >= 0&&itemLongClickListener!=null) {
					itemLongClickListener.onItemLongClick(v, position);
				}
    			// Returns false, so the long press is not reported as consumed.
    			return false;
    		}
        }
    	
		@Override
		public MemberViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View rootView = LayoutInflater.from(getContext()).inflate(R.layout.app_conf_members_pannel2_item,parent,false);
			MemberViewHolder viewHolder = new MemberViewHolder(rootView);
			return viewHolder;
		}

		@Override
		public void onBindViewHolder(MemberViewHolder holder, int position) {
			// Only the member is stored here; the tile's views are filled in
			// onViewAttachedToWindow by bindCallStatus.
			holder.bindMember(members.get(position));
		}

		@Override
		public int getItemCount() {
			return members.size();
		}
		
		@Override
		public void onViewAttachedToWindow(@NonNull MemberViewHolder holder) {
			try{
				Log.info("MembersPannel2.onViewAttachedToWindow."+holder.member.mobile+holder.toString());
				super.onViewAttachedToWindow(holder);
				// Binding happens on every attach, so tiles scrolled back into view are rebuilt
				// from the current panel state; exceptions are logged rather than thrown.
				holder.bindCallStatus();
			}catch(Throwable t)
			{
				Log.error(t);
			}
		}
		
		@Override
		public void onViewDetachedFromWindow(@NonNull MemberViewHolder holder) {
			try{
				Log.info("MembersPannel2.onViewDetachedFromWindow."+holder.member.mobile+holder.toString());
				super.onViewDetachedFromWindow(holder);
				// Other members' tiles are reset. The own tile, when in call, in smart mode, in
				// the conference and with the camera on, keeps its preview by moving the camera
				// view out to the strip's parent, which must be a LinearLayout, at 1x1 size.
				if(!AccountData.getInstance().getBindphonenumber().equals(holder.member.mobile)){
					holder.videoView.resetView();
				}
				else{
					//我的摄像头流特殊处理
					if("2".equals(holder.member.status)&&conf.isSmartMode()&&controlPannel.inConf&&controlPannel.cameraOn)
					{
						holder.videoView.bringToFront();
						//隐藏掉摄像头视图
						try{
							if(srsCameraView!=null)
							{
								ViewParent parent = srsCameraView.getParent();
								if(parent!=null&&parent==holder.videoView.videoContainer)
								{
									holder.videoView.videoContainer.removeView(srsCameraView);
									((LinearLayout)VideoMembersPannel.this.getParent()).addView(srsCameraView, hiddenLayoutParams);									
								}
							}
						}catch(Throwable t){
							Log.error(t);
						}
					}
				}
				// Dropping the holder keeps panel-wide actions limited to attached tiles.
				selectedHolders.remove(holder);
			}catch(Throwable t)
			{
				Log.error(t);
			}
		}

		/**描述: 隐藏所有成员对应的播放器*/
		public void hideSurfaces()
		{
			try{
				//隐藏播放器
				for(MemberViewHolder holder:selectedHolders)
				{
					// Each tile has its own try block, so one failing player does not stop the
					// rest.
					try{
						holder.videoView.videoView.getSurfaceView().setVisibility(View.INVISIBLE);
					}catch(Throwable t){
						Log.error(t);
					}
					
				}
			}catch(final Throwable t){
				Log.error(t);
			}
		}
		
		public void startAll()
		{
			try{
				for(MemberViewHolder holder:selectedHolders)
				{
					try{
						// Resets each attached tile's video view.
						holder.videoView.resetView();
					}catch(Throwable t){
						Log.error(t);
					}
				}
			}catch(final Throwable t){
				Log.error(t);
			}
		}
		
		public void releaseAll()
		{
			try{
				for(MemberViewHolder holder:selectedHolders)
				{
					try{
						// Stops each attached tile's player.
						holder.videoView.stopVideo();
					}catch(Throwable t){
						Log.error(t);
					}
				}
			}catch(final Throwable t){
				Log.error(t);
			}
		}
		
		@Override
		public void onViewRecycled(MemberViewHolder holder) {
			try{
				super.onViewRecycled(holder);
			}catch(Throwable t)
			{
				Log.error(t);
			}
		}
		
		/**
		 * Builds five comma-terminated fields; only the own number reports the sharing and camera
		 * flags, and other numbers get "0". For example, another member with counters 2 and 1
		 * gives "<in-conference flag>,0,0,2,1,". controlPannel must be non-null.
		 */
		public final String buildCallParams(String number){
	        boolean isMe = AccountData.getInstance().getBindphonenumber().equals(number);
	        StringBuffer params = new StringBuffer();
	        params.append(ConfUtil.toFlag(controlPannel.inConf)).append(",");//是否已入会
	        params.append(isMe?ConfUtil.toFlag(controlPannel.sharing):"0").append(",");//是否分享
	        params.append(isMe?ConfUtil.toFlag(controlPannel.cameraOn):"0").append(",");//是否开启了摄像头
	        params.append(confChangeCount).append(",");//切换了视图模式
	        params.append(configChangeCount).append(",");//桌面切换
	        return params.toString();
		}
    }
    
    public class SpacingDecoration extends RecyclerView.ItemDecoration
    {
    	public int spacing;
    	
    	public SpacingDecoration(int spacing) {
			this.spacing = spacing;
	    }
    	
    	/**
    	 * 通过设置outRect的内边距 最终在layou方法中体现
    	 */
    	@Override
    	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
    		// Every item except position 0 gets a left gap, so gaps appear only between items:
    		// three items with a 6 px spacing have two gaps, 12 px in all.
    		int position = parent.getChildAdapterPosition(view);
			if (position != 0) {
				outRect.left = spacing;
			}
		}
    	
    }
}
