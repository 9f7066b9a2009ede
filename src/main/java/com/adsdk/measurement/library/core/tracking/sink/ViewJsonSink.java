/*
 * The one output of the measurement code. JsonSender calls write with a state, the session ids, a
 * timestamp and the tree. The tests read these same lines back through Robolectric's ShadowLog by
 * TAG.
 */
package com.adsdk.measurement.library.core.tracking.sink;

import android.util.Log;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Where the view data leaves the app for the ad's verification service: each hand-off is written
 * to the Android log under TAG as "state [ids] timestamp json".
 */
public class ViewJsonSink {
    public static final String TAG = "ViewJsonSink";
    public static final String VISIBLE = "visible";
    public static final String HIDDEN = "hidden";

    public void write(String state, Collection<String> ids, double timestamp, JSONObject json) {
        // ids and json print through toString, so a one-id list appears as [id] and the JSON on
        // one line; tests match on these prefixes.
        Log.i(TAG, state + " " + ids + " " + timestamp + " " + json);
    }
}
