package com.ralreno.oncon.app.im.ui.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ralreno.oncon.R;
import com.ralreno.oncon.data.AccountData;

import unnamed.ContactBubbleClickListener;
import unnamed.ContactBubbleHandler;
import unnamed.ImRegisterChecker;

/**
 * A receiver shown as a bubble with its name. A receiver who uses this app (registered for IM)
 * gets the app's bubble style once that is known (ContactBubbleHandler). A tap opens a small menu
 * under the bubble: the receiver's number, which the select listener may take
 * (ContactBubbleClickListener), and remove, which tells the remove listener the receiver's id.
 */
public class ContactBubbleView extends LinearLayout {

    /** Told the id of the receiver to remove. */
    public interface OnRemoveListener {
        void onRemove(String contactId);
    }

    /** Told the text chosen in the bubble's menu. */
    public interface OnSelectListener {
        void onSelected(String text);
    }

    private final String contactId;
    private final String name;
    private final TextView bubbleLayout;
    private final int bubblePadding;
    private final PopupWindow popup;
    private OnRemoveListener onRemoveListener;
    private OnSelectListener onSelectListener;
    private final ContactBubbleHandler handler;

    /**
     * Builds the bubble, its tap menu and the registration check. A null or empty name falls back
     * to the contact id.
     */
    public ContactBubbleView(Context context, String contactId, String name) {
        super(context);
        this.contactId = contactId;
        // A null or empty name shows the contact id, so the bubble never has blank text.
        this.name = name == null || name.length() == 0 ? contactId : name;
        float density = context.getResources().getDisplayMetrics().density;
        // 6 dp in pixels, e.g. 12 px at density 2.0. It is kept in a field because
        // getBubblePadding exposes it.
        bubblePadding = (int) (6 * density);
        int margin = (int) (3 * density);
        setPadding(margin, margin, margin, margin);

        bubbleLayout = new TextView(context);
        bubbleLayout.setText(this.name);
        bubbleLayout.setSingleLine(true);
        GradientDrawable plain = new GradientDrawable();
        plain.setColor(Color.rgb(0xE8, 0xE8, 0xE8));
        plain.setCornerRadius(12 * density);
        bubbleLayout.setBackground(plain);
        bubbleLayout.setPadding(bubblePadding, bubblePadding, bubblePadding, bubblePadding);
        addView(bubbleLayout);

        popup = new PopupWindow(buildMenu(context), ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setOutsideTouchable(true);
        // Colour 0 is fully transparent, so only the menu's own white background shows.
        popup.setBackgroundDrawable(new ColorDrawable(0));
        bubbleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.showAsDropDown(bubbleLayout);
            }
        });

        // The handler must exist before checkRegistered starts its thread, because that thread
        // reads this field. Swapping these lines could let it see null.
        handler = new ContactBubbleHandler(this);
        checkRegistered(context);
    }

    private View buildMenu(Context context) {
        LinearLayout menu = new LinearLayout(context);
        menu.setOrientation(VERTICAL);
        menu.setBackgroundColor(Color.WHITE);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        TextView numberItem = new TextView(context);
        numberItem.setText(contactId);
        numberItem.setPadding(pad, pad, pad, pad);
        // Tapping the number item is handled by ContactBubbleClickListener, which is given this
        // view and the contact id.
        numberItem.setOnClickListener(new ContactBubbleClickListener(this, contactId));
        menu.addView(numberItem);
        TextView removeItem = new TextView(context);
        removeItem.setText(R.string.delete);
        removeItem.setGravity(Gravity.CENTER);
        removeItem.setPadding(pad, pad, pad, pad);
        removeItem.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, since the listener may remove
                // this bubble from its parent.
                popup.dismiss();
                if (onRemoveListener != null) {
                    onRemoveListener.onRemove(contactId);
                }
            }
        });
        menu.addView(removeItem);
        return menu;
    }

    /** Asks off the main thread whether the receiver uses this app; message 1 restyles the bubble. */
    private void checkRegistered(final Context context) {
        // Only a status equal to VALUE_REGISTERED sends message 1. Any other status, including
        // null, leaves the plain grey bubble.
        new Thread() {
            @Override
            public void run() {
                String status = new ImRegisterChecker(context, AccountData.getInstance().getUsername())
                        .getRegStatus(contactId);
                if (ImRegisterChecker.VALUE_REGISTERED.equals(status)) {
                    handler.sendEmptyMessage(1);
                }
            }
        }.start();
    }

    public String getContactId() {
        return contactId;
    }

    public void setOnRemoveListener(OnRemoveListener listener) {
        this.onRemoveListener = listener;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.onSelectListener = listener;
    }

    /**
     * These static accessors give outside helpers access to private state. They hand out the live
     * objects.
     */
    public static View getBubbleLayout(ContactBubbleView view) {
        return view.bubbleLayout;
    }

    public static int getBubblePadding(ContactBubbleView view) {
        return view.bubblePadding;
    }

    public static OnSelectListener getOnSelectListener(ContactBubbleView view) {
        return view.onSelectListener;
    }

    public static PopupWindow getPopup(ContactBubbleView view) {
        return view.popup;
    }
}
