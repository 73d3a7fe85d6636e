/*
 * A ListView with a pull-to-refresh header, and it pauses image loading while the list scrolls.
 * The header holds an ad image, a search bar and a friend-circle bar, and a negative top padding
 * of headerHeight hides it. When the list is at its top, dragging down shows the header by half
 * the finger travel. That drag moves a small state machine from NORMAL to PULL to RELEASE. Lifting
 * in RELEASE pins the header open, enters LOADING and calls the OnRefreshListener, and the view
 * stays in LOADING until resetHeader is called. onScroll supplies the firstVisibleItem that
 * decides whether a pull may begin, and onScrollStateChanged pauses or resumes Glide requests.
 */
package com.ralreno.oncon.app.im.ui;

import com.bumptech.glide.Glide;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.friendcircle.FriendCircleEntryBar;
import com.ralreno.oncon.widget.SearchBar;

import unnamed.FriendCircleClickListener;

public class IMListView extends ListView implements AbsListView.OnScrollListener {

    public SearchBar searchBar;
    public FriendCircleEntryBar friendCircleBar;
    private LayoutInflater inflater;
    private View headerView;
    private ImageView adImage;
    /**
     * Pixel height of the header from R.dimen.im_ad_height. A top padding of i - headerHeight
     * shows exactly i pixels of it, and -headerHeight hides it completely.
     */
    private int headerHeight;
    private Animation pullAnimation;
    private Animation releaseAnimation;
    // The value of current scroll state
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * Stays -1 until the first onScroll callback, so no pull can start before the list has
     * reported its position. A pull starts only while this is 0.
     */
    private int firstVisibleItem = -1;
    // The value of Y when the MotionEvent is actionDown
    private int downY;
    // The value of Y during the latest ACTION_MOVE
    private int moveY;
    /**
     * True once the start Y of a pull has been recorded while the list was at its top. Up and
     * cancel clear it.
     */
    private boolean touchStarted = false;
    private OnRefreshListener refreshListener;

    /**
     * Move events are ignored while in LV_LOADING, and only resetHeader takes the view back out of
     * that state.
     */
    private State state = State.LV_NORMAL;
    /**
     * Set when a drag moves back from the release zone to the pull zone. setState clears it again
     * as soon as PULL is entered, and up and cancel also clear it.
     */
    private boolean refreshPending = false;
    /**
     * While false, onTouchEvent consumes events without passing them to ListView, so the list
     * cannot scroll. A pull dragged back above its start sets it false, and up or cancel sets it
     * true again.
     */
    private boolean scrollEnabled = true;    //判断是否要拦截滚动式件
    public enum State {
        LV_NORMAL,// do nothing
        LV_PULL_REFRESH,// Need to refresh, but don't release the finger
        LV_RELEASE_REFRESH,// needs to be refreshed, and release your fingers
        LV_LOADING// is loading data
    }

    public int getScrollState() {
        return scrollState;
    }

