// Stand-in for Google Mobile Ads' RewardItem (the SDK is not served here); the stand-in never
// rewards, so no instance is ever made.
package com.google.android.gms.ads.reward;

public interface RewardItem {
    String getType();

    int getAmount();
}
