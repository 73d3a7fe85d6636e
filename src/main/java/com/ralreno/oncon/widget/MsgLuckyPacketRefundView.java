/*
 * Shows a refund detail card built from an extended chat message. setMessage parses the message
 * text into key/value params and fills the header: company name, optional avatar, title and time.
 * It Base64-decodes the msglist param into a JSON array, and parseItems turns that array into
 * RefundItem objects sorted by tbindex. Each item is routed by its subtype string to one of three
 * row builders, each appending to its own container. The containers and dividers are reset on
 * every bind, so a reused view does not pile up rows. Link rows open their target only for http or
 * https URLs, either through a browsable VIEW intent or inside WebViewActivity.
 */
package com.ralreno.oncon.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ralreno.oncon.R;
import com.ralreno.oncon.activity.WebViewActivity;
import com.ralreno.oncon.api.SIXmppMessage;
import com.ralreno.oncon.api.core.im.core.OnconIMMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MessageView;
import unnamed.LuckyPacketPoolManager;
import unnamed.StringUtils3;

/**
 * 红包退款详情
 */
public class MsgLuckyPacketRefundView extends LinearLayout implements MessageView {

    public HeadRoundImageView avatar;
    public TextView coName, titleText, timeText;
    /**
     * Row containers: subtype "0" items go to subtype1Layout, "1" items to subtype2Layout, and "2"
     * items to subtype3Layout.
     */
    public LinearLayout subtype1Layout, subtype2Layout, subtype3Layout;
    /**
     * divider1 becomes visible once any subtype "1" row is added, and divider2 once any subtype
     * "2" row is added.
     */
    public View divider1, divider2;

    public MsgLuckyPacketRefundView(Context context) {
        super(context);
        initViews();
    }

