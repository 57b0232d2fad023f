/*
 * A bottom sheet that runs one operation per item on a background thread and reports each outcome
 * back on the main thread. create() sets the fields, onCreateView sizes the donut to the item
 * count, and onViewCreated starts the worker. The worker posts onItemDone for every item and then
 * onFinished through a main-looper handler. Because of that, the errors list and the views are
 * touched only on the main thread. The volatile cancelled flag, set by cancel(), stops the worker
 * before its next item, and done decides whether the button cancels or dismisses.
 */
package org.velsarix.fullhdvideoplayer.progress;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.fullhd.video.player.infinity.R;
import com.github.lzyzsd.circleprogress.DonutProgress;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import org.velsarix.liz.ThemeHelper;

/**
 * Runs an operation over a list of items off the main thread, showing how many are done and the
 * errors of those that failed. Its button cancels while the operation runs and closes the sheet
 * once it is done.
 */
public class ProgressBottomSheet<T> extends BottomSheetDialogFragment {

    /**
     * Per-item work; throwing ProgressException marks that item as failed and the run goes on with
     * the next one.
     */
    public interface Operation<T> {
        void run(T item) throws ProgressException;
    }

    public interface OnDoneListener {
        void onDone();
    }

    ViewGroup headerLayout;
    DonutProgress progressBar;
    RecyclerView rvErrors;
    TextView txtTitle;
    AppCompatButton btnDoneCancel;

    private String title;
    private List<T> items;
    private Operation<T> operation;
    private OnDoneListener onDoneListener;
    private final ArrayList<ErrorCause> errors = new ArrayList<>();
    /**
     * Volatile because the worker thread reads it while the main thread sets it.
     */
    private volatile boolean cancelled;
    /**
     * Set and read only on the main thread.
     */
    private boolean done;

    /**
     * Use this instead of the constructor, so that items, operation and listener are set before
     * onCreateView and onViewCreated read them.
     */
    public static <T> ProgressBottomSheet<T> create(String title, List<T> items, Operation<T> operation, OnDoneListener onDoneListener) {
        ProgressBottomSheet<T> sheet = new ProgressBottomSheet<>();
        sheet.title = title;
        sheet.items = items;
        sheet.operation = operation;
        sheet.onDoneListener = onDoneListener;
        return sheet;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_bottom_sheet, container, false);
        ButterKnife.bind(this, view);
        ThemeHelper themeHelper = new ThemeHelper(getContext());
        view.setBackgroundColor(themeHelper.getBackgroundColor());
        headerLayout.setBackgroundColor(themeHelper.getPrimaryColor());
        txtTitle.setTextColor(themeHelper.getTextColor());
        txtTitle.setText(title);
        progressBar.setFinishedStrokeColor(themeHelper.getAccentColor());
        progressBar.setTextColor(themeHelper.getTextColor());
        // The maximum equals the item count, so 5 items give a range of 0 to 5.
        progressBar.setMax(items.size());
        // The circle reads "done/total", not DonutProgress' default "done%"
        progressBar.setSuffixText("/" + items.size());
        rvErrors.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter shares the errors list itself, so onItemDone only appends and notifies the
        // insert.
        rvErrors.setAdapter(new ErrorCauseAdapter(getContext(), errors));
        btnDoneCancel.setText(R.string.cancel);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Handler handler = new Handler(Looper.getMainLooper());
        // Items run one after another, in list order.
        new Thread(() -> {
            for (T item : items) {
                // Checked before each item, so a cancel takes effect after the item in progress,
                // never during it.
                if (cancelled)
                    break;
                ErrorCause error = null;
                try {
                    operation.run(item);
                } catch (ProgressException e) {
                    error = ErrorCause.fromThrowable(e);
                }
                // Copied into a final local so the posted lambda can capture it.
                final ErrorCause cause = error;
                handler.post(() -> onItemDone(cause));
            }
            // Posted after every item post, so onFinished runs after the last onItemDone; it is
            // posted after a cancel too, so the done listener always runs.
            handler.post(this::onFinished);
        }).start();
    }

    private void onItemDone(ErrorCause cause) {
        // Failed items count as well: 3 items with one failure end at 3/3 with one error row.
        progressBar.setProgress(progressBar.getProgress() + 1);
        if (cause != null) {
            errors.add(cause);
            rvErrors.getAdapter().notifyItemInserted(errors.size() - 1);
        }
    }

    /**
     * Reached when the loop ends, whether every item ran or a cancel stopped it.
     */
    private void onFinished() {
        done = true;
        btnDoneCancel.setText(R.string.done);
        onDoneListener.onDone();
    }

    /**
     * Before the run ends this only raises the flag and leaves the sheet open; once done it closes
     * the sheet.
     */
    void cancel() {
        if (done)
            dismiss();
        else
            cancelled = true;
    }
}
