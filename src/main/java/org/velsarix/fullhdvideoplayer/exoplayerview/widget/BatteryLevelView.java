/*
 * Draws a battery gauge whose fill width and colour follow the system battery broadcasts. The
 * constructor works out the inner box from fixed pixel sizes and builds the paints and rectangles.
 * The receiver is registered only while the view is attached, and it calls setPower for every
 * battery-changed intent. setPower rebuilds the fill rectangle and its colour and then
 * invalidates. onDraw moves the origin to the centre of the measured size before it draws the
 * border, the tip and the fill.
 */
package org.velsarix.fullhdvideoplayer.exoplayerview.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.BatteryManager;
import android.util.AttributeSet;
import android.view.View;

public class BatteryLevelView extends View {
    private RectF bodyRect;
    private Paint borderPaint;
    private float strokeWidth = 2.0F;
    private float batteryHeight = 30.0F;
    private float batteryWidth = 55.0F;
    private float tipHeight = 15.0F;
    private float tipWidth = 5.0F;
    private float padding = 1.0F;
    private float innerHeight;
    private float innerWidth;
    private boolean charging;
    private Paint fillPaint;
    private int measuredHeight;
    private int measuredWidth;
    private float powerLevel;
    private RectF powerRect;
    private RectF tipRect;
    private BroadcastReceiver batteryReceiver;

    public BatteryLevelView(Context context) {
        this(context, null);
    }

    public BatteryLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The inner box is the body minus the stroke and the padding on both sides: 55 - 2 - 2 =
        // 51 wide and 30 - 2 - 2 = 26 high.
        innerHeight = batteryHeight - strokeWidth - padding * 2.0F;
        innerWidth = batteryWidth - strokeWidth - padding * 2.0F;
        // initPaints at the end of the constructor reads powerLevel, charging, innerWidth and
        // innerHeight, so these must be assigned before it runs.
        powerLevel = 10.0F;
        charging = false;

        batteryReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
                // A full battery counts as charging, so it is drawn green like a charging one.
                charging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
                        status == BatteryManager.BATTERY_STATUS_FULL;

                // Converts the level to a percentage of the scale: level 45 on a scale of 50 gives
                // 45 * 100 / 50 = 90.0.
                setPower((float) (intent.getIntExtra
                        (BatteryManager.EXTRA_LEVEL, -1) * 100) /
                        intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1));
            }
        };

        initPaints();
    }

    /**
     * Charging takes priority over the level. After that the thresholds are checked from low to
     * high: a level of 12 gives red, 20 gives yellow and 31 gives white.
     */
    private int getPowerColor() {
        if (charging)
            return Color.GREEN;

        if (powerLevel <= 15)
            return Color.RED;

        if (powerLevel <= 30)
            return Color.YELLOW;

        return Color.WHITE;
    }

    public void initPaints() {
        borderPaint = new Paint();
        borderPaint.setColor(Color.GRAY);
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setColor(getPowerColor());
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);

        // The body starts at x = tipWidth, so the tip occupies x 0 to 5 on the left and the body
        // runs from 5 to 55.
        bodyRect = new RectF(tipWidth, 0.0F, batteryWidth, batteryHeight);
        // Centres the tip vertically: (30 - 15) / 2 = 7.5, so the tip runs from 7.5 to 22.5.
        tipRect = new RectF(0.0F, (batteryHeight - tipHeight) / 2.0F, tipWidth, (batteryHeight - tipHeight) / 2.0F + tipHeight);
        // Only the left edge depends on the level, so the fill grows toward the tip. At 10 the
        // left edge is 5 + 1 + 1 + 51 * 0.9 = 52.9. At 100 it is 7. The right edge stays at 55 - 2
        // = 53.
        powerRect = new RectF(tipWidth + strokeWidth / 2.0F + padding + innerWidth * ((100.0F - powerLevel) / 100.0F),
                strokeWidth / 2.0F + padding,
                batteryWidth - padding * 2.0F, strokeWidth / 2.0F + padding + innerHeight);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the last battery state is delivered
        // right after registration and the gauge updates without waiting for a change.
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Paired with the registration in onAttachedToWindow, so the receiver stays registered
        // only while the view is on screen.
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // The translation uses integer division of the measured size. The gauge's top-left corner
        // lands at the centre of the view, not the gauge itself.
        canvas.translate(measuredWidth / 2, measuredHeight / 2);
        canvas.drawRoundRect(bodyRect, 2.0F, 2.0F, borderPaint);
        canvas.drawRoundRect(tipRect, 2.0F, 2.0F, borderPaint);
        canvas.drawRect(powerRect, fillPaint);
        canvas.restore();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The sizes from the specs are used whatever their mode, so wrap_content receives all the
        // space the parent offers.
        measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        measuredHeight = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setPower(float power) {
        powerLevel = power;

        // Negative input is clamped to 0; every other value is used as given.
        if (powerLevel < 0)
            powerLevel = 0;

        // fillPaint is reused between calls, so its colour has to be reset for the new level or
        // charging state.
        fillPaint.setColor(getPowerColor());

        powerRect = new RectF(tipWidth + strokeWidth / 2.0F + padding + innerWidth * ((100.0F - powerLevel) / 100.0F),
                strokeWidth / 2.0F + padding,
                batteryWidth - padding * 2.0F,
                strokeWidth / 2.0F + padding + innerHeight);
        // Schedules onDraw so the new rectangle and colour appear on screen.
        invalidate();
    }
}
