/*
 * Callbacks a list fragment uses to tell its host about entering or leaving selection and about
 * selection counts.
 */
package org.velsarix.fullhdvideoplayer.vid_fragments;

import android.view.View;

/**
 * Tells the activity that a list entered or left selection, and how many items are selected.
 */
public interface EditModeListener {

    void onEditModeChanged(boolean editMode, int selected, int total, View.OnClickListener onBack, String title);

    void onItemsSelected(int selected, int total);
}
