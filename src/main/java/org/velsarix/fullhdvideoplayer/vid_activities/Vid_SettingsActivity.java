/*
 * Binds two switches and a button. The lock switch reads and writes the boolean "LOCK" in the
 * default SharedPreferences, while the hidden-folders switch goes through Security's Hawk flag, so
 * the two settings live in different stores. Each switch writes on every change. The stored value
 * is applied with setChecked before the listener is attached, so loading it writes nothing back.
 * The button opens SetLockTypeActivity.
 */
package org.velsarix.fullhdvideoplayer.vid_activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.locker.SetLockTypeActivity;
import org.velsarix.fullhdvideoplayer.util.Security;

/**
 * Settings of the app lock: whether the app asks for its password on start ("LOCK"), whether the
 * hidden folders do, and the entry that sets the password.
 */
public class Vid_SettingsActivity extends AppCompatActivity {
    SwitchCompat lockSwitch;
    SwitchCompat hiddenPasswordSwitch;

    public static void start(Context context) {
        context.startActivity(new Intent(context, Vid_SettingsActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.settings);

        lockSwitch = findViewById(R.id.settings_lock_switch);
        hiddenPasswordSwitch = findViewById(R.id.settings_hidden_password_switch);

        // Defaults to false, so the lock is off until the user turns it on.
        lockSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean("LOCK", false));
        lockSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // apply() writes asynchronously; the stored value is read back on the next
                // onCreate.
                PreferenceManager.getDefaultSharedPreferences(Vid_SettingsActivity.this)
                        .edit().putBoolean("LOCK", isChecked).apply();
            }
        });

        hiddenPasswordSwitch.setChecked(Security.isPasswordOnHidden());
        hiddenPasswordSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                Security.setPasswordOnHidden(isChecked);
            }
        });

        findViewById(R.id.settings_set_password).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(Vid_SettingsActivity.this, SetLockTypeActivity.class));
            }
        });
    }
}
