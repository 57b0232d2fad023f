/*
 * Wraps the platform FingerprintManager. isFingerprintAvailable checks the API level, the hardware
 * and enrollment. startAuth begins a scan whose outcome goes to the AuthCallBack, and stopAuth
 * cancels that scan through the CancellationSignal kept by startAuth. startAuth itself checks
 * neither the version nor a null manager, so callers check availability first.
 */
package org.velsarix.fullhdvideoplayer.util;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

/**
 * Tells whether the device can check a fingerprint and checks one, handing the outcome to the
 * callback.
 */
public class FingerprintHandler {
    private final Context context;
    private final Security.AuthCallBack callback;
    private CancellationSignal cancellationSignal;

    public FingerprintHandler(Context context, Security.AuthCallBack callback) {
        this.context = context;
        this.callback = callback;
    }

    /** True where the device has fingerprint hardware and a finger enrolled. */
    public boolean isFingerprintAvailable() {
        // FingerprintManager exists only from API 23 (M); older devices report no fingerprint.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return manager != null && manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    public void startAuth() {
        FingerprintManager manager = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        // A fresh signal for each scan, so stopAuth cancels only the latest one.
        cancellationSignal = new CancellationSignal();
        // No crypto object, no flags and a null handler, so the callbacks arrive on the main
        // looper.
        manager.authenticate(null, cancellationSignal, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                callback.onAuthenticated();
            }

            @Override
            public void onAuthenticationFailed() {
                // Called for each unrecognised finger; the platform keeps listening afterwards, so
                // this can fire several times.
                callback.onError();
            }
        }, null);
    }

    public void stopAuth() {
        // Does nothing if no scan was started or the scan was already stopped.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
