/*
 * Stand-in for the Gensee video-on-demand player SDK (no served package): no player runs, so
 * there is nothing to release.
 */
package com.gensee.vod;

public class VodSite {

    public static void release() {
    }
}
