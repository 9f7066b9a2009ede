/*
 * Monotonic milliseconds from System.nanoTime; for example, 1,500,000 ns gives 1.5. Only
 * differences between readings mean anything.
 */
package com.adsdk.measurement.library.core.util;

public class TimeUtils {
    /**
     * Milliseconds, with a fraction.
     */
    public static double now() {
        return System.nanoTime() / 1000000.0;
    }
}
