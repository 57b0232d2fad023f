// A stand-in for the BoxedVertical seek bar library, written for this project: a vertical slider
// that fills its box from the bottom up to its value and reports touch drags to its listener.
package abak.tr.com.boxedverticalseekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class BoxedVertical extends View {
    private final Paint backgroundPaint = new Paint();
    private final Paint valuePaint = new Paint();
    private int max = 100;
    private int value;
    private OnValuesChangeListener listener;

    public BoxedVertical(Context context) {
        this(context, null);
    }

    /**
     * The attribute set goes only to View here, so no seek bar attributes set in XML (such as max,
     * points or colours) are read, unlike the library, whose constructor reads its own styleable
     * attributes.
     */
    public BoxedVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        backgroundPaint.setColor(Color.DKGRAY);
        valuePaint.setColor(Color.LTGRAY);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setValue(int value) {
        this.value = value;
        invalidate();
    }

    public void setOnBoxedPointsChangeListener(OnValuesChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawRect(0, 0, getWidth(), getHeight(), backgroundPaint);
        canvas.drawRect(0, getHeight() - (float) getHeight() * value / max, getWidth(), getHeight(), valuePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (listener == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                listener.onStartTrackingTouch(this);
                break;
            case MotionEvent.ACTION_MOVE:
                float fraction = (getHeight() - event.getY()) / getHeight();
                value = Math.round(Math.max(0, Math.min(1, fraction)) * max);
                invalidate();
                listener.onPointsChanged(this, value);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                listener.onStopTrackingTouch(this);
                break;
        }
        return true;
    }

    public interface OnValuesChangeListener {
        void onPointsChanged(BoxedVertical bar, int points);

        void onStartTrackingTouch(BoxedVertical bar);

        void onStopTrackingTouch(BoxedVertical bar);
    }
}
