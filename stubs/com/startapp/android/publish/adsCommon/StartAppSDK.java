/*
 * init does nothing here; the real SDK initialises itself with these ids.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * Stand-in for the StartApp ad SDK (an ad service, not rebuilt here): it takes any ids and
 * serves no ads.
 */
public class StartAppSDK {
    public static void init(Context context, String accountId, String appId) {
    }
}
