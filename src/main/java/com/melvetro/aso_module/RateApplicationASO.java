/*
 * Counts app launches in the package-named preferences and, on chosen launches, asks whether the
 * user likes the app. A yes opens a rate prompt whose first item opens the given url; a no opens a
 * list of improvement reasons. Every answer is sent to the analytics tracker as a Pool event. The
 * UserAcceptsLater flag stops the repeat prompts; the no path and the rate or never answers clear
 * it.
 */
package com.melvetro.aso_module;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvetro.R;

public class RateApplicationASO {

    private final Context ctx;
    private final SharedPreferences pref;
    private final Tracker tracker;
    private final String url;
    /**
     * Labels shown in the why list; listToSend holds the event action for the same index, so it
     * needs at least as many entries.
     */
    private final String [] listToDisplay;
    private String [] listToSend;
    private long count;
    private final boolean userAcceptLater;

    public RateApplicationASO(Context ctx, String[] listToDisplay, String [] listToSend,  int numberOfStart, int frequencyOnLaterRate, Tracker mTracker, String url ) {

        this.url = url;
        tracker = mTracker;
        this.ctx = ctx;

        // The constructor does all the work: each instance bumps and saves the launch count, so
        // every instance counts as one start.
        pref = ctx.getSharedPreferences(ctx.getPackageName(),Context.MODE_PRIVATE);
        count = pref.getLong("Count",0);
        count++;
        this.listToDisplay = listToDisplay;
        this.listToSend = listToSend;

        pref.edit().putLong("Count",count).commit();

        userAcceptLater = pref.getBoolean("UserAcceptsLater",true);

        // With numberOfStart 3 and frequencyOnLaterRate 5, the prompt shows on count 3, then on
        // 10, 15, 20 and so on while UserAcceptsLater stays true; 5 is skipped because it is below
        // 3 + 5. A frequencyOnLaterRate of 0 makes the modulo throw ArithmeticException on any
        // count other than numberOfStart.
        if (count == numberOfStart){

            showLike();

        } else if ((count % frequencyOnLaterRate == 0) && (count >= numberOfStart + frequencyOnLaterRate) && userAcceptLater){
            showLike();
        }
    }

    private void showLike() {

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.app_name));
        builder.setMessage(ctx.getString(R.string.do_you_like) + " " + ctx.getString(R.string.app_name) + "?");

        builder.setPositiveButton(R.string.yes,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        showRate();
                        sendPool("Like app");
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton(R.string.no,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,int id) {
                        showWhy();
                        sendPool("Not Like app");
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void showWhy() {
        // Answering no disables the periodic prompts before the reason list is shown, even if no
        // reason is picked.
        pref.edit().putBoolean("UserAcceptsLater",false).commit();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.what_improve));
        builder.setItems(listToDisplay, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                sendPool(listToSend[which]);
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void sendPool(String action){


        tracker.send(new HitBuilders.EventBuilder()
                .setCategory("Pool")
                .setAction(action)
                .build());
    }

    private void showRate() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle(ctx.getString(R.string.take_a_second));
        builder.setItems(new String[]{ctx.getString(R.string.yes), ctx.getString(R.string.later), ctx.getString(R.string.dont_ask)}, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Only Later (index 1) leaves UserAcceptsLater true, so the like prompt comes back
                // on the next multiple of the frequency.
                if (which == 0){
                    sendPool("Yes i will rate");
                    pref.edit().putBoolean("UserAcceptsLater",false).commit();
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    ctx.startActivity(browserIntent);

                } else if (which == 1){
                    sendPool("I will rate later");
                    dialog.dismiss();
                } else if (which == 2) {
                    sendPool("I wont rate");
                    pref.edit().putBoolean("UserAcceptsLater",false).commit();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
