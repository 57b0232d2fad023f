/*
 * Adds item click and long-click callbacks to a RecyclerView and reports the adapter position of
 * the touched child. One instance is kept per RecyclerView in a view tag. As each child view
 * attaches, it gets the shared internal listeners, which forward to whichever callbacks are set at
 * that moment.
 */
package org.velsarix.fullhdvideoplayer;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;

public class ItemClickSupport {
    private final RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    private View.OnClickListener internalClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With no callback set the click is ignored; the position can be
            // RecyclerView.NO_POSITION while adapter updates are pending.
            if (onItemClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(v);
                onItemClickListener.onItemClick(recyclerView, holder.getAdapterPosition(), v);
            }
        }
    };

    private View.OnLongClickListener internalLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            if (onItemLongClickListener != null) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                return onItemLongClickListener.onItemLongClick(recyclerView, holder.getAdapterPosition(), view);
            }
            // With no callback, returning false leaves the long click unconsumed.
            return false;
        }
    };
    private RecyclerView.OnChildAttachStateChangeListener attachStateListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewDetachedFromWindow(View view) {

                }

                // Listeners are set only when a child attaches and only if a callback exists at
                // that moment; children already attached when a callback is first set get no
                // listener until they attach again.
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    if (onItemClickListener != null) {
                        view.setOnClickListener(internalClickListener);
                    }
                    if (onItemLongClickListener != null) {
                        view.setOnLongClickListener(internalLongClickListener);
                    }
                }
            };

    private ItemClickSupport(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // The tag lets getInstance find this object again, so repeated calls share one attach
        // listener.
        this.recyclerView.setTag(R.id.item_click_support, this);
        this.recyclerView.addOnChildAttachStateChangeListener(attachStateListener);
    }

    /**
     * Returns the tagged instance or creates it, so two calls on the same RecyclerView configure
     * the same object.
     */
    public static ItemClickSupport getInstance(RecyclerView recyclerView) {
        ItemClickSupport instance = (ItemClickSupport) recyclerView.getTag(R.id.item_click_support);

        if (instance == null) {
            instance = new ItemClickSupport(recyclerView);
        }
        return instance;
    }

    /**
     * Returns this for chaining; setting null turns clicks into no-ops but leaves the internal
     * listeners on the views.
     */
    public ItemClickSupport setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
        return this;
    }

    public ItemClickSupport setOnItemLongClickListener(OnItemLongClickListener listener) {
        onItemLongClickListener = listener;
        return this;
    }

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, int position, View view);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(RecyclerView parent, int position, View view);
    }
}
