/*
 * Lists an album's media in one vertical column, with a date header row before each run of items
 * that share a formatted day. onCreateView builds the TimelineAdapter and the list, and
 * onViewCreated leaves edit mode and loads the album. The loaded list reaches setMedia, which
 * rebuilds the rows. The adapter keeps two lists: media, the list as loaded, and items, where
 * header strings and Media objects are interleaved. List positions index items, so getItem and
 * onItemClick translate them back into a Media and into an index in media.
 */
package org.velsarix.fullhdvideoplayer.vid_galleryvideo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fullhd.video.player.infinity.R;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.velsarix.fullhdvideoplayer.data.Album;
import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.fullhdvideoplayer.interfaces.MediaClickListener;
import org.velsarix.fullhdvideoplayer.vid_fragments.BaseFragment;
import org.velsarix.fullhdvideoplayer.vid_fragments.MediaViewHolder;
import org.velsarix.liz.ThemedAdapter;
import org.velsarix.liz.ThemedViewHolder;

/**
 * The timeline: an album's videos, newest first, under a header for each day. A tap hands the
 * videos and the tapped one's position to the activity.
 */
public class Vintage_Gallery_Fragment extends BaseFragment {
    /**
     * Row kinds returned by getItemViewType and checked in onCreateViewHolder: header rows hold a
     * String, media rows hold a Media.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MEDIA = 1;

    private Album album;
    private TimelineAdapter adapter;

    /**
     * The album is set on the instance before it is attached; onViewCreated and onItemClick read
     * it.
     */
    public static Vintage_Gallery_Fragment newInstance(Album album) {
        Vintage_Gallery_Fragment fragment = new Vintage_Gallery_Fragment();
        fragment.album = album;
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before load runs in onViewCreated, because its setMedia receives
        // the loaded list.
        adapter = new TimelineAdapter();
        return createList(inflater, container, new LinearLayoutManager(getContext()), adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setEditMode(false);
        load(album::loadMedia, adapter::setMedia);
    }

    @Override
    protected Object getItem(int position) {
        // position indexes items, so a header row yields null here rather than a Media.
        Object item = adapter.items.get(position);
        return item instanceof Media ? item : null;
    }

    /**
     * The index is looked up in media, which holds no headers. With rows header, a, b, header, c,
     * tapping row 4 gives c and index 2.
     */
    @Override
    protected void onItemClick(int position) {
        ((MediaClickListener) getActivity()).onMediaClick(album, adapter.media, adapter.media.indexOf(getItem(position)));
    }

    /**
     * Counts media only; header rows are not included.
     */
    @Override
    protected int getCount() {
        return adapter.media.size();
    }

    @Override
    protected String getTitle() {
        return getString(R.string.timeline_toolbar_title);
    }

    private class TimelineAdapter extends ThemedAdapter<ThemedViewHolder> {
        private ArrayList<Media> media = new ArrayList<>();
        // The day headers (String) and the videos (Media) in the order they are shown
        private final ArrayList<Object> items = new ArrayList<>();

        TimelineAdapter() {
            super(getContext());
        }

        /**
         * Builds items by comparing each item's day with the previous item's day. lastDay starts
         * null, so the first item always gets a header; after that a header is added only when the
         * day changes. For a and b modified on the same day and c on another, items becomes [day1,
         * a, b, day2, c]. A day that reappears after a different day gets a second header. An
         * empty list leaves no rows. The selection is emptied so that no entry from the previous
         * list stays selected.
         */
        void setMedia(ArrayList<Media> media) {
            this.media = media;
            items.clear();
            selected.clear();
            // The LONG date format of the default locale has no time of day, so all times within
            // one day format to the same string.
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            String lastDay = null;
            for (Media item : media) {
                // The Date constructor takes getDateModified as milliseconds since the epoch.
                String day = dateFormat.format(new Date(item.getDateModified()));
                if (!day.equals(lastDay))
                    items.add(day);
                lastDay = day;
                items.add(item);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getItemViewType(int position) {
            return items.get(position) instanceof Media ? TYPE_MEDIA : TYPE_HEADER;
        }

        @NonNull
        @Override
        public ThemedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            if (viewType == TYPE_MEDIA)
                return MediaViewHolder.create(parent);
            // The header layout's root is what onBindViewHolder casts to a TextView and fills with
            // the day.
            return new ThemedViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_timeline_header, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull ThemedViewHolder holder, int position) {
            Object item = items.get(position);
            if (item instanceof Media)
                ((MediaViewHolder) holder).bind((Media) item, selected.contains(item), getThemeHelper());
            else
                ((TextView) holder.itemView).setText((String) item);
            // Theming comes after binding so that views added while binding also get the colours.
            applyTheme(holder, position);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
