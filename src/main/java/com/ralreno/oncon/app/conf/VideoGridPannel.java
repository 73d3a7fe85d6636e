/*
 * Shows conference members as a paged grid of video cells. initViews inflates the layout and sizes
 * each cell from the screen metrics and the configured rows and columns, then wires the PageView
 * to a MemberAdapter and to a listener that keeps the "current/total" page text up to date.
 * setConf and setConfWhileChangeViewMode schedule a delayed refresh that pushes the member list
 * into the adapter, and that refresh waits while a page scroll is in progress. Holders draw their
 * member when attached and join visibleHolders; detaching stops remote video or parks the local
 * camera surface, and onStop/onDestroy stop video for every holder in visibleHolders. A "talking"
 * event repaints only the speaking borders, through a handler message.
 */
package com.ralreno.oncon.app.conf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.core.util.Log;
import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.pagerecyclerview.PageRecyclerView;
import com.ralreno.oncon.widget.pagerecyclerview.adapter.BasePageAdapter;
import com.ralreno.oncon.widget.pagerecyclerview.view.PageView;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.ConfInfo;
import unnamed.ConfMember;
import unnamed.AppConfig;
import unnamed.CircleManager;
import unnamed.ConfUtil;
import unnamed.DeviceSettingsUtil;
import unnamed.ItemClickCallback;
import unnamed.LongClickCallback;

