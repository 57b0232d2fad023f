/*
 * Callback a list fragment calls after each load, telling whether the list came back empty.
 */
package org.velsarix.fullhdvideoplayer.vid_fragments;

/**
 * Tells the activity whether a list has nothing to show.
 */
public interface NothingToShowListener {

    void onNothingToShowChanged(boolean nothingToShow);
}
