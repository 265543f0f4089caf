// Stand-in for Google Mobile Ads' AdRequest (the SDK is not served here): carries nothing, since
// no ad is ever loaded.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
