/*
 * Recolors an editable text field from a ThemeHelper when applyTheme is called: text, hint and
 * text-selection highlight each take a separate theme color.
 */
package org.velsarix.liz.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.Themed;

public class ThemedEditText extends AppCompatEditText implements Themed {

    public ThemedEditText(Context context) {
        this(context, null);
    }

    public ThemedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds no setup of its own, so the field keeps its normal look until applyTheme is called.
     */
    public ThemedEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme(ThemeHelper initiator) {
        setTextColor(initiator.getTextColor());
        setHintTextColor(initiator.getSubTextColor());
        // The highlight color is the background drawn behind selected text, here set to the
        // theme's accent.
        setHighlightColor(initiator.getAccentColor());
    }
}
