/*
 * Opens MMSPreviewActivity with the draft being edited. It refuses with a toast when the title or
 * content is empty. Otherwise it puts the title, content, recipient list, recipient count and an
 * image flag into the intent extras. Recipients come from the tags of the views in the static
 * mobileContainer.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralreno.mas.activity.MMSActivity;
import com.ralreno.mas.activity.MMSPreviewActivity;
import com.ralreno.oncon.R;

/**
 * Description: 彩信预览<br>
 */
public class MmsPreviewClickListener implements View.OnClickListener {
    final MMSActivity activity;

    public MmsPreviewClickListener(MMSActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.titleEdit.getText().length() < 1
                || activity.contentEdit.getText().length() < 1) {
            activity.toastToMessage(activity.getString(R.string.mas_title_content_cant_null));
        } else {
            Intent intent = new Intent(activity, MMSPreviewActivity.class);// 向预览界面传值
            String mobile = "";
            // Each child's tag is taken as its number and joined with a trailing comma, e.g. two
            // tagged chips give "A,B," for tags A and B.
            for (int i = 0; i < MMSActivity.mobileContainer.getChildCount(); i++) {
                View mobileView = MMSActivity.mobileContainer.getChildAt(i);
                if (mobileView != null) {
                    String phoneNo = mobileView.getTag().toString();
                    if (phoneNo != null) {
                        mobile += phoneNo + ",";
                    }
                }
            }
            // MOBILE_NUM is the container's child count, not a count of the numbers joined above.
            int mobileNum = MMSActivity.mobileContainer.getChildCount();
            Bundle bundle = new Bundle();
            bundle.putString("TITLE", activity.titleEdit.getText().toString());
            bundle.putString("CONTENT", activity.contentEdit.getText().toString());
            bundle.putString("MOBILES", mobile);
            bundle.putInt("MOBILE_NUM", mobileNum);
            // FLAG tells the preview whether an image is attached, judged by whether the image
            // view is currently visible.
            bundle.putBoolean("FLAG", false);
            if (activity.imageView.getVisibility() == View.VISIBLE) {
                bundle.putBoolean("FLAG", true);
            }
            intent.putExtras(bundle);
            activity.startActivity(intent);
        }
    }
}
