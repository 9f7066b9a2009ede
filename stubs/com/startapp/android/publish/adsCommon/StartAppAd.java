/*
 * All methods are empty here; StartApp's real ad object loads and shows ads.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK's ad object (an ad service, not rebuilt here): it follows the
 * activity's pause and resume and shows no ads.
 */
public class StartAppAd {
    public StartAppAd(Context context) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
