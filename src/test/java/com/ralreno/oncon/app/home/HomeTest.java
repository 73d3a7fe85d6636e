package com.ralreno.oncon.app.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.FragmentMainActivity;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.testing.LocalServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AccountManager;

/** The home tab lists its enterprise's news (and ads) from the server; an item opens its page in the web screen. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Assigned by openHome, which every test calls before stopServer runs.
     */
    private LocalServer business;

    @After
    public void stopServer() {
        business.stop();
    }

    @Test
    public void aNewsItemOfTheHomeTabOpensItsPage() throws Exception {
        // An empty ad list: no banner, only the news.
        Activity main = openHome(new JSONArray());
        View news = newsRow(main);
        assertEquals("Quarterly results", ((TextView) news.findViewById(R.id.title)).getText().toString());
        news.findViewById(R.id.content).performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get();
        assertEquals("http://127.0.0.1/t1.html", shadowOf(WebViewActivity.getWebView(page)).getLastLoadedUrl());
    }

    @Test
    public void anAdIsShownAsABannerAboveTheNewsAndOpensItsLink() throws Exception {
        Activity main = openHome(new JSONArray().put(new JSONObject().put("appAdId", "a1")
                .put("url", "http://127.0.0.1/a1.png").put("messageUrl", "http://127.0.0.1/a1.html")));
        RecyclerView rows = main.findViewById(R.id.alipay_rv);
        // Four items means the ad response has been applied. Rows read before that would miss the
        // banner.
        LocalServer.waitUntil(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("Quarterly results", ((TextView) newsRow(main).findViewById(R.id.title)).getText().toString());
        // The ads view's first child holds the banner pages; page 0 is the one ad.
        ViewGroup pages = (ViewGroup) ((ViewGroup) rows.findViewById(R.id.ads)).getChildAt(0);
        pages.getChildAt(0).performClick();

        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("http://127.0.0.1/a1.html", open.getStringExtra("url"));
    }

    /** Signs in locally and opens the main screen on the home tab until its news row is shown. */
    private Activity openHome(JSONArray ads) throws Exception {
        AccountManager me = AccountManager.getInstance();
        me.setUsername("13900000001");
        me.setBindphonenumber("13900000001");
        // Answers by request type; any other type gets null.
        business = LocalServer.business(req -> {
            switch (req.optString("type")) {
                case "m1_get_ad_img":
                    return new JSONObject().put("status", "0").put("list", ads);
                case "m1_get_ep_topics":
                    return new JSONObject().put("status", "0").put("list", new JSONArray().put(new JSONObject()
                            .put("id", "t1").put("title", "Quarterly results").put("url", "http://127.0.0.1/t1.html")
                            .put("browse_count", "12").put("type_name", "Notice")));
                default:
                    return null;
            }
        });
        Activity main = Robolectric.buildActivity(FragmentMainActivity.class,
                new Intent().putExtra("menu_tag", FragmentMainActivity.TAB_HOME)).setup().get();
        // Rows appear only after the server has answered, so wait for the news row.
        LocalServer.waitUntil(() -> newsRow(main) != null);
        return main;
    }

    /**
     * The news row is the first drawn child holding R.id.content. Returns null until such a row is
     * attached, since only attached children are scanned.
     */
    private static View newsRow(Activity main) {
        RecyclerView rows = main.findViewById(R.id.alipay_rv);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).findViewById(R.id.content) != null) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }
}
