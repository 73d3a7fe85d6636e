package com.ralreno.oncon.widget.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 3×3 的手势密码盘：手指依次划过的点组成图案，抬起时回调 onPatternComplete。
 */
public class LockPatternView extends View {

    /** 盘上的一个点 */
    public static class Cell {
        private final int row;
        private final int column;

        /**
         * One shared Cell per position, so cells compare by identity; of() throws for a row or
         * column outside 0..2.
         */
        private static final Cell[][] CELLS = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    CELLS[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return CELLS[row][column];
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** 正常、画错（红色） */
    public enum DisplayMode {
        Correct, Animate, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternComplete(List<Cell> pattern);
    }

    private final ArrayList<Cell> pattern = new ArrayList<Cell>();
    private final boolean[][] drawn = new boolean[3][3];
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private float touchX = -1;
    private float touchY = -1;
    private boolean inProgress;
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeCap(Paint.Cap.ROUND);
        linePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void setDisplayMode(DisplayMode mode) {
        displayMode = mode;
        invalidate();
    }

    /** 清掉已画的图案 */
    public void clearPattern() {
        pattern.clear();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                drawn[i][j] = false;
            }
        }
        displayMode = DisplayMode.Correct;
        inProgress = false;
        invalidate();
    }

    private float cellSize() {
        // The smaller side sets the cell size so the grid stays square, starting at the top-left
        // padding; e.g. 300 by 450 px without padding gives 100 px cells.
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellSize() * column + cellSize() / 2;
    }

    private float centerY(int row) {
        return getPaddingTop() + cellSize() * row + cellSize() / 2;
    }

    private Cell hit(float x, float y) {
        // A touch counts within 0.35 of a cell size from a dot's centre, a little beyond the 0.3
        // ring that is drawn.
        float radius = cellSize() * 0.35f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    private void addCell(Cell cell) {
        // Each cell enters the pattern at most once; misses (null) and repeated cells are ignored.
        if (cell != null && !drawn[cell.getRow()][cell.getColumn()]) {
            drawn[cell.getRow()][cell.getColumn()] = true;
            pattern.add(cell);
            if (listener != null) {
                // The listener gets a copy, which does not follow later changes.
                listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A new touch always starts from an empty pattern and resets the display mode; the
                // listener hears cleared before start.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                inProgress = true;
                if (listener != null) {
                    listener.onPatternStart();
                }
                // The first cell counts only if the finger lands on it; otherwise the pattern
                // starts with the first cell moved over.
                addCell(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_MOVE:
                addCell(hit(touchX, touchY));
                break;
            case MotionEvent.ACTION_UP:
                // The pattern stays on the board after the finger lifts; an empty one is not
                // reported.
                inProgress = false;
                if (!pattern.isEmpty() && listener != null) {
                    listener.onPatternComplete(new ArrayList<Cell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancelled gesture is dropped without onPatternComplete.
                clearPattern();
                if (listener != null) {
                    listener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        // Redrawn on every event so the line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only Wrong turns the pattern red; every other mode uses blue.
        int color = displayMode == DisplayMode.Wrong ? Color.RED : 0xff3399ff;
        float size = cellSize();
        linePaint.setColor(color);
        linePaint.setStrokeWidth(size * 0.06f);
        if (!pattern.isEmpty()) {
            Path path = new Path();
            Cell first = pattern.get(0);
            path.moveTo(centerX(first.getColumn()), centerY(first.getRow()));
            for (int i = 1; i < pattern.size(); i++) {
                Cell c = pattern.get(i);
                path.lineTo(centerX(c.getColumn()), centerY(c.getRow()));
            }
            // While drawing, the line runs on from the last cell to the finger.
            if (inProgress) {
                path.lineTo(touchX, touchY);
            }
            canvas.drawPath(path, linePaint);
        }
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                dotPaint.setStyle(Paint.Style.STROKE);
                dotPaint.setStrokeWidth(size * 0.02f);
                dotPaint.setColor(drawn[i][j] ? color : Color.GRAY);
                canvas.drawCircle(centerX(j), centerY(i), size * 0.3f, dotPaint);
                if (drawn[i][j]) {
                    dotPaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(centerX(j), centerY(i), size * 0.1f, dotPaint);
                }
            }
        }
    }
}
