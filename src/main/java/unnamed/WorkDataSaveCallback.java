/*
 * Request callback that forwards a save result to the work experience screen's handler as message
 * 0, with the ApiResult as obj and the JobItem in its data bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ralreno.oncon.activity.WorkExperienceDetailActivity;

public class WorkDataSaveCallback implements AccountRequester.ResultCallback {
    final WorkExperienceDetailActivity activity;
    final JobItem workData;

    public WorkDataSaveCallback(WorkExperienceDetailActivity activity, JobItem workData) {
        this.activity = activity;
        this.workData = workData;
    }

    public void onResult(ApiResult result) {
        Message message = Message.obtain();
        message.what = 0;
        message.obj = result;
        Bundle data = new Bundle();
        // Stored under "workExperienceData"; the handler must read that key to get the item back.
        data.putSerializable("workExperienceData", this.workData);
        message.setData(data);
        WorkExperienceDetailActivity.getHandler(this.activity).sendMessage(message);
    }
}
