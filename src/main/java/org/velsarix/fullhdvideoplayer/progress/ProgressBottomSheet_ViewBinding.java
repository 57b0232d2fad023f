/*
 * Wires a ProgressBottomSheet to its layout: it fills the header, donut progress bar, error list,
 * title and done/cancel button fields, and routes button clicks to the sheet's cancel method.
 * unbind reverses this by nulling each field and removing the listener, and it may run only once.
 */
package org.velsarix.fullhdvideoplayer.progress;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fullhd.video.player.infinity.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class ProgressBottomSheet_ViewBinding implements Unbinder {
  private ProgressBottomSheet target;

  // Kept so the click listener can be cleared on unbind
  private View viewDoneCancel;

  public ProgressBottomSheet_ViewBinding(final ProgressBottomSheet target, View source) {
    this.target = target;

    View view;
    target.headerLayout = Utils.findRequiredViewAsType(source, R.id.progress_header, "field 'headerLayout'", ViewGroup.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_progress_bar, "field 'progressBar'", DonutProgress.class);
    target.rvErrors = Utils.findRequiredViewAsType(source, R.id.progress_errors, "field 'rvErrors'", RecyclerView.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.progress_title, "field 'txtTitle'", TextView.class);
    // The button is first found as a plain View, which is all the listener needs, and is then cast
    // for the field; the description names both uses for the error raised when the view is
    // missing.
    view = Utils.findRequiredView(source, R.id.progress_done_cancel_sheet, "field 'btnDoneCancel' and method 'cancel'");
    target.btnDoneCancel = Utils.castView(view, R.id.progress_done_cancel_sheet, "field 'btnDoneCancel'", AppCompatButton.class);
    viewDoneCancel = view;
    // The debouncing listener turns rapid repeated taps into a single call to cancel.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  public void unbind() {
    ProgressBottomSheet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerLayout = null;
    target.progressBar = null;
    target.rvErrors = null;
    target.txtTitle = null;
    target.btnDoneCancel = null;

    // Removing the listener stops a late click from calling cancel on a sheet whose fields are
    // already null.
    viewDoneCancel.setOnClickListener(null);
    viewDoneCancel = null;
  }
}
