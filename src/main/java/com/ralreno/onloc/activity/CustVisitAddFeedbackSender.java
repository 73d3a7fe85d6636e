/*
 * Callback run once image upload finishes: it wraps the activity's shared feedback, with its local
 * picture fields cleared and the uploaded URLs attached, in a one-item list and sends it through
 * missionActiveAck, passing the local paths on for the saved record.
 */
package com.ralreno.onloc.activity;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppConstants;

class CustVisitAddFeedbackSender implements AttendanceSignInNewActivity.AfterUploadImgInterface {
	final CustVisitAddSubmitClickListener outer;
	final ArrayList localPathList;

	CustVisitAddFeedbackSender(CustVisitAddSubmitClickListener outer, ArrayList localPathList) {
		this.outer = outer;
		this.localPathList = localPathList;
	}

	@Override
	public void linkImgUrl(ArrayList<String> imgList) {
		if (imgList != null && imgList.size() > 0) {
			Log.d(AppConstants.TAG, "list.size()===" + imgList.size());
		}
		List todoList = new ArrayList();
		todoList.add(outer.activity.getBean4Net(outer.activity.taskFeedback, imgList));
		outer.activity.missionActiveAck(todoList, localPathList);
	}
}
