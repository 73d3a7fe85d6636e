package com.ralreno.oncon.activity.appcenter;

import android.content.Intent;
import android.os.Bundle;

import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.data.PersonAppData;
import com.ralreno.oncon.data.db.AllAppHelper;
import com.ralreno.oncon.data.db.MyAppHelper;

/**
 * A web app of the app centre shown in the browser screen (with the JS bridge). The app comes as the
 * extra "app" (a PersonAppData) or by its id in the extra "appid", looked up among the user's apps and
 * then all apps; its load URL, id, name and transact key become WebViewActivity's extras "url",
 * "app_id", "title" (unless one is given) and "transact_key".
 */
public class WebAppActivity extends WebViewActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        PersonAppData app = null;
        Object extra = intent.getSerializableExtra("app");
        if (extra instanceof PersonAppData) {
            app = (PersonAppData) extra;
        } else if (intent.hasExtra("appid")) {
            app = findApp(intent.getStringExtra("appid"));
        }
        if (app != null) {
            intent.putExtra("url", app.app_load_url == null ? "" : app.app_load_url);
            intent.putExtra("app_id", app.app_id);
            if (!intent.hasExtra("title")) {
                intent.putExtra("title", app.app_name);
            }
            if (app.app_transact_key != null && app.app_transact_key.length() > 0) {
                intent.putExtra("transact_key", app.app_transact_key);
            }
        } else if (intent.hasExtra("appid")) {
            intent.putExtra("app_id", intent.getStringExtra("appid"));
        }
        super.onCreate(savedInstanceState);
    }

    private static PersonAppData findApp(String appId) {
        if (appId == null) {
            return null;
        }
        String user = AccountData.getInstance().getUsername();
        PersonAppData app = new MyAppHelper(user).findApp(appId);
        if (app == null) {
            app = new AllAppHelper(user).findApp(appId);
        }
        return app;
    }
}
