package org.velsarix.fullhdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.locker.PINManager;
import org.velsarix.fullhdvideoplayer.util.FingerprintHandler;
import org.velsarix.fullhdvideoplayer.util.Security;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;

/**
 * The PIN screen the main screens open while the app lock is on.
 */
public class XMedia_EnterNormalPIN extends AppCompatActivity implements Security.AuthCallBack {
    EditText pinField;
    Button unlockButton;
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
        setContentView(R.layout.enter_normal_pin);

        pinField = (EditText) findViewById(R.id.enter_pin);
        unlockButton = (Button) findViewById(R.id.unlock_pin);

        unlockButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (pinField.getText().toString().equals(PINManager.getPin(XMedia_EnterNormalPIN.this))) {
                    onAuthenticated();
                } else {
                    pinField.setText("");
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
