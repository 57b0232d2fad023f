/*
 * Shows a video frame thumbnail for a seek position. setUri or setUrl loads the source into a
 * single MediaMetadataRetriever and caches its duration in milliseconds. showPreviewAt then
 * fetches the frame for a progress percentage and places the card relative to the thumb of the
 * static seekBar in ExoVideoPlaybackControlView. The retriever is released when the view is
 * detached.
 */
package org.velsarix.fullhdvideoplayer.exoplayerview.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;

import com.fullhd.video.player.infinity.R;

import java.io.IOException;
import java.util.HashMap;

import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoPlaybackControlView;

public class SeekBarPreview extends LinearLayout {
    public CardView cardView;
    public ImageView thumbPreviewImage;
    private int duration;
    private MediaMetadataRetriever metadataRetriever;
    private View rootView;

    public SeekBarPreview(Context context) {
        super(context);
        init();
    }

    public SeekBarPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarPreview(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("WrongConstant")
    private void init() {
        // attachToRoot is true, so the layout is added to this LinearLayout and the call returns
        // this view as rootView.
        rootView = ((LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.seekbarpreview_layout, this, true);
        thumbPreviewImage = rootView.findViewById(R.id.imageView);
        cardView = rootView.findViewById(R.id.card);
        metadataRetriever = new MediaMetadataRetriever();
        thumbPreviewImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    // progress is a percentage of the duration; the frame time is in microseconds
    public void showPreviewAt(int progress) {
        long time = progress;
        // Milliseconds times percent times 10 gives microseconds. For example, 60000 ms at 50
        // gives 60000 * 50 * 10 = 30,000,000 µs, which is 30 s. Because time is a long, the
        // product is computed as a long.
        thumbPreviewImage.setImageBitmap(metadataRetriever.getFrameAtTime(duration * time * 10));
        // Moves the card left from the thumb centre by progress percent of the image width. At 50
        // with a width of 200 it shifts 100, so it centres on the thumb. At 0 the card starts at
        // the thumb, and at 100 it ends there.
        cardView.setX(ExoVideoPlaybackControlView.seekBar.getThumb().getBounds().centerX() -
                (progress * thumbPreviewImage.getWidth() / 100));
    }

    public void setUri(Uri uri) {
        metadataRetriever.setDataSource(getContext(), uri);
        String time = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        // A missing duration leaves 0, so every later preview asks for the frame at time 0.
        duration = time != null ? Integer.valueOf(time) : 0;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            metadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void setUrl(String url) {
        // Passes an empty header map, so no extra request headers go with the source.
        metadataRetriever.setDataSource(url, new HashMap<String, String>());
        String time = metadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        duration = time != null ? Integer.valueOf(time) : 0;
    }
}
