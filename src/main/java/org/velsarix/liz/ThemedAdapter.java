/*
 * A RecyclerView adapter that builds one ThemeHelper per adapter from the given context and lets
 * subclasses recolour a bound row through applyTheme.
 */
package org.velsarix.liz;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

/**
 * An adapter whose rows take the theme's colours: subclasses call applyTheme once a row is bound.
 */
public abstract class ThemedAdapter<VH extends ThemedViewHolder> extends RecyclerView.Adapter<VH> {
    private final ThemeHelper themeHelper;

    public ThemedAdapter(Context context) {
        themeHelper = new ThemeHelper(context);
    }

    public ThemeHelper getThemeHelper() {
        return themeHelper;
    }

    /**
     * position is not used here; the holder is themed as a whole.
     */
    public void applyTheme(VH holder, int position) {
        holder.applyTheme(themeHelper);
    }
}
