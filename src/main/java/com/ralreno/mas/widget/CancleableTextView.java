package com.ralreno.mas.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.CollapseListener;
import unnamed.ExpandToggleListener;

/**
 * A recipient (or tag) shown as a small box: its text, and a delete mark that a tap on the text
 * shows or hides. A tap on the mark hides the box and tells the OnDispearListener, which removes
 * it; the tap on the text is also handed to the AfterTVClickListener. The tag holds the value the
 * box stands for (a phone number).
 */
public class CancleableTextView extends LinearLayout {

    /** Told when the box was deleted with its mark. */
    public interface OnDispearListener {
        void onDispear();
    }

    /** Told after a tap on the text showed or hid the delete mark. */
    public interface AfterTVClickListener {
        void onAfterTVClick();
    }

    /** A tag's box deleted with its mark (the tag screens' name for OnDispearListener). */
    public interface OnCancelListener extends OnDispearListener {
        void onTagCancel();

        /**
         * The named callbacks only redirect onDispear, so the box calls one method whichever name
         * a screen implements.
         */
        @Override
        default void onDispear() {
            onTagCancel();
        }
    }

    /** The deletion of a tag confirmed with its mark (the profile screen's name for OnDispearListener). */
    public interface OnConfirmListener extends OnDispearListener {
        /**
         * A class that implements both OnCancelListener and OnConfirmListener has two defaults for
         * onDispear and has to override it itself.
         */
        void onEditConfirmed();

        @Override
        default void onDispear() {
            onEditConfirmed();
        }
    }

    /** A tap on a tag's text showed or hid its mark: the others' marks are hidden. */
    public interface OnShowDeleteListener extends AfterTVClickListener {
        void hideOtherDeleteButtons();

        /**
         * Same redirection for the text tap: the box calls onAfterTVClick only.
         */
        @Override
        default void onAfterTVClick() {
            hideOtherDeleteButtons();
        }
    }

    /** A tap on a tag's text began its editing (its mark shown or hidden). */
    public interface OnEditListener extends AfterTVClickListener {
        void onEditStarted();

        @Override
        default void onAfterTVClick() {
            onEditStarted();
        }
    }

    private final TextView cancleable_textview_TV;
    private final ImageView cancleable_textview_IV;
    private OnDispearListener cancelListener;
    private AfterTVClickListener toggleListener;
    /** True when the value was typed or picked one by one, not taken from a selection. */
    private boolean fillIn;

    public CancleableTextView(Context context) {
        this(context, null);
    }

    public CancleableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        // The left padding is twice the right because the mark already adds its own margin.
        setPadding(pad * 2, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setStroke(1, Color.LTGRAY);
        background.setCornerRadius(pad);
        setBackground(background);

        cancleable_textview_TV = new TextView(context);
        cancleable_textview_TV.setTextColor(Color.DKGRAY);
        cancleable_textview_TV.setOnClickListener(new ExpandToggleListener(this));
        addView(cancleable_textview_TV, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        cancleable_textview_IV = new ImageView(context);
        cancleable_textview_IV.setImageResource(android.R.drawable.ic_delete);
        // INVISIBLE rather than GONE keeps the mark's space, so the box does not change width when
        // the mark is shown.
        cancleable_textview_IV.setVisibility(View.INVISIBLE);
        cancleable_textview_IV.setOnClickListener(new CollapseListener(this));
        LayoutParams ivParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // 4dp gap between the text and the mark.
        ivParams.leftMargin = pad;
        addView(cancleable_textview_IV, ivParams);
    }

    public void setValue(String value) {
        cancleable_textview_TV.setText(value);
    }

    public TextView getCancleable_textview_TV() {
        return cancleable_textview_TV;
    }

    public ImageView getCancleable_textview_IV() {
        return cancleable_textview_IV;
    }

    public void setFillIn(boolean fillIn) {
        this.fillIn = fillIn;
    }

    public boolean isFillIn() {
        return fillIn;
    }

    public void setOnDispearListener(OnDispearListener listener) {
        this.cancelListener = listener;
    }

    public void setAfterTVClickListener(AfterTVClickListener listener) {
        this.toggleListener = listener;
    }

    public static OnDispearListener getCancelListener(CancleableTextView view) {
        return view.cancelListener;
    }

    public static AfterTVClickListener getToggleListener(CancleableTextView view) {
        return view.toggleListener;
    }

    public static View getCancelView(CancleableTextView view) {
        return view.cancleable_textview_IV;
    }
}
