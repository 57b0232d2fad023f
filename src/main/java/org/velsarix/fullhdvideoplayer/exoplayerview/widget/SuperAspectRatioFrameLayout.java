/*
 * Remeasures its children to a width-to-height ratio given to setAspectRatio. The resize mode
 * comes from the resize_mode XML attribute or from setResizeMode and is kept in a static field.
 * Because of that, every instance and getResizeMode share the last value written. onMeasure first
 * lets FrameLayout measure. When a ratio is set, it then picks a target size from the mode and
 * measures again with exact specs.
 */
package org.velsarix.fullhdvideoplayer.exoplayerview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import org.velsarix.fullhdvideoplayer.R;

public class SuperAspectRatioFrameLayout extends FrameLayout {
    /**
     * The field is static, so each constructor run resets it to 0 or to its own XML value for all
     * instances.
     */
    private static int resizeMode; // For Set The Video Resize mode
    private float aspectRatio;

    public SuperAspectRatioFrameLayout(Context context) {
        this(context, null);
    }

    public SuperAspectRatioFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        resizeMode = 0;

        if (attrs != null) {
            TypedArray typedArray = context.getTheme()
                    .obtainStyledAttributes(attrs, R.styleable.SuperAspectRatioFrameLayout, 0, 0);

            try {
                resizeMode = typedArray.getInt(R.styleable.SuperAspectRatioFrameLayout_resize_mode, 0);

            } finally {
                typedArray.recycle();
            }
        }
    }

    public static int getResizeMode() {
        return resizeMode;
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of 0, the default, keeps plain FrameLayout measurement.
        if (aspectRatio != 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            float measuredWidth = width;
            float measuredHeight = height;
            // A positive result means the content is wider than the view. A ratio of 16/9 ≈ 1.778
            // in a 1000x1000 view gives 1.778 / 1 - 1 = 0.778.
            float aspectDeformation = aspectRatio / (measuredWidth / measuredHeight) - 1.0F;
            // Within this 1% band only the returns take effect. The sizes set by the other cases
            // are assigned again by the switch that follows, which in the default case gives the
            // same value.
            if (Math.abs(aspectDeformation) <= 0.01f) {
                switch (resizeMode) {
                    case 1:
                        height = (int) (height / 1.5);
                        break;
                    case 2:
                        width = (int) (aspectRatio * measuredHeight) * 2;
                        break;
                    case 3:
                        // mode 3 keeps the size measured by the frame layout
                        return;
                    case 4:
                        height = (int) (measuredHeight / aspectRatio);
                        width = (int) (measuredWidth / aspectRatio);
                        break;
                    default:
                        if (!(aspectDeformation > 0)) {
                            return;
                        }
                        height = (int) (measuredWidth / aspectRatio);
                        break;
                }
            }
            // Mode 1 derives the height from the width, so 1000 wide at 1.778 gives 562. Mode 2
            // derives the width from the height. Mode 4 divides both sides by the ratio. Mode 3
            // keeps the FrameLayout size.
            switch (resizeMode) {
                case 1:
                    height = (int) (measuredWidth / aspectRatio);
                    break;
                case 2:
                    width = (int) (measuredHeight * aspectRatio);
                    break;
                case 3:
                    return;
                case 4:
                    height = (int) (measuredHeight / aspectRatio);
                    width = (int) (measuredWidth / aspectRatio);
                    break;
                default:
                    break;
            }
            // The last step always fits the other side to the ratio. In the default mode,
            // 1000x1000 at ratio 1.778 gives a height of 562, and at ratio 0.5 it gives a width of
            // 500. In mode 2 at 1.778 the width becomes 1778 and the height stays 1000.
            if (aspectDeformation > 0) {
                height = (int) (width / aspectRatio);
            } else {
                width = (int) (height * aspectRatio);
            }
            // Exact specs force the children to measure to the computed size, even when it exceeds
            // the parent's space.
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        }
    }

    /**
     * Requests a new layout only when the ratio actually changes.
     */
    public void setAspectRatio(float widthHeightRatio) {
        if (this.aspectRatio != widthHeightRatio) {
            this.aspectRatio = widthHeightRatio;
            requestLayout();
        }
    }

    /**
     * The write goes to the shared static field, but only this instance requests a new layout.
     */
    public void setResizeMode(int resizeMode) {
        if (SuperAspectRatioFrameLayout.resizeMode != resizeMode) {
            SuperAspectRatioFrameLayout.resizeMode = resizeMode;
            requestLayout();
        }
    }

}