    public IMListView(Context context) {
        super(context, null);
        init(context);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public void setOnRefreshListener(OnRefreshListener l) {
        refreshListener = l;
    }

    public void init(Context context) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater) context.getSystemService("layout_inflater");
        initHeader(context);
        setOnScrollListener(this);
    }

    public void initHeader(Context context) {
        headerView = inflater.inflate(R.layout.image_imlistviewcenter_ad, null);
        adImage = (ImageView) headerView.findViewById(R.id.im_ad_iv);
        searchBar = (SearchBar)headerView.findViewById(R.id.im_search);
        friendCircleBar = (FriendCircleEntryBar) headerView.findViewById(R.id.im_fc_bar);
        headerHeight = context.getResources().getDimensionPixelSize(R.dimen.im_ad_height);
        // This runs from the constructor, so the header is always added before any adapter can be
        // set. Passing false makes the header row not selectable.
        addHeaderView(headerView, null, false);
        // A negative top padding equal to the header height pushes the whole header above the
        // list's top edge.
        headerView.setPadding(0, headerHeight * -1, 0, 0);
        initAnimations();
        friendCircleBar.barRoot.setOnClickListener(new FriendCircleClickListener(this));

    }

    public void setNotice(Context context, boolean isNew, String path){
        friendCircleBar.setNotice(context, isNew, path);
    }
    private void initAnimations() {
        // Rotates from 0 to -180 degrees about the view's centre, where 1 means RELATIVE_TO_SELF
        // and 0.5 means the middle. setFillAfter keeps the final angle after the animation ends.
        // releaseAnimation runs the same turn in reverse.
        pullAnimation = new RotateAnimation(0f, -180f, 1, 0.5F, 1, 0.5F);
        pullAnimation.setInterpolator(new LinearInterpolator());
        pullAnimation.setDuration(250);
        pullAnimation.setFillAfter(true);
        releaseAnimation = new RotateAnimation(-180f, 0f, 1, 0.5F, 1, 0.5F);
        releaseAnimation.setInterpolator(new LinearInterpolator());
        releaseAnimation.setDuration(250);
        releaseAnimation.setFillAfter(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        // This uses getAction rather than getActionMasked, so pointer down and up events from
        // extra fingers carry index bits and match none of these cases.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                onActionDown(event);
                break;
            case MotionEvent.ACTION_UP:
                onActionUp(event);
                break;
            case MotionEvent.ACTION_MOVE:
                onActionMove(event);
                break;
            // A cancelled gesture clears every gesture flag and hides the header, unless a refresh
            // is running, in which case the loading header stays open.
            case MotionEvent.ACTION_CANCEL:
                touchStarted = false;
                scrollEnabled = true;
                refreshPending = false;
                if (state != State.LV_LOADING) {
                    resetHeader();
                }
                break;
        }

        // Returning true without calling super keeps ListView from scrolling for the rest of a
        // gesture that was pulled back above its start.
        if(scrollEnabled){
            return super.onTouchEvent(event);
        }else {
            return true;
        }

    }

    /**
     * A down event starts a pull only when the list is already at its top. Otherwise onActionMove
     * can start one later, once scrolling brings the first row into view.
     */
    void onActionDown(MotionEvent event) {
        if ((!touchStarted)
                && (firstVisibleItem == 0)) {
            downY = ((int) event.getY());
            touchStarted = true;
        }
    }

    void onActionMove(MotionEvent event) {
        moveY = ((int) event.getY());

        // When the list is at its top, record the Y value where the pull starts.
        if ((!touchStarted)
                && (firstVisibleItem == 0)) {
            downY = ((int) event.getY());
            touchStarted = true;
        }

        if (touchStarted
                && (state != State.LV_LOADING)) {
            // 设置整个移动过程要移动的线性距离，就是downY到moveY的距离
            int i = (moveY - downY) / 2;
            switch (state) {
                case LV_NORMAL:
                    // Only a downward drag leaves NORMAL. Dragging up at the top leaves the header
                    // hidden and the list scrolls as usual.
                    if (i > 0) {
                        headerView.setPadding(0, i - headerHeight, 0, 0);
                        setState(State.LV_PULL_REFRESH);
                    }
                    break;
                case LV_PULL_REFRESH:
                    // setSelection(0) keeps the first row pinned while the header grows, so the
                    // drag changes the padding instead of scrolling the rows.
                    setSelection(0);
                    headerView.setPadding(0, i - headerHeight, 0, 0);
                    // Once the finger is back above its start, scrolling is turned off for the
                    // rest of the gesture and the state goes back to NORMAL. The padding just set
                    // is below -headerHeight, so the header stays hidden.
                    if (i < 0) {
                        scrollEnabled = false;
                        setState(State.LV_NORMAL);
                        Log.e("jj","isScroller="+scrollEnabled);

                    } else if (i > headerHeight) {
                        setState(State.LV_RELEASE_REFRESH);
                    }
                    break;
                case LV_RELEASE_REFRESH:
                    setSelection(0);
                    headerView.setPadding(0, i - headerHeight, 0, 0);
                    if (i < 0) {
                        setState(State.LV_NORMAL);
                    } else if ((i >= 0) && (i <= headerHeight)) {
                        refreshPending = true;
                        setState(State.LV_PULL_REFRESH);
                    }
                    break;
            }
        }
    }

    public void onActionUp(MotionEvent event) {
        touchStarted = false;
        scrollEnabled = true;
        refreshPending = false;
        switch (state) {
            case LV_PULL_REFRESH:
                // The pull did not reach the release zone, so the header hides again and no
                // refresh happens.
                headerView.setPadding(0, headerHeight * -1, 0, 0);
                setState(State.LV_NORMAL);
                break;
            case LV_RELEASE_REFRESH:

                // A padding of 0 shows the whole header while loading. It stays open until the
                // listener's owner calls resetHeader.
                headerView.setPadding(0, 0, 0, 0);
                setState(State.LV_LOADING);
                notifyRefresh();
                break;
        }
    }

    /**
     * The only side effect of a transition is that entering PULL clears refreshPending. Every
     * other state is simply stored.
     */
    private void setState(State newState) {
        switch (newState) {
            case LV_PULL_REFRESH:
                if (refreshPending) {
                    refreshPending = false;
                }
                break;
            case LV_NORMAL:
                break;
            case LV_RELEASE_REFRESH:

                break;
            case LV_LOADING:

                break;
        }
        state = newState;
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }

    }

    /**
     * Hides the header and returns to NORMAL. This is how a finished refresh leaves LOADING, and
     * the cancel path uses it too.
     */
    public void resetHeader() {

        headerView.setPadding(0, headerHeight * -1, 0, 0);
        setState(State.LV_NORMAL);

    }

    /**
     * Image requests made through Glide for this context pause during a touch scroll or fling and
     * resume at idle. The isPaused checks skip calls that would change nothing.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
                if (Glide.with(getContext()).isPaused()) {
                    Glide.with(getContext()).resumeRequests();
                }
                break;
            case SCROLL_STATE_TOUCH_SCROLL:
                if (!Glide.with(getContext()).isPaused()) {
                    Glide.with(getContext()).pauseRequests();
                }
                break;
            case SCROLL_STATE_FLING:
                if (!Glide.with(getContext()).isPaused()) {
                    Glide.with(getContext()).pauseRequests();
                }
                break;

        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Header views count as adapter positions, so 0 means the header row is at the top. Only
        // then can a pull begin.
        this.firstVisibleItem = firstVisibleItem;
    }

    /**
     * The host is going away: drops the refresh listener and resumes the image requests a fling
     * may have left paused.
     */
    public void release() {
        // Clearing the scroll listener stops updates to firstVisibleItem and scrollState, so both
        // keep their last values.
        refreshListener = null;
        setOnScrollListener(null);
        if (Glide.with(getContext()).isPaused()) {
            Glide.with(getContext()).resumeRequests();
        }
    }

    /**
     * Called once each time the finger lifts in the release zone, from within touch handling on
     * the view's thread.
     */
    public interface OnRefreshListener {
        public abstract void onRefresh();
    }

}
