/*
 * Runs the splash screen: it checks or requests storage permission, then posts the package name to
 * an ad-config service and starts a countdown before showing a tap-to-start image. Parsed config
 * rows go into the static adList, which other screens read. A tap either shows a loaded
 * interstitial, whose close leads to Dream_StartActivity, or opens that screen directly. The fetch
 * and countdown start together, either in onCreate when permission is already held or in
 * onRequestPermissionsResult once both permissions are granted. adList is only ever appended to,
 * so entry 0 is the first row of the first successful fetch in the process.
 */
package org.velsarix.fullhdvideoplayer;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fullhd.video.player.infinity.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Dream_Splash_Screen extends AppCompatActivity {

    /**
     * One client per activity, used for the config POST.
     */
    AsyncHttpClient httpClient = new AsyncHttpClient();
    private Context context;
    ImageView startImage;
    TextView countdownText;
    /**
     * Static so later screens, such as the exit activity, can read the config. Nothing here clears
     * it, so repeated fetches in one process add rows after the existing ones.
     */
    public static ArrayList<Snaptube_Model> adList = new ArrayList<>();
    InterstitialAd interstitialAd;
    /**
     * Holds the "success" value of the last parsed response; only 1 leads to rows being added.
     */
    int successCode = 0;

    /**
     * Creates a fresh interstitial for the splash unit and starts loading it. The listener acts
     * only in onAdClosed, so once the ad is shown, navigation waits for the user to close it.
     * Exceptions are swallowed, which leaves the ad null or unloaded, and the tap handler then
     * navigates directly.
     */
    private void loadInterstitialAd() {
        try {
            interstitialAd = new InterstitialAd(getApplicationContext());
            interstitialAd.setAdUnitId(getResources().getString(R.string.splash_interad));
            interstitialAd.loadAd(new AdRequest.Builder().build());

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdFailedToLoad(int errorCode) {

                }

                @Override
                public void onAdOpened() {

                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdClosed() {

                    // Finishing after starting the next screen removes the splash from the back
                    // stack.
                    Intent gotoStart = new Intent(Dream_Splash_Screen.this, Dream_StartActivity.class);
                    gotoStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(gotoStart);
                    finish();
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Either permission is enough here, so holding only read access skips the request, unlike the
     * both-granted check in onRequestPermissionsResult.
     */
    private boolean hasStoragePermission() {
        int writeResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int readResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);

        return writeResult == PackageManager.PERMISSION_GRANTED || readResult == PackageManager.PERMISSION_GRANTED;
    }

    private void requestAdConfig() {
        RequestParams params = new RequestParams();
        params.put("packagename", "com.fullhd.video.player.infinity");
        // The service URL comes from default preferences under "ad_service_url", falling back to
        // the bundled string resource.
        httpClient.post(PreferenceManager.getDefaultSharedPreferences(this).getString("ad_service_url", getString(R.string.ad_service_url)), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.e("Responsestart : ", "" + response.toString());
                try {
                    // Re-parses the response text into a new object. A missing "success" key
                    // throws JSONException, which is caught, so adList is left unchanged.
                    JSONObject responseIs = new JSONObject(String.valueOf(response));
                    successCode = responseIs.getInt("success");
                    if (successCode == 1) {
                        JSONArray jsonArray = responseIs.getJSONArray("data");
                        // Each array element becomes one model carrying eight flag strings. A
                        // missing key throws and stops the loop, keeping any rows already added.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonobject = jsonArray.getJSONObject(i);
                            Log.i("ARRAY : ", "" + jsonobject);
                            String Check_ad_splash_inter = jsonobject.getString("Check_ad_splash_inter");
                            String Check_ad_get_start_nativ = jsonobject.getString("Check_ad_get_start_nativ");
                            String Check_ad_start_inter = jsonobject.getString("Check_ad_start_inter");
                            String Check_ad_taptostart_nativ = jsonobject.getString("Check_ad_taptostart_nativ");
                            String Check_ad_taptostart_inter = jsonobject.getString("Check_ad_taptostart_inter");
                            String Check_ad_vid_main_act_nativ = jsonobject.getString("Check_ad_vid_main_act_nativ");
                            String Check_ad_interid_videolistclick = jsonobject.getString("Check_ad_interid_videolistclick");
                            String Check_ad_back_nativ = jsonobject.getString("Check_ad_back_nativ");
                            Snaptube_Model rePlayTube_model = new Snaptube_Model();
                            rePlayTube_model.setCheckAdSplashInter(Check_ad_splash_inter);
                            rePlayTube_model.setCheckAdStartInter(Check_ad_start_inter);
                            rePlayTube_model.setCheckAdTaptostartInter(Check_ad_taptostart_inter);
                            rePlayTube_model.setCheckAdInteridVideolistclick(Check_ad_interid_videolistclick);
                            rePlayTube_model.setCheckAdVidMainActNativ(Check_ad_vid_main_act_nativ);
                            rePlayTube_model.setCheckAdGetStartNativ(Check_ad_get_start_nativ);
                            rePlayTube_model.setCheckAdTaptostartNativ(Check_ad_taptostart_nativ);
                            rePlayTube_model.setCheckAdBackNativ(Check_ad_back_nativ);
                            adList.add(rePlayTube_model);
                        }
                        // The decision uses entry 0, not the row just parsed, so rows from an
                        // earlier fetch in the same process take precedence.
                        if (adList.get(0).splashAdType.equalsIgnoreCase("admob")) {
                            loadInterstitialAd();
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                // A failed request is only logged; adList keeps whatever it held, so the tap
                // normally goes straight to the start screen.
                Log.e("Response : ", res);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    private void requestStoragePermission() {
        // Request code 1 is matched in onRequestPermissionsResult; the results come back in this
        // order, write at index 0 and read at index 1.
        ActivityCompat.requestPermissions(Dream_Splash_Screen.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }

    public void startCountdown() {
        // Six seconds with one-second ticks. The start image is hidden on every tick and shown
        // only in onFinish, so the user can tap only after the countdown ends.
        new CountDownTimer(6000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

                // Integer division truncates, so a tick with 5400 ms left shows 5. Values under
                // 1000 give 0 and are skipped, which leaves the previous number showing.
                long secondsLeft = millisUntilFinished / 1000;
                if (secondsLeft > 0) {
                    countdownText.setText("" + secondsLeft);
                }


                startImage.setVisibility(View.GONE);
                }

            @Override
            public void onFinish() {
                countdownText.setVisibility(View.GONE);
                startImage.setVisibility(View.VISIBLE);
                }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splesh);

        countdownText = findViewById(R.id.btn_count);
        startImage = findViewById(R.id.start);
        startImage.setAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.ad_blink));

        // Must be set before hasStoragePermission, which checks permissions through this context.
        context = Dream_Splash_Screen.this;
        try {
            // Only API 22 and above enters this branch. Below that, neither the config fetch nor
            // the countdown starts from here.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                if (hasStoragePermission()) {
                    requestAdConfig();
                    startCountdown();

                } else {
                    requestStoragePermission();
                }
            }
        } catch (Exception e) {
        }

        startImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent gotoStart;
                // Only an "admob" config with a loaded ad shows the interstitial, and navigation
                // then waits for onAdClosed. Every other case opens the start screen directly. The
                // ad is null when this launch's fetch failed and entry 0 is from an earlier one.
                if (adList != null && adList.size() > 0) {
                    if (adList.get(0).splashAdType.equalsIgnoreCase("admob")) {
                        if (interstitialAd != null && interstitialAd.isLoaded()) {
                            interstitialAd.show();
                        } else {
                            gotoStart = new Intent(Dream_Splash_Screen.this, Dream_StartActivity.class);
                            gotoStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            startActivity(gotoStart);
                            finish();
                        }
                    } else if (adList.get(0).splashAdType.equalsIgnoreCase("off")) {
                        gotoStart = new Intent(Dream_Splash_Screen.this, Dream_StartActivity.class);
                        gotoStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(gotoStart);
                        finish();
                    } else {
                        gotoStart = new Intent(Dream_Splash_Screen.this, Dream_StartActivity.class);
                        gotoStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                        startActivity(gotoStart);
                        finish();
                    }
                } else {
                    gotoStart = new Intent(Dream_Splash_Screen.this, Dream_StartActivity.class);
                    gotoStart.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(gotoStart);
                    finish();
                }
            }
        });


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Both grants are required here. Any denial finishes the splash, so the app closes without
        // reaching the start screen.
        if (requestCode == 1) {
            boolean storagePermission = (grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    && (grantResults[1] == PackageManager.PERMISSION_GRANTED);

            if (storagePermission) {
                requestAdConfig();
                startCountdown();
            } else {
                finish();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
