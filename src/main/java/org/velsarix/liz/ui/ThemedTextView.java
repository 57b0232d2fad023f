/*
 * Text view whose text color comes from a ThemeHelper by a style number. The constructor reads
 * liz_color_style, defaulting to 3, and setStyleColor can replace it later. applyTheme maps the
 * number to a theme color and sets it.
 */
package org.velsarix.liz.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import org.velsarix.liz.R;
import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.Themed;

public class ThemedTextView extends AppCompatTextView implements Themed {

    /**
     * Styles 0 and 3 both give the regular text color, so 0, 3 and any unknown value look the
     * same.
     */
    int colorStyle;

    public ThemedTextView(Context context) {
        this(context, null);
    }

    public ThemedTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemedTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray typedArray = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ThemedTextView,
                0, 0
        );

        // Default 3 means a view with no style attribute shows the regular text color.
        colorStyle = typedArray.getInt(R.styleable.ThemedTextView_liz_color_style, 3);
        typedArray.recycle();
    }

    @Override
    public void applyTheme(ThemeHelper initiator) {
        int textColor;

        // Unknown styles fall back to the regular text color
        switch (colorStyle){
            // Every path assigns textColor, so it is always set before setTextColor.
            default:
            case 0:
            case 3:
                textColor = initiator.getTextColor();
                break;
            case 1:
                textColor = initiator.getPrimaryColor();
                break;
            case 2:
                textColor = initiator.getAccentColor();
                break;
            case 4:
                textColor = initiator.getSubTextColor();

        }

        setTextColor(textColor);
    }

    /**
     * Only stores the new style; the shown text color changes the next time applyTheme is called.
     */
    public void setStyleColor(int style){
        this.colorStyle = style;
    }
}
