/*
 * Shows conference members as a two-column vertical grid of video tiles and keeps their playback
 * in step with scrolling and conference state. setConf and setConfWhileChangeViewMode copy the
 * conference members into members, refresh the adapter and recompute the visible range. Binding
 * happens when a tile attaches to the window: bindItem decides what the tile shows and stores a
 * stream url as a view tag. When the grid goes idle, playVisibleItems opens those stored urls. The
 * local camera surface moves into the user's own tile on bind and back to a 1x1 placeholder on
 * detach. "talking" messages redraw speaking borders through the handler, and holders lets onStop
 * and onDestroy stop every bound video.
 */
package com.ralreno.oncon.app.conf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.pili.pldroid.player.PlayerState;
import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.ConfInfo;
import unnamed.ConfMember;
import unnamed.ConfUtil;
import unnamed.DeviceSettingsUtil;
import unnamed.ItemClickCallback;
import unnamed.LongClickCallback;

public class VideoPannel extends VideoPannelBase {


    // ---控件---
    public RecyclerView recyclerView;

    // ---数据---
    public VideoAdapter adapter;
    public GridLayoutManager layoutManager;
    public List<ConfMember> members;
    public ViewGroup.LayoutParams placeholderLayoutParams;

    /**
     * Half of the screen height left after the status and navigation bars, for example (2000 - 60
     * - 140) / 2 = 900; tiles are twice this tall when there are at most two members.
     */
    public int itemHeight;
    public int screenWidth;
    public int screenHeight;
    /**
     * These three are written only by updateVisibleRange; visibleCount is 0 when no item is laid
     * out.
     */
    public int firstVisiblePosition;
    public int lastVisiblePosition;
    public int visibleCount;

    /**
     * Last state reported by the scroll listener; playVisibleItems and bindItem hold back playback
     * unless it is idle.
     */
    public int scrollState = RecyclerView.SCROLL_STATE_IDLE;

