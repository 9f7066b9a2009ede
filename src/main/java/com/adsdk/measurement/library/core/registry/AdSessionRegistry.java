/*
 * A process-wide list of every AdSession. The AdSession constructor adds to it and finish()
 * removes from it. getSessions returns the live list itself, so callers add, remove and iterate it
 * directly, with no locking.
 */
package com.adsdk.measurement.library.core.registry;

import com.adsdk.measurement.library.core.session.AdSession;

import java.util.ArrayList;
import java.util.List;

public class AdSessionRegistry {
    private static final AdSessionRegistry instance = new AdSessionRegistry();
    private final List<AdSession> sessions = new ArrayList<AdSession>();

    public static AdSessionRegistry getInstance() {
        return instance;
    }

    public List<AdSession> getSessions() {
        return this.sessions;
    }
}
