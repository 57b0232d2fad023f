/*
 * Lists an album's videos in a vertical list. newInstance stores the album, and onCreateView makes
 * the adapter before createList uses it. onViewCreated resets edit mode and loads album.loadMedia
 * off the main thread into the adapter. BaseFragment indexes the adapter's media list through
 * getItem and getCount, and the same list object goes to the click listener along with the tapped
 * position.
 */
package org.velsarix.fullhdvideoplayer.vid_fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;


import java.util.ArrayList;

import org.velsarix.fullhdvideoplayer.data.Album;
import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.fullhdvideoplayer.interfaces.MediaClickListener;
import org.velsarix.liz.ThemedAdapter;

/**
 * The videos of an album, newest first: of one folder, or of every visible folder. A tap hands
 * the list and the tapped position to the media click listener.
 */
public class Vintage_Allvideo_Fragment extends BaseFragment {
    private Album album;
    private MediaClickListener mediaClickListener;
    private MediaAdapter adapter;

    public static Vintage_Allvideo_Fragment newInstance(Album album) {
        Vintage_Allvideo_Fragment fragment = new Vintage_Allvideo_Fragment();
        // Kept in a field rather than in arguments, so the album must be set before the view is
        // created.
        fragment.album = album;
        return fragment;
    }

    public void setMediaClickListener(MediaClickListener listener) {
        mediaClickListener = listener;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new MediaAdapter();
        return createList(inflater, container, new LinearLayoutManager(getContext()), adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Reports the initial state and title to the listener before any data loads.
        setEditMode(false);
        load(album::loadMedia, adapter::setMedia);
    }

    @Override
    protected Object getItem(int position) {
        return adapter.media.get(position);
    }

    @Override
    protected void onItemClick(int position) {
        // Passes the adapter's list itself, together with the tapped position.
        mediaClickListener.onMediaClick(album, adapter.media, position);
    }

    @Override
    protected int getCount() {
        return adapter.media.size();
    }

    @Override
    protected String getTitle() {
        return album.getName();
    }

    private class MediaAdapter extends ThemedAdapter<MediaViewHolder> {
        private ArrayList<Media> media = new ArrayList<>();

        MediaAdapter() {
            super(getContext());
        }

        /**
         * Replaces the list and drops any selection, since the selected items may not be in the
         * new list.
         */
        void setMedia(ArrayList<Media> media) {
            this.media = media;
            selected.clear();
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return MediaViewHolder.create(parent);
        }

        @Override
        public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
            Media item = media.get(position);
            // Selection is matched with the Media object's equals.
            holder.bind(item, selected.contains(item), getThemeHelper());
            applyTheme(holder, position);
        }

        @Override
        public int getItemCount() {
            return media.size();
        }
    }
}
