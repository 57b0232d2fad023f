/*
 * Holds the icon and name views of one promoted-app grid cell, found once when the item is
 * inflated so that binding does not search the view tree again.
 */
package org.velsarix.fullhdvideoplayer;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;

public class AdViewHolderView extends RecyclerView.ViewHolder {

    public ImageView appIcon;
    public TextView appName;

    public AdViewHolderView(View itemView) {
        super(itemView);
        appIcon = itemView.findViewById(R.id.appicon);
        appName = itemView.findViewById(R.id.appname);
        RelativeLayout linearLayout = itemView.findViewById(R.id.ll_adl);

    }

}
