/*
 * Turns views into JSON bounds and hands a view's children to a callback, so a caller can walk the
 * screen's view tree. The walk starts at a null root. The root's children are the distinct root
 * views of the views of every registered session, active or not, read from AdSessionRegistry.
 * Below that level, the walk follows ViewGroup children in index order. The caller decides,
 * through isParentView, whether a node is descended into at all.
 */
package com.adsdk.measurement.library.core.builder;

import android.view.View;
import android.view.ViewGroup;

import com.adsdk.measurement.library.core.registry.AdSessionRegistry;
import com.adsdk.measurement.library.core.session.AdSession;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.LinkedHashSet;

public class ViewJsonBuilder {

    /**
     * A view's bounds on screen; for null, the root's, which JsonUtils.complete sizes later.
     */
    public JSONObject buildJson(View view) {
        // The array stays {0, 0} for a null view, so the root always gets x and y of 0.
        int[] location = new int[2];
        int width = 0;
        int height = 0;
        if (view != null) {
            // These are screen coordinates in pixels, so views in different windows can be
            // compared in one tree.
            view.getLocationOnScreen(location);
            width = view.getWidth();
            height = view.getHeight();
        }
        try {
            return new JSONObject().put("x", location[0]).put("y", location[1])
                    .put("width", width).put("height", height);
        } catch (JSONException e) {
            // Putting int values throws only for a null key, and these keys are literals, so this
            // path is not reached.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Hands each child to the callback; only a parent view is descended. The null root's children
     * are the root views of the sessions' views, each once.
     */
    public void walkChildren(View view, JSONObject json, Callback callback, boolean isParentView) {
        if (!isParentView) {
            return;
        }
        if (view == null) {
            // LinkedHashSet keeps first-seen order and drops repeats, so two sessions in one
            // window give that window once.
            LinkedHashSet<View> roots = new LinkedHashSet<View>();
            for (AdSession adSession : AdSessionRegistry.getInstance().getSessions()) {
                View adView = adSession.getView();
                if (adView != null) {
                    roots.add(adView.getRootView());
                }
            }
            // All roots are gathered before any callback runs, so a callback that adds or removes
            // a session does not disturb this loop.
            for (View root : roots) {
                callback.trackView(root, this, json);
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                callback.trackView(group.getChildAt(i), this, json);
            }
        }
    }

    /**
     * Called once per child with this builder and the parent's JSON, so an implementation can
     * build the child's JSON, attach it and recurse.
     */
    public static interface Callback {
        public void trackView(View view, ViewJsonBuilder viewJsonBuilder, JSONObject json);
    }
}
