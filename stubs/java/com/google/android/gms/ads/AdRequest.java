// Stand-in for Google Mobile Ads (play-services-ads): the SDK is not on Maven Central and needs
// Play services; offline no ad ever fills, so every load ends in its failure callback.
package com.google.android.gms.ads;

public class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
