/*
 * Tests the launch path from the splash screen through the start screen to the exit screen. Each
 * screen fetches its configuration over HTTP from AdServiceStandIn, at the URL stored under
 * ad_service_url. serve writes a JSON file keyed by the app's package and restarts the service on
 * that file. What the screens parse lands in the static lists Dream_Splash_Screen.adList,
 * Dream_StartActivity.adDataList and MyApplication.adDataStartList, which outlive every activity,
 * so they are cleared before each test. Every test waits on AdServiceStandIn.awaitReplies for the
 * screen's httpClient before it checks anything, and await idles the main looper, where the
 * replies are delivered.
 */
package org.velsarix.fullhdvideoplayer;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.velsarix.fullhdvideoplayer.vid_activities.*;

@RunWith(RobolectricTestRunner.class)
public class SplashStartExitTest {
    /**
     * The running service. Each serve call replaces it, and it is stopped after every test.
     */
    private AdServiceStandIn service;

    /**
     * Each test starts with a stand-in that has no configuration for the app ({"success":0}), and
     * waits for the app's replies: a post to an address where nothing listens (or to a stand-in
     * stopped too early) is retried by android-async-http after SystemClock.sleep(1500) on its own
     * thread, which under Robolectric moves the main looper's clock, and so the splash countdown.
     */
    @Before
    public void noConfiguration() throws Exception {
        Dream_Splash_Screen.adList.clear();
        Dream_StartActivity.adDataList.clear();
        MyApplication.adDataStartList.clear();
        // The served file is an empty object, so no screen finds an entry for the app unless a
        // test serves one.
        serve(null);
    }

    @After
    public void stopServer() throws Exception {
        // Null only if the @Before step failed before any service started.
        if (service != null) service.stop();
    }

    private static void setUrl(String url) {
        // Committed synchronously, so an activity built right afterwards reads the new URL.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("ad_service_url", url).commit();
    }

    /** Serves the app a configuration with this splash value, the other values named after their keys, and two apps; none for null. */
    private void serve(String splash) throws Exception {
        File json = File.createTempFile("ads", ".json");
        // Each serve writes a new temporary file, which is removed when the JVM exits.
        json.deleteOnExit();
        // For null, an empty object is served; otherwise the entry sits under the app's package
        // name.
        Files.write(json.toPath(), (splash == null ? "{}" : "{\"com.fullhd.video.player.infinity\":" + entry(splash) + "}").getBytes());
        // Stops the earlier service before the new one replaces it, so the stored URL always
        // points to the latest file.
        if (service != null) service.stop();
        service = AdServiceStandIn.start(json.getPath());
        setUrl(service.url());
    }

    private static String entry(String splash) {
        StringBuilder entry = new StringBuilder("{\"Check_ad_splash_inter\":\"" + splash + "\"");
        // Each remaining key gets its own name as its value, e.g. Check_ad_back_nativ maps to
        // back_nativ, so a test can tell which key a parsed field came from.
        for (String key : "get_start_nativ start_inter taptostart_nativ taptostart_inter vid_main_act_nativ interid_videolistclick back_nativ".split(" "))
            entry.append(",\"Check_ad_").append(key).append("\":\"").append(key).append('"');
        // Two apps in this order; the exit test reads the second one, Radio, at adapter position
        // 1.
        entry.append(",\"apps\":[{\"app_name\":\"Notes\",\"package_name\":\"a.notes\",\"app_icon\":\"icons/notes.png\"},"
                + "{\"app_name\":\"Radio\",\"package_name\":\"a.radio\",\"app_icon\":\"icons/radio.png\"}]}");
        return entry.toString();
    }

    /** Idles the main looper, where the replies arrive, until done holds. */
    private static void await(BooleanSupplier done) throws Exception {
        // Up to 200 rounds of 25 ms of both looper time and real time, about 5 s in all. The real
        // sleep gives the HTTP client's thread time to reply.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        // Unlike PlayerTest.await, a timeout here fails the test.
        assertTrue(done.getAsBoolean());
    }

