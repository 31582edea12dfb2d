// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x API): never fills an ad.
package com.google.android.gms.ads;

public final class AdRequest {
    /** The code every load reports to onAdFailedToLoad. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
