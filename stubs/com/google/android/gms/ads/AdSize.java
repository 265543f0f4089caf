// Stand-in for Google Mobile Ads' AdSize (the SDK is not served here): the banner size constant,
// kept by the stand-in AdView, which never shows an ad.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
