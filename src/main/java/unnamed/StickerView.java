package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture with texts laid on it: texts can be dragged, a tap on one goes to the listener (to
 * edit it). finishEditing() hides the frames so the view can be drawn into the saved picture.
 */
public class StickerView extends View {

    public interface StickerListener {
        void onTextItemClick(TextItem item);
    }

    private final Bitmap background;
    private final List<TextItem> items = new ArrayList<TextItem>();
    private StickerListener listener;
    /** Whether several texts may be laid on; otherwise a new one replaces the last. */
    private boolean multiAdd;
    private boolean editing = true;
    private TextItem touched;
    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean moved;
    private final int touchSlop;

    public StickerView(Context context, Bitmap background) {
        super(context);
        this.background = background;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnListener(StickerListener listener) {
        this.listener = listener;
    }

    public void setMultiAdd(boolean multiAdd) {
        this.multiAdd = multiAdd;
    }

    public void addItem(TextItem item) {
        if (!multiAdd) {
            items.clear();
        }
        item.editing = editing;
        items.add(item);
        invalidate();
    }

    public List<TextItem> getItems() {
        return items;
    }

    /** Ends editing: the texts lose their frames and no longer move. */
    public void finishEditing() {
        editing = false;
        for (TextItem item : items) {
            item.editing = false;
        }
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (background != null) {
            setMeasuredDimension(resolveSize(background.getWidth(), widthMeasureSpec),
                    resolveSize(background.getHeight(), heightMeasureSpec));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (background != null) {
            canvas.drawBitmap(background, 0, 0, null);
        }
        for (TextItem item : items) {
            item.draw(canvas);
        }
    }

    private TextItem itemAt(float x, float y) {
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).contains(x, y)) {
                return items.get(i);
            }
        }
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!editing) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touched = itemAt(x, y);
                downX = lastX = x;
                downY = lastY = y;
                moved = false;
                return touched != null;
            case MotionEvent.ACTION_MOVE:
                if (touched != null) {
                    if (Math.abs(x - downX) > touchSlop || Math.abs(y - downY) > touchSlop) {
                        moved = true;
                    }
                    if (moved) {
                        touched.moveBy(x - lastX, y - lastY);
                        invalidate();
                    }
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (touched != null && !moved && listener != null) {
                    listener.onTextItemClick(touched);
                }
                touched = null;
                return true;
            case MotionEvent.ACTION_CANCEL:
                touched = null;
                return true;
            default:
                return true;
        }
    }
}
