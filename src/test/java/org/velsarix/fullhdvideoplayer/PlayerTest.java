/*
 * Drives the exoplayer activity under Robolectric with real clips placed by TestVideos. start
 * fills the static Utils.mediaList and then launches the player with a list index, so the list
 * must be in place before the activity is built, and each call replaces it. await steps the main
 * looper's clock while briefly sleeping the real thread, so ExoPlayer's own threads can advance
 * playback. Tests read the controls through their shown text, and through static state held by
 * ExoVideoPlaybackControlView.seekBar and SuperAspectRatioFrameLayout's resize mode.
 */
package org.velsarix.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fullhd.video.player.infinity.R;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;
import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import org.velsarix.fullhdvideoplayer.exoplayerview.utils.Utils;
import org.velsarix.fullhdvideoplayer.exoplayerview.widget.SuperAspectRatioFrameLayout;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_AllVideo;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /** Starts the player the way the main screens do: the list in Utils, the index as an extra. */
    static exoplayer start(int position, String... names) throws Exception {
        // A fresh list on each call, so entries left by an earlier test never shift the index
        // passed as _videoPosition.
        Utils.mediaList = new ArrayList<>();
        for (File file : TestVideos.place(names)) {
            Utils.mediaList.add(new Media(file));
        }
        // setup() runs create, start and resume, so the player has already read the list and the
        // extra when the activity is returned.
        return Robolectric.buildActivity(exoplayer.class, new Intent(RuntimeEnvironment.getApplication(), exoplayer.class)
                .putExtra("_videoPosition", position)).setup().get();
    }

    /** Advances the clock in 10 ms steps, giving ExoPlayer's threads time, until done or 15 s. */
    static boolean await(BooleanSupplier done) throws InterruptedException {
        // At most 1500 rounds of 10 ms of looper time make the 15 s. The condition is checked
        // before each round, so a condition that already holds returns at once without idling.
        for (int i = 0; i < 1500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            // The real sleep lets ExoPlayer's background threads post their work before the next
            // round of looper time.
            Thread.sleep(2);
        }
        // Checked once more so the caller learns whether the condition held or time ran out; a
        // timeout never throws here.
        return done.getAsBoolean();
    }

    static String text(Activity activity, int id) {
        // Throws NullPointerException if the id is not in the layout, and ClassCastException if
        // the view is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aTapInTheMainScreenPlaysThatVideo() throws Exception {
        TestVideos.place("Movies/one.mp4", "Movies/two.mp4");
        MainScreensTest.policy().edit().putBoolean("accepted", true).commit();
        Activity main = MainScreensTest.start(Vid_MainActivity_AllVideo.class);
        // Waits until the main screen's shown text splits into two words, one for each placed
        // clip.
        MainScreensTest.waitUntil(() -> MainScreensTest.shown(main).split(" ").length == 2);
        MainScreensTest.row(main, 1).performClick();
        // The tap only records an intent; the player is built from that intent, so it receives
        // whatever extras the main screen put on it.
        exoplayer a = Robolectric.buildActivity(exoplayer.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // A position of 00:01 proves the clip is really playing before the title is compared.
        assertTrue(await(() -> text(a, R.id.exo_position).equals("00:01")));
        // The second row was tapped, so the title must equal the second shown name.
        assertEquals(MainScreensTest.shown(main).split(" ")[1], text(a, R.id.exo_title));
        // The clip lasts two seconds, which shows as 00:02.
        assertEquals("00:02", text(a, R.id.exo_duration));
    }

    @Test
    public void playPauseStopsAndResumes() throws Exception {
        exoplayer a = start(0, "Movies/one.mp4");
        assertTrue(await(() -> text(a, R.id.exo_position).equals("00:01")));
        a.findViewById(R.id.exo_play_pause).performClick();
        // The button's label turning to Play shows that the player has paused.
        assertTrue(await(() -> text(a, R.id.exo_play_pause).equals("Play")));
        int progress = ExoVideoPlaybackControlView.seekBar.getProgress();
        long paused = SystemClock.uptimeMillis();
        // Half a second of looper time passes with no change in progress, which proves playback
        // stopped. The result of await is ignored because the clock condition always comes true.
        await(() -> SystemClock.uptimeMillis() > paused + 500);
        assertEquals(progress, ExoVideoPlaybackControlView.seekBar.getProgress());
        a.findViewById(R.id.exo_play_pause).performClick();
        // The second click resumes, so the bar must move past the paused value.
        assertTrue(await(() -> ExoVideoPlaybackControlView.seekBar.getProgress() > progress));
    }

    @Test
    public void nextAndPreviousMoveThroughTheList() throws Exception {
        exoplayer a = start(0, "Movies/one.mp4", "Movies/two.mp4", "Movies/three.mp4");
        // Two nexts from index 0 reach the third clip, whose title is its file name without the
        // extension.
        a.findViewById(R.id.exo_next).performClick();
        a.findViewById(R.id.exo_next).performClick();
        assertEquals("three", text(a, R.id.exo_title));
        a.findViewById(R.id.exo_prev).performClick();
        assertEquals("two", text(a, R.id.exo_title));
    }

    @Test
    public void seekingMovesThePositionAndPreviewsTheFrame() throws Exception {
        Uri uri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "Movies/one.mp4"));
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // Registers a 2000 ms duration and a frame at 1,000,000 microseconds (one second) for the
        // clip's uri, so a preview exists at the middle of the bar.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(RuntimeEnvironment.getApplication(), uri), MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), uri, 1_000_000, frame);
        exoplayer a = start(0, "Movies/one.mp4");
        assertTrue(await(() -> text(a, R.id.exo_duration).equals("00:02")));
        // A tap in the middle of the bar seeks to half the duration.
        SeekBar bar = ExoVideoPlaybackControlView.seekBar;
        // x is the middle of the track inside the padding. With a width of 100 and paddings of 10
        // on each side, x = 10 + 80/2 = 50.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same x make a tap, which moves the thumb there.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 1, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 1, 0));
        // The preview ImageView must show exactly the frame registered at one second, which is
        // half the duration.
        assertTrue(frame.sameAs(((BitmapDrawable) ((ImageView) a.findViewById(R.id.imageView)).getDrawable()).getBitmap()));
        await(() -> SystemClock.uptimeMillis() > now + 300);
        assertEquals("00:01", text(a, R.id.exo_position));
        // The range leaves room for playback having moved on a little past the seek target.
        assertTrue(bar.getProgress() >= 50 && bar.getProgress() < 70);
    }

    @Test
    public void resizeButtonStepsThroughTheModes() throws Exception {
        exoplayer a = start(0, "Movies/one.mp4");
        // Each click advances one mode and wraps from 4 back to 0, so the player must start in
        // mode 0.
        for (int mode : new int[] {1, 2, 3, 4, 0}) {
            a.findViewById(R.id.exo_resize).performClick();
            assertEquals(mode, SuperAspectRatioFrameLayout.getResizeMode());
        }
    }

    @Test
    public void batteryViewFollowsTheBatteryBroadcast() throws Exception {
        exoplayer a = start(0, "Movies/one.mp4");
        // Level 50 on a scale of 100 is half charge; no plugged or status extras are sent.
        a.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 50).putExtra(BatteryManager.EXTRA_SCALE, 100));
        // Delivers the broadcast to the registered receivers before the view is drawn.
        shadowOf(Looper.getMainLooper()).idle();
        int[] fill = new int[1];
        // A Canvas subclass records the colour of the last rectangle drawn, which is taken as the
        // fill.
        a.findViewById(R.id.exo_battery).draw(new Canvas() {
            @Override
            public void drawRect(RectF rect, Paint paint) {
                fill[0] = paint.getColor();
            }
        });
        // Half full and not charging: white, where the starting level of 10 draws red.
        assertEquals(Color.WHITE, fill[0]);
    }
}
