/*
 * Player screen. It turns the static Utils.mediaList into a playlist of media items titled with
 * each file name, starts playback at the index passed in the intent, and connects the player to
 * the ExoVideoView, which owns the controls and audio effects. Destroying the screen releases both
 * the player and the effects through the view.
 */
package org.velsarix.fullhdvideoplayer;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.fullhd.video.player.infinity.R;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoView;
import org.velsarix.fullhdvideoplayer.exoplayerview.utils.Utils;

/**
 * Plays the list a main screen handed over in Utils.mediaList, starting at the "_videoPosition"
 * extra.
 */
public class exoplayer extends AppCompatActivity {
    private SimpleExoPlayer player;
    private ExoVideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exoplayer);
        videoView = findViewById(R.id.exo_video_view);
        player = new SimpleExoPlayer.Builder(this).build();
        // Attaching the player to the view also creates the audio effects on its audio session and
        // wires up the controls.
        videoView.setPlayer(player);

        List<MediaItem> mediaItems = new ArrayList<>();
        // Utils.mediaList must be filled before this screen starts. An empty list gives the player
        // nothing to play.
        for (Media media : Utils.mediaList) {
            mediaItems.add(new MediaItem.Builder()
                    .setUri(media.getUri())
                    .setMediaMetadata(new MediaMetadata.Builder().setTitle(media.getName()).build())
                    .build());
        }
        // The start index comes from the "_videoPosition" extra, defaulting to 0, and playback
        // starts 0 ms into that item.
        player.setMediaItems(mediaItems, getIntent().getIntExtra("_videoPosition", 0), 0);
        player.prepare();
        player.setPlayWhenReady(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view releases the player and the equalizer, bass boost and reverb that depend on it.
        videoView.release();
    }
}
