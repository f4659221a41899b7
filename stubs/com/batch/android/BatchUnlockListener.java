// Stand-in for the Batch SDK's listener for offers granted without a code; none is granted here.
package com.batch.android;

public interface BatchUnlockListener {

    void onRedeemAutomaticOffer(Offer offer);
}
