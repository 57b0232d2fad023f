/*
 * Wires the activity's toolbar and coordinator layout fields to views found in the inflated
 * layout, and clears them on unbind. A missing view or a wrong type fails at bind time.
 */
package org.velsarix.fullhdvideoplayer.vid_activities;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fullhd.video.player.infinity.R;

public class Vid_MainActivity_Tmline_ViewBinding implements Unbinder {
  private Vid_MainActivity_Tmline target;

  public Vid_MainActivity_Tmline_ViewBinding(Vid_MainActivity_Tmline target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.mainLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_main_layout, "field 'mainLayout'", CoordinatorLayout.class);
  }

  @Override
  public void unbind() {
    Vid_MainActivity_Tmline target = this.target;
    // A second unbind throws, because the target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.mainLayout = null;
  }
}
