package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * A text laid on a StickerView: its lines, colour and size, and where it stands. refresh()
 * measures it again after a change; while it is being edited it shows a frame.
 */
public class TextItem {

    private String text;
    private int color = Color.WHITE;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    /** Top left corner in the sticker view. */
    float x;
    float y;
    private final RectF bounds = new RectF();
    /**
     * New items start in edit mode, so the first draw() already shows their frame.
     */
    boolean editing = true;

    public TextItem(String text, float textSize, int padding, float x, float y) {
        this.text = text;
        this.padding = padding;
        this.x = x;
        this.y = y;
        paint.setTextSize(textSize);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        // Bounds must exist before the first draw or hit test.
        refresh();
    }

    public String getText() {
        return text;
    }

    /**
     * Does not measure again. Call refresh() afterwards, or the bounds keep the old text's size.
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * The colour reaches the paint only in refresh().
     */
    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    private String[] lines() {
        // An empty or null text still counts as one line, so the bounds keep one line's height
        // plus padding.
        return TextUtils.isEmpty(text) ? new String[]{""} : text.split("\n");
    }

    /** Applies the colour and measures the text again. */
    public void refresh() {
        paint.setColor(color);
        float width = 0;
        String[] lines = lines();
        for (String line : lines) {
            width = Math.max(width, paint.measureText(line));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        bounds.set(x, y, x + width + padding * 2, y + lineHeight * lines.length + padding * 2);
    }

    RectF getBounds() {
        return bounds;
    }

    boolean contains(float px, float py) {
        return bounds.contains(px, py);
    }

    /**
     * Moves the bounds as well, so no refresh() is needed after a drag.
     */
    void moveBy(float dx, float dy) {
        x += dx;
        y += dy;
        bounds.offset(dx, dy);
    }

    void draw(Canvas canvas) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        float lineHeight = fm.descent - fm.ascent;
        // ascent is negative, so subtracting it puts the first baseline one ascent below the top
        // padding.
        float baseline = y + padding - fm.ascent;
        for (String line : lines()) {
            canvas.drawText(line, x + padding, baseline, paint);
            baseline += lineHeight;
        }
        if (editing) {
            canvas.drawRect(bounds, framePaint);
        }
    }
}
