/*
 * Drives the settings screen through AppTest's simulated app. Each test starts MainActivity, opens
 * Configuracion from the menu button, then checks stored preferences, the store's price and
 * purchase handling, the refusal of promo codes, invite counting, and the streak label. Premium is
 * read straight from the stored flag, and the store binder is swapped with handStore before
 * start-up.
 */
package com.melvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.CheckBox;

import com.android.vending.billing.IInAppBillingService;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.melvetro.services.ServiceTimer;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;

import utils.eu.viewutilsmodule.CustomEditTextView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    /**
     * All the flags checked here live in this one preferences file. The streak is the exception
     * and is kept in a file named after the package.
     */
    private SharedPreferences pref() {
        return app.getSharedPreferences("Preference", Context.MODE_PRIVATE);
    }

    private boolean premium() {
        return pref().getBoolean("PayVersionOfMelvetro", false);
    }

    /**
     * The menu button launches settings for a result, and opened starts that pending launch as
     * Android would.
     */
    private Configuracion settings(MainActivity main) throws Exception {
        tap(main, R.id.menuButton);
        return opened(main);
    }

    /**
     * This reads the newest alert dialog. The dialog state is reset before a repeat, so a second
     * check cannot pass on an earlier dialog.
     */
    private String dialogMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    /** A store of the test's own where the full version is bought: the one way to premium. */
    private static class PaidStore extends IInAppBillingService.Stub {
        /**
         * Returns a single product with a price, which the purchase button appends to its label.
         */
        @Override
        public Bundle getSkuDetails(int version, String pkg, String type, Bundle skus) {
            Bundle answer = new Bundle();
            answer.putStringArrayList("DETAILS_LIST", new ArrayList<>(Arrays.asList(
                    "{\"productId\":\"" + Configuracion.payProductID + "\",\"price\":\"2,99 €\"}")));
            return answer;
        }

        /**
         * Gives the buy flow a PendingIntent to launch. The test then delivers the result itself.
         */
        @Override
        public Bundle getBuyIntent(int version, String pkg, String sku, String type, String payload) {
            Bundle answer = new Bundle();
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(
                    org.robolectric.RuntimeEnvironment.getApplication(), 0, new Intent("buy"), PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }

        /**
         * Reports the product as owned with purchaseState 0. Start-up alone turns that into
         * premium.
         */
        @Override
        public Bundle getPurchases(int version, String pkg, String type, String token) {
            Bundle answer = new Bundle();
            answer.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>(Arrays.asList(Configuracion.payProductID)));
            answer.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(Arrays.asList("{\"purchaseState\":0}")));
            return answer;
        }
    }

    @Test
    public void settingsAreStoredAndWithoutSecondsTimesShowHoursMinutes() throws Exception {
        MainActivity main = startMain();
        Configuracion settings = settings(main);
        // Sound is on by default.
        assertTrue(((CheckBox) settings.findViewById(R.id.sound)).isChecked());
        // Each tap flips one checkbox, and the assertions below confirm that each flip reached
        // preferences.
        tap(settings, R.id.sound);
        tap(settings, R.id.vibration);
        tap(settings, R.id.tick_tack);
        tap(settings, R.id.seconds);
        assertFalse(pref().getBoolean("Sound", true));
        assertFalse(pref().getBoolean("Vibrate", true));
        assertTrue(pref().getBoolean("tick_tack", false));
        assertFalse(pref().getBoolean("SecondsPrecision", true));

        tap(main, R.id.f1);
        SetTimer screen = opened(main);
        assertFalse(shown(screen, R.id.seconds_lay));
        assertFalse(shown(screen, R.id.seconds_separator));
        // With seconds off, the set-timer screen hides the seconds column and shows times as
        // HH:MM.
        assertEquals("00:10", text(screen, R.id.td1));
        // Reopening settings reflects the stored tick-tock value.
        assertTrue(((CheckBox) settings(main).findViewById(R.id.tick_tack)).isChecked());
    }

    @Test
    public void unpaidStoreShowsNoPriceAndBuyingDoesNothing() throws Exception {
        MainActivity main = startMain();
        Configuracion settings = settings(main);
        assertEquals(app.getString(R.string.purchase), text(settings, R.id.purchaseButton));
        // If the same pending launch is seen before and after the tap, the tap started no purchase
        // flow.
        Object lastStarted = shadowOf(settings).peekNextStartedActivityForResult();
        tap(settings, R.id.purchaseButton);
        assertSame(lastStarted, shadowOf(settings).peekNextStartedActivityForResult());
        assertFalse(premium());
        assertTrue(shown(main, R.id.adView));
    }

    @Test
    public void purchaseResultOrOwnedItemMakesPremium() throws Exception {
        // The store has to be handed over before start-up, because MainActivity binds to it while
        // launching.
        handStore(new PaidStore());
        MainActivity main = startMain();
        assertTrue(premium());
        assertFalse(shown(main, R.id.adView));

        // Clearing preferences drops premium, so the purchase-result path is tested apart from the
        // owned-item path.
        pref().edit().clear().commit();
        Configuracion settings = settings(main);
        assertEquals(app.getString(R.string.purchase) + " 2,99 €", text(settings, R.id.purchaseButton));
        tap(settings, R.id.purchaseButton);
        // This simulates the buy flow finishing, with the product id in the purchase data.
        shadowOf(settings).callOnActivityResult(1001, Activity.RESULT_OK, new Intent()
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + Configuracion.payProductID + "\"}"));
        assertTrue(premium());
        assertFalse(shown(settings, R.id.purchaseButton));
    }

    @Test
    public void promoCodeAndRestoreAreRefused() throws Exception {
        Configuracion settings = settings(startMain());
        ((CustomEditTextView) settings.findViewById(R.id.promoCodeField)).setText("FREE-FOR-ME");
        tap(settings, R.id.promoCodeButton);
        assertEquals(app.getString(R.string.invalid_code), dialogMessage());
        ((CustomEditTextView) settings.findViewById(R.id.promoCodeField)).setText("");
        ShadowAlertDialog.reset();
        tap(settings, R.id.promoCodeButton);
        assertEquals(app.getString(R.string.invalid_code), dialogMessage());
        tap(settings, R.id.promoCodeRestoreButton);
        assertEquals(app.getString(R.string.restore_failed), dialogMessage());
        assertFalse(premium());
        assertTrue(shown(settings, R.id.purchaseButton));
    }

    @Test
    public void invitedFriendsAreCountedAndThirtyTryACode() throws Exception {
        Configuracion settings = settings(startMain());
        tap(settings, R.id.invite);
        Intent invite = shadowOf(settings).getNextStartedActivityForResult().intent;
        assertEquals(app.getString(R.string.invitation_title), invite.getStringExtra(AppInviteInvitation.EXTRA_TITLE));
        ShadowLog.clear();
        // Two invitation ids add 2 to the stored count and log a tracker event, but stay below the
        // point where a code is tried.
        shadowOf(settings).receiveResult(invite, Activity.RESULT_OK,
                new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, new String[]{"a", "b"}));
        assertEquals(2, pref().getInt("InvitedFriends", 0));
        assertEquals(app.getString(R.string.total_invited) + " 2", text(settings, R.id.tinvited));
        assertTrue(ShadowLog.getLogsForTag("Tracker").get(0).msg.contains("action=invitedPeople>0"));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // 2 + 28 makes 30 invited. That total triggers a code attempt, which is refused and leaves
        // the app free.
        String[] many = new String[28];
        Arrays.fill(many, "id");
        shadowOf(settings).receiveResult(invite, Activity.RESULT_OK,
                new Intent().putExtra(AppInviteInvitation.EXTRA_INVITATION_IDS, many));
        assertEquals(app.getString(R.string.total_invited) + " 30", text(settings, R.id.tinvited));
        assertEquals(app.getString(R.string.invalid_code), dialogMessage());
        assertFalse(premium());
    }

    @Test
    public void settingsShowTheStreakOnlyInTheFreeVersion() throws Exception {
        // Four continuous days are stored before start-up, so settings opens with that streak.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().putInt("ContinuousDay", 4).commit();
        Configuracion settings = settings(startMain());
        assertEquals("4 " + app.getString(R.string.continuos), text(settings, R.id.cdf));
        pref().edit().putBoolean("PayVersionOfMelvetro", true).commit();
        // With the premium flag set, newly opened settings hides the streak section.
        assertFalse(shown(settings(startMain()), R.id.contious_days));
    }
}
