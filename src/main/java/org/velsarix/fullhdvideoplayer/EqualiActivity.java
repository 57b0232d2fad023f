/*
 * Shows and edits the audio effect settings used during video playback: five equalizer bands, a
 * preset spinner, a bass knob and a reverb knob, with a line chart that mirrors the band values.
 * onCreate parses an EqualizerModel from SharedPreferences JSON, copies its values into static
 * fields and sets every control from them. User input then writes directly to the effect objects
 * held statically by ExoVideoView and into the same model. Leaving through back serializes the
 * model again on a background thread. Several fields are static, such as blockerLayer and
 * checkChangeListener, so other classes can reach them without holding an instance.
 */
package org.velsarix.fullhdvideoplayer;

import abak.tr.com.boxedverticalseekbar.BoxedVertical;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.db.chart.model.LineSet;
import com.db.chart.view.AxisController;
import com.db.chart.view.LineChartView;
import com.fullhd.video.player.infinity.R;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoPlaybackControlView;
import org.velsarix.fullhdvideoplayer.exoplayerview.ui.ExoVideoView;

public class EqualiActivity extends AppCompatActivity {


    /**
     * Band levels in the equalizer's own units, one per band; after onCreate this is the same
     * array object as the model's, so a write through either name updates both.
     */
    public static int bandLevels[] = new int[5];
    /**
     * Spinner position of the active preset: 0 means "Custom" and position p maps to equalizer
     * preset p - 1.
     */
    public static int selectedPreset = 0;
    /**
     * The smaller of the height ratio to 1920 and the width ratio to 1080; here it only sets the
     * stroke width of linePaint.
     */
    public static float scaleFactor;
    public static float widthFactor;
    /**
     * Stays -1 until it is loaded from the model or set by the bass knob.
     */
    public static short bassStrength = -1;
    public static short reverbPreset = -1;
    public static boolean modelLoaded = false;
    public static EqualizerModel equalizerModel;
    /**
     * Overlay shown while the equalizer is disabled; it is static and assigned in onCreate, so
     * setBlockerVisibility works only after an instance has been created.
     */
    public static FrameLayout blockerLayer;
    /**
     * Receives every switch change; it must be assigned before the user toggles the switch,
     * because SwitchCheckedListener calls it without a null check.
     */
    public static EqualiActivity.onCheckChangedListener checkChangeListener;
    public static int screenWidth;
    public static int screenHeight;
    /**
     * Copied from the saved model at load time; the switch listener does not write it back.
     */
    public static boolean equalizerEnabled;
    Context appContext;
    LineSet lineSet;
    short bandCount;
    /**
     * Per-band values offset by the minimum level so they start at 0; lineSet reads them through
     * updateValues.
     */
    float[] bandValues;
    SwitchCompat equalizerSwitch;
    Analoug bassKnob, reverbKnob;
    LineChartView lineChart;
    Paint linePaint;
    ImageView dropdownIcon;
    Spinner presetSpinner;
    ImageView backButton;
    /**
     * Filled in onCreate in band order and indexed the same way as bandLevels.
     */
    BoxedVertical[] bandSeekBars = new BoxedVertical[5];
    private SharedPreferences.Editor prefsEditor;
    private SharedPreferences prefs;
    /**
     * Checked and set in SaveEqualizer so that a save started while another is running returns
     * without writing.
     */
    public static boolean isSaving =false;
    private BoxedVertical currentSeekBar;


    /**
     * Reverb knob position on the 0..19 scale, set from the loaded preset and updated by
     * ReverbProgressListener.
     */
    int reverbProgress = 0;

    /**
     * Relies on blockerLayer having been assigned by onCreate.
     */
    public void setBlockerVisibility(int visibility) {
        EqualiActivity.blockerLayer.setVisibility(visibility);
    }

    public interface onCheckChangedListener {
        void onCheckChanged(boolean enabled);
    }

