package unnamed;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

/**
 * The text box of one guide step: its description, colour, width (pixels), background and whether it
 * sits above (Gravity.TOP) or below (Gravity.BOTTOM) the highlighted view.
 */
public class ToolTip {
	String description = "";
	/**
	 * Only the vertical part counts. TOP puts the box above the hole. Anything else puts it below.
	 */
	int gravity = Gravity.BOTTOM;
	int textColor = Color.BLACK;
	/**
	 * When true, the box gets a 4dp elevation.
	 */
	boolean shadow = true;
	/**
	 * 0 or less lets the box take its text's width, up to the guide's width.
	 */
	int width = 0;
	/**
	 * null gives a white background.
	 */
	Drawable background;

	public ToolTip setDescription(String description) {
		this.description = description;
		return this;
	}

	public ToolTip setGravity(int gravity) {
		this.gravity = gravity;
		return this;
	}

	public ToolTip setTextColor(int textColor) {
		this.textColor = textColor;
		return this;
	}

	public ToolTip setShadow(boolean shadow) {
		this.shadow = shadow;
		return this;
	}

	public ToolTip setWidth(int width) {
		this.width = width;
		return this;
	}

	public ToolTip setBackgroundDrawable(Drawable background) {
		this.background = background;
		return this;
	}

	/** Same as setBackgroundDrawable: the picture the text is drawn on */
	public ToolTip setIcon(Drawable background) {
		return setBackgroundDrawable(background);
	}
}
