/*
 * A row holder that is itself Themed. applyTheme walks the whole itemView at call time, so calling
 * it after binding reaches views added while binding.
 */
package org.velsarix.liz;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A row whose Themed views, the ones added while binding included, take the theme's colours.
 */
public class ThemedViewHolder extends RecyclerView.ViewHolder implements Themed {

    public ThemedViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void applyTheme(ThemeHelper themeHelper) {
        themeHelper.themeViews(itemView);
    }
}
