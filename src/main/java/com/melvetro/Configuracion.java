/*
 * Shows the settings screen, where four checkboxes write sound, vibration, tick-tack and
 * seconds-precision flags to the "Preference" shared preferences as soon as they are clicked, and
 * each click is sent as an analytics event. The same screen offers several ways to unlock the paid
 * version: an in-app purchase through the Play billing service bound in onCreate, promo-code
 * redemption and restore through Batch Unlock, and an invite flow that redeems a fixed code once
 * 30 friends have been invited. Each successful unlock path stores the paid-version boolean and
 * calls hideButtons, so the flag read in onCreate decides whether the unlock controls appear on
 * later visits. Billing calls run in two AsyncTasks that hand their results to their onPostExecute
 * halves through Bundle fields.
 */
package com.melvetro;

import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.android.vending.billing.IInAppBillingService;
import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchRestoreListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Feature;
import com.batch.android.Offer;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInviteInvitation;
import com.melvetro.aso_module.RetentionASO;
import com.melvetro.batch.CustomBatchActivity;
import com.melvetro.batch.Melvetro;
import com.melvetro.services.ServiceTimer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.eu.viewutilsmodule.CustomButtonView;
import utils.eu.viewutilsmodule.CustomEditTextView;
import utils.eu.viewutilsmodule.CustomTextView;

public class Configuracion extends CustomBatchActivity implements View.OnClickListener {

    /**
     * Request code passed to startIntentSenderForResult in BuyItem and matched in onActivityResult
     * to recognise the purchase result.
     */
    private final int PURCHASE_ID = 1001;
    /**
     * Billing replies carry an int RESPONSE_CODE, and both AsyncTasks treat 0 as success.
     */
    private final int BILLING_RESPONSE_RESULT_OK = 0;
    /**
     * The billing binder lives in slot 0 of this one-element holder. onServiceConnected sets it
     * and onServiceDisconnected clears it, so BuyItem and GetPurchaseableList read whatever
     * connection is current.
     */
    private IInAppBillingService[] mService;
    private ServiceConnection mServiceConn;
    private Tracker mTracker;
    private SharedPreferences pref;
    private CheckBox checkboxVibration;
    private CheckBox checkboxSound;
    private CheckBox ticktackSound;
    private CheckBox useSeconds;
    private CustomEditTextView promoCodeField;
    private CustomButtonView promoCodeRestoreButton;
    private CustomButtonView promoCodeButton;
    private CustomButtonView purchaseButton;
    /**
     * Read once in onCreate from the paid-version preference. Later unlocks update the preference
     * but not this field, so the invite check in onActivityResult sees the value from when the
     * screen was created.
     */
    private boolean payVersion;
    private View sp1, sp2, sp3;
    /**
     * Written on a background thread by GetPurchaseableList.doInBackground and read in its
     * onPostExecute on the main thread.
     */
    private Bundle skuDetails;
    /**
     * Filled by BuyItem.doInBackground and read in its onPostExecute.
     */
    private Bundle buyIntentBundle;
    private String producto1Precio, producto2Precio;
    /**
     * The single SKU that is both priced in GetPurchaseableList and bought in BuyItem. It is
     * public static, so other classes can read it without an instance.
     */
    public static String payProductID = "pay_product_id_9899823";
    private LinearLayout continuousDayFields;
    private CustomButtonView inviteButton;
    private CustomTextView totalInvitedTextView;
    private Bundle ownedItems;
    private CustomTextView invita_textfield;
    private CustomTextView hpc;
    private static final int REQUEST_INVITE = 6956; // request codes must fit in 16 bits

