/*
 * Callbacks for a shuffle toggle, an index-and-count range, and a single index.
 */
package org.velsarix.fullhdvideoplayer.items;

public interface ActionsListener {
    void onToggleAction(boolean shuffleMode);

    void onRangeAction(int index, int count);

    void onIndexAction(int index);

}
