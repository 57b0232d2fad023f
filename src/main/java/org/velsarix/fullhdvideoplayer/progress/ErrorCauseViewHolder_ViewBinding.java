/*
 * Connects the title and causes fields of ErrorCauseViewHolder to their views in the row, and sets
 * them back to null on unbind.
 */
package org.velsarix.fullhdvideoplayer.progress;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fullhd.video.player.infinity.R;

import org.velsarix.liz.ui.ThemedLinearLayout;
import org.velsarix.liz.ui.ThemedTextView;

public class ErrorCauseViewHolder_ViewBinding implements Unbinder {
  private ErrorCauseViewHolder target;

  public ErrorCauseViewHolder_ViewBinding(ErrorCauseViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type; the quoted text
    // names the field in that error.
    target.title = Utils.findRequiredViewAsType(source, R.id.error_title, "field 'title'", ThemedTextView.class);
    target.causes = Utils.findRequiredViewAsType(source, R.id.error_causes, "field 'causes'", ThemedLinearLayout.class);
  }

  @Override
  public void unbind() {
    ErrorCauseViewHolder target = this.target;
    // A second unbind fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.causes = null;
  }
}
