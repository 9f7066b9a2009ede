/*
 * Holds one ViewJsonBuilder, created with the factory and returned as the same instance on every
 * call.
 */
package com.adsdk.measurement.library.core.builder;

public class JsonBuilderFactory {
    private final ViewJsonBuilder rootBuilder = new ViewJsonBuilder();

    public ViewJsonBuilder getRootBuilder() {
        return this.rootBuilder;
    }
}
