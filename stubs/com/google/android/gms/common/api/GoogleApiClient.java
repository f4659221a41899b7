// Stand-in for the Play services client. There are no Play services here to connect to: the
// client is built but never connects, and so never reports a failure either.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

public final class GoogleApiClient {

    private GoogleApiClient() {
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        /** The listener is never called: with no connection made, none fails. */
        public Builder enableAutoManage(FragmentActivity activity,
                OnConnectionFailedListener listener) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
