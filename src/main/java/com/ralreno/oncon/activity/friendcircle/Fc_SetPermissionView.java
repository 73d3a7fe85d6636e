/*
 * Builds the compose-screen rows for a friend-circle post's visibility scope and pin duration, and
 * keeps their text and selected styling in sync with shared state. initViews inflates the layout
 * and looks up the user's role once. The role decides whether tapping the pin row opens
 * Fc_SetTopActivity for a result or only shows a toast. The hosting Activity must forward its
 * results to onTopResult, which updates topHour and redraws the pin row. updateDescription and
 * checkTopAllowed both read the static ImageSelectionHolder.albumCache, so they reflect whatever
 * entries other screens last put there.
 */
package com.ralreno.oncon.activity.friendcircle;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.fc.selectimage.Fc_SetActivity;
import com.ralreno.oncon.activity.fc.selectimage.Fc_SetTopActivity;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.CompanyData;
import com.ralreno.oncon.data.db.CompanyListHelper;

import java.util.HashMap;
import java.util.Iterator;

import unnamed.ImageSelectionHolder;
import unnamed.FcMessage;
import unnamed.AppConfig;
import unnamed.ReceiverUtil;

/**
 * 朋友圈设置权限
 */
public class Fc_SetPermissionView extends LinearLayout {
    /**
     * 设置布局
     */
    public LinearLayout setLayout;

    /**
     * 置顶布局
     */
    public LinearLayout topLayout;
    /**
     * 权限描述
     */
    public TextView descText;
    /**
     * 权限描述-标签
     */
    public TextView descLabel;
    /**
     * 权限描述-图标
     */
    public ImageView descIcon;
    /**
     * 置顶描述
     */
    public TextView topDescText;
    /**
     * 置顶描述-标签
     */
    public TextView topLabel;
    /**
     * 置顶描述-图标
     */
    public ImageView topIcon;

    /**
     * Pin duration in hours, kept as a string; "0" means not pinned. It is sent to
     * Fc_SetTopActivity, replaced by onTopResult and read by updateTopText and checkTopAllowed.
     */
    public String topHour = "0";
    /**
     * Static and shared by every instance; the host's onActivityResult passes it back so
     * onTopResult can recognise its own result.
     */
    public static int topRequestCode = 11001;
    /**
     * Resolved once in initViews; only the pin row's click handler reads it.
     */
    public String eipRole;


    public Fc_SetPermissionView(Context context) {
        this(context, null);
    }

