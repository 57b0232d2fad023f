/*
 * Shows an exit screen with a 3-column grid of promoted apps read from a shared static list.
 * Pressing back opens a confirmation bottom sheet, and its "yes" closes the task. onCreate builds
 * the grid only when MyApplication.adDataStartList has entries, and initRecycler then also
 * requires Dream_StartActivity.adDataList to be non-empty. The adapter and the click handler both
 * index that second list by position. The bottom sheet is created once in onCreate and reused by
 * every back press, and a native ad is loaded into it only when entry 0 of
 * Dream_Splash_Screen.adList names "admob".
 */
package org.velsarix.fullhdvideoplayer;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fullhd.video.player.infinity.R;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;

public class AdViewExitActivity extends Activity implements View.OnClickListener {

    private Context activityContext;
    RecyclerView recyclerView;
    private BottomSheetDialog bottomSheetDialog;

    /**
     * Builds an ad loader with the unit ID from resources and starts one request. Any exception
     * while building or starting it is swallowed, so the sheet keeps its ad views as the layout
     * declares them.
     */
    private void loadNativeAd() {
        try {
            new AdLoader.Builder(this, getResources().getString(R.string.nativee)).forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {

                @Override
                public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                    // The ad views are looked up on the dialog, not the activity, because they
                    // belong to the exit_dailog layout set on the sheet in onCreate.
                    FrameLayout frameLayout = bottomSheetDialog.findViewById(R.id.ad_admob_native);
                    TemplateView templateView = bottomSheetDialog.findViewById(R.id.my_template_dailog);
                    frameLayout.setVisibility(View.VISIBLE);
                    templateView.setVisibility(View.VISIBLE);
                    // The container and template are made visible before the ad is attached, so
                    // they appear only once an ad has actually loaded.
                    templateView.setNativeAd(unifiedNativeAd);
                }
            }).build().loadAd(new AdRequest.Builder().build());

        } catch (Exception e) {
        }
    }

    /**
     * Tries the Play Store app through a market: URI first; if no activity can handle it,
     * ActivityNotFoundException leads to the web store page for the same package ID.
     */
    private void openAppStore(String title, String packageName) {
        try {
            activityContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (android.content.ActivityNotFoundException anfe) {
            activityContext.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    private void initRecycler() {
        // The grid is set up only when the shared list has entries; otherwise the recycler view is
        // left without a layout manager or adapter.
        boolean isAdDataAvailable = Dream_StartActivity.adDataList != null && Dream_StartActivity.adDataList.size() > 0;
        if (isAdDataAvailable) {
            recyclerView = findViewById(R.id.ad_recycle_view);
            recyclerView.setHasFixedSize(true);
            // Freezing layout stops the recycler view from scrolling or re-laying out, so the grid
            // stays as first drawn.
            recyclerView.setLayoutFrozen(true);
            // Three columns laid out vertically, so seven entries fill rows of 3, 3 and 1.
            GridLayoutManager layoutManager = new GridLayoutManager(AdViewExitActivity.this, 3);
            layoutManager.setOrientation(GridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            AdViewAdapter_Start adapter = new AdViewAdapter_Start(activityContext);
            recyclerView.setAdapter(adapter);

            // The click position maps back into the same shared list the adapter binds from, so
            // that list must keep its order while this screen is shown.
            ItemClickSupport.getInstance(recyclerView)
                    .setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
                        @Override
                        public void onItemClick(RecyclerView recyclerView, int position, View v) {
                            openAppStore(Dream_StartActivity.adDataList.get(position).getAppName(), Dream_StartActivity.adDataList.get(position).getPackageName());
                        }
                    });
        }
    }

    /**
     * Back does not finish the activity; it shows the confirmation sheet. The key listener is set
     * again on each press and consumes back keys while the sheet has focus, so back cannot dismiss
     * it.
     */
    @Override
    public void onBackPressed() {
        bottomSheetDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        TextView yes = bottomSheetDialog.findViewById(R.id.exit_yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is dismissed before finishAffinity closes this activity and the
                // activities below it with the same affinity.
                bottomSheetDialog.dismiss();
                finishAffinity();
            }
        });
        bottomSheetDialog.show();
        // Window size and background are set after show(), once the dialog window exists, so the
        // sheet spans the full width over a transparent background.
        bottomSheetDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomSheetDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Binds straight from Dream_StartActivity.adDataList, so both the item count and each row come
     * from that shared list; the context argument is not kept.
     */
    public class AdViewAdapter_Start extends RecyclerView.Adapter<AdViewHolderView> {

        public AdViewAdapter_Start(Context context) {
        }

        @Override
        public int getItemCount() {
            return Dream_StartActivity.adDataList.size();
        }

        @Override
        public void onBindViewHolder(AdViewHolderView holder, final int position) {
            try {
                // Picasso loads the icon asynchronously into the holder's image view. Any
                // exception while binding is swallowed, which can leave a row partly filled.
                Picasso.with(AdViewExitActivity.this).load(Dream_StartActivity.adDataList.get(position).getAppIcon()).into(holder.appIcon);
                holder.appName.setText(Dream_StartActivity.adDataList.get(position).getAppName());
                holder.appName.setTextSize(11);
                // Selecting the name view is what lets marquee ellipsizing, if the item layout
                // uses it, scroll long names.
                holder.appName.setSelected(true);

            } catch (Exception e) {
            }
        }

        @Override
        public AdViewHolderView onCreateViewHolder(ViewGroup parent, int viewType) {
            // The inflated view is not attached here, because the recycler view adds item views
            // itself.
            View itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.adview_listitem, parent, false);
            return new AdViewHolderView(itemView);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adview_layout_exit);

        activityContext = AdViewExitActivity.this;
        boolean isAdDataAvailable = MyApplication.adDataStartList != null && MyApplication.adDataStartList.size() > 0;
        if (isAdDataAvailable) {
            initRecycler();

        }
        // The sheet uses its own style and inflates its content once. Being cancelable still lets
        // a touch outside close it.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.SheetDialog);
        View bottomSheetView = getLayoutInflater().inflate(R.layout.exit_dailog, null);
        bottomSheetDialog.setContentView(bottomSheetView);
        bottomSheetDialog.setCancelable(true);
        // The native ad depends on remote config: only when entry 0 exists and its
        // exitNativeAdType equals "admob" exactly.
        if (Dream_Splash_Screen.adList != null && Dream_Splash_Screen.adList.size() > 0) {
            if (Dream_Splash_Screen.adList.get(0).exitNativeAdType.equals("admob")) {
                loadNativeAd();
            }
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

}
