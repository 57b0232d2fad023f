/*
 * Immutable record of one promoted app, built from each entry of the ad service's reply by the
 * start screen and read back by whichever screen lists the promoted apps.
 */
package org.velsarix.fullhdvideoplayer;

/**
 * A promoted app from the ad service: its name, package name and icon address.
 */
public class AdData {
    private final String appName;
    private final String packageName;
    private final String appIcon;

    public AdData(String appName, String packageName, String appIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.appIcon = appIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppIcon() {
        return appIcon;
    }
}
