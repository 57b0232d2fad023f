/*
 * Takes a PIN typed twice. When it is non-empty and both entries match, it saves the PIN through
 * PINManager, records the lock type "pin" and closes. A mismatch shows a toast and keeps the
 * screen open.
 */
package org.velsarix.fullhdvideoplayer.locker;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.fullhd.video.player.infinity.R;

import org.velsarix.fullhdvideoplayer.ManageLockType;

public class SetNormalPIN extends AppCompatActivity {
    EditText pinField;
    EditText confirmField;
    Button saveButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_normal_pin);

        pinField = findViewById(R.id.setPIN);
        confirmField = findViewById(R.id.confirm);

        saveButton = findViewById(R.id.setNormalPIN);

        saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // The PIN is saved before the lock type is recorded. An empty PIN with an
                    // empty confirmation passes neither check, so nothing is saved and no toast
                    // appears.
                    if (!pinField.getText().toString().isEmpty() && pinField.getText().toString().equals(confirmField.getText().toString())) {
                        PINManager.savePin(pinField.getText().toString(), SetNormalPIN.this);
                        ManageLockType.setLockType("pin", SetNormalPIN.this);
                        finish();
                    }
                    // This second check is independent of the first, and it is the only feedback
                    // the user gets.
                    if (!pinField.getText().toString().equals(confirmField.getText().toString())) {
                        Toast.makeText(SetNormalPIN.this, "Passwords not matched", Toast.LENGTH_LONG).show();
                    }
                }
            });
    }
}
