/*
 * Reads one view's flag: INVISIBLE and GONE both count as not visible, and a null view throws
 * NullPointerException.
 */
package com.adsdk.measurement.library.core.util;

import android.view.View;

public class ViewUtils {
    /**
     * Only the view's own visibility; callers walk the ancestors.
     */
    public static boolean isVisible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }
}
