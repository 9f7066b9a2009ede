/*
 * Ties a random id to the ad's main view and a list of registered views, all held weakly. The
 * constructor adds the session to AdSessionRegistry at once, so it is seen by walks of the null
 * root even before start(). finish() clears the flag and removes the session from the registry.
 */
package com.adsdk.measurement.library.core.session;

import android.view.View;

import com.adsdk.measurement.library.core.reference.ViewReference;
import com.adsdk.measurement.library.core.registry.AdSessionRegistry;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * One ad's measurement, made on the ad's main view. It joins the registry inactive; start()
 * makes it tracked and finish() takes it out.
 */
public class AdSession {
    /**
     * Each session gets a new random UUID, so two sessions on one view still have different ids.
     */
    private final String id = UUID.randomUUID().toString();
    private final ViewReference view;
    private final List<ViewReference> registeredViews = new ArrayList<ViewReference>();
    private boolean active;

    public AdSession(View view) {
        this.view = new ViewReference(view);
        // The session registers itself during construction; a session that is never finished stays
        // in the registry's list.
        AdSessionRegistry.getInstance().getSessions().add(this);
    }

    public String getId() {
        return this.id;
    }

    public View getView() {
        // Gives null once the view has been collected, or when the session was made with null.
        return this.view.get();
    }

    public List<ViewReference> getRegisteredViews() {
        return this.registeredViews;
    }

    /**
     * A friendly view: its JSON carries the ids of the sessions that registered it.
     */
    public void registerView(View view) {
        // Nothing checks for duplicates: registering a view twice keeps two references.
        this.registeredViews.add(new ViewReference(view));
    }

    public boolean isActive() {
        return this.active;
    }

    public void start() {
        // Only sets the flag and does not re-add, so a session started after finish() stays out of
        // the registry.
        this.active = true;
    }

    public void finish() {
        this.active = false;
        // AdSession does not override equals, so only this very object is removed; a second
        // finish() removes nothing.
        AdSessionRegistry.getInstance().getSessions().remove(this);
    }
}
