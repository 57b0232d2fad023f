/*
 * Lets the user choose pattern or PIN as the app lock, plus an optional fingerprint switch. On
 * create it stores an empty lock type. It shows the fingerprint row only on API 23+ when
 * FingerprintHandler reports fingerprint available. It wires two switches that keep each other
 * opposite while they record the type through ManageLockType. The start button opens the setup
 * screen for the switch that is on, and that screen replaces this activity.
 */
package org.velsarix.fullhdvideoplayer.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.fullhd.video.player.infinity.R;
import com.orhanobut.hawk.Hawk;

import org.velsarix.fullhdvideoplayer.ManageLockType;
import org.velsarix.fullhdvideoplayer.util.FingerprintHandler;
import org.velsarix.fullhdvideoplayer.util.Security;

public class SetLockTypeActivity extends AppCompatActivity {
    Context context;
    Button startButton;
    SwitchCompat pinSwitch;
    SwitchCompat patternSwitch;
    TextView fingerprintTips;
    private SwitchCompat fingerprintSwitch;
    private LinearLayout fingerprintLayout;
    private TextView fingerprintLabel;

    /**
     * CLEAR_TOP plus finish means pressing back from the setup screen does not return here.
     */
    private void openPatternSetup() {
        Intent intent = new Intent(this, SetPatternLockActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    private void openPinSetup() {
        Intent intent = new Intent(this, SetNormalPIN.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("try", "true");
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_lock_type);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Set New Password");

        context = this;

        patternSwitch = findViewById(R.id.setPattern);
        pinSwitch = findViewById(R.id.setNormalPINSwitch);
        startButton = findViewById(R.id.strt);

        fingerprintSwitch = findViewById(R.id.active_security_fingerprint_switch);
        fingerprintTips = findViewById(R.id.txt_fingerprint_tips);
        fingerprintLabel = findViewById(R.id.textView6);

        // Writes an empty lock type on every visit. A switch change or a finished setup writes a
        // real one.
        ManageLockType.setLockType("", context);

        // The switch mirrors the stored "fingerprint_security_applock" flag and cannot be clicked
        // itself. Only the row's click listener below toggles it.
        fingerprintSwitch.setChecked(Hawk.get("fingerprint_security_applock", false));
        fingerprintSwitch.setClickable(false);

        fingerprintLayout = findViewById(R.id.ll_active_security_fingerprint);
        // Below API 23 (M) the fingerprint row is hidden without creating a FingerprintHandler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (new FingerprintHandler(
                    this, null)
                    .isFingerprintAvailable()) {
                fingerprintLayout.setVisibility(View.VISIBLE);
                fingerprintTips.setVisibility(View.VISIBLE);
                fingerprintLabel.setVisibility(View.VISIBLE);
            } else {
                fingerprintLayout.setVisibility(View.GONE);
                fingerprintTips.setVisibility(View.GONE);
                fingerprintLabel.setVisibility(View.GONE);
            }
        } else {
            fingerprintLayout.setVisibility(View.GONE);
            fingerprintTips.setVisibility(View.GONE);
            fingerprintLabel.setVisibility(View.GONE);
        }

        findViewById(R.id.ll_active_security_fingerprint)
                .setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // Fingerprint can be toggled only while a pattern or PIN switch is on.
                        // Otherwise the tips are shown again together with a hint.
                        if (patternSwitch.isChecked()
                                || pinSwitch.isChecked()) {
                            fingerprintSwitch.setChecked(!fingerprintSwitch.isChecked());
                            fingerprintTips.setVisibility(View.GONE);
                            // Passes the switch's new state to Security right after toggling it.
                            Security.setFingerprintEnabled(fingerprintSwitch.isChecked());
                            Toast.makeText(context,
                                    "Fingerprint Vid_Application Lock is Enabled now", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        fingerprintTips.setVisibility(View.VISIBLE);
                        Toast.makeText(context,
                                "Please Enter PATTERN or PIN lock to enable fingerprint lock to this Vid_Application.",
                                Toast.LENGTH_SHORT).show();
                    }
                });

        startButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // Once either switch has been toggled, the listeners keep the two opposite, so
                // normally exactly one of the first two branches runs. Both on does nothing.
                if (patternSwitch.isChecked() && !pinSwitch.isChecked()) {
                    openPatternSetup();
                }
                if (!patternSwitch.isChecked() && pinSwitch.isChecked()) {
                    openPinSetup();
                }
                if (!patternSwitch.isChecked() && !pinSwitch.isChecked()) {
                    Toast.makeText(context, "Select your lock type", Toast.LENGTH_SHORT).show();
                }
            }
        });

        pinSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (isChecked) {
                    patternSwitch.setChecked(false);
                    ManageLockType.setLockType("pin", context);
                }
                // Turning PIN off writes "tp" first. Checking pattern then runs its listener,
                // which writes "pattern", so the stored type ends as "pattern".
                if (!isChecked) {
                    ManageLockType.setLockType("tp", context);
                    patternSwitch.setChecked(true);
                }
            }
        });

        patternSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Mirrors the PIN switch: turning pattern on finally stores "pattern", and turning
                // it off ends with "pin" stored by the PIN listener.
                if (isChecked) {
                    pinSwitch.setChecked(false);
                    ManageLockType.setLockType("pattern", context);
                }
                if (!isChecked) {
                    ManageLockType.setLockType("tp", context);
                    pinSwitch.setChecked(true);
                }
            }
        });
    }
}
