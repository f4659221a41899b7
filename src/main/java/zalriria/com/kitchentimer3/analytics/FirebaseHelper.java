/*
 * Static helpers that log parameterless Firebase Analytics events for user actions such as
 * sharing, creating timers, opening the help or premium menus and pressing purchase buttons. Every
 * method gets the analytics instance from the given context at call time. One method also keeps a
 * first-run flag in the app's private shared preferences, so an install-from-invitation event is
 * logged at most once per install.
 */
package zalriria.com.kitchentimer3.analytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseHelper {

    public static void shareFromDrawerEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("share_from_drawer_menu", null);
    }

    public static void installFromInvitationEvent(Context context, boolean fromInvitation) {
        Log.i("LinkClicked",fromInvitation+"");
        //first install
        SharedPreferences preferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // The flag defaults to true, so only the first call after install enters this block.
        // commit writes false synchronously, so every later call skips logging even when
        // fromInvitation is true. A first call with fromInvitation false therefore uses up the
        // chance to log the event.
        if(preferences.getBoolean("new_install", true)){
            preferences.edit().putBoolean("new_install",false).commit();
            //If from invitation
            if(fromInvitation){
                FirebaseAnalytics.getInstance(context).logEvent("install_from_invitation", null);
            }
        }
    }

    public static void createNewTimerEvent(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("created_new_timer", null);
    }

    public static void pressedPurchasePremiunButton(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("pressed_purchase_premium",null);
    }

    public static void pressedPurchaseVitroceramicButton(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("pressed_purchase_vitro",null);
    }

    public static void openPremiunMenu(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("open_premium_menu",null);
    }

    public static void createNewTimerFromGoogleAsystant(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("created_new_timer_from_ga",null);
    }

    public static void deleteAllTimers(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("delete_all_timers",null);
    }

    public static void buyCoffee(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("buy_coffee",null);
    }

    public static void helpMenu(Context context) {
        FirebaseAnalytics.getInstance(context).logEvent("help_menu",null);
    }
}
