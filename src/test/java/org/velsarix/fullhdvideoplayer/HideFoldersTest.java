/*
 * Tests hiding and unhiding folders from the folder tab of the main screen. hideOrUnhideBoth
 * selects both listed folders with a long press and a tap, runs the hide action, and returns the
 * view of the ProgressBottomSheet that shows the operation. waitDone waits for that sheet to
 * finish and checks its progress and error count. Setup accepts the privacy policy and places the
 * shared test videos, so the folder tab starts as Camera Movies with Secret already hidden. The
 * last test drives ProgressBottomSheet directly to check that cancelling lets the running item
 * finish and starts no further item.
 */
package org.velsarix.fullhdvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.velsarix.fullhdvideoplayer.MainScreensTest.expect;
import static org.velsarix.fullhdvideoplayer.MainScreensTest.row;
import static org.velsarix.fullhdvideoplayer.MainScreensTest.start;
import static org.velsarix.fullhdvideoplayer.MainScreensTest.tab;
import static org.velsarix.fullhdvideoplayer.MainScreensTest.toolbar;
import static org.velsarix.fullhdvideoplayer.MainScreensTest.waitUntil;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.velsarix.fullhdvideoplayer.progress.ProgressBottomSheet;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;

@RunWith(RobolectricTestRunner.class)
public class HideFoldersTest {

    @Before
    public void setUp() throws Exception {
        MainScreensTest.policy().edit().putBoolean("accepted", true).commit();
        MainScreensTest.videos();
    }

    /** Selects both folders the tab shows and taps the menu action, whose title is given. */
    static View hideOrUnhideBoth(Activity a, String action) {
        // The long press starts the selection with row 0; the plain tap then adds row 1 instead of
        // opening it.
        row(a, 0).performLongClick();
        row(a, 1).performClick();
        MenuItem item = toolbar(a).getMenu().findItem(R.id.action_hide);
        assertTrue(item.isVisible());
        // The title tells which action the menu offers for the selection: Hide for listed folders,
        // Unhide on the hidden tab.
        assertEquals(action, item.getTitle());
        // Runs the action as if its menu item had been tapped.
        toolbar(a).getMenu().performIdentifierAction(R.id.action_hide, 0);
        return sheet(a);
    }

    static View sheet(Activity a) {
        // Idling first lets a pending fragment transaction commit, so a sheet just shown is found
        // and a sheet just dismissed is gone.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment sheet = ((FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ProgressBottomSheet");
        return sheet == null ? null : sheet.getView();
    }

    static void waitDone(View sheet, int errors) throws Exception {
        TextView button = sheet.findViewById(R.id.progress_done_cancel_sheet);
        // waitUntil gives up silently after its tries; the assertions below then report the
        // failure.
        waitUntil(() -> "Done".equals(button.getText().toString()));
        DonutProgress progress = sheet.findViewById(R.id.progress_progress_bar);
        assertEquals(2, progress.getMax());
        StringBuilder drawn = new StringBuilder();
        // A Canvas that records the text passed to drawText, so the progress label is read from
        // what the view draws.
        progress.draw(new Canvas() {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                drawn.append(text);
            }
        });
        // Two items done out of two, even when one of them failed.
        assertEquals("2/2", drawn.toString());
        // One error row for each item that failed.
        assertEquals(errors, ((RecyclerView) sheet.findViewById(R.id.progress_errors)).getAdapter().getItemCount());
    }

    @Test
    public void hidingTwoFoldersMovesThemToHiddenTabAndUnhidingBringsThemBack() throws Exception {
        Activity a = start(Vid_MainActivity.class);
        expect(a, "Camera Movies");
        View sheet = hideOrUnhideBoth(a, "Hide");
        waitDone(sheet, 0);
        // Done closes the sheet.
        sheet.findViewById(R.id.progress_done_cancel_sheet).performClick();
        // Both folders are hidden, so the folder tab lists nothing.
        expect(a, "");
        assertNull(sheet(a));
        // Tab 3 lists the hidden folders: the two just hidden, next to Secret.
        tab(a, 3);
        expect(a, "Camera Movies Secret");
        waitDone(hideOrUnhideBoth(a, "Unhide"), 0);
        expect(a, "Secret");
        tab(a, 0);
        expect(a, "Camera Movies");
    }

    @Test
    public void folderThatCannotBeWrittenShowsItsErrorAndCause() throws Exception {
        Activity a = start(Vid_MainActivity.class);
        expect(a, "Camera Movies");
        // Camera turns into a plain file after it was listed, so no .nomedia can go in it
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        // The video goes first because a directory is deleted only when it is empty.
        new File(camera, "c.mp4").delete();
        camera.delete();
        Files.write(camera.toPath(), new byte[1]);
        View sheet = hideOrUnhideBoth(a, "Hide");
        // Camera fails and Movies succeeds, giving one error while the count still reads 2/2.
        waitDone(sheet, 1);
        RecyclerView errors = sheet.findViewById(R.id.progress_errors);
        // Waits for the error row to be laid out before reading its views.
        waitUntil(() -> errors.getChildCount() == 1);
        TextView title = errors.getChildAt(0).findViewById(R.id.error_title);
        // The error title is the absolute path of the folder that failed.
        assertEquals(camera.getAbsolutePath(), title.getText().toString());
        TextView cause = (TextView) ((android.view.ViewGroup) errors.getChildAt(0).findViewById(R.id.error_causes)).getChildAt(0);
        // The first cause row gives the reason the folder could not take a file.
        assertEquals("Not a directory", cause.getText().toString());
        // The rows are themed, the cause rows added while binding included
        assertEquals(ContextCompat.getColor(a, R.color.md_white_1000), title.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(a, R.color.md_grey_500), cause.getCurrentTextColor());
        // Camera stays out of the list as a plain file, and Movies is hidden.
        expect(a, "");
        // Movies was hidden with a .nomedia file, the same marker that videos uses for Secret.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Movies/.nomedia").exists());
    }

    @Test
    public void cancelStopsTheOperationAfterTheRunningItem() throws Exception {
        // A bare FragmentActivity hosts the sheet, without any of the app's screens.
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CountDownLatch running = new CountDownLatch(1);
        CountDownLatch release = new CountDownLatch(1);
        StringBuilder ran = new StringBuilder();
        boolean[] finished = {false};
        // The worker records the item, reports that it is running, then blocks until released, so
        // the cancel tap lands while x is in progress. The last lambda records that the operation
        // finished.
        ProgressBottomSheet<String> sheet = ProgressBottomSheet.create("Test", Arrays.asList("x", "y"), item -> {
            ran.append(item);
            running.countDown();
            // Checks the latch about once a millisecond.
            while (release.getCount() > 0)
                java.util.concurrent.locks.LockSupport.parkNanos(1000000);
        }, () -> finished[0] = true);
        sheet.show(a.getSupportFragmentManager(), "ProgressBottomSheet");
        waitUntil(() -> running.getCount() == 0);
        View button = sheet(a).findViewById(R.id.progress_done_cancel_sheet);
        // Cancel is tapped while x still runs; releasing x afterwards lets the operation end.
        button.performClick();
        release.countDown();
        waitUntil(() -> finished[0]);
        // Only x ran: y was not started after the cancel.
        assertEquals("x", ran.toString());
        // The sheet stays open after cancelling, and the next tap on the same button closes it.
        assertFalse(sheet.isRemoving());
        button.performClick();
        assertNull(sheet(a));
    }
}
