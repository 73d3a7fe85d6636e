/*
 * Builds a title bar from the common_title_left layout, with a left text view, a left sub text
 * view and a right text view whose text and background images come from XML attributes or from
 * setters. The constructors read the TitleViewAttrs values into fields before initView. initView
 * then inflates the layout and hides each view that has neither text nor image. The left and right
 * text setters post messages to the inner handler, which applies the text later, while the image
 * setters apply backgrounds directly. When the context is a BaseActivity, every background
 * resource is also passed to its dynamicAddSkinEnableView.
 */
package com.ralreno.oncon.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseActivity;

import com.ralreno.oncon.R;

import unnamed.StringUtils2;

public class TitleViewWithLeft extends RelativeLayout {
    protected TextView leftTextView;
    protected TextView leftSubTextView;
    protected TextView rightTextView;
    /**
     * A resource id of 0 means no image; initView and the setters compare against 0 to decide
     * whether to set a background.
     */
    protected Integer rightImageResId = 0;
    protected Integer leftImageResId = 0;
    /**
     * These default to empty strings for the one-argument constructor. The attribute constructors
     * overwrite them with getString, which returns null when an attribute is absent.
     */
    protected String rightValue = "";
    protected String leftValue = "";
    protected String leftValue2 = "";
    private Context context;
    /**
     * This handler is created by the no-argument Handler constructor during field initialization,
     * so it is bound to the Looper of the thread that constructs the view.
     */
    private TitleHandler handler = new TitleHandler();

    public TitleViewWithLeft(Context context) {
        super(context);
        initView(context);
    }

    public TitleViewWithLeft(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The fields must be filled before initView runs, because initView reads them to set text,
        // backgrounds and visibility.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleViewAttrs);
        rightImageResId = typedArray.getResourceId(R.styleable.TitleViewAttrs_rightImageSrc, 0);
        leftImageResId = typedArray.getResourceId(R.styleable.TitleViewAttrs_leftImageSrc, 0);
        rightValue = typedArray.getString(R.styleable.TitleViewAttrs_rightValue);
        leftValue = typedArray.getString(R.styleable.TitleViewAttrs_leftValue);
        leftValue2 = typedArray.getString(R.styleable.TitleViewAttrs_leftValue2);
        initView(context);
    }

    public TitleViewWithLeft(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // This reads the same attributes as the two-argument constructor; defStyle is passed only
        // to super, not to obtainStyledAttributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.TitleViewAttrs);
        rightImageResId = typedArray.getResourceId(R.styleable.TitleViewAttrs_rightImageSrc, 0);
        leftImageResId = typedArray.getResourceId(R.styleable.TitleViewAttrs_leftImageSrc, 0);
        rightValue = typedArray.getString(R.styleable.TitleViewAttrs_rightValue);
        leftValue = typedArray.getString(R.styleable.TitleViewAttrs_leftValue);
        leftValue2 = typedArray.getString(R.styleable.TitleViewAttrs_leftValue2);
        initView(context);
    }

    /**
     * The listener goes on the right text view, which also carries the right image as its
     * background.
     */
    public void setRightImageOnClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setLeftImageOnClickListener(OnClickListener listener) {
        leftTextView.setOnClickListener(listener);
    }

    private void initView(Context context) {
        this.context = context;
        // Inflating with this view as the root attaches the layout's children here, so the
        // findViewById calls below can find them.
        inflate(getContext(), R.layout.common_title_left, this);
        leftTextView = (TextView) findViewById(R.id.common_title_left_TV_left1);
        leftSubTextView = (TextView) findViewById(R.id.common_title_left_TV_left2);
        rightTextView = (TextView) findViewById(R.id.common_title_left_TV_right);

        // For example, rightValue "Save" with no image sets the text and shows the view; with no
        // text and no image, the view is set to GONE and takes no space.
        if (StringUtils2.isEmpty(rightValue) && rightImageResId == 0) {
            rightTextView.setVisibility(View.GONE);
        } else {
            if (!StringUtils2.isEmpty(rightValue)) {
                rightTextView.setText(rightValue);
            }
            if (rightImageResId != 0) {
                rightTextView.setBackgroundResource(rightImageResId);
                // The resource id is passed on with the attribute name "background" only when the
                // host is a BaseActivity; in any other context the view just gets the plain
                // background.
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dynamicAddSkinEnableView(rightTextView, "background", rightImageResId);
                }
            }
            rightTextView.setVisibility(View.VISIBLE);
        }