public class VideoGridPannel extends VideoPannelBase {
    @Override
    public void initViews() {
        CircleManager.getInstance().init();

        // The TV and phone layouts also differ in how cell height is derived below.
        if (AppConfig.isTv) {// 设置会议电视视图
            LayoutInflater.from(getContext()).inflate(R.layout.app_conf_video_pannel3_tv, this);
        } else {
            LayoutInflater.from(getContext()).inflate(R.layout.app_conf_video_pannel3, this);
        }
        // This one-dp gap is subtracted between cells when sizing them and is also the
        // OffsetDecoration offset, so the cell sizes and the offsets depend on the same value.
        int memCellSpace = getResources().getDimensionPixelSize(R.dimen.dp1);
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        rowCount = ConfInfo.pageRows;
        columnCount = ConfInfo.pageColumns;

        // Integer division, e.g. width 1080 px, gap 3 px, 3 columns: (1080 - 3*2) / 3 = 358 px per
        // cell.
        pageCellWidth = (dm.widthPixels - memCellSpace * (columnCount - 1)) / columnCount;

        if (AppConfig.isTv) {
            // TV uses the full display height; the phone branch also subtracts the status and
            // navigation bars, e.g. (1920 - 72 - 126 - 3*1) / 2 rows = 859 px.
            pageCellHeight = (dm.heightPixels - memCellSpace * (rowCount - 1)) / rowCount;
            speakerCellHeight = pageCellHeight;
            speakerCellWidth = (dm.widthPixels - memCellSpace * (columnCount - 1)) / columnCount;
        } else {
            pageCellHeight = (dm.heightPixels - DeviceSettingsUtil.getStatusBarHeight(getContext()) - DeviceSettingsUtil.getNavigationBarHeight((Activity) getContext()) - memCellSpace * (rowCount - 1)) / rowCount;
            // On phones the speaker cell is a square whose side is the page cell height.
            speakerCellWidth = speakerCellHeight = pageCellHeight;
        }

        // Used when the local camera surface is attached into a cell, centered in the video
        // container.
        videoLayoutParams = new FrameLayout.LayoutParams(speakerCellWidth, speakerCellHeight);
        videoLayoutParams.gravity = Gravity.CENTER;

        // A 1x1 size for parking a camera surface outside the grid when its cell detaches, so the
        // surface stays in the view tree without showing.
        hiddenLayoutParams = new FrameLayout.LayoutParams(1, 1);

        pageNumText = findViewById(R.id.pagenum);

        pageView = findViewById(R.id.pageView);
        pageView.addItemDecoration(new OffsetDecoration(memCellSpace, rowCount, columnCount));
        pageView.setGrid(rowCount, columnCount);
        memberAdapter = new MemberAdapter(getContext());
        // Stable ids come from getItemId, which hashes the member key together with buildItemKey,
        // so a change in any of those inputs gives the item a new id.
        memberAdapter.setHasStableIds(true);
        pageView.setAdapter(memberAdapter);
        pageListener = new PageRecyclerView.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int newState) {
                // The refresh runnable treats 0 as idle and postpones refreshing for any other
                // value.
                scrollState = newState;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // updatePageText reads the PageView's current item itself; this field only records
                // the last selected page.
                currentPage = position;
                refreshPageTextOf(VideoGridPannel.this);
            }
        };
        pageView.addOnPageChangeListener(pageListener);
    }

    public PageView pageView;

    public MemberAdapter memberAdapter;

    /**
     * Picks the sorted or the plain member list according to the user setting, then updates the
     * page text because the page count can change with the list size.
     */
    public final void refreshMembers() {

        List<ConfMember> source;
        if (MyApplication.getInstance().settings.isSortMembers()) {
            source = conf.getSortedMembers();
        } else {
            source = conf.getMembers();
        }
        memberAdapter.setDataList(source);
        updatePageText();
    }

    public int rowCount, columnCount;
    public int currentPage;

    public int scrollState = 0;

    public int pageCellWidth, pageCellHeight;
    public int speakerCellWidth, speakerCellHeight;

    /**
     * Set in onDestroy and checked both when scheduling and inside the posted runnable, so a
     * refresh already queued does nothing after destroy.
     */
    public AtomicBoolean detached = new AtomicBoolean(false);

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {
        // Stops video only for holders in visibleHolders; the set itself is not cleared here.
        memberAdapter.releaseAll();

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onDestroy() {
        // Marked first so any pending refresh bails out before the adapter and PageView are
        // released.
        detached.set(true);
        memberAdapter.releaseAll();

        pageView.release();
    }

    public Runnable pollRunnable;
    public Handler scrollHandler;

    /**
     * Debounces refreshes: each call removes the previously posted runnable and posts a new one
     * 1000 ms later, so several calls within a second collapse into one refresh. The Handler is
     * created on first use, bound to the looper of the calling thread.
     */
    public void scheduleRefresh() {
        if (detached.get()) {
            return;
        }
        if (null != scrollHandler) {
            scrollHandler.removeCallbacks(pollRunnable);
        } else {
            scrollHandler = new Handler();
        }
        // The runnable is stored before posting so that the next call can remove it.
        scrollHandler.postDelayed(pollRunnable = () -> {
            try {
                if (detached.get()) {
                    return;
                }

                // 翻页滚动中则延后刷新
                if (scrollState == 0) {
                    refreshMembers();
                } else {
                    // While paging is still scrolling, this re-posts itself every second until the
                    // scroll state returns to 0 or the panel is detached.
                    scheduleRefresh();

                }
            } catch (Throwable throwable) {
                // Any failure in the refresh is logged instead of being thrown on the handler's
                // thread.
                Log.exception(throwable);
            }
        }, 1000);
    }

    // 刷新可见成员的讲话边框
    public Handler talkingHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 1001 is the message that onMessage sends for "talking" events.
            if (msg.what == 1001) {
                try {
                    // Walks every index of the data list and asks the PageView for its holder;
                    // indices with no created holder return null and are skipped. Only the border
                    // changes, which is cheaper than rebinding the cell.
                    for (int i = 0, cnt = memberAdapter.getDataList().size(); i < cnt; i++) {
                        final MemberAdapter.MemberViewHolder holder = (MemberAdapter.MemberViewHolder) pageView.getViewHolder(i);
                        if (null != holder) {

                            final ConfMember member = holder.member;

                            if (null != member) {

                                // Same rule as in bindMember: a member counts as talking only if
                                // allowed to speak, with audio open, and currently speaking.
                                boolean isTalking = conf.canSpeak(member.mobile) && member.isAudioOpen() && member.isSpeaking();

                                holder.mainIndicator.setBackgroundResource(isTalking
                                        ? R.drawable.app_cnf_video_pannel3_item_border_speak_bg
                                        : R.drawable.app_cnf_video_pannel3_item_border_normal_bg);
                            }

                        }
                    }
                } catch (Throwable e) {
                    Log.exception(e);
                }
            }
        }
    };


    public TextView pageNumText;

    /**
     * With the PageView on item 0 of 3 pages this shows "1/3"; with no pages the text is emptied.
     */
    public final void updatePageText() {

        try {
            int pageCount = pageView.getPageCount();

            pageNumText.setText(pageCount == 0 ? "" : (pageView.getCurrentItem() + 1) + "/" + pageCount);

        } catch (Throwable e) {
            Log.exception(e);
        }
    }

    /**
     * Static entry point used by the anonymous page listener in initViews.
     */
    public static void refreshPageTextOf(VideoGridPannel pannel) {

        pannel.updatePageText();
    }

    public PageRecyclerView.OnPageChangeListener pageListener;

    public class MemberAdapter extends BasePageAdapter<ConfMember, MemberAdapter.MemberViewHolder> {

        /**
         * One grid cell. onBindHolder only stores the member; the views are filled in bindMember,
         * which runs when the holder is attached to the window.
         */
        public class MemberViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

            public RelativeLayout itemRoot;
            public ConfMember member;

            public void setMember(ConfMember member) {
                this.member = member;
            }

            /**
             * Records on the VideoView which stream URL the cell shows; the empty string is stored
             * whenever no remote stream is shown.
             */
            public final void setUrlTag(String url) {
                videoView.setTag(R.id.url, url);
            }

            public ImageView mute;
            public TextView mainIndicator;
            public VideoView videoView;
            public LinearLayout callStatusL;
            public ImageView callStatusIV;
            public TextView callStatusTV;

            public MemberViewHolder(View itemView) {
                super(itemView);

                itemRoot = itemView.findViewById(R.id.item_root);
                // Forces every cell to the page cell size computed in initViews.
                itemRoot.getLayoutParams().width = pageCellWidth;
                itemRoot.getLayoutParams().height = pageCellHeight;

                callStatusL = itemView.findViewById(R.id.callStatusL);

                videoView = itemView.findViewById(R.id.videoV);
                // The avatar is drawn as an 80dp circle and the name label is hidden.
                videoView.memHeadView.head.circle = true;
                videoView.memHeadView.head.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.dp80);
                videoView.memHeadView.head.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.dp80);
                videoView.nameText.setVisibility(View.GONE);
                videoView.setIsInBigMode(true);

                // The mute icon is re-anchored to the bottom of the video view rather than the
                // bottom of the parent.
                mute = itemView.findViewById(R.id.mute);
                ((RelativeLayout.LayoutParams) mute.getLayoutParams()).removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                ((RelativeLayout.LayoutParams) mute.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, R.id.video);
                mainIndicator = itemView.findViewById(R.id.mainIndicator);

                callStatusIV = itemView.findViewById(R.id.callStatusIV);
                callStatusIV.getLayoutParams().width = getContext().getResources().getDimensionPixelSize(R.dimen.dp30);
                callStatusIV.getLayoutParams().height = getContext().getResources().getDimensionPixelSize(R.dimen.dp30);

                callStatusTV = itemView.findViewById(R.id.callStatus);
                callStatusTV.setTextSize(1, 15);
                itemView.setOnClickListener(this);
                itemView.setOnLongClickListener(this);
                // The lock icon passes the member bound at click time to the controller's member
                // action.
                videoView.lockIcon.setOnClickListener(v -> controlPannel.confController.onMemberAction(member));
            }

            @Override
            public void onClick(View v) {

                // Reports the bound member's mobile, or an empty string for an empty cell.
                if (null != itemClickCallback) {
                    itemClickCallback.onItemClick(null == member ? "" : member.mobile);
                }
            }

            @Override
            public boolean onLongClick(View v) {

                if (null != longClickCallback) {
                    longClickCallback.onLongClick(null == member ? "" : member.mobile);
                }

                // Returning false leaves the long press unconsumed, so Android can still deliver
                // onClick when the finger lifts.
                return false;
            }

            public final void bindMember() {

                try {

                    // An empty cell hides every child view and is not added to visibleHolders.
                    if (null == member) {

                        if (null != videoView) {
                            videoView.setVisibility(View.GONE);
                        }

                        if (null != callStatusL) {
                            callStatusL.setVisibility(View.GONE);
                        }

                        if (null != mute) {
                            mute.setVisibility(View.GONE);
                        }

                        if (null != mainIndicator) {
                            mainIndicator.setVisibility(View.GONE);
                        }

                    } else {

                        videoView.setVisibility(View.VISIBLE);
                        mainIndicator.setVisibility(View.VISIBLE);
                        videoView.setLock(conf.isLocked(member));

                        // Status "2" is treated as in the call; below, "1" shows calling, "0"
                        // shows not in call and any other value shows hung up.
                        if ("2".equals(member.status)) {

                            videoView.setMobile(member);
                            videoView.setIsInCall(true);
                            callStatusL.setVisibility(View.GONE);

                            // The mute icon is hidden only when the member's audio flag is "1".
                            mute.setVisibility("1".equals(member.media.audio) ? View.GONE : View.VISIBLE);

                            final String url = member.getVideoUrl();

                            // When the conference has video disabled, every in-call cell shows the
                            // camera-closed state.
                            if (!conf.isVideoEnabled()) {

                                videoView.showCameraClosed();
                                setUrlTag("");

                            } else {

                                // The user's own cell shows the local preview. Attaching the
                                // shared camera view moves that one surface into this cell, and
                                // its click listener is pointed at this holder so taps on the
                                // preview act like taps on the cell.
                                if (member.mobile.equals(AccountData.getInstance().getBindphonenumber())) {

                                    if (controlPannel.sharing) {
                                        videoView.showSharingState();
                                        setUrlTag("");

                                    } else if (controlPannel.cameraOn && controlPannel.isSystemCamera()) {

                                        videoView.showVideoFrame();

                                        if (null != srsCameraView) {
                                            videoView.attachSurface(srsCameraView, videoLayoutParams);
                                            srsCameraView.setOnClickListener(this);
                                        }

                                        setUrlTag("");

                                    } else if (controlPannel.cameraOn && controlPannel.isThirdAlphaLong()) {

                                        videoView.showVideoFrame();

                                        if (null != srsUVCCameraView) {
                                            videoView.attachSurface(srsUVCCameraView, videoLayoutParams);
                                            srsUVCCameraView.setOnClickListener(this);
                                        }

                                        setUrlTag("");

                                    } else {

                                        videoView.showCameraClosed();
                                        setUrlTag("");
                                    }

                                } else {

                                    // When hostType is "2", the focus member's stream is shown
                                    // whenever it has a URL, even if isVideoOpen would return
                                    // false.
                                    if ("2".equalsIgnoreCase(conf.hostType) && member.mobile.equals(conf.focusMobile) && !TextUtils.isEmpty(url)) {

                                        setCameraSource(url);
                                        setUrlTag(url);

                                    } else if (conf.isVideoOpen(member)) {

                                        setCameraSource(url);
                                        setUrlTag(url);

                                    } else {

                                        videoView.showCameraClosed();
                                        setUrlTag("");
                                    }
                                }
                            }
                        } else {
                            // Members not in the call show their default avatar and a call status
                            // row instead of video.
                            videoView.setMobileDefaultHead(member);
                            videoView.setIsInCall(false);
                            callStatusL.setVisibility(View.VISIBLE);
                            mute.setVisibility(View.GONE);

                            if ("1".equals(member.status)) {
                                callStatusIV.setImageResource(R.drawable.app_conf_mem_status_calling_b);
                                callStatusTV.setText(" ");
                            } else if ("0".equals(member.status)) {
                                callStatusIV.setImageResource(R.drawable.app_conf_mem_status_not_in_call);
                                callStatusTV.setText(" ");
                            } else {
                                callStatusIV.setImageResource(R.drawable.app_conf_mem_status_not_in_call);
                                callStatusTV.setText(R.string.sipcall_status_hangup);
                            }

                            setUrlTag("");
                        }

                        // The main member is flagged on the video view and gets white status text.
                        videoView.setIsMain(member.mobile.equals(conf.mainMobile));
                        callStatusTV.setTextColor(member.mobile.equals(conf.mainMobile) ? Color.WHITE : getContext().getResources().getColor(R.color.app_conf_mem_pannel_text_color));

                        boolean isTalking = conf.canSpeak(member.mobile) && member.isAudioOpen() && member.isSpeaking();
                        // The speaking border is computed here on every bind and later refreshed
                        // by talkingHandler.
                        mainIndicator.setBackgroundResource(isTalking
                                ? R.drawable.app_cnf_video_pannel3_item_border_speak_bg
                                : R.drawable.app_cnf_video_pannel3_item_border_normal_bg);

                        // Registration here is what lets releaseAll and hideSurfaces reach this
                        // cell.
                        visibleHolders.add(MemberViewHolder.this);
                    }
                } catch (Throwable th) {
                    Log.exception(th);
                }
            }

            public final void setCameraSource(String url) {

                videoView.setCameraOpen(url);
            }

            public static void rebind(MemberViewHolder holder) {
                holder.bindMember();
            }
        }

        /**
         * Holders that currently show a member; bindMember adds and onViewDetachedFromWindow
         * removes.
         */
        public Set<MemberViewHolder> visibleHolders = new HashSet<>();

        @Override
        public void onViewAttachedToWindow(@NonNull MemberViewHolder holder) {
            super.onViewAttachedToWindow(holder);
            Log.e("VideoPannel3", "onViewAttachedToWindow." + (null == holder.member ? "" : holder.member.mobile));
            // Rebinding on every attach makes a recycled or re-shown cell reflect the current
            // member and conference state.
            MemberViewHolder.rebind(holder);
        }

        @Override
        public void onViewDetachedFromWindow(@NonNull MemberViewHolder holder) {

            try {
                Log.e("VideoPannel3", "onViewDetachedFromWindow." + (null == holder.member ? "" : holder.member.mobile));
                super.onViewDetachedFromWindow(holder);

                // For the user's own in-call cell with the camera on, the camera surface is moved
                // into the FrameLayout two parents up with 1x1 params instead of being stopped;
                // for other members the remote video is stopped.
                if (null != holder.member) {
                    if (AccountData.getInstance().getBindphonenumber().equals(holder.member.mobile)) {

                        if ("2".equals(holder.member.status) && conf.isVideoEnabled() && controlPannel.cameraOn) {
                            if (controlPannel.cameraOn) {
                                holder.videoView.bringToFront();
                                try {
                                    if (controlPannel.isSystemCamera() && null != srsCameraView) {
                                        ViewParent parent = srsCameraView.getParent();

                                        // The surface is moved only if this holder's container is
                                        // its current parent; if another cell already holds it, it
                                        // is left alone.
                                        if (null != parent && parent == holder.videoView.videoContainer) {
                                            holder.videoView.videoContainer.removeView(srsCameraView);
                                            ((FrameLayout) getParent().getParent()).addView(srsCameraView, hiddenLayoutParams);
                                        }

                                    } else if (controlPannel.isThirdAlphaLong() && null != srsUVCCameraView) {
                                        ViewParent parent = srsUVCCameraView.getParent();
                                        if (null != parent && parent == holder.videoView.videoContainer) {
                                            holder.videoView.videoContainer.removeView(srsUVCCameraView);
                                            ((FrameLayout) getParent().getParent()).addView(srsUVCCameraView, hiddenLayoutParams);
                                        }
                                    }
                                } catch (Throwable e) {
                                    Log.exception(e);
                                }
                            }
                        }

                    } else {

                        holder.videoView.stopVideo();
                    }

                    // Removal happens only for holders with a member, matching bindMember, which
                    // adds only those.
                    visibleHolders.remove(holder);
                }

            } catch (Throwable e) {
                Log.exception(e);
            }
        }

        public MemberAdapter(Context context) {
            super(context);
        }

        /**
         * Makes each visible holder's surface INVISIBLE; the per-holder catch lets the loop
         * continue past a failing holder.
         */
        public void hideSurfaces() {
            try {

                for (final MemberViewHolder holder : visibleHolders) {
                    try {
                        holder.videoView.videoView.getSurfaceView().setVisibility(View.INVISIBLE);
                    } catch (Throwable e) {
                        Log.exception(e);
                    }
                }

            } catch (Throwable e) {
                Log.exception(e);
            }
        }

        /**
         * Stops playback for every visible holder; a failure on one holder is logged and the rest
         * are still stopped.
         */
        public void releaseAll() {
            try {

                for (final MemberViewHolder holder : visibleHolders) {
                    try {
                        holder.videoView.stopVideo();
                    } catch (Throwable e) {
                        Log.exception(e);
                    }
                }

            } catch (Throwable e) {
                Log.exception(e);
            }
        }

        @Override
        public int getItemLayoutId(int position) {
            // Every position uses the same item layout.
            return R.layout.app_conf_video_pannel_item;
        }

        @Override
        public MemberViewHolder onCreateHolder(View view, int position) {
            return new MemberViewHolder(view);
        }

        /**
         * Only stores the new member; drawing waits for onViewAttachedToWindow.
         */
        @Override
        public void onBindHolder(MemberViewHolder holder, int position, ConfMember oldItem, int oldItemPosition, ConfMember newItem) {

            holder.setMember(newItem);
        }

        /**
         * Builds "videoEnabled,sharing,cameraOn,confChangeCount," from ConfUtil.toFlag values. The
         * sharing and camera fields are flags only for the user's own number and "0" for everyone
         * else, so local camera changes alter the id of that one cell only.
         */
        public final String buildItemKey(String s) {

            final StringBuffer buffer = new StringBuffer();

            buffer.append(ConfUtil.toFlag(conf.isVideoEnabled())).append(",");
            buffer.append(AccountData.getInstance().getBindphonenumber().equals(s) ? ConfUtil.toFlag(controlPannel.sharing) : "0").append(",");
            buffer.append(AccountData.getInstance().getBindphonenumber().equals(s) ? ConfUtil.toFlag(controlPannel.cameraOn) : "0").append(",");
            buffer.append(confChangeCount).append(",");

            return buffer.toString();
        }

        /**
         * Positions outside the list return the position itself; otherwise the id is the hash of
         * the conference's item key followed by buildItemKey, so it changes whenever member or
         * panel state in those keys changes.
         */
        @Override
        public long getItemId(int position) {

            final long id;

            if (position < 0 || position >= getDataList().size()) {
                id = position;
            } else {
                final ConfMember member = getDataList().get(position);
                id = (conf.getItemKey(member) + buildItemKey(member.mobile)).hashCode();
            }
            return id;
        }
    }

    public FrameLayout.LayoutParams videoLayoutParams;
    public FrameLayout.LayoutParams hiddenLayoutParams;

    /**
     * A new conference state triggers the debounced member refresh.
     */
    @Override
    public void setConf(ConfInfo conf) {
        super.setConf(conf);
        scheduleRefresh();
    }

    @Override
    public void setConfWhileChangeViewMode(ConfInfo conf) {
        super.setConfWhileChangeViewMode(conf);

        if (!conf.isVideoEnabled()) {
            onStop();
            memberAdapter.hideSurfaces();
        } else {
            scheduleRefresh();
        }
    }

    /**
     * Spaces the cells by giving each item an offset of the configured gap.
     */
    public class OffsetDecoration extends RecyclerView.ItemDecoration {

        public int offset;

        public OffsetDecoration(int offset, int rowCount, int columnCount) {
            this.offset = offset;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Every item gets the gap on its left and top edges and none on the right or bottom.
            outRect.set(offset, offset, 0, 0);
        }
    }

    /**
     * Only "talking" events are acted on here, by posting 1001 so the border repaint runs on
     * talkingHandler's looper rather than in this call.
     */
    @Override
    public void onMessage(String data, String eventType, List<ConfMember> members) {
        super.onMessage(data, eventType, members);

        if ("talking".equalsIgnoreCase(eventType)) {
            talkingHandler.sendEmptyMessage(1001);
        }
    }

    /**
     * Standard view constructors; all setup is left to initViews in the base class flow.
     */
    public VideoGridPannel(Context context) {
        super(context);
    }

    public VideoGridPannel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoGridPannel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
