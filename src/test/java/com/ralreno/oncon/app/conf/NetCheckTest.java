package com.ralreno.oncon.app.conf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.testing.LocalServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Conference settings → network check: each step against the local servers on the result screen, then retest. */
@RunWith(RobolectricTestRunner.class)
public class NetCheckTest {

    @Test
    public void theCheckReachesTheServersShowsEachStepAndRetestChecksAgain() throws Exception {
        AccountData.getInstance().setBindphonenumber("13900000001");
        // Any path on the site answers "ok".
        LocalServer site = new LocalServer((path, body) -> "ok");
        // Only m1_conf_user_query gets a status; other types get null.
        LocalServer business = LocalServer.business(req -> "m1_conf_user_query".equals(req.optString("type"))
                ? new JSONObject().put("status", "0") : null);
        // The check goes to the local site instead of its usual server.
        NetCheckActivity.CHECK_SERVER = site.url();
        // Both servers stop even when an assertion fails.
        try {
            Activity settings = Robolectric.buildActivity(ConfSettingActivity.class).setup().get();
            settings.findViewById(R.id.Net_check_setting).performClick();
            Activity check = Robolectric.buildActivity(NetCheckActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
            check.findViewById(R.id.btn).performClick();
            assertTrue(LocalServer.waitUntil(() -> shadowOf(check).peekNextStartedActivity() != null));
            Activity result = Robolectric.buildActivity(NetCheckReslutActivity.class, shadowOf(check).getNextStartedActivity()).setup().get();
            for (int step : new int[] {R.id.t1, R.id.t2, R.id.t3}) {
                // Each of the first three steps shows the same success text; t4 and t5 hold
                // timings ending in "ms".
                assertEquals("正常", ((TextView) result.findViewById(step)).getText().toString());
            }
            assertTrue(((TextView) result.findViewById(R.id.t4)).getText().toString().endsWith("ms"));
            assertTrue(((TextView) result.findViewById(R.id.t5)).getText().toString().endsWith("ms"));
            assertTrue(business.received.toString().contains("m1_conf_user_query"));

            result.findViewById(R.id.Retest).performClick();
            Intent again = shadowOf(result).getNextStartedActivity();
            Activity recheck = Robolectric.buildActivity(NetCheckActivity.class, again).setup().get();
            // The retest screen shows its progress right away, before its result screen starts.
            assertEquals(View.VISIBLE, recheck.findViewById(R.id.mprogressBar).getVisibility());
            assertTrue(LocalServer.waitUntil(() -> shadowOf(recheck).peekNextStartedActivity() != null));
        } finally {
            site.stop();
            business.stop();
        }
    }
}
