package com.ralreno.onloc.activity;

import android.view.View;
import android.widget.Toast;

import com.ralreno.oncon.R;
import com.ralreno.onloc.common.util.DateUtil;
import com.ralreno.onloc.common.util.StringUtil;

import java.util.ArrayList;

/**
 * Submit button: checks that a customer, the visit record and a location are there, fills the
 * screen's feedback, then uploads the photos; CustVisitAddFeedbackSender sends the feedback with
 * the uploaded URLs.
 */
class CustVisitAddSubmitClickListener implements View.OnClickListener {
	final CustVisitAddActivity activity;

	CustVisitAddSubmitClickListener(CustVisitAddActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hiddenSoftInputKeyBorad(v);
		String custCode = activity.cviaCust.getSelectCode();
		String info = activity.cviaInfo.getValueEt() != null
				? activity.cviaInfo.getValueEt().getText().toString() : activity.cviaInfo.getValue();
		if (StringUtil.isNull(custCode)) {
			Toast.makeText(activity, activity.getString(R.string.w_please_input,
					activity.getString(R.string.cust_name)), Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isNull(info)) {
			Toast.makeText(activity, activity.getString(R.string.w_please_input,
					activity.getString(R.string.cust_visit_record)), Toast.LENGTH_SHORT).show();
			return;
		}
		if (StringUtil.isNull(activity.latitude) || StringUtil.isNull(activity.longitude)) {
			Toast.makeText(activity, activity.getString(R.string.latitude_info_null), Toast.LENGTH_SHORT).show();
			return;
		}
		// Clickable again once the handler reports the outcome.
		activity.butIv.setClickable(false);

		activity.taskFeedback.setCustomerId(custCode);
		activity.taskFeedback.setCustName(activity.cviaCust.getSelectName());
		activity.taskFeedback.setAck_content(info);
		activity.taskFeedback.setAck_time(DateUtil.getFullDateTimeString("-", ":"));
		activity.taskFeedback.setAck_longitude(activity.longitude);
		activity.taskFeedback.setAck_latitude(activity.latitude);
		activity.taskFeedback.setTaskFeedLongitude(activity.longitude);
		activity.taskFeedback.setTaskFeedLatitude(activity.latitude);

		// Photos in slot order; a cleared slot has no entry in picPathMap.
		ArrayList<String> localPaths = new ArrayList<String>();
		for (String slot : new String[] { "pic1IV", "pic2IV", "pic3IV" }) {
			String path = activity.picPathMap.get(slot);
			if (!StringUtil.isNull(path)) {
				localPaths.add(path);
			}
		}
		activity.createThreadForUploadImage(new CustVisitAddFeedbackSender(this, localPaths), localPaths,
				R.id.cvia_lv, "2");
	}
}
