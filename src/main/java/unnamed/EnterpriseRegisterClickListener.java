/*
 * On click, records an enter_register_click analytics event tagged with the current account's
 * username and phone number from AccountManager, then opens SecretActivity from the validate list
 * screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SecretActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateListActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class EnterpriseRegisterClickListener implements View.OnClickListener {
    final EnterpriseValidateListActivity activity;

    public EnterpriseRegisterClickListener(EnterpriseValidateListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        HashMap<String, String> event = new HashMap<>();
        event.put("用户名", AccountManager.getInstance().getUsername());
        event.put("用户电话号码", AccountManager.getInstance().getPhoneNumber());
        // The event is sent before the new screen starts.
        MobclickAgent.onEvent(activity, "enter_register_click", event);
        Intent intent = new Intent(this.activity, SecretActivity.class);
        this.activity.startActivity(intent);
    }
}
