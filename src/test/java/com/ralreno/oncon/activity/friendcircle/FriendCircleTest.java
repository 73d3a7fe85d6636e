package com.ralreno.oncon.activity.friendcircle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.application.MyApplication;
import com.ralreno.testing.LocalServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AccountManager;
import unnamed.AppConstants;
import unnamed.OnconServiceClient;
import unnamed.SourceDynamic;

/** A text post is written from the friend circle, sent to the server, listed from it and liked. */
@RunWith(RobolectricTestRunner.class)
public class FriendCircleTest {

    private LocalServer server;
    private volatile String result = "0";
    private final List<JSONObject> posts = new CopyOnWriteArrayList<JSONObject>();
    private final List<String> likes = new CopyOnWriteArrayList<String>();
    private final List<String> comments = new CopyOnWriteArrayList<String>();
    private final JSONArray servedComments = new JSONArray();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aWrittenPostIsSentListedFromTheServerAndLiked() throws Exception {
        FriendCircleSendTxtActivity writer = writeAndSend("Hello circle");
        LocalServer.waitUntil(() -> writer.isFinishing());
        assertEquals(1, posts.size());
        assertEquals("13900000001", posts.get(0).getString("phone"));
        assertEquals("Hello circle", posts.get(0).getString("content"));

        ListView list = Robolectric.buildActivity(FriendCircleActivity.class).setup().get().findViewById(R.id.friendcircle_listview);
        int first = list.getHeaderViewsCount();
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getCount() > first));
        View row = list.getAdapter().getView(first, null, list);
        assertEquals("Hello circle", ((TextView) row.findViewById(R.id.fc_item_txtContent)).getText().toString());

        row.findViewById(R.id.fc_item_commentANDup_popup).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.fc_comment_up_pop_up).performClick();
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getView(first, null, list)
                .findViewById(R.id.fc_item_up_ll).getVisibility() == View.VISIBLE));
        assertEquals(1, likes.size());
        assertTrue(likes.get(0).contains("feedId=f1"));
    }

    @Test
    public void twoCommentsShowInTheRowAndAnEmptyOneIsNotSent() throws Exception {
        FriendCircleSendTxtActivity writer = writeAndSend("Lunch?");
        LocalServer.waitUntil(() -> writer.isFinishing());
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        ListView list = circle.findViewById(R.id.friendcircle_listview);
        int first = list.getHeaderViewsCount();
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getCount() > first));
        for (String text : new String[] {"", "Yes", "At noon"}) {
            list.getAdapter().getView(first, null, list).findViewById(R.id.fc_item_commentANDup_popup).performClick();
            shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                    .findViewById(R.id.fc_comment_up_pop_comment).performClick();
            circle.commentEdit.setText(text);
            circle.commentButton.performClick();
            assertTrue(LocalServer.waitUntil(() -> circle.commentEdit.getText().length() == 0));
        }
        ViewGroup shown = list.getAdapter().getView(first, null, list).findViewById(R.id.fc_item_comment_ll);
        assertEquals(2, shown.getChildCount());
        assertTrue(((TextView) shown.getChildAt(0).findViewById(R.id.com_TV)).getText().toString().endsWith(": Yes"));
        assertTrue(((TextView) shown.getChildAt(1).findViewById(R.id.com_TV)).getText().toString().endsWith(": At noon"));
        assertEquals(2, comments.size());
    }

    /** Tapping a commenter's name opens the friend's detail: the name tapped, the company the server names. */
    @Test
    public void aCommentersNameOpensTheFriendsDetail() throws Exception {
        servedComments.put(new JSONObject().put("id", "c9").put("userId", "13900000002").put("content", "Hi"));
        FriendCircleSendTxtActivity writer = writeAndSend("Hello");
        LocalServer.waitUntil(() -> writer.isFinishing());
        AppConstants.NETWORK_STATUS_URL = server.url() + "/status";
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        ListView list = circle.findViewById(R.id.friendcircle_listview);
        int first = list.getHeaderViewsCount();
        assertTrue(LocalServer.waitUntil(() -> list.getAdapter().getCount() > first));
        TextView comment = ((ViewGroup) list.getAdapter().getView(first, null, list).findViewById(R.id.fc_item_comment_ll))
                .getChildAt(0).findViewById(R.id.com_TV);
        URLSpan name = ((Spanned) comment.getText()).getSpans(0, comment.length(), URLSpan.class)[0];
        name.onClick(comment);
        Intent open = shadowOf(circle).getNextStartedActivity();
        String screen = circle.getPackageManager().resolveActivity(open, 0).activityInfo.name;
        Activity detail = Robolectric.buildActivity(Class.forName(screen).asSubclass(Activity.class), open).setup().get();
        assertEquals(name.getURL(), ((TextView) detail.findViewById(R.id.detail_name)).getText().toString());
        TextView company = detail.findViewById(R.id.detail_entername);
        assertTrue(LocalServer.waitUntil(() -> "Acme".contentEquals(company.getText())));
    }

    /** On a feed's detail screen and on a post's screen in someone's space, a comment posted is drawn there. */
    @Test
    public void aCommentPostedOnADetailScreenIsDrawnThere() throws Exception {
        FriendCircleSendTxtActivity writer = writeAndSend("Lunch?");
        LocalServer.waitUntil(() -> writer.isFinishing());
        for (Class<? extends Activity> screen : List.of(FriendCircleMessageDetailActivity.class, UI_MyDomainTextDetailActivity.class)) {
            SourceDynamic feed = new SourceDynamic();
            feed.id = "f1";
            feed.mobile = "13900000001";
            Activity detail = Robolectric.buildActivity(screen, new Intent().putExtra("dynamic", feed)).setup().get();
            EditText edit = detail.findViewById(R.id.friendcircle_comment_rl_et);
            edit.setText("Yes");
            detail.findViewById(R.id.friendcircle_comment_rl_btn).performClick();
            assertTrue(LocalServer.waitUntil(() -> edit.length() == 0));
            ViewGroup shown = detail.findViewById(R.id.fc_item_comment_ll);
            assertEquals(screen.getSimpleName(), 1, shown.getChildCount());
            assertEquals("Yes", ((TextView) shown.getChildAt(0).findViewById(R.id.friendcircle_content)).getText().toString());
        }
    }

    @Test
    public void aPostTheServerRefusesKeepsTheWriterOpen() throws Exception {
        result = "1";
        FriendCircleSendTxtActivity writer = writeAndSend("Refused");
        String failed = writer.getString(R.string.fc_imgtxt_send_fails);
        assertTrue(LocalServer.waitUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(posts.isEmpty());
        assertFalse(writer.isFinishing());
    }

    /** Back on the writer with text typed asks before dropping the text: the writer stays open. */
    @Test
    public void backWithTextTypedKeepsTheWriterOpen() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        server = new LocalServer((path, body) -> null);
        FriendCircleSendTxtActivity writer = Robolectric.buildActivity(FriendCircleSendTxtActivity.class).setup().get();
        ((EditText) writer.findViewById(R.id.friendcircle_sendimgtxt_content)).setText("Draft");
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        writer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(writer.isFinishing());
    }

    /** Styled text shared in from another app lands in the writer. */
    @Test
    public void styledTextSharedInFillsTheWriter() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        server = new LocalServer((path, body) -> null);
        android.text.SpannableString styled = new android.text.SpannableString("See you at noon");
        styled.setSpan(new android.text.style.StyleSpan(android.graphics.Typeface.BOLD), 0, 3, 0);
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, styled);
        FriendCircleSendTxtActivity writer = Robolectric.buildActivity(FriendCircleSendTxtActivity.class, share).setup().get();
        assertEquals("See you at noon", ((EditText) writer.findViewById(R.id.friendcircle_sendimgtxt_content)).getText().toString());
    }

    /** Signs in, opens the friend circle, picks "publish text" from its menu, types the text and sends it. */
    private FriendCircleSendTxtActivity writeAndSend(String text) throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        AccountManager.getInstance().setBindphonenumber("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        server = new LocalServer((path, body) -> {
            if (path.startsWith("/service?type=put_user_blog")) {
                if ("0".equals(result)) {
                    posts.add(new JSONObject(new String(body, "UTF-8")));
                }
                return "{\"response\":{\"result\":\"" + result + "\"}}";
            } else if (path.startsWith("/service?type=get_primaryenterinfo")) {
                return "{\"status\":\"0\",\"enter_name\":\"Acme\"}";
            } else if (path.startsWith("/fc/like/feedLike.json")) {
                likes.add(new String(body, "UTF-8"));
                return "{\"response\":{\"result\":\"0\"}}";
            } else if (path.startsWith("/fc/comment/add2.json")) {
                comments.add(new String(body, "UTF-8"));
                return "{\"response\":{\"result\":\"0\",\"object\":{\"id\":\"c" + comments.size() + "\"}}}";
            } else if (path.startsWith("/fc/feed/list4followerByPhone.json")) {
                JSONArray feeds = new JSONArray();
                for (JSONObject p : posts) {
                    feeds.put(new JSONObject().put("id", "f" + (feeds.length() + 1)).put("mobile", p.get("phone"))
                            .put("detail", p.get("content")).put("createTime", "1700000000000").put("commentList", servedComments));
                }
                return new JSONObject().put("response", new JSONObject().put("result", "0")
                        .put("object", new JSONObject().put("result", feeds))).toString();
            }
            return null;
        });
        OnconServiceClient.appCredentialUrl = server.url() + "/service";
        AppConstants.FRIEND_CIRCLE_URL = server.url() + "/fc";

        Intent open = publishFromMenu(R.string.publish_text);
        FriendCircleSendTxtActivity writer = Robolectric.buildActivity(FriendCircleSendTxtActivity.class, open).setup().get();
        ((EditText) writer.findViewById(R.id.friendcircle_sendimgtxt_content)).setText(text);
        writer.findViewById(R.id.common_title_TV_right).performClick();
        return writer;
    }

    /** Opens the friend circle, picks the given item from its publish menu; the screen it opens. */
    private Intent publishFromMenu(int item) {
        FriendCircleActivity circle = Robolectric.buildActivity(FriendCircleActivity.class).setup().get();
        circle.findViewById(R.id.common_title_TV_right).performClick();
        ViewGroup items = (ViewGroup) ((ViewGroup) FriendCircleActivity.getPublishPopup(circle).getContentView()).getChildAt(0);
        for (int i = 0; i < items.getChildCount(); i++) {
            View view = items.getChildAt(i);
            if (view instanceof TextView && circle.getString(item).contentEquals(((TextView) view).getText())) {
                view.performClick();
            }
        }
        return shadowOf(circle).getNextStartedActivityForResult().intent;
    }

    /** A pick left behind by backing out of the picker is dropped: publish image opens it empty, with all nine free. */
    @Test
    public void publishImageOpensThePickerWithAllPicturesFree() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        server = new LocalServer((path, body) -> null);
        unnamed.ImageSelectionHolder.selectedImages.put("/left/behind.jpg", new unnamed.ImageItem());
        Intent open = publishFromMenu(R.string.publish_image);
        assertTrue(unnamed.ImageSelectionHolder.selectedImages.isEmpty());
        assertEquals(9, open.getIntExtra("need_select", 0));
    }

    /** Two pictures shared in are uploaded and posted with their ids; a text-only post sends none; with neither, Publish is refused. */
    @Test
    public void sharedPicturesArePostedWithTheirUploadedIds() throws Exception {
        AccountManager.getInstance().setUsername("13900000001");
        MyApplication.getInstance().settings.setLoginStatus("1");
        java.util.ArrayList<android.net.Uri> pictures = new java.util.ArrayList<>();
        java.io.File shared = java.nio.file.Files.createTempDirectory("shared").toFile();
        for (String name : new String[]{"a.jpg", "b.jpg"}) {
            java.io.File picture = new java.io.File(shared, name);
            java.nio.file.Files.write(picture.toPath(), name.getBytes());
            pictures.add(android.net.Uri.fromFile(picture));
        }
        int[] uploads = {0};
        server = new LocalServer((path, body) -> {
            if (path.startsWith("/upload")) {
                return "<result>group1/p" + ++uploads[0] + "</result>";
            }
            posts.add(new JSONObject(new String(body, "UTF-8")));
            return "{\"response\":{\"result\":\"0\"}}";
        });
        OnconServiceClient.appCredentialUrl = server.url() + "/service";
        com.ralreno.oncon.api.core.util.fastdfs.FastdfsHttp.UPLOAD_URL = server.url() + "/upload?fileNameOrId=";
        Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE).setType("image/jpeg")
                .putParcelableArrayListExtra(Intent.EXTRA_STREAM, pictures);
        FriendCircleSendTxtActivity sharedTo = Robolectric.buildActivity(FriendCircleSendTxtActivity.class, share).setup().get();
        for (Intent open : new Intent[]{shadowOf(sharedTo).getNextStartedActivity(), null}) {
            android.app.Activity writer = Robolectric.buildActivity(
                    com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity.class, open).setup().get();
            ((EditText) writer.findViewById(R.id.friendcircle_sendtxt_content)).setText("Look");
            writer.findViewById(R.id.common_title_TV_right).performClick();
            assertTrue(LocalServer.waitUntil(writer::isFinishing));
        }
        assertEquals("group1/p1,group1/p2", posts.get(0).getString("streams"));
        assertEquals("", posts.get(1).getString("streams"));
        android.app.Activity blank = Robolectric.buildActivity(
                com.ralreno.oncon.activity.fc.selectimage.FriendCircleNewSendImgTxtActivity.class).setup().get();
        blank.findViewById(R.id.common_title_TV_right).performClick();
        String refused = blank.getString(R.string.fc_imgtxt_content_cannotnull);
        assertTrue(LocalServer.waitUntil(() -> refused.equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, posts.size());
        assertFalse(blank.isFinishing());
        blank.findViewById(R.id.common_title_TV_left).performClick();
    }
}
