// A stand-in for the BottomNavigationBar library (com.eightbitlab), written for this project:
// a row of tabs, each its icon over its title, that reports the index of the tapped tab.
package com.eightbitlab.bottomnavigationbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BottomNavigationBar extends LinearLayout {
    private OnSelectListener listener;

    public BottomNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public BottomNavigationBar addTab(BottomBarItem item) {
        final int index = getChildCount();
        LinearLayout tab = new LinearLayout(getContext());
        tab.setOrientation(VERTICAL);
        tab.setGravity(Gravity.CENTER);
        ImageView icon = new ImageView(getContext());
        icon.setImageResource(item.iconRes);
        tab.addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, 0, 1));
        TextView title = new TextView(getContext());
        title.setText(item.titleRes);
        tab.addView(title);
        // Tapping a tab only reports its index here, while the library also marks the tapped tab
        // as selected and shows the other tabs as inactive.
        tab.setOnClickListener(v -> listener.onSelect(index));
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.listener = listener;
    }

    public interface OnSelectListener {
        void onSelect(int position);
    }
}
