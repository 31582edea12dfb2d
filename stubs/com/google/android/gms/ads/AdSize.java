// Stand-in for the Google Mobile Ads SDK (play-services-ads 19.x API): never fills an ad.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}
