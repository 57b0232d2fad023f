/*
 * Contract for views that set their own colours from a ThemeHelper; themeViews calls it on each
 * such view.
 */
package org.velsarix.liz;

/**
 * A view that takes its colours from a ThemeHelper.
 */
public interface Themed {
    void applyTheme(ThemeHelper themeHelper);
}
