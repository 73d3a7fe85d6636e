/*
 * Lets the user choose customers to add to the job plan for one date. The date text comes from the
 * "jobplan_text" extra, or is today's date when there are no extras. On start the screen sends a
 * customer validation request while the title bar shows a refresh animation. Network and
 * authentication results all go through mHandler, which stops the animation and then either
 * refreshes the list or shows a failure message. Pressing back asks for confirmation. Confirming
 * replaces that date's stored plan with the JobPlanInfo values held by the shared
 * CustomerChooserData singleton and opens the date's plan list; cancelling just closes the screen.
 */
package com.ralreno.onloc.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.onloc.ability.CustomerInfoListAbility;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.database.JobPlanDbAdapter;
import com.ralreno.onloc.entry.CustomerChooserData;
import com.ralreno.onloc.entry.JobPlanInfo;
import com.ralreno.onloc.net.http.NetInterfaceStatusDataStruct;
import com.ralreno.onloc.net.http.NetInterfaceWithUI;
import com.ralreno.onloc.net.http.entry.Cust;
import com.ralreno.onloc.widget.JobPlanAddCustomerListView;
import com.ralreno.onloc.widget.RefreshTitleView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class JobPlanAddCustomerActivity extends BaseActivity implements AuthenUserListener {

    /**
     * These are the codes mHandler switches on. Success refreshes the list, network-over shows a
     * dialog whose text is msg.obj, and auth-success may send the validation request again.
     */
    public static final int MESSAGE_SUCCESS = 0;
    private final static int MESSAGE_NETWORK_OVER = 1;
    private final static int MESSAGE_IF_AUTHENSUC = 2;

    private Context context;
    private JobPlanAddCustomerListView mCustomListView;
    private ArrayList<JobPlanInfo> entryList;
    /**
     * Visit date for the plan. It is passed to the list view, used as the key for deleting stored
     * rows, stamped on each inserted row, and forwarded as "current_data".
     */
    String dataText;

    RefreshTitleView mTitleView;
    MyApplication app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        context = this;
        app = (MyApplication) ((Activity) context).getApplication();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initAbility() {
        mAbility = new CustomerInfoListAbility(this);

        // The date falls back to today only when there are no extras at all. If extras exist but
        // lack "jobplan_text", Bundle.getString returns null and dataText is null.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            dataText = bundle.getString("jobplan_text");
        } else {
            dataText = DateUtil.getDateString(DateUtil.getCurrentDate());
        }
    }

    @Override
    public void initContentView() {
        setContentView(R.layout.w_jobplan_add_customer_list);
        mTitleView = (RefreshTitleView) findViewById(R.id.icl_tv);
        mTitleView.setTitle(getResources().getString(R.string.job_plan_enact));
    }

    @Override
    public void initViews() {
        mCustomListView = (JobPlanAddCustomerListView) findViewById(R.id.cuslist_list_cv);
        mCustomListView.setDataText(dataText);
        // Starts empty so the field is never null; setValues later replaces it with the list from
        // the ability.
        entryList = new ArrayList<JobPlanInfo>();
        startRequestData();
    }

    final void startRequestData() {
        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
            @Override
            public void finish(NetInterfaceStatusDataStruct result) {
                // Only the status string "1" counts as success. Writing "1".equals(...) means a
                // null status goes to the failure branch instead of throwing.
                if ("1".equals(result.getStatus())) {
                    mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                } else {
                    Message msg = new Message();
                    msg.what = MESSAGE_NETWORK_OVER;
                    msg.obj = result.getMessage();
                    mHandler.sendMessage(msg);
                }
            }
        }).customerInfoValidate();

        // The animation is started here, and mHandler stops it when any message arrives.
        mTitleView.startRefreshAnimation();
    }

    private void startRequestAllCustomerData(ArrayList<Cust> custList) {
        new NetInterfaceWithUI(this, new NetInterfaceWithUI.NetInterfaceListener() {
            @Override
            public void finish(NetInterfaceStatusDataStruct result) {
                if ("1".equals(result.getStatus())) {
                    mHandler.sendEmptyMessage(MESSAGE_SUCCESS);
                } else {
                    // Unlike startRequestData, the failure message carries no text, so msg.obj is
                    // null when the dialog handler receives it.
                    mHandler.sendEmptyMessage(MESSAGE_NETWORK_OVER);
                }
            }
        }).customerInfoGetById(custList);
    }

    @Override
    public void setValues() {
        // Reads the customer list from the ability, which must be the CustomerInfoListAbility set
        // in initAbility, and hands it to the list view.
        entryList = ((CustomerInfoListAbility) mAbility).findCustomerListToJobPlanInfo();
        mCustomListView.setEntryList(entryList);
    }

    @Override
    public void setListeners() {
        mTitleView.setLeftImageOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // Tapping the left title image sends the validation request again and restarts the
                // animation.
                startRequestData();
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is consumed here, so the activity stays open until one of the dialog buttons is
            // chosen.
            dialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(getString(R.string.download_prompt));
        builder.setMessage(getString(R.string.job_info));
        builder.setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                JobPlanDbAdapter jpdbAdapter = (JobPlanDbAdapter) app.w.getDbAdapter("JobPlanDbAdapter");

                // Deleting before inserting makes confirm replace the date's entries rather than
                // add to them, so confirming twice with the same choice stores the same set.
                jpdbAdapter.deleteCurrentDate(dataText);

                HashMap<String, Object> vList = CustomerChooserData.getInstance().getMembers();

                if (vList != null) {
                    Iterator<Map.Entry<String, Object>> it = vList.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry<String, Object> pairs = it.next();
                        // 选择了的用户
                        if (pairs.getValue() instanceof JobPlanInfo) {
                            // The shared JobPlanInfo objects are changed in place, getting this
                            // date and state "1" before insert. Values that are not JobPlanInfo
                            // are skipped.
                            JobPlanInfo info = (JobPlanInfo) pairs.getValue();
                            info.setVisitDate(dataText);
                            info.setJobplan_state("1");
                            jpdbAdapter.insertJobPlan(info);
                        }
                    }
                }

                Intent intent = new Intent(JobPlanAddCustomerActivity.this, JobPlanCurrentDateListActivity.class);
                intent.putExtra("current_data", dataText);
                startActivity(intent);

                JobPlanAddCustomerActivity.this.finish();
                // overridePendingTransition must come right after finish for this exit animation
                // to apply.
                JobPlanAddCustomerActivity.this.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });

        builder.setNegativeButton(getString(R.string.cancle), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel closes without touching the stored plan.
                dialog.dismiss();
                JobPlanAddCustomerActivity.this.finish();
                JobPlanAddCustomerActivity.this.overridePendingTransition(R.anim.w_activity_bottom_in, R.anim.w_hold);
            }
        });

        builder.create().show();
    }

    @Override
    public void setKeyCodeBackAnim() {
        keyCodeBackInAnim = R.anim.w_hold;
        // The incoming screen holds still while this one scales out.
        keyCodeBackOutAnim = R.anim.w_activity_scale_out;
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // postInvalidate asks for a redraw of the list after the base refresh.
        mCustomListView.postInvalidate();
    }

    /**
     * The Handler binds to the looper of the thread that builds the activity, so callback results
     * are handled there rather than on the caller's thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            // The animation is stopped for every message, including authentication results.
            mTitleView.endRefreshAnimation();
            switch (msg.what) {
            case MESSAGE_SUCCESS:
                onRefresh();
                publicSuc();
                break;
            case MESSAGE_NETWORK_OVER:
                publicDilog(msg);
                break;
            case MESSAGE_IF_AUTHENSUC:
                // When fromChannel is null the data is not requested again, but publicSuc still
                // runs.
                if (fromChannel != null) {
                    startRequestData();
                }
                publicSuc();
                break;
            default:
                break;
            }
        }
    };

    @Override
    public void authenSuc() {
        // Posting through mHandler keeps the UI work in the same path as network results.
        mHandler.sendEmptyMessage(MESSAGE_IF_AUTHENSUC);
    }

    @Override
    public void authenFail(String msg) {
        Message m = new Message();
        m.obj = msg;
        // Authentication failure reuses the network-over path, with msg as the dialog text.
        m.what = MESSAGE_NETWORK_OVER;
        mHandler.sendMessage(m);
    }
}
