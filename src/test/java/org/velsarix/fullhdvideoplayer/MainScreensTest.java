/*
 * Tests the main screens and provides helpers that other tests share. videos places four videos
 * with set modification times, a hidden folder and a non-video file. start builds and sets up an
 * activity, and waitUntil alternates short real sleeps with main-looper time so that background
 * loads can finish and post their results. shown reads the visible rows into a string of names,
 * and expect waits for that string and asserts it. The tests cover each start variant and tab,
 * folder navigation, the hidden tab across stop and restart, taps that open the player, the empty
 * state, multi-selection, theme colours and the privacy policy dialog.
 */
package org.velsarix.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.fullhdvideoplayer.exoplayerview.utils.Utils;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_AllVideo;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_HiddenVideo;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_Tmline;

@RunWith(RobolectricTestRunner.class)
public class MainScreensTest {

    @Before
    public void acceptPolicy() {
        policy().edit().putBoolean("accepted", true).commit();
        // Cleared so that ad settings added by one test do not carry into the next.
        Dream_Splash_Screen.adList.clear();
    }

    static android.content.SharedPreferences policy() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("privacy_policy", Context.MODE_PRIVATE);
    }

    /** Movies: a, b (and a text file); DCIM/Camera: c; Secret (hidden): d. */
    static void videos() throws Exception {
        List<File> f = TestVideos.place("Movies/a.mp4", "Movies/b.mp4", "DCIM/Camera/c.mp4", "Secret/d.mp4");
        // Each pair is a year and an hour on 2 May (GregorianCalendar months start at 0, so 4 is
        // May). a is at 12:00 and b at 10:00 on the same day in 2024; c is in 2020 and d in 2021.
        // So a and b share a timeline header and c gets its own.
        int[][] dates = {{2024, 12}, {2024, 10}, {2020, 12}, {2021, 12}};
        for (int i = 0; i < 4; i++)
            f.get(i).setLastModified(new GregorianCalendar(dates[i][0], 4, 2, dates[i][1], 0).getTimeInMillis());
        File root = Environment.getExternalStorageDirectory();
        // An empty .nomedia file marks Secret as hidden; notes.txt checks that non-video files are
        // left out.
        Files.write(new File(root, "Secret/.nomedia").toPath(), new byte[0]);
        Files.write(new File(root, "Movies/notes.txt").toPath(), new byte[1]);
    }

    static Activity start(Class<? extends Activity> variant) {
        return Robolectric.buildActivity(variant).setup().get();
    }

    static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms sleep plus 10 ms of looper time, about 5 seconds. It returns
        // without failing, so callers assert afterwards.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    static RecyclerView list(Activity a) {
        // The recycler inside the content container, so lists elsewhere in the activity are not
        // picked up.
        return a.findViewById(R.id.content).findViewById(R.id.recycler);
    }

    /** The names the list shows, "#" for a date header. */
    static String shown(Activity a) {
        // Only attached children are read, so the string covers the rows on screen. Rows with
        // neither name view count as headers, and with no list the result is empty.
        RecyclerView rv = list(a);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; rv != null && i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(R.id.album_name);
            if (t == null)
                t = rv.getChildAt(i).findViewById(R.id.media_name);
            sb.append(t == null ? "#" : t.getText()).append(' ');
        }
        return sb.toString().trim();
    }

    static void expect(Activity a, String expected) throws Exception {
        // The final value of shown is asserted so that a timeout fails with the actual text.
        waitUntil(() -> expected.equals(shown(a)));
        assertEquals(expected, shown(a));
    }

    static void tab(Activity a, int index) {
        ((ViewGroup) a.findViewById(R.id.bottom_bar)).getChildAt(index).performClick();
    }

    /**
     * Idles one second of looper time so pending layout settles. The index counts attached
     * children, which matches the adapter position while the list is scrolled to its top.
     */
    static View row(Activity a, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return list(a).getChildAt(position);
    }

    static Toolbar toolbar(Activity a) {
        return a.findViewById(R.id.toolbar);
    }

    static void clickNavigation(Activity a) {
        // Clicks every ImageButton in the toolbar, which includes the navigation button.
        for (int i = 0; i < toolbar(a).getChildCount(); i++)
            if (toolbar(a).getChildAt(i) instanceof ImageButton)
                toolbar(a).getChildAt(i).performClick();
    }

    @Test
    public void eachVariantStartsOnItsTabAndEveryTabListsWhatItShould() throws Exception {
        videos();
        // Expected text for each tab: folders, all videos, timeline with headers, hidden.
        String[] content = {"Camera Movies", "a b c", "# a b # c", "Secret"};
        Class<?>[] variants = {Vid_MainActivity.class, Vid_MainActivity_AllVideo.class, Vid_MainActivity_Tmline.class, Vid_MainActivity_HiddenVideo.class};
        for (int v = 0; v < 4; v++) {
            Activity a = start(variants[v].asSubclass(Activity.class));
            expect(a, content[v]);
            // Each variant starts on its own tab. Every tab is then tapped in turn, and the first
            // again, so switching back is covered too.
            for (int t : new int[]{0, 1, 2, 3, 0}) {
                tab(a, t);
                expect(a, content[t]);
            }
        }
    }

    @Test
    public void folderOpensItsVideosAndBackArrowReturnsToFolders() throws Exception {
        videos();
        Activity a = start(Vid_MainActivity.class);
        expect(a, "Camera Movies");
        // Row 1 is Movies, because the folder tab lists Camera first.
        row(a, 1).performClick();
        expect(a, "a b");
        assertEquals("Movies", toolbar(a).getTitle());
        clickNavigation(a);
        expect(a, "Camera Movies");
        assertEquals("Folders", toolbar(a).getTitle());
        // There is no navigation icon at the folder level.
        assertNull(toolbar(a).getNavigationIcon());
    }

    @Test
    public void hiddenTabTappedJustBeforeLeavingShowsOnReturn() throws Exception {
        videos();
        org.robolectric.android.controller.ActivityController<Vid_MainActivity_Tmline> screen = Robolectric.buildActivity(Vid_MainActivity_Tmline.class).setup();
        tab(screen.get(), 3);
        // Stops the screen and saves its state right after the tap, idles 300 ms, then resumes;
        // the hidden tab must still be the one shown.
        screen.pause().stop().saveInstanceState(new android.os.Bundle());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        screen.start().resume();
        expect(screen.get(), "Secret");
    }

    static void assertPlayer(Activity a, String names, int position) {
        // The last started activity must be the player, with the tapped video's index in
        // _videoPosition and the list handed over in Utils.mediaList.
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(exoplayer.class.getName(), intent.getComponent().getClassName());
        assertEquals(position, intent.getIntExtra("_videoPosition", -1));
        StringBuilder sb = new StringBuilder();
        for (Media m : Utils.mediaList)
            sb.append(m.getName());
        assertEquals(names, sb.toString());
    }

    @Test
    public void videoTapHandsListAndPositionToPlayer() throws Exception {
        videos();
        // An ad configured as "AdMob" that never loads lets the tap through to the player
        Snaptube_Model config = new Snaptube_Model();
        config.setCheckAdInteridVideolistclick("AdMob");
        config.setCheckAdVidMainActNativ("off");
        Dream_Splash_Screen.adList.add(config);
        Activity a = start(Vid_MainActivity.class);
        expect(a, "Camera Movies");
        row(a, 1).performClick();
        expect(a, "a b");
        // Row 1 of a b is b, so the player gets ab and index 1.
        row(a, 1).performClick();
        assertPlayer(a, "ab", 1);
        // On the timeline the position counts videos, not date headers
        tab(a, 2);
        expect(a, "# a b # c");
        row(a, 4).performClick();
        assertPlayer(a, "abc", 2);
    }

    @Test
    public void emptyStorageShowsNothingToShow() throws Exception {
        // No videos are placed in this test, so storage holds none.
        Activity a = start(Vid_MainActivity_AllVideo.class);
        View empty = a.findViewById(R.id.content).findViewById(R.id.nothing_to_show);
        waitUntil(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("", shown(a));
    }

    @Test
    public void longPressSelectsAndToolbarShowsCountUntilCheckIsTapped() throws Exception {
        videos();
        Activity a = start(Vid_MainActivity.class);
        expect(a, "Camera Movies");
        row(a, 0).performLongClick();
        // The title is the selected count over the folder count.
        assertEquals("1/2", toolbar(a).getTitle());
        row(a, 1).performClick();
        assertEquals("2/2", toolbar(a).getTitle());
        // A tap on a selected row deselects it.
        row(a, 0).performClick();
        assertEquals("1/2", toolbar(a).getTitle());
        // The navigation button leaves selection mode and restores the title.
        clickNavigation(a);
        assertEquals("Folders", toolbar(a).getTitle());
        // Out of the selection a tap opens the folder again
        row(a, 0).performClick();
        // Row 0 is Camera, whose only video is c.
        expect(a, "c");
    }

    @Test
    public void screenTakesThemeColoursAndHasSettingsItem() {
        Activity a = start(Vid_MainActivity_Tmline.class);
        int primary = ContextCompat.getColor(a, R.color.colorPrimary);
        // The toolbar, status bar, navigation bar and layout background are compared with the same
        // colour resources that ThemeHelper reads.
        assertEquals(primary, ((ColorDrawable) toolbar(a).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(a, R.color.colorPrimaryDark), a.getWindow().getStatusBarColor());
        assertEquals(primary, a.getWindow().getNavigationBarColor());
        assertEquals(ContextCompat.getColor(a, R.color.md_dark_background),
                ((ColorDrawable) a.findViewById(R.id.coordinator_main_layout).getBackground()).getColor());
        // The task label is read by reflection from the activity's mTaskDescription field.
        assertEquals("Full HD Video Player", org.robolectric.util.ReflectionHelpers.<android.app.ActivityManager.TaskDescription>getField(a, "mTaskDescription").getLabel());
        assertTrue(toolbar(a).getMenu().findItem(R.id.settings).isVisible());
        // a themed toolbar keeps what its layout declares
        assertEquals("Videos", new org.velsarix.liz.ui.ThemedToolbar(a, Robolectric.buildAttributeSet().addAttribute(R.attr.title, "Videos").build()).getTitle());
    }

    static void press(String text) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the latest dialog's views by text, clicks only the Buttons among them, and then
        // idles so the click's effects run.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button)
                view.performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    // Written against the PrivacyPolicyDialog stand-in of another area: Accept stores
    // "accepted" in the "privacy_policy" preferences, Decline closes the screen.
    @Test
    public void privacyPolicyOnceAcceptedIsNotShownAgainAndDeclineClosesTheScreen() {
        // Clearing the preferences removes the accepted flag, so the dialog shows on start.
        policy().edit().clear().commit();
        Activity first = start(Vid_MainActivity.class);
        press("Accept");
        assertTrue(policy().getBoolean("accepted", false));
        // Resets the recorded dialogs, so a null latest dialog means the second start showed none.
        ShadowDialog.reset();
        start(Vid_MainActivity.class);
        assertNull(ShadowDialog.getLatestDialog());

        policy().edit().clear().commit();
        Activity declined = start(Vid_MainActivity.class);
        press("Decline");
        assertTrue(declined.isFinishing());
        // Declining closes only the screen the dialog was shown on.
        assertTrue(!first.isFinishing());
    }
}
