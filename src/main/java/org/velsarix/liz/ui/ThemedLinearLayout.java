/*
 * Layout whose background is chosen from a ThemeHelper by a style number read once from XML. The
 * constructor stores liz_background_style, and applyTheme maps that number to a theme color. Style
 * 0 and unknown values skip recoloring, so the background set in XML or code stays as it is.
 */
package org.velsarix.liz.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.LinearLayoutCompat;

import org.velsarix.liz.R;
import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.Themed;

public class ThemedLinearLayout extends LinearLayoutCompat implements Themed {

    /**
     * Holds 0 to 4 in normal use and defaults to 1, the main background, when the XML attribute is
     * absent.
     */
    int backgroundStyle;
    public ThemedLinearLayout(Context context) {
        this(context,null);
    }

    public ThemedLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemedLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Passes no default style attribute or resource, so only values written on the view or its
        // XML style are read.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ThemedLinearLayout,
                0, 0
        );

        backgroundStyle = typedArray.getInt(R.styleable.ThemedLinearLayout_liz_background_style, 1);
        // Recycling returns the TypedArray to the framework; it must come after the value is read.
        typedArray.recycle();
    }

    @Override
    public void applyTheme(ThemeHelper initiator) {
        int color;

        // Styles other than 1-4 leave the background untouched
        switch (backgroundStyle) {
            // Grouping default with case 0 returns before color is used, so setBackgroundColor
            // runs only for styles 1 to 4.
            default:
            case 0:
                return;
            case 1:
                color = initiator.getBackgroundColor();
                break;
            case 2:
                color = initiator.getSecondaryBackgroundColor();
                break;
            case 3:
                color = initiator.getAccentColor();
                break;
            case 4:
                color = initiator.getPrimaryColor();
                break;
        }

        setBackgroundColor(color);
    }
}
