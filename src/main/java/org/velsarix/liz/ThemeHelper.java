/*
 * Reads a fixed set of colours from the app's colour resources once, in the constructor, and
 * serves them through getters. themeViews walks a view tree depth-first and calls applyTheme with
 * this helper on every view that implements Themed, the root included.
 */
package org.velsarix.liz;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

/**
 * The colours of the app's theme, read from its colour resources, and the walk that hands them
 * to the Themed views of a view tree.
 */
public class ThemeHelper {
    private final int primaryColor;
    private final int primaryDarkColor;
    private final int accentColor;
    private final int backgroundColor;
    private final int secondaryBackgroundColor;
    private final int textColor;
    private final int subTextColor;
    private final int iconColor;

    /**
     * The values are read when the helper is built, so the colour resources are resolved against
     * this context at that moment. Text and icon colours come from the same resource.
     */
    public ThemeHelper(Context context) {
        primaryColor = ContextCompat.getColor(context, R.color.colorPrimary);
        primaryDarkColor = ContextCompat.getColor(context, R.color.colorPrimaryDark);
        accentColor = ContextCompat.getColor(context, R.color.colorAccent);
        backgroundColor = ContextCompat.getColor(context, R.color.md_dark_background);
        secondaryBackgroundColor = ContextCompat.getColor(context, R.color.md_dark_cards);
        textColor = ContextCompat.getColor(context, R.color.md_white_1000);
        subTextColor = ContextCompat.getColor(context, R.color.md_grey_500);
        iconColor = ContextCompat.getColor(context, R.color.md_white_1000);
    }

    public int getTextColor() {
        return textColor;
    }

    public int getSubTextColor() {
        return subTextColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public int getIconColor() {
        return iconColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getSecondaryBackgroundColor() {
        return secondaryBackgroundColor;
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public int getPrimaryDarkColor() {
        return primaryDarkColor;
    }

    /**
     * Applies the colours to the view and to every Themed view below it.
     */
    public void themeViews(View view) {
        // A Themed ViewGroup still has its children visited after its own applyTheme, so
        // applyTheme implementations need not recurse. Views that are not Themed are left
        // unchanged, but they are still searched when they are ViewGroups.
        if (view instanceof Themed) {
            ((Themed) view).applyTheme(this);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // getChildCount is read on every pass of the loop.
            for (int i = 0; i < group.getChildCount(); i++) {
                themeViews(group.getChildAt(i));
            }
        }
    }
}