    /**
     * Message 1001 from onMessage rechecks every adapter position, but only tiles currently laid
     * out return a holder and get their border redrawn; a tile counts as speaking only if the
     * member may speak, has audio on and is talking.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1001) {
                    int count = adapter.getItemCount();
                    for (int i = 0; i < count; i++) {
                        VideoAdapter.VideoItemHolder holder = (VideoAdapter.VideoItemHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (holder != null) {
                            ConfMember member = holder.member;
                            if (member != null) {
                                boolean speaking = conf.canSpeak(member.mobile) && member.isAudioOn() && member.isTalking();
                                holder.mainIndicator.setBackgroundResource(speaking ? R.drawable.app_cnf_video_pannel3_item_border_speak_bg : R.drawable.app_cnf_video_pannel3_item_border_normal_bg);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                Log.error(e);
            }
        }
    };


    // ---初始化---
    public VideoPannel(Context context) {
        super(context);
    }

    public VideoPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPannel(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void initViews() {
        CircleManager.getInstance().prepare();
        this.members = new ArrayList<>();
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_video_pannel, this);

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) (getContext())).getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.screenWidth = dm.widthPixels;
        this.screenHeight = dm.heightPixels;
        this.itemHeight = (screenHeight - DeviceSettingsUtil.getStatusBarHeight(getContext()) - DeviceSettingsUtil.getNavigationBarHeight(((Activity) getContext()))) / 2;
        // Used when the local camera surface is parked outside the grid while its tile is off
        // screen.
        this.placeholderLayoutParams = new FrameLayout.LayoutParams(1, 1);
        this.recyclerView = (RecyclerView) findViewById(R.id.video_views);
        this.adapter = new VideoAdapter();
        // Required by the adapter's getItemId, which builds ids from member keys plus a state
        // string.
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        this.layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With an odd member count the last tile spans both columns: with 3 members,
                // positions 0 and 1 share a row and position 2 fills the next; even counts give
                // every tile one column.
                if (members.size() % 2 == 0) return 1;
                if (position == (members.size() - 1)) return 2;
                return 1;
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        ConfUtil.initRecyclerView(recyclerView);

        // Every scroll step refreshes the visible range, while state changes try playback, which
        // runs only once the state is idle.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                Log.debug(new Object[]{"VideoPannel.onScrollStateChanged=" + scrollState + "=" + firstVisiblePosition + "=" + lastVisiblePosition + "=" + visibleCount});
                triggerPlayVisible(VideoPannel.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                triggerRefreshVisible(VideoPannel.this);
                Log.debug(new Object[]{"VideoPannel.onScrolled=" + scrollState + "=" + firstVisiblePosition + "=" + lastVisiblePosition + "=" + visibleCount});
            }
        });

    }

    // ---------------------- 实现自定义接口 ----------------------

    @Override
    public void onStart() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onStop() {
        // Stops every tile still in holders; the local camera surface is not part of that set.
        adapter.stopAllHolders();
    }

    @Override
    public void onDestroy() {
        adapter.stopAllHolders();
    }

    // ---------------------- 其他功能 ----------------------

    public final void playVisibleItems() {
        // Nothing opens while the grid moves; the idle state change calls this again.
        if (scrollState != RecyclerView.SCROLL_STATE_IDLE) return;
        for (int i = 0; i < visibleCount; i++) {
            VideoAdapter.VideoItemHolder holder = (VideoAdapter.VideoItemHolder) recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition + i);
            StringBuffer sb = new StringBuffer();
            sb.append("VideoPannel.autoPlay:");
            sb.append(holder);
            if (holder != null) {
                String url = holder.fetchVideoUrl(holder);
                sb.append(";");
                sb.append(holder.member == null ? "" : holder.member.mobile);
                sb.append(";");
                sb.append(url);
                // Empty urls are stored for the own tile, closed cameras and members not in the
                // call, so those tiles are skipped.
                if (!TextUtils.isEmpty(url)) {
                    PlayerState playState = holder.videoView.videoView.getPlayerState();
                    sb.append(";");
                    sb.append(playState);
                    // The stream is reopened when the tile holds a different url, or when its
                    // player is in none of the five loading or playing states, so a tile already
                    // loading or playing the same url is left alone.
                    if (!url.equals(holder.videoView.videoUrl) ||
                            (playState != PlayerState.PREPARING && playState != PlayerState.PREPARED && playState != PlayerState.PLAYING && playState != PlayerState.RECONNECTING && playState != PlayerState.PLAYING_CACHE)) {
                        holder.applyCameraOpen(holder, url);
                    }
                }
            }
            Log.debug(new Object[]{sb.toString()});
        }
    }

    public final void refreshMembers() {
        // The list is refilled in place because the adapter and the span lookup read this same
        // object.
        members.clear();
        members.addAll(conf.getMembers());
        adapter.notifyDataSetChanged();
        updateVisibleRange();
    }

    /**
     * 获取本地摄像头视图的布局参数
     */
    public FrameLayout.LayoutParams getCameraLp() {

        // The tile box has full width for one member or half width otherwise, and full height for
        // up to two members or half height otherwise; it is then cut to 16:9. Example: 1080 by
        // 1800 with 3 members gives 540 by 900, ratio 0.6, so the height becomes 540 * 9 / 16 =
        // 303.
        int height;
        int width = screenWidth;

        if (AppConfig.videoFullScreen) {
            height = screenHeight;
        } else {
            height = screenHeight
                    - DeviceSettingsUtil.getStatusBarHeight(getContext())
                    - DeviceSettingsUtil.getNavigationBarHeight(((Activity) getContext()));
        }

        width = members.size() == 1 ? width : (width / 2);
        height = members.size() <= 2 ? height : (height / 2);

        float whRatio = (float) width / (float) height;


        // 视频宽高比 1.7777778
        final float videoWHRatio = 16f / 9f;

        // A tile wider than 16:9 keeps its height and narrows; a taller one keeps its width and
        // gets shorter.
        if (whRatio > videoWHRatio) {
            width = height * 16 / 9;
        } else {
            height = width * 9 / 16;
        }

        FrameLayout.LayoutParams lp =
                new FrameLayout.LayoutParams(width, height);
        lp.gravity = Gravity.CENTER;
        return lp;
    }

    /**
     * The layout manager returns -1 when nothing is laid out; the count is then forced to 0 so the
     * play loop runs no iterations.
     */
    public final void updateVisibleRange() {
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition();
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
        visibleCount = firstVisiblePosition == -1 ? 0 : (lastVisiblePosition - firstVisiblePosition + 1);
    }

