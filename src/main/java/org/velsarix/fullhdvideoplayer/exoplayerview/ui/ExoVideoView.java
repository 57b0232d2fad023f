/*
 * Video surface plus audio effects for one player. setPlayer binds the surface, keeps the content
 * frame's aspect ratio in line with the video, passes the player to the controls, and creates an
 * equalizer, bass boost and reverb on the player's audio session. It restores their settings from
 * the "equalizer" JSON in the "share" preferences. The effects and the enable listener are static
 * fields so EqualiActivity can change them while this view exists. release must be called when the
 * screen goes away.
 */
package org.velsarix.fullhdvideoplayer.exoplayerview.ui;

import android.content.Context;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Equalizer;
import android.media.audiofx.PresetReverb;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.fullhd.video.player.infinity.R;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.video.VideoSize;
import com.google.gson.Gson;

import org.velsarix.fullhdvideoplayer.EqualiActivity;
import org.velsarix.fullhdvideoplayer.EqualizerModel;
import org.velsarix.fullhdvideoplayer.exoplayerview.widget.SuperAspectRatioFrameLayout;

/**
 * Shows the player's video inside a SuperAspectRatioFrameLayout under the playback controls, and
 * creates the audio effects on the player's audio session for EqualiActivity to drive.
 */
public class ExoVideoView extends FrameLayout {
    /**
     * Static and replaced on each setPlayer call, so they always refer to the most recently
     * attached player.
     */
    public static Equalizer equalizer;
    public static BassBoost bassBoost;
    public static PresetReverb presetReverb;
    public static int themeColor;

    private SuperAspectRatioFrameLayout contentFrame;
    private SurfaceView surfaceView;
    private ExoVideoPlaybackControlView controller;
    private SimpleExoPlayer player;

    public ExoVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        themeColor = ContextCompat.getColor(context, R.color.colorAccent);
    }

    @Override
    protected void onFinishInflate() {
        // The child views exist only once inflation finishes, so they are looked up here and not
        // in the constructor.
        super.onFinishInflate();
        contentFrame = findViewById(R.id.exo_content_frame);
        surfaceView = findViewById(R.id.exo_surface_view);
        controller = findViewById(R.id.exo_controller);
    }

    public void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        player.setVideoSurfaceView(surfaceView);
        player.addListener(new Player.Listener() {
            @Override
            public void onVideoSizeChanged(VideoSize videoSize) {
                if (videoSize.height != 0) {
                    // Width is scaled by the pixel aspect. Example: 1920×1080 with square pixels
                    // gives about 1.78. A zero height is skipped to avoid dividing by zero.
                    contentFrame.setAspectRatio(videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height);
                }
            }
        });
        // Must follow the lookups in onFinishInflate, since controller and contentFrame come from
        // there.
        controller.setPlayer(player, contentFrame);

        int audioSessionId = player.getAudioSessionId();
        // Priority 0, attached to this player's audio session so the effects apply only to its
        // sound.
        equalizer = new Equalizer(0, audioSessionId);
        bassBoost = new BassBoost(0, audioSessionId);
        presetReverb = new PresetReverb(0, audioSessionId);
        // Gson returns null for an empty string, so a fresh install leaves the effects at their
        // defaults and disabled.
        EqualizerModel model = new Gson().fromJson(getContext().getSharedPreferences("share", Context.MODE_PRIVATE)
                .getString("equalizer", ""), EqualizerModel.class);
        if (model != null) {
            // The model keeps the levels of a chosen preset as well, so the levels alone restore it.
            for (short i = 0; i < 5; i++) {
                equalizer.setBandLevel(i, (short) model.getBandLevels()[i]);
            }
            // -1 means no setting was saved, so the effect's default is kept.
            if (model.getBassStrength() != -1) {
                bassBoost.setStrength(model.getBassStrength());
            }
            if (model.getReverbPreset() != -1) {
                presetReverb.setPreset(model.getReverbPreset());
            }
        }
        boolean enabled = model != null && model.isEnabled();
        setEffectsEnabled(enabled);
        // Reads the controller's static indicator, which exists once the control view has been
        // inflated.
        ExoVideoPlaybackControlView.equalizerIndicator.setBackgroundResource(
                enabled ? R.drawable.smallcircle : R.drawable.smallcirclegrey);

        EqualiActivity.checkChangeListener = new EqualiActivity.onCheckChangedListener() {
            @Override
            public void onCheckChanged(boolean enabled) {
                setEffectsEnabled(enabled);
                EqualiActivity.equalizerEnabled = enabled;
                EqualiActivity.equalizerModel.enabled = enabled;
                EqualiActivity.blockerLayer.setVisibility(enabled ? View.GONE : View.VISIBLE);
            }
        };
    }

    private void setEffectsEnabled(boolean enabled) {
        equalizer.setEnabled(enabled);
        bassBoost.setEnabled(enabled);
        presetReverb.setEnabled(enabled);
    }

    public void release() {
        // The player is released first, then each effect created for its audio session.
        player.release();
        equalizer.release();
        bassBoost.release();
        presetReverb.release();
    }
}
