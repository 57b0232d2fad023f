/*
 * Video folders found by scanning external storage. getAlbums walks the folder tree and keeps each
 * folder that directly holds videos, choosing hidden or shown folders by whether a .nomedia file
 * is present. Every album's media list is sorted newest first. The all-media album starts empty
 * and is filled by loadMedia from every shown album. setHidden creates or deletes the .nomedia
 * file, and any failure is reported as a ProgressException.
 */
package org.velsarix.fullhdvideoplayer.data;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.velsarix.fullhdvideoplayer.progress.ErrorCause;
import org.velsarix.fullhdvideoplayer.progress.ProgressException;

/**
 * A folder of the external storage that holds videos. A folder holding a .nomedia file is hidden.
 * The all-media album holds every video of the folders that are not hidden.
 */
public class Album {
    /**
     * Compared against the lower-cased text after the last dot, so "CLIP.MP4" counts as a video.
     */
    private static final List<String> VIDEO_EXTENSIONS =
            Arrays.asList("mp4", "mkv", "3gp", "avi", "mov", "webm", "m4v", "flv", "wmv", "ts");

    private final File folder;
    private final boolean allMedia;
    /**
     * Not final: loadMedia replaces it with a fresh scan.
     */
    private ArrayList<Media> media;

    private Album(File folder, boolean allMedia, ArrayList<Media> media) {
        this.folder = folder;
        this.allMedia = allMedia;
        this.media = media;
    }

    public static Album getAllMediaAlbum() {
        // Starts with no media, so getCount returns 0 and getCover throws until loadMedia is
        // called.
        return new Album(Environment.getExternalStorageDirectory(), true, new ArrayList<Media>());
    }

    /**
     * Scans the external storage for the folders that hold videos, the hidden ones or the others,
     * sorted by name.
     */
    public static ArrayList<Album> getAlbums(boolean hidden) {
        ArrayList<Album> albums = new ArrayList<>();
        collectAlbums(Environment.getExternalStorageDirectory(), hidden, albums);
        Collections.sort(albums, (a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        return albums;
    }

    /**
     * Depth-first: subfolders are added before their parent, and getAlbums sorts the result
     * afterwards.
     */
    private static void collectAlbums(File folder, boolean hidden, ArrayList<Album> albums) {
        File[] files = folder.listFiles();
        // listFiles returns null for an unreadable folder, which is then skipped along with
        // everything under it.
        if (files == null)
            return;
        for (File file : files) {
            if (file.isDirectory())
                collectAlbums(file, hidden, albums);
        }
        ArrayList<Media> videos = listVideos(files);
        // A folder qualifies only if it directly holds a video. With hidden true, only folders
        // containing .nomedia are kept. A .nomedia file affects its own folder only, so a
        // subfolder of a hidden folder is listed as shown unless it has its own .nomedia.
        if (!videos.isEmpty() && new File(folder, ".nomedia").exists() == hidden)
            albums.add(new Album(folder, false, videos));
    }

    /**
     * The videos among the files, newest first.
     */
    private static ArrayList<Media> listVideos(File[] files) {
        ArrayList<Media> videos = new ArrayList<>();
        if (files == null)
            return videos;
        for (File file : files) {
            String name = file.getName();
            // dot > 0 rejects names that start with a dot, such as ".mp4", and names without an
            // extension.
            int dot = name.lastIndexOf('.');
            if (file.isFile() && dot > 0 && VIDEO_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase()))
                videos.add(new Media(file));
        }
        sortByDate(videos);
        return videos;
    }

    private static void sortByDate(ArrayList<Media> videos) {
        // The arguments are swapped, so larger timestamps come first.
        Collections.sort(videos, (a, b) -> Long.compare(b.getDateModified(), a.getDateModified()));
    }

    /**
     * Reads the album's videos from the storage again, newest first.
     */
    public ArrayList<Media> loadMedia() {
        // Rescans every shown folder, so hidden folders never contribute to the all-media album.
        if (allMedia) {
            ArrayList<Media> videos = new ArrayList<>();
            for (Album album : getAlbums(false))
                videos.addAll(album.getMedia());
            sortByDate(videos);
            media = videos;
        } else {
            media = listVideos(folder.listFiles());
        }
        return media;
    }

    /**
     * Hides the folder by adding a .nomedia file to it, or shows it again by removing that file.
     */
    public void setHidden(boolean hidden) throws ProgressException {
        File noMedia = new File(folder, ".nomedia");
        try {
            if (hidden)
                noMedia.createNewFile();
            else if (!noMedia.delete() && noMedia.exists())
                throw new IOException("Can't delete " + noMedia.getPath());
        } catch (IOException e) {
            ErrorCause errorCause = new ErrorCause(getPath());
            errorCause.addCause(e.getMessage());
            throw new ProgressException(errorCause);
        }
    }

    public String getName() {
        return folder.getName();
    }

    public String getPath() {
        return folder.getAbsolutePath();
    }

    public int getCount() {
        return media.size();
    }

    /**
     * The newest video, whose picture stands for the folder.
     */
    public Media getCover() {
        // Throws on an empty list. Albums from getAlbums always hold at least one video, but an
        // unloaded all-media album holds none.
        return media.get(0);
    }

    public ArrayList<Media> getMedia() {
        return media;
    }
}
