// Stand-in for the Facebook Audience Network SDK (com.facebook.ads): never fills an ad.
package com.facebook.ads;

/** An ad, as handed to the listener callbacks. */
public interface Ad {
}
