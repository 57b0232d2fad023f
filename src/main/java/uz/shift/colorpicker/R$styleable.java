/*
 * Attribute IDs of the LineColorPicker styleable, with each attribute's index into that array for
 * TypedArray reads.
 */
package uz.shift.colorpicker;

public final class R$styleable {
    public static final int[] LineColorPicker = {2130968792, 2130969261, 2130969324};
    public static final int LineColorPicker_colors = 0;
    public static final int LineColorPicker_orientation = 1;
    public static final int LineColorPicker_selectedColorIndex = 2;
}
