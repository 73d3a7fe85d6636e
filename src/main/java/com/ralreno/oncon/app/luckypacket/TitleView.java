/*
 * Builds a title bar with left, centre and right text slots plus a second text on each side,
 * inflated from a layout into this RelativeLayout. The attribute constructors read XML values into
 * the public fields and then call init, which shows, hides and fills each slot from those fields,
 * so the fields must be set before init runs. Later setters change a slot directly or post the new
 * text through MessageHandler, which applies it on the thread the view was built on. Images are
 * drawn as backgrounds of the text views and are registered with the skin manager when the context
 * is a skin BaseActivity.
 */
package com.ralreno.oncon.app.luckypacket;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.feng.skin.manager.base.BaseActivity;

import com.ralreno.oncon.R;

import unnamed.AppConfig;
import unnamed.StringUtils3;

public class TitleView extends RelativeLayout{
    public Context context;
    public TextView leftText, leftSubText;
    public TextView rightText, rightSubText;
    public TextView centerText;
    public LinearLayout centerLayout;

    /**
     * Resource ids used as backgrounds for the right and left slots; 0 means no image, and with
     * empty text too, init hides that slot.
     */
    public int rightImageRes = 0;
    public int leftImageRes = 0;
    /**
     * Initial texts; the one-argument constructor keeps these empty defaults, so init hides the
     * centre, left and right slots and removes the left sub text.
     */
    public String centerValue = "";
    public String rightValue = "";
    public String rightValue2 = "";
    public String leftValue = "";
    public String leftValue2 = "";
    public int bgRes = 0;
    public RelativeLayout titleLayout;
    public View statusBarView;
    
    /**
     * Created with the view, so it delivers messages on the looper of the thread that built the
     * view; text sent through it appears only after the message is handled.
     */
    public MessageHandler handler = new MessageHandler();
    
