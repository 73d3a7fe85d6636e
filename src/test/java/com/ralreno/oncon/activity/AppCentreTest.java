package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.GridView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app centre lists the company's apps (from the server, through the local table) and a tap opens one. */
@RunWith(RobolectricTestRunner.class)
public class AppCentreTest {

    /**
     * Each test creates the server in tapTheOnlyApp, so a test that never calls it would throw
     * here on a null server.
     */
    private LocalServer server;

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Opens the app centre for a user (each test its own account database) with the company's one app: the
     * server's answer is saved to the table and the grid is read from it; then taps the app.
     */
    private AppCenterNewFragmentActivity tapTheOnlyApp(String user, JSONObject app) throws Exception {
        AccountData.getInstance().setUsername(user);
        MyApplication.getInstance().preferences.setEnterCode("ec1");
        MyApplication.getInstance().preferences.put("enter_name", "Acme");
        // Only the company-apps request is answered. The app's companyId is set to the enter code
        // "ec1" given above.
        server = LocalServer.business(req -> !"m1_get_company_apps".equals(req.optString("type")) ? null
                : new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject()
                        .put("id", "k1").put("name", "Office").put("apps", new JSONArray().put(app.put("companyId", "ec1"))))));
        AppCenterNewFragmentActivity screen = Robolectric.buildActivity(AppCenterNewFragmentActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.myapp);
        // The grid fills in the background, so wait until it has exactly the one app before
        // tapping.
        assertTrue(LocalServer.waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1));
        // A null view is passed. Only the position, 0, picks the app.
        grid.performItemClick(null, 0, 0);
        return screen;
    }

    @Test
    public void aWebAppOpensItsAddressInTheWebScreen() throws Exception {
        AppCenterNewFragmentActivity screen = tapTheOnlyApp("13900000021", new JSONObject().put("appId", "a1").put("appType", "web")
                .put("appName", "Expenses").put("appLoadUrl", "http://127.0.0.1/expenses"));
        // A web app opens WebViewActivity with the app's address, name and id as extras.
        Intent web = shadowOf(screen).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/expenses", web.getStringExtra("url"));
        assertEquals("Expenses", web.getStringExtra("title"));
        assertEquals("a1", web.getStringExtra("app_id"));
    }

    @Test
    public void anInstalledNativeAppOpensTheActivityItsAddressNames() throws Exception {
        PackageInfo crm = new PackageInfo();
        crm.packageName = "com.example.crm";
        crm.versionName = "2.0";
        // The package is installed with the same version name, 2.0, that the server gives for the
        // app.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(crm);
        AppCenterNewFragmentActivity screen = tapTheOnlyApp("13900000022", new JSONObject().put("appId", "a2").put("appType", "native")
                .put("appName", "CRM").put("appVersion", "2.0").put("appPackagename", "com.example.crm")
                .put("appLoadUrl", "crm://com.example.crm/com.example.crm.MainActivity"));
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.crm", started.getComponent().getPackageName());
        assertEquals("com.example.crm.MainActivity", started.getComponent().getClassName());
        // A native app gets its id under "appid", not the "app_id" key used for web apps.
        assertEquals("a2", started.getStringExtra("appid"));
    }
}
