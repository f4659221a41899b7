/*
 * Application subclass that initialises Firebase and Branch at process start, then obtains the
 * TimerManager instance once and keeps it so activities can reach it through getTimerManager.
 */
package zalriria.com.kitchentimer3;

import android.support.multidex.MultiDexApplication;

import com.google.firebase.FirebaseApp;

import io.branch.referral.Branch;

import zalriria.com.kitchentimer3.timer_engine.TimerManager;

public class CustomApp extends MultiDexApplication {


    private TimerManager timerManager;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        Branch.enableLogging();
        Branch.getAutoInstance(this);

        timerManager = TimerManager.getInstance(this);
    }

    public TimerManager getTimerManager() {
        return timerManager;
    }


}
