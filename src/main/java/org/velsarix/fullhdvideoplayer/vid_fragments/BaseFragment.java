/*
 * List logic shared by the list fragments. createList builds the RecyclerView and wires taps, and
 * subclasses supply items through getItem, getCount, onItemClick and getTitle. A long press on an
 * item enters edit mode and selects it; after that, taps toggle items in the selected list, which
 * the adapters read to colour rows. Every change goes to EditModeListener and load() reports
 * emptiness to NothingToShowListener, so both listeners must be set before the view is created and
 * loading starts.
 */
package org.velsarix.fullhdvideoplayer.vid_fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;

import java.util.ArrayList;

import org.velsarix.fullhdvideoplayer.ItemClickSupport;

/**
 * A list of the main screens. A tap opens an item; a long press starts the selection, which the
 * activity shows in its toolbar, and the list tells the activity when it has nothing to show.
 */
public abstract class BaseFragment extends Fragment {
    private EditModeListener editModeListener;
    private NothingToShowListener nothingToShowListener;
    private boolean editMode;
    private TextView nothingToShow;
    protected RecyclerView recyclerView;
    /**
     * Holds the item objects, not positions; membership uses equals, and the subclass adapters
     * clear the list when new data arrives.
     */
    protected final ArrayList<Object> selected = new ArrayList<>();

    public void setEditModeListener(EditModeListener listener) {
        editModeListener = listener;
    }

    public void setNothingToShowListener(NothingToShowListener listener) {
        nothingToShowListener = listener;
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * The item shown at the position, or null for a row that is not an item (a header).
     */
    protected abstract Object getItem(int position);

    protected abstract void onItemClick(int position);

    protected abstract int getCount();

    /**
     * The title the toolbar shows outside the selection.
     */
    protected abstract String getTitle();

    protected View createList(LayoutInflater inflater, ViewGroup container, RecyclerView.LayoutManager layoutManager,
                              RecyclerView.Adapter<?> adapter) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        nothingToShow = view.findViewById(R.id.nothing_to_show);
        recyclerView = view.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        ItemClickSupport.getInstance(recyclerView)
                .setOnItemClickListener((parent, position, v) -> {
                    // Header rows, with null items, ignore taps.
                    if (getItem(position) == null)
                        return;
                    if (editMode) {
                        toggle(position);
                        onSelectionChanged();
                    } else {
                        onItemClick(position);
                    }
                })
                .setOnItemLongClickListener((parent, position, v) -> {
                    if (getItem(position) == null)
                        return false;
                    // The pressed item is selected before edit mode starts, so the first report
                    // already counts it: a long press on one of 10 items reports 1 of 10.
                    toggle(position);
                    // Inside edit mode a long press toggles like a tap.
                    if (editMode)
                        onSelectionChanged();
                    else
                        setEditMode(true);
                    return true;
                });
        return view;
    }

    private void toggle(int position) {
        Object item = getItem(position);
        // remove returns false when the item is absent, so one call either unselects or selects,
        // and the same item cannot be added twice.
        if (!selected.remove(item))
            selected.add(item);
        // Rebinds only that row so its selection colour updates.
        recyclerView.getAdapter().notifyItemChanged(position);
    }

    public interface ItemsReader<T> {
        ArrayList<T> read();
    }

    public interface ItemsShower<T> {
        void show(ArrayList<T> items);
    }

    /**
     * Reads the items off the main thread, then shows them, or the nothing-to-show state when
     * there are none.
     */
    protected <T> void load(ItemsReader<T> reader, ItemsShower<T> shower) {
        // Captured so the result is posted to the list that started the load.
        final RecyclerView list = recyclerView;
        new Thread(() -> {
            final ArrayList<T> items = reader.read();
            // post runs on the main thread, so the empty view and the listener are touched only
            // there.
            list.post(() -> {
                shower.show(items);
                // For example, 0 items shows the empty text and reports true.
                nothingToShow.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                nothingToShowListener.onNothingToShowChanged(items.isEmpty());
            });
        }).start();
    }

    /**
     * Starts or ends the selection; ending it clears the selected items. The toolbar's check icon
     * ends it.
     */
    protected void setEditMode(boolean editMode) {
        // Entering keeps the current selection; leaving clears it and redraws every row.
        this.editMode = editMode;
        if (!editMode) {
            selected.clear();
            recyclerView.getAdapter().notifyDataSetChanged();
        }
        // The back click listener calls setEditMode(false), so the toolbar's control ends the
        // selection through this same path.
        editModeListener.onEditModeChanged(editMode, selected.size(), getCount(), v -> setEditMode(false), getTitle());
        // Rebuilds the options menu so onPrepareOptionsMenu sees the new mode.
        getActivity().invalidateOptionsMenu();
    }

    protected void onSelectionChanged() {
        editModeListener.onItemsSelected(selected.size(), getCount());
    }

    /**
     * Ends the selection if there is one; returns whether it did.
     */
    public boolean onBackPressed() {
        if (editMode) {
            setEditMode(false);
            return true;
        }
        return false;
    }
}