    private static String next(Activity activity) {
        // Pops the next started intent, so a second call returns the one after it. When nothing
        // was started, getComponent is called on null and throws.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void afterCountdownStartImageOpensStartScreenForOffAdmobAndNoConfiguration() throws Exception {
        // With both permissions granted up front, the splash counts down without waiting for a
        // request result.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        // The last launch gets no configuration and keeps the "AdMob" entry of the one before.
        for (String splash : new String[]{"off", "admob", "AdMob", null}) {
            // adList is cleared before each served configuration but kept on the null run, so the
            // earlier AdMob entry stays its only item.
            if (splash != null) Dream_Splash_Screen.adList.clear();
            serve(splash);
            // setupActivity runs create, start and resume, which sends the configuration request.
            Dream_Splash_Screen screen = Robolectric.setupActivity(Dream_Splash_Screen.class);
            AdServiceStandIn.awaitReplies(screen.httpClient);
            if (splash == null) {
                // No configuration arrives, so the list keeps its one earlier entry; a single idle
                // runs any posted work before the size check.
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(1, Dream_Splash_Screen.adList.size());
            } else {
                // Waits for the parsed entry. Each field's value names the key it came from; for
                // example, interstitialAdType reads Check_ad_interid_videolistclick.
                await(() -> !Dream_Splash_Screen.adList.isEmpty());
                Snaptube_Model config = Dream_Splash_Screen.adList.get(0);
                assertEquals(splash, config.splashAdType);
                assertEquals("interid_videolistclick", config.interstitialAdType);
                assertEquals("vid_main_act_nativ", config.nativeAdType);
                assertEquals("back_nativ", config.exitNativeAdType);
            }
            // An interstitial exists only when the served value is admob in any letter case. Off
            // leaves it null, and so does the null run, even though its kept entry says AdMob.
            assertEquals(splash != null && splash.equalsIgnoreCase("admob"), screen.interstitialAd != null);
            View start = screen.findViewById(R.id.start);
            TextView count = screen.findViewById(R.id.btn_count);
            assertEquals(View.GONE, start.getVisibility());
            // During the countdown the start button stays hidden and the counter shows a single
            // digit from 1 to 6.
            assertTrue(count.getText().toString().matches("[1-6]"));
            // Six seconds of looper time finish a countdown that starts at 6 at most.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            assertEquals(View.VISIBLE, start.getVisibility());
            assertEquals(View.GONE, count.getVisibility());
            // Clicking start must open Dream_StartActivity and finish the splash.
            start.performClick();
            assertEquals(Dream_StartActivity.class.getName(), next(screen));
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void splashAsksForStorageAndCountsDownWhenGrantedOrClosesWhenDenied() throws Exception {
        // Runs once granted and once denied, each time on a new splash.
        for (int result : new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}) {
            Dream_Splash_Screen screen = Robolectric.setupActivity(Dream_Splash_Screen.class);
            ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
            assertEquals(Arrays.asList(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE), Arrays.asList(request.requestedPermissions));
            // Feeds the same result for both permissions back to the screen, as the system would.
            screen.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{result, result});
            AdServiceStandIn.awaitReplies(screen.httpClient);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
            boolean granted = result == PackageManager.PERMISSION_GRANTED;
            // When granted, the start button shows after the countdown; when denied, the splash
            // finishes instead.
            assertEquals(granted, screen.findViewById(R.id.start).getVisibility() == View.VISIBLE);
            assertEquals(!granted, screen.isFinishing());
        }
    }

    @Test
    public void startScreenButtonsOpenTheFourMainScreens() throws Exception {
        Dream_StartActivity start = Robolectric.setupActivity(Dream_StartActivity.class);
        AdServiceStandIn.awaitReplies(start.httpClient);
        // Buttons and screens are paired by index. next pops each click's intent, so every check
        // sees only the launch it caused.
        int[] buttons = {R.id.start_folders, R.id.start_all_videos, R.id.start_timeline, R.id.start_hidden};
        Class<?>[] screens = {Vid_MainActivity.class, Vid_MainActivity_AllVideo.class, Vid_MainActivity_Tmline.class, Vid_MainActivity_HiddenVideo.class};
        for (int i = 0; i < 4; i++) {
            start.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), next(start));
        }
    }

    @Test
    public void exitScreenShowsLoadedAppsOpensStorePageAndBackThenYesFinishes() throws Exception {
        // Splash value off, with the two apps from entry.
        serve("off");
        Dream_StartActivity start = Robolectric.setupActivity(Dream_StartActivity.class);
        AdServiceStandIn.awaitReplies(start.httpClient);
        // The start screen fills its static list with the two apps, and
        // MyApplication.adDataStartList must end up with equal contents.
        await(() -> Dream_StartActivity.adDataList.size() == 2);
        assertEquals(Dream_StartActivity.adDataList, MyApplication.adDataStartList);
        start.onBackPressed();
        // Back does not finish the start screen here; it starts the exit screen, which is then
        // built from that intent.
        Intent exitIntent = shadowOf(start).getNextStartedActivity();
        AdViewExitActivity exit = Robolectric.buildActivity(AdViewExitActivity.class, exitIntent).setup().get();
        RecyclerView grid = exit.findViewById(R.id.ad_recycle_view);
        // Position 1 is the second app, Radio; the holder exists because setup laid out the grid.
        AdViewHolderView cell = (AdViewHolderView) grid.findViewHolderForAdapterPosition(1);
        assertEquals("Radio", cell.appName.getText().toString());
        // The icon's drawable appears only after waiting, as it is fetched from its path.
        await(() -> cell.appIcon.getDrawable() != null);

        // With no activity checks, the click's store intent is simply recorded with the app's
        // package in its data.
        cell.itemView.performClick();
        assertEquals("market://details?id=a.radio", shadowOf(exit).getNextStartedActivity().getDataString());
        // Without a store app, the store's web page.
        shadowOf(exit.getApplication()).checkActivities(true);
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=a.radio");
        ComponentName browser = new ComponentName("browser", "browser.Web");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        // A browser activity is registered for http views so that the web intent can resolve.
        shadowOf(exit.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(exit.getPackageManager()).addIntentFilterForActivity(browser, filter);
        cell.itemView.performClick();
        assertEquals(web, shadowOf(exit).getNextStartedActivity().getData());

        // Back on the exit screen shows a sheet instead of finishing.
        exit.onBackPressed();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        // Yes dismisses the sheet and finishes the exit screen.
        sheet.findViewById(R.id.exit_yes).performClick();
        assertFalse(sheet.isShowing());
        assertTrue(exit.isFinishing());
    }
}
