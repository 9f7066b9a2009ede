/*
 * Holds the results of one visibility scan over active ad sessions and answers lookups made while
 * a view tree is walked. scan fills the visible and hidden id sets. It maps each visible session's
 * main view to its id and each of its registered views to a list of ids, and records every
 * ancestor of a visible main view as a parent view. During the walk, consumeId and consumeIdList
 * hand out and remove those mappings, and markObstructed changes how later non-parent views are
 * classified. clear resets all of it, so the order is scan, lookups, then clear.
 */
package com.adsdk.measurement.library.core.tracking;

import android.view.View;
import android.view.ViewParent;

import com.adsdk.measurement.library.core.reference.ViewReference;
import com.adsdk.measurement.library.core.registry.AdSessionRegistry;
import com.adsdk.measurement.library.core.session.AdSession;
import com.adsdk.measurement.library.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

public class ViewRegistry {
    /**
     * Set by markObstructed once a session's main view is found during a walk; from then on
     * getViewState reports non-parent views as obstructions instead of underlying views.
     */
    private boolean obstructed;
    private final HashMap<View, String> viewIds;
    /**
     * A view can carry ids of several sessions, one entry per registration, so an id appears twice
     * if a session registers the same view twice.
     */
    private final HashMap<View, ArrayList<String>> viewIdLists = new HashMap<>();
    private final HashSet<View> parentViews = new HashSet<>();
    private final HashSet<String> visibleIds = new HashSet<>();
    private final HashSet<String> hiddenIds = new HashSet<>();

    public ViewRegistry() {
        this.viewIds = new HashMap<>();
    }

    private void addPendingView(View view, AdSession adSession) {
        ArrayList<String> ids = this.viewIdLists.get(view);
        if (ids == null) {
            ids = new ArrayList<String>();
            this.viewIdLists.put(view, ids);
        }
        ids.add(adSession.getId());
    }

    private void registerAdViews(AdSession adSession) {
        for (ViewReference viewReference : adSession.getRegisteredViews()) {
            View view = viewReference.get();
            // Registered views are held through references that can return null; those entries are
            // skipped.
            if (view == null) continue;
            this.addPendingView(view, adSession);
        }
    }

    // Every view up the parent chain must be visible; on success the chain is remembered as parent views.
    private boolean isViewVisible(View view) {
        // A view whose window lacks focus counts as hidden without any of its ancestors being
        // checked.
        if (!view.hasWindowFocus()) {
            return false;
        }
        HashSet<View> chain = new HashSet<View>();
        // The chain is built in a local set and merged only on success, so a chain that fails
        // partway leaves no parent views behind.
        while (view != null) {
            if (!ViewUtils.isVisible(view)) {
                return false;
            }
            chain.add(view);
            ViewParent viewParent = view.getParent();
            view = viewParent instanceof View ? (View)viewParent : null;
        }
        this.parentViews.addAll(chain);
        return true;
    }

    public String consumeId(View view) {
        // Returns the id of the session whose main view this is and removes the mapping, so a
        // second call for the same view returns null.
        if (this.viewIds.size() == 0) {
            return null;
        }
        String id = this.viewIds.get(view);
        if (id != null) {
            this.viewIds.remove(view);
        }
        return id;
    }

    public HashSet<String> getVisibleIds() {
        return this.visibleIds;
    }

    public ArrayList<String> consumeIdList(View view) {
        if (this.viewIdLists.size() == 0) {
            return null;
        }
        ArrayList<String> ids = this.viewIdLists.get(view);
        if (ids != null) {
            this.viewIdLists.remove(view);
            // Sorts in place by string order, e.g. ["b", "a"] becomes ["a", "b"], so the ids come
            // out in a fixed order.
            Collections.sort(ids);
        }
        return ids;
    }

    public HashSet<String> getHiddenIds() {
        return this.hiddenIds;
    }

    public ViewState getViewState(View view) {
        // Ancestors of a visible main view are always parents; any other view is underlying until
        // markObstructed runs, and an obstruction after that.
        if (this.parentViews.contains(view)) {
            return ViewState.PARENT_VIEW;
        }
        return this.obstructed ? ViewState.OBSTRUCTION_VIEW : ViewState.UNDERLYING_VIEW;
    }

    public void scan() {
        AdSessionRegistry adSessionRegistry = AdSessionRegistry.getInstance();
        if (adSessionRegistry != null) {
            for (AdSession adSession : adSessionRegistry.getSessions()) {
                View view = adSession.getView();
                // Inactive sessions are counted as neither visible nor hidden.
                if (!adSession.isActive()) continue;
                if (view != null && this.isViewVisible(view)) {
                    this.visibleIds.add(adSession.getId());
                    // If two sessions share one main view, the later session's id replaces the
                    // earlier one here, while both ids stay in visibleIds.
                    this.viewIds.put(view, adSession.getId());
                    this.registerAdViews(adSession);
                    continue;
                }
                // A session with a null view, or one that fails isViewVisible, is marked hidden.
                this.hiddenIds.add(adSession.getId());
            }
        }
    }

    public void clear() {
        this.viewIds.clear();
        this.viewIdLists.clear();
        this.parentViews.clear();
        this.visibleIds.clear();
        this.hiddenIds.clear();
        this.obstructed = false;
    }

    public void markObstructed() {
        this.obstructed = true;
    }
}
