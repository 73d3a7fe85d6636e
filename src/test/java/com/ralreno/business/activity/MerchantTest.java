package com.ralreno.business.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.BusiSquareActivity;
import com.ralreno.oncon.activity.MyBusinessActivity;
import com.ralreno.oncon.data.AccountData;
import com.ralreno.oncon.widget.SearchBar;
import com.ralreno.testing.LocalServer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppComment;
import unnamed.Merchant;

@RunWith(RobolectricTestRunner.class)
public class MerchantTest {

    private LocalServer server;
    private final Map<String, JSONObject> sent = new ConcurrentHashMap<String, JSONObject>();

    @Before
    public void startServer() throws Exception {
        AccountData.getInstance().setUsername("13900000021");
        server = LocalServer.business(req -> {
            String type = req.optString("type");
            sent.put(type, req);
            JSONObject ok = new JSONObject().put("status", "0");
            if ("m1_search_merchants".equals(type) && !req.optString("name").isEmpty()) {
                return ok.put("list", new JSONArray().put(new JSONObject().put("id", "m8").put("enter_code", "E8")
                        .put("name", "Coffee Bar").put("follow_status", "0")));
            } else if ("m1_search_merchants".equals(type)) {
                return ok.put("list", new JSONArray().put(new JSONObject().put("id", "m7").put("enter_code", "E7")
                        .put("name", "Tea House").put("follow_status", "0")));
            } else if ("m1_get_merchant_detail".equals(type)) {
                return ok.put("name", "Tea House").put("summary", "Green tea").put("address", "1 Lane").put("rating", "4");
            } else if ("m1_query_merchant_comments".equals(type)) {
                return ok.put("score", "4").put("list", new JSONArray());
            } else if ("m1_enter_list".equals(type)) { // my merchants: 15 on page 1, 2 on page 2
                JSONArray page = new JSONArray();
                for (int i = "1".equals(req.optString("pagecount")) ? 15 : 2; i > 0; i--) {
                    page.put(new JSONObject().put("enter_code", req.optString("pagecount") + "-" + i));
                }
                return ok.put("list", page);
            }
            return type.startsWith("m1_") ? ok : null;
        });
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private BusiSquareActivity openSquare() throws Exception {
        BusiSquareActivity square = Robolectric.buildActivity(BusiSquareActivity.class).setup().get();
        LocalServer.waitUntil(() -> BusiSquareActivity.getBusiList(square).size() == 1);
        return square;
    }

    @Test
    public void merchantOpenedFromTheSquareShowsServerDetailsAndTakesAComment() throws Exception {
        BusiSquareActivity square = openSquare();
        ((ListView) square.findViewById(R.id.busi_listview)).performItemClick(null, 0, 0);
        Intent open = shadowOf(square).getNextStartedActivity();
        MerchantDetailsActivity details = Robolectric.buildActivity(MerchantDetailsActivity.class, open).setup().get();
        TextView name = details.findViewById(R.id.company_name);
        LocalServer.waitUntil(() -> "Tea House".equals(name.getText().toString()));
        assertEquals("Tea House", name.getText().toString());
        assertEquals("1 Lane", ((TextView) details.findViewById(R.id.address_tv)).getText().toString());
        assertEquals("E7", sent.get("m1_get_merchant_detail").getString("enter_code"));
        assertEquals("0", sent.get("m1_get_merchant_detail").getString("merchantType"));

        details.findViewById(R.id.enter_score_right_ll).performClick();
        MerchantCommentActivity comments = Robolectric.buildActivity(MerchantCommentActivity.class,
                shadowOf(details).getNextStartedActivity()).setup().get();
        LocalServer.waitUntil(() -> sent.containsKey("m1_query_merchant_comments"));
        comments.findViewById(R.id.comment_btn).performClick();
        View form = ShadowDialog.getLatestDialog().findViewById(R.id.comment_content_et).getRootView();
        ((EditText) form.findViewById(R.id.comment_content_et)).setText("Fine tea");
        ((RatingBar) form.findViewById(R.id.comment_rating_rb)).setRating(4);
        form.findViewById(R.id.btn_confirm).performClick();
        ListView list = comments.findViewById(R.id.elastsv);
        LocalServer.waitUntil(() -> list.getAdapter().getCount() > 0 && list.getAdapter().getItem(0) instanceof AppComment);
        JSONObject post = sent.get("m1_post_merchant_comment");
        assertEquals("E7", post.getString("enter_code"));
        assertEquals("Fine tea", post.getString("content"));
        assertEquals("4", post.getString("score"));
        AppComment shown = (AppComment) list.getAdapter().getItem(0);
        assertEquals("Fine tea", shown.content);
        assertEquals("4", shown.score);
    }

    @Test
    public void aSearchOnTheSquareListsTheMerchantsFoundAndClearingItListsTheSquareAgain() throws Exception {
        BusiSquareActivity square = openSquare();
        ListView list = square.findViewById(R.id.busi_listview);
        ((SearchBar) square.findViewById(R.id.search_bar)).searchEdit.setText("Coffee");
        BusiSquareActivity.startSearch(square);
        LocalServer.waitUntil(() -> "Coffee Bar".equals(((Merchant) list.getAdapter().getItem(0)).name));
        assertEquals("Coffee Bar", ((Merchant) list.getAdapter().getItem(0)).name);
        assertEquals("Coffee", sent.get("m1_search_merchants").getString("name"));
        BusiSquareActivity.exitSearch(square);
        assertEquals("Tea House", ((Merchant) list.getAdapter().getItem(0)).name);
    }

    @Test
    public void theNextPageOfMyMerchantsIsAddedBelowTheFirst() throws Exception {
        MyBusinessActivity mine = Robolectric.buildActivity(MyBusinessActivity.class).setup().get();
        assertTrue(LocalServer.waitUntil(() -> mine.enterDataList.size() == 15));
        mine.listView.onScroll(mine.listView, 0, 16, 16);
        assertTrue(LocalServer.waitUntil(() -> mine.enterDataList.size() == 17));
        assertEquals("1-15", mine.enterDataList.get(0).enter_code);
    }

    @Test
    public void followingAMerchantOfTheSquareSendsItsIdAndMarksItFollowed() throws Exception {
        BusiSquareActivity square = openSquare();
        ListView list = square.findViewById(R.id.busi_listview);
        list.getAdapter().getView(0, null, list).findViewById(R.id.busi_follow_status).performClick();
        Merchant tea = (Merchant) BusiSquareActivity.getBusiList(square).get(0);
        LocalServer.waitUntil(() -> "1".equals(tea.followStatus));
        JSONObject follow = sent.get("m1_follow_merchant");
        assertEquals("m7", follow.getString("merchantid"));
        assertEquals("1", follow.getString("follow_status"));
        assertEquals("1", tea.followStatus);
    }
}
