// Stand-in for the Play services client's pending call result. No Play services answer here, so
// the result never comes and the callback is never called.
package com.google.android.gms.common.api;

public final class PendingResult<R> {

    public PendingResult() {
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
    }
}
