// A stand-in for the MaterialLockView pattern lock library, written for this project: a 3x3 grid of
// dots; a finger dragged over it picks up the cells it passes through, and the pattern string is
// their indices 1-9 (row by row) in the order they were reached.
package com.amnix.materiallockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class MaterialLockView extends View {
    private final List<Cell> pattern = new ArrayList<>();
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;

    public MaterialLockView(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View here, so the colours and sizes the library reads from
     * its own XML attributes are fixed in this stub.
     */
    public MaterialLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dotPaint.setColor(Color.GRAY);
        selectedPaint.setColor(Color.rgb(0xFF, 0x40, 0x81));
        selectedPaint.setStrokeWidth(8 * getResources().getDisplayMetrics().density);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    public void clearPattern() {
        pattern.clear();
        invalidate();
        if (listener != null) {
            listener.onPatternCleared();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                clearPattern();
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                addCellAt(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_UP:
                addCellAt(event.getX(), event.getY());
                if (!pattern.isEmpty() && listener != null) {
                    StringBuilder patternString = new StringBuilder();
                    for (Cell cell : pattern) {
                        patternString.append(cell.getRow() * 3 + cell.getColumn() + 1);
                    }
                    listener.onPatternDetected(new ArrayList<>(pattern), patternString.toString());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void addCellAt(float x, float y) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        int column = (int) (x / cellWidth);
        int row = (int) (y / cellHeight);
        if (column < 0 || column > 2 || row < 0 || row > 2) {
            return;
        }
        // only near a dot's centre, so that a diagonal drag does not pick up its neighbours
        float dx = x - (column + 0.5f) * cellWidth;
        float dy = y - (row + 0.5f) * cellHeight;
        float radius = Math.min(cellWidth, cellHeight) / 3f;
        if (dx * dx + dy * dy > radius * radius) {
            return;
        }
        for (Cell cell : pattern) {
            if (cell.getRow() == row && cell.getColumn() == column) {
                return;
            }
        }
        pattern.add(new Cell(row, column));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cellWidth = getWidth() / 3f;
        float cellHeight = getHeight() / 3f;
        float radius = Math.min(cellWidth, cellHeight) / 8f;
        for (int i = 1; i < pattern.size(); i++) {
            Cell from = pattern.get(i - 1);
            Cell to = pattern.get(i);
            canvas.drawLine((from.getColumn() + 0.5f) * cellWidth, (from.getRow() + 0.5f) * cellHeight,
                    (to.getColumn() + 0.5f) * cellWidth, (to.getRow() + 0.5f) * cellHeight, selectedPaint);
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean selected = false;
                for (Cell cell : pattern) {
                    selected |= cell.getRow() == row && cell.getColumn() == column;
                }
                canvas.drawCircle((column + 0.5f) * cellWidth, (row + 0.5f) * cellHeight, radius,
                        selected ? selectedPaint : dotPaint);
            }
        }
    }

    public static class Cell {
        private final int row;
        private final int column;

        Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }
    }

    /**
     * Only the cleared and detected callbacks exist here, while the library's listener also
     * reports when a pattern starts and each cell as it is added.
     */
    public static abstract class OnPatternListener {
        public void onPatternDetected(List<Cell> pattern, String patternString) {
        }

        public void onPatternCleared() {
        }
    }
}
