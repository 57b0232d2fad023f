// A stand-in for Google's native ad templates library (TemplateView), written for this project.
// It shows the native ad handed to it (headline, body, call to action, icon) in its own small
// layout inside a UnifiedNativeAdView.
package com.google.android.ads.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fullhd.video.player.infinity.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

public class TemplateView extends FrameLayout {
    private final UnifiedNativeAdView adView;
    private final TextView headline;
    private final TextView body;
    private final Button callToAction;
    private final ImageView icon;

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.template_view, this, true);
        adView = findViewById(R.id.template_ad_view);
        headline = findViewById(R.id.template_headline);
        body = findViewById(R.id.template_body);
        callToAction = findViewById(R.id.template_call_to_action);
        icon = findViewById(R.id.template_icon);
        adView.setHeadlineView(headline);
        adView.setBodyView(body);
        adView.setCallToActionView(callToAction);
        adView.setIconView(icon);
    }

    /**
     * Only headline, body, call to action and icon are filled here, while the library's template
     * also fills advertiser or store, rating and, in its medium layout, the media view.
     */
    public void setNativeAd(UnifiedNativeAd ad) {
        headline.setText(ad.getHeadline());
        body.setText(ad.getBody());
        callToAction.setText(ad.getCallToAction());
        NativeAd.Image adIcon = ad.getIcon();
        icon.setImageDrawable(adIcon == null ? null : adIcon.getDrawable());
        adView.setNativeAd(ad);
    }
}
