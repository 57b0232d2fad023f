/*
 * Playback controls for a SimpleExoPlayer supplied through setPlayer. The buttons act on the
 * player directly, and the seek bar works as a 0 to 100 percentage of the duration. Player events
 * refresh the play/pause label and the time display. While playing, a runnable repeats that
 * refresh every 200 ms, and it is paused while the user drags so the thumb is not pulled back.
 * setPlayer must be called before any button is pressed, since the listeners use the player
 * without a null check.
 */
package org.velsarix.fullhdvideoplayer.exoplayerview.ui;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fullhd.video.player.infinity.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.Locale;

import org.velsarix.fullhdvideoplayer.EqualiActivity;
import org.velsarix.fullhdvideoplayer.exoplayerview.widget.SeekBarPreview;
import org.velsarix.fullhdvideoplayer.exoplayerview.widget.SuperAspectRatioFrameLayout;

/**
 * The player's controls: play/pause, previous and next in the list, the seek bar with a frame
 * preview while dragging, position, duration, title, battery, resize and the equalizer button.
 */
public class ExoVideoPlaybackControlView extends FrameLayout {
    /**
     * Static, so the most recently built control view replaces these. ExoVideoView reaches the
     * equalizer indicator through this field.
     */
    public static SeekBar seekBar;
    public static View equalizerIndicator;

    private static final int PROGRESS_UPDATE_MS = 200;

    private final Button playPauseButton;
    private final TextView titleView;
    private final TextView positionView;
    private final TextView durationView;
    private final SeekBarPreview seekBarPreview;
    /**
     * Reposted by updateProgress itself, which forms the refresh loop while the player is playing.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };
    private SimpleExoPlayer player;
    private SuperAspectRatioFrameLayout contentFrame;
    /**
     * Set during a drag so updateProgress leaves the position text and seek bar alone.
     */
    private boolean dragging;

    public ExoVideoPlaybackControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.exo_playback_control_view, this);
        playPauseButton = findViewById(R.id.exo_play_pause);
        titleView = findViewById(R.id.exo_title);
        positionView = findViewById(R.id.exo_position);
        durationView = findViewById(R.id.exo_duration);
        seekBarPreview = findViewById(R.id.exo_seekbar_preview);
        seekBar = findViewById(R.id.exo_seekbar);
        equalizerIndicator = findViewById(R.id.exo_equalizer_indicator);
        // SeekBarPreview takes the progress as a percentage of the duration.
        seekBar.setMax(100);

        playPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles playWhenReady. The label then changes through onEvents, not here.
                player.setPlayWhenReady(!player.getPlayWhenReady());
            }
        });
        findViewById(R.id.exo_prev).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.previous();
            }
        });
        findViewById(R.id.exo_next).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                player.next();
            }
        });
        findViewById(R.id.exo_resize).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cycles through five resize modes using the layout's static current mode, so mode
                // 4 wraps back to 0.
                contentFrame.setResizeMode((SuperAspectRatioFrameLayout.getResizeMode() + 1) % 5);
            }
        });
        findViewById(R.id.exo_equalizer).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                getContext().startActivity(new Intent(getContext(), EqualiActivity.class));
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Shows the target time while dragging. Example: a duration of 120000 ms at
                    // 25% gives 30000 ms, shown as "00:30".
                    positionView.setText(stringForTime(getDuration() * progress / 100));
                    seekBarPreview.showPreviewAt(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                dragging = true;
                seekBarPreview.setVisibility(VISIBLE);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                dragging = false;
                seekBarPreview.setVisibility(GONE);
                // The seek happens only when the finger lifts, not at each step of the drag.
                player.seekTo(getDuration() * bar.getProgress() / 100);
            }
        });
    }

    public void setPlayer(SimpleExoPlayer player, SuperAspectRatioFrameLayout contentFrame) {
        this.player = player;
        this.contentFrame = contentFrame;
        player.addListener(new Player.Listener() {
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                if (mediaItem != null) {
                    // The title and preview source follow the current playlist item.
                    titleView.setText(mediaItem.mediaMetadata.title);
                    seekBarPreview.setUri(mediaItem.playbackProperties.uri);
                }
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                // Any batch of player events refreshes the label and restarts the progress loop if
                // playback has resumed.
                playPauseButton.setText(player.getPlayWhenReady() ? R.string.player_pause : R.string.player_play);
                updateProgress();
            }
        });
    }

    private long getDuration() {
        long duration = player.getDuration();
        // Before the duration is known it counts as 0, which keeps the percentage arithmetic
        // defined.
        return duration == C.TIME_UNSET ? 0 : duration;
    }

    private void updateProgress() {
        long duration = getDuration();
        long position = player.getCurrentPosition();
        durationView.setText(stringForTime(duration));
        if (!dragging) {
            positionView.setText(stringForTime(position));
            // Example: position 45000 ms with duration 180000 ms gives 25. A zero duration gives 0
            // instead of dividing by zero.
            seekBar.setProgress(duration == 0 ? 0 : (int) (position * 100 / duration));
        }
        // Removing any pending refresh first keeps at most one queued at a time.
        removeCallbacks(updateProgressAction);
        // The loop stops once playback stops. The next player event starts it again.
        if (player.isPlaying()) {
            postDelayed(updateProgressAction, PROGRESS_UPDATE_MS);
        }
    }

    private static String stringForTime(long timeMs) {
        // Example: 3725000 ms is 3725 s, which has one hour and shows as "1:02:05". 65000 ms shows
        // as "01:05".
        long totalSeconds = timeMs / 1000;
        long hours = totalSeconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, totalSeconds / 60 % 60, totalSeconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
