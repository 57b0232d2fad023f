/*
 * onCreate creates a ThemeHelper, and every colour and icon here comes from it, so those methods
 * must not run before onCreate. onResume applies the theme to the whole window each time the
 * screen comes back, so theme changes made elsewhere appear. The shared handler uses the looper of
 * the thread that builds the activity. onDestroy empties that handler so work posted to it cannot
 * reach a destroyed screen.
 */
package org.velsarix.fullhdvideoplayer.vid_activities.base;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.ColorUtils;

import com.fullhd.video.player.infinity.R;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import org.velsarix.liz.ThemeHelper;

/**
 * The base of the main screens: the theme's colours for the bars and views, the toolbar icons and
 * the options menu with the settings item, which the screens handle. What a screen posts on its
 * handler is dropped when the screen is destroyed.
 */
public class SharedMediaActivity extends AppCompatActivity {
    private ThemeHelper themeHelper;
    protected final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        themeHelper = new ThemeHelper(this);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every callback and message posted on this handler.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        updateUiElements();
    }

    /**
     * Applies the theme to the Themed views of the window; the screens add their own views and
     * bars.
     */
    public void updateUiElements() {
        themeHelper.themeViews(getWindow().getDecorView());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    public int getPopupToolbarStyle() {
        // A background luminance below 0.5 counts as dark and gets the dark overlay; a black
        // background (luminance 0) gets ThemeOverlay_AppCompat_Dark.
        return ColorUtils.calculateLuminance(getBackgroundColor()) < 0.5
                ? R.style.ThemeOverlay_AppCompat_Dark : R.style.ThemeOverlay_AppCompat_Light;
    }

    public int getPrimaryColor() {
        return themeHelper.getPrimaryColor();
    }

    public int getBackgroundColor() {
        return themeHelper.getBackgroundColor();
    }

    public void applyStatusBarColor() {
        // The status bar takes the darker primary shade; the navigation bar takes the plain
        // primary.
        getWindow().setStatusBarColor(themeHelper.getPrimaryDarkColor());
    }

    public void applyNavBarColor() {
        getWindow().setNavigationBarColor(getPrimaryColor());
    }

    public void setRecentApp(String label) {
        // Sets the label and colour the recent-apps screen shows for this task, with no icon.
        setTaskDescription(new ActivityManager.TaskDescription(label, null, getPrimaryColor()));
    }

    public IconicsDrawable getToolbarIcon(IIcon icon) {
        // An 18dp icon in the theme's icon colour.
        return new IconicsDrawable(this).icon(icon).color(themeHelper.getIconColor()).sizeDp(18);
    }
}
