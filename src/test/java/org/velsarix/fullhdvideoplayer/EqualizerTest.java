/*
 * Drives the player's equalizer screen under Robolectric. open starts a player, gives the shadowed
 * Equalizer a level range and presets, taps the equalizer button, and builds the EqualiActivity
 * from the intent that tap started. Sliders and knobs are moved with synthetic touch events.
 * Results are read back from the static effects in ExoVideoView and from the screen's line chart.
 * The last test opens the screen twice and checks that the second open shows and applies what the
 * first one saved.
 */
package org.velsarix.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.fullhd.video.player.infinity.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoView;

@RunWith(RobolectricTestRunner.class)
public class EqualizerTest {
    /** Starts the player and opens the equalizer from its button. */
    private static EqualiActivity open() throws Exception {
        exoplayer player = PlayerTest.start(0, "Movies/one.mp4");
        // The shadowed Equalizer reports a zero level range and no presets: give it a device's.
        ExoVideoView.equalizer.setParameter(new int[] {1}, new short[] {-1500, 1500});
        ExoVideoView.equalizer.setParameter(7, (short) 2);
        player.findViewById(R.id.exo_equalizer).performClick();
        // getNextStartedActivity returns the intent that the button click started, which is then
        // checked for its target.
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(EqualiActivity.class.getName(), intent.getComponent().getClassName());
        // The screen is built from that intent so it receives whatever extras the player put in
        // it.
        return Robolectric.buildActivity(EqualiActivity.class, intent).setup().get();
    }

    /**
     * Each action is a separate MotionEvent at the same point, with down time, event time and meta
     * state all 0.
     */
    private static void touch(View view, float x, float y, int... actions) {
        for (int action : actions) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
    }

    /** Drags the first band slider to three quarters of its height. */
    private static void dragFirstBand(EqualiActivity eq) {
        View bar = eq.bandSeekBars[0];
        // y is a quarter of the height from the top, which is three quarters of the way up the
        // slider.
        touch(bar, 1, bar.getHeight() / 4f, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP);
    }

    /**
     * Value of the chart's first data set at the band's index.
     */
    private static float chart(EqualiActivity eq, int band) {
        return eq.lineChart.getData().get(0).getValue(band);
    }

    @Test
    public void equalizerButtonOpensTheEqualizerWithThePresets() throws Exception {
        EqualiActivity eq = open();
        // Three entries, with Custom first.
        assertEquals(3, eq.presetSpinner.getCount());
        assertEquals("Custom", eq.presetSpinner.getItemAtPosition(0));
    }

    @Test
    public void bandSliderSetsTheBandAndTheChart() throws Exception {
        EqualiActivity eq = open();
        dragFirstBand(eq);
        // 3/4 of the 3000 range above the minimum of -1500.
        assertEquals(750, ExoVideoView.equalizer.getBandLevel((short) 0));
        // The chart shows the level shifted up by 1500, the size of the negative minimum: 750 +
        // 1500 = 2250.
        assertEquals(2250, chart(eq, 0), 0);
    }

    @Test
    public void presetSetsAllFiveBands() throws Exception {
        EqualiActivity eq = open();
        // The shadow keeps the levels on usePreset; these stand for the levels the preset brings.
        for (short band = 0; band < 5; band++) {
            // Levels -300, -200, -100, 0 and 100 for bands 0 to 4.
            ExoVideoView.equalizer.setBandLevel(band, (short) (band * 100 - 300));
        }
        // Spinner position 2 selects preset 1, because position 0 is Custom.
        eq.presetSpinner.setSelection(2);
        // Idling lets the spinner's selection callback run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ExoVideoView.equalizer.getCurrentPreset());
        for (int band = 0; band < 5; band++) {
            // Each chart value is the band level plus 1500; for band 0, -300 + 1500 = 1200.
            assertEquals(band * 100 + 1200, chart(eq, band), 0);
        }
    }

    @Test
    public void knobsSetBassStrengthAndReverbPreset() throws Exception {
        EqualiActivity eq = open();
        // The top of the knob is the middle of its 270 degrees: step 10 of 19.
        touch(eq.bassKnob, eq.bassKnob.getWidth() / 2f, 0, MotionEvent.ACTION_DOWN);
        // Both knobs are touched at the same point, so both end on the same step.
        touch(eq.reverbKnob, eq.reverbKnob.getWidth() / 2f, 0, MotionEvent.ACTION_DOWN);
        assertEquals(526, ExoVideoView.bassBoost.getRoundedStrength());
        assertEquals(3, ExoVideoView.presetReverb.getPreset());
    }

    @Test
    public void switchTurnsTheEffectsOnAndOffAndLiftsTheBlocker() throws Exception {
        EqualiActivity eq = open();
        // The blocker layer is shown while the effects are off.
        assertEquals(View.VISIBLE, EqualiActivity.blockerLayer.getVisibility());
        // One click turns all three effects on and hides the blocker; the second click turns them
        // off and shows the blocker again.
        eq.equalizerSwitch.performClick();
        assertTrue(ExoVideoView.equalizer.getEnabled() && ExoVideoView.bassBoost.getEnabled()
                && ExoVideoView.presetReverb.getEnabled());
        assertEquals(View.GONE, EqualiActivity.blockerLayer.getVisibility());
        eq.equalizerSwitch.performClick();
        assertFalse(ExoVideoView.equalizer.getEnabled() || ExoVideoView.bassBoost.getEnabled()
                || ExoVideoView.presetReverb.getEnabled());
        assertEquals(View.VISIBLE, EqualiActivity.blockerLayer.getVisibility());
    }

    @Test
    public void savedStateIsShownAgainAndAppliedToTheNextPlayer() throws Exception {
        EqualiActivity eq = open();
        dragFirstBand(eq);
        touch(eq.bassKnob, eq.bassKnob.getWidth() / 2f, 0, MotionEvent.ACTION_DOWN);
        touch(eq.reverbKnob, eq.reverbKnob.getWidth() / 2f, 0, MotionEvent.ACTION_DOWN);
        eq.equalizerSwitch.performClick();
        // Back saves the state under equalizer in the share preferences. await polls for the entry
        // because the write need not be finished when onBackPressed returns.
        eq.onBackPressed();
        assertTrue(PlayerTest.await(() -> eq.getSharedPreferences("share", 0).contains("equalizer")));

        // A new player and screen, which must take the band level, bass, reverb and on state from
        // what was saved.
        EqualiActivity again = open();
        assertEquals(750, ExoVideoView.equalizer.getBandLevel((short) 0));
        assertEquals(526, ExoVideoView.bassBoost.getRoundedStrength());
        assertEquals(3, ExoVideoView.presetReverb.getPreset());
        assertTrue(ExoVideoView.equalizer.getEnabled());
        // The equalizer indicator's background is identified by the resource it was created from.
        assertEquals(R.drawable.smallcircle,
                shadowOf(ExoVideoPlaybackControlView.equalizerIndicator.getBackground()).getCreatedFromResId());
        assertTrue(again.equalizerSwitch.isChecked());
        assertEquals(View.GONE, EqualiActivity.blockerLayer.getVisibility());
        assertEquals(2250, chart(again, 0), 0);
    }
}
