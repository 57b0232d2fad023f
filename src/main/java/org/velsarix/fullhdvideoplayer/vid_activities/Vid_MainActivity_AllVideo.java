/*
 * Runs the video browser's main screen, where a four-tab bottom bar swaps folder, all-videos,
 * timeline-gallery and hidden-folder fragments into R.id.content. fragmentMode records which
 * fragment is current, and each show method sets it before committing its transaction, so
 * onBackPressed and onEditModeChanged can branch on it. Fragments report back through the
 * album-click, media-click, edit-mode and nothing-to-show callbacks, and these rewrite the one
 * shared toolbar. onCreate binds views and opens the all-videos tab. It then shows the terms
 * dialog and may hand off to a PIN or pattern screen when the app lock is on.
 */
package org.velsarix.fullhdvideoplayer.vid_activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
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

/**
 * The activity registers itself as the listener on every fragment it creates, so all fragment
 * events arrive in the overrides below.
 */
public class Vid_MainActivity_AllVideo extends SharedMediaActivity implements MediaClickListener, Vintage_Folder_Fragment.AlbumClickListener, NothingToShowListener, EditModeListener {
    @BindView(R.id.coordinator_main_layout)
    CoordinatorLayout mainLayout;
    /**
     * Returned by ButterKnife.bind in onCreate. onDestroy calls unbind, which nulls the bound
     * fields, so they must not be touched after that.
     */
    private Unbinder unbinder;
    /**
     * Set only by initViewHolder, which runs at the end of onCreate. Code that reads
     * viewHolder.toolbar before then would hit null.
     */
    private ViewHolder viewHolder;

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * Looked up in setupBottomBar rather than bound by ButterKnife.
     */
    BottomNavigationBar bottomBar;

    /**
     * Created once on first use and then reused, so its listeners and hidden mode carry over
     * between visits.
     */
    private Vintage_Folder_Fragment folderFragment;
    /**
     * Holds a new instance on every all-videos or album show. Both modes share this field, so
     * onBackPressed always asks the one shown last.
     */
    private Vintage_Allvideo_Fragment allVideoFragment;
    ArrayList<Album> albumArrayList = new ArrayList<>();

    // 1001: folders, 1002: album, 1003: gallery, 1004: all videos
    private int fragmentMode;
    /**
     * Chooses between the hidden-folder and plain folder toolbar titles when folder mode leaves
     * edit mode.
     */
    private boolean hiddenFolderUnlocked;
    /**
     * Created and shown in onCreate, dismissed by a delayed task, and dismissed again in onDestroy
     * if it is still showing.
     */
    private KProgressHUD progressHud;

