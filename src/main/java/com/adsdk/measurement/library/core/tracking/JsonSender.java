/*
 * Sits between a tracking cycle and ViewJsonSink and tags each result as visible or hidden. Only
 * visible trees are compared with the last one sent. clear() forgets that tree, so the next one
 * goes out even if it is unchanged.
 */
package com.adsdk.measurement.library.core.tracking;

import com.adsdk.measurement.library.core.tracking.sink.ViewJsonSink;

import org.json.JSONObject;

import java.util.Collection;

/**
 * Hands each cycle's result to the sink; a visible tree equal to the last one handed on is dropped.
 */
public class JsonSender {
    private final ViewJsonSink sink;
    private String lastTree;

    public JsonSender(ViewJsonSink sink) {
        this.sink = sink;
    }

    public void sendVisible(JSONObject json, Collection<String> ids, double timestamp) {
        // The comparison is on serialized text, so a change in any single number, such as x going
        // from 0 to 1, sends again.
        String tree = json.toString();
        if (tree.equals(this.lastTree)) {
            return;
        }
        // lastTree is recorded only after a mismatch, and it starts null, so the first call always
        // sends.
        this.lastTree = tree;
        this.sink.write(ViewJsonSink.VISIBLE, ids, timestamp, json);
    }

    public void sendHidden(JSONObject json, Collection<String> ids, double timestamp) {
        // Hidden results are never compared, so the same hidden list is written on every call.
        this.sink.write(ViewJsonSink.HIDDEN, ids, timestamp, json);
    }

    public void clear() {
        this.lastTree = null;
    }
}
