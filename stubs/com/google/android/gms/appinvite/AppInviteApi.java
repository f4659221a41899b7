// Stand-in for the App Invite API's invitation look-up: the app was not opened from an
// invitation here, so the pending result never completes and nothing is launched.
package com.google.android.gms.appinvite;

import android.app.Activity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;

public final class AppInviteApi {

    AppInviteApi() {
    }

    public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client,
            Activity activity, boolean launchDeepLink) {
        return new PendingResult<AppInviteInvitationResult>();
    }
}
