/*
 * Shows one ErrorCause in a list row, with views looked up through ButterKnife: the message goes
 * into a title view, and each cause string becomes a new themed text view added to a container.
 */
package org.velsarix.fullhdvideoplayer.progress;

import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fullhd.video.player.infinity.R;

import org.velsarix.liz.ThemedViewHolder;
import org.velsarix.liz.ui.ThemedLinearLayout;
import org.velsarix.liz.ui.ThemedTextView;

public class ErrorCauseViewHolder extends ThemedViewHolder {
    @BindView(R.id.error_title)
    ThemedTextView title;
    @BindView(R.id.error_causes)
    ThemedLinearLayout causes;

    ErrorCauseViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bind(ErrorCause cause) {
        title.setText(cause.getMessage());
        // Rows are reused, so cause views from an earlier bind are cleared first; without this
        // they would pile up.
        causes.removeAllViews();
        for (String c : cause.getCauses()) {
            final ThemedTextView causeText = new ThemedTextView(itemView.getContext());
            causeText.setStyleColor(4);
            causeText.setText(c);
            causes.addView(causeText);
        }

    }

}
