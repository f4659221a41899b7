/*
 * Runs the main screen of five timer slots, each shown by an image button, a time label and a
 * progress view. The slot state lives in static fields of ServiceTimer (sk1..sk5 for state,
 * mtf1..mtf5 for a millisecond time, dk1..dk5 passed to the progress views). Taps and dialogs send
 * broadcast intents ("Create_timer", "UpdateServiceCommand", "Delete", "StopServiceCommand") to
 * the timer service. The service reports back through TimerInterface (onTimeUpdate, onFinshTime),
 * and onResume redraws everything from the static fields. A "PayVersionOfMelvetro" preference
 * hides the ads and can be set by a purchase query on each resume, by a redeemed Batch offer or by
 * a retention milestone.
 */
package com.melvetro;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.android.vending.billing.IInAppBillingService;
import com.batch.android.Batch;
import com.batch.android.BatchCodeListener;
import com.batch.android.BatchUnlockListener;
import com.batch.android.CodeErrorInfo;
import com.batch.android.FailReason;
import com.batch.android.Offer;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.melvetro.aso_module.RateApplicationASO;
import com.melvetro.aso_module.RetentionASO;
import com.melvetro.batch.Melvetro;
import com.melvetro.interfaces.TimerInterface;
import com.melvetro.services.ServiceTimer;
import com.melvetro.utils.ProgressView;
import com.melvetro.utils.Utils;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import utils.eu.viewutilsmodule.CustomTextView;

