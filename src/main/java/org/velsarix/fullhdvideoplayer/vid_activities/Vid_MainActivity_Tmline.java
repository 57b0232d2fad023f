/*
 * Runs the main video-browsing screen. A four-tab bottom bar swaps a folder, all-video, timeline
 * or hidden-folder fragment into R.id.content, and each swap sets fragmentMode so that back
 * handling and toolbar titles know which fragment is current. The fragments report back through
 * the album-click, media-click, edit-mode and nothing-to-show listeners this activity implements,
 * and the activity rewrites the toolbar in response. Startup binds views, shows the policy dialog
 * and a timed progress HUD, may hand off to a PIN or pattern lock screen, and then opens the
 * timeline tab.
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
import com.kaopiz.kprogresshud.KProgressHUD;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;
import java.util.Arrays;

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

public class Vid_MainActivity_Tmline
        extends SharedMediaActivity
        implements MediaClickListener, Vintage_Folder_Fragment.AlbumClickListener, NothingToShowListener, EditModeListener {

    /**
     * Values for fragmentMode, one per kind of fragment shown in R.id.content. fragmentMode stays
     * 0, matching none of them, until the first tab selection.
     */
    private static final int FRAGMENT_FOLDER_LIST = 1001;
    private static final int FRAGMENT_VIDEO_LIST = 1002;
    private static final int FRAGMENT_GALLERY = 1003;
    private static final int FRAGMENT_ALL_VIDEO_MODE = 1004;

    BottomNavigationBar bottomBar;
    @BindView(R.id.coordinator_main_layout)
    CoordinatorLayout mainLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    private ArrayList<String> menuOptions = new ArrayList<>();
    /**
     * True while the folder list is showing hidden folders. When edit mode ends, this chooses
     * between the hidden-folder and folder titles.
     */
    private boolean hiddenFolder;
    private int fragmentMode;
    private Vintage_Folder_Fragment folderFragment;
    private Vintage_Allvideo_Fragment allVideoFragment;
    /**
     * Holds its own toolbar lookup, separate from the ButterKnife-bound toolbar field. It is
     * rebuilt by initViewHolder whenever the toolbar is reset.
     */
    private ViewHolder viewHolder;
    private Unbinder unbinder;
    private KProgressHUD progressHud;

    /**
     * Used by the hidden-folder tab when a password guards hidden folders. Only a successful check
     * shows the hidden folder list. A failure shows a toast and leaves the current fragment in
     * place.
     */
    private void authenticate() {
        Security.authenticateUser(this, new Security.AuthCallBack() {
            @Override
            public void onAuthenticated() {
                showFolders(true);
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

    private void setupToolbar() {
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * Reports whether the device draws its navigation buttons on screen.
     */
    private boolean hasSoftNavigationBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // A soft navigation bar makes the usable area smaller than the real display
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int realHeight = 0;
            int realWidth = 0;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            realHeight = displayMetrics.heightPixels;
            realWidth = displayMetrics.widthPixels;
            display.getMetrics(displayMetrics);
            // If getRealMetrics gives a height of 2340 and getMetrics gives 2214, navHeight is
            // 126, so a bar is assumed. The width is checked as well because in landscape the bar
            // can take width instead.
            int navHeight = realHeight - displayMetrics.heightPixels;
            int navWidth = realWidth - displayMetrics.widthPixels;
            return navHeight > 0 || navWidth > 0;
        }
        // Before API 17 there is no real-size metric. A device with neither a permanent menu key
        // nor a hardware back key is taken to have soft buttons.
        boolean menu = ViewConfiguration.get(this).hasPermanentMenuKey();
        boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
        return !(menu || hasBackKey);
    }

    private boolean isFolderMode() {
        return fragmentMode == FRAGMENT_FOLDER_LIST;
    }

    private boolean isAllVideoMode() {
        return fragmentMode == FRAGMENT_ALL_VIDEO_MODE;
    }

    private boolean isAlbumMode() {
        return fragmentMode == FRAGMENT_VIDEO_LIST;
    }

    private boolean isGalleryMode() {
        return fragmentMode == FRAGMENT_GALLERY;
    }

    /**
     * Creates the single folder fragment and registers this activity for album clicks, edit-mode
     * changes and empty-state changes. showFolders calls this only when no folder fragment exists
     * yet.
     */
    private void createFolderFragment() {
        folderFragment = new Vintage_Folder_Fragment();
        folderFragment.setAlbumClickListener(this);
        folderFragment.setEditModeListener(this);
        folderFragment.setNothingToShowListener(this);
    }

    /**
     * Re-finds the toolbar and makes it the action bar again. Toolbar changes after a fragment
     * swap start from this fresh holder.
     */
    private void initViewHolder() {
        viewHolder = new ViewHolder();
        setupToolbar();
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }


    /**
     * Any exception while building or showing the dialog is swallowed, so startup continues
     * without it. Cancelling the dialog finishes the activity, while accepting does nothing
     * further.
     */
    private void showPrivacyPolicy() {
        try {
            String mPrivacyPolicyUrl = "https://privacy.example/privacy-policy.html";
            String mTermsOfServiceUrl = "https://privacy.example/privacy-policy.html";

            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, mPrivacyPolicyUrl, mTermsOfServiceUrl);
            dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    Log.e("Music_MainActivity", "Policies not accepted");
                    finish();

                }

                @Override
                public void onAccept(boolean everythingAccepted) {
                }
            });
            dialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            dialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how SampleApp deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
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
            dialog.show();
        } catch (Exception e) {

        }

    }


    private void tintScrollbarIcon() {
        final Drawable drawable =
                ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_scrollbar);
        drawable
                .setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Tab order here fixes the indices onTabSelected receives: 0 folders, 1 all videos, 2
     * timeline, 3 hidden folders.
     */
    private void setupBottomBar() {
        bottomBar = findViewById(R.id.bottom_bar);
        BottomBarItem folderItem = new BottomBarItem(R.drawable.img_video_folder, R.string.tab_folder);
        BottomBarItem allVideoItem = new BottomBarItem(R.drawable.img_allvideo, R.string.tab_allvideo);
        BottomBarItem timelineItem = new BottomBarItem(R.drawable.img_timeline, R.string.tab_galleryvideo);
        BottomBarItem hiddenItem = new BottomBarItem(R.drawable.ic_tab_icon, R.string.tab_hidevideo);
        bottomBar.addTab(folderItem).addTab(allVideoItem).addTab(timelineItem).addTab(hiddenItem);
        bottomBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int i) {
                onTabSelected(i);
            }
        });
        isNavBarVisibleInPortrait();
    }

    /**
     * True only on API 19 or later, in portrait, with a soft navigation bar.
     */
    private boolean isNavBarVisibleInPortrait() {
        return isKitKatOrLater() && isPortrait() && hasSoftNavigationBar();
    }

    private void showFoldersTitle() {
        viewHolder.toolbar.setTitle("Folders");
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * Sets the title and a white navigation icon on the toolbar. The icon's click is routed to the
     * given listener, which is either the fragment's own edit-mode handler or a return to the
     * folder list.
     */
    private void setToolbar(String title, IIcon iIcon, View.OnClickListener onClickListener) {
        viewHolder.toolbar.setTitle(title);
        setSupportActionBar(viewHolder.toolbar);
        IconicsDrawable iconicsDrawable = getToolbarIcon(iIcon);
        iconicsDrawable.color(getResources().getColor(R.color.md_white_1000));
        viewHolder.toolbar.setNavigationIcon(iconicsDrawable);
        viewHolder
                .toolbar
                .setNavigationOnClickListener(onClickListener);
    }

    /**
     * Normal and hidden folders share one fragment instance, and the hidden flag is switched on it
     * before the transaction.
     */
    private void showFolders(boolean hidden) {
        hiddenFolder = hidden;
        fragmentMode = FRAGMENT_FOLDER_LIST;
        if (folderFragment == null) {
            createFolderFragment();
        }
        folderFragment.setHiddenMode(hidden);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, folderFragment, "Vintage_Folder_Fragment");
        fragmentTransaction.addToBackStack(null);
        // Detaching and re-attaching in the same transaction makes the fragment rebuild its view.
        // Switching between normal and hidden mode on the already-shown instance therefore redraws
        // it.
        fragmentTransaction.detach(folderFragment);
        fragmentTransaction.attach(folderFragment);
        // commitAllowingStateLoss lets this run from delayed or authentication callbacks even
        // after state has been saved, instead of throwing.
        fragmentTransaction.commitAllowingStateLoss();
    }


    @SuppressLint("RestrictedApi")
    @Override
    public void updateUiElements() {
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
     * Goes back from an album's videos to the folder list. It pops the album transaction and
     * re-fetches the folder fragment by the same tag that showFolders uses.
     */
    public void restoreFolderFragment() {
        fragmentMode = FRAGMENT_FOLDER_LIST;
        getSupportFragmentManager().popBackStack();
        folderFragment = (Vintage_Folder_Fragment) getSupportFragmentManager().findFragmentByTag("Vintage_Folder_Fragment");
        showFoldersTitle();
    }

    @Override
    public void onItemsSelected(int selectedCount, int folderCount) {
        // Builds the title from a format string, for example 3 selected out of 12 folders.
        viewHolder.toolbar.setTitle(getString(R.string.toolbar_selection_count, selectedCount, folderCount));
    }

    @Override
    public void onAlbumClick(Album album) {
        showAlbumVideos(album);
    }


    /**
     * The media list is handed to the player through the static Utils.mediaList. Only the tapped
     * index and a flag travel as intent extras.
     */
    @Override
    public void onMediaClick(Album album, ArrayList<Media> media, int position) {
        Utils.mediaList = media;
        startActivity(new Intent(getApplicationContext(), exoplayer.class)
                .putExtra("_videoPosition", position)
                .putExtra("flag", true)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    /**
     * Empty-state changes are forwarded to onEditModeToggled.
     */
    @Override
    public void onNothingToShowChanged(boolean enabled) {
        onEditModeToggled(enabled);
    }

    /**
     * While edit mode is on, the toolbar shows the selection count with a check icon whose click
     * goes to the fragment's listener. When edit mode ends, the title and icon are restored
     * according to fragmentMode. Only album mode gets a back arrow, which returns to the folder
     * list.
     */
    @Override
    public void onEditModeChanged(boolean enabled, int selectedCounts, int counts, View.OnClickListener onClickListener, String albumName) {
        if (enabled) {
            setToolbar(getString(R.string.toolbar_selection_count, selectedCounts, counts), GoogleMaterial.Icon.gmd_check, onClickListener);
        } else {
            if (isFolderMode()) {
                initViewHolder();
                viewHolder.toolbar.setNavigationIcon(null);
                if (hiddenFolder) {
                    viewHolder.toolbar.setTitle(getString(R.string.hidden_folder));
                } else {
                    viewHolder.toolbar.setTitle(getString(R.string.folder));
                }
            } else if (isAlbumMode()) {
                setToolbar(albumName, GoogleMaterial.Icon.gmd_arrow_back, view -> restoreFolderFragment());
            } else if (isAllVideoMode()) {
                initViewHolder();
                viewHolder.toolbar.setNavigationIcon(null);
                viewHolder.toolbar.setTitle(getString(R.string.all_videos));
            } else if (isGalleryMode()) {
                initViewHolder();
                viewHolder.toolbar.setNavigationIcon(null);
                viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
            }
        }
    }

    /**
     * Differs from showAlbumVideos only in the mode it sets. That mode decides the toolbar title
     * and whether back returns to folders or closes the activity. Both methods use the same tag
     * and add the swap to the back stack.
     */
    public void showAllVideos(Album album) {
        allVideoFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = FRAGMENT_ALL_VIDEO_MODE;
        allVideoFragment.setMediaClickListener(this);
        allVideoFragment.setEditModeListener(this);
        allVideoFragment.setNothingToShowListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, allVideoFragment, "Vintage_Allvideo_Fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    public void onEditModeToggled(boolean editMode) {
    }


    /**
     * Opens one album's videos after a folder tap. Back from here returns to the folder list.
     */
    public void showAlbumVideos(Album album) {
        allVideoFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = FRAGMENT_VIDEO_LIST;
        allVideoFragment.setMediaClickListener(this);
        allVideoFragment.setEditModeListener(this);
        allVideoFragment.setNothingToShowListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, allVideoFragment, "Vintage_Allvideo_Fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Positions match the tab order set up in setupBottomBar. Position 3 waits 300 ms and then
     * either asks for the password or shows hidden folders directly, depending on
     * Security.isPasswordOnHidden.
     */
    void onTabSelected(int position) {
        if (position == 0) {
            showFolders(false);
        } else if (position == 1) {
            showAllVideos(Album.getAllMediaAlbum());
        } else if (position == 2) {
            showTimeline(Album.getAllMediaAlbum());
        } else if (position == 3) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Security.isPasswordOnHidden()) {
                        authenticate();
                    } else {
                        showFolders(true);
                    }
                }
            }, 300);

        }
    }

    /**
     * The timeline fragment gets no media-click listener from here, only edit-mode and empty-state
     * listeners. The toolbar title is set directly rather than waiting for an edit-mode callback.
     */
    public void showTimeline(Album album) {
        BaseFragment galleryFragment = Vintage_Gallery_Fragment.newInstance(album);
        fragmentMode = FRAGMENT_GALLERY;
        galleryFragment.setEditModeListener(this);
        galleryFragment.setNothingToShowListener(this);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content, galleryFragment, "Vintage_Gallery_Fragment");
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
        viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
    }


    /**
     * Each mode first lets its fragment consume back, for example to leave selection. Folder,
     * timeline and unconsumed all-video back fall through to finish(). Album mode never finishes
     * and returns to folders instead. With fragmentMode still 0, back does nothing.
     */
    @Override
    public void onBackPressed() {
        if (isFolderMode()) {
            if (folderFragment.onBackPressed()) {
                return;
            }
        } else if (isGalleryMode()) {
            // the timeline closes the activity
        } else if (isAlbumMode()) {
            if (!allVideoFragment.onBackPressed()) {
                restoreFolderFragment();
            }
            return;
        } else if (!isAllVideoMode() || allVideoFragment.onBackPressed()) {
            return;
        }
        finish();
    }

    @SuppressLint("RestrictedApi")
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


    }


    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vintage_homeactivity);
        unbinder = ButterKnife.bind(this);
        setupBottomBar();
        showPrivacyPolicy();
        // The HUD stays on screen, and cannot be cancelled, for 3.5 seconds after creation.
        progressHud = KProgressHUD.create(this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel("Showing Ads");
        progressHud.setMaxProgress(100);
        progressHud.show();
        progressHud.setProgress(90);
        if (progressHud.isShowing()) progressHud.setCancellable(false);
        handler.postDelayed(new Runnable() {
            public void run() {
                progressHud.dismiss();
            }
        }, 3500);
        // An AUTH extra of true marks a launch that has already passed the lock screen, so the
        // lock check is skipped.
        boolean authenticate = getIntent().getBooleanExtra("AUTH", false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("LOCK", false) &&
                !authenticate) {
            // The lock type chooses the PIN or pattern screen. The "main" extra is set to "true"
            // on either intent. finish() does not stop this method, so the code below still runs
            // and still opens the timeline tab.
            if (ManageLockType.getLockType().equals("pin")) {
                Intent i = new Intent(getApplicationContext(), XMedia_EnterNormalPIN.class);
                i.putExtra("main", "true");
                finish();
                startActivity(i);

            }
            if (ManageLockType.getLockType().equals("pattern")) {
                Intent intent = new Intent(getApplicationContext(), XMedia_EnterPatternLock.class);
                intent.putExtra("main", "true");
                finish();
                startActivity(intent);

            }
        }
        this.hiddenFolder = false;
        this.menuOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));
        this.initViewHolder();
        // The timeline tab is the first screen shown. initViewHolder must run before this because
        // showTimeline sets the title through viewHolder.
        this.onTabSelected(2);

    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        // The HUD may still be showing if the activity ends within the 3.5 second delay.
        if (progressHud.isShowing()) progressHud.dismiss();
        super.onDestroy();
    }



    /**
     * Only the settings item is handled here; any other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
        // Stores the current mode under "fragment_mode".
        outState.putInt("fragment_mode", fragmentMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * The toolbar is looked up at construction, so a holder must not be created before
     * setContentView.
     */
    private class ViewHolder {
        private Toolbar toolbar;

        private ViewHolder() {
            this.toolbar = findViewById(R.id.toolbar);
        }
    }



}