        if (StringUtils2.isEmpty(leftValue) && leftImageResId == 0) {
            leftTextView.setVisibility(View.GONE);
        } else {
            if (!StringUtils2.isEmpty(leftValue))
                leftTextView.setText(leftValue);
            if (leftImageResId != 0) {
                leftTextView.setBackgroundResource(leftImageResId);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dynamicAddSkinEnableView(leftTextView, "background", leftImageResId);
                }
            }
            leftTextView.setVisibility(View.VISIBLE);
        }

        // The sub text has no image option, so it is shown only when leftValue2 has text.
        if (!StringUtils2.isEmpty(leftValue2)) {
            leftSubTextView.setText(leftValue2);
            leftSubTextView.setVisibility(View.VISIBLE);
        } else {
            leftSubTextView.setVisibility(View.GONE);
        }
    }

    /**
     * The value is stored and a message with what 1 is posted. Visibility changes at once, but the
     * text changes only when the handler processes the message.
     */
    public void setRightValue(String value) {
        rightValue = value;
        if (rightTextView != null) {
            handler.obtainMessage(1, 0, 0, value).sendToTarget();
            rightTextView.setVisibility(View.VISIBLE);
        } else {
            rightTextView.setVisibility(View.GONE);
        }
    }

    /**
     * Works like setRightValue, but what 0 sends the text to the left view.
     */
    public void setLeftValue(String value) {
        leftValue = value;
        if (leftTextView != null) {
            handler.obtainMessage(0, 0, 0, value).sendToTarget();
            leftTextView.setVisibility(View.VISIBLE);
        } else
            leftTextView.setVisibility(View.INVISIBLE);
    }

    /**
     * Unlike the other text setters, this one sets the text at once without the handler and does
     * not store the value in leftValue2.
     */
    public void setLeftValue2(String value) {
        if (leftSubTextView != null) {
            leftSubTextView.setText(value);
            leftSubTextView.setVisibility(View.VISIBLE);
        } else {
            leftSubTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The new background is applied and the view is made visible, even if initView had hidden it
     * for having no text or image.
     */
    public void setRightImg(int resid) {
        rightImageResId = resid;
        rightTextView.setBackgroundResource(rightImageResId);
        rightTextView.setVisibility(View.VISIBLE);
        if (context instanceof BaseActivity) {
            ((BaseActivity) context).dynamicAddSkinEnableView(rightTextView, "background", rightImageResId);
        }
    }


    public void setLeftImg(int resid) {
        leftImageResId = resid;
        if (leftTextView != null) {
            leftTextView.setBackgroundResource(leftImageResId);
            leftTextView.setVisibility(View.VISIBLE);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dynamicAddSkinEnableView(leftTextView, "background", leftImageResId);
            }
        } else {
            leftTextView.setVisibility(View.GONE);
        }
    }

    public TextView getRightView() {
        return rightTextView;
    }

    /**
     * Routes posted text updates: what 0 goes to the left view, what 1 to the right, and other
     * codes are ignored. obj is cast to String and passed through toDisplayText before setText.
     */
    class TitleHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    leftTextView.setText(StringUtils2
                            .toDisplayText((String) msg.obj));
                    break;
                case 1:
                    rightTextView.setText(StringUtils2
                            .toDisplayText((String) msg.obj));
                    break;
            }
        }
    }

}