    /**
     * Handles the results of the two flows this screen starts. PURCHASE_ID parses the purchase
     * JSON and unlocks only when its productId matches. REQUEST_INVITE adds the number of sent
     * invitations to a stored running total.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {

            case PURCHASE_ID:

                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");


                if (resultCode == RESULT_OK) {
                    try {
                        JSONObject jo = new JSONObject(purchaseData);
                        String sku = jo.getString("productId");
                        Log.i("sku", "sku after purchase: " + sku);
                        // The match uses contains, not equals, so any returned SKU that has
                        // payProductID as a substring counts as the paid product.
                        if(sku.contains(payProductID)){
                            Log.i("message", "You have bought the " + sku + ". Excellent choice,adventurer!");
                            hideButtons();
                            // commit writes synchronously, so the flag is already stored when a
                            // later onCreate reads it.
                            pref.edit().putBoolean("PayVersionOfMelvetro", true).commit();
                        }
                    } catch (JSONException e) {
                        Log.i("message", "Failed to parse purchase data.");
                        Log.i("Exception", e.toString());
                    }
                }
                break;

            case REQUEST_INVITE:
                if (resultCode == RESULT_OK) {
                    // Get the invitation IDs of all sent messages
                    String[] ids = AppInviteInvitation.getInvitationIds(resultCode, data);
                    Log.i("Invites:", "invites: " + ids.length);
                    // The analytics event is sent only when at least one invitation went out.
                    if(ids.length>0) {
                        mTracker.send(new HitBuilders.EventBuilder()
                                .setCategory("Action")
                                .setAction("invitedPeople>0")
                                .setCustomDimension(ids.length,"NumberOfInvited")
                                .build());
                    }
                    // The total persists across sessions. For example, a stored 25 plus 7 newly
                    // sent gives 32, which is written back, shown in the text view, and crosses
                    // the 30 threshold below.
                    int inv = pref.getInt("InvitedFriends",0);
                    inv = inv+ids.length;
                    pref.edit().putInt("InvitedFriends",inv).commit();
                    totalInvitedTextView.setText(getString(R.string.total_invited)+" "+inv);
                    // At 30 or more, and only if the screen opened unpaid, the fixed code is
                    // redeemed through Batch. Since payVersion is not updated here, each later
                    // invite result on this same screen repeats the redemption.
                    if(inv>=30){
                        if(payVersion==false){
                            onCodeEntered("invited_friends_code");
                        }
                    }
                }
                break;

            default:
                break;
        }//End (requestCode)
    }//End onActivityResult method


    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is set and a screen view sent on every resume, not only on first
        // creation.
        mTracker.setScreenName("Image~" + "Activity_Configuration");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. pref must be assigned before the checkboxes read their stored
        // values, and hideButtons at the paid branch needs every view it touches to be looked up
        // first.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.configuration);

        Melvetro application = (Melvetro) getApplication();
        mTracker = application.getDefaultTracker();

        pref = getSharedPreferences("Preference", 0);
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");
        Typeface custom_font_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        CustomTextView title = (CustomTextView) findViewById(R.id.title);
        title.setTypeface(custom_font);

        sp1 = findViewById(R.id.sp1);
        sp2 = findViewById(R.id.sp2);
        sp3 = findViewById(R.id.sp3);


        totalInvitedTextView =(CustomTextView)findViewById(R.id.tinvited) ;
        totalInvitedTextView.setText(getString(R.string.total_invited)+" "+pref.getInt("InvitedFriends",0));

        checkboxVibration = (CheckBox) findViewById(R.id.vibration);
        // Defaults when a key is missing: vibration on, sound on, tick-tack off, seconds precision
        // on.
        checkboxVibration.setChecked(pref.getBoolean("Vibrate", true));
        checkboxVibration.setOnClickListener(this);
        checkboxSound = (CheckBox) findViewById(R.id.sound);
        checkboxSound.setChecked(pref.getBoolean("Sound", true));
        checkboxSound.setOnClickListener(this);
        ticktackSound = (CheckBox) findViewById(R.id.tick_tack);
        ticktackSound.setChecked(pref.getBoolean("tick_tack", false));
        ticktackSound.setOnClickListener(this);
        useSeconds = (CheckBox) findViewById(R.id.seconds);
        useSeconds.setChecked(pref.getBoolean("SecondsPrecision", true));
        useSeconds.setOnClickListener(this);
        promoCodeField = (CustomEditTextView) findViewById(R.id.promoCodeField);
        promoCodeButton = (CustomButtonView) findViewById(R.id.promoCodeButton);
        promoCodeButton.setOnClickListener(this);
        promoCodeButton.setBackgroundColorRoundRect(Color.GRAY, Color.rgb(138, 138, 138));
        hpc=(CustomTextView)findViewById(R.id.hpc);
        hpc.setTypeface(custom_font_light);
        promoCodeRestoreButton = (CustomButtonView) findViewById(R.id.promoCodeRestoreButton);
        promoCodeRestoreButton.setOnClickListener(this);
        promoCodeRestoreButton.setBackgroundColorRoundRect(Color.GRAY, Color.rgb(138, 138, 138));
        payVersion = pref.getBoolean("PayVersionOfMelvetro", false);
        purchaseButton = (CustomButtonView) findViewById(R.id.purchaseButton);
        purchaseButton.setOnClickListener(this);
        purchaseButton.setBackgroundColorRoundRect(Color.GRAY, getResources().getColor(android.R.color.holo_blue_dark));
        purchaseButton.setTypeface(custom_font);
        inviteButton = (CustomButtonView) findViewById(R.id.invite);
        inviteButton.setOnClickListener(this);
        inviteButton.setBackgroundColorRoundRect(Color.GRAY, Color.rgb(50, 191, 69));
        inviteButton.setTypeface(custom_font);
        CustomTextView ctdf=(CustomTextView)findViewById(R.id.cdf);
        continuousDayFields = (LinearLayout) findViewById(R.id.contious_days);
        invita_textfield = (CustomTextView) findViewById(R.id.invita_textfield);
        invita_textfield.setTypeface(custom_font_light);

        CustomTextView ff=(CustomTextView)findViewById(R.id.ff);
        ff.setTypeface(custom_font_light);

        // A paid user sees the unlock controls hidden. An unpaid user instead sees the
        // consecutive-days count from RetentionASO, with the "continuos" string appended.
        if (payVersion) {
            hideButtons();
        } else {
            ctdf.setText(RetentionASO.getContinuesDays(this)+" "+getString(R.string.continuos));
        }
        // Binding starts last because onServiceConnected launches GetPurchaseableList, whose
        // onPostExecute writes the purchase button's label.
        mService = new IInAppBillingService[1];
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {

                mService[0] = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                mService[0] = IInAppBillingService.Stub.asInterface(service);
                GetPurchaseableList cia = new GetPurchaseableList();
                cia.execute();
            }
        };

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // Setting the package makes the bind intent explicit, which Android requires for
        // bindService on API 21 and later.
        serviceIntent.setPackage("com.android.vending");

        // BIND_AUTO_CREATE starts the service if needed. The connection callback arrives later on
        // the main thread, not during this call.
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

    }

    /**
     * Hides every unlock-related view, namely the three views sp1 to sp3, the invite text, the
     * continuous-days row, the promo field and buttons, the hpc text and the purchase button.
     * Running it twice does no harm, and it is called from the purchase, code, restore and
     * paid-startup paths.
     */
    private void hideButtons() {
        sp1.setVisibility(View.GONE);
        sp2.setVisibility(View.GONE);
        sp3.setVisibility(View.GONE);
        invita_textfield.setVisibility(View.GONE);
        continuousDayFields.setVisibility(View.GONE);
        promoCodeButton.setVisibility(View.GONE);
        promoCodeField.setVisibility(View.GONE);
        hpc.setVisibility(View.GONE);
        promoCodeRestoreButton.setVisibility(View.GONE);
        purchaseButton.setVisibility(View.GONE);
    }

