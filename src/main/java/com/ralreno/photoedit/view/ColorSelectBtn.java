/*
 * A fixed-size image button that shows one swatch color, built in code as a state list: a
 * half-transparent swatch while pressed, the full swatch with an inset overlay while selected, and
 * the plain swatch otherwise. The constructors size the view through initView, and setColor must
 * be called afterwards before the view has any image.
 */
package com.ralreno.photoedit.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.ralreno.oncon.R;

public class ColorSelectBtn extends ImageView {
	public int buttonSize;
	public int insetSize;
	

	public ColorSelectBtn(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public ColorSelectBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ColorSelectBtn(Context context) {
		super(context);
		initView();
	}
	
	/**
	 * Reads sizes from dimension resources in pixels, then pins both the minimum and maximum width
	 * and height to buttonSize.
	 */
	public final void initView(){
		buttonSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp30);
		insetSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp5);
		int selectedEdgeSize = getContext().getResources().getDimensionPixelSize(R.dimen.dp1);
		
		this.setMinimumWidth(buttonSize);
		this.setMinimumHeight(buttonSize);
		this.setMaxHeight(buttonSize);
		this.setMaxWidth(buttonSize);
	}
	
	/**
	 * colorId is a color resource ID that is resolved here to an ARGB value, not a raw color.
	 */
	public void setColor(int colorId){
		int color = getContext().getResources().getColor(colorId);
		
		Drawable selectedBg = getResources().getDrawable(R.drawable.photoedit_selectcolor);
		
		GradientDrawable colorDrawable = new GradientDrawable();
		colorDrawable.setColor(color);
		
		GradientDrawable colorStateDrawable = new GradientDrawable();
		colorStateDrawable.setColor(color);
		// The alpha runs from 0 to 255, so 122 draws the pressed swatch at a little under half
		// opacity.
		colorStateDrawable.setAlpha(122);     // 透明度
		
		Drawable[] colorStateDrawables = new Drawable[] {colorStateDrawable,selectedBg};
		LayerDrawable stateDrawable = new LayerDrawable(
				colorStateDrawables);
		stateDrawable.setLayerInset(0, 0, 0, 0, 0);
		// The overlay in layer 1 is inset by insetSize on every side, so the swatch in layer 0
		// stays visible as a border around it.
		stateDrawable.setLayerInset(1, insetSize, insetSize, insetSize, insetSize);
		
		Drawable[] colordrawables = new Drawable[] {colorDrawable,selectedBg};	
		LayerDrawable normalDrawable = new LayerDrawable(
				colordrawables);
		normalDrawable.setLayerInset(0, 0, 0, 0, 0);
		normalDrawable.setLayerInset(1, insetSize, insetSize, insetSize, insetSize);
		
		
		// StateListDrawable uses the first entry whose states match, so pressed wins over
		// selected, and the empty state set must stay last as the fallback for every other case.
		StateListDrawable drawable = new StateListDrawable();
		drawable.addState(new int[]{android.R.attr.state_pressed}, stateDrawable);
		drawable.addState(new int[]{android.R.attr.state_selected}, normalDrawable);
		drawable.addState(new int[]{}, colorDrawable);
	    setImageDrawable(drawable);
		
	}

}