    // ---------------------- 实现自定义接口 ----------------------

    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        refreshMembers();
    }

    @Override
    public void setConfWhileChangeViewMode(ConfInfo conf) {
        super.setConfWhileChangeViewMode(conf);
        refreshMembers();
    }

    @Override
    public void onMessage(String type, String subType, List<ConfMember> members) {
        super.onMessage(type, subType, members);

        // Other message kinds are left to the base class; only "talking" needs the border redraw.
        if ("talking".equalsIgnoreCase(subType)) {

            handler.sendEmptyMessage(1001);
        }
    }


    // ---------------------- recycler ----------------------


    public static void triggerPlayVisible(VideoPannel vCon) {
        vCon.playVisibleItems();
    }

    public static void triggerRefreshVisible(VideoPannel vCon) {
        vCon.updateVisibleRange();
    }


    /**
     * Items are the members list by position. onBindViewHolder only stores the member, and the
     * real bind runs on attach.
     */
    public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoItemHolder> {


        @NonNull
        @Override
        public VideoItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.app_conf_video_pannel_item, parent, false);
            return new VideoItemHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull VideoItemHolder holder, int position) {
            ConfMember member = members.get(position);
            holder.setMember(member);
        }

        @Override
        public int getItemCount() {
            return members.size();
        }

        // 和stablids 配合使用,正式使用必须 stable true
        @Override
        public long getItemId(int i) {
            // The id joins the member key with the buildStatsKey state string. When in-conference,
            // sharing or camera flags, confChangeCount or the member count change, the id changes
            // and the grid treats the tile as a new item, binding it again.
            ConfMember member = members.get(i);
            String key = conf.getMemberKey(member) + buildStatsKey(member.mobile);
            return key.hashCode();
        }

        /**
         * Holds tiles bound since their last detach: bindItem adds them and a detach removes them.
         */
        public Set<VideoItemHolder> holders = new HashSet<>();

        @Override
        public void onViewAttachedToWindow(@NonNull VideoItemHolder holder) {
            // Binding here instead of in onBindViewHolder refreshes a tile each time it comes on
            // screen; any failure is logged rather than thrown into the layout pass.
            try {
                super.onViewAttachedToWindow(holder);
                VideoItemHolder.updateItem(holder);
            } catch (Throwable e) {
                Log.error(e);
            }
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull VideoItemHolder holder) {
            // The local user's in-call tile keeps its camera while video and camera are on, and
            // the surface is rescued instead. Any other member's tile stops its stream; either way
            // the tile leaves holders.
            try {
                super.onViewDetachedFromWindow(holder);

                if (AccountData.getInstance().getBindphonenumber().equals(holder.member.mobile)) {
                    if ("2".equals(holder.member.status)) {
                        if (conf.isVideoOn() && controlPannel.inConf && controlPannel.cameraOn) {
                            holder.videoView.bringToFront();
                            // 将srs从item中移除,然后放回placeholder
                            try {
                                if (srsCameraView != null) {
                                    ViewParent parent = srsCameraView.getParent();
                                    if (parent != null) {
                                        // The surface moves only if this tile still holds it. It
                                        // goes to the panel's grandparent FrameLayout with 1x1
                                        // params so it stays attached until bindItem puts it back
                                        // in a tile.
                                        if (parent == holder.videoView.videoContainer) {
                                            holder.videoView.videoContainer.removeView(srsCameraView);
                                            ((FrameLayout) getParent().getParent()).addView(srsCameraView, placeholderLayoutParams);
                                        }
                                    }
                                }
                            } catch (Throwable e) {
                                Log.error(e);
                            }
                        }
                    }
                } else {
                    holder.videoView.stopVideo();
                }
                holders.remove(holder);
            } catch (Throwable e) {
                Log.error(e);
            }
        }

        @Override
        public void onViewRecycled(VideoItemHolder holder) {
            try {
                super.onViewRecycled(holder);
            } catch (Throwable e) {
                Log.error(e);
            }
        }

        /**
         * Each stop is caught separately so one failing player does not keep the rest playing; the
         * set itself is not cleared.
         */
        public void stopAllHolders() {
            try {
                Iterator<VideoItemHolder> iterator = holders.iterator();
                while (iterator.hasNext()) {
                    try {
                        iterator.next().videoView.stopVideo();
                    } catch (Throwable e) {
                        Log.error(e);
                    }
                }
            } catch (Throwable e) {
                Log.error(e);
            }
        }

        /**
         * Produces "inConf,sharing,cameraOn,confChangeCount,memberCount," with the sharing and
         * camera fields forced to "0" for anyone but the local user, so only the own tile's id
         * follows those two flags.
         */
        public final String buildStatsKey(String mobile) {
            StringBuffer sb = new StringBuffer();
            boolean isSelf = AccountData.getInstance().getBindphonenumber().equals(mobile);
            sb.append(ConfUtil.toFlag(controlPannel.inConf)).append(",")
                    .append(isSelf ? ConfUtil.toFlag(controlPannel.sharing) : "0").append(",")
                    .append(isSelf ? ConfUtil.toFlag(controlPannel.cameraOn) : "0").append(",")
                    .append(confChangeCount)
                    .append(",")
                    .append(members.size()).append(",");
            return sb.toString();
        }


        /**
         * One grid tile. The constructor adjusts the item layout once, and member is replaced each
         * time the adapter binds a position.
         */
        public class VideoItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {
            public RelativeLayout itemRoot;
            public VideoView videoView;
            public LinearLayout callStatusLayout;
            public ImageView callStatusIcon;
            public TextView callStatusText;
            public ImageView muteIcon;
            public TextView mainIndicator;
            public ConfMember member;

            public VideoItemHolder(View view) {
                super(view);
                itemRoot = view.findViewById(R.id.item_root);
                // The tile fills its grid cell; bindItem then sets the actual height.
                itemRoot.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemRoot.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                callStatusLayout = view.findViewById(R.id.callStatusL);

                videoView = view.findViewById(R.id.videoV);
                videoView.memHeadView.head.customSize = true;
                videoView.memHeadView.head.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp80);
                videoView.memHeadView.head.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp80);
                videoView.setIsInBigMode(true);

                muteIcon = view.findViewById(R.id.mute);
                ((RelativeLayout.LayoutParams) muteIcon.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams) muteIcon.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video);

                mainIndicator = view.findViewById(R.id.mainIndicator);

                callStatusIcon = view.findViewById(R.id.callStatusIV);
                callStatusIcon.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.dp30);
                callStatusIcon.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.dp30);
                callStatusText = view.findViewById(R.id.callStatus);
                callStatusText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);

                view.setOnClickListener(this);
                view.setOnLongClickListener(this);
                // A tap on the lock icon passes the tile's current member to the conference
                // controller.
                videoView.lockIcon.setOnClickListener((View v) -> {
                    controlPannel.confController.onMemberAction(member);
                });

            }

            public void setMember(ConfMember member) {
                this.member = member;
            }


            /**
             * The url kept on the video view is what playVisibleItems compares and opens; an empty
             * string means no stream for this tile.
             */
            public final String getVideoUrl() {
                return (String) videoView.getTag(R.id.url);
            }

            public final void setVideoUrl(String url) {
                videoView.setTag(R.id.url, url);
            }

            public final void setCameraOpen(String url) {
                videoView.setCameraOpen(url);
            }

            public static String fetchVideoUrl(VideoItemHolder vH) {
                return vH.getVideoUrl();
            }

            public static void updateItem(VideoItemHolder vH) {
                vH.bindItem();
            }

            public static void applyCameraOpen(VideoItemHolder vH, String url) {
                vH.setCameraOpen(url);
            }

            public final void bindItem() {
                // Two or fewer members fill one row with double-height tiles; more members use
                // half-height tiles, two rows per screen.
                itemRoot.getLayoutParams().height = members.size() <= 2 ? (itemHeight * 2) : itemHeight;
                videoView.setLock(conf.isLocked(member));
                // Status "2" is in the call. The other branch shows "1" as calling, "0" as not in
                // call, and any other status as hung up.
                if ("2".equals(member.status)) {
                    videoView.setMobile(member);
                    videoView.setIsInCall(true);
                    callStatusLayout.setVisibility(View.GONE);
                    muteIcon.setVisibility("1".equals(member.param.sipInCall) ? View.GONE : View.VISIBLE);

                    String url = member.getVideoUrl();
                    // While conference video is off, every in-call tile shows a closed camera,
                    // including the own tile.
                    if (!conf.isVideoOn()) {
                        videoView.showCameraClosed();
                        setVideoUrl("");
                    } else {
                        // 自己
                        if (member.mobile.equals(AccountData.getInstance().getBindphonenumber())) {
                            // For the local user, sharing takes precedence over the camera, and
                            // neither case stores a url because the local view shows no remote
                            // stream.
                            if (controlPannel.sharing) {

                                videoView.showSharingState();
                                setVideoUrl("");
                            } else if (controlPannel.cameraOn) {
                                videoView.showVideoFrame();

                                // 将srs从placeholder删除,然后加入到view层次结构中
                                if (srsCameraView != null) {
                                    // The local camera surface is attached to this tile at the
                                    // 16:9 size from getCameraLp, and taps on it reach this tile's
                                    // onClick.
                                    videoView.attachSurface(srsCameraView, getCameraLp());
                                    srsCameraView.setOnClickListener(this);
                                }

                                setVideoUrl("");
                            } else {
                                videoView.showCameraClosed();
                                setVideoUrl("");
                            }

                        } else if ("2".equalsIgnoreCase(conf.hostType) && member.mobile.equals(conf.hostMobile) && !TextUtils.isEmpty(url)) {
                            // Outside full screen, playback starts here directly only while the
                            // grid is idle; during a scroll the url is only stored and the idle
                            // play pass opens it.
                            if (AppConfig.videoFullScreen || scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                setCameraOpen(url);
                            }
                            setVideoUrl(url);

                        } else if (conf.canWatch(member)) {
                            if (AppConfig.videoFullScreen || scrollState == RecyclerView.SCROLL_STATE_IDLE) {
                                setCameraOpen(url);
                            }
                            setVideoUrl(url);
                        } else {
                            // Members that may not be watched get a closed camera and no url, so
                            // the play pass skips them.
                            videoView.showCameraClosed();
                            setVideoUrl("");
                        }
                    }
                } else {
                    videoView.setMobileDefaultHead(member);
                    videoView.setIsInCall(false);
                    callStatusLayout.setVisibility(View.VISIBLE);
                    muteIcon.setVisibility(View.GONE);

                    if ("1".equals(member.status)) {
                        callStatusIcon.setImageResource(R.drawable.app_conf_mem_status_calling_b);
                        callStatusText.setText(" ");
                    } else if ("0".equals(member.status)) {
                        callStatusIcon.setImageResource(R.drawable.app_conf_mem_status_not_in_call);
                        callStatusText.setText(" ");
                    } else {
                        callStatusIcon.setImageResource(R.drawable.app_conf_mem_status_not_in_call);
                        callStatusText.setText(R.string.sipcall_status_hangup);
                    }

                    setVideoUrl("");
                }

                // The main member only changes the video view and text colour; the indicator is
                // hidden here, and the handler later sets only its background.
                boolean mainb = member.mobile.equals(conf.mainMobile);
                mainIndicator.setVisibility(View.GONE);
                videoView.setIsMain(mainb);
                callStatusText.setTextColor(mainb ? Color.WHITE : getContext().getResources().getColor(R.color.app_conf_mem_pannel_text_color));

                // The tile registers on each bind; the set ignores repeats.
                holders.add(this);
            }

            @Override
            public void onClick(View v) {
                // Clicks are forwarded as the member's mobile, and only if a callback is set.
                ItemClickCallback itemClickCallback = VideoPannel.this.itemClickCallback;
                if (itemClickCallback != null) {
                    itemClickCallback.onItemClick(member.mobile);
                }
            }

            @Override
            public boolean onLongClick(View v) {
                LongClickCallback longClickCallback = VideoPannel.this.longClickCallback;
                if (longClickCallback != null) {
                    longClickCallback.onLongClick(member.mobile);
                }
                // Returning false leaves the long press unconsumed, so a click can still follow on
                // release.
                return false;
            }
        }
    }


}
