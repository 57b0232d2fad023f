package org.velsarix.liz.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.Toolbar;

import org.velsarix.liz.R;
import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.Themed;

public class ThemedToolbar extends Toolbar implements Themed {

    public ThemedToolbar(Context context){
        super(context, null, R.style.ToolbarTheme);
    }

    public ThemedToolbar(Context context, AttributeSet attrs) {
        super(context);
    }

    public ThemedToolbar(Context context, AttributeSet attrs, int defStyle) {
        super(context);
    }

    @Override
    public void applyTheme(ThemeHelper initiator) {
        // Only the background is themed, and it follows the accent color; title and icon colors
        // are left as they are.
        setBackgroundColor(initiator.getAccentColor());
    }
}
