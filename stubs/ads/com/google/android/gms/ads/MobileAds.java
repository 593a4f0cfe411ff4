// Stand-in for the Google Mobile Ads SDK, which no registry serves: only the members the app calls.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Start-up of the ads SDK. This stand-in has nothing to start.
 */
public class MobileAds {

    public static void initialize(Context context, String applicationId) {
    }
}
