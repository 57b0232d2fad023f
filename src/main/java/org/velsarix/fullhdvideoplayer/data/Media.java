/*
 * One video file. Its path, size and modification time are read once when it is built. The album
 * code sorts by that time, and the player uses the name as a title and the URI to play it.
 */
package org.velsarix.fullhdvideoplayer.data;

import android.net.Uri;

import java.io.File;

/**
 * A video file on the device's storage.
 */
public class Media {
    private final String path;
    private final long size;
    private final long dateModified;

    /**
     * Size and date are snapshots taken here, so later changes to the file are not seen.
     */
    public Media(File file) {
        path = file.getAbsolutePath();
        size = file.length();
        dateModified = file.lastModified();
    }

    public String getPath() {
        return path;
    }

    /**
     * The file name without its extension, shown as the video's title.
     */
    public String getName() {
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // Only the last extension is removed: "clip.final.mp4" becomes "clip.final". A name such
        // as ".hidden" is returned whole.
        return dot > 0 ? name.substring(0, dot) : name;
    }

    public long getSize() {
        return size;
    }

    public long getDateModified() {
        return dateModified;
    }

    public Uri getUri() {
        return Uri.fromFile(new File(path));
    }
}
