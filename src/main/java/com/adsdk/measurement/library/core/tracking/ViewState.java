/*
 * Names three kinds of view for the tracking walk: parent, obstruction and underlying.
 */
package com.adsdk.measurement.library.core.tracking;

public enum ViewState {
    PARENT_VIEW,
    OBSTRUCTION_VIEW,
    UNDERLYING_VIEW
}
