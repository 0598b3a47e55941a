package com.nornetra.pyramidlte;

/**
 * Stand-in for the ad network and the analytics that the Android layer forwarded these calls to;
 * neither is rebuilt on desktop. Each call prints one line naming it and its argument and does
 * nothing else.
 */
public class DesktopServices implements IActivityRequestHandler, ActionResolver {

    public void showAds(boolean show) {
        System.out.println("ads: " + show);
    }

    public void setScreenName(String screen) {
        System.out.println("screen: " + screen);
    }

    public void showNative() {
        System.out.println("native: show");
    }

    public void hideNative() {
        System.out.println("native: hide");
    }
}
