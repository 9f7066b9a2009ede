/*
 * Runs a periodic viewability pass on the main thread and sends the result as JSON. Once polling
 * starts, a cycle runs at once and then every 200 ms. Each cycle resets a counter, has the
 * registry scan sessions, sends hidden ids with a root JSON object, and walks the view tree from
 * the root, with trackView called for each child view. trackView asks the registry which views to
 * record, tags ad views with session ids and counts them. Listeners then get the count and the
 * time the cycle took, and the registry is cleared.
 */
package com.adsdk.measurement.library.core.tracking;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.VisibleForTesting;
import android.view.View;

import com.adsdk.measurement.library.core.builder.JsonBuilderFactory;
import com.adsdk.measurement.library.core.builder.ViewJsonBuilder;
import com.adsdk.measurement.library.core.tracking.sink.ViewJsonSink;
import com.adsdk.measurement.library.core.util.JsonUtils;
import com.adsdk.measurement.library.core.util.TimeUtils;
import com.adsdk.measurement.library.core.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ViewabilityTracker
implements ViewJsonBuilder.Callback {
    /**
     * Goes through getInstance, so every cycle runs on the shared tracker.
     */
    private static final Runnable cycleTask = new Runnable(){

        @Override
        public void run() {
            ViewabilityTracker.getInstance().runCycle();
        }
    };
    private static ViewabilityTracker instance = new ViewabilityTracker();
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Acts as both the handler and the running flag: pollTask reposts itself only while this is
     * non-null.
     */
    private static Handler pollHandler = null;
    // Runs one cycle and reschedules itself every 200 ms while polling is active.
    private static final Runnable pollTask = new Runnable(){

        @Override
        public void run() {
            if (pollHandler != null) {
                pollHandler.post(cycleTask);
                pollHandler.postDelayed(pollTask, 200L);
            }
        }
    };
    private JsonBuilderFactory factory;
    private List<Listener> listeners;
    private JsonSender sender;
    private double startTime;
    private ViewRegistry viewRegistry;
    /**
     * Number of views recorded by trackView in the current cycle, reported to listeners.
     */
    private int viewCount;

    ViewabilityTracker() {
        this.listeners = new ArrayList<>();
        this.viewRegistry = new ViewRegistry();
        this.factory = new JsonBuilderFactory();
        this.sender = new JsonSender(new ViewJsonSink());
    }

    public static ViewabilityTracker getInstance() {
        return instance;
    }

    private void notifyListeners(long elapsed) {
        if (this.listeners.size() > 0) {
            for (Listener listener : this.listeners) {
                listener.onTick(this.viewCount, elapsed);
            }
        }
    }

    private void processView(View view, ViewJsonBuilder viewJsonBuilder, JSONObject json, ViewState viewState) {
        viewJsonBuilder.walkChildren(view, json, this, viewState == ViewState.PARENT_VIEW);
    }

    private boolean recordSingleView(View view, JSONObject json) {
        // For a session's main view the id is added and the registry marked obstructed, so later
        // non-parent views in the same walk are recorded as obstructions.
        String id = this.viewRegistry.consumeId(view);
        if (id != null) {
            JsonUtils.addId(json, id);
            this.viewRegistry.markObstructed();
            // Returning true makes trackView skip the children of an ad view.
            return true;
        }
        return false;
    }

    private void recordMultipleViews(View view, JSONObject json) {
        ArrayList<String> ids = this.viewRegistry.consumeIdList(view);
        if (ids != null) {
            // A view registered by sessions gets all of their ids attached, in sorted order.
            JsonUtils.addIds(json, ids);
        }
    }

    private void runCycle() {
        // The start time is taken before collectViews, so the elapsed value covers the scan, the
        // walk and the sends.
        this.resetCounters();
        this.collectViews();
        this.notifyElapsed();
    }

    private void resetCounters() {
        this.viewCount = 0;
        this.startTime = TimeUtils.now();
    }

    private void notifyElapsed() {
        // The difference of two TimeUtils.now readings is truncated to a whole number by the cast
        // to long.
        this.notifyListeners((long)(TimeUtils.now() - this.startTime));
    }

    private void startPolling() {
        // A second startTracking call finds the handler set and does nothing, so only one poll
        // loop exists.
        if (pollHandler == null) {
            pollHandler = new Handler(Looper.getMainLooper());
            pollHandler.post(cycleTask);
            pollHandler.postDelayed(pollTask, 200L);
        }
    }

    private void stopPolling() {
        if (pollHandler != null) {
            // Removes pending pollTask posts, which ends the loop.
            pollHandler.removeCallbacks(pollTask);
            pollHandler = null;
        }
    }

    @Override
    public void trackView(View view, ViewJsonBuilder viewJsonBuilder, JSONObject json) {
        // An invisible view is dropped together with its whole subtree.
        if (!ViewUtils.isVisible(view)) {
            return;
        }
        ViewState viewState = this.viewRegistry.getViewState(view);
        // Non-parent views walked before any ad view are underlying and skipped; a sibling walked
        // after an ad view is recorded instead.
        if (viewState == ViewState.UNDERLYING_VIEW) {
            return;
        }
        JSONObject childJson = viewJsonBuilder.buildJson(view);
        JsonUtils.addChild(json, childJson);
        if (!this.recordSingleView(view, childJson)) {
            this.recordMultipleViews(view, childJson);
            // Descends only when the view is not an ad view, passing whether it lies on a parent
            // chain.
            this.processView(view, viewJsonBuilder, childJson, viewState);
        }
        // Counts every view that got a JSON object, ad views included.
        ++this.viewCount;
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    public void startTracking() {
        this.startPolling();
    }

    public void resetTracking() {
        // Besides stopping polling, drops all listeners and posts the sender clear to the main
        // thread, where cycles run.
        this.stopTracking();
        this.listeners.clear();
        mainHandler.post(new Runnable(){

            @Override
            public void run() {
                ViewabilityTracker.this.sender.clear();
            }
        });
    }

    public void stopTracking() {
        this.stopPolling();
    }

    @VisibleForTesting
    void collectViews() {
        JSONObject json;
        // The scan must come first, since every check below reads the sets it fills.
        this.viewRegistry.scan();
        double timestamp = TimeUtils.now();
        ViewJsonBuilder viewJsonBuilder = this.factory.getRootBuilder();
        if (this.viewRegistry.getHiddenIds().size() > 0) {
            // Hidden ids are sent with a bare root object; no view walk is done for them.
            json = viewJsonBuilder.buildJson(null);
            this.sender.sendHidden(json, this.viewRegistry.getHiddenIds(), timestamp);
        }
        if (this.viewRegistry.getVisibleIds().size() > 0) {
            json = viewJsonBuilder.buildJson(null);
            // The walk starts from a null view with the parent flag set to true.
            this.processView(null, viewJsonBuilder, json, ViewState.PARENT_VIEW);
            JsonUtils.complete(json);
            this.sender.sendVisible(json, this.viewRegistry.getVisibleIds(), timestamp);
        } else {
            // With no visible session the sender is cleared instead of sent to.
            this.sender.clear();
        }
        // Clearing here makes each cycle start from an empty, unobstructed registry.
        this.viewRegistry.clear();
    }

    public static interface Listener {
        /**
         * Called on the main thread after each cycle with the number of recorded views and the
         * elapsed time.
         */
        public void onTick(int viewCount, long elapsedTime);
    }

}
