/*
 * Callback for a tapped media item, passing its album, the list shown and the tapped index.
 */
package org.velsarix.fullhdvideoplayer.interfaces;

import java.util.ArrayList;

import org.velsarix.fullhdvideoplayer.data.Album;
import org.velsarix.fullhdvideoplayer.data.Media;

public interface MediaClickListener {

    void onMediaClick(Album album, ArrayList<Media> mediaList, int index);

}