/**
 * The activity is its own listener for clicks, long clicks, Batch unlocks, API-client failures and
 * retention milestones, so all of these callbacks share the same instance fields.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
        TimerInterface, View.OnLongClickListener, BatchUnlockListener, GoogleApiClient.OnConnectionFailedListener,
        RetentionASO.KeepForAWhileInterface {
    private Button helpButton, menuButton;
    /**
     * The slot buttons, numbered 1 to 5. Their view ids are switched on in onClick and
     * onLongClick, and each one is passed with its slot number to setButtonBackground.
     */
    private ImageButton f1, f2, f3, f4, f5;
    /**
     * The progress views, one per slot. Each is refreshed from the sk, dk and mtf static fields
     * with the same number.
     */
    private ProgressView p1, p2, p3, p4, p5;
    private CustomTextView t1, t2, t3, t4, t5; // timer times

    private int buttonTouched;
    private NativeExpressAdView mAdView;
    /**
     * A cached copy of the "PayVersionOfMelvetro" preference. onResume rereads it, so a value
     * committed while the activity was away takes effect there.
     */
    private boolean payVersion = false;
    private Tracker mTracker;
    /**
     * The private "Preference" file, opened in onCreate. onStart reads it, which relies on
     * onCreate having run first.
     */
    private SharedPreferences pref;

    private RateApplicationASO rateApp;

    private ServiceConnection mServiceConn;
    /**
     * Written by GetPruchasedList on a background thread and read on the UI thread in its
     * onPostExecute.
     */
    private Bundle ownedItems;
    private final int BILLING_RESPONSE_RESULT_OK = 0;

    @Override
    protected void onStart() {
        super.onStart();
        // The unlock listener is set before Batch.onStart, and offers redeemed automatically
        // arrive in onRedeemAutomaticOffer.
        Batch.Unlock.setUnlockListener(this);
        Batch.onStart(this);

        // The key is spelled "FirsTimeActivity". Its default of true means that on the first start
        // the help screen opens exactly once.
        final boolean firstTime = pref.getBoolean("FirsTimeActivity", true);

        if (firstTime) {
            // commit writes synchronously, so the flag is stored before the help activity starts.
            // Without it the help screen would reopen on every start.
            pref.edit().putBoolean("FirsTimeActivity", false).commit();
            Intent i = new Intent(this, Help1New.class);
            startActivity(i);
        }
    }

    @Override
    protected void onStop() {
        // Batch is told about stop, destroy and new intents as well, so it follows the same
        // lifecycle that onStart reported.
        Batch.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Batch.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        Batch.onNewIntent(this, intent);
        super.onNewIntent(intent);
    }



    // Result of SetTimer: create the chosen timer
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The callback target is registered again here because a result is delivered before
        // onResume. Timer updates caused by the create broadcast below then reach this instance.
        ServiceTimer.registerInterface(this);
        // A cancelled result does nothing, so the slot keeps its previous look and state.
        if (resultCode == Activity.RESULT_OK) {
            // The custom dimension index is the request code, which is the slot number. For
            // example, a timer created on slot 3 sets dimension 3 to "TimerID".
            mTracker.send(new HitBuilders.EventBuilder()
                    .setCategory("Action")
                    .setAction("timer_created")
                    .setCustomDimension(requestCode, "TimerID")
                    .build());
            // A missing "Duration" extra gives 0.
            long duration = data.getLongExtra("Duration", 0);
            // The request code is the slot number that onClick passed to startActivityForResult.
            // Any code outside 1..5 skips the switch and only refreshes the progress views.
            switch (requestCode) {
                case 1:
                    // The create broadcast goes out first. The local state is then set to
                    // STATE_PLAY so the button looks like it is running straight away, without
                    // waiting for the service.
                    sendCreateTimer(1, duration);
                    ServiceTimer.sk1 = ServiceTimer.STATE_PLAY;
                    setButtonBackground(1, ServiceTimer.sk1, f1);
                    break;
                case 2: {
                    sendCreateTimer(2, duration);
                    ServiceTimer.sk2 = ServiceTimer.STATE_PLAY;
                    setButtonBackground(2, ServiceTimer.sk2, f2);
                    break;
                }
                case 3: {
                    sendCreateTimer(3, duration);
                    ServiceTimer.sk3 = ServiceTimer.STATE_PLAY;
                    setButtonBackground(3, ServiceTimer.sk3, f3);
                    break;
                }
                case 4: {
                    sendCreateTimer(4, duration);
                    ServiceTimer.sk4 = ServiceTimer.STATE_PLAY;
                    setButtonBackground(4, ServiceTimer.sk4, f4);
                    break;
                }
                case 5: {
                    sendCreateTimer(5, duration);
                    ServiceTimer.sk5 = ServiceTimer.STATE_PLAY;
                    setButtonBackground(5, ServiceTimer.sk5, f5);
                    break;
                }
            }
            updateProgressBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main2);
        ActionBar mActionBar = getSupportActionBar();
        // The activity draws its own controls, so the support action bar is hidden.
        mActionBar.hide();

        Typeface custom_font_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");
        Melvetro application = (Melvetro) getApplication();
        // The analytics tracker comes from the application object, which is cast to its concrete
        // class.
        mTracker = application.getDefaultTracker();
        pref = getSharedPreferences("Preference", Context.MODE_PRIVATE);
        // The paid flag must be known before the ad is set up, because a paid user never gets an
        // ad request.
        payVersion = pref.getBoolean("PayVersionOfMelvetro",  false);
        View separador = findViewById(R.id.separador);
        mAdView = (NativeExpressAdView) findViewById(R.id.adView);
        // In the paid case the ad view and its separator are both removed from the layout, and no
        // request is made.
        if ( payVersion ) {
            mAdView.setVisibility(View.GONE);
            separador.setVisibility(View.GONE);
        } else {
            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
        }


        helpButton = (Button) findViewById(R.id.helpButton);
        helpButton.setOnClickListener(this);
        f1 = (ImageButton) findViewById(R.id.f1);
        f2 = (ImageButton) findViewById(R.id.f2);
        f3 = (ImageButton) findViewById(R.id.f3);
        f4 = (ImageButton) findViewById(R.id.f4);
        f5 = (ImageButton) findViewById(R.id.f5);
        menuButton = (Button) findViewById(R.id.menuButton);
        menuButton.setOnClickListener(this);
        t1 = (CustomTextView) findViewById(R.id.t1);
        t2 = (CustomTextView) findViewById(R.id.t2);
        t3 = (CustomTextView) findViewById(R.id.t3);
        t4 = (CustomTextView) findViewById(R.id.t4);
        t5 = (CustomTextView) findViewById(R.id.t5);
        // Only the fifth time label gets the light Roboto font.
        t5.setTypeface(custom_font_light);

        f1.setOnClickListener(this);
        f2.setOnClickListener(this);
        f3.setOnClickListener(this);
        f4.setOnClickListener(this);
        f5.setOnClickListener(this);
        f1.setOnLongClickListener(this);
        f2.setOnLongClickListener(this);
        f3.setOnLongClickListener(this);
        f4.setOnLongClickListener(this);
        f5.setOnLongClickListener(this);
        p1 = (ProgressView) findViewById(R.id.p1);
        p2 = (ProgressView) findViewById(R.id.p2);
        p3 = (ProgressView) findViewById(R.id.p3);
        p4 = (ProgressView) findViewById(R.id.p4);
        p5 = (ProgressView) findViewById(R.id.p5);

        // enableAutoManage ties the client's connection to this activity's lifecycle. This
        // activity is the failure listener, and onConnectionFailed ignores failures.
        GoogleApiClient mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addApi(AppInvite.API)
                .enableAutoManage(this , this)
                .build();
        // Check for App Invite invitations and launch deep-link activity if possible.
        boolean autoLaunchDeepLink = true;
        // With autoLaunchDeepLink set to true, the invite API may itself start the deep-link
        // activity. The result callback here is left empty.
        AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, autoLaunchDeepLink)
                .setResultCallback(
                        new ResultCallback<AppInviteInvitationResult>() {
                            @Override
                            public void onResult(@NonNull AppInviteInvitationResult result) {
                            }
                        });


        // The labels shown come from a localized resource array. The values passed with them are
        // fixed English strings, five in each list.
        String optionsToDisplay[] = getResources().getStringArray(R.array.pool_options);
        String optionsToSend[] = {"MoreFeatures", "Improve UI", "Improve Sounds", "More default timers", "Other"};
        rateApp = new RateApplicationASO(this, optionsToDisplay, optionsToSend, 3, 4, mTracker, "https://play.google.com/store/apps/details?id=com.melvetro");

        // The retention helper is built only for free users. This activity implements
        // KeepForAWhileInterface, so milestone callbacks such as TwentyOneDayReached arrive here.
        if(!payVersion){
            new RetentionASO(this, this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen name is set before the screen-view hit, so the hit carries it.
        mTracker.setScreenName("Image~" + "Activity_MainActivity");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        // The preference is reread, but this branch only hides the ad. It never shows the ad
        // again, and it leaves the separator as it is.
        payVersion = pref.getBoolean("PayVersionOfMelvetro",  false);
        if ( payVersion ) {
            mAdView.setVisibility(View.GONE);
        }
        // Button looks are restored from the static states, which the service keeps while this
        // activity is not visible.
        setButtonBackground(1, ServiceTimer.sk1, f1);
        setButtonBackground(2, ServiceTimer.sk2, f2);
        setButtonBackground(3, ServiceTimer.sk3, f3);
        setButtonBackground(4, ServiceTimer.sk4, f4);
        setButtonBackground(5, ServiceTimer.sk5, f5);

        // A slot whose time is 0 keeps its current label text.
        if (ServiceTimer.mtf1 != 0) t1.setText(timeToString(ServiceTimer.mtf1));
        if (ServiceTimer.mtf2 != 0) t2.setText(timeToString(ServiceTimer.mtf2));
        if (ServiceTimer.mtf3 != 0) t3.setText(timeToString(ServiceTimer.mtf3));
        if (ServiceTimer.mtf4 != 0) t4.setText(timeToString(ServiceTimer.mtf4));
        if (ServiceTimer.mtf5 != 0) t5.setText(timeToString(ServiceTimer.mtf5));
        // These checks run after the time labels are set, so a finished slot shows the finish
        // string even when its stored time is not zero.
        if (ServiceTimer.sk1 == ServiceTimer.STATE_FINISH) t1.setText(getString(R.string.finish));
        if (ServiceTimer.sk2 == ServiceTimer.STATE_FINISH) t2.setText(getString(R.string.finish));
        if (ServiceTimer.sk3 == ServiceTimer.STATE_FINISH) t3.setText(getString(R.string.finish));
        if (ServiceTimer.sk4 == ServiceTimer.STATE_FINISH) t4.setText(getString(R.string.finish));
        if (ServiceTimer.sk5 == ServiceTimer.STATE_FINISH) t5.setText(getString(R.string.finish));
        updateProgressBar();
        // The service is started, or this instance is registered with it, before billing is bound.
        verifyAndStartService();

        // bind the InAppBillingService
        mService = new IInAppBillingService[1];
        mServiceConn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                mService[0] = null;
            }

            @Override
            public void onServiceConnected(ComponentName name,
                                           IBinder service) {
                // getPurchases is a remote call, so it runs in an AsyncTask rather than inside
                // this main-thread callback.
                mService[0] = IInAppBillingService.Stub.asInterface(service);
                GetPruchasedList getPruchasedList = new GetPruchasedList();
                getPruchasedList.execute();
            }
        };

        Intent serviceIntent =
                new Intent("com.android.vending.billing.InAppBillingService.BIND");
        // setPackage makes the intent explicit to the Play Store package, which bindService
        // requires on newer Android versions.
        serviceIntent.setPackage("com.android.vending");
        bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
    }

    private void updateProgressBar(){
        // Every slot's progress view is pushed its current state, the dk value and the time,
        // whether or not that slot changed.
        p1.update(ServiceTimer.sk1, ServiceTimer.dk1, ServiceTimer.mtf1);
        p2.update(ServiceTimer.sk2, ServiceTimer.dk2, ServiceTimer.mtf2);
        p3.update(ServiceTimer.sk3, ServiceTimer.dk3, ServiceTimer.mtf3);
        p4.update(ServiceTimer.sk4, ServiceTimer.dk4, ServiceTimer.mtf4);
        p5.update(ServiceTimer.sk5, ServiceTimer.dk5, ServiceTimer.mtf5);
    }

    private IInAppBillingService[] mService; // Billing service, set once bound

    @Override
    protected void onPause() {
        // Unbinding balances the bind made in onResume.
        if (mService != null) {
            unbindService(mServiceConn);
        }
        super.onPause();
        // The service check runs last, after super.onPause.
        veryfyAndStopService();
    }

    private void veryfyAndStopService() {
        //This code is just to stop the service when the user leave the app and there is no state working.
        if ((ServiceTimer.sk1 == ServiceTimer.STATE_SCRATCH) &&
                (ServiceTimer.sk2 == ServiceTimer.STATE_SCRATCH) &&
                (ServiceTimer.sk3 == ServiceTimer.STATE_SCRATCH) &&
                (ServiceTimer.sk4 == ServiceTimer.STATE_SCRATCH) &&
                (ServiceTimer.sk5 == ServiceTimer.STATE_SCRATCH)) {

            // The stop request goes out as a broadcast with action "StopServiceCommand". It is
            // sent only when all five slots are STATE_SCRATCH, so a running, paused or finished
            // slot keeps the service going.
            Intent intent = new Intent().setAction("StopServiceCommand");
            sendBroadcast(intent);
        }
    }

    /**
     * Drawables are looked up by name at run time. Ids 1 to 4 use the "fogon_" set and any other
     * id, in practice 5, uses the "horno_" set. For example, (5, STATE_PAUSE) picks
     * "horno_pausado". An unknown state falls through to default and leaves the background
     * unchanged.
     */
    private void setButtonBackground(int id, int state, View b) {
        if ((id == 1) || (id == 2) || (id == 3) || (id == 4)) {
            switch (state) {
                case ServiceTimer.STATE_PLAY:
                    // Timer is running
                    int resId = getResources().getIdentifier("fogon_funcionando", "drawable", getPackageName());
                    b.setBackgroundResource(resId);
                    break;
                case ServiceTimer.STATE_PAUSE:
                    //  Timer is paused
                    int resId2 = getResources().getIdentifier("fogon_pausado", "drawable", getPackageName());
                    b.setBackgroundResource(resId2);
                    break;
                case ServiceTimer.STATE_FINISH:
                    // Timer is finished
                    int resId3 = getResources().getIdentifier("fogon_finalizado", "drawable", getPackageName());
                    b.setBackgroundResource(resId3);
                    break;
                case ServiceTimer.STATE_SCRATCH: // Off
                    int resId0 = getResources().getIdentifier("fogon_apagado", "drawable", getPackageName());
                    b.setBackgroundResource(resId0);
                    break;
                default:
                    break;
            }
        } else {
            switch (state) {
                case ServiceTimer.STATE_PLAY:
                    // Timer is running
                    int resId = getResources().getIdentifier("horno_funcionando", "drawable", getPackageName());
                    b.setBackgroundResource(resId);
                    break;
                case ServiceTimer.STATE_PAUSE:
                    //  Timer is paused
                    int resId2 = getResources().getIdentifier("horno_pausado", "drawable", getPackageName());
                    b.setBackgroundResource(resId2);
                    break;
                case ServiceTimer.STATE_FINISH:
                    // Timer is finished
                    int resId3 = getResources().getIdentifier("horno_finalizado", "drawable", getPackageName());
                    b.setBackgroundResource(resId3);
                    break;
                case ServiceTimer.STATE_SCRATCH: // Off
                    int resId0 = getResources().getIdentifier("horno_apagado", "drawable", getPackageName());
                    b.setBackgroundResource(resId0);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each slot button has three outcomes. A finished slot is cleared, an empty slot opens
        // SetTimer, and a running or paused slot is toggled.
        switch (v.getId()) {
            case R.id.helpButton:
                Intent i = new Intent(this, Help1New.class);
                startActivity(i);
                break;
            case R.id.menuButton:
                Intent j = new Intent(this, Configuracion.class);
                startActivity(j);
                break;
            case R.id.f1:
                // Timer is finished
                if (ServiceTimer.sk1 == ServiceTimer.STATE_FINISH) {
                    // In this branch sk1 is not assigned. The button is drawn with STATE_SCRATCH
                    // directly, the label is reset, the UpdateServiceCommand broadcast is sent,
                    // and the progress view reads whatever sk1 holds.
                    setButtonBackground(1, ServiceTimer.STATE_SCRATCH, f1); // Off
                    t1.setText("00:00:00");
                    sendAction(1);
                    p1.update(ServiceTimer.sk1, ServiceTimer.dk1, ServiceTimer.mtf1);
                } else if (ServiceTimer.sk1 == ServiceTimer.STATE_SCRATCH) {
                    // Go Timer Activity
                    Intent i1 = new Intent(this, SetTimer.class);
                    // The slot number is both the request code that onActivityResult switches on
                    // and the "ButtonNumber" extra for SetTimer.
                    startActivityForResult(i1.putExtra("ButtonNumber", 1), 1);
                } else {
                    // The broadcast goes out first, then the local state is flipped. A running
                    // slot becomes paused and a paused slot becomes running, and the button and
                    // progress view are redrawn from the new value.
                    sendAction(1);
                    ServiceTimer.sk1 = changeStatus(ServiceTimer.sk1);
                    setButtonBackground(1, ServiceTimer.sk1, f1);
                    p1.update(ServiceTimer.sk1, ServiceTimer.dk1, ServiceTimer.mtf1);
                }
                break;
            // Slots 2 to 5 repeat slot 1's three-way logic with their own fields. In the finished
            // branch they reset the label before the background, which gives the same result.
            case R.id.f2:
                // Timer is finished
                if (ServiceTimer.sk2 == ServiceTimer.STATE_FINISH) {
                    t2.setText("00:00:00");
                    setButtonBackground(2, ServiceTimer.STATE_SCRATCH, f2); // Off
                    sendAction(2);
                    p2.update(ServiceTimer.sk2, ServiceTimer.dk2, ServiceTimer.mtf2);
                } else if (ServiceTimer.sk2 == ServiceTimer.STATE_SCRATCH) {
                    // Go Timer Activity
                    Intent i2 = new Intent(this, SetTimer.class);
                    startActivityForResult(i2.putExtra("ButtonNumber", 2), 2);
                } else {
                    sendAction(2);
                    ServiceTimer.sk2 = changeStatus(ServiceTimer.sk2);
                    setButtonBackground(2, ServiceTimer.sk2, f2);
                    p2.update(ServiceTimer.sk2, ServiceTimer.dk2, ServiceTimer.mtf2);
                }
                break;
            case R.id.f3:
                // Timer is finished
                if (ServiceTimer.sk3 == ServiceTimer.STATE_FINISH) {
                    t3.setText("00:00:00");
                    setButtonBackground(3, ServiceTimer.STATE_SCRATCH, f3); // Off
                    sendAction(3);
                    p3.update(ServiceTimer.sk3, ServiceTimer.dk3, ServiceTimer.mtf3);
                } else if (ServiceTimer.sk3 == ServiceTimer.STATE_SCRATCH) {
                    // Go Timer Activity
                    Intent i3 = new Intent(this, SetTimer.class);
                    startActivityForResult(i3.putExtra("ButtonNumber", 3), 3);
                } else {
                    sendAction(3);
                    ServiceTimer.sk3 = changeStatus(ServiceTimer.sk3);
                    setButtonBackground(3, ServiceTimer.sk3, f3);
                    p3.update(ServiceTimer.sk3, ServiceTimer.dk3, ServiceTimer.mtf3);
                }
                break;
            case R.id.f4:
                // Timer is finished
                if (ServiceTimer.sk4 == ServiceTimer.STATE_FINISH) {
                    t4.setText("00:00:00");
                    setButtonBackground(4, ServiceTimer.STATE_SCRATCH, f4); // Off
                    sendAction(4);
                    p4.update(ServiceTimer.sk4, ServiceTimer.dk4, ServiceTimer.mtf4);
                } else if (ServiceTimer.sk4 == ServiceTimer.STATE_SCRATCH) {
                    // Go Timer Activity
                    Intent i4 = new Intent(this, SetTimer.class);
                    startActivityForResult(i4.putExtra("ButtonNumber", 4), 4);
                } else {
                    sendAction(4);
                    ServiceTimer.sk4 = changeStatus(ServiceTimer.sk4);
                    setButtonBackground(4, ServiceTimer.sk4, f4);
                    p4.update(ServiceTimer.sk4, ServiceTimer.dk4, ServiceTimer.mtf4);
                }
                break;
            case R.id.f5:
                // Timer is finished
                if (ServiceTimer.sk5 == ServiceTimer.STATE_FINISH) {
                    t5.setText("00:00:00");
                    setButtonBackground(5, ServiceTimer.STATE_SCRATCH, f5); // Off
                    sendAction(5);
                    p5.update(ServiceTimer.sk5, ServiceTimer.dk5, ServiceTimer.mtf5);
                } else if (ServiceTimer.sk5 == ServiceTimer.STATE_SCRATCH) {
                    // Go Timer Activity
                    Intent i5 = new Intent(this, SetTimer.class);
                    startActivityForResult(i5.putExtra("ButtonNumber", 5), 5);
                } else {
                    sendAction(5);
                    ServiceTimer.sk5 = changeStatus(ServiceTimer.sk5);
                    setButtonBackground(5, ServiceTimer.sk5, f5);
                    p5.update(ServiceTimer.sk5, ServiceTimer.dk5, ServiceTimer.mtf5);
                }
                break;
        }
    }

    private void sendStopAlarm(int index) {
        Intent intent = new Intent().setAction("UpdateServiceCommand").putExtra("ButtonNumber", index);
        sendBroadcast(intent);
    }

    /**
     * The broadcast carries only the slot number and no target state. It is used both to toggle a
     * running or paused slot and to clear a finished one.
     */
    private void sendAction(int index) {
        Intent intent = new Intent().setAction("UpdateServiceCommand").putExtra("ButtonNumber", index);
        sendBroadcast(intent);
    }

    private void sendCreateTimer(int index, long duration) {
        // The duration is forwarded exactly as the long that SetTimer returned in its "Duration"
        // extra.
        Intent intent = new Intent().setAction("Create_timer").putExtra("ButtonNumber", index).putExtra("Duration", duration);
        sendBroadcast(intent);
    }

    private void verifyAndStartService() {
        // The interface is registered before isRunning is checked, so an already running service
        // also reports to this instance. A new service is started only when isRunning is false.
        ServiceTimer.registerInterface(this);
        if (!ServiceTimer.isRunning) {
            Intent i = new Intent(this, ServiceTimer.class);
            startService(i);
            Utils.print("start new service");
        }
    }

    @Override
    public void onTimeUpdate(int index, Long lastTime) {
        switch (index) {
            case 1: {
                t1.setText(timeToString(ServiceTimer.mtf1));
                p1.update(ServiceTimer.sk1, ServiceTimer.dk1, ServiceTimer.mtf1);
                break;
            }
            case 2: {
                t2.setText(timeToString(ServiceTimer.mtf2));
                p2.update(ServiceTimer.sk2, ServiceTimer.dk2, ServiceTimer.mtf2);
                break;
            }
            case 3: {
                t3.setText(timeToString(ServiceTimer.mtf3));
                p3.update(ServiceTimer.sk3, ServiceTimer.dk3, ServiceTimer.mtf3);
                break;
            }
            case 4: {
                t4.setText(timeToString(ServiceTimer.mtf4));
                p4.update(ServiceTimer.sk4, ServiceTimer.dk4, ServiceTimer.mtf4);
                break;
            }
            case 5: {
                t5.setText(timeToString(ServiceTimer.mtf5));
                p5.update(ServiceTimer.sk5, ServiceTimer.dk5, ServiceTimer.mtf5);
                break;
            }
        }
    }


    @Override
    public void onFinshTime(int index) {
        // The finish event puts the slot number in custom dimension index "index", in the same way
        // onActivityResult does for creation.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction("timer_finished")
                .setCustomDimension(index, "TimerID")
                .build());
        switch (index) {
            case 1: {
                t1.setText(getString(R.string.finish));
                // The background is drawn from the current sk field rather than a fixed
                // STATE_FINISH, so it shows whatever state the slot holds at this point.
                setButtonBackground(1, ServiceTimer.sk1, f1);
                p1.update(ServiceTimer.sk1, ServiceTimer.dk1, ServiceTimer.mtf1);
                break;
            }
            case 2: {
                t2.setText(getString(R.string.finish));
                setButtonBackground(2, ServiceTimer.sk2, f2);
                p2.update(ServiceTimer.sk2, ServiceTimer.dk2, ServiceTimer.mtf2);
                break;
            }
            case 3: {
                t3.setText(getString(R.string.finish));
                setButtonBackground(3, ServiceTimer.sk3, f3);
                p3.update(ServiceTimer.sk3, ServiceTimer.dk3, ServiceTimer.mtf3);
                break;
            }
            case 4: {
                t4.setText(getString(R.string.finish));
                setButtonBackground(4, ServiceTimer.sk4, f4);
                p4.update(ServiceTimer.sk4, ServiceTimer.dk4, ServiceTimer.mtf4);
                break;
            }
            case 5: {
                t5.setText(getString(R.string.finish));
                setButtonBackground(5, ServiceTimer.sk5, f5);
                p5.update(ServiceTimer.sk5, ServiceTimer.dk5, ServiceTimer.mtf5);
                break;
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()) {
            case R.id.f1:
                // Only running or paused slots ask for confirmation. Long presses on empty or
                // finished slots do nothing.
                if ((ServiceTimer.sk1 != ServiceTimer.STATE_SCRATCH) && (ServiceTimer.sk1 != ServiceTimer.STATE_FINISH))showAreYouSureMessage(1);
                break;
            case R.id.f2:
                if ((ServiceTimer.sk2 != ServiceTimer.STATE_SCRATCH)  && (ServiceTimer.sk2 != ServiceTimer.STATE_FINISH))showAreYouSureMessage(2);
                break;
            case R.id.f3:
                if ((ServiceTimer.sk3 != ServiceTimer.STATE_SCRATCH)  && (ServiceTimer.sk3 != ServiceTimer.STATE_FINISH))showAreYouSureMessage(3);
                break;
            case R.id.f4:
                if ((ServiceTimer.sk4 != ServiceTimer.STATE_SCRATCH)  && (ServiceTimer.sk4 != ServiceTimer.STATE_FINISH))showAreYouSureMessage(4);
                break;
            case R.id.f5:
                if ((ServiceTimer.sk5 != ServiceTimer.STATE_SCRATCH)  && (ServiceTimer.sk5 != ServiceTimer.STATE_FINISH))showAreYouSureMessage(5);
                break;
        }
        // Returning true consumes the long press, so the same gesture does not also fire onClick.
        return true;
    }

    private void showAreYouSureMessage(final int buttonNumber) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String DialogTitle = getString(R.string.app_name);
        builder.setTitle(DialogTitle);
        String Message = getString(R.string.stop_alarm);
        builder.setMessage(Message);

        // Only OK deletes the slot. Cancel, or dismissing the dialog, leaves the timer untouched.
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        deleteTimer(buttonNumber);
                    }
                });
        builder.setNegativeButton(android.R.string.cancel,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void deleteTimer(int index) {
        //It means that we are deleting the current timer. sendAction is meant for a reset of service
        sendActionStop(index);

        switch (index) {
            case 1: {
                t1.setText("00:00:00");
                // Unlike clearing a finished slot in onClick, this resets the shared state field
                // itself to STATE_SCRATCH. That lets veryfyAndStopService stop the service once
                // all slots are empty.
                ServiceTimer.sk1 = ServiceTimer.STATE_SCRATCH;
                setButtonBackground(1, ServiceTimer.STATE_SCRATCH, f1); // Off
                p1.update(ServiceTimer.sk1, ServiceTimer.dk1, ServiceTimer.mtf1);
                break;
            }
            case 2: {
                t2.setText("00:00:00");
                ServiceTimer.sk2 = ServiceTimer.STATE_SCRATCH;
                setButtonBackground(2, ServiceTimer.STATE_SCRATCH, f2); // Off
                p2.update(ServiceTimer.sk2, ServiceTimer.dk2, ServiceTimer.mtf2);
                break;
            }
            case 3: {
                t3.setText("00:00:00");
                ServiceTimer.sk3 = ServiceTimer.STATE_SCRATCH;
                setButtonBackground(3, ServiceTimer.STATE_SCRATCH, f3); // Off
                p3.update(ServiceTimer.sk3, ServiceTimer.dk3, ServiceTimer.mtf3);
                break;
            }
            case 4: {
                t4.setText("00:00:00");
                ServiceTimer.sk4 = ServiceTimer.STATE_SCRATCH;
                setButtonBackground(4, ServiceTimer.STATE_SCRATCH, f4); // Off
                p4.update(ServiceTimer.sk4, ServiceTimer.dk4, ServiceTimer.mtf4);
                break;
            }
            case 5: {
                t5.setText("00:00:00");
                ServiceTimer.sk5 = ServiceTimer.STATE_SCRATCH;
                setButtonBackground(5, ServiceTimer.STATE_SCRATCH, f5); // Off
                p5.update(ServiceTimer.sk5, ServiceTimer.dk5, ServiceTimer.mtf5);
                break;
            }
        }
        // This refreshes all five progress views, which repeats the update of the deleted slot.
        updateProgressBar();

    }

    private void sendActionStop(int index) {
        Intent intent = new Intent().setAction("Delete").putExtra("ButtonNumber", index);
        sendBroadcast(intent);
    }

    // Running (1) becomes paused (2); any other state becomes running (1)
    private int changeStatus(int state) {
        if (state == ServiceTimer.STATE_PLAY) {
            state = ServiceTimer.STATE_PAUSE;
        } else {
            state = ServiceTimer.STATE_PLAY;
        }
        return state;
    }

    private String timeToString(long millis) {
        // For example, 3,725,000 ms gives 5 s, 2 min and 1 h, shown as "01:02:05". Hours wrap at
        // 24, so 25 hours would show as "01".
        int sec = (int) (millis / 1000) % 60;
        int min = (int) ((millis / (1000 * 60)) % 60);
        int hr = (int) ((millis / (1000 * 60 * 60)) % 24);
        return String.format("%02d:%02d:%02d", hr, min, sec);
    }

    @Override
    public void onRedeemAutomaticOffer(Offer offer) {
        // An automatically redeemed Batch offer is handled the same way as a paid unlock.
        freeApp(offer);
    }

    private void freeApp(Offer offer) {
        // Both the stored preference and the cached field are set, and the ad is hidden at once,
        // without waiting for the next resume.
        pref.edit().putBoolean("PayVersionOfMelvetro", true).commit();
        payVersion = true;
        mAdView.setVisibility(View.GONE);


        // The dialog text comes from the offer's extra parameters. A device language of "es" picks
        // "message_es" and any other language picks "message_en". If the chosen key is absent, the
        // message is null.
        Map<String, String> offerAdditionalParameters = offer.getOfferAdditionalParameters();
        String message_en = offerAdditionalParameters.get("message_en");
        String message_es = offerAdditionalParameters.get("message_es");
        String message = message_en;
        String lenguage = Locale.getDefault().getLanguage();
        if (lenguage.equals("es")) {
            message = message_es;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String DialogTitle = getString(R.string.app_name);
        builder.setTitle(DialogTitle);
        builder.setMessage(message);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                    }

                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Failures of the auto-managed invite client are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void TwentyOneDayReached() {
        // This hides the ad and stores the paid flag, but the payVersion field is not assigned
        // here. The next onResume reads it back from the preference.
        mAdView.setVisibility(View.GONE);
        pref.edit().putBoolean("PayVersionOfMelvetro", true).commit();
        // The milestone is also redeemed as the Batch code "21_days_consecutives", and the redeem
        // listener ignores both outcomes.
        onCodeEntered("21_days_consecutives");
        sendAnalitycs("Free_21Days_Reached");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String DialogTitle = getString(R.string.app_name);
        builder.setTitle(DialogTitle);
        String Message = getString(R.string.felicidades_21_dias);
        builder.setMessage(Message);

        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The earlier milestones and the other retention callbacks have no effect on this screen.
     */
    @Override
    public void ThreeDaysReached() {
    }

    @Override
    public void FiveDaysReached() {

    }

    @Override
    public void TenDaysReached() {

    }

    @Override
    public void sameDay() {

    }

    @Override
    public void error() {

    }

    @Override
    public void test(int number) {

    }

    @Override
    public void stringTest(String test) {

    }


    /**
     * Queries owned in-app products off the main thread, then applies the result on the UI thread.
     * It is started each time the billing service connects.
     */
    private class GetPruchasedList extends AsyncTask<Void, Void, Void> {

        GetPruchasedList() {
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                // A null continuation token requests the first page only. On RemoteException the
                // error is just logged, and ownedItems keeps whatever value it had before.
                ownedItems = mService[0].getPurchases(3, getPackageName(), "inapp", null);
            } catch (RemoteException e) {
                Log.i("Exception", e.toString());
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void v) {
            // do work on the UI thread here
            int response = ownedItems.getInt("RESPONSE_CODE");
            if (response == 0) {
                ArrayList<String> itemList = ownedItems
                        .getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = ownedItems
                        .getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ownedItems
                        .getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                ownedItems
                        .getString("INAPP_CONTINUATION_TOKEN");


                // The item list and the purchase data list are parallel, matched by index. An
                // empty list changes nothing.
                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    String purchaseData = purchaseDataList.get(i);

                    //Version 0	Value of manged product is PURCHASED
                    //Version 0	Value of subscription is ACTIVE
                    //Versión 0	Valor del producto gestionada es PURCHASED
                    //Versión 0	El valor de la suscripción es ACTIVE

                    try {
                        JSONObject o = new JSONObject(purchaseData);
                        // optInt returns 0 when "purchaseState" is absent from the JSON.
                        int mPurchaseState = o.optInt("purchaseState");
                        String sku = itemList.get(i);
                        // Each item rewrites the flag, so the last item in the list decides. For
                        // example, the paid product followed by another product ends with the flag
                        // false and the ad visible.
                        if ((sku.equals(Configuracion.payProductID)) && (mPurchaseState == 0)) {
                            mAdView.setVisibility(View.GONE);
                            pref.edit().putBoolean("PayVersionOfMelvetro", true).commit();
                        } else {
                            mAdView.setVisibility(View.VISIBLE);
                            pref.edit().putBoolean("PayVersionOfMelvetro", false).commit();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
            super.onPostExecute(v);
        }
    }

    // Analytics event
    private void sendAnalitycs(String key) {
        // The event carries only the category "Action" and the given key as its action, with no
        // label or value.
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(key)
                .build());
    }

    private void onCodeEntered(String codeToRedeem) {
        Log.i("Code entered", "Code entered: " + codeToRedeem);
        // Both redeem callbacks are empty. Callers have already stored the paid flag, so the
        // result of the redemption does not change the screen.
        Batch.Unlock.redeemCode(codeToRedeem, new BatchCodeListener() {
            @Override
            public void onRedeemCodeSuccess(String code, Offer offer) {
            }

            @Override
            public void onRedeemCodeFailed(String code, FailReason reason, CodeErrorInfo info) {
                // Reason is the reason of the failure
            }
        });
    }
}
