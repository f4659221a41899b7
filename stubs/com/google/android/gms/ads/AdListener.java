// Stand-in for the mobile ads SDK's ad event listener; no ad ever loads, so it is never called.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
