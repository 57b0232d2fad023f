/*
 * Custom view that draws a 20-step dial and turns touches into steps. onDraw and onTouchEvent
 * share one geometry: the centre comes from centerY(), and the angles start at START_ANGLE and
 * sweep SWEEP_ANGLE. A touch maps the finger's angle to a step, stores it in progress and redraws.
 * The listener is told only when the step actually changes. setProgress clamps the value and
 * redraws without notifying the listener, so code can set the dial without getting a callback.
 */
package org.velsarix.fullhdvideoplayer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A round knob with steps 0 to 19 on an arc of 270 degrees that opens at the bottom. A touch turns
 * it to the step under the finger; the label is drawn beneath.
 */
public class Analoug extends View {
    /**
     * The highest step, so progress runs over 20 values, 0 to 19.
     */
    private static final int MAX_PROGRESS = 19;
    /**
     * Android measures arc angles clockwise from the three o'clock direction, so 135 degrees is
     * bottom-left, and the arc ends at 135 + 270 = 405, which is 45 degrees, bottom-right.
     */
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;

    public Paint progressPaint = new Paint();
    public Paint indicatorPaint = new Paint();
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private String label = "";
    private int progress;
    private onProgressChangedListener listener;

    public Analoug(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(4 * density);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        indicatorPaint.setAntiAlias(true);
        indicatorPaint.setStyle(Paint.Style.FILL);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(4 * density);
        trackPaint.setColor(Color.DKGRAY);
        labelPaint.setColor(Color.WHITE);
        labelPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
        labelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    public void setProgress(int progress) {
        // Out-of-range values are clamped, so -3 stores 0 and 25 stores 19.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public void setOnProgressChangedListener(onProgressChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Leaves two text heights free at the bottom for the label and centres the dial in the rest.
     * Touch handling uses the same centre, so both must agree.
     */
    private float centerY() {
        return (getHeight() - labelPaint.getTextSize() * 2) / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerX = getWidth() / 2f;
        float centerY = centerY();
        // The stroke width is subtracted so the 4dp stroke stays inside the view instead of being
        // clipped at its edge.
        float radius = Math.min(centerX, centerY) - trackPaint.getStrokeWidth();
        arcRect.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Example: progress 10 gives a sweep of 270 × 10 / 19, about 142.1 degrees.
        float sweep = SWEEP_ANGLE * progress / MAX_PROGRESS;
        canvas.drawArc(arcRect, START_ANGLE, sweep, false, progressPaint);
        double angle = Math.toRadians(START_ANGLE + sweep);
        // The indicator dot sits at 70% of the radius, at the angle where the progress arc ends.
        canvas.drawCircle(centerX + (float) (radius * 0.7 * Math.cos(angle)),
                centerY + (float) (radius * 0.7 * Math.sin(angle)), radius * 0.12f, indicatorPaint);
        canvas.drawText(label, centerX, getHeight() - labelPaint.getTextSize() / 2, labelPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Other actions, such as up and cancel, are still consumed so the view keeps getting the
        // rest of the gesture.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // Screen y grows downward, so atan2 measures angles clockwise, the same way drawArc does.
        double angle = Math.toDegrees(Math.atan2(event.getY() - centerY(), event.getX() - getWidth() / 2f));
        // atan2 gives -180..180 degrees, so subtracting 135 can go below zero. Adding 720 first
        // keeps the remainder in 0..360.
        float fromStart = (float) ((angle - START_ANGLE + 720) % 360);
        if (fromStart > SWEEP_ANGLE) {
            // In the gap at the bottom: snap to the nearer end.
            fromStart = fromStart > (SWEEP_ANGLE + 360) / 2 ? 0 : SWEEP_ANGLE;
        }
        // Example: fromStart 135 gives 135 × 19 / 270 = 9.5, which rounds to step 10.
        int step = Math.round(fromStart * MAX_PROGRESS / SWEEP_ANGLE);
        if (step != progress) {
            progress = step;
            invalidate();
            if (listener != null) {
                listener.onProgressChanged(step);
            }
        }
        return true;
    }

    public interface onProgressChangedListener {
        void onProgressChanged(int progress);
    }
}
