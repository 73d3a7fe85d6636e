/*
 * Shows a small badge with the number of raised hands, only for the conference host. The badge
 * hides itself five seconds after each refresh, and tapping it asks the controller to open the
 * raise-hand list. setController must come before any tap or refresh does anything useful. setData
 * only refreshes while the badge is already visible, so a hidden badge reappears only through a
 * direct refreshCount call.
 */
package com.ralreno.oncon.app.conf;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;

import unnamed.ConfController;
import unnamed.ConfInfo;
import unnamed.DeviceSettingsUtil;

public class ConfRaiseHandView extends LinearLayout {

    public TextView countView;

    /**
     * Read lazily by the click listener and refreshCount. Until it is set, refreshCount does
     * nothing and a tap has no controller to call.
     */
    public ConfController controller;
    public ConfInfo data;

    public Handler handler;
    public Runnable hideRunnable;


    public ConfRaiseHandView(Context context) {
        super(context);
        initView();
    }

    public ConfRaiseHandView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ConfRaiseHandView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public ConfRaiseHandView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.app_conf_raisehand_view, this);
        setOnClickListener((view) -> {
            controller.showRaiseHandList();
        });
        countView = (TextView) findViewById(R.id.handup_count);
        // A no-argument Handler binds to the looper of the thread that builds the view, so the
        // hide runnable runs on that thread.
        handler = new Handler();
        hideRunnable = () -> setVisibility(View.GONE);
    }

    /**
     * Does nothing unless a controller is set and the bound phone number is the host's. In that
     * case data must already be set.
     */
    public void refreshCount() {
        if (controller != null) {
            if (controller.isHost(AccountData.getInstance().getBindphonenumber())) {
                if (handler != null) {
                    // Cancelling the pending hide before posting a new one restarts the timer. For
                    // example, a refresh at 0 s with count 3 followed by one at 3 s keeps the
                    // badge until 8 s.
                    handler.removeCallbacks(hideRunnable);
                }
                int count = data.getRaiseHandCount();
                if (count > 0) {
                    setVisibility(VISIBLE);
                    countView.setText(count + "");
                    handler.postDelayed(hideRunnable, 5 * 1000);
                } else {
                    // A count of zero or less hides the badge at once and posts no timer.
                    setVisibility(GONE);
                }
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Tablets keep their layout margin. Only phones switch the bottom margin between the
        // landscape and portrait dimensions.
        if(DeviceSettingsUtil.isTablet(getContext())){
            return;
        }
        if(getLayoutParams() instanceof ViewGroup.MarginLayoutParams){
            // This changes the existing layout params object in place rather than assigning a new
            // one.
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) getLayoutParams();
            if(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation){
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.app_conf_raisehand_view_margin_bottom_l);
            } else {
                lp.bottomMargin = getResources().getDimensionPixelSize(R.dimen.app_conf_raisehand_view_margin_bottom_p);
            }
        }
    }

    public void setController(ConfController controller) {
        this.controller = controller;
    }

    public void setData(ConfInfo confInfo) {
        data = confInfo;
        // A refresh happens only when the badge is visible, so new data alone never makes a hidden
        // badge appear.
        if(getVisibility() == VISIBLE){
            refreshCount();
        }
    }

    /**
     * The pending hide runnable is not cancelled here. It just sets GONE again when it runs.
     */
    public void hide() {
        setVisibility(GONE);
    }
}
