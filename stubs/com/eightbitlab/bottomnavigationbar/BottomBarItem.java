// A stand-in for the BottomNavigationBar library (com.eightbitlab), written for this project:
// one tab of the bar, its icon and its title.
package com.eightbitlab.bottomnavigationbar;

public class BottomBarItem {
    final int iconRes;
    final int titleRes;

    public BottomBarItem(int iconRes, int titleRes) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
    }
}
