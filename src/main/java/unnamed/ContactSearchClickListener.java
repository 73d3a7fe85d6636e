/*
 * Hides the title view before leaving, then starts ContactSearchActivity for a result under
 * request code 999.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.TopContactActivity;
import com.ralreno.oncon.app.im.ui.ContactSearchActivity;

/**
 * 搜索点击事件监听器。
 * 隐藏视图并跳转到联系人搜索页面。
 *
 */
public class ContactSearchClickListener implements View.OnClickListener {

    final TopContactActivity activity;

    public ContactSearchClickListener(TopContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TopContactActivity.getTitleView(activity).setVisibility(View.GONE);
        Intent intent = new Intent(activity, ContactSearchActivity.class);
        activity.startActivityForResult(intent, 999);
        // Passing 0 for both animations makes the search screen appear with no enter or exit
        // transition.
        activity.overridePendingTransition(0, 0);
    }
}
