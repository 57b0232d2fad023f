/*
 * Records a pattern drawn on a MaterialLockView. On save it writes the pattern to a private app
 * file, records the lock type "pattern" and returns to Vid_MainActivity. The listener keeps only
 * the latest detected pattern string, and the save button does nothing but show a hint until one
 * exists.
 */
package org.velsarix.fullhdvideoplayer.locker;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amnix.materiallockview.MaterialLockView;
import com.fullhd.video.player.infinity.R;

import java.io.FileOutputStream;
import java.util.List;

import org.velsarix.fullhdvideoplayer.ManageLockType;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;

public class SetPatternLockActivity extends AppCompatActivity {
    MaterialLockView patternLockView;
    Button saveButton;
    String pattern;
    Context context;

    public void savePattern(String pattern) {
        // MODE_PRIVATE replaces any earlier "pattern" file. Try-with-resources closes the stream,
        // and getBytes uses the platform default charset.
        try (FileOutputStream fos = context.openFileOutput("pattern", Context.MODE_PRIVATE)) {
            fos.write(pattern.getBytes());
            fos.flush();

        } catch (Exception e) {
            // the pattern is left unsaved when it can't be written
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_pattern_lock);

        Log.d("Set", " pattern");
        // savePattern opens the file through context, so context must be set before the save
        // button can be pressed.
        context = this;
        saveButton = findViewById(R.id.save_pattern_cont);
        patternLockView = findViewById(R.id.patternLockView);
        patternLockView.setOnPatternListener(
                new MaterialLockView.OnPatternListener() {
                    public void onPatternDetected(List<MaterialLockView.Cell> cellList, String patternString) {
                        super.onPatternDetected(cellList, patternString);
                        // Each detection replaces the previous string. onPatternCleared does not
                        // reset it, so after clearing, the last detected pattern is still the one
                        // saved.
                        pattern = patternString;
                    }

                    public void onPatternCleared() {
                        super.onPatternCleared();
                    }
                });

        saveButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    // pattern is null only until the first pattern has been detected.
                    if (pattern == null) {
                        Toast.makeText(getApplicationContext(), "Draw a pattern first", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    savePattern(pattern);
                    ManageLockType.setLockType("pattern", context);
                    // CLEAR_TOP closes any activities above an existing Vid_MainActivity, and
                    // finish removes this screen as well.
                    Intent intent = new Intent(context, Vid_MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    Toast.makeText(getApplicationContext(), "password set successfully!", Toast.LENGTH_LONG).show();
                }
            });
    }
}
