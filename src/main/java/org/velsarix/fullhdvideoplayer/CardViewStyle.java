/*
 * Card layout styles with a single MATERIAL entry. fromValue returns it for any number, so a
 * lookup always yields card_album_material.
 */
package org.velsarix.fullhdvideoplayer;

import com.fullhd.video.player.infinity.R;

public enum CardViewStyle {
    MATERIAL(0, R.layout.card_album_material);

    int value;
    int layoutId;

    CardViewStyle(int value, int layoutId) {
        this.value = value;
        this.layoutId = layoutId;
    }

    public static CardViewStyle fromValue(int value) {
        return MATERIAL;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public int getValue() {
        return value;
    }
}
