/*
 * Robolectric tests of what happens when the app starts: the first screen's texts, burner images
 * and clocks, the help screen, and the premium flag hiding the ad. They also cover the rate prompt
 * and its tracked answers, the day streak, tracker hits and push notifications. Most tests drive
 * MainActivity through AppTest's startMain, tap, opened and settle. They then read shared
 * preferences, Robolectric's dialog and activity shadows, or the messages logged under the tag
 * "Tracker". Starts within one test add up, so the order of startMain calls decides when the rate
 * prompt appears.
 */
package com.melvetro;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.melvetro.aso_module.RateApplicationASO;
import com.melvetro.aso_module.RetentionASO;
import com.melvetro.services.ServiceTimer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import zalriria.com.kitchentimer3.push_notifications.MyPushNotificationsService;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void startShowsFiveTimersOffAndOpensHelpOnce() throws Exception {
        MainActivity main = startMain();
        assertEquals("Help", text(main, R.id.helpButton));
        assertEquals("Settings", text(main, R.id.menuButton));
        for (int id : new int[]{R.id.f1, R.id.f2, R.id.f3, R.id.f4}) assertEquals("fogon_apagado", background(main, id));
        assertEquals("horno_apagado", background(main, R.id.f5));
        for (int id : new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5}) assertEquals("00:00:00", text(main, id));
        assertTrue(ServiceTimer.isRunning);
        // The first start opens Help1New and the second start in the same test opens nothing, so
        // help appears only once.
        assertEquals(Help1New.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main, R.id.adView));

        MainActivity again = startMain();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void premiumHidesTheAdView() {
        // The premium flag lives in the "Preference" file under "PayVersionOfMelvetro" and is
        // written before startMain, so it is already set when the screen is created.
        app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean("PayVersionOfMelvetro", true).commit();
        MainActivity main = startMain();
        assertFalse(shown(main, R.id.adView));
        // Besides the ad, the separator is expected to be GONE rather than just invisible, so it
        // takes no space.
        assertEquals(View.GONE, main.findViewById(R.id.separador).getVisibility());
    }

    @Test
    public void helpPagesThroughTheTwoTutorialPages() throws Exception {
        MainActivity main = startMain();
        // The first start already opens a help screen; keeping it lets the last assertion show
        // that the help button opens a new instance.
        Help1New firstStart = opened(main);
        tap(main, R.id.helpButton);
        Help1New help = opened(main);
        ViewPager pager = help.findViewById(R.id.pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertTrue(shown(help, R.id.tutorial_1_text));
        pager.setCurrentItem(1);
        // settle runs the pending main-thread work so the second page is in place before its text
        // view is checked.
        settle();
        assertTrue(shown(help, R.id.tutorial_2_text));
        assertEquals(app.getString(R.string.tutorial_2), text(help, R.id.tutorial_2_text));
        assertFalse(firstStart == help);
    }

    /**
     * Day number that Streak turns into network time; tests set it before each new Streak.
     */
    private static long networkDay;

    /** The streak with network time given by the test: the real lookup can't be reached here. */
    private static class Streak extends RetentionASO {
        Streak(Context ctx, KeepForAWhileInterface listener) {
            super(ctx, listener);
        }

        @Override
        public long getCurrentNetworkTime() {
            // Whole days in milliseconds plus five seconds: day 100 gives 100 * 86,400,000 + 5,000
            // = 8,640,005,000. networkDay is a long, so the product is computed in long arithmetic
            // and does not overflow int.
            return networkDay * 24 * 60 * 60 * 1000 + 5000;
        }
    }

    private List<String> tracked() {
        List<String> hits = new ArrayList<>();
        // Each message logged under "Tracker" is one hit in its string form, kept in logging
        // order, so tests can match a whole hit or search the joined list.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) hits.add(item.msg);
        return hits;
    }

    private static void chooseItem(int item) {
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // Idling the main looper runs what the click posted, such as the next dialog or a started
        // activity, before the caller looks for it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thirdStartAsksToRateAndAnswersBecomeEvents() throws Exception {
        // The first two starts show no rating dialog; the third asks whether the user likes the
        // app.
        startMain();
        startMain();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        MainActivity third = startMain();
        AlertDialog like = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(like).getMessage().toString().startsWith(app.getString(R.string.do_you_like)));
        like.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(app.getString(R.string.take_a_second), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
        // Item 0 of the "take a second" list is expected to open the Play Store page with
        // ACTION_VIEW and log the "Yes i will rate" event.
        chooseItem(0);
        Intent store = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.melvetro", store.getDataString());
        assertTrue(tracked().contains("{hitType=event, category=Pool, action=Yes i will rate, screenName=Image~Activity_MainActivity}"));

        ShadowAlertDialog.reset();
        // Clearing the file named after the package and setting Count to 2 makes the next
        // startMain show the prompt again, this time answered with "no".
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit().clear().putLong("Count", 2).commit();
        startMain();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        ShadowAlertDialog improve = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(app.getString(R.string.what_improve), improve.getTitle());
        assertEquals(app.getResources().getStringArray(R.array.pool_options)[2], improve.getItems()[2]);
        // Item 2 of the "what to improve" list is expected to log "Improve Sounds", and the
        // earlier "no" to have logged "Not Like app".
        chooseItem(2);
        assertTrue(tracked().toString().contains("action=Improve Sounds"));
        assertTrue(tracked().toString().contains("action=Not Like app"));
    }

    @Test
    public void ratePromptComesAtTheThirdStartThenEveryFourthFromTheEighthWhileAllowed() throws Exception {
        MainActivity main = startMain();
        SharedPreferences counts = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        // startMain has already counted one start; resetting Count to 0 leaves only the loop's
        // RateApplicationASO constructions driving it.
        counts.edit().putLong("Count", 0).commit();
        List<Long> asked = new ArrayList<>();
        for (int start = 1; start <= 28; start++) {
            ShadowAlertDialog.reset();
            new RateApplicationASO(main, new String[0], new String[0], 3, 4, app.getDefaultTracker(), "url");
            if (ShadowAlertDialog.getLatestAlertDialog() == null) continue;
            // Count is read right after a prompt shows, recording the start at which it came.
            asked.add(counts.getLong("Count", 0));
            ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            settle();
            // Item 1 ("later") keeps the prompt coming back; from start 20 item 2 ("don't ask") is
            // chosen, so starts 21 to 28 show nothing and 20 is the last value expected.
            chooseItem(start < 20 ? 1 : 2); // later, then don't ask
        }
        assertEquals(Arrays.asList(3L, 8L, 12L, 16L, 20L), asked);
    }

    @Test
    public void streakCountsDaysFromNetworkTime() {
        List<String> reached = new ArrayList<>();
        // A dynamic proxy implements the listener and records the name of each called method
        // ending in "Reached", returning null for every call.
        RetentionASO.KeepForAWhileInterface listener = (RetentionASO.KeepForAWhileInterface) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{RetentionASO.KeepForAWhileInterface.class},
                (proxy, method, args) -> {
                    if (method.getName().endsWith("Reached")) reached.add(method.getName());
                    return null;
                });
        // Pairs of network day and expected streak. Consecutive days add one, and the same day
        // again keeps the count. The gap from 101 to 103 restarts at 1, and an earlier day (99
        // after 107) leaves 5 unchanged. Day 105 reaches three and day 107 reaches five.
        int[][] daysAndStreaks = {{100, 1}, {101, 2}, {101, 2}, {103, 1}, {104, 2}, {105, 3}, {106, 4}, {107, 5}, {99, 5}};
        for (int[] dayAndStreak : daysAndStreaks) {
            networkDay = dayAndStreak[0];
            new Streak(app, listener);
            // The looper is idled before reading the count so that work the constructor posts has
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(dayAndStreak[1], RetentionASO.getContinuesDays(app));
        }
        assertEquals(Arrays.asList("ThreeDaysReached", "FiveDaysReached"), reached);
        // Day 109 follows a gap after 107, so the streak restarts at 1. Days 110 to 129 then raise
        // it to 21, passing ten at day 118 and twenty-one at day 129.
        networkDay = 109;
        new Streak(app, listener);
        for (networkDay = 110; networkDay <= 129; networkDay++) new Streak(app, listener);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(21, RetentionASO.getContinuesDays(app));
        assertEquals(Arrays.asList("ThreeDaysReached", "FiveDaysReached", "TenDaysReached", "TwentyOneDayReached"), reached);
    }

    @Test
    public void twentyOneDaysGivePremiumWithADialog() {
        MainActivity main = startMain();
        // Previous day 200 with 20 continuous days means network day 201 makes the twenty-first.
        // MainActivity itself is the listener that is expected to grant premium.
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE).edit()
                .putLong("PreviousDay", 200).putInt("ContinuousDay", 20).commit();
        networkDay = 201;
        new Streak(main, main);
        settle();
        assertTrue(app.getSharedPreferences("Preference", Context.MODE_PRIVATE).getBoolean("PayVersionOfMelvetro", false));
        assertFalse(shown(main, R.id.adView));
        assertEquals(app.getString(R.string.felicidades_21_dias), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        assertTrue(tracked().toString().contains("action=Free_21Days_Reached"));
    }

    @Test
    public void screenViewsAndEventsReachTheTracker() throws Exception {
        MainActivity main = startMain();
        // Screen views are logged with the screen name "Image~Activity_" followed by the activity
        // class name.
        assertTrue(tracked().contains("{hitType=screenview, screenName=Image~Activity_MainActivity}"));
        tap(main, R.id.f2);
        SetTimer screen = opened(main);
        assertTrue(tracked().contains("{hitType=screenview, screenName=Image~Activity_SetTimer}"));
        tap(screen, R.id.save);
        returnTo(main, screen);
        // Saving on SetTimer logs a "timer_created" event carrying the SetTimer screen name.
        assertTrue(tracked().contains("{hitType=event, category=Action, action=timer_created, dimension2=TimerID, "
                + "screenName=Image~Activity_SetTimer}"));
    }

    @Test
    public void pushWithANotificationShowsItAndOpensTheMainScreen() {
        // The gcm.notification extras make the intent look like a Firebase push with a
        // notification payload; startCommand with start id 1 hands it to the service.
        Intent push = new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT)
                .putExtra("gcm.notification.title", "Dinner").putExtra("gcm.notification.body", "Rice is ready");
        Robolectric.buildService(MyPushNotificationsService.class, push).create().startCommand(0, 1);
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test expects the notification under id 1, with a tap on it opening MainActivity.
        Notification shown = shadowOf(tray).getNotification(1);
        assertEquals("Dinner", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Rice is ready", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MainActivity.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());

        tray.cancelAll();
        // A push carrying only a data entry ("order") is expected to post no notification, so the
        // cleared tray stays empty.
        Robolectric.buildService(MyPushNotificationsService.class,
                new Intent(FirebaseMessagingService.ACTION_MESSAGING_EVENT).putExtra("order", "42")).create().startCommand(0, 2);
        assertEquals(0, shadowOf(tray).size());
    }
}
