package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.ElasticScrollView;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The store lists a category's apps (from the server, then from the cache); an app's detail adds and opens it. */
@RunWith(RobolectricTestRunner.class)
public class AppStoreTest {

    private LocalServer server;
    private boolean listing = true;
    private Intent sent;

    @After
    public void stopServer() {
        server.stop();
    }

    /** The server lists one web app in the "Office" category with this status and takes orders. */
    private void serve(String user, String status) throws Exception {
        AccountData.getInstance().setUsername(user);
        server = LocalServer.business(req -> "m1_order_app".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("app_status", "1")
                : !listing || !"m1_get_apps".equals(req.optString("type")) ? null
                : new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject().put("appId", "s1")
                        .put("appType", "web").put("appName", "Expenses").put("appRemarks", "Travel claims")
                        .put("appLogo", "http://127.0.0.1/logo/s1.png").put("appLoadUrl", "http://127.0.0.1/expenses")
                        .put("status", status))));
    }

    private MoreAppByClassActivity openCategory() throws Exception {
        MoreAppByClassActivity list = Robolectric.buildActivity(MoreAppByClassActivity.class,
                new Intent().putExtra("name", "Office")).setup().get();
        ListView rows = ((ElasticScrollView) list.findViewById(R.id.elastsv)).listView;
        assertTrue(LocalServer.waitUntil(() -> rows.getAdapter().getCount() == 1));
        TextView name = rows.getAdapter().getView(0, null, rows).findViewById(R.id.moreapp_name);
        assertEquals("Expenses", name.getText().toString());
        return list;
    }

    /** Taps the row; the detail screen gets the app as another process would (through a parcel). */
    private MoreAppDetailActivity openDetail(MoreAppByClassActivity list) {
        ListView rows = ((ElasticScrollView) list.findViewById(R.id.elastsv)).listView;
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        sent = shadowOf(list).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(MoreAppDetailActivity.class, parcelled(sent)).setup().get();
    }

    private static Intent parcelled(Intent intent) {
        Parcel p = Parcel.obtain();
        intent.writeToParcel(p, 0);
        p.setDataPosition(0);
        return Intent.CREATOR.createFromParcel(p);
    }

    private static String buttonOf(MoreAppDetailActivity detail) {
        return ((Button) detail.findViewById(R.id.appcenter_more_app_detail_status_btn)).getText().toString();
    }

    @Test
    public void anAppAddedInItsDetailShowsOpenInTheListAndOpensItsPage() throws Exception {
        serve("13900000041", "2");
        MoreAppByClassActivity list = openCategory();
        MoreAppDetailActivity detail = openDetail(list);
        assertEquals("Expenses", ((TextView) detail.findViewById(R.id.appcenter_more_app_detail_name)).getText().toString());
        assertEquals(detail.getString(R.string.moreapp_install), buttonOf(detail));
        detail.findViewById(R.id.appcenter_more_app_detail_status_btn).performClick();
        assertTrue(LocalServer.waitUntil(() -> detail.getString(R.string.moreapp_open).equals(buttonOf(detail))));

        detail.onKeyDown(KeyEvent.KEYCODE_BACK, null);
        ShadowActivity back = shadowOf(detail);
        shadowOf(list).receiveResult(sent, back.getResultCode(),
                parcelled(back.getResultIntent()));
        MoreAppDetailActivity again = openDetail(list);
        assertEquals(again.getString(R.string.moreapp_open), buttonOf(again));
        Thread.sleep(1000); // taps within a second of the last one are ignored
        again.findViewById(R.id.appcenter_more_app_detail_status_btn).performClick();
        Intent web = shadowOf(again).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://127.0.0.1/expenses", web.getStringExtra("url"));
        assertEquals("Expenses", web.getStringExtra("title"));
    }

    @Test
    public void theNextVisitListsTheCachedAppsWhenTheServerFails() throws Exception {
        serve("13900000042", "1");
        openCategory();
        listing = false;
        MoreAppDetailActivity detail = openDetail(openCategory());
        assertEquals(detail.getString(R.string.moreapp_open), buttonOf(detail));
        Thread.sleep(1000);
        detail.findViewById(R.id.appcenter_more_app_detail_status_btn).performClick();
        assertEquals("http://127.0.0.1/expenses", shadowOf(detail).getNextStartedActivity().getStringExtra("url"));
    }
}
