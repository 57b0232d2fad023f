/*
 * Hosts a four-tab video browser. A bottom bar swaps folder, all-videos, gallery and hidden-folder
 * fragments into the content container, and fragmentMode records which one is showing. The
 * activity registers itself as each fragment's click, edit-mode and empty-state listener, so
 * fragment callbacks come back here to retitle the toolbar, open an album, or launch the player
 * with the tapped list. Startup builds the bottom bar, queues the hidden tab, shows a terms
 * dialog, and may hand off to a PIN or pattern screen when a lock preference is set. Back handling
 * depends on fragmentMode and on whether the current fragment consumes the press.
 */
package org.velsarix.fullhdvideoplayer.vid_activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eightbitlab.bottomnavigationbar.BottomBarItem;
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.fullhd.video.player.infinity.R;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.velsarix.fullhdvideoplayer.ManageLockType;
import org.velsarix.fullhdvideoplayer.XMedia_EnterNormalPIN;
import org.velsarix.fullhdvideoplayer.XMedia_EnterPatternLock;
import org.velsarix.fullhdvideoplayer.data.Album;
import org.velsarix.fullhdvideoplayer.data.Media;
import org.velsarix.fullhdvideoplayer.exoplayer;
import org.velsarix.fullhdvideoplayer.exoplayerview.utils.Utils;
import org.velsarix.fullhdvideoplayer.interfaces.MediaClickListener;
import org.velsarix.fullhdvideoplayer.util.Security;
import org.velsarix.fullhdvideoplayer.vid_activities.base.SharedMediaActivity;
import org.velsarix.fullhdvideoplayer.vid_fragments.BaseFragment;
import org.velsarix.fullhdvideoplayer.vid_fragments.EditModeListener;
import org.velsarix.fullhdvideoplayer.vid_fragments.NothingToShowListener;
import org.velsarix.fullhdvideoplayer.vid_fragments.Vintage_Allvideo_Fragment;
import org.velsarix.fullhdvideoplayer.vid_fragments.Vintage_Folder_Fragment;
import org.velsarix.fullhdvideoplayer.vid_galleryvideo.Vintage_Gallery_Fragment;

