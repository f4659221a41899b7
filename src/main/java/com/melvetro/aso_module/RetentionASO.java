/*
 * Tracks a streak of consecutive days on which this class is constructed, using time from an NTP
 * server instead of the device clock. The constructor starts an AsyncTask whose background step
 * fetches the server time. onPostExecute runs on the main thread: it turns that time into a day
 * number, retries a failed fetch, and updates ContinuousDay and PreviousDay in the package-named
 * preferences. Reaching 3, 5, 10 or 21 days calls the matching callback on the listener once,
 * guarded by a stored flag per milestone.
 */
package com.melvetro.aso_module;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.apache.commons.net.ntp.NTPUDPClient;
import org.apache.commons.net.ntp.TimeInfo;

public class RetentionASO {


    private long previousDay;
    private int continuousDay;
    private int currentTimeInDays;
    private SharedPreferences pref;
    private KeepForAWhileInterface keepForAWhileInterface;

    private  InetAddress inetAddress = null;
    private  TimeInfo timeInfo = null;
    private GetTimeFromInternet getTimeFromInternet;
    /**
     * Counts refetches after a failed fetch; it is read and changed only in onPostExecute.
     */
    int retry = 0;

    public static final String TIME_SERVER = "time-a.nist.gov"   ;

    public RetentionASO(Context ctx, KeepForAWhileInterface activity) {

        pref = ctx.getSharedPreferences(ctx.getPackageName(),Context.MODE_PRIVATE);
        keepForAWhileInterface = activity;

        getTimeFromInternet = new GetTimeFromInternet();
        getTimeFromInternet.execute();

    }

    /**
     * Reads the last stored streak without a network fetch; returns 0 if none was ever recorded.
     */
    public static int getContinuesDays(Context ctx){
        SharedPreferences pref = ctx.getSharedPreferences(ctx.getPackageName(),Context.MODE_PRIVATE);

        int output = pref.getInt("ContinuousDay",0);
        return output;
    }

    private class GetTimeFromInternet extends AsyncTask<Void,Void,Long>{

        @Override
        protected Long doInBackground(Void... params) {
            return getCurrentNetworkTime();
        }

        @Override
        protected void onPostExecute(Long aLong) {
            super.onPostExecute(aLong);

            Long currentTimeInMilliseconds = aLong;

            // A result of 0 means the fetch failed. With retry going from 0 to 5 this allows five
            // refetches, six fetches in all, after which a failure leaves the streak untouched.
            if ((currentTimeInMilliseconds == 0) && (retry <= 4)){
                retry ++;
                getTimeFromInternet = new GetTimeFromInternet();
                getTimeFromInternet.execute();

            } else if (currentTimeInMilliseconds != 0){

                previousDay = pref.getLong("PreviousDay",0);
                continuousDay = pref.getInt("ContinuousDay",0);

                // Whole days since the Unix epoch, from the server's milliseconds divided by
                // 86,400,000; for example, 1,728,000,000,000 ms is day 20,000.
                currentTimeInDays = Math.round(currentTimeInMilliseconds / (1000*60*60*24));
                keepForAWhileInterface.test(currentTimeInDays);

                // A stored PreviousDay of 0 means no day was ever recorded, so the streak starts
                // at 1.
                if (previousDay == 0){
                    previousDay = currentTimeInDays;
                    pref.edit().putInt("ContinuousDay",1).commit();
                    pref.edit().putLong("PreviousDay", currentTimeInDays).commit();

                } else if (previousDay == (currentTimeInDays-1)){
                    continuousDay ++;
                    pref.edit().putInt("ContinuousDay",continuousDay).commit();
                    pref.edit().putLong("PreviousDay", currentTimeInDays).commit();

                    if (continuousDay == 3){
                         if (!pref.getBoolean("tres", false))  {
                             keepForAWhileInterface.ThreeDaysReached();
                             pref.edit().putBoolean("tres",true ).commit();
                         }

                    }

                    if (continuousDay == 5){
                        if (!pref.getBoolean("cinco", false)) {
                            keepForAWhileInterface.FiveDaysReached();
                            pref.edit().putBoolean("cinco",true ).commit();
                        }
                    }

                    if (continuousDay == 10){
                        if (!pref.getBoolean("diez", false)) {
                            pref.edit().putBoolean("diez",true ).commit();
                            keepForAWhileInterface.TenDaysReached();
                        }
                    }

                    if (continuousDay == 21){
                        if (!pref.getBoolean("veintiuno", false)) {
                            pref.edit().putBoolean("veintiuno",true ).commit();
                            keepForAWhileInterface.TwentyOneDayReached();
                        }
                    }



                } else if (previousDay <= (currentTimeInDays-2) ){
                    pref.edit().putInt("ContinuousDay",1).commit();
                    pref.edit().putLong("PreviousDay", currentTimeInDays).commit();

                } else if (previousDay <= (currentTimeInDays-2)) {
                    pref.edit().putInt("ContinuousDay",1).commit();
                    pref.edit().putLong("PreviousDay", currentTimeInDays).commit();
                } else if (previousDay == currentTimeInDays){
                    //Same day don't do anything

                } else if (previousDay > currentTimeInDays){
                    //We are in time travel, do nothing
                }
            }
        }
    }

    public long getCurrentNetworkTime() {

        NTPUDPClient timeClient = new NTPUDPClient();
        // Blocking UDP request with a 10 second timeout, so it runs from doInBackground; Android
        // rejects network calls on the main thread by default.
        timeClient.setDefaultTimeout(10000);
        long returnTime = 0;

        try {
            timeClient.open();
            inetAddress = InetAddress.getByName(TIME_SERVER);
            timeInfo = timeClient.getTime(inetAddress);

        } catch (SocketException e) {
            // Each failure returns 0, the value onPostExecute treats as a failed fetch.
            Log.i("Exception", e.toString());
            e.printStackTrace();
            return returnTime;
        } catch (UnknownHostException e) {
            Log.i("Exception", e.toString());
            e.printStackTrace();
            return returnTime;
        } catch (IOException e) {
            Log.i("Exception", e.toString());
            e.printStackTrace();
            return returnTime;
        } finally {
            timeClient.close();
        }

        // The server's transmit timestamp, converted to Java epoch milliseconds.
        long returnTime2 = timeInfo.getMessage().getTransmitTimeStamp().getTime();   //server time
        return returnTime2;
    }


    public interface KeepForAWhileInterface{

        void ThreeDaysReached();
        void TenDaysReached();
        void FiveDaysReached();
        void TwentyOneDayReached();
        void sameDay();
        void error();
        void stringTest(String day);

        /**
         * Called with the day number on every successful fetch, before the streak is updated.
         */
        void test(int day);
    }
}
