/*
 * Stand-in for the GrowingIO instrumentation marker (no served package): a plain annotation.
 */
package com.growingio.android.sdk.instrumentation;

public @interface Instrumented {
}
