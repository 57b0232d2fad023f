/*
 * Holds the equalizer settings that EqualiActivity stores in SharedPreferences as Gson JSON, with
 * the field names as the JSON keys.
 */
package org.velsarix.fullhdvideoplayer;

public class EqualizerModel {
    int[] bandLevels = new int[5];
    int presetIndex;
    short reverbPreset = -1;
    /**
     * A value of -1 marks bass and reverb as never set; the constructor assigns it again.
     */
    short bassStrength = -1;
    public boolean enabled = false;

    public EqualizerModel() {
        reverbPreset = -1;
        bassStrength = -1;
    }

    public int getPresetIndex() {
        return presetIndex;
    }

    public void setPresetIndex(int presetIndex) {
        this.presetIndex = presetIndex;
    }

    /**
     * Returns the field itself, so callers change the model by writing into this array.
     */
    public int[] getBandLevels() {
        return bandLevels;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public short getReverbPreset() {
        return reverbPreset;
    }

    public void setReverbPreset(short reverbPreset) {
        this.reverbPreset = reverbPreset;
    }

    public short getBassStrength() {
        return bassStrength;
    }

    public void setBassStrength(short bassStrength) {
        this.bassStrength = bassStrength;
    }
}
