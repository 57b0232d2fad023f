/*
 * A single static list of media, shared across the process and changed in place by any caller,
 * with no locking.
 */
package org.velsarix.fullhdvideoplayer.exoplayerview.utils;

import java.util.ArrayList;

import org.velsarix.fullhdvideoplayer.data.Media;

/**
 * Hands the list of videos that a main screen opens over to the player.
 */
public class Utils {
    public static ArrayList<Media> mediaList = new ArrayList<>();
}
