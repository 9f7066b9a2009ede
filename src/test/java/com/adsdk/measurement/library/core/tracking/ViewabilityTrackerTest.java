/*
 * Robolectric tests for ViewabilityTracker, run against a real view tree. setUp builds a window
 * whose views have distinct square sizes (11, 100, 13, 17, 29, 19 and 23 px), so each one can be
 * found in the JSON by its width. It then starts one session on the 100 px ad. tearDown resets the
 * tracker singleton and clears the static registry, since both outlive a test. The main looper is
 * idled by hand, so posted work runs only when a test says.
 */
package com.adsdk.measurement.library.core.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.adsdk.measurement.library.core.registry.AdSessionRegistry;
import com.adsdk.measurement.library.core.session.AdSession;
import com.adsdk.measurement.library.core.tracking.sink.ViewJsonSink;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ViewabilityTrackerTest {
    /**
     * A singleton, so its state carries over between tests unless tearDown resets it.
     */
    private final ViewabilityTracker tracker = ViewabilityTracker.getInstance();
    private ActivityController<Activity> controller;
    private View after, hidden;
    private FrameLayout ad;
    private AdSession adSession;

    @Before
    public void setUp() {
        controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();
        FrameLayout content = new FrameLayout(activity);
        // An 11 px leaf placed before the ad in content; test one expects it absent from the tree.
        sized(new View(activity), 11, content);
        ad = (FrameLayout) sized(new FrameLayout(activity), 100, content);
        sized(new View(activity), 13, ad);
        // A 17 px group added after the ad, so it comes later in content's child order. It holds
        // the 29 px view.
        after = sized(new FrameLayout(activity), 17, content);
        sized(new View(activity), 29, (FrameLayout) after);
        // A GONE group holding the 23 px view: that view's own flag stays VISIBLE, but an ancestor
        // hides it.
        FrameLayout gone = (FrameLayout) sized(new FrameLayout(activity), 19, content);
        gone.setVisibility(View.GONE);
        hidden = sized(new View(activity), 23, gone);
        activity.setContentView(content);
        // Gives the window focus; the second test takes focus away so that even the ad's session
        // is sent as hidden.
        controller.windowFocusChanged(true);
        // Runs the looper's pending tasks, including layout, so views have sizes and positions
        // before any session exists.
        idle(Duration.ZERO);
        adSession = new AdSession(ad);
        adSession.start();
    }

    @After
    public void tearDown() {
        tracker.resetTracking();
        idle(Duration.ZERO);
        // The registry is static; without clearing it, this test's sessions would be walked in the
        // next test.
        AdSessionRegistry.getInstance().getSessions().clear();
    }

    private static View sized(View view, int size, FrameLayout parent) {
        // Fixed pixel width and height, so the size appears as both width and height in the JSON.
        parent.addView(view, new FrameLayout.LayoutParams(size, size));
        return view;
    }

    private static void idle(Duration duration) {
        // Advances the main looper's clock by duration and runs every task due by then; ZERO runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** What the sink wrote, "state [ids] timestamp json", one line each. */
    private static List<String> sent(String state) {
        List<String> lines = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ViewJsonSink.TAG)) {
            if (item.msg.startsWith(state + " ")) lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void cycleSendsTreeWithAdIdRegisteredIdsAndObstructionsOnly() throws Exception {
        // Registered, so the 17 px view's JSON should carry registeredBy with this session's id.
        adSession.registerView(after);
        tracker.startTracking();
        idle(Duration.ZERO);
        List<String> visible = sent("visible");
        assertEquals(1, visible.size());
        String line = visible.get(0);
        String id = adSession.getId();
        // Only the active session's id is listed, printed as [id].
        assertTrue(line.startsWith("visible [" + id + "] "));
        // These checks match exact text, so they depend on the keys coming out in the order they
        // were put.
        assertTrue(line.contains("\"width\":100,\"height\":100,\"adSessionId\":\"" + id + "\"}"));
        assertTrue(line.contains("\"width\":17,\"height\":17,\"registeredBy\":[\"" + id + "\"]}"));
        // 11 (before the ad), 13 (inside it) and 29 (inside the 17 px view) must all be missing,
        // found by their width keys.
        assertFalse(line.contains("\"width\":11,"));
        assertFalse(line.contains("\"width\":13,"));
        assertFalse(line.contains("\"width\":29,"));
        // Parses from the first brace, which skips the "visible [id] timestamp " prefix.
        JSONObject root = new JSONObject(line.substring(line.indexOf('{')));
        JSONObject window = root.getJSONArray("childViews").getJSONObject(0);
        // With one window whose corner is at 0,0, complete() gives the root that window's size;
        // for example, x 0 and width 320 give width 320.
        assertEquals(window.getInt("width"), root.getInt("width"));
        assertEquals(window.getInt("height"), root.getInt("height"));
        assertTrue(sent("hidden").isEmpty());
    }

    @Test
    public void hiddenSessionsAreSentAsHiddenAndInactiveOnesNowhere() {
        // A session on the 23 px view, visible by its own flag but under the GONE group.
        AdSession hiddenAncestor = new AdSession(hidden);
        hiddenAncestor.start();
        AdSession noView = new AdSession(null);
        noView.start();
        AdSession inactive = new AdSession(after);
        // Runs one cycle directly, without the looper.
        tracker.collectViews();
        String hiddenLine = sent("hidden").get(0);
        assertTrue(hiddenLine.contains(hiddenAncestor.getId()));
        assertTrue(hiddenLine.contains(noView.getId()));
        assertFalse(hiddenLine.contains(adSession.getId()));
        assertTrue(sent("visible").get(0).startsWith("visible [" + adSession.getId() + "] "));
        // The inactive session is in the registry but appears in no sink line at all.
        assertFalse(ShadowLog.getLogsForTag(ViewJsonSink.TAG).toString().contains(inactive.getId()));

        // Without focus, the next cycle sends the ad as hidden and adds no visible line.
        controller.windowFocusChanged(false);
        tracker.collectViews();
        assertTrue(sent("hidden").get(1).contains(adSession.getId()));
        assertEquals(1, sent("visible").size());
    }

    @Test
    public void unchangedTreeIsSentOnceUntilTheSenderIsCleared() {
        tracker.collectViews();
        // The second, unchanged tree is dropped, so only one visible line is written.
        tracker.collectViews();
        assertEquals(1, sent("visible").size());
        // After a reset, the same tree is sent again.
        tracker.resetTracking();
        idle(Duration.ZERO);
        tracker.collectViews();
        assertEquals(2, sent("visible").size());
    }

    @Test
    public void pollingTicksListenersEvery200msUntilStopped() {
        final List<Integer> ticks = new ArrayList<Integer>();
        tracker.addListener(new ViewabilityTracker.Listener() {
            @Override
            public void onTick(int viewCount, long elapsedTime) {
                ticks.add(viewCount);
            }
        });
        tracker.startTracking();
        // 400 ms gives three ticks, at 0, 200 and 400 ms.
        idle(Duration.ofMillis(400));
        assertEquals(3, ticks.size());
        String line = sent("visible").get(0);
        // split gives one more piece than there are "x" keys, and one more key is taken off for
        // the root. For example, 4 pieces give 3 keys, which give 2 views.
        int views = line.split("\"x\":").length - 2;
        assertEquals(views, (int) ticks.get(0));

        tracker.stopTracking();
        // A second of idling after stop adds no tick.
        idle(Duration.ofSeconds(1));
        assertEquals(3, ticks.size());
        tracker.resetTracking();
        // After a reset and a fresh start, the old listener receives no more ticks.
        tracker.startTracking();
        idle(Duration.ofMillis(400));
        assertEquals(3, ticks.size());
    }
}
