package com.ralreno.oncon.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.appcenter.BuyAppAgreeTermActivity;
import com.ralreno.oncon.activity.appcenter.BuyAppGrantEmpActivity;
import com.ralreno.oncon.app.im.contact.ContactMsgCenterActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.ElasticScrollView;
import com.ralreno.testing.LocalServer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import unnamed.AppInfo;

/** The store lists a category's apps (from the server, then from the cache); an app's detail adds and opens it, or buys it. */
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
        Thread.sleep(1000); // taps within a second of the last one are ignored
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

    @Test
    public void moreOfAClassLoadWhileTheListStaysFree() throws Exception {
        AccountData.getInstance().setUsername("13900000045");
        CountDownLatch tapReturned = new CountDownLatch(1);
        JSONArray ten = new JSONArray();
        for (int i = 0; i < 10; i++) {
            ten.put(new JSONObject().put("appId", "c" + i).put("appType", "web").put("appName", "App " + i)
                    .put("appLogo", "http://127.0.0.1/logo/c" + i + ".png"));
        }
        // the next page is answered only once the tap on "more" has returned
        server = LocalServer.business(req -> "m1_get_apps_by_class".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("list", ten)
                : !"m1_query_apps_paged".equals(req.optString("type")) || !tapReturned.await(5, TimeUnit.SECONDS) ? null
                : new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject().put("appId", "c10")
                        .put("appType", "web").put("appName", "App 10").put("appLogo", "http://127.0.0.1/logo/c10.png"))));
        ElasticScrollView scroll = Robolectric.buildActivity(MoreAppByClassActivity.class,
                new Intent().putExtra("name", "Office").putExtra("loadMode", 1)).setup().get().findViewById(R.id.elastsv);
        assertTrue(LocalServer.waitUntil(() -> scroll.listView.getAdapter().getCount() == 10));
        ((View) scroll.findViewById(R.id.footTV).getParent()).performClick();
        tapReturned.countDown();
        assertTrue(LocalServer.waitUntil(() -> scroll.listView.getAdapter().getCount() == 11));
    }

    @Test
    public void anAppDetailShowsItsDeveloperAgainAfterTheScreenIsRecreated() throws Exception {
        AccountData.getInstance().setUsername("13900000046");
        server = LocalServer.business(req -> "m1_query_app_detail".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("developer", "Acme Soft") : null);
        AppInfo app = new AppInfo();
        app.appId = "d1";
        app.appName = "Ledger";
        ActivityController<MoreAppDetailActivity> detail = Robolectric.buildActivity(MoreAppDetailActivity.class,
                parcelled(new Intent().putExtra("data", app))).setup().recreate();
        assertTrue(LocalServer.waitUntil(() -> "Acme Soft".contentEquals(
                ((TextView) detail.get().findViewById(R.id.appcenter_detail_region)).getText())));
    }

    /** Opens the detail of an app not yet bought and taps its button; the server answers whether the user may buy. */
    private MoreAppDetailActivity tapBuy(String user, String permissioned) throws Exception {
        AccountData.getInstance().setUsername(user);
        server = LocalServer.business(req -> "m1_check_buy_permission".equals(req.optString("type"))
                ? new JSONObject().put("status", "0").put("permissioned", permissioned)
                : req.optString("type").matches("m1_open_app|m1_buy_app") ? new JSONObject().put("status", "0") : null);
        AppInfo app = new AppInfo();
        app.appId = "b1";
        app.appName = "Payroll";
        app.status = "0";
        MoreAppDetailActivity detail = Robolectric.buildActivity(MoreAppDetailActivity.class,
                parcelled(new Intent().putExtra("data", app))).setup().get();
        Thread.sleep(1000); // taps within a second of the last one are ignored
        detail.findViewById(R.id.appcenter_more_app_detail_status_btn).performClick();
        return detail;
    }

    private JSONObject received(String type) throws Exception {
        assertTrue(LocalServer.waitUntil(() -> server.received.toString().contains("\"" + type + "\"")));
        for (String request : server.received) {
            if (request.contains("\"" + type + "\"")) {
                return new JSONObject(request);
            }
        }
        return null;
    }

    @Test
    public void anAppBoughtForTwoChosenStaffIsOpenedForThem() throws Exception {
        MoreAppDetailActivity detail = tapBuy("13900000043", "true");
        assertTrue(LocalServer.waitUntil(() -> shadowOf(detail).peekNextStartedActivity() != null));
        BuyAppAgreeTermActivity terms = Robolectric.buildActivity(BuyAppAgreeTermActivity.class,
                parcelled(shadowOf(detail).getNextStartedActivity())).setup().get();
        terms.findViewById(R.id.check).performClick();
        terms.findViewById(R.id.next).performClick();
        ActivityController<BuyAppGrantEmpActivity> grant = Robolectric.buildActivity(BuyAppGrantEmpActivity.class,
                parcelled(shadowOf(terms).getNextStartedActivity())).setup();
        grant.get().findViewById(R.id.radioc).performClick();
        assertEquals(ContactMsgCenterActivity.class.getName(), shadowOf(grant.get()).getNextStartedActivity().getComponent().getClassName());
        HashMap<String, Object> staff = new HashMap<String, Object>();
        staff.put("13800000001", "Li");
        staff.put("13800000002", "Wang");
        // the picker's OK hands the two back to this single-task screen, which was paused under the picker
        grant.pause().newIntent(parcelled(new Intent().putExtra("launch", 21).putExtra("members", staff))).resume();
        grant.get().findViewById(R.id.next).performClick();
        JSONObject open = received("m1_open_app");
        assertEquals("3", open.getString("granttype"));
        assertEquals(new TreeSet<String>(staff.keySet()), new TreeSet<String>(Arrays.asList(open.getString("memberids").split(","))));
    }

    @Test
    public void aUserWhoMayNotBuyGetsTheOrderSheetWhichSendsTheOrder() throws Exception {
        MoreAppDetailActivity detail = tapBuy("13900000044", "false");
        assertTrue(LocalServer.waitUntil(() -> shadowOf(detail.getApplication()).getLatestPopupWindow() != null));
        ViewGroup sheet = (ViewGroup) ((ViewGroup) shadowOf(detail.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (sheet.getChildAt(i) instanceof TextView
                    && detail.getString(R.string.send).contentEquals(((TextView) sheet.getChildAt(i)).getText())) {
                sheet.getChildAt(i).performClick();
            }
        }
        assertEquals("b1", received("m1_buy_app").getString("app_id"));
    }
}
