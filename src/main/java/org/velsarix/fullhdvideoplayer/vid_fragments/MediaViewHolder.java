/*
 * Row view for one video. create inflates item_media, and bind fills in the name and formatted
 * size, starts a thumbnail load and colours the row by its selection. Thumbnails are made on the
 * shared AsyncTask pool and posted back to the view. The view's tag holds the path it currently
 * stands for, so a recycled row never shows its previous video's picture. Folder cards reuse
 * loadThumbnail for their preview.
 */
package org.velsarix.fullhdvideoplayer.vid_fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ThumbnailUtils;
import android.os.AsyncTask;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.liz.ThemeHelper;
import org.velsarix.liz.ThemedViewHolder;

/**
 * A video's row: its picture, name and size; a selected row takes the accent colour.
 */
public class MediaViewHolder extends ThemedViewHolder {
    private final ImageView thumbnail;
    private final TextView name;
    private final TextView details;

    private MediaViewHolder(View itemView) {
        super(itemView);
        thumbnail = itemView.findViewById(R.id.media_thumbnail);
        name = itemView.findViewById(R.id.media_name);
        details = itemView.findViewById(R.id.media_details);
    }

    public static MediaViewHolder create(ViewGroup parent) {
        return new MediaViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media, parent, false));
    }

    public void bind(Media media, boolean selected, ThemeHelper themeHelper) {
        name.setText(media.getName());
        // The byte count is turned into a short, locale-formatted size string.
        details.setText(Formatter.formatShortFileSize(itemView.getContext(), media.getSize()));
        loadThumbnail(thumbnail, media.getPath());
        itemView.setBackgroundColor(selected ? themeHelper.getAccentColor() : Color.TRANSPARENT);
    }

    /**
     * Makes the video's picture off the main thread and shows it if the view still stands for
     * that video.
     */
    static void loadThumbnail(final ImageView view, final String path) {
        // Cleared first so the old picture does not show while the new one loads.
        view.setImageBitmap(null);
        // The tag records which video this view is now waiting for.
        view.setTag(path);
        AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
            // MINI_KIND asks for the small thumbnail; a null result simply clears the image.
            final Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Video.Thumbnails.MINI_KIND);
            view.post(() -> {
                // If the view was rebound to another path in the meantime, this bitmap is dropped.
                if (path.equals(view.getTag()))
                    view.setImageBitmap(bitmap);
            });
        });
    }
}
