// Stand-in for the App Invite API's result of an invitation look-up; the look-up never
// completes here, so none is made.
package com.google.android.gms.appinvite;

public final class AppInviteInvitationResult {

    private AppInviteInvitationResult() {
    }
}