    public MsgLuckyPacketRefundView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public MsgLuckyPacketRefundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MsgLuckyPacketRefundView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews();
    }

    /**
     * Inflating into this attaches the card layout directly, so the lookups below find its
     * children.
     */
    public final void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.message_luckypacket_refund, this);
        subtype1Layout = (LinearLayout) findViewById(R.id.subtype1_layout);
        subtype2Layout = (LinearLayout) findViewById(R.id.subtype2_layout);
        subtype3Layout = (LinearLayout) findViewById(R.id.subtype3_layout);
        avatar = (HeadRoundImageView) findViewById(R.id.coavatar);
        coName = (TextView) findViewById(R.id.coname);
        titleText = (TextView) findViewById(R.id.title);
        timeText = (TextView) findViewById(R.id.time);
        divider1 = findViewById(R.id.divider1);
        divider2 = findViewById(R.id.divider2);

        new LuckyPacketPoolManager(getContext());
    }

    public void setMessage(SIXmppMessage msg) {
        HashMap<String, String> params = OnconIMMessage.parseExtMsg(msg.textContent);

        coName.setText(StringUtils3.nullToEmpty(params.get("coname")));
        String avatarMobile = params.get("coavatar");
        // A missing or empty coavatar hides the avatar; otherwise the value is handed to setMobile
        // to load the head image.
        if (TextUtils.isEmpty(avatarMobile)) {
            avatar.setVisibility(GONE);
        } else {
            avatar.setVisibility(VISIBLE);
            avatar.setMobile(avatarMobile);
        }

        titleText.setText(StringUtils3.nullToEmpty(params.get("title")));
        timeText.setText(StringUtils3.nullToEmpty(params.get("time")));

        // Clearing the rows and hiding both dividers before parsing keeps a recycled view from
        // showing rows of an earlier message.
        subtype1Layout.removeAllViews();
        subtype2Layout.removeAllViews();
        subtype3Layout.removeAllViews();
        divider1.setVisibility(View.GONE);
        divider2.setVisibility(View.GONE);
        // A failure in decoding, for example a missing msglist that makes the getBytes call throw,
        // is caught here. In that case the header stays filled and no further rows are added.
        try {
            // The param is decoded with Base64.DEFAULT, and the bytes are turned into a string
            // with the platform default charset before JSON parsing.
            String msgStrJSon = new String(Base64.decode(params.get("msglist").getBytes(), Base64.DEFAULT));
            // Items arrive in ascending tbindex order, so the rows within each container follow
            // that order. Items with any other subtype are skipped.
            for (RefundItem item : parseItems(msgStrJSon)) {
                if ("0".equals(item.subtype)) {
                    addDetailRow(item);
                } else if ("1".equals(item.subtype)) {
                    addKeyValueRow(item);
                    // The visibility check makes only the first row of its kind change the
                    // divider.
                    if (divider1.getVisibility() == View.GONE) {
                        divider1.setVisibility(View.VISIBLE);
                    }
                } else if ("2".equals(item.subtype)) {
                    addLinkRow(item);
                    if (divider2.getVisibility() == View.GONE) {
                        divider2.setVisibility(View.VISIBLE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The row is inflated without a parent, so the layout attributes of its root are not applied;
     * addView then gives it the container's default layout params.
     */
    public final void addDetailRow(RefundItem msg) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.message_luckypacket_refund_1, null);
            TextView keyText = (TextView) view.findViewById(R.id.key);
            TextView valueText = (TextView) view.findViewById(R.id.value);
            TextView desText = (TextView) view.findViewById(R.id.desc);

            keyText.setText(StringUtils3.nullToEmpty(msg.key));
            valueText.setText(StringUtils3.nullToEmpty(msg.value));
            desText.setText(StringUtils3.nullToEmpty(msg.desc));

            subtype1Layout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void addKeyValueRow(final RefundItem msg) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.message_luckypacket_refund_2, null);
            TextView keyText = (TextView) view.findViewById(R.id.key);
            TextView valueText = (TextView) view.findViewById(R.id.value);

            keyText.setText(StringUtils3.nullToEmpty(msg.key));
            valueText.setText(StringUtils3.nullToEmpty(msg.value));

            subtype2Layout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The click handler reads redirectType from the final copy captured at bind time and
     * redirectValue from the item itself.
     */
    public final void addLinkRow(final RefundItem msg) {
        try {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.message_luckypacket_refund_3, null);
            TextView titleText = (TextView) view.findViewById(R.id.title);

            titleText.setText(StringUtils3.nullToEmpty(msg.title));
            final String redirectType = msg.redirectType;

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clicks do nothing unless redirectValue is an http or https URL.
                    if (!isWebUrl(msg.redirectValue)) {
                        return;
                    }
                    // With type "1", a browsable ACTION_VIEW intent hands the URL to whatever app
                    // handles it. With type "2", the URL opens in WebViewActivity through the
                    // "url" extra. Any other type ignores the click.
                    if ("1".equals(redirectType)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        Uri content_url = Uri.parse(msg.redirectValue);
                        intent.setData(content_url);
                        getContext().startActivity(intent);
                    } else if ("2".equals(redirectType)) {
                        Intent intent = new Intent(getContext(), WebViewActivity.class);
                        intent.putExtra("url", msg.redirectValue);
                        getContext().startActivity(intent);
                    }
                }
            });

            subtype3Layout.addView(view);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String scheme = Uri.parse(url.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    /**
     * Every field is read with getInt or getString, which throw when a key is absent or the value
     * has the wrong type. If one element fails, the loop stops before the sort, and the items
     * gathered so far come back in input order. Text that is not a JSON array yields an empty
     * list.
     */
    public final ArrayList<RefundItem> parseItems(String listStr) {
        ArrayList<RefundItem> items = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(listStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject o = jsonArray.getJSONObject(i);
                RefundItem item = new RefundItem();
                item.tbIndex = o.getInt("tbindex");

                item.subtype = o.getString("subtype");
                item.key = o.getString("key");
                item.value = o.getString("value");
                item.desc = o.getString("desc");

                item.title = o.getString("title");
                item.redirectType = o.getString("redirectType");
                item.redirectValue = o.getString("redirectValue");

                items.add(item);
            }

            Collections.sort(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return items;
    }

    /**
     * A non-static inner class holding one decoded refund row. Only the fields relevant to its
     * subtype are used when rendering.
     */
    public class RefundItem implements Comparable<MsgLuckyPacketRefundView.RefundItem>{

        public int tbIndex;

        public String subtype;
        public String key;
        public String value;
        public String desc;

        public String title;
        public String redirectType;
        public String redirectValue;

        @Override
        public int compareTo(@NonNull MsgLuckyPacketRefundView.RefundItem another) {
            try {
                if(tbIndex == another.tbIndex){
                    return 0;
                }
                if(tbIndex > another.tbIndex){
                    return 1;
                }
            } catch (Exception e){

            }
            return -1;
        }
    }
}