    private boolean isKitKatOrNewer()
    {
        // KITKAT is API level 19.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    /**
     * The hidden folder opens only from the success callback. On a failed check a toast appears
     * and the current fragment stays in place.
     */
    private void authenticateHiddenFolder() {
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

    private void setupToolbar() {
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * Returns true when the device draws its navigation keys on screen.
     */
    private boolean hasOnScreenNavigationBar() {
        boolean hasOnScreenNavBar;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display defaultDisplay = ((WindowManager) this.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics trueDisplayMetrics = new DisplayMetrics();
            defaultDisplay.getRealMetrics(trueDisplayMetrics);
            int trueDisplayHeight = trueDisplayMetrics.heightPixels;
            int trueDisplayWidth = trueDisplayMetrics.widthPixels;
            DisplayMetrics displayMetrics = new DisplayMetrics();
            defaultDisplay.getMetrics(displayMetrics);
            int displayHeight = displayMetrics.heightPixels;
            int displayWidth = displayMetrics.widthPixels;
            // The real metrics include the area taken by system bars and the plain metrics leave
            // it out. For example, a real height of 1920 against a usable 1794 gives a difference
            // of 126 > 0, so the result is true.
            hasOnScreenNavBar = (trueDisplayWidth - displayWidth) > 0 || (trueDisplayHeight - displayHeight) > 0;
        } else {
            // Before API 17 there is no real-size query, so the bar is assumed to be on screen
            // only when neither a permanent menu key nor a hardware back key exists.
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasOnScreenNavBar = !hasMenuKey && !hasBackKey;
        }
        return hasOnScreenNavBar;
    }

    /**
     * The four mode checks compare against the codes listed above fragmentMode. Before any tab is
     * shown, fragmentMode is 0 and none of them match.
     */
    private boolean isFolderMode() {
        return fragmentMode == 1001;
    }

    private boolean isAllVideosMode() {
        return fragmentMode == 1004;
    }

    private boolean isAlbumMode() {
        return fragmentMode == 1002;
    }

    private boolean isGalleryMode() {
        return fragmentMode == 1003;
    }

    /**
     * Wires the activity in as the album-click, edit-mode and nothing-to-show listener before the
     * fragment is ever committed.
     */
    private void createFolderFragment() {
        folderFragment = new Vintage_Folder_Fragment();
        folderFragment.setAlbumClickListener(this);
        folderFragment.setEditModeListener(this);
        folderFragment.setNothingToShowListener(this);
    }

    /**
     * Looks the toolbar up again and reinstalls it as the action bar. Callers use this to reset
     * the navigation icon and title.
     */
    private void initViewHolder() {
        viewHolder = new ViewHolder();
        setupToolbar();
    }

    private boolean isPortrait() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Any exception while building or showing the dialog is caught and ignored, so startup goes on
     * without the dialog.
     */
    private void showPrivacyPolicy() {
        try {
            PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(this, "https://privacy.example/privacy-policy.html","https://privacy.example/privacy-policy.html");
            dialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    // Declining the terms closes this activity. Accepting does nothing further.
                    Log.e("Music_MainActivity", "Policies not accepted");
                    Vid_MainActivity_AllVideo.this.finish();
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
            dialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");
            dialog.addPoliceLine("Privacy Policy Changes.");
            dialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
            dialog.setTitleTextColor(Color.parseColor("#222222"));
            dialog.setAcceptButtonColor(ContextCompat.getColor(this,R.color.colorAccent));
            dialog.setTitle("Terms of Service");
            dialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}.");
            dialog.show();
        }catch (Exception e){

        }
    }

    /**
     * The SRC_ATOP filter paints the theme's primary color only over the drawable's opaque pixels
     * and keeps their alpha.
     */
    private void tintScrollbarDrawable() {
        Drawable scrollbarDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_scrollbar);
        scrollbarDrawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Tabs are added in the order folder, all videos, gallery, hidden. The positions 0 to 3 that
     * onBottomTabSelected receives depend on this order.
     */
    private void setupBottomBar() {
        bottomBar = findViewById(R.id.bottom_bar);
        BottomBarItem folder = new BottomBarItem(R.drawable.img_video_folder, R.string.tab_folder);
        BottomBarItem allVideos = new BottomBarItem(R.drawable.img_allvideo, R.string.tab_allvideo);
        BottomBarItem gallery = new BottomBarItem(R.drawable.img_timeline, R.string.tab_galleryvideo);
        BottomBarItem privateFolder = new BottomBarItem(R.drawable.ic_tab_icon, R.string.tab_hidevideo);
        bottomBar.addTab(folder).addTab(allVideos)
                .addTab(gallery)
                .addTab(privateFolder);
        bottomBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int pos) {
                onBottomTabSelected(pos);
            }
        });
        shouldUseNavigationPadding();
    }

    private boolean shouldUseNavigationPadding() {
        return isKitKatOrNewer() && isPortrait() && hasOnScreenNavigationBar();
    }

    private void setFoldersToolbar() {
        viewHolder.toolbar.setTitle("Folders");
        setupToolbar();
    }

    /**
     * Sets the title, reinstalls the action bar, then puts a white icon in the navigation slot and
     * routes its clicks to the given listener.
     */
    private void setToolbarWithIcon(String toolbarText, IIcon icon, View.OnClickListener listener) {
        viewHolder.toolbar.setTitle(toolbarText);
        setupToolbar();
        IconicsDrawable drawable = getToolbarIcon(icon);
        drawable.color(getResources().getColor(R.color.md_white_1000));
        viewHolder.toolbar.setNavigationIcon(drawable);
        viewHolder.toolbar.setNavigationOnClickListener(listener);
    }

    /**
     * Pass true for the hidden-folder view and false for the normal folder list. The same fragment
     * instance serves both.
     */
    private void showFolderFragment(boolean hidden) {
        hiddenFolderUnlocked = hidden;
        fragmentMode = 1001;
        if (folderFragment == null) {
            createFolderFragment();
        }
        folderFragment.setHiddenMode(hidden);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, folderFragment, Vintage_Folder_Fragment.class.getSimpleName());
        // Each visit pushes a back-stack entry. restoreFolderFragment later pops one of these
        // entries.
        transaction.addToBackStack(null);
        // Detaching and re-attaching in the same transaction makes a reused fragment rebuild its
        // view, so it picks up the hidden mode just set.
        transaction.detach(folderFragment);
        transaction.attach(folderFragment);
        // This runs from the delayed tab task and from the auth callback, possibly after state has
        // been saved, where a plain commit would throw IllegalStateException.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Reapplies theme colors from the base class to the toolbar, status bar, navigation bar,
     * background and scrollbar.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void updateUiElements() {
        super.updateUiElements();
        viewHolder.toolbar.setPopupTheme(getPopupToolbarStyle());
        viewHolder.toolbar.setBackgroundColor(getPrimaryColor());
        applyStatusBarColor();
        applyNavBarColor();
        mainLayout.setBackgroundColor(getBackgroundColor());
        tintScrollbarDrawable();
        setRecentApp(getString(R.string.app_name));
    }

    /**
     * Leaves album mode by popping the album entry and finding the folder fragment by the
     * class-name tag that showFolderFragment gave it.
     */
    public void restoreFolderFragment() {
        fragmentMode = 1001;
        getSupportFragmentManager().popBackStack();
        folderFragment = (Vintage_Folder_Fragment) getSupportFragmentManager().findFragmentByTag(Vintage_Folder_Fragment.class.getSimpleName());
        setFoldersToolbar();
    }

    @Override
    public void onItemsSelected(int count, int totalCount) {
        // With count 3 and totalCount 10, the title becomes the toolbar_selection_count string
        // formatted with 3 and 10.
        viewHolder.toolbar.setTitle(getString(R.string.toolbar_selection_count, count, totalCount));
    }

    @Override
    public void onAlbumClick(Album album) {
        showAlbumVideos(album);
    }

    @Override
    public void onMediaClick(Album album, ArrayList<Media> media, int position) {
        // The list travels to the player through the static Utils.mediaList, not in the intent.
        // Only the start index and a flag go as extras.
        Utils.mediaList=media;
        startActivity(new Intent(getApplicationContext(), exoplayer.class)
                .putExtra("_videoPosition", position).putExtra("flag",true)
                .addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

    @Override
    public void onNothingToShowChanged(boolean nothingToShow) {
        setEditMode(nothingToShow);
    }

    @Override
    public void onEditModeChanged(boolean isEditMode, int count, int total, View.OnClickListener listener, String folderTitle) {
        if (isEditMode) {
            setToolbarWithIcon(getString(R.string.toolbar_selection_count, count, total), GoogleMaterial.Icon.gmd_check, listener);
            return;
        }
        if (isFolderMode()) {
            initViewHolder();
            viewHolder.toolbar.setNavigationIcon(null);
            viewHolder.toolbar.setTitle(getString(hiddenFolderUnlocked ? R.string.hidden_folder : R.string.folder));
        } else if (isGalleryMode()){
            initViewHolder();
            viewHolder.toolbar.setNavigationIcon(null);
            viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
        } else if (isAllVideosMode()){
            initViewHolder();
            viewHolder.toolbar.setNavigationIcon(null);
            viewHolder.toolbar.setTitle(getString(R.string.all_videos));
        } else if (isAlbumMode()){
            // In album mode the back arrow returns to the folder list.
            setToolbarWithIcon(folderTitle, GoogleMaterial.Icon.gmd_arrow_back, view -> restoreFolderFragment());
        }
    }

    /**
     * Differs from showAlbumVideos only in the mode it sets, which changes the toolbar title and
     * how back is handled.
     */
    public void showAllVideos(Album album) {
        allVideoFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = 1004;
        allVideoFragment.setMediaClickListener(this);
        allVideoFragment.setEditModeListener(this);
        allVideoFragment.setNothingToShowListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, allVideoFragment, Vintage_Allvideo_Fragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    public void setEditMode(boolean editMode) {
    }

    public void showAlbumVideos(Album album) {
        allVideoFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = 1002;
        allVideoFragment.setMediaClickListener(this);
        allVideoFragment.setEditModeListener(this);
        allVideoFragment.setNothingToShowListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, allVideoFragment, Vintage_Allvideo_Fragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * id is a bottom-bar position from 0 to 3. Any other value does nothing.
     */
    void onBottomTabSelected(int id) {
        if (id == 0) {
            showFolderFragment(false);
        } else if (id == 1) {
            showAllVideos(Album.getAllMediaAlbum());
        } else if (id == 2) {
            showGalleryForAlbum(Album.getAllMediaAlbum());
        } else if (id == 3) {
            // The hidden-folder check runs 300 ms later through the inherited handler. If no
            // password is set on hidden items, the folder opens without one.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (Security.isPasswordOnHidden()) {
                        authenticateHiddenFolder();
                    } else {
                        showFolderFragment(true);
                    }
                }
            }, 300);
        }
    }

    /**
     * Unlike the other show methods, this one writes to viewHolder, so it needs initViewHolder to
     * have run first.
     */
    public void showGalleryForAlbum(Album album) {
        BaseFragment fragment = Vintage_Gallery_Fragment.newInstance(album);
        fragmentMode = 1003;
        fragment.setEditModeListener(this);
        fragment.setNothingToShowListener(this);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.content, fragment, Vintage_Gallery_Fragment.class.getSimpleName());
        transaction.addToBackStack(null);
        transaction.commit();
        viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
    }

    @Override
    public void onBackPressed() {
        if (isFolderMode()) {
            if (folderFragment.onBackPressed()) {
                return;
            }
        } else {
            if (isGalleryMode()) {
                finish();
                return;
            }
            else if (isAlbumMode() && !allVideoFragment.onBackPressed()) {
                restoreFolderFragment();
                return;
            } else if (!isAllVideosMode() || allVideoFragment.onBackPressed()) {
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

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vintage_homeactivity);
        unbinder = ButterKnife.bind(this);

        // The spinner reports 90 of 100 progress and is made non-cancellable once it is showing,
        // so back cannot close it.
        progressHud = KProgressHUD.create(Vid_MainActivity_AllVideo.this);
        progressHud.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE);
        progressHud.setLabel("Showing Ads");
        progressHud.setMaxProgress(100);
        progressHud.show();
        progressHud.setProgress(90);
        if (progressHud.isShowing()) {
            progressHud.setCancellable(false);
        }

        // Closes the spinner after 3500 ms whatever else has happened.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                progressHud.dismiss();
            }
        }, 3500);

        setupBottomBar();
        int allVideosIndex = 1;
        onBottomTabSelected(allVideosIndex);

        showPrivacyPolicy();

        // An AUTH extra of true skips the lock screen. The LOCK preference defaults to false, so
        // with no stored value nothing is locked.
        boolean authenticated = getIntent().getBooleanExtra("AUTH", false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        boolean lockOn = sharedPreferences.getBoolean("LOCK", false);
        if (lockOn && !authenticated) {
            // The lock type picks the screen: "pin" opens the PIN entry and "pattern" opens the
            // pattern entry. Any other type leaves the activity unlocked.
            if (ManageLockType.getLockType().equals("pin")) {
                Intent intent = new Intent(getApplicationContext(), XMedia_EnterNormalPIN.class);
                intent.putExtra("main", "true");
                // finish only marks the activity to close, so the rest of onCreate still runs
                // after this.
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
        hiddenFolderUnlocked = false;

        initViewHolder();
    }

    @Override
    protected void onDestroy() {
        // Unbinding first clears the ButterKnife fields. The HUD is dismissed before the window
        // goes away.
        unbinder.unbind();
        if (progressHud.isShowing()) progressHud.dismiss();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Opens settings for the settings item and leaves other items to the base class.
        if (item.getItemId() == R.id.settings) {
            Vid_SettingsActivity.start(this);
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stores the current mode code under "fragment_mode" in the saved state.
        outState.putInt("fragment_mode", fragmentMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Holds a second reference to the same R.id.toolbar view that ButterKnife binds into the
     * toolbar field.
     */
    private class ViewHolder {
        private Toolbar toolbar;

        ViewHolder() {
            toolbar = findViewById(R.id.toolbar);
        }
    }
}