public class Vid_MainActivity_HiddenVideo extends SharedMediaActivity implements MediaClickListener,
        Vintage_Folder_Fragment.AlbumClickListener, NothingToShowListener, EditModeListener {
    /**
     * Mode codes kept in fragmentMode; they are only compared for equality by the is...Mode
     * helpers, so the values just need to be distinct.
     */
    private static final int MODE_FOLDERS = 1001;
    private static final int MODE_ALBUM = 1002;
    private static final int MODE_GALLERY = 1003;
    private static final int MODE_ALLVIDEOS = 1004;

    private Vintage_Folder_Fragment folderFragment;
    /**
     * Set by every show method before its transaction commits, and read by back handling and
     * onEditModeChanged to choose behaviour; saved in instance state.
     */
    private int fragmentMode;
    private Vintage_Allvideo_Fragment allVideosFragment;
    private ViewHolder viewHolder;
    private Unbinder unbinder;

    @BindView(R.id.coordinator_main_layout)
    CoordinatorLayout mainLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * True while the folder fragment lists hidden content; it picks between the hidden-folder and
     * plain folder toolbar titles.
     */
    private boolean isHiddenFolder;

    BottomNavigationBar bottomBar;

    /**
     * On success opens the folder fragment in hidden mode; on failure it only shows a toast and
     * leaves the current screen as it is.
     */
    private void authenticateUser() {
        Security.authenticateUser(this, new Security.AuthCallBack() {
            @Override
            public void onAuthenticated() {
                showFolderFragment(true);
            }

            @Override
            public void onError() {
                Toast.makeText(getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private boolean isKitKatOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * Holds a toolbar looked up by id at construction; createViewHolder builds a fresh one each
     * time and reinstalls it as the action bar.
     */
    private class ViewHolder {
        private Toolbar toolbar;

        ViewHolder() {
            toolbar = findViewById(R.id.toolbar);
        }
    }

    private void setupSupportToolbar() {
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * From API 17 compares the full display size with the app-usable size; for example a real
     * height of 1920 against a usable 1794 leaves a 126 pixel gap, so it returns true.
     */
    private boolean hasNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

            DisplayMetrics realDisplayMetrics = new DisplayMetrics();
            display.getRealMetrics(realDisplayMetrics);

            int realHeight = realDisplayMetrics.heightPixels;
            int realWidth = realDisplayMetrics.widthPixels;

            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getMetrics(displayMetrics);

            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;

            // A difference between real and usable size means on-screen navigation keys take space
            return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
        } else {
            // Real metrics are unavailable before API 17, so having neither a hardware menu key
            // nor a back key is taken to mean on-screen keys.
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    private boolean isFolderMode() {
        return fragmentMode == MODE_FOLDERS;
    }

    private boolean isAllVideosMode() {
        return fragmentMode == MODE_ALLVIDEOS;
    }

    private boolean isAlbumMode() {
        return fragmentMode == MODE_ALBUM;
    }

    private boolean isGalleryMode() {
        return fragmentMode == MODE_GALLERY;
    }

    private void createFolderFragment() {
        folderFragment = new Vintage_Folder_Fragment();
        folderFragment.setAlbumClickListener(this);
        folderFragment.setEditModeListener(this);
        folderFragment.setNothingToShowListener(this);
    }

    private void createViewHolder() {
        viewHolder = new ViewHolder();
        setupSupportToolbar();
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    private void showPrivacyPolicy() {
        try {
            // If building or showing the dialog throws, the empty catch below swallows it and
            // startup continues without the dialog.
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, "https://privacy.example/privacy-policy.html", "https://privacy.example/privacy-policy.html");

            // Cancelling finishes this activity; accepting does nothing further.
            dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    Log.e("Music_MainActivity", "Policies not accepted");
                    finish();
                }

                @Override
                public void onAccept(boolean accepted) {

                }
            });

            dialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");

            dialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");

            dialog.addPoliceLine("1. Your prior permission.");

            dialog.addPoliceLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");

            dialog.addPoliceLine("3. By requests from public and governmental authorities.");

            dialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n\nWe welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n\nWe promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n\nWe display ads to cross promote apps and games of third parties.\n\nWe do not gather or share any of your personal identification information to display ads.");

            dialog.addPoliceLine("Privacy Policy Changes.");

            dialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");

            dialog.setTitleTextColor(Color.parseColor("#222222"));

            dialog.setAcceptButtonColor(ContextCompat.getColor(this, R.color.colorAccent));

            dialog.setTitle("Terms of Service");

            dialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}.");

            //Create the dialog
            dialog.show();

        } catch (Exception exception) {

        }
    }

    /**
     * SRC_ATOP keeps the drawable's shape and paints it in the current primary color.
     */
    private void tintScrollbarIcon() {
        Drawable dr = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_scrollbar);
        dr.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(),
                PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * The order in which tabs are added fixes the indexes onBottomTabSelected handles: 0 folders,
     * 1 all videos, 2 gallery, 3 hidden folder.
     */
    private void setupBottomBar() {
        bottomBar = findViewById(R.id.bottom_bar);

        BottomBarItem bottomBarItem_Folder = new BottomBarItem(R.drawable.img_video_folder, R.string.tab_folder);
        BottomBarItem bottomBarItem_Allvideo = new BottomBarItem(R.drawable.img_allvideo, R.string.tab_allvideo);
        BottomBarItem bottomBarItem_Gallery = new BottomBarItem(R.drawable.img_timeline, R.string.tab_galleryvideo);
        BottomBarItem bottomBarItem_HideFile = new BottomBarItem(R.drawable.ic_tab_icon, R.string.tab_hidevideo);

        bottomBar.addTab(bottomBarItem_Folder).addTab(bottomBarItem_Allvideo).addTab(bottomBarItem_Gallery).addTab(bottomBarItem_HideFile);

        bottomBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                onBottomTabSelected(index);
            }
        });
        shouldShowNavigationBar();
    }

    /**
     * True only on KitKat or later, in portrait, and with on-screen navigation keys present.
     */
    private boolean shouldShowNavigationBar() {
        return isKitKatOrLater() && isPortrait() && hasNavigationBar();
    }

    private void showFolderTitle() {
        viewHolder.toolbar.setTitle("Folders");
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * Sets the title, reinstalls the toolbar as action bar, then sets a white navigation icon
     * whose click runs the given listener; used for the edit-mode check icon and the album back
     * arrow.
     */
    private void setToolbarTitleAndIcon(String title, IIcon icon, View.OnClickListener onClickListener) {
        viewHolder.toolbar.setTitle(title);
        setSupportActionBar(viewHolder.toolbar);
        IconicsDrawable iconicsDrawable = getToolbarIcon(icon);
        iconicsDrawable.color(getResources().getColor(R.color.md_white_1000));
        viewHolder.toolbar.setNavigationIcon(iconicsDrawable);
        viewHolder.toolbar.setNavigationOnClickListener(onClickListener);
    }

    /**
     * Reuses a single folder fragment across calls and creates it lazily; the flag switches it
     * between hidden and normal listing before it replaces the content.
     */
    private void showFolderFragment(boolean folderVisibility) {
        this.isHiddenFolder = folderVisibility;
        fragmentMode = MODE_FOLDERS;
        if (folderFragment == null) {
            createFolderFragment();
        }
        folderFragment.setHiddenMode(folderVisibility);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, folderFragment, "Vintage_Folder_Fragment");
        ft.addToBackStack(null);
        // Detaching and reattaching in the same transaction makes the fragment rebuild its view,
        // so a new hidden mode takes effect even when this instance is already on screen.
        ft.detach(folderFragment);
        ft.attach(folderFragment);
        // Allows committing after state was saved; this path also runs from a delayed runnable and
        // an auth callback, and such a commit can be lost if the activity is later restored.
        ft.commitAllowingStateLoss();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void updateUiElements() {
        // The base class applies its theme first, then the toolbar, status bar, navigation bar and
        // background take the current theme colors.
        super.updateUiElements();
        viewHolder.toolbar.setPopupTheme(getPopupToolbarStyle());
        viewHolder.toolbar.setBackgroundColor(getPrimaryColor());

        applyStatusBarColor();
        applyNavBarColor();
        mainLayout.setBackgroundColor(getBackgroundColor());
        tintScrollbarIcon();

        setRecentApp(getString(R.string.app_name));
    }

    /**
     * Pops the top transaction, fetches the folder fragment back from the manager by the tag
     * showFolderFragment used, and resets the title to Folders.
     */
    public void resetToFolderMode() {
        fragmentMode = MODE_FOLDERS;
        getSupportFragmentManager().popBackStack();
        folderFragment = (Vintage_Folder_Fragment) getSupportFragmentManager().findFragmentByTag("Vintage_Folder_Fragment");
        showFolderTitle();
    }

    @Override
    public void onItemsSelected(int selectedCount, int totalCount) {
        // For example, 3 of 10 items selected fills the toolbar_selection_count format with 3 and
        // 10.
        viewHolder.toolbar.setTitle(getString(R.string.toolbar_selection_count, selectedCount, totalCount));
    }

    @Override
    public void onAlbumClick(Album album) {
        showAlbumFragment(album);
    }

    @Override
    public void onMediaClick(Album album, ArrayList<Media> data, int position) {
        // The list is passed through a static field rather than the intent, so the player reads it
        // from Utils.mediaList; only the start index and a flag travel as extras.
        Utils.mediaList = data;

        startActivity(new Intent(getApplicationContext(), exoplayer.class)
                .putExtra("_videoPosition", position)
                .putExtra("flag", true)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onNothingToShowChanged(boolean nothingToShow) {
        setEditModeEnabled(nothingToShow);
    }

    @Override
    public void onEditModeChanged(boolean isEditModeEnabled, int count, int totalCount, View.OnClickListener listener, String bucketTitle) {
        // In edit mode the title shows the counts, with a check icon whose click runs the
        // fragment's listener; otherwise title and icon follow fragmentMode, and a mode matching
        // no branch leaves the toolbar unchanged.
        int titleRes;
        if (isEditModeEnabled) {
            setToolbarTitleAndIcon(getString(R.string.toolbar_selection_count, count, totalCount), GoogleMaterial.Icon.gmd_check, listener);
        } else {

            if (isFolderMode()) {
                // Rebuilding the holder reinstalls the toolbar as action bar before the icon is
                // cleared and the title is set.
                createViewHolder();
                viewHolder.toolbar.setNavigationIcon(null);
                if (isHiddenFolder) {
                    titleRes = R.string.hidden_folder;
                } else {
                    titleRes = R.string.folder;
                }
                viewHolder.toolbar.setTitle(getString(titleRes));
            } else if (isAlbumMode()) {
                // Album view shows the bucket title with a back arrow that returns to folders.
                setToolbarTitleAndIcon(bucketTitle, GoogleMaterial.Icon.gmd_arrow_back, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        resetToFolderMode();
                    }
                });
            } else if (isAllVideosMode()) {
                createViewHolder();
                viewHolder.toolbar.setNavigationIcon(null);
                viewHolder.toolbar.setTitle(getString(R.string.all_videos));
            } else if (isGalleryMode()) {
                createViewHolder();
                viewHolder.toolbar.setNavigationIcon(null);
                viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
            }
        }
    }

    /**
     * Builds a new fragment on every call; its media click listener makes taps start the player,
     * and the transaction is added to the back stack.
     */
    public void showAllVideosFragment(Album album) {
        allVideosFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = MODE_ALLVIDEOS;
        allVideosFragment.setMediaClickListener(this);
        allVideosFragment.setEditModeListener(this);
        allVideosFragment.setNothingToShowListener(this);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, allVideosFragment, "Vintage_Allvideo_Fragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    public void setEditModeEnabled(boolean shouldEnable) {
    }

    /**
     * Same setup as showAllVideosFragment but marks album mode, which gives the toolbar a back
     * arrow and makes back return to folders.
     */
    public void showAlbumFragment(Album album) {
        allVideosFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = MODE_ALBUM;
        allVideosFragment.setMediaClickListener(this);
        allVideosFragment.setEditModeListener(this);
        allVideosFragment.setNothingToShowListener(this);
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.content, allVideosFragment, "Vintage_Allvideo_Fragment");
        tr.addToBackStack(null);
        tr.commit();
    }

    /**
     * Indexes follow the tab order from setupBottomBar; any other value does nothing.
     */
    void onBottomTabSelected(int index) {

        if (index == 0) {
            showFolderFragment(false);
        } else if (index == 1) {
            showAllVideosFragment(Album.getAllMediaAlbum());
        } else if (index == 2) {
            showGalleryFragment(Album.getAllMediaAlbum());
        } else if (index == 3) {

            // The hidden tab is posted on the inherited handler 300 ms later, so it always runs
            // after the current call returns; it asks for a password only when Security reports
            // the hidden section as protected.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Security.isPasswordOnHidden())
                        authenticateUser();
                    else
                        showFolderFragment(true);
                }
            }, 300);
        }
    }

    public void showGalleryFragment(Album album) {
        // The gallery fragment gets only edit-mode and empty-state listeners, not a media click
        // listener; its title is set immediately, while the transaction commits later.
        BaseFragment baseFragment = Vintage_Gallery_Fragment.newInstance(album);
        fragmentMode = MODE_GALLERY;
        baseFragment.setEditModeListener(this);
        baseFragment.setNothingToShowListener(this);
        FragmentTransaction tr = getSupportFragmentManager().beginTransaction();
        tr.replace(R.id.content, baseFragment, "Vintage_Gallery_Fragment");
        tr.addToBackStack(null);
        tr.commit();
        viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
    }

    @Override
    public void onBackPressed() {
        // Folder mode finishes unless the folder fragment consumed the press. Gallery mode always
        // finishes. Album mode returns to folders when the fragment does not consume the press.
        // All-videos mode finishes only when the fragment does not consume it.
        if (isFolderMode()) {
            if (folderFragment.onBackPressed()) {
                return;
            }
        } else if (!isGalleryMode()) {
            if (isAlbumMode() && !allVideosFragment.onBackPressed()) {
                resetToFolderMode();
                return;
            }
            // In album mode this line is reached only after the fragment consumed the press, and
            // !isAllVideosMode() makes it return; in all-videos mode this is the one place the
            // fragment is asked.
            if (!isAllVideosMode() || allVideosFragment.onBackPressed()) {
                return;
            }
        }
        finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @SuppressLint({"MissingPermission"})
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vintage_homeactivity);
        // Fills toolbar and mainLayout through the generated binding, so the layout must already
        // be set.
        unbinder = ButterKnife.bind(this);

        setupBottomBar();

        // Starts on the hidden tab, but the actual fragment switch waits for the handler delay.
        onBottomTabSelected(3);

        showPrivacyPolicy();

        boolean isAuth = getIntent().getBooleanExtra("AUTH", false);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // When the LOCK preference is on and the intent has no AUTH extra, the activity finishes
        // and opens the PIN or pattern screen that matches the stored lock type, passing
        // main=true; any other lock type lets startup continue.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("LOCK", false)) {

            if (!isAuth) {
                if (ManageLockType.getLockType().equals("pin")) {
                    Intent intent = new Intent(getApplicationContext(), XMedia_EnterNormalPIN.class);
                    intent.putExtra("main", "true");
                    finish();
                    startActivity(intent);
                }
                if (ManageLockType.getLockType().equals("pattern")) {
                    Intent intent = new Intent(getApplicationContext(), XMedia_EnterPatternLock.class);
                    intent.putExtra("main", "true");
                    finish();
                    startActivity(intent);
                }
            }
        }

        // This runs before the runnable queued by onBottomTabSelected(3), which sets the flag
        // again when it later shows the folder fragment.
        isHiddenFolder = false;

        // Built last; onEditModeChanged, showGalleryFragment and the toolbar helpers all read
        // viewHolder.
        createViewHolder();
    }

    @Override
    protected void onDestroy() {
        // Releases the bindings; the binding throws if unbind is called a second time.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the settings item is handled here; every other item goes to the base class.
        if (item.getItemId() != R.id.settings) {
            return super.onOptionsItemSelected(item);
        }

        Vid_SettingsActivity.start(this);
        return true;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current mode under fragment_mode before the base class saves its state.
        outState.putInt("fragment_mode", fragmentMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
}
