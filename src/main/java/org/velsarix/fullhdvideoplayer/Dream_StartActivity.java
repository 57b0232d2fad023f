/*
 * Start screen. It routes each of its buttons to a main screen and, on creation, fetches the list
 * of promoted apps. The ad request is asynchronous: its handler fills both the static adDataList
 * and MyApplication.adDataStartList, so other screens see the list only after the reply has
 * arrived. Back opens the exit screen instead of leaving.
 */
package org.velsarix.fullhdvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.fullhd.video.player.infinity.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_AllVideo;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_HiddenVideo;
import org.velsarix.fullhdvideoplayer.vid_activities.Vid_MainActivity_Tmline;

/**
 * The screen the splash opens. Each of its four buttons opens one main screen. It loads the
 * promoted apps from the ad service's reply (the "apps" array beside the configuration) into
 * adDataList and MyApplication.adDataStartList, which the exit screen shows. Back opens the exit
 * screen.
 */
public class Dream_StartActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so the list outlives this activity and is shared with any other code that reads it.
     */
    public static ArrayList<AdData> adDataList = new ArrayList<>();
    AsyncHttpClient httpClient = new AsyncHttpClient();

    /**
     * Posts this app's package name to the address stored under "ad_service_url" in the default
     * preferences. If none is stored, it uses the string resource.
     */
    private void requestAdApps() {
        RequestParams params = new RequestParams();
        params.put("packagename", getPackageName());
        httpClient.post(PreferenceManager.getDefaultSharedPreferences(this).getString("ad_service_url", getString(R.string.ad_service_url)), params, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Only a reply whose success is 1 replaces the lists. Any other reply leaves
                    // the previous contents untouched.
                    if (response.getInt("success") == 1) {
                        JSONArray apps = response.getJSONArray("apps");
                        // Both lists are cleared before parsing. If an entry fails partway
                        // through, the lists keep only the entries read before it.
                        adDataList.clear();
                        MyApplication.adDataStartList.clear();
                        for (int i = 0; i < apps.length(); i++) {
                            JSONObject app = apps.getJSONObject(i);
                            // Every entry needs all three keys. A missing key makes getString
                            // throw, which ends the loop in the catch below.
                            AdData adData = new AdData(app.getString("app_name"), app.getString("package_name"), app.getString("app_icon"));
                            adDataList.add(adData);
                            MyApplication.adDataStartList.add(adData);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);

        findViewById(R.id.start_folders).setOnClickListener(this);
        findViewById(R.id.start_all_videos).setOnClickListener(this);
        findViewById(R.id.start_timeline).setOnClickListener(this);
        findViewById(R.id.start_hidden).setOnClickListener(this);
        requestAdApps();
    }

    @Override
    public void onClick(View v) {
        // The folders screen is the default, used for start_folders and for any id not matched
        // below.
        Class<?> screen = Vid_MainActivity.class;
        if (v.getId() == R.id.start_all_videos) {
            screen = Vid_MainActivity_AllVideo.class;
        } else if (v.getId() == R.id.start_timeline) {
            screen = Vid_MainActivity_Tmline.class;
        } else if (v.getId() == R.id.start_hidden) {
            screen = Vid_MainActivity_HiddenVideo.class;
        }
        startActivity(new Intent(this, screen));
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back opens the exit screen and this activity stays where it is.
        startActivity(new Intent(this, AdViewExitActivity.class));
    }
}
