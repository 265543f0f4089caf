// Stand-in for Google Mobile Ads' initialisation callback (the SDK is not served here); the
// stand-in MobileAds never calls it.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
