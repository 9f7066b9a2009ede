/*
 * AdSession uses this for its main view and for every registered view, so session lists never keep
 * views from being collected.
 */
package com.adsdk.measurement.library.core.reference;

import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Holds a view without keeping it alive: get() gives null once the view is gone.
 */
public class ViewReference extends WeakReference<View> {
    public ViewReference(View view) {
        super(view);
    }
}