    /**
     * Builds the list as "Custom" followed by every preset name the equalizer reports, so spinner
     * position p corresponds to preset p - 1. The saved position is applied before the listener is
     * attached.
     */
    @SuppressLint("ResourceType")
    public void populatePresets() {
        List<String> spinnerItems = new ArrayList<>();
        spinnerItems.add("Custom");
        for (short i = 0; i < ExoVideoView.equalizer.getNumberOfPresets(); i++) {
            spinnerItems.add(ExoVideoView.equalizer.getPresetName(i));
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(EqualiActivity.this, R.layout.spinner_item, spinnerItems);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        presetSpinner.setAdapter(adapter);
        // Position 0 needs no call, because a new adapter already starts at its first item.
        if (modelLoaded) {
            if (selectedPreset != 0) {
                presetSpinner.setSelection(selectedPreset);
            }
        }
        presetSpinner.setOnItemSelectedListener(new PresetItemSelectedListener());
    }

    /**
     * The model is serialized on a pool thread while the activity finishes, so the saved values
     * are those current when doInBackground runs.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        new SaveEqualizer().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        finish();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_equil_new);
        // SaveEqualizer writes this same file under the "equalizer" key.
        prefs= getSharedPreferences("share", Context.MODE_PRIVATE);
        prefsEditor = prefs.edit();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display screen = wm.getDefaultDisplay();
        screenWidth = screen.getWidth();
        screenHeight = screen.getHeight();

        // Example: a 1080 x 2340 screen gives 2340 / 1920 = 1.21875 and 1080 / 1080 = 1.0, so
        // scaleFactor becomes 1.0.
        scaleFactor = (float) screenHeight / 1920;
        widthFactor = (float) screenWidth / 1080;
        scaleFactor = (scaleFactor < widthFactor) ? scaleFactor : widthFactor;
        Gson gson = new Gson();

        // A null result falls back to a new model with all band levels at 0, preset 0 and both
        // effect values at -1.
        equalizerModel = gson.fromJson(prefs.getString("equalizer",""),EqualizerModel.class);

        if (equalizerModel == null) {
            equalizerModel = new EqualizerModel();
            equalizerEnabled = false;
            modelLoaded=false;
        }

        // From here on modelLoaded is true, so the branches below that test it take their
        // loaded-model path.
        equalizerEnabled = equalizerModel.isEnabled();
        modelLoaded = true;
        // Takes the model's array itself, so later writes to bandLevels also land in
        // equalizerModel.
        bandLevels = equalizerModel.getBandLevels();
        selectedPreset = equalizerModel.getPresetIndex();
        reverbPreset = equalizerModel.getReverbPreset();
        bassStrength = equalizerModel.getBassStrength();
        appContext = getApplicationContext();
        RelativeLayout equalizerActionContainer = findViewById(R.id.equalizer_action_container);
        backButton = findViewById(R.id.equalizer_back_btn);
        TextView backText = findViewById(R.id.equalizer_fragment_title);
        equalizerSwitch = findViewById(R.id.equalizer_switch);
        equalizerSwitch.setChecked(equalizerEnabled);
        equalizerSwitch.setOnCheckedChangeListener(new SwitchCheckedListener());

        dropdownIcon = findViewById(R.id.spinner_dropdown_icon);
        dropdownIcon.setOnClickListener(new SpinnerClickListener());
        presetSpinner = findViewById(R.id.equalizer_preset_spinner);
        blockerLayer = findViewById(R.id.equalizerBlocker);
        backButton.setOnClickListener(new BackClickListener());
        if (equalizerEnabled) {
            blockerLayer.setVisibility(View.GONE);
        } else {
            blockerLayer.setVisibility(View.VISIBLE);
        }




        lineChart = findViewById(R.id.lineChart);
        linePaint = new Paint();
        lineSet = new LineSet();

        bassKnob = findViewById(R.id.controllerBass);
        reverbKnob = findViewById(R.id.controller3D);
        bassKnob.setLabel("BASS");
        reverbKnob.setLabel("3D");
        bassKnob.progressPaint.setColor(ExoVideoView.themeColor);
        bassKnob.indicatorPaint.setColor(ExoVideoView.themeColor);
        bassKnob.invalidate();
        reverbKnob.progressPaint.setColor(ExoVideoView.themeColor);
        reverbKnob.indicatorPaint.setColor(ExoVideoView.themeColor);
        reverbKnob.invalidate();

        if (modelLoaded) {
            // Maps the saved strength (0..1000) back to the 0..19 knob; for example 500 * 19 /
            // 1000 = 9. Integer division turns the default -1 into 0, and a result of 0 is shown
            // as position 1.
            int prog = (bassStrength * 19 / 1000);
            // Example: reverb preset 3 gives 3 * 19 / 6 = 9.
            reverbProgress = reverbPreset * 19 / 6;
            if (prog == 0) {
                bassKnob.setProgress(1);
            } else {
                bassKnob.setProgress(prog);
            }
            if (reverbProgress != 0) {
                reverbKnob.setProgress(reverbProgress);
            } else {
                reverbKnob.setProgress(1);
            }
        } else {
            if (ExoVideoView.bassBoost != null) {
                int prog;
                try {
                    prog = ExoVideoView.bassBoost.getRoundedStrength() * 19 / 1000;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                if (ExoVideoView.presetReverb != null) {
                    try {
                        reverbProgress = (ExoVideoView.presetReverb.getPreset()) * 19 / 6;
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
                bassKnob.setProgress(0);
                if (reverbProgress != 0) {
                    reverbKnob.setProgress(1);
                } else {
                    reverbKnob.setProgress(reverbProgress);
                }
            }
            if (ExoVideoView.presetReverb != null) {
                reverbProgress = (ExoVideoView.presetReverb.getPreset()) * 19 / 6;
            }
            bassKnob.setProgress(1);
            if (reverbProgress != 0) {
                reverbKnob.setProgress(reverbProgress);
            } else {
                reverbKnob.setProgress(1);
            }
        }

        bassKnob.setOnProgressChangedListener(new EqualiActivity.BassProgressListener());
        reverbKnob.setOnProgressChangedListener(new EqualiActivity.ReverbProgressListener());
        LinearLayout equalizerContainer = findViewById(R.id.equalizerContainer);

        // Fixed at 5 to match the five seek bars in the layout and the length of bandLevels,
        // whatever number of bands the equalizer reports.
        bandCount = 5;
        bandValues = new float[bandCount];
        // Seek bars run from 0 to max - min, so a level is stored as level - min; for example,
        // with a range of -1500..1500 the maximum is 3000 and level 0 sits at 1500.
        short minEQLevel = ExoVideoView.equalizer.getBandLevelRange()[0];
        short maxEQLevel = ExoVideoView.equalizer.getBandLevelRange()[1];
        for (short j = 0; j < bandCount; j++) {
            // These TextViews are not added to a layout; only the frequency text is later copied
            // into the band's label from the layout.
            TextView equalizerBandFrequency = new TextView(this);
            ViewGroup.LayoutParams equalizerBandFrequencyLayout = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            equalizerBandFrequency.setLayoutParams(equalizerBandFrequencyLayout);
            equalizerBandFrequency.setGravity(Gravity.CENTER_HORIZONTAL);
            equalizerBandFrequency.setTextColor(Color.parseColor("#FFFFFF"));
            // Integer division by 1000, so for example 60000 becomes "60Hz".
            equalizerBandFrequency.setText((ExoVideoView.equalizer.getCenterFreq(j)) / 1000 + "Hz");

            LinearLayout equalizerBandRowContainer = new LinearLayout(this);
            equalizerBandRowContainer.setOrientation(LinearLayout.VERTICAL);
            TextView equalizerBandMinLevel = new TextView(this);
            ViewGroup.LayoutParams equalizerBandMinLevelLayout =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );
            equalizerBandMinLevel.setLayoutParams(equalizerBandMinLevelLayout);
            equalizerBandMinLevel.setTextColor(Color.parseColor("#FFFFFF"));
            equalizerBandMinLevel.setText((minEQLevel) / 100 + "dB");
            TextView equalizerBandMaxLevel = new TextView(this);
            ViewGroup.LayoutParams equalizerBandMaxLevelLayout =
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            equalizerBandMinLevel.setLayoutParams(equalizerBandMaxLevelLayout);
            equalizerBandMaxLevel.setTextColor(Color.parseColor("#FFFFFF"));
            equalizerBandMaxLevel.setText((maxEQLevel) / 100 + "dB");

            LinearLayout.LayoutParams equalizerBandSeekbarLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            equalizerBandSeekbarLayout.weight = 1;

            currentSeekBar = new BoxedVertical(this);
            TextView bandLabel = new TextView(this);
            // Each index takes its seek bar and label from the layout, so band j always drives the
            // (j + 1)th seek bar.
            if (j == 0) {
                currentSeekBar = findViewById(R.id.seekBar1);
                bandLabel = findViewById(R.id.textView1);
            }
            else if (j == 1){
                currentSeekBar = findViewById(R.id.seekBar2);
                bandLabel = findViewById(R.id.textView2);
            }
            else if (j == 2){
                currentSeekBar = findViewById(R.id.seekBar3);
                bandLabel = findViewById(R.id.textView3);
            }
            else if (j == 3){
                currentSeekBar = findViewById(R.id.seekBar4);
                bandLabel = findViewById(R.id.textView4);
            }
            else if (j == 4){
                currentSeekBar = findViewById(R.id.seekBar5);
                bandLabel = findViewById(R.id.textView5);
            }
            bandSeekBars[j] = currentSeekBar;
            // The id is the band index, which lets onPointsChanged find its slot in the arrays
            // through bar.getId().
            currentSeekBar.setId(j);
            currentSeekBar.setMax(maxEQLevel - minEQLevel);
            bandLabel.setText(equalizerBandFrequency.getText());
            bandLabel.setTextColor(Color.WHITE);
            bandLabel.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            // With a loaded model the seek bar shows the saved level; otherwise the live level is
            // read and copied into bandLevels.
            if (modelLoaded) {
                bandValues[j] = bandLevels[j] - minEQLevel;
                lineSet.addPoint(equalizerBandFrequency.getText().toString(), bandValues[j]);
                currentSeekBar.setValue(bandLevels[j] - minEQLevel);
            } else {
                bandValues[j] = ExoVideoView.equalizer.getBandLevel(j) - minEQLevel;
                lineSet.addPoint(equalizerBandFrequency.getText().toString(), bandValues[j]);
                currentSeekBar.setValue(ExoVideoView.equalizer.getBandLevel(j) - minEQLevel);
                bandLevels[j] = ExoVideoView.equalizer.getBandLevel(j);
                modelLoaded = true;
            }
            // Copy of the loop index that the anonymous listener can capture.
            short i = j;
            currentSeekBar.setOnBoxedPointsChangeListener(new BoxedVertical.OnValuesChangeListener() {


                @Override
                public void onStopTrackingTouch(BoxedVertical bar) {

                }

                @Override
                public void onStartTrackingTouch(BoxedVertical bar) {
                    presetSpinner.setSelection(0);
                    selectedPreset = 0;
                    equalizerModel.setPresetIndex(selectedPreset);

                }

                @Override
                public void onPointsChanged(final BoxedVertical bar, int progress) {
                    ExoVideoView.equalizer.setBandLevel(i, (short) (minEQLevel + progress));
                    bandValues[bar.getId()] = ExoVideoView.equalizer.getBandLevel(i) - minEQLevel;
                    bandLevels[bar.getId()] = minEQLevel + progress;
                    equalizerModel.getBandLevels()[bar.getId()] = minEQLevel + progress;
                    lineSet.updateValues(bandValues);
                    lineChart.notifyDataUpdate();
                }
            });
        }
        // Must run after the loop, because a preset selection writes into bandSeekBars and
        // bandValues.
        populatePresets();
        linePaint.setColor(Color.parseColor("#555555"));
        linePaint.setStrokeWidth((float) (1.1 * scaleFactor));
        lineSet.setColor(ExoVideoView.themeColor);
        lineSet.setSmooth(true);
        lineSet.setThickness(5f);
        lineChart.setXAxis(false);
        lineChart.setYAxis(false);
        lineChart.setYLabels(AxisController.LabelPosition.NONE);
        lineChart.setXLabels(AxisController.LabelPosition.NONE);
        // Bounds are in the offset units of bandValues, leaving 300 of margin below 0 and above
        // 3000.
        lineChart.setAxisBorderValues(-300, 3300);
        lineChart.addData(lineSet);
        lineChart.show();


    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Position 0 leaves the bands as they are and only records the index; any other position
     * applies preset position - 1 and copies the resulting levels into the seek bars, chart,
     * bandLevels and model. If the equalizer throws, a toast is shown and those updates are
     * skipped.
     */
    class PresetItemSelectedListener implements AdapterView.OnItemSelectedListener {


        @Override

        @SuppressLint("WrongConstant")
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            if (position != 0) {
                try {
                    ExoVideoView.equalizer.usePreset((short) (position - 1));
                    selectedPreset = position;
                    short minEQLevel = ExoVideoView.equalizer.getBandLevelRange()[0];

                    for (short i = 0; i < 5; i++) {
                        bandSeekBars[i].setValue(ExoVideoView.equalizer.getBandLevel(i) - minEQLevel);
                        bandValues[i] = ExoVideoView.equalizer.getBandLevel(i) - minEQLevel;
                        bandLevels[i] = ExoVideoView.equalizer.getBandLevel(i);
                        equalizerModel.getBandLevels()[i] = ExoVideoView.equalizer.getBandLevel(i);
                    }

                    lineSet.updateValues(bandValues);
                    lineChart.notifyDataUpdate();
                } catch (Exception e) {
                    Toast.makeText(appContext, "Error while updating Equalizer", Toast.LENGTH_SHORT).show();
                }
            }
            // Runs for every position, including after a failed preset, so the model always holds
            // the spinner's index.
            equalizerModel.setPresetIndex(position);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    }

    /**
     * Example: knob 9 gives 9 * 1000 / 19 = 473.68, stored as 473. The model is updated only after
     * setStrength succeeds, so a failing effect leaves the saved strength as it was.
     */
    class BassProgressListener implements Analoug.onProgressChangedListener {

        @Override
        public void onProgressChanged(int progress) {

            // Knob progress (0..19) is scaled to bass strength (0..1000)
            bassStrength = (short) (progress * 1000.0F / 19.0F);
            try {
                ExoVideoView.bassBoost.setStrength(bassStrength);
                equalizerModel.setBassStrength(bassStrength);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: knob 9 gives 9 * 6 / 19 = 2 by integer division. Unlike bass, the model is written
     * before the effect call, so the value is saved even if setPreset throws.
     */
    class ReverbProgressListener implements Analoug.onProgressChangedListener {

        @Override
        public void onProgressChanged(int progress) {
            // Knob progress (0..19) is scaled to a reverb preset (0..6)
            reverbPreset = (short) (progress * 6 / 19);
            equalizerModel.setReverbPreset(reverbPreset);
            try {
                ExoVideoView.presetReverb.setPreset(reverbPreset);
            } catch (Throwable e) {
                e.printStackTrace();
            }
            reverbProgress = progress;

        }
    }


    /**
     * Forwards the new state to checkChangeListener, then recolors the playback controls'
     * indicator if one exists; nothing here changes the model's enabled flag or the blocker.
     */
    class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            checkChangeListener.onCheckChanged(isChecked);
            if (ExoVideoPlaybackControlView.equalizerIndicator == null) {
                return;
            }
            if (isChecked) {
                ExoVideoPlaybackControlView.equalizerIndicator.setBackground(getResources().getDrawable(R.drawable.smallcircle));
            } else {
                ExoVideoPlaybackControlView.equalizerIndicator.setBackground(getResources().getDrawable(R.drawable.smallcirclegrey));
            }
        }
    }

    /**
     * Lets the dropdown icon open the spinner as if the spinner itself had been tapped.
     */
    class SpinnerClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            presetSpinner.performClick();
        }
    }

    /**
     * Goes through onBackPressed so the on-screen back button also starts the save.
     */
    class BackClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    }

    /**
     * Writes the whole model as JSON under "equalizer"; commit blocks until the write finishes,
     * and here that happens off the main thread. Exceptions are swallowed, and a call made while
     * isSaving is set returns without saving.
     */
    public class SaveEqualizer extends AsyncTask<Void, Void, Void> {
        @Override
        public Void doInBackground(Void... voids) {
            if (!isSaving) {
                isSaving = true;
                try {
                    prefsEditor.putString("equalizer", new Gson().toJson(equalizerModel));
                    prefsEditor.commit();
                } catch (Exception e) {
                }
                isSaving = false;
            }
            return null;
        }
    }
}
