/*
 * Tests the app lock: choosing PIN or pattern, storing the secret, the lock screen
 * Vid_MainActivity opens when LOCK is on, the hidden tab's password prompt, and fingerprint
 * unlocking. Choices pass between steps through shared preferences and the static ManageLockType,
 * PINManager and Security, so each test builds state in order: choose a type, save the secret,
 * turn the lock on, then start the main screen. next pops intents from the application's started
 * list, so every expected launch must be popped before the following check. draw turns cell
 * numbers into touches on a lock view.
 */
package org.velsarix.fullhdvideoplayer.vid_activities;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.time.Duration;

import androidx.appcompat.app.AlertDialog;

import com.fullhd.video.player.infinity.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;
import org.velsarix.fullhdvideoplayer.locker.*;
import org.velsarix.fullhdvideoplayer.util.Security;
import org.velsarix.fullhdvideoplayer.*;

@RunWith(RobolectricTestRunner.class)
public class AppLockTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Marks the privacy policy accepted in its own preferences file before any screen starts.
        app.getSharedPreferences("privacy_policy", 0).edit().putBoolean("accepted", true).commit();
    }

    private static <T extends Activity> T start(Class<T> type) {
        // visible() attaches the window, so views get measured and a lock view has a size to draw
        // on.
        return Robolectric.buildActivity(type).setup().visible().get();
    }

    private Intent next() {
        // Returns null when nothing more was started, which assertRefused relies on.
        return shadowOf(app).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Drags a finger over the lock view's cells (1-9, row by row). */
    private static void draw(View view, int... cells) {
        // Runs pending layout work so that getWidth and getHeight are set.
        shadowOf(Looper.getMainLooper()).idle();
        float x = 0, y = 0;
        for (int i = 0; i < cells.length; i++) {
            // Cell c sits at column (c-1)%3 and row (c-1)/3, centred in its third. On a 300 by 300
            // view, cell 6 lies at x 250, y 150.
            x = ((cells[i] - 1) % 3 + .5f) * view.getWidth() / 3;
            y = ((cells[i] - 1) / 3 + .5f) * view.getHeight() / 3;
            // The first point uses action 0, a down; every later point uses action 2, a move, with
            // event time i.
            view.dispatchTouchEvent(MotionEvent.obtain(0, i, i == 0 ? 0 : 2, x, y, 0));
        }
        // Lifting the finger at the last point completes the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 9, MotionEvent.ACTION_UP, x, y, 0));
    }

    private void turnLockOn() {
        Vid_SettingsActivity settings = start(Vid_SettingsActivity.class);
        // Clicking the switch from off stores LOCK as true.
        click(settings, R.id.settings_lock_switch);
        assertTrue(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("LOCK", false));
    }

    private Intent mainOpensLockScreen(Class<?> lockScreen) {
        start(Vid_MainActivity.class);
        Intent intent = next();
        assertEquals(lockScreen.getName(), intent.getComponent().getClassName());
        // The lock screen gets main as the string true, not as a boolean.
        assertEquals("true", intent.getStringExtra("main"));
        return intent;
    }

    private void assertOpensMain() {
        Intent intent = next();
        assertEquals(Vid_MainActivity.class.getName(), intent.getComponent().getClassName());
        // AUTH tells the main screen that it has already been unlocked.
        assertTrue(intent.getBooleanExtra("AUTH", false));
    }

    private void assertRefused() {
        // A wrong secret starts nothing and shows the wrong_password toast.
        assertNull(next());
        assertEquals(app.getString(R.string.wrong_password), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void pinIsSetAskedOnStartAndChecked() {
        click(start(Vid_SettingsActivity.class), R.id.settings_set_password);
        assertEquals(SetLockTypeActivity.class.getName(), next().getComponent().getClassName());
        SetLockTypeActivity lockType = start(SetLockTypeActivity.class);
        // Pattern is switched on first, then PIN; the switch clicked last decides the type.
        click(lockType, R.id.setPattern);
        click(lockType, R.id.setNormalPINSwitch);
        assertEquals("pin", ManageLockType.getLockType());
        click(lockType, R.id.strt);
        assertEquals(SetNormalPIN.class.getName(), next().getComponent().getClassName());

        SetNormalPIN setPin = start(SetNormalPIN.class);
        type(setPin, R.id.setPIN, "1234");
        type(setPin, R.id.confirm, "1243");
        // Mismatched entries give a toast and store no PIN.
        click(setPin, R.id.setNormalPIN);
        assertEquals("Passwords not matched", ShadowToast.getTextOfLatestToast());
        assertNull(PINManager.getPin(app));
        type(setPin, R.id.confirm, "1234");
        click(setPin, R.id.setNormalPIN);
        // Matching entries close the screen and keep the pin type.
        assertTrue(setPin.isFinishing());
        assertEquals("pin", ManageLockType.getLockType());

        turnLockOn();
        Intent intent = mainOpensLockScreen(XMedia_EnterNormalPIN.class);
        XMedia_EnterNormalPIN pinScreen = Robolectric.buildActivity(XMedia_EnterNormalPIN.class, intent).setup().get();
        // No fingerprint option was chosen, so its hint is hidden.
        assertEquals(View.GONE, pinScreen.findViewById(R.id.fingerprint_hint).getVisibility());
        type(pinScreen, R.id.enter_pin, "9999");
        click(pinScreen, R.id.unlock_pin);
        assertRefused();
        type(pinScreen, R.id.enter_pin, "1234");
        click(pinScreen, R.id.unlock_pin);
        assertOpensMain();
    }

    @Test
    public void patternIsSetAskedOnStartAndChecked() {
        SetLockTypeActivity lockType = start(SetLockTypeActivity.class);
        click(lockType, R.id.setNormalPINSwitch);
        click(lockType, R.id.setPattern);
        assertEquals("pattern", ManageLockType.getLockType());
        click(lockType, R.id.strt);
        assertEquals(SetPatternLockActivity.class.getName(), next().getComponent().getClassName());

        SetPatternLockActivity setPattern = start(SetPatternLockActivity.class);
        click(setPattern, R.id.save_pattern_cont); // nothing drawn yet
        assertNull(Security.readPattern(app));
        assertFalse(setPattern.isFinishing());
        draw(setPattern.findViewById(R.id.patternLockView), 1, 2, 3, 6, 5);
        click(setPattern, R.id.save_pattern_cont);
        // The pattern is stored as the cell numbers in the order they were drawn.
        assertEquals("12365", Security.readPattern(app));
        assertEquals("pattern", ManageLockType.getLockType());
        // Pops the intent that saving started, so later next() calls see only later launches.
        next();

        turnLockOn();
        mainOpensLockScreen(XMedia_EnterPatternLock.class);
        // Built directly rather than from the captured intent.
        XMedia_EnterPatternLock patternScreen = start(XMedia_EnterPatternLock.class);
        View lockView = patternScreen.findViewById(R.id.enter_pattern);
        // A prefix of the saved pattern is refused.
        draw(lockView, 1, 2, 3, 6);
        assertRefused();
        draw(lockView, 1, 2, 3, 6, 5);
        assertOpensMain();
    }

    /** With the lock on, a main screen closes at once: its progress window goes, and its hidden tab asks nothing later. */
    @Test
    public void lockedMainScreenLeavesNoWindowOrDelayedTabBehind() {
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("LOCK", true).commit();
        ManageLockType.setLockType("pin", app);
        // A hidden-tab password is also set, so the hidden screen would otherwise ask for it.
        Security.setPasswordOnHidden(true);
        for (Class<? extends Activity> screen : java.util.Arrays.asList(Vid_MainActivity_Tmline.class, Vid_MainActivity_HiddenVideo.class)) {
            // Resets dialog tracking so a window from the previous screen doesn't count.
            ShadowDialog.reset();
            // setup() runs the screen's create; with the lock on, the screen must already be
            // finishing when it returns.
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
            assertTrue(controller.get().isFinishing());
            // Destroying the screen must leave no progress window showing.
            controller.destroy();
            assertTrue(noWindowShows());
            // Four seconds let delayed work run; no prompt may appear after the screen is
            // destroyed.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            assertTrue(noWindowShows());
        }
    }

    private static boolean noWindowShows() {
        // True when no dialog was ever shown or the latest one has been dismissed.
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Records each callback in order, so one string shows the whole sequence across calls.
     */
    private final StringBuilder outcome = new StringBuilder();

    private AlertDialog authenticate(Activity activity) {
        Security.authenticateUser(activity, new Security.AuthCallBack() {
            public void onAuthenticated() {
                outcome.append("ok ");
            }

            public void onError() {
                outcome.append("error ");
            }
        });
        // The latest dialog, which is the prompt whenever one is shown.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void hiddenTabAsksForThePasswordWhenSet() {
        Vid_SettingsActivity settings = start(Vid_SettingsActivity.class);
        authenticate(settings);
        assertEquals("ok ", outcome.toString()); // no password set: nothing to ask

        click(settings, R.id.settings_hidden_password_switch);
        assertTrue(Security.isPasswordOnHidden());
        // The PIN and type are set directly through the managers rather than through the screens.
        PINManager.savePin("4321", app);
        ManageLockType.setLockType("pin", app);
        Vid_MainActivity main = start(Vid_MainActivity.class);
        for (String pin : new String[] {"1111", "4321"}) {
            ((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(3).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) dialog.findViewById(R.id.password_pin)).setText(pin);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // The count stays at 1 across both rounds: the wrong PIN adds a toast and the right
            // one doesn't.
            assertEquals(1, ShadowToast.shownToastCount()); // wrong_password once
        }
        // The right PIN opened the hidden folder.
        assertEquals(main.getString(R.string.hidden_folder), main.getSupportActionBar().getTitle());
        AlertDialog dialog = authenticate(settings);
        ((EditText) dialog.findViewById(R.id.password_pin)).setText("4321");
        // The correct PIN adds the second ok to the recorded sequence.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ManageLockType.setLockType("pattern", app);
        dialog = authenticate(settings);
        // With the pattern type, the PIN field is hidden and the pattern view takes the input.
        assertEquals(View.GONE, dialog.findViewById(R.id.password_pin).getVisibility());
        // Cells 7, 5, 3 are not accepted, so onError runs and the dialog closes.
        draw(dialog.findViewById(R.id.password_pattern), 7, 5, 3);
        assertEquals("ok ok error ", outcome.toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void fingerprintRowOnlyWithAReaderAndItUnlocks() {
        // The fingerprint service's shadow lets the test set hardware, enrolled fingers and
        // outcomes.
        ShadowFingerprintManager reader = Shadow.extract(app.getSystemService(FingerprintManager.class));
        SetLockTypeActivity lockType = null;
        // no reader but a finger; a reader but no finger; both
        for (int i = 0; i < 3; i++) {
            reader.setIsHardwareDetected(i > 0);
            reader.setDefaultFingerprints(i == 1 ? 0 : 1);
            lockType = start(SetLockTypeActivity.class);
            // The row shows only when the hardware and an enrolled finger are both present.
            assertEquals(i < 2 ? View.GONE : View.VISIBLE,
                    lockType.findViewById(R.id.ll_active_security_fingerprint).getVisibility());
        }
        click(lockType, R.id.setNormalPINSwitch);
        // Turns fingerprint on for the PIN lock; the PIN itself is saved next.
        click(lockType, R.id.ll_active_security_fingerprint);
        PINManager.savePin("1234", app);

        XMedia_EnterNormalPIN pinScreen = start(XMedia_EnterNormalPIN.class);
        assertEquals(View.VISIBLE, pinScreen.findViewById(R.id.fingerprint_hint).getVisibility());
        // A failed read is treated like a wrong PIN and a successful one like the right PIN.
        reader.authenticationFails();
        assertRefused();
        reader.authenticationSucceeds();
        assertOpensMain();
    }
}
