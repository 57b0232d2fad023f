/*
 * Shows the password dialog for the current lock type and stores two Hawk flags. authenticateUser
 * reads the lock type and skips the dialog when neither PIN nor pattern is set. Otherwise it shows
 * either the PIN field with an OK button or the pattern view, and a fingerprint scan runs
 * alongside wherever listenForFingerprint allows one. The dialog's dismiss listener stops that
 * scan, so every way of closing the dialog ends the listening. A PIN is compared with
 * PINManager's, and a pattern with the string readPattern gets back from the private "pattern"
 * file.
 */
package org.velsarix.fullhdvideoplayer.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.amnix.materiallockview.MaterialLockView;
import com.fullhd.video.player.infinity.R;
import com.orhanobut.hawk.Hawk;

import org.velsarix.fullhdvideoplayer.ManageLockType;
import org.velsarix.fullhdvideoplayer.locker.PINManager;

import java.io.FileInputStream;
import java.util.List;

/**
 * Asks for the app lock's password (PIN or pattern, and a fingerprint where enabled) and keeps the
 * settings of where it is asked.
 */
public class Security {
    private static final String KEY_FINGERPRINT = "fingerprint_security_applock";
    private static final String KEY_PASSWORD_ON_HIDDEN = "password_on_hidden";

    public interface AuthCallBack {
        void onAuthenticated();

        void onError();
    }

    public static void authenticateUser(final Activity activity, final AuthCallBack callBack) {
        String lockType = ManageLockType.getLockType();
        // Any value other than "pin" or "pattern" counts as no lock.
        if (!lockType.equals("pin") && !lockType.equals("pattern")) {
            // no password has been set, so there is nothing to ask for
            callBack.onAuthenticated();
            return;
        }

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_authenticate, null);
        final EditText pinField = view.findViewById(R.id.password_pin);
        MaterialLockView patternView = view.findViewById(R.id.password_pattern);

        // The cancel button has no listener, so cancelling calls neither callback; only the
        // dismiss listener runs.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(R.string.enter_password)
                .setView(view)
                .setNegativeButton(android.R.string.cancel, null);
        if (lockType.equals("pin")) {
            patternView.setVisibility(View.GONE);
            // AlertDialog closes itself after a button's onClick, and that dismissal also stops
            // the fingerprint scan.
            builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // String.equals(null) is false, so when no PIN is saved every entry reports
                    // onError.
                    if (pinField.getText().toString().equals(PINManager.getPin(activity)))
                        callBack.onAuthenticated();
                    else
                        callBack.onError();
                }
            });
        } else {
            // Pattern mode has no OK button; finishing a drawn pattern submits it.
            pinField.setVisibility(View.GONE);
        }
        final AlertDialog dialog = builder.create();

        // Set in both modes, but in PIN mode the view is gone, so it fires only in pattern mode.
        patternView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String patternString) {
                // Dismissed before the check, so each dialog allows one pattern attempt: a wrong
                // pattern closes it and reports onError.
                dialog.dismiss();
                if (patternString.equals(readPattern(activity)))
                    callBack.onAuthenticated();
                else
                    callBack.onError();
            }
        });

        // On success the wrapper dismisses the dialog; an unrecognised finger only reports onError
        // and leaves the dialog open for another try.
        final FingerprintHandler fingerprintHandler = listenForFingerprint(activity,
                view.findViewById(R.id.password_fingerprint), new AuthCallBack() {
            @Override
            public void onAuthenticated() {
                dialog.dismiss();
                callBack.onAuthenticated();
            }

            @Override
            public void onError() {
                callBack.onError();
            }
        });
        // Stops the scan whatever closed the dialog: OK, cancel, back, a pattern or a fingerprint.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                fingerprintHandler.stopAuth();
            }
        });
        dialog.show();
    }

    /**
     * Listens for a fingerprint where it is enabled and the device can check one; otherwise hides
     * the fingerprint hint. The handler returned stops listening.
     */
    public static FingerprintHandler listenForFingerprint(Context context, View hint, AuthCallBack callBack) {
        FingerprintHandler fingerprintHandler = new FingerprintHandler(context, callBack);
        // The user setting and the device must both allow it; otherwise the hint is hidden and the
        // handler comes back unstarted, so stopAuth on it does nothing.
        if (isFingerprintEnabled() && fingerprintHandler.isFingerprintAvailable()) {
            fingerprintHandler.startAuth();
        } else {
            hint.setVisibility(View.GONE);
        }
        return fingerprintHandler;
    }

    /** The pattern SetPatternLockActivity saved, or null if none was. */
    public static String readPattern(Context context) {
        try {
            FileInputStream fis = context.openFileInput("pattern");
            // Reads at most 64 bytes in a single read call.
            byte[] buffer = new byte[64];
            int length = fis.read(buffer);
            fis.close();
            // read returns -1 for an empty file; that, like 0, maps to null.
            return length > 0 ? new String(buffer, 0, length) : null;
        } catch (Exception e) {
            // A missing file, when no pattern has been saved, ends here and gives null.
            return null;
        }
    }

    public static boolean isPasswordOnHidden() {
        // False when the flag has never been set.
        return Hawk.get(KEY_PASSWORD_ON_HIDDEN, false);
    }

    public static void setPasswordOnHidden(boolean enabled) {
        Hawk.put(KEY_PASSWORD_ON_HIDDEN, enabled);
    }

    public static boolean isFingerprintEnabled() {
        return Hawk.get(KEY_FINGERPRINT, false);
    }

    public static void setFingerprintEnabled(boolean enabled) {
        Hawk.put(KEY_FINGERPRINT, enabled);
    }
}
