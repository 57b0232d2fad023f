/*
 * PIN unlock screen. It checks the typed PIN against PINManager's stored value and hands the
 * outcome to the shared unlock flow in XMedia_UnlockActivity, which also runs the fingerprint
 * path.
 */
package org.velsarix.fullhdvideoplayer;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.locker.PINManager;

/**
 * The PIN screen the main screens open while the app lock is on.
 */
public class XMedia_EnterNormalPIN extends XMedia_UnlockActivity {
    EditText pinField;
    Button unlockButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_normal_pin);

        pinField = findViewById(R.id.enter_pin);
        unlockButton = findViewById(R.id.unlock_pin);

        unlockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An exact string match is required. Surrounding spaces or a different length
                // fail.
                if (pinField.getText().toString().equals(PINManager.getPin(XMedia_EnterNormalPIN.this))) {
                    onAuthenticated();
                } else {
                    // The field is cleared on failure so the next attempt starts empty.
                    pinField.setText("");
                    onError();
                }
            }
        });

        // Called after setContentView, because the fingerprint hint view is looked up in this
        // layout.
        listenForFingerprint();
    }
}
