// Stand-in for the ad service's listener; it contacts no server.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
