/*
 * Click handler shared by every JobPlanListAdapter row: it reads the row's ViewHolder from the
 * clicked view's tag, flips the check icon according to the CustomerChooserData selection keyed by
 * customer phone, and sends a message to the adapter's handler.
 */
package com.ralreno.onloc.adapter;

import android.os.Message;
import android.view.View;

import com.ralreno.oncon.R;
import com.ralreno.onloc.entry.CustomerChooserData;
import com.ralreno.onloc.entry.JobPlanInfo;

class JobPlanChooserClickListener implements View.OnClickListener {
    final JobPlanListAdapter adapter;

    JobPlanChooserClickListener(JobPlanListAdapter jobPlanListAdapter) {
        this.adapter = jobPlanListAdapter;
    }

    @Override
    public void onClick(View v) {
        JobPlanListAdapter.ViewHolder hodler = (JobPlanListAdapter.ViewHolder) v.getTag();
        Message msg = Message.obtain();
        JobPlanInfo entry = adapter.mList.get(hodler.position);
        String id = entry.getCustomer_tel();
        boolean selected = CustomerChooserData.getInstance().isSelected(id);
        // Selection itself is not changed here. An unselected row sends what 3009 carrying the
        // whole JobPlanInfo, while a selected one sends 3010 carrying only the phone id, so the
        // handler must read msg.obj according to what.
        if (!selected) {
            msg.what = 3009;
            hodler.chooser.setImageResource(R.drawable.w_btn_check_on_normal);
            msg.obj = adapter.mList.get(hodler.position);
        } else {
            msg.what = 3010;
            hodler.chooser.setImageResource(R.drawable.w_btn_check_off_normal);
            msg.obj = id;
        }
        adapter.handler.sendMessage(msg);
    }
}
