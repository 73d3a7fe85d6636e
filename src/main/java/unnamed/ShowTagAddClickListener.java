/*
 * Opens AddTagActivity from the tag screen with a plain intent that carries no extras and does not
 * wait for a result.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.AddTagActivity;
import com.ralreno.oncon.activity.ShowTagActivity;

/**
 * 显示标签页面的"添加标签"按钮点击事件监听器。
 */
public class ShowTagAddClickListener implements View.OnClickListener {

    final ShowTagActivity activity;

    public ShowTagAddClickListener(ShowTagActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, AddTagActivity.class);
        activity.startActivity(intent);
    }
}
