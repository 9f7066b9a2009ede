/*
 * A runnable walk-through that does an ad SDK's part. It builds the ArmySms screen and puts an ad
 * session on its ad container, with the message list registered as a friendly view. It adds a
 * second session on a GONE view inside the container. It then tracks for 400 ms and prints the
 * ticks and every sink line.
 */
package com.rallerel.click.a14augustphotoframe;

import android.view.View;
import android.view.ViewGroup;

import com.adsdk.measurement.library.core.session.AdSession;
import com.adsdk.measurement.library.core.tracking.ViewabilityTracker;
import com.adsdk.measurement.library.core.tracking.sink.ViewJsonSink;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Plays an ad SDK's part for the measurement code: mvn test -Dtest=TrackingExample.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingExample {
    @Test
    public void run() {
        ActivityController<ArmySms> controller = Robolectric.buildActivity(ArmySms.class).setup();
        // Focus is given first, since sessions in a window without focus are sent as hidden.
        controller.windowFocusChanged(true);
        ArmySms screen = controller.get();
        ViewGroup adContainer = screen.findViewById(R.id.ADD);
        // A GONE child, so the second session has a view that exists but cannot be seen.
        View notShown = new View(screen);
        notShown.setVisibility(View.GONE);
        adContainer.addView(notShown);

        // Sessions join the registry on construction; the start() calls below make them tracked.
        AdSession ad = new AdSession(adContainer);
        ad.registerView(screen.findViewById(R.id.adminSubCategoriesRecycler));
        AdSession hidden = new AdSession(notShown);
        ad.start();
        hidden.start();
        System.out.println("sessions: ad " + ad.getId() + ", hidden " + hidden.getId());

        ViewabilityTracker tracker = ViewabilityTracker.getInstance();
        tracker.addListener(new ViewabilityTracker.Listener() {
            @Override
            public void onTick(int viewCount, long elapsedTime) {
                System.out.println("tick: " + viewCount + " views in " + elapsedTime + " ms");
            }
        });
        tracker.startTracking();
        // 400 ms of looper time gives three polling ticks, each printed by the listener.
        ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
        // Polling stops before the log is read, so no lines are added while it is printed.
        tracker.stopTracking();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(ViewJsonSink.TAG)) {
            System.out.println("sink: " + item.msg);
        }
    }
}
