/*
 * Pattern unlock screen. It compares the drawn pattern's string form with the one Security has
 * stored and hands the outcome to the shared unlock flow in XMedia_UnlockActivity, which also runs
 * the fingerprint path.
 */
package org.velsarix.fullhdvideoplayer;

import android.os.Bundle;

import com.amnix.materiallockview.MaterialLockView;
import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.util.Security;

import java.util.List;

/**
 * The pattern screen the main screens open while the app lock is on.
 */
public class XMedia_EnterPatternLock extends XMedia_UnlockActivity {
    MaterialLockView patternLockView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_pattern_lock);

        patternLockView = findViewById(R.id.enter_pattern);
        patternLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            public void onPatternDetected(List<MaterialLockView.Cell> cellList, String patternString) {
                // The pattern string must match the stored string exactly. The cell list is not
                // used.
                if (patternString.equals(Security.readPattern(XMedia_EnterPatternLock.this))) {
                    onAuthenticated();
                } else {
                    // A wrong pattern is cleared from the view before the error toast shows.
                    patternLockView.clearPattern();
                    onError();
                }
            }
        });

        // Called after setContentView, because the fingerprint hint view is looked up in this
        // layout.
        listenForFingerprint();
    }
}
