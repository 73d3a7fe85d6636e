/*
 * On click, records the agreement-accept event with the username and mobile from AccountManager as
 * event attributes, then opens EnterpriseValidateActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.ralreno.oncon.activity.SecretActivity;
import com.ralreno.oncon.activity.enterprise.EnterpriseValidateActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class SecretActivityAgreementClickListener implements View.OnClickListener {

    final SecretActivity activity;

    public SecretActivityAgreementClickListener(SecretActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("用户名", AccountManager.getInstance().getUsername());
        map.put("用户电话号码", AccountManager.getInstance().getMobile());
        MobclickAgent.onEvent(activity, "enter_accept_agreement", map);
        // startActivity without finish, so this screen stays on the back stack under the
        // validation screen.
        Intent i = new Intent(activity
                , EnterpriseValidateActivity.class);
        activity.startActivity(i);
    }
}
