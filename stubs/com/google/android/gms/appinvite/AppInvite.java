// Stand-in for the App Invite API of Play services: its token for GoogleApiClient and its
// invitation look-up, which finds no invitation here.
package com.google.android.gms.appinvite;

import com.google.android.gms.common.api.Api;

public final class AppInvite {

    public static final Api API = new Api("AppInvite.API");

    public static final AppInviteApi AppInviteApi = new AppInviteApi();

    private AppInvite() {
    }
}
