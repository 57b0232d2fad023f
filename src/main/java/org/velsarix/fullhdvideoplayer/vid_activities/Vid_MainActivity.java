/*
 * Hosts the video browser's main screen. It swaps folder, album, all-video, gallery and
 * hidden-folder views into one content container from a four-tab bottom bar, and keeps the toolbar
 * title and navigation icon in step with the fragmentMode each swap records. On creation it may
 * send the user to a PIN or pattern lock screen, shows the privacy dialog, and prepares
 * interstitial and native ads according to the first entry of the splash screen's ad list. A media
 * click records the list and position, then opens the player either directly or after an
 * interstitial closes. Back handling and edit-mode callbacks both branch on the same fragmentMode
 * value.
 */
package org.velsarix.fullhdvideoplayer.vid_activities;

import android.annotation.SuppressLint;
import android.content.Context;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.eightbitlab.bottomnavigationbar.BottomBarItem;
import com.eightbitlab.bottomnavigationbar.BottomNavigationBar;
import com.fullhd.video.player.infinity.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.typeface.IIcon;

import java.util.ArrayList;
import java.util.Arrays;

import net.khirr.android.privacypolicy.PrivacyPolicyDialog;

import org.velsarix.fullhdvideoplayer.Dream_Splash_Screen;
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
 * Acts as the listener for album clicks, media clicks, edit-mode changes and nothing-to-show
 * changes raised by its fragments, so every fragment it creates must be given this activity as its
 * listener before being committed.
 */
