/*
 * Base class for the unlock screens, acting as Security's authentication callback. A subclass's
 * own check and the fingerprint listener both end in onAuthenticated or onError. The fingerprint
 * handler started in listenForFingerprint is stopped in onDestroy.
 */
package org.velsarix.fullhdvideoplayer;

import android.content.Intent;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.util.FingerprintHandler;
import org.velsarix.fullhdvideoplayer.util.Security;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;

/**
 * What the two unlock screens (PIN and pattern) share: the right password or fingerprint opens the
 * main screen, a wrong one is refused with a toast.
 */
public abstract class XMedia_UnlockActivity extends AppCompatActivity implements Security.AuthCallBack {
    private FingerprintHandler fingerprintHandler;

    /** The right password or fingerprint opens the main screen. */
    @Override
    public void onAuthenticated() {
        Intent intent = new Intent(this, Vid_MainActivity.class);
        // Opens the main screen with the "AUTH" extra set to true.
        intent.putExtra("AUTH", true);
        startActivity(intent);
        // finish removes the lock screen, so Back from the main screen does not return to it.
        finish();
    }

    @Override
    public void onError() {
        Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
    }

    /** Listens for a fingerprint, with its hint shown where a reader is ready, until the screen is destroyed. */
    protected void listenForFingerprint() {
        // Must run after setContentView, since the hint view is found in the subclass's layout.
        fingerprintHandler = Security.listenForFingerprint(this, findViewById(R.id.fingerprint_hint), this);
    }

    @Override
    protected void onDestroy() {
        // fingerprintHandler is used without a null check, so every subclass must call
        // listenForFingerprint in onCreate.
        fingerprintHandler.stopAuth();
        super.onDestroy();
    }
}