    protected void onDestroy() {
        // The check tests the holder array, which onCreate always assigns, rather than its slot,
        // so unbinding happens whether or not the service ever connected.
        super.onDestroy();
        if (mService != null) {
            unbindService(mServiceConn);
        }
    }

    @Override
    public void onClick(View v) {
        SharedPreferences.Editor ed;
        switch (v.getId()) {
            case R.id.sound:
                sendActionTrack("soundPress");
                ed = pref.edit();
                if (checkboxSound.isChecked()) {
                    ed.putBoolean("Sound", true).commit();
                    sendActionTrack("soundON");
                } else {
                    ed.putBoolean("Sound", false).commit();
                    sendActionTrack("soundOff");
                }
                break;
            case R.id.vibration:
                sendActionTrack("vibrationPress");
                ed = pref.edit();
                if (checkboxVibration.isChecked()) {
                    ed.putBoolean("Vibrate", true).commit();
                    sendActionTrack("vibrationOn");
                } else {
                    sendActionTrack("vibrationOff");
                    ed.putBoolean("Vibrate", false).commit();
                }
                break;

            case R.id.tick_tack:
                sendActionTrack("tickTockButtonPress");
                ed = pref.edit();
                if (ticktackSound.isChecked()) {
                    ed.putBoolean("tick_tack", true).commit();
                    // Besides the stored flag, the new value is passed straight to
                    // ServiceTimer.verifyTickTack.
                    ServiceTimer.verifyTickTack(true);
                    sendActionTrack("ticktockON");
                } else {
                    ed.putBoolean("tick_tack", false).commit();
                    ServiceTimer.verifyTickTack(false);
                    sendActionTrack("ticktockOff");
                }
                break;


            case R.id.seconds:
                sendActionTrack("secondPrecisionButtonPress");
                ed = pref.edit();
                if (useSeconds.isChecked()) {
                    ed.putBoolean("SecondsPrecision", true).commit();
                    sendActionTrack("secondsON");
                } else {
                    ed.putBoolean("SecondsPrecision", false).commit();
                    sendActionTrack("secondsOff");
                }
                break;


            case R.id.purchaseButton:
                // Starts the buy request asynchronously. The analytics event below is sent right
                // after execute, before the task has finished.
                BuyItem ci = new BuyItem();
                ci.execute();
                sendActionTrack("buyButtonPress");
                break;
            case R.id.invite:
                onInviteClicked();
                sendActionTrack("inviteButtonPress");
                break;

            case R.id.promoCodeButton:
                // The raw field text is passed to Batch untrimmed.
                onCodeEntered(promoCodeField.getText().toString());
                sendActionTrack("promoCodeButtonPress");
                break;

            case R.id.promoCodeRestoreButton:
                // Unlike the other buttons, this path sends no analytics event.
                onRestoreButtonPressed();

                break;
        }
    }

