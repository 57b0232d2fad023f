/*
 * Copies one bundled clip to each requested path on external storage, so the app's scans and the
 * player find real media. Existing copies are overwritten, and the files come back in the order
 * given.
 */
package org.velsarix.fullhdvideoplayer;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Places copies of a real two-second clip (src/test/resources/sample.mp4, H.264 and AAC) on the
 * external storage that the app scans.
 */
public final class TestVideos {
    private TestVideos() {
    }

    /** Copies the clip to each path, relative to the external storage directory. */
    public static List<File> place(String... relativePaths) throws IOException {
        List<File> files = new ArrayList<>();
        for (String relativePath : relativePaths) {
            File file = new File(Environment.getExternalStorageDirectory(), relativePath);
            // Parent directories are created first because Files.copy does not create them.
            file.getParentFile().mkdirs();
            // The stream is reopened for every path because each copy consumes it.
            try (InputStream in = TestVideos.class.getResourceAsStream("/sample.mp4")) {
                // REPLACE_EXISTING lets tests place the same paths again.
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            files.add(file);
        }
        return files;
    }
}
