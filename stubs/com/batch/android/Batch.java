// Stand-in for the Batch SDK's lifecycle hooks and unlock API: the unlock side is a licence
// server, and this one always refuses: no code redeems, nothing restores, no automatic offer.
package com.batch.android;

import android.app.Activity;
import android.content.Intent;

public final class Batch {

    private Batch() {
    }

    public static void onStart(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /** Answers at once, on the caller's thread. */
    public static final class Unlock {

        private Unlock() {
        }

        /** No automatic offer is ever made, so the listener is never called. */
        public static void setUnlockListener(BatchUnlockListener listener) {
        }

        public static void redeemCode(String code, BatchCodeListener listener) {
            listener.onRedeemCodeFailed(code, FailReason.REFUSED, new CodeErrorInfo());
        }

        public static void restore(BatchRestoreListener listener) {
            listener.onRestoreFailed(FailReason.REFUSED);
        }
    }
}