    private void sendActionTrack(String s) {
        // Every action event shares the category "Action", with the given string as the action.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(s)
                .build());
    }

    /**
     * Asks billing API version 3 for a buy intent for payProductID on a background thread. Back on
     * the main thread, a RESPONSE_CODE of 0 launches the returned PendingIntent's sender under
     * PURCHASE_ID, so the outcome arrives in onActivityResult. Any other code is dropped without
     * feedback.
     */
    private class BuyItem extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... paramses) {
            try {
                // Arguments, in order: API version 3, this package, the SKU, item type "inapp",
                // and a developer payload string.
                buyIntentBundle = mService[0].getBuyIntent(3, getPackageName(), payProductID, "inapp", "bGoa+V7g/yqDXvKRqq+JTFn4uQZbPiQJo4pf9RzJ");
            } catch (RemoteException e) {
                Log.i("Exception", e.toString());
            }
            return null;
        }

        protected void onPostExecute(Void params) {
            int response = buyIntentBundle.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");

                try {
                    // The fill-in Intent is empty, and the flags mask, flag values and extra flags
                    // are all zero.
                    Configuracion.this.startIntentSenderForResult(pendingIntent.getIntentSender(),
                            PURCHASE_ID, new Intent(),
                            Integer.valueOf(0), Integer.valueOf(0),
                            Integer.valueOf(0));

                } catch (IntentSender.SendIntentException e) {
                    Log.i("Exception", e.toString());
                }

            }
            super.onPostExecute(params);
        }


    }

    /**
     * Queries billing details for the single SKU in the background. Then, on the main thread, it
     * walks DETAILS_LIST and sets the purchase button's label to the purchase string plus the
     * price of the matching entry.
     */
    private class GetPurchaseableList extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... arg0) {
            ArrayList<String> skuList = new ArrayList<String>();
            skuList.add(payProductID);
            Bundle querySkus = new Bundle();
            querySkus.putStringArrayList("ITEM_ID_LIST", skuList);
            try {
                skuDetails = mService[0].getSkuDetails(3, getPackageName(), "inapp", querySkus);
            } catch (RemoteException e) {
                Log.i("Exception", e.toString());
            }
            return null;
        }

        protected void onPostExecute(Void params) {

            int response = skuDetails.getInt("RESPONSE_CODE");
            if (response == BILLING_RESPONSE_RESULT_OK) {
                ArrayList<String> responseList
                        = skuDetails.getStringArrayList("DETAILS_LIST");

                for (String thisResponse : responseList) {
                    JSONObject object = null;
                    try {
                        object = new JSONObject(thisResponse);
                        String sku = object.getString("productId");
                        String price = object.getString("price");

                        // This check uses exact equality, unlike the substring check in
                        // onActivityResult.
                        if (sku.equals(payProductID)) {
                            producto1Precio = price;
                            purchaseButton.setText(getString(R.string.purchase) + " " + producto1Precio);
                        }

                    } catch (JSONException e) {
                        // An entry that fails to parse is skipped, and the loop continues with the
                        // next one.
                        e.printStackTrace();
                    }
                }
            }
            super.onPostExecute(params);
        }

    }

    private void onInviteClicked() {
        // Builds the App Invite intent entirely from string resources. Its result returns through
        // onActivityResult under REQUEST_INVITE.
        Intent intent = new AppInviteInvitation.IntentBuilder(getString(R.string.invitation_title))
                .setMessage(getString(R.string.invitation_message))
                .setDeepLink(Uri.parse(getString(R.string.invitation_deep_link)))
                .setCustomImage(Uri.parse(getString(R.string.invitation_custom_image)))
                .setCallToActionText(getString(R.string.invitation_cta))
                .build();
        startActivityForResult(intent, REQUEST_INVITE);
    }

    /**
     * Redeems a code through Batch Unlock; both the promo button and the 30-invite path call it.
     * On success the controls are hidden and freeApp shows the offer's message and stores the
     * flag. Any failure reason shows the same invalid_code dialog.
     */
    private void onCodeEntered(String code) {
        Log.i("Code entered", "Code entered: " + code);
        Batch.Unlock.redeemCode(code, new BatchCodeListener() {
            @Override
            public void onRedeemCodeSuccess(String s, Offer offer) {
                hideButtons();
                freeApp(offer);
            }

            @Override
            public void onRedeemCodeFailed(String s, FailReason failReason, CodeErrorInfo errorInfo) {

                AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.invalid_code));

                // The OK listener is empty because the dialog closes itself when one of its
                // buttons is clicked.
                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();

            }
        });
    }


    private void onRestoreButtonPressed() {
        // On success the paid flag is stored without inspecting the returned features list, so it
        // is set even when that list is empty. On failure only a dialog is shown, and nothing is
        // stored.
        Batch.Unlock.restore(new BatchRestoreListener() {
            @Override
            public void onRestoreSucceed(List<Feature> features) {
                hideButtons();
                pref.edit().putBoolean("PayVersionOfMelvetro", true).commit();
                AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.restore_succes));

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }

            @Override
            public void onRestoreFailed(FailReason failReason) {
                AlertDialog.Builder builder = new AlertDialog.Builder(Configuracion.this);
                builder.setTitle(getString(R.string.app_name));
                builder.setMessage(getString(R.string.restore_failed));

                builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

                AlertDialog dialog = builder.create();
                dialog.show();
            }
        });
    }

    /**
     * Picks the offer's "message_es" parameter when the default locale's language is "es" and
     * "message_en" otherwise. For example, "es" shows message_es and "fr" shows message_en.
     */
    private void freeApp(Offer offer) {

        Map<String, String> additionalParameters = offer.getOfferAdditionalParameters();
        String rewardMessage_en = additionalParameters.get("message_en");
        String rewardMessage_es = additionalParameters.get("message_es");
        String lenguage = Locale.getDefault().getLanguage();
        String message;
        if (lenguage.equals("es")) {
            message = rewardMessage_es;
        } else {
            message = rewardMessage_en;
        }


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
        // show does not block, so the flag is committed right after the dialog appears, without
        // waiting for OK.
        pref.edit().putBoolean("PayVersionOfMelvetro", true).commit();

    }

}