    /**
     * Message codes: what 1 sets the centre text, 2 the left, 3 the right and 4 the right sub
     * text. obj carries the raw string, which goes through StringUtils3.toDisplayText first; any
     * other code is ignored.
     */
    public class MessageHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 1:
                centerText.setText(StringUtils3.toDisplayText((String) msg.obj));
                break;
            case 2:
                leftText.setText(StringUtils3.toDisplayText((String) msg.obj));
                break;
            case 3:
                rightText.setText(StringUtils3.toDisplayText((String) msg.obj));
                break;
            case 4:
                rightSubText.setText(StringUtils3.toDisplayText((String) msg.obj));
                break;
            default:
                break;
            }
        }
    }
    
    public TitleView(Context context) {
        super(context);
        init(context);
    }
    /**
     * Inflates the layout, looks up the child views, then applies the current field values.
     * Example: with rightValue empty and rightImageRes 0 the right slot is set INVISIBLE and keeps
     * its space; with an image it also gets a fixed image width and height.
     */
    public final void init(Context context){
        this.context = context;
        LayoutInflater.from(getContext()).inflate(R.layout.app_luckypacket_title, this);
        leftText = (TextView) this.findViewById(R.id.common_title_TV_left);
        leftSubText = (TextView) this.findViewById(R.id.common_title_TV_left2);
        rightText = (TextView) this.findViewById(R.id.common_title_TV_right);
        rightSubText = (TextView) this.findViewById(R.id.common_title_TV_right2);
        centerText = (TextView) this.findViewById(R.id.common_title_TV_center);
        ImageView centerImg = (ImageView) this.findViewById(R.id.common_title_IV_center);
        centerLayout = (LinearLayout) findViewById(R.id.common_title_TV_center_linear);
        titleLayout = (RelativeLayout) findViewById(R.id.common_title_RL);
        LinearLayout tabLayout = (LinearLayout) findViewById(R.id.common_title_TV_center_linear_tab);
        TextView tabText1 = (TextView) findViewById(R.id.common_title_Tex_1);
        TextView tabText2 = (TextView) findViewById(R.id.common_title_Tex_2);

        statusBarView =findViewById(R.id.fake_status_bar);//沉浸式需要的占位View
        // When the app draws under the status bar, the placeholder view is shown and the title
        // layout height is raised to a dimension that includes the status bar, so the title
        // content is not covered.
        if(AppConfig.immersiveStatusBar){//适配沉浸式
            statusBarView.setVisibility(View.VISIBLE);
            int statusBarHeight=getContext().getResources().getDimensionPixelSize(R.dimen.title_bar_height_has_statusbar);
            titleLayout.getLayoutParams().height=statusBarHeight;
        }

        if (!StringUtils3.isEmpty(centerValue)) {
            centerText.setText(centerValue);
            centerText.setVisibility(VISIBLE);
        }else {
            centerText.setVisibility(INVISIBLE);
        }
        // The right slot is hidden only when it has neither text nor image; both can be set at
        // once, the image becoming the view's background behind the text.
        if(StringUtils3.isEmpty(rightValue) && rightImageRes == 0){
            rightText.setVisibility(INVISIBLE);
        }else{
            if(!StringUtils3.isEmpty(rightValue)){
                rightText.setText(rightValue);
            }
            // An image slot gets fixed pixel dimensions from resources in place of the inflated
            // size, and its background attribute is registered with the skin manager.
            if(rightImageRes != 0){
                rightText.setBackgroundResource(rightImageRes);
                rightText.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.titleview_right_img_w);
                rightText.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.titleview_right_img_h);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dynamicAddSkinEnableView(rightText, "background", rightImageRes);
                }
            }
            rightText.setVisibility(VISIBLE);
        }
        
        if (!StringUtils3.isEmpty(rightValue2)) {
            rightSubText.setText(rightValue2);
            rightSubText.setVisibility(VISIBLE);
        }else {
            rightSubText.setVisibility(INVISIBLE);
        }
        if (StringUtils3.isEmpty(leftValue) && leftImageRes == 0) {
            leftText.setVisibility(INVISIBLE);
        } else {
            if (!StringUtils3.isEmpty(leftValue)) {
                leftText.setText(leftValue);
            }
            if (leftImageRes != 0) {
                leftText.setBackgroundResource(leftImageRes);
                leftText.getLayoutParams().width = getResources().getDimensionPixelSize(R.dimen.titleview_left_img_w);
                leftText.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.titleview_left_img_h);
                if (context instanceof BaseActivity) {
                    ((BaseActivity) context).dynamicAddSkinEnableView(leftText, "background", leftImageRes);
                }
            }
            leftText.setVisibility(VISIBLE);
        }
        // Without a left sub text the sub view is GONE, freeing its space, and the centre layout
        // is centred; both branches pad the centre layout 8 pixels on the left.
        if (!StringUtils3.isEmpty(leftValue2)) {
            leftSubText.setText(leftValue2);
            centerLayout.setPadding(8, 0, 0, 0);
            leftSubText.setVisibility(VISIBLE);
        } else {
            leftSubText.setVisibility(View.GONE);
            centerLayout.setGravity(Gravity.CENTER);
            centerLayout.setPadding(8, 0, 0, 0);
        }
        
        // The background goes on the inner title layout found by init, not on this view itself; 0
        // keeps the layout's own background.
        if (bgRes != 0) {
            setBG(bgRes);
        }
    }
    public String getCenterValue() {
        return centerValue;
    }
    /**
     * Reads the TitleViewAttrs values into the fields before init; an absent resource attribute
     * yields 0, so that slot is treated as having no image.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleViewAttrs);
        rightImageRes = a.getResourceId(R.styleable.TitleViewAttrs_rightImageSrc, 0);
        leftImageRes = a.getResourceId(R.styleable.TitleViewAttrs_leftImageSrc, 0);
        centerValue = a.getString(R.styleable.TitleViewAttrs_centerValue);
        rightValue = a.getString(R.styleable.TitleViewAttrs_rightValue);
        rightValue2 = a.getString(R.styleable.TitleViewAttrs_rightValue2);
        leftValue = a.getString(R.styleable.TitleViewAttrs_leftValue);
        leftValue2 = a.getString(R.styleable.TitleViewAttrs_leftValue2);
        String bgString = a.getString(R.styleable.TitleViewAttrs_centerValue);
        String tabIndexString = a.getString(R.styleable.TitleViewAttrs_centerValue);
        bgRes = (a.getResourceId(R.styleable.TitleViewAttrs_bg, 0));
        init(context);
    }
    /**
     * Same attribute reading as the two-argument constructor, with the default style passed to the
     * superclass.
     */
    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleViewAttrs);
        rightImageRes = a.getResourceId(R.styleable.TitleViewAttrs_rightImageSrc, 0);
        leftImageRes = a.getResourceId(R.styleable.TitleViewAttrs_leftImageSrc, 0);
        centerValue = a.getString(R.styleable.TitleViewAttrs_centerValue);
        rightValue = a.getString(R.styleable.TitleViewAttrs_rightValue);
        rightValue2 = a.getString(R.styleable.TitleViewAttrs_rightValue2);
        leftValue = a.getString(R.styleable.TitleViewAttrs_leftValue);
        leftValue2 = a.getString(R.styleable.TitleViewAttrs_leftValue2);
        String bgString = a.getString(R.styleable.TitleViewAttrs_centerValue);
        String tabIndexString = a.getString(R.styleable.TitleViewAttrs_centerValue);
        bgRes = a.getResourceId(R.styleable.TitleViewAttrs_bg, 0);
        init(context);
    }

    /**
     * Relies on titleLayout, which init sets, so it works only after construction.
     */
    public void setBG(int res) {
        titleLayout.setBackgroundResource(res);
    }
    /**
     * @param rightImageRes the rightImageRes to set
     */
    public void setRightImg(int rightImageRes) {
        // Stores the id so the field matches what is shown, sets it as the right view's
        // background, registers it with the skin manager and shows the slot; unlike init, it
        // leaves the view's size unchanged.
        this.rightImageRes = rightImageRes;
        if(rightText != null){
            rightText.setBackgroundResource(this.rightImageRes);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dynamicAddSkinEnableView(rightText, "background", rightImageRes);
            }
            rightText.setVisibility(VISIBLE);
        }else{
            if (rightSubText.getVisibility() == VISIBLE) {
                rightText.setVisibility(GONE);
            } else {
            rightText.setVisibility(INVISIBLE);
            }
            
        }
    }
    /**
     * Shows an image on the right sub view, then gives the centre layout new parameters: 150
     * pixels wide, between the left and right sub views, centred in the parent. These replace
     * whatever parameters the centre layout had before.
     */
    public void setRight2Img(int rightImageRes) {
        if(rightSubText != null){
            rightSubText.setBackgroundResource(rightImageRes);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dynamicAddSkinEnableView(rightSubText, "background", rightImageRes);
            }
            rightSubText.setVisibility(VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(150, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.LEFT_OF, rightSubText.getId());
            layoutParams.addRule(RelativeLayout.RIGHT_OF, leftSubText.getId());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            centerLayout.setLayoutParams(layoutParams);
        }else{
            rightSubText.setVisibility(INVISIBLE);
        }
    }
    /**
     * @param leftImageRes the leftImageRes to set
     */
    public void setLeftImg(int leftImageRes) {
        this.leftImageRes = leftImageRes;
        if(leftText != null){
            leftText.setBackgroundResource(this.leftImageRes);
            if (context instanceof BaseActivity) {
                ((BaseActivity) context).dynamicAddSkinEnableView(leftText, "background", leftImageRes);
            }
            leftText.setVisibility(VISIBLE);
        }else{
            leftText.setVisibility(INVISIBLE);
        }
    }
    /**
     * @param centerValue the centerValue to set
     */
    public void setCenterValue(String centerValue) {
        // Only stores the value; the shown centre text changes through setTitle, which also stores
        // it.
        this.centerValue = centerValue;
    }
    /**
     * @param rightValue the rightValue to set
     */
    public void setRightValue(String rightValue) {
        // The text reaches the view through message 3, so it appears after the handler runs, while
        // the visibility change takes effect at once.
        this.rightValue = rightValue;
        if(rightText != null){
            handler.obtainMessage(3, 0, 0, rightValue).sendToTarget();
            rightText.setVisibility(VISIBLE);
        }else{
            rightText.setVisibility(INVISIBLE);
        }
    }
    /**
     * @param rightValue2 the rightValue2 to set
     */
    public void setRightValue2(String rightValue2) {
        // Same pattern as setRightValue, using message 4 for the right sub text.
        this.rightValue2 = rightValue2;
        if (rightSubText != null) {
            handler.obtainMessage(4, 0, 0, rightValue2).sendToTarget();
            rightSubText.setVisibility(VISIBLE);
        } else {
            rightSubText.setVisibility(INVISIBLE);
        }
    }
    /**
     * @param leftValue2 the leftValue2 to set
     */
    public void setLeftValue2(String leftValue2) {
        // Unlike the other text setters, this sets the text directly, without the handler or the
        // display conversion, and leaves leftValue2 as it was.
        if (leftSubText != null) {
            leftSubText.setText(leftValue2);
            leftSubText.setVisibility(VISIBLE);
        } else {
            leftSubText.setVisibility(INVISIBLE);
        }
    }
    /**
     * @param leftValue the leftValue to set
     */
    public void setLeftValue(String leftValue) {
        this.leftValue = leftValue;
        if(leftText != null){
            handler.obtainMessage(2, 0, 0, leftValue).sendToTarget();
            leftText.setVisibility(VISIBLE);
        }else{
            leftText.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(String title) {
        // The exact title "zs" is replaced by a string resource before display; any other title is
        // shown as given, through message 1.
        if("zs".equals(title)){
            title = getResources().getString(R.string.department_directly_person);
        }
        this.centerValue = title;
        if (centerText != null) {
            handler.obtainMessage(1, 0, 0, title).sendToTarget();
            centerText.setVisibility(VISIBLE);
        }else{
            centerText.setVisibility(INVISIBLE);
        }
    }
    
    /**
     * INVISIBLE keeps the left slot's space, so the centre does not shift when the image is
     * hidden.
     */
    public void setLeftImgVisible(boolean visible) {
    	if (visible) {
    		leftText.setVisibility(VISIBLE);
    	}else {
    		leftText.setVisibility(INVISIBLE);
    	}
    }
    
    /**
     * When hiding, the right view becomes GONE if the right sub text is visible, releasing its
     * space, and INVISIBLE otherwise, so the layout keeps its width.
     */
    public void setRightImgVisible(boolean visible) {
    	if (visible) {
    		rightText.setVisibility(VISIBLE);
		}else {
		    if (rightSubText.getVisibility() == VISIBLE) {
                rightText.setVisibility(GONE);
            } else {
            rightText.setVisibility(INVISIBLE);
            }
		}
    }
    
    public void setTvCenterTextColor(int color) {
        centerText.setTextColor(color);
    }
    
    public void setRightImageOnClickListener(OnClickListener listener) {
        rightText.setOnClickListener(listener);
    }
    
    public void setLeftImageOnClickListener(OnClickListener listener) {
        leftText.setOnClickListener(listener);
    }
    /**
     * Returns the right text view itself, so callers can change it beyond what these setters
     * offer.
     */
    public TextView  getRightView(){
        return rightText;
    }
}
