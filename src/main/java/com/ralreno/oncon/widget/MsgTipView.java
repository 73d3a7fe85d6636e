/*
 * Shows a tip under a chat's last message, driven by the message's delivery status and urge
 * status. setMessage stores the message and runs updateVisibility. For sent, arrived, or
 * read-and-urged messages, that makes the view visible and hands off to updateUrgeVisibility. The
 * position from setPosition, together with lastPosition and lastShowTime, lets a view rebound to
 * the same row keep a tip that is still inside its 4000 ms display window.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.application.MyApplication;

/**
 * 消息页面 最后一条消息 下的tip
 */
public class MsgTipView extends LinearLayout {



	public MsgTipView(Context context) {
		super(context);
		init();
	}

	public final void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.message_msg_tip, this);
		TextView textView = (TextView) findViewById(R.id.tip);
	}

	public SIXmppMessage message;

	public final void updateVisibility() {
		// Statuses not listed here, and read messages that are still UNURGE, leave the visibility
		// as it was.
		switch (message.status) {
		case STATUS_SENT:
			this.setVisibility(VISIBLE);
			updateUrgeVisibility();
			break;
		case STATUS_READED:
			if (message.urgestatus == SIXmppMessage.UrgeStatus.UNURGE) {
				break;
			} else {
				this.setVisibility(VISIBLE);
				updateUrgeVisibility();
			}
			break;
		case STATUS_ARRIVED:
			this.setVisibility(VISIBLE);
			updateUrgeVisibility();
			break;

		}
	}

	public final void updateUrgeVisibility() {
		switch (message.urgestatus) {
		case UNURGE:
			// Showing the tip records the row and the time, then hides the tip after 4000 ms on
			// the current thread's looper.
			if (MyApplication.getInstance().appPreferences.isShowUrgeTip()) {
                lastPosition = position;
                lastShowTime = System.currentTimeMillis();
                setVisibility(VISIBLE);
                MyApplication.getInstance().appPreferences.markUrgeTipShown();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {

					@Override
					public void run() {
						setVisibility(View.GONE);
					}
				}, 4000);
			} else {
                // Keeps the tip only when the view is rebound to the same row within 4000 ms of
                // showing it. For example, if it was shown at 1000 ms on row 5, a rebind to row 5
                // at 3000 ms keeps it and restarts the 4000 ms hide, while row 6 or a rebind at
                // 5000 ms hides it. A recorded time ahead of the clock also hides it.
                if (position != lastPosition || lastShowTime == 0 || lastShowTime >= System.currentTimeMillis() || (System.currentTimeMillis() - lastShowTime) >= 4000) {
                    lastShowTime = 0;
                    setVisibility(View.GONE);
                } else {
                    setVisibility(VISIBLE);
                    MyApplication.getInstance().appPreferences.markUrgeTipShown();
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            setVisibility(View.GONE);
                        }
                    }, 4000);
                }
			}
			break;
		case URGE_ARRIVED:
			// The hide is posted rather than done at once, so it takes effect on a later pass of
			// the looper, after this bind returns.
			Handler handler = new Handler();
			handler.post(new Runnable() {
				@Override
				public void run() {
					setVisibility(View.GONE);
				}
			});

			break;

		}
	}

	public void setMessage(SIXmppMessage message) {
		this.message = message;
		updateVisibility();
	}

    /**
     * Set through setPosition before setMessage, so the comparison in updateUrgeVisibility uses
     * the current row.
     */
    public int position;

    public void setPosition(int position) {
        this.position = position;
    }

    public int lastPosition = -1;
    public long lastShowTime = 0;

	public MsgTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public MsgTipView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}
}
