/*
 * Small helpers that write the view tree's keys: the session id on an ad's view, the ids of
 * registering sessions on a friendly view, a childViews array grown one child at a time, and the
 * root's size derived from its children. Every write goes through put, which turns JSONException
 * into IllegalArgumentException, so callers need no try block.
 */
package com.adsdk.measurement.library.core.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class JsonUtils {
    private static final String AD_SESSION_ID = "adSessionId";
    private static final String REGISTERED_BY = "registeredBy";
    private static final String CHILD_VIEWS = "childViews";

    public static void addId(JSONObject json, String id) {
        put(json, AD_SESSION_ID, id);
    }

    public static void addIds(JSONObject json, List<String> ids) {
        // new JSONArray(ids) copies the elements at call time. A second call replaces the earlier
        // array rather than merging into it.
        put(json, REGISTERED_BY, new JSONArray(ids));
    }

    public static void addChild(JSONObject parent, JSONObject child) {
        // optJSONArray gives null when the key is missing, so the first child creates the array
        // and later children append to it.
        JSONArray children = parent.optJSONArray(CHILD_VIEWS);
        if (children == null) {
            children = new JSONArray();
            put(parent, CHILD_VIEWS, children);
        }
        children.put(child);
    }

    /**
     * The root's width and height become the box, from the root's corner, that holds its children.
     */
    public static void complete(JSONObject root) {
        JSONArray children = root.optJSONArray(CHILD_VIEWS);
        int width = 0;
        int height = 0;
        // Testing children != null inside the loop condition makes a root with no children end at
        // 0 by 0.
        for (int i = 0; children != null && i < children.length(); i++) {
            JSONObject child = children.optJSONObject(i);
            // Each child's far edge counts. For example, children at x 0 width 480 and x 100 width
            // 200 give width max(480, 300) = 480.
            width = Math.max(width, child.optInt("x") + child.optInt("width"));
            height = Math.max(height, child.optInt("y") + child.optInt("height"));
        }
        // These overwrite the 0 width and height that ViewJsonBuilder.buildJson gave the null
        // root.
        put(root, "width", width);
        put(root, "height", height);
    }

    private static void put(JSONObject json, String key, Object value) {
        try {
            json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }
}
