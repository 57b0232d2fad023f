/*
 * Toolbar that takes the theme's accent color as its background in applyTheme. Only the
 * one-argument constructor wraps the context in ToolbarTheme.
 */
package org.velsarix.liz.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;

import androidx.appcompat.widget.Toolbar;

import org.velsarix.liz.R;
import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.Themed;

public class ThemedToolbar extends Toolbar implements Themed {

    /**
     * Code-built toolbars get their base styling from ToolbarTheme, while XML-inflated ones use
     * the context they are given as it is.
     */
    public ThemedToolbar(Context context){
        super(new ContextThemeWrapper(context, R.style.ToolbarTheme));
    }

    public ThemedToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemedToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme(ThemeHelper initiator) {
        setBackgroundColor(initiator.getAccentColor());
    }
}
