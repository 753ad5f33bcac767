package com.facebook.ads;

/** Stand-in for the ad SDK's extended interstitial listener (see InterstitialAd). */
public interface InterstitialAdExtendedListener extends InterstitialAdListener {

    void onInterstitialActivityDestroyed();

    void onRewardedAdServerSucceeded();

    void onRewardedAdServerFailed();

    void onRewardedAdCompleted();
}