    public Fc_SetPermissionView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Fc_SetPermissionView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Fc_SetPermissionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }


    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.fc_set_permissions, this);
        setLayout = (LinearLayout) findViewById(R.id.frientcircle_set_ll);
        topLayout = (LinearLayout) findViewById(R.id.fc_set_top_ll);
        descText = (TextView) findViewById(R.id.fc_set_des_tv);
        descLabel = (TextView) findViewById(R.id.fc_set_des_label_tv);
        descIcon = (ImageView) findViewById(R.id.fc_set_des_iv);
        topDescText = (TextView) findViewById(R.id.fc_set_top_des_tv);
        topLabel = (TextView) findViewById(R.id.fc_set_top_label_tv);
        topIcon = (ImageView) findViewById(R.id.fc_set_top_iv);
        // The role is looked up for the logged-in username and the current enterprise code, once
        // per view instance.
        final CompanyListHelper companyDataHelper = new CompanyListHelper(AccountData.getInstance().getUsername());
        //eip管理员类型
        eipRole = companyDataHelper.findEipRole(MyApplication.getInstance().userPreferences.getEnterCode());
        // Runs once at creation so the pin row starts in the unpinned "0" state.
        updateTopText();
        setLayout.setOnClickListener(v -> {
            Context context = getContext();
            Intent intent = new Intent(context, Fc_SetActivity.class);
            context.startActivity(intent);
        });
        //根据配置，是否显示置顶配置
        topLayout.setVisibility(AppConfig.fcTopEnabled ? VISIBLE : GONE);
        topLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                //权限
                if (CompanyData.isEipAdmin(eipRole)) {
                    Intent intent = new Intent(getContext(), Fc_SetTopActivity.class);
                    intent.putExtra("topHour", topHour);
                    // The view must be hosted directly by an Activity, since the cast would fail
                    // on any other Context; the chosen duration comes back through that Activity's
                    // onActivityResult.
                    Activity activity = (Activity) getContext();
                    activity.startActivityForResult(intent, topRequestCode);

                } else {
                    // Non-admins get only this toast, and topHour stays unchanged.
                    ReceiverUtil.showToast(getContext(), R.string.fc_set_top_eip_admin_has_right);
                }

            }
        });
    }

    //展示圈子描述信息
    public void updateDescription() {
        // Shared static map from enterprise code to CompanyData, filled by the circle-selection
        // screens; HashMap order is unspecified, so the joined names can appear in any order.
        HashMap<String, CompanyData> map = ImageSelectionHolder.albumCache;
        StringBuffer buffer = new StringBuffer();
        boolean allOther = false;
        // A null map joins nothing and leaves allOther false, so the auth-type fallback text is
        // shown.
        if (map != null) {
            Iterator<String> iter = map.keySet().iterator();
            int i = 0;
            while (iter.hasNext()) {
                // A comma goes before every name except the first, e.g. two entries give "A,B".
                if (i > 0) {
                    buffer.append(",");
                }
                String key = iter.next();
                CompanyData val = map.get(key);
                buffer.append(val.enterName);
                // A single entry whose key differs from the current enterprise code is enough to
                // switch to the joined-names display.
                if (!MyApplication.getInstance().userPreferences.getEnterCode().equals(key)) {
                    allOther = true;
                }
                i++;
            }
        }
        //设置所有颜色
        descText.setSelected(allOther);
        descLabel.setSelected(allOther);
        descIcon.setSelected(allOther);
        // Example: the map holds the current code plus one other, so allOther is true and the text
        // shows both names, selected. If it holds only the current code, the generic auth-type
        // text is shown, unselected.
        if (allOther) {
            descText.setText(buffer.toString());
        } else {
            // Auth type 0 shows the all-public text and 1 the organisation text; every other value
            // falls through to the followers text.
            int _v = MyApplication.getInstance().userPreferences.getFcAuthType();
            if (_v == 0) {
                descText.setText(getResources().getString(R.string.fc_set_allpub));
            } else if (_v == 1) {
                descText.setText(getResources().getString(R.string.fc_set_orgpub));
            } else {
                descText.setText(getResources().getString(R.string.fc_set_attention_pub));
            }
        }
    }

    public final void updateTopText() {
        // Only "24" and the week and month constants have their own labels; any other value,
        // including "0", shows the not-set text.
        if ("24".equals(topHour)) {
            //1天
            topDescText.setText(R.string.fc_set_top_1D);
        } else if (FcMessage.TOP_HOUR_WEEK.equals(topHour)) {
            //一周
            topDescText.setText(R.string.fc_set_top_1W);
        } else if (FcMessage.TOP_HOUR_MONTH.equals(topHour)) {
            //一月
            topDescText.setText(R.string.fc_set_top_1M);
        } else {
            //未设置
            topDescText.setText(R.string.fc_set_top_N);
        }
        // Selected styling depends only on topHour differing from "0", independent of which label
        // was picked above.
        topIcon.setSelected(!"0".equals(topHour));
        topLabel.setSelected(!"0".equals(topHour));
        topDescText.setSelected(!"0".equals(topHour));
    }

    public void onTopResult(int requestCode, int resultCode, Intent data) {
        // All three must hold; a result without a "topHour" extra leaves the current value and
        // display as they are.
        if (Activity.RESULT_OK == resultCode && topRequestCode == requestCode && data != null) {
            if (data.hasExtra("topHour")) {
                topHour = data.getStringExtra("topHour");
                updateTopText();
            }
        }
    }

    /**
     * Returns false and shows a toast only when pinning is enabled, a non-zero duration is chosen
     * and more than one circle is selected in albumCache; otherwise it returns true.
     */
    public boolean checkTopAllowed() {
        //如果开启了置顶设置
        if (AppConfig.fcTopEnabled) {
            if ("0".equals(topHour)) {
                //置顶时间为0，不限制检测

            } else {
                //只有单圈子时，才能置顶
                if (ImageSelectionHolder.albumCache.size() > 1) {
                    ReceiverUtil.showToast(getContext(), R.string.fc_set_top_more_enter_fail);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Static accessor so the hosting Activity can match request codes without holding a view
     * instance.
     */
    public static int getTopRequestCode() {
        return topRequestCode;
    }
}
