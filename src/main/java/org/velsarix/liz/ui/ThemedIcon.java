/*
 * Icon view that tints its Iconics drawable with the theme's icon color when applyTheme runs.
 * setIcon(IIcon) and setColor both change the drawable the view already holds and then hand it
 * back, so an icon set earlier keeps its glyph when recolored and keeps its color when the glyph
 * changes.
 */
package org.velsarix.liz.ui;

import android.content.Context;
import android.util.AttributeSet;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.iconics.view.IconicsImageView;

import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.Themed;

public class ThemedIcon extends IconicsImageView implements Themed {

    public ThemedIcon(Context context) {
        this(context, null);
    }

    public ThemedIcon(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemedIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void applyTheme(ThemeHelper initiator) {
        setColor(initiator.getIconColor());
    }

    /**
     * Overloads setIcon: the IIcon form edits the current drawable, then calls the IconicsDrawable
     * form to show it.
     */
    public void setIcon(IIcon icon){
        IconicsDrawable iconicsDrawable = getIcon();
        iconicsDrawable.icon(icon);
        setIcon(iconicsDrawable);
    }

    /**
     * Called by applyTheme, and also usable directly to apply any color.
     */
    public void setColor(int color){
        IconicsDrawable iconicsDrawable = getIcon();
        iconicsDrawable.color(color);
        setIcon(iconicsDrawable);
    }
}
