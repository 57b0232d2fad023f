/*
 * Feeds a list of ErrorCause objects to a themed list adapter: each row is inflated from
 * item_error_cause, filled by ErrorCauseViewHolder.bind, then styled by the ThemedAdapter base
 * class.
 */
package org.velsarix.fullhdvideoplayer.progress;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fullhd.video.player.infinity.R;

import java.util.List;

import org.velsarix.liz.ThemedAdapter;

public class ErrorCauseAdapter extends ThemedAdapter<ErrorCauseViewHolder> {

    /**
     * The list is held by reference, not copied, so the caller's later changes show up on the next
     * count or bind.
     */
    private List<ErrorCause> causes;

    public ErrorCauseAdapter(Context context, List<ErrorCause> causes) {
        super(context);
        this.causes = causes;
    }

    @Override
    public int getItemCount() {
        return causes.size();
    }

    @Override
    public void onBindViewHolder(ErrorCauseViewHolder holder, int position) {
        holder.bind(causes.get(position));
        // Theming runs after bind, so it sees the cause views that bind has just added.
        super.applyTheme(holder, position);
    }

    @Override
    public ErrorCauseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the list attaches the row itself; parent only supplies the
        // layout params.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_error_cause, parent, false);
        return new ErrorCauseViewHolder(v);
    }
}
