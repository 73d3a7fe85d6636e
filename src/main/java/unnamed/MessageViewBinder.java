package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;
import com.ralreno.oncon.widget.Msg50TopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills a card message bubble (Msg50TopView) from the message's extended fields: "title", "image"
 * (icon url), "contents" (JSON array of {"text","image"}) and "buttons" (JSON array of
 * {"name","action"}).
 */
public class MessageViewBinder {
    final Map<String, String> fields;

    MessageViewBinder(Map<String, String> fields) {
        this.fields = fields;
    }

    public static MessageViewBinder create(SIXmppMessage message) {
        // textContent carries the extended fields that parseExtMsg turns into this map.
        return new MessageViewBinder(OnconIMMessage.parseExtMsg(message.textContent));
    }

    public void bindTo(Msg50TopView view) {
        String title = fields.get("title");
        // Visibility is set both ways because the bubble may be reused from another message that
        // had this part.
        if (TextUtils.isEmpty(title)) {
            view.titleView.setVisibility(View.GONE);
        } else {
            view.titleView.setVisibility(View.VISIBLE);
            view.titleView.setText(title);
        }
        String image = fields.get("image");
        if (TextUtils.isEmpty(image)) {
            view.imageView.setVisibility(View.GONE);
        } else {
            view.imageView.setVisibility(View.VISIBLE);
            // Loading through the application context ties the request to the app rather than to a
            // screen.
            Glide.with(view.getContext().getApplicationContext()).load(image).into(view.imageView);
        }
        view.setContents(parsePairs(fields.get("contents"), "text", "image"));
        view.setButtons(parsePairs(fields.get("buttons"), "name", "action"));
    }

    /**
     * Each JSON object becomes {object[first], object[second]}; missing keys become "". A missing
     * or malformed array gives an empty list.
     */
    private static List<String[]> parsePairs(String json, String first, String second) {
        List<String[]> list = new ArrayList<String[]>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                list.add(new String[] { item.optString(first), item.optString(second) });
            }
        } catch (Exception e) {
            // A single bad element, such as one that is not an object, discards the whole list
            // instead of showing only part of it.
            list.clear();
        }
        return list;
    }
}
