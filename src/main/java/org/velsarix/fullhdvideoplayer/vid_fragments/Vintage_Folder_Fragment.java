/*
 * Shows folders in a two-column grid: the visible ones, or in hidden mode the hidden ones, as
 * chosen through setHiddenMode before the view is created. A tap hands the folder to the
 * AlbumClickListener. In edit mode the options menu shows one action whose title depends on the
 * mode, and it runs album.setHidden over the selected folders in a ProgressBottomSheet. When the
 * sheet reports done, the fragment leaves edit mode and reloads, so the changed folders drop out
 * of the current list.
 */
package org.velsarix.fullhdvideoplayer.vid_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;

import com.fullhd.video.player.infinity.R;

import java.util.ArrayList;

import org.velsarix.fullhdvideoplayer.CardViewStyle;
import org.velsarix.fullhdvideoplayer.data.Album;
import org.velsarix.fullhdvideoplayer.progress.ProgressBottomSheet;
import org.velsarix.liz.ThemedAdapter;
import org.velsarix.liz.ThemedViewHolder;

/**
 * The folders that hold videos, or in hidden mode the hidden ones. A tap opens a folder; with
 * folders selected, the menu hides them, or in hidden mode shows them again.
 */
public class Vintage_Folder_Fragment extends BaseFragment {

    public interface AlbumClickListener {
        void onAlbumClick(Album album);
    }

    private AlbumClickListener albumClickListener;
    private boolean hiddenMode;
    private AlbumsAdapter adapter;

    public void setAlbumClickListener(AlbumClickListener listener) {
        albumClickListener = listener;
    }

    public void setHiddenMode(boolean hidden) {
        hiddenMode = hidden;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for onPrepareOptionsMenu and onOptionsItemSelected to be called on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new AlbumsAdapter();
        return createList(inflater, container, new GridLayoutManager(getContext(), 2), adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEditMode(false);
        loadAlbums();
    }

    private void loadAlbums() {
        // Copied so that a later setHiddenMode does not change a load that is already running.
        final boolean hidden = hiddenMode;
        load(() -> Album.getAlbums(hidden), adapter::setAlbums);
    }

    @Override
    public void onPrepareOptionsMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(R.id.action_hide);
        // Shown only in edit mode; setEditMode invalidates the menu so this runs again.
        item.setVisible(isEditMode());
        item.setTitle(hiddenMode ? R.string.unhide : R.string.hide);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_hide) {
            changeHiddenState();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Hides the selected folders, or in hidden mode shows them again, through the progress sheet;
     * the list shows the new state once it is done.
     */
    private void changeHiddenState() {
        // In normal mode the action hides folders (true); in hidden mode it unhides them (false).
        final boolean hide = !hiddenMode;
        ProgressBottomSheet<Album> sheet = ProgressBottomSheet.create(
                getString(hide ? R.string.hiding_folders : R.string.unhiding_folders),
                adapter.getSelected(),
                album -> album.setHidden(hide),
                () -> {
                    // The sheet can finish after this fragment has left; in that case nothing is
                    // touched.
                    if (isAdded()) {
                        setEditMode(false);
                        loadAlbums();
                    }
                });
        // Shown through the fragment's manager, tagged with the sheet's class name.
        sheet.show(getFragmentManager(), ProgressBottomSheet.class.getSimpleName());
    }

    @Override
    protected Object getItem(int position) {
        return adapter.albums.get(position);
    }

    @Override
    protected void onItemClick(int position) {
        albumClickListener.onAlbumClick(adapter.albums.get(position));
    }

    @Override
    protected int getCount() {
        return adapter.albums.size();
    }

    @Override
    protected String getTitle() {
        return getString(hiddenMode ? R.string.hidden_folder : R.string.folder);
    }

    private class AlbumsAdapter extends ThemedAdapter<AlbumViewHolder> {
        private ArrayList<Album> albums = new ArrayList<>();

        AlbumsAdapter() {
            super(getContext());
        }

        void setAlbums(ArrayList<Album> albums) {
            this.albums = albums;
            selected.clear();
            notifyDataSetChanged();
        }

        /**
         * Walks the albums in list order, so the sheet handles folders in display order whatever
         * order they were selected in.
         */
        ArrayList<Album> getSelected() {
            ArrayList<Album> list = new ArrayList<>();
            for (Album album : albums) {
                if (selected.contains(album))
                    list.add(album);
            }
            return list;
        }

        @NonNull
        @Override
        public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The card layout comes from CardViewStyle.MATERIAL, and its root must be a CardView
            // because onBindViewHolder casts itemView.
            return new AlbumViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(CardViewStyle.MATERIAL.getLayoutId(), parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
            Album album = albums.get(position);
            holder.name.setText(album.getName());
            // The plural form follows the count: 1 picks the "one" form and 3 the "other" form in
            // English.
            holder.count.setText(getResources().getQuantityString(R.plurals.video_count, album.getCount(), album.getCount()));
            // The cover video's path gives the preview through the shared thumbnail loader;
            // selected cards then take the accent colour and others the secondary background.
            MediaViewHolder.loadThumbnail(holder.preview, album.getCover().getPath());
            ((CardView) holder.itemView).setCardBackgroundColor(selected.contains(album)
                    ? getThemeHelper().getAccentColor() : getThemeHelper().getSecondaryBackgroundColor());
            // Applied after the colours above are set.
            applyTheme(holder, position);
        }

        @Override
        public int getItemCount() {
            return albums.size();
        }
    }

    private static class AlbumViewHolder extends ThemedViewHolder {
        final ImageView preview;
        final TextView name;
        final TextView count;

        AlbumViewHolder(View itemView) {
            super(itemView);
            preview = itemView.findViewById(R.id.album_preview);
            name = itemView.findViewById(R.id.album_name);
            count = itemView.findViewById(R.id.album_media_count);
        }
    }
}
