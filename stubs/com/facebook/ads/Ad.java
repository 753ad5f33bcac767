package com.facebook.ads;

/** Stand-in for the ad SDK's ad type (the ad SDK isn't served; see InterstitialAd). */
public interface Ad {
}
