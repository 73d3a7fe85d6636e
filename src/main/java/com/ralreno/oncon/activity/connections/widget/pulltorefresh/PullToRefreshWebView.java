/*
 * Wraps a WebView in the pull-to-refresh base class. On API 9 and above it uses an
 * over-scroll-aware WebView subclass, and below that a plain WebViewUI. isReadyForPullStart and
 * isReadyForPullEnd decide when a pull may begin by comparing the scroll offset with the scaled
 * content height. OverScrollWebView forwards each over-scroll to OverScrollHelper so the refresh
 * layout reacts at the edges. One static refresh listener is shared by every instance, and WebView
 * state is saved and restored through the base class's state bundle.
 */
package com.ralreno.oncon.activity.connections.widget.pulltorefresh;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.widget.WebViewUI;

import unnamed.OverScrollHelper;
import unnamed.WebRefreshListener;
import unnamed.WebChromeListener;

/**
 * An extension to {@link PullToRefreshBase} class which wraps a {@link WebView}.
 */
public class PullToRefreshWebView extends PullToRefreshBase<WebView> {
	
	/**
	 * Static, so every PullToRefreshWebView registers this same WebRefreshListener instance.
	 */
	private static final OnRefreshListener<WebView> refreshListener = new WebRefreshListener();
	
	private final WebChromeClient chromeClient = new WebChromeListener(this);

    @Override
    protected WebView createRefreshableView(final Context context, final AttributeSet attrs) {
		return createWebView(context, attrs);
	}

	public PullToRefreshWebView(final Context context, final AttributeSet attrs) {
		super(context, attrs);

		// refreshableView is dereferenced right after super returns, so the base constructor must
		// already have created it through createRefreshableView.
		setOnRefreshListener(refreshListener);
		refreshableView.setWebChromeClient(chromeClient);
	}

    @Override
    public final Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @TargetApi(9)
    final class OverScrollWebView extends WebViewUI {

        public OverScrollWebView(final Context context, final AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
                int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {

            final boolean returnValue = super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY,
                    maxOverScrollX, maxOverScrollY, isTouchEvent);

            // Runs after the superclass has applied the scroll, passing along the over-scroll
            // distance computed below.
            OverScrollHelper.onOverScroll(PullToRefreshWebView.this, deltaX, scrollX, deltaY, scrollY, getOverScrollDistance(), 2,
                    1.5F, isTouchEvent);

            return returnValue;
        }

        /**
         * Returns the scaled content height minus the view's inner height, floored at zero. For
         * example, content 1000 at scale 1.5 is 1500 px, and an 800 px view with 10 px top and
         * bottom padding leaves 780, giving 720. Content shorter than the view gives 0.
         */
        private int getOverScrollDistance() {
            float contentHeight = refreshableView.getContentHeight();
            return (int) Math.max(0.0, Math.floor(contentHeight * refreshableView.getScale())
                    - (getHeight() - getPaddingBottom() - getPaddingTop()));
        }

    }

	protected WebView createWebView(final Context context, final AttributeSet attrs) {
		final WebView webView;

		// OverScrollWebView overrides overScrollBy, which exists only from Gingerbread (API 9), so
		// older devices get a plain WebViewUI.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
		    webView = new OverScrollWebView(context, attrs);
        } else {
            webView = new WebViewUI(context, attrs);
        }

		webView.setId(R.id.webview);
		return webView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		return refreshableView.getScrollY() == 0;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		float contentHeight = refreshableView.getContentHeight();
		double floor = Math.floor(contentHeight * refreshableView.getScale());
		double measuredHeight = refreshableView.getScrollY();
		// Ready once the bottom of the page is in view. For example, content 1000 at scale 1.5
		// floors to 1500, so with an 800 px view a scrollY of 700 or more allows a pull from the
		// end.
		return measuredHeight >= (floor - refreshableView.getHeight());
	}

	@Override
	protected void onRestoreState(final Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
		refreshableView.restoreState(savedInstanceState);
	}

	@Override
	protected void onSaveState(final Bundle saveState) {
		// The WebView's own state goes into the same bundle after the base state, in the same
		// order as in onRestoreState.
		super.onSaveState(saveState);
		refreshableView.saveState(saveState);
	}
}
