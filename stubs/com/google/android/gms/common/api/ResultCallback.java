// Stand-in for the Play services client's callback for the result of a pending call.
package com.google.android.gms.common.api;

public interface ResultCallback<R> {

    void onResult(R result);
}
