/*
 * Forwards a request result to the education detail activity's handler as message 0. The result
 * travels in obj, and the education item is attached under the bundle key eduExperienceData, so
 * the handler receives both in one message.
 */
package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.ralreno.oncon.activity.EduExperienceDetailActivity;

public class EduExperienceBundleCallback implements AccountRequester.ResultCallback {
    final EduExperienceDetailActivity activity;
    final EducationItem eduData;
    public EduExperienceBundleCallback(EduExperienceDetailActivity eduExperienceDetailActivity, EducationItem eduItem) {
        this.activity = eduExperienceDetailActivity;
        this.eduData = eduItem;
    }

    @Override
    public void onResult(ApiResult result) {
        Message msg = Message.obtain();
        msg.what = 0;
        msg.obj = result;
        Bundle bundle = new Bundle();
        // putSerializable accepts EducationItem only because it is Serializable; the handler must
        // read it back under the same key.
        bundle.putSerializable("eduExperienceData", eduData);
        msg.setData(bundle);
        EduExperienceDetailActivity.getHandler(activity).sendMessage(msg);
    }
}
