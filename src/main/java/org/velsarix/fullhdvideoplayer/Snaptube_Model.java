/*
 * Plain holder for one row of ad configuration. Each setter copies one Check_ad_* column into a
 * public field, which readers then access directly. No value is checked or converted, so whatever
 * string the row holds, including null, is stored as it is. Each field stays null until its setter
 * is called.
 */
package org.velsarix.fullhdvideoplayer;

/**
 * One row of the ad configuration that the splash fetches. Each Check_ad_* value is "admob",
 * "off" or another network's name.
 */
public class Snaptube_Model {
    public String splashAdType;
    public String startInterAdType;
    public String tapToStartInterAdType;
    public String interstitialAdType;
    public String nativeAdType;
    public String getStartNativeAdType;
    public String tapToStartNativeAdType;
    public String exitNativeAdType;

    public void setCheckAdSplashInter(String value) {
        splashAdType = value;
    }

    public void setCheckAdStartInter(String value) {
        startInterAdType = value;
    }

    public void setCheckAdTaptostartInter(String value) {
        tapToStartInterAdType = value;
    }

    /**
     * The interstitial setting for a click in the video list is stored in interstitialAdType.
     */
    public void setCheckAdInteridVideolistclick(String value) {
        interstitialAdType = value;
    }

    public void setCheckAdVidMainActNativ(String value) {
        nativeAdType = value;
    }

    public void setCheckAdGetStartNativ(String value) {
        getStartNativeAdType = value;
    }

    public void setCheckAdTaptostartNativ(String value) {
        tapToStartNativeAdType = value;
    }

    /**
     * The back setting is stored in exitNativeAdType.
     */
    public void setCheckAdBackNativ(String value) {
        exitNativeAdType = value;
    }
}
