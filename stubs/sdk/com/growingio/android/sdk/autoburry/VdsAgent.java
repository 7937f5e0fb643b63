/*
 * Stand-in for the GrowingIO analytics agent (no served package): takes the calls the app makes
 * and tracks nothing.
 */
package com.growingio.android.sdk.autoburry;

public class VdsAgent {

    public static void showToast(Object toast) {
    }

    public static void onSetViewVisibility(Object view, int visibility) {
    }

    public static void onFragmentTransactionReplace(Object transaction, int containerId, Object fragment, Object result) {
    }

    public static void onNewIntent(Object activity, Object intent) {
    }

    public static void onClick(Object listener, Object view) {
    }

    public static void showDialog(Object dialog) {
    }

    public static void onBroadcastReceiver(Object receiver, Object context, Object intent) {
    }
}
