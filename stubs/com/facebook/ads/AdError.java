package com.facebook.ads;

/** Stand-in for the ad SDK's error type (see InterstitialAd); the stand-in reports no errors. */
public class AdError {
}
