// Stand-in for the Play services client's connection failure report; no connection is ever
// attempted here, so none is made.
package com.google.android.gms.common;

public final class ConnectionResult {

    private ConnectionResult() {
    }
}
