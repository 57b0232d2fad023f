package org.velsarix.fullhdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amnix.materiallockview.MaterialLockView;
import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.util.FingerprintHandler;
import org.velsarix.fullhdvideoplayer.util.Security;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;

import java.util.List;

/**
 * The pattern screen the main screens open while the app lock is on.
 */
public class XMedia_EnterPatternLock extends AppCompatActivity implements Security.AuthCallBack {
    MaterialLockView patternLockView;
    private FingerprintHandler fingerprintHandler;

    /** The right password or fingerprint opens the main screen. */
    @Override
    public void onAuthenticated() {
        Intent intent = new Intent(this, Vid_MainActivity.class);
        intent.putExtra("AUTH", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError() {
        Toast.makeText(this, R.string.wrong_password, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.enter_pattern_lock);

        patternLockView = (MaterialLockView) findViewById(R.id.enter_pattern);
        patternLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            public void b(List<MaterialLockView.Cell> cellList, String patternString) {
                if (patternString.equals(Security.readPattern(XMedia_EnterPatternLock.this))) {
                    onAuthenticated();
                } else {
                    patternLockView.clearPattern();
                    onError();
                }
            }
        });

        fingerprintHandler = Security.listenForFingerprint(this, findViewById(R.id.fingerprint_hint), this);
    }

    @Override
    protected void onDestroy() {
        fingerprintHandler.stopAuth();
        super.onDestroy();
    }
}
