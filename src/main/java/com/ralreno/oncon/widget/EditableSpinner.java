/*
 * Builds an editable dropdown from a RelativeLayout by inflating a text field, a clear icon and an
 * arrow icon, plus a ListView shown in a PopupWindow and filled from an ArrayAdapter of strings.
 * Typing, clicks, focus, list selection and clearing are handled by separate listener objects,
 * each handed this spinner. The static getters expose its popup, adapter and margin. The popup's
 * width is reset on every layout to match the control, and in the layout editor nothing is
 * inflated, so the views and popup stay null there.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ralreno.oncon.R;

import unnamed.SpinnerTextWatcher;
import unnamed.EditTextClickListener;
import unnamed.EditTextFocusListener;
import unnamed.DropdownItemClickListener;
import unnamed.ArrowClickListener;
import unnamed.SpinnerClearListener;
import unnamed.DensityUtil;

public class EditableSpinner extends RelativeLayout {

    public EditText editText;
    public ImageView clearButton;
    private ImageView arrowButton;

    // resources
    private Integer hintResId = 0;
    private Integer textColorResId = 0;
    private Integer hintColorResId = 0;
    private Integer inputWidth;
    private Integer inputHeight;
    /**
     * popupWidth stays 0 until the first onLayout; outside edit mode every constructor sets margin
     * and verticalOffset from DensityUtil.dip2px with -6 and -2.
     */
    private int margin = 0, verticalOffset = 0, popupWidth = 0;

    // dropdown
    private PopupWindow popup;
    View dropdownView;
    ListView dropdownList;
    private ArrayAdapter<String> adapter;

    private Context context;


    public EditableSpinner(Context ctx) {
        super(ctx);
        this.context = ctx;

        // In the layout editor the views and popup are not created, and onLayout makes the same
        // check before touching the popup.
        if (!isInEditMode()) {
            margin = DensityUtil.dip2px(context, -6);
            verticalOffset = DensityUtil.dip2px(context, -2);
            init();
        }
    }


    public EditableSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (!isInEditMode()) {
            // A resource id of 0 means the attribute was not set, and applyHints skips those.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditableSpinnerAttrs);
            hintResId = a.getResourceId(R.styleable.EditableSpinnerAttrs_hint, 0);
            textColorResId = a.getResourceId(R.styleable.EditableSpinnerAttrs_textColor, 0);
            hintColorResId = a.getResourceId(R.styleable.EditableSpinnerAttrs_textColorHint, 0);
            inputWidth = a.getInt(R.styleable.EditableSpinnerAttrs_width, 0);
            inputHeight = a.getInt(R.styleable.EditableSpinnerAttrs_height, 0);

            margin = DensityUtil.dip2px(context, -6);
            verticalOffset = DensityUtil.dip2px(context, -2);
            init();
        }
    }


    public EditableSpinner(Context context, AttributeSet attrs, int defaultStyle) {
        super(context, attrs, defaultStyle);
        this.context = context;

        if (!isInEditMode()) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EditableSpinnerAttrs);
            hintResId = a.getResourceId(R.styleable.EditableSpinnerAttrs_hint, 0);
            textColorResId = a.getResourceId(R.styleable.EditableSpinnerAttrs_textColor, 0);
            hintColorResId = a.getResourceId(R.styleable.EditableSpinnerAttrs_textColorHint, 0);
            inputWidth = a.getInt(R.styleable.EditableSpinnerAttrs_width, 0);
            inputHeight = a.getInt(R.styleable.EditableSpinnerAttrs_height, 0);

            margin = DensityUtil.dip2px(context, -6);
            verticalOffset = DensityUtil.dip2px(context, -2);
            init();
        }
    }


    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!isInEditMode()) {
            // The popup width follows the laid-out width plus margin minus 10; for left 100, right
            // 400 and a margin of -9 it would be 281.
            popupWidth = right - left + margin - 10;
            // The popup was created with width 0 in init, so this call is what gives it a usable
            // width.
            popup.setWidth(popupWidth);
        }
    }


    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root adds the layout's views directly into the spinner, so the
        // findViewById calls below find them.
        inflater.inflate(R.layout.editable_spinner, this);
        // 输入框
        this.editText = (EditText) findViewById(R.id.editable_spinner_ET);
        // 删除按钮
        this.clearButton = (ImageView) findViewById(R.id.editable_spinner_IV_del);
        // 下拉框
        this.arrowButton = (ImageView) findViewById(R.id.editable_spinner_IV);
        // Must run after the views are found, since it touches editText and clearButton.
        applyHints();
        dropdownView = LayoutInflater.from(getContext()).inflate(R.layout.editable_spinner_list, null);
        dropdownList = (ListView) dropdownView.findViewById(R.id.editable_spinner_list_LV);
        // Created focusable, so the popup takes focus while it is shown.
        popup = new PopupWindow(dropdownView, popupWidth, LayoutParams.WRAP_CONTENT, true);
        // A background drawable is what lets a PopupWindow close on an outside touch or the back
        // key on older Android versions.
        popup.setBackgroundDrawable(new BitmapDrawable());
        bindListeners();
    }

    /**
     * Applies only the hint and hint color attributes that were set, and hides the clear icon at
     * start.
     */
    private void applyHints() {

        if (hintResId != 0) {
            editText.setHint(hintResId);
        }

        if (hintColorResId != 0) {
            editText.setHintTextColor(getResources().getColorStateList(hintColorResId));
        }
        clearButton.setVisibility(View.GONE);
    }

    private void bindListeners() {
        // Each listener receives this spinner.
        editText.addTextChangedListener(new SpinnerTextWatcher(this));
        editText.setOnClickListener(new EditTextClickListener(this));
        editText.setOnFocusChangeListener(new EditTextFocusListener(this));
        dropdownList.setOnItemClickListener(new DropdownItemClickListener(this));
        arrowButton.setOnClickListener(new ArrowClickListener(this));
        clearButton.setOnClickListener(new SpinnerClearListener(this));
    }

    /**
     * Static accessors that return this spinner's private popup, adapter and margin to code
     * outside the class.
     */
    public static PopupWindow getPopup(EditableSpinner spinner) {
        return spinner.popup;
    }


    public static ArrayAdapter getAdapter(EditableSpinner spinner) {
        return spinner.adapter;
    }

    public static int getMargin(EditableSpinner spinner) {
        return spinner.margin;
    }

    /**
     * Sets an adapter to this spinner.
     *
     * @param adapter adapter
     */
    public void setAdapter(ArrayAdapter<String> adapter) {
        // The adapter is stored for getAdapter and attached to the dropdown list; it is null until
        // this is called.
        this.adapter = adapter;
        this.dropdownList.setAdapter(this.adapter);
    }


    /**
     * Returns the text in the input.
     *
     * @return text
     */
    public String getValue() {
        // Returns the current text, or an empty string when the field is empty.
        return editText.getText().toString();
    }


    /**
     * Sets the text in the input.
     *
     * @param value new value
     */
    public void setValue(String value) {
        // setText also triggers the text watcher added in bindListeners.
        editText.setText(value);
    }
}