public class Vid_MainActivity extends SharedMediaActivity implements MediaClickListener, Vintage_Folder_Fragment.AlbumClickListener,
                                                                     NothingToShowListener, EditModeListener
{
    // Which content fragment is currently shown
    private static final int FRAGMENT_MODE_FOLDERS = 1001;
    private static final int FRAGMENT_MODE_ALBUM = 1002;
    private static final int FRAGMENT_MODE_GALLERY = 1003;
    private static final int FRAGMENT_MODE_ALL_VIDEO = 1004;
    /**
     * Bundle key under which onSaveInstanceState writes the current fragmentMode.
     */
    private static final String EXTRA_FRAGMENT_MODE = "fragment_mode";

    /**
     * Looked up by id in setupBottomBar rather than bound, and its tab order fixes the index
     * values that onTabSelected switches on.
     */
    BottomNavigationBar bottomBar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.coordinator_main_layout) CoordinatorLayout mainLayout;
    private Vintage_Folder_Fragment folderFragment;
    private Vintage_Allvideo_Fragment allVideoFragment;
    /**
     * True while the folder list shows hidden folders, which makes onEditModeChanged pick the
     * hidden-folder title instead of the plain folder title.
     */
    private boolean hiddenFolderMode;
    private Unbinder unbinder;
    /**
     * Filled from the menuOptions string array in onCreate; on a restored instance its first entry
     * becomes the activity title, so the array must not be empty.
     */
    private ArrayList<String> menuOptions = new ArrayList<>();
    private int fragmentMode;
    private ViewHolder viewHolder;
    private InterstitialAd interstitialAd;
    /**
     * Holds the clicked position between onMediaClick and the interstitial's close callback, which
     * has no other way to learn which video to open.
     */
    private int videoPosition;

    /**
     * Creates the interstitial and wires its close callback before requesting the first ad, so a
     * click can show a ready ad. Any exception during setup is printed and swallowed.
     */
    private void initInterstitialAd()
    {
        try {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getResources().getString(R.string.interad));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed()
                {
                    // Opens the player only once the ad is dismissed, using the stored
                    // videoPosition; the player reads its list from Utils.mediaList, which
                    // onMediaClick set before showing the ad.
                    startActivity(new Intent(getApplicationContext(), exoplayer.class).putExtra("_videoPosition", videoPosition).putExtra("flag", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                    // Loads a fresh ad straight after each close, because an interstitial can only
                    // be shown once.
                    requestInterstitialAd();
                }
                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    super.onAdFailedToLoad(errorCode);
                }
                @Override
                public void onAdLoaded()
                {
                }
            });
            requestInterstitialAd();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks Security to verify the user before hidden folders are revealed. Success opens the
     * folder list in hidden mode, while failure only shows a wrong-password toast and leaves the
     * current view in place.
     */
    private void authenticateUser()
    {
        Security.authenticateUser(this, new Security.AuthCallBack()
        {
            @Override
            public void onAuthenticated()
            {
                showFolders(true);
            }

            @Override
            public void onError()
            {
                Toast.makeText(getApplicationContext(), R.string.wrong_password, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    @SuppressLint("RestrictedApi")
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
    }

    private boolean isKitKatOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private void setupToolbar()
    {
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * Infers an on-screen navigation bar, using display metrics on API 17 and later and hardware
     * keys on older releases.
     */
    private boolean hasSoftNavigationBar()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            display.getRealMetrics(displayMetrics);
            int realHeight = displayMetrics.heightPixels;
            int realWidth = displayMetrics.widthPixels;
            DisplayMetrics usableMetrics = new DisplayMetrics();
            display.getMetrics(usableMetrics);
            int displayHeight = usableMetrics.heightPixels;
            int displayWidth = usableMetrics.widthPixels;
            // The usable area shrinks by the bar's size. For example, a real height of 2340
            // against a usable height of 2214 leaves 126 pixels, which is greater than zero, so
            // the result is true. Either dimension differing is enough, which covers the bar
            // sitting at the side in landscape.
            return realWidth - displayWidth > 0 || realHeight - displayHeight > 0;
        }
        else {
            // Before API 17 real metrics are unavailable, so a soft bar is assumed only when the
            // device has neither a permanent menu key nor a back key.
            boolean hasMenuKey = ViewConfiguration.get(this).hasPermanentMenuKey();
            boolean hasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            return !hasMenuKey && !hasBackKey;
        }
    }

    private boolean isFolderMode()
    {
        return fragmentMode == FRAGMENT_MODE_FOLDERS;
    }

    private boolean isAllVideoMode()
    {
        return fragmentMode == FRAGMENT_MODE_ALL_VIDEO;
    }

    private boolean isAlbumMode()
    {
        return fragmentMode == FRAGMENT_MODE_ALBUM;
    }

    private boolean isGalleryMode() {
        return fragmentMode == FRAGMENT_MODE_GALLERY;
    }

    /**
     * Builds a new folder fragment and registers this activity for its three callbacks;
     * showFolders and onCreate both rely on this wiring.
     */
    private void createFolderFragment()
    {
        folderFragment = new Vintage_Folder_Fragment();
        folderFragment.setAlbumClickListener(this);
        folderFragment.setEditModeListener(this);
        folderFragment.setNothingToShowListener(this);
    }

    /**
     * Replaces the holder, which looks the toolbar up again, and reinstalls it as the support
     * action bar. This is why the edit-mode branches call it before clearing the navigation icon.
     */
    private void createViewHolder() {
        viewHolder = new ViewHolder();
        setupToolbar();
    }

    private boolean isPortrait()
    {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Shows the terms dialog on every creation. Cancelling logs the refusal and closes the
     * activity, while accepting does nothing further. Any exception while building the dialog is
     * silently ignored.
     */
    private void showPrivacyPolicy() {
        try {
            PrivacyPolicyDialog privacyPolicyDialog = new PrivacyPolicyDialog(this, "https://apps-policy.example/2019/08/privacy-policy.html?m=1", "https://apps-policy.example/2019/08/privacy-policy.html?m=1");
            privacyPolicyDialog.setOnClickListener(new PrivacyPolicyDialog.OnClickListener() {
                @Override
                public void onCancel() {
                    Log.e("Music_MainActivity", "Policies not accepted");
                    finish();
                }

                @Override
                public void onAccept(boolean isAlreadyAccepted) {
                }
            });
            privacyPolicyDialog.addPoliceLine("We DO NOT collect or gather any personal information while you visit, download or upgrade any application, your personal information like your first name and last name, physical addresses, telephone numbers, fax numbers and information stored within your device. We will not collect or store your Personal Information and we will not use, transfer or disclose your Personal Information, excepting the personal information that you submit to us when you create a user account, send an error report or participate in online surveys and other activities. In the following circumstances, we may disclose your personal information according to your wish or regulations by law:");
            privacyPolicyDialog.addPoliceLine("Protecting your privacy is important to us. We hope the following statement will help you understand how InstaShot deals with the personal identifiable information ('PII') you may occasionally provide to us via Internet (the'Google Play'Platform)");
            privacyPolicyDialog.addPoliceLine("1. Your prior permission.");
            privacyPolicyDialog.addPoliceLine("2. By the applicable law within or outside your country of residence, legal process, litigation requests.");
            privacyPolicyDialog.addPoliceLine("3. By requests from public and governmental authorities.");
            privacyPolicyDialog.addPoliceLine("2. Ad Networks and Cross Promotion Ads\n" +
                    "\n" +
                    "We welcome the third parties ad networks for accepting advertisements (banners, interstitials and video ads etc…). In our apps and games, these advertisements authorized to be displayed. Advertisers may use cookies and other web-tracking technologies to collect data, in case that user clicks on any of these advertisements.\n" +
                    "\n" +
                    "We promote third parties games, apps and services in different types of ways. That might include cross promoting of third parties games or app while you are using a different games or apps of ours.\n" +
                    "\n" +
                    "We display ads to cross promote apps and games of third parties.\n" +
                    "\n" +
                    "We do not gather or share any of your personal identification information to display ads.");
            privacyPolicyDialog.addPoliceLine("Privacy Policy Changes.");
            privacyPolicyDialog.addPoliceLine("Our Privacy Policy may change from time to time, we will post any privacy policy changes on this page, so please review it periodically. We may provide you additional forms of notice of modifications or updates as appropriate under the circumstances.");
            privacyPolicyDialog.setTitleTextColor(Color.parseColor("#222222"));
            privacyPolicyDialog.setAcceptButtonColor(ContextCompat.getColor(this, R.color.colorAccent));
            privacyPolicyDialog.setTitle("Terms of Service");
            privacyPolicyDialog.setTermsOfServiceSubtitle("If you click on {accept}, you acknowledge that it makes the content present and all the content of our {terms}Terms of Service{/terms} and implies that you have read our {privacy}Privacy Policy{/privacy}.");
            privacyPolicyDialog.show();
        } catch (Exception e) {
        }
    }
    /**
     * Builds an ad request and loads it into interstitialAd, so that field must already exist;
     * initInterstitialAd creates it first.
     */
    private void requestInterstitialAd() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID")
                .build();
        interstitialAd.loadAd(adRequest);
    }

    /**
     * Fetches the scrollbar drawable and gives it a SRC_ATOP filter in the theme's primary color,
     * which recolors its opaque pixels and keeps its transparency.
     */
    private void tintScrollbarIcon()
    {
        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_scrollbar);
        drawable.setColorFilter(new PorterDuffColorFilter(getPrimaryColor(), PorterDuff.Mode.SRC_ATOP));
    }

    /**
     * Adds the tabs in the order folder, all video, gallery, hidden, giving them indexes 0 to 3,
     * and routes each selection to onTabSelected.
     */
    private void setupBottomBar()
    {
        bottomBar = findViewById(R.id.bottom_bar);
        final BottomBarItem folderItem = new BottomBarItem(R.drawable.img_video_folder, R.string.tab_folder);
        final BottomBarItem allVideoItem = new BottomBarItem(R.drawable.img_allvideo, R.string.tab_allvideo);
        final BottomBarItem timelineItem = new BottomBarItem(R.drawable.img_timeline, R.string.tab_galleryvideo);
        final BottomBarItem hiddenItem = new BottomBarItem(R.drawable.ic_tab_icon, R.string.tab_hidevideo);

        bottomBar.addTab(folderItem).addTab(allVideoItem).addTab(timelineItem).addTab(hiddenItem);
        bottomBar.setOnSelectListener(new BottomNavigationBar.OnSelectListener() {
            @Override
            public void onSelect(int index) {
                onTabSelected(index);
            }
        });

        shouldOffsetForNavBar();
    }
    /**
     * True only on KitKat or later in portrait with a soft navigation bar present; all three
     * checks must hold.
     */
    private boolean shouldOffsetForNavBar() {
        return isKitKatOrLater() && isPortrait() && hasSoftNavigationBar();
    }

    private void showFoldersTitle()
    {
        viewHolder.toolbar.setTitle("Folders");
        setSupportActionBar(viewHolder.toolbar);
    }

    /**
     * Sets the toolbar title, reinstalls the toolbar as the action bar, then sets a white icon
     * from getToolbarIcon as the navigation icon with the caller's click handler. Album mode
     * passes a back arrow that returns to folders, and edit mode passes a check icon with the
     * fragment's handler.
     */
    private void setToolbarTitleAndIcon(String title, IIcon icon, View.OnClickListener clickListener) {

        viewHolder.toolbar.setTitle(title);
        setSupportActionBar(viewHolder.toolbar);

        IconicsDrawable iconicsDrawable = getToolbarIcon(icon);
        iconicsDrawable.color(getResources().getColor(R.color.md_white_1000));
        viewHolder.toolbar.setNavigationIcon(iconicsDrawable);

        viewHolder.toolbar.setNavigationOnClickListener(clickListener);
    }

    /**
     * Shared by tab 0 and by the hidden tab, for both normal and hidden mode. It records the mode
     * first so later toolbar and back handling see FRAGMENT_MODE_FOLDERS.
     */
    private void showFolders(final boolean isHiddenMode)
    {
        hiddenFolderMode = isHiddenMode;
        fragmentMode = FRAGMENT_MODE_FOLDERS;

        // Reuses an existing folder fragment so its listeners stay set; one is created only on
        // first use.
        if (folderFragment == null)
            createFolderFragment();

        folderFragment.setHiddenMode(isHiddenMode);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The tag is the class's simple name, which matches the tag onCreate uses to find the
        // fragment after a restore and the literal tag used by returnToFolders.
        ft.replace(R.id.content, folderFragment, Vintage_Folder_Fragment.class.getSimpleName());
        ft.addToBackStack(null);
        // Detaching and re-attaching in the same transaction makes the fragment rebuild its view,
        // so it reflects the hidden flag just set even when it was already showing.
        ft.detach(folderFragment);
        ft.attach(folderFragment);
        // The state-loss variant allows this commit to run from the delayed tab runnable or the
        // authentication callback, even if those fire after the activity has saved its state.
        ft.commitAllowingStateLoss();
    }

    @Override
    @SuppressLint("RestrictedApi")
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

    @SuppressLint("MissingPermission")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.vintage_homeactivity);

        unbinder = ButterKnife.bind(this);
        // Selecting tab 0 here routes through showFolders, which builds and commits the folder
        // fragment before the lock and restore checks below run.
        setupBottomBar();
        onTabSelected(0);
        showPrivacyPolicy();

        // Only the first entry of the splash screen's ad list decides which ad formats are
        // prepared; a null or empty list prepares none.
        if(Dream_Splash_Screen.adList != null
                && Dream_Splash_Screen.adList.size() > 0)
        {
            // The interstitial type is matched ignoring case, while the native type below must
            // match exactly in lower case.
            if(Dream_Splash_Screen.adList.get(0).interstitialAdType.equalsIgnoreCase("admob"))
            {
                initInterstitialAd();
            }
            if(Dream_Splash_Screen.adList.get(0).nativeAdType.equals("admob"))
            {
                loadNativeAd();
            }
        }


        // AUTH arrives true when an earlier screen has already passed the lock; without it, an
        // enabled LOCK preference forces a lock screen.
        boolean authenticated = getIntent().getBooleanExtra("AUTH", false);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored lock type picks the entry screen, either pin or pattern. Each is opened with
        // a main extra set to the string true, and this activity finishes.
        if (sharedPreferences.getBoolean("LOCK",false) && !authenticated){
            if (ManageLockType.getLockType().equals("pin")){
                Intent intent = new Intent(getApplicationContext(),XMedia_EnterNormalPIN.class);
                intent.putExtra("main","true");
                finish();
                startActivity(intent);
            }

            if (ManageLockType.getLockType().equals("pattern")){
                Intent intent = new Intent(getApplicationContext(), XMedia_EnterPatternLock.class);
                intent.putExtra("main","true");
                finish();
                startActivity(intent);
            }
        }
        // Resets hiddenFolderMode to false after the tab 0 setup, so the initial folder title is
        // the normal one.
        hiddenFolderMode = false;

        menuOptions = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.menuOptions)));

        createViewHolder();

        // A fresh start creates and commits a folder fragment. A restored start instead recovers
        // the fragment the framework kept, by its tag, and re-registers the listeners, which are
        // not part of saved state.
        if (savedInstanceState == null) {
            fragmentMode = FRAGMENT_MODE_FOLDERS;

            createFolderFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(R.id.content, folderFragment, Vintage_Folder_Fragment.class.getSimpleName());
            ft.addToBackStack(null);
            ft.commit();
        } else {
            // Relies on the fragment having been added under its simple-name tag before the state
            // was saved; otherwise this lookup returns null and the next line throws.
            folderFragment = (Vintage_Folder_Fragment) getSupportFragmentManager().findFragmentByTag(Vintage_Folder_Fragment.class.getSimpleName());

            folderFragment.setAlbumClickListener(this);
            folderFragment.setEditModeListener(this);
            folderFragment.setNothingToShowListener(this);
            setTitle(menuOptions.get(0));
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.settings) {
            Vid_SettingsActivity.start(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Records which view was showing before the base class saves the rest of the state.
        outState.putInt(EXTRA_FRAGMENT_MODE, fragmentMode);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onItemsSelected(int count, int total) {
        // Formats the selection count and total into the toolbar title, for example 3 of 10
        // selected.
        viewHolder.toolbar.setTitle(getString(R.string.toolbar_selection_count, count, total));
    }

    @Override
    public void onAlbumClick(Album album) {
        showAlbum(album);
    }

    @Override
    public void onMediaClick(Album album, ArrayList<Media> sel, int position) {
        // Both values must be stored before any ad is shown, because the ad's close callback opens
        // the player from them.
        videoPosition = position;
        // Passes the selection to the player through a static field rather than the intent; only
        // the position travels as an extra.
        Utils.mediaList = sel;

        if (Dream_Splash_Screen.adList != null && Dream_Splash_Screen.adList.size() > 0) {
            if (Dream_Splash_Screen.adList.get(0).interstitialAdType.equalsIgnoreCase("admob")) {
                // Shows the ad only if one has finished loading; otherwise the player opens at
                // once, so a click is never blocked waiting for an ad.
                if (interstitialAd.isLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(getApplicationContext(),
                            exoplayer.class).putExtra("_videoPosition", position).putExtra("flag", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            } else {
                // Any ad type other than admob, whether off or anything else, goes straight to the
                // player with the same extras and flags.
                if (Dream_Splash_Screen.adList.get(0).interstitialAdType.equalsIgnoreCase("off")) {
                    startActivity(new Intent(getApplicationContext(),
                            exoplayer.class).putExtra("_videoPosition", position).putExtra("flag", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else {
                    startActivity(new Intent(getApplicationContext(),
                            exoplayer.class).putExtra("_videoPosition", position).putExtra("flag", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                }
            }
        } else {
            startActivity(new Intent(getApplicationContext(),
                    exoplayer.class).putExtra("_videoPosition", position).putExtra("flag", true).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        }
    }

    @Override
    public void onNothingToShowChanged(boolean nothingToShow) {
        handleEditMode(nothingToShow);
    }

    @Override
    public void onEditModeChanged(boolean isEditMode, int count, int total, View.OnClickListener onNavigationClickListener, String title) {
        if (isEditMode)
            setToolbarTitleAndIcon(getString(R.string.toolbar_selection_count, count, total),
                    GoogleMaterial.Icon.gmd_check,
                    onNavigationClickListener);
        else {
            if (isFolderMode()) {
                // Re-fetching the toolbar and reinstalling it before nulling the icon removes the
                // check icon left from edit mode.
                createViewHolder();

                viewHolder.toolbar.setNavigationIcon(null);

                if (hiddenFolderMode) {
                    viewHolder.toolbar.setTitle(getString(R.string.hidden_folder));
                } else {
                    viewHolder.toolbar.setTitle(getString(R.string.folder));
                }
            }
            else if (isAlbumMode())
                setToolbarTitleAndIcon(title, GoogleMaterial.Icon.gmd_arrow_back,
                        v -> returnToFolders());
            else if (isAllVideoMode()){
                createViewHolder();

                viewHolder.toolbar.setNavigationIcon(null);
                viewHolder.toolbar.setTitle(getString(R.string.all_videos));
            }
            else if (isGalleryMode()){
                createViewHolder();

                viewHolder.toolbar.setNavigationIcon(null);
                viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
            }

        }
    }

    /**
     * Tab 1 entry point: shows every video through a new all-video fragment wired to this
     * activity, and records FRAGMENT_MODE_ALL_VIDEO so back presses finish the activity once the
     * fragment declines them.
     */
    public void showAllVideos(Album album)
    {
        allVideoFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = FRAGMENT_MODE_ALL_VIDEO;
        allVideoFragment.setMediaClickListener(this);
        allVideoFragment.setEditModeListener(this);
        allVideoFragment.setNothingToShowListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // The all-video and album views share this literal tag, so a later lookup by it finds
        // whichever of the two was committed last.
        ft.replace(R.id.content, allVideoFragment, "Vintage_Allvideo_Fragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Used by the album view's back arrow and its back press. It sets folder mode before popping
     * the back stack, so callbacks during the pop already see folders.
     */
    public void returnToFolders()
    {
        fragmentMode = FRAGMENT_MODE_FOLDERS;
        getSupportFragmentManager().popBackStack();

        // Re-reads the folder fragment by the same simple-name tag that showFolders and onCreate
        // assign.
        folderFragment = (Vintage_Folder_Fragment) getSupportFragmentManager().findFragmentByTag("Vintage_Folder_Fragment");

        showFoldersTitle();
    }

    /**
     * Opens one album in the same fragment class as the all-video tab, but records
     * FRAGMENT_MODE_ALBUM so the toolbar gets a back arrow and back presses return to folders.
     */
    public void showAlbum(Album album)
    {
        allVideoFragment = Vintage_Allvideo_Fragment.newInstance(album);
        fragmentMode = FRAGMENT_MODE_ALBUM;
        allVideoFragment.setMediaClickListener(this);
        allVideoFragment.setEditModeListener(this);
        allVideoFragment.setNothingToShowListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, allVideoFragment, "Vintage_Allvideo_Fragment");
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Requests a native ad with the nativee unit id; only when one loads is the my_template view
     * made visible and given the ad.
     */
    public void loadNativeAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this,
                getResources().getString(R.string.nativee));

        AdLoader adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // Show the ad.
                        TemplateView template = findViewById(R.id.my_template);
                        template.setVisibility(View.VISIBLE);
                        template.setNativeAd(unifiedNativeAd);
                    }
                }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }
    public void handleEditMode(boolean mode)
    {
    }

    @Override
    public void onBackPressed()
    {
        // Each mode decides whether a back press closes the screen. Folder and all-video modes
        // first let their fragment consume it, gallery mode finishes at once, and album mode never
        // finishes, falling back to the folder list.
        if (isFolderMode()) {
            if (folderFragment.onBackPressed()) {
                return;
            }
        } else if (isGalleryMode()) {
            finish();
            return;
        } else if (isAlbumMode()) {
            // The fragment returns true when it handled the press itself, for example by leaving a
            // selection. Only when it does not is the folder list restored.
            if (!allVideoFragment.onBackPressed()) {
                returnToFolders();
            }
            return;
        } else if (isAllVideoMode()) {
            if (allVideoFragment.onBackPressed()) {
                return;
            }
        } else {
            // A fragmentMode outside the four known values ignores the back press.
            return;
        }
        // Reached only in folder or all-video mode after the fragment declined the press.
        finish();
    }

    /**
     * Maps bottom bar indexes 0 to 3 to folders, all videos, gallery and hidden folders; other
     * values do nothing.
     */
    void onTabSelected(int tabId)
    {
        if (tabId == 0) {
            showFolders(false);
        } else if (tabId == 1) {
            showAllVideos(Album.getAllMediaAlbum());
        } else if (tabId == 2) {
            showGallery(Album.getAllMediaAlbum());
        } else if (tabId == 3) {
            // The hidden tab acts after a 300 millisecond delay. It shows hidden folders directly
            // unless a password protects them, in which case authenticateUser must succeed first.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (Security.isPasswordOnHidden())
                        authenticateUser();
                    else
                        showFolders(true);
                }
            }, 300);
        }
    }


    /**
     * Shows the gallery for the given album and sets its title. This fragment gets no media click
     * listener, and back presses in this mode finish the activity.
     */
    public void showGallery(Album album) {
        BaseFragment galleryFragment = Vintage_Gallery_Fragment.newInstance(album);
        fragmentMode = FRAGMENT_MODE_GALLERY;
        galleryFragment.setEditModeListener(this);
        galleryFragment.setNothingToShowListener(this);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.content, galleryFragment, "Vintage_Gallery_Fragment");
        ft.addToBackStack(null);
        ft.commit();
        // The title is set after committing, using the holder created in onCreate, so this must
        // not run before createViewHolder.
        viewHolder.toolbar.setTitle(getString(R.string.timeline_toolbar_title));
    }

    /**
     * Wraps the toolbar found by id; each new instance re-reads the view from the current layout.
     */
    private class ViewHolder {
        private Toolbar toolbar;

        ViewHolder() {
            this.toolbar = findViewById(R.id.toolbar);
        }
    }
}
