package zalriria.com.kitchentimer3.timer_engine;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import zalriria.com.kitchentimer3.dto.TimerDto;

/**
 * This class is controller which control all Timers (this should be singleton).
 * TimerManger don't now if app (UI - timer fragments) exist or not.
 * It will start service (if not started) and help to pass variables between
 * UI (fragments) and timers. This it will work between Service and timers as well.
 */

public class TimerManager {
    private static TimerManager instance;
    private final Context context;
    private final AlarmSystem alarmSystem;
    private final NotificationSystem notificationSystem;
    private boolean mBound = false;
    private TimerService mService;
    private HashMap<Integer, Timer> timerList;
    private boolean createTimerWaiting, waitingToRegister, waitingToUnRegister;
    private Timer.TimerInterface timerInterfaceWaiting;
    private TimerDto timerDtoWaiting;
    private TimerManagerListener listener;

    /**
     * Constructor for TimerManager, which will initialize all needed values for timers.
     *
     * @param context Activity or fragment context.
     */

    public TimerManager(Context context) {
        timerList = new HashMap<>();
        this.context = context;
        alarmSystem = AlarmSystem.getInstance();
        notificationSystem = NotificationSystem.getInstance();
    }

    /**
     * Returns the TimerManager instance, creating it on first call.
     *
     * @param context Activity or fragment context.
     * @return Returns instance
     */

    public static TimerManager getInstance(Context context) {
        // Only the first caller's context is kept. Later calls return the same instance and ignore
        // their argument.
        if (instance == null)
            instance = new TimerManager(context);
        return instance;
    }

    private void bindToTimerService() {
        Intent i = new Intent(context, TimerService.class);
        boolean isMyServiceRunning = isMyServiceRunning(TimerService.class);
        Log.i("MelveTro-TimerManager", "is Service running " + isMyServiceRunning);
        // Starting the service as well as binding to it keeps it alive after the last unbind.
        // Since Android O a background start must be a foreground start, and TimerService.onCreate
        // calls startForeground to meet that.
        if (!isMyServiceRunning){
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Log.i("MelveTro-TimerManager", "StartService intent Oreo");
                context.startForegroundService(
                        new Intent(context, TimerService.class));
            }else {
                Log.i("MelveTro-TimerManager", "StartService intent < Oreo");
                context.startService(
                        new Intent(context, TimerService.class));
            }
        }
        Log.i("MelveTro-TimerManager", "BindToService");
        // BIND_AUTO_CREATE creates the service if the start above has not yet done so. mConnection
        // then receives the binder asynchronously.
        context.bindService(i, mConnection, Context.BIND_AUTO_CREATE);
    }

    public void unBindService(){
        // Cleared here because onServiceDisconnected is not called for an explicit unbind, only
        // when the service process is lost.
        mBound = false;
        context.unbindService(mConnection);
    }

    public boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Since Android O this lists only the app's own services, which is enough for checking
        // TimerService.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Method returns all timers.
     *
     * @return Map of timers by id.
     */

    public HashMap<Integer, Timer> getTimerList() {
        return timerList;
    }

    /**
     * Method returns are there any timer on given id.
     *
     * @param id Id of timer which should be checked.
     * @return False if there is no timers... True if there are timer.
     */

    public boolean doesTimerExistAtPosition(int id) {
        return timerList.get(id) != null;
    }

    /**
     * Method returns state of given ID timer.
     *
     * @param id Id of timer which state should be returned.
     * @return Returns timer state if timer exist... Otherwise return null.
     */

    public Timer.TimerState getTimerState(int id) {
        Timer currentTimer = timerList.get(id);
        if (currentTimer == null) {
            return null;
        }
        return currentTimer.getTimerState();
    }

    /**
     * Method returns dto which contains all needed information which timer fragment
     * needs to know.
     *
     * @param id Id of timer which is searched.
     * @return TimerDto if timer exist and is ok.. Otherwise returns null.
     */

    public TimerDto getTimerDtos(int id) {
        Timer currentTimer = timerList.get(id);
        if (currentTimer == null) {
            return null;
        }
        TimerDto timerDto = new TimerDto(currentTimer.getTag(), currentTimer.getTotalDuration(), id);
        timerDto.setTimeLeft(currentTimer.getTimeLeft());
        // This is the truncated integer percent of time still left. For example, 30000 ms left of
        // 120000 ms gives 25.
        timerDto.setPercentage((int) (((float) currentTimer.getTimeLeft() / currentTimer.getTotalDuration()) * 100));
        return timerDto;
    }

    /**
     * Method returns current left time on given timer id.
     *
     * @param id Id of timer which is currently searched.
     * @return Long which is current left time.
     */

    public long currentLeftTime(int id) {
        // The id must exist. For an unknown id, get returns null and this throws
        // NullPointerException.
        return timerList.get(id).getTimeLeft();
    }

    /**
     * Method returns empty id which can be use on next timer creating. (Empty id number will never be
     * skipped)
     *
     * @return Empty id of timer.. if empty id do not exist method will return -1.
     */

    public int getEmptyId() {
        // The slots stand for ids 1 to 5, and ids outside that range are ignored. The lowest free
        // id is returned: timers with ids 1, 2 and 4 give 3, and all five in use give -1.
        boolean[] usedId = {false, false, false, false, false};
        Collection<Timer> timers = timerList.values();
        for (Timer t : timers) {
            switch (t.getId()) {
                case 1:
                    usedId[0] = true;
                    break;
                case 2:
                    usedId[1] = true;
                    break;
                case 3:
                    usedId[2] = true;
                    break;
                case 4:
                    usedId[3] = true;
                    break;
                case 5:
                    usedId[4] = true;
                    break;
            }
        }
        for (int i = 0; i < usedId.length; i++) {
            if (!usedId[i]) {
                return i + 1;
            }
        }
        return -1;
    }

    /**
     * Method returns if any timer in "RUNNING" state.
     *
     * @return True if yes.. False if no.
     */

    public boolean isAnyTimerIsInRunningState() {
        boolean result = false;
        Set<Map.Entry<Integer, Timer>> set = timerList.entrySet();
        for (Map.Entry<Integer, Timer> me : set) {
            if (me.getValue().getTimerState() == Timer.TimerState.RUNNING) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Method returns if any timer exist.
     *
     * @return True if yes.. False if no.
     */

    public boolean isAnyTimerExist() {
        boolean result = false;
        Set<Map.Entry<Integer, Timer>> set = timerList.entrySet();
        for (Map.Entry<Integer, Timer> me : set) {
            // Timers still NOT_CONFIGURED do not count, so a map holding only such timers reports
            // false.
            if (me.getValue().getTimerState() != Timer.TimerState.NOT_CONFIGURED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Method for creating and starting timer.
     *
     * @param timerDto Timer dto from which timer should created.
     */

    public void startNewTimer(Timer.TimerInterface timerInterface, TimerDto timerDto) {
        // Without a bound service the request is parked and replayed from onServiceConnected. Only
        // one request is kept, so a second call before the connection arrives replaces the first.
        if(mBound){
            Timer timer = new Timer(timerDto.getId(), timerDto.getTag(), timerDto.getTotalDuration());
            timer.registerInterface(timerInterface);
            timer.registerServiceInterface(mService);
            timer.startTimer();
            // The timer must be in the map before the running check below, or the first timer
            // would not start the tick-tock.
            timerList.put(timerDto.getId(), timer);
            alarmSystem.startTickTock(context, isAnyTimerIsInRunningState());
        }else{
            // timerInterfaceWaiting is shared with registerActivityListenerAtService, so whichever
            // call comes last decides the interface used on connection.
            createTimerWaiting = true;
            timerInterfaceWaiting = timerInterface;
            timerDtoWaiting = timerDto;
            bindToTimerService();
        }
    }

    /**
     * Method for pausing a timer.
     *
     * @param position Id of timer which is stopping.
     */

    public void pauseTimer(int position) {
        // This throws for an unknown id. The tick-tock only stops once no timer at all is running.
        timerList.get(position).puase();
        if (!isAnyTimerIsInRunningState()) {
            alarmSystem.stopTickTock();
        }
    }

    /**
     * Method returns are there more finished timers which are playing audio alarm.
     *
     * @return True if yes.. False if no.
     */

    public boolean areThereMoreFinishedTimers() {
        boolean result = false;
        Set<Map.Entry<Integer, Timer>> set = timerList.entrySet();
        for (Map.Entry<Integer, Timer> me : set) {
            if (me.getValue().getTimerState() == Timer.TimerState.FINISHED) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Method for delete timer from the list and stop alarm sound on device.
     *
     * @param context Activity context.
     * @param id      Id of timer which should be deleted.
     */

    public void deleteTimer(Context context, int id) {
        // This runs before the existence check, so the slot is cleared even when the id is unknown.
        notificationSystem.deleteNotification(context, id, "", 0);
        if (timerList == null || timerList.get(id) == null) return;
        timerList.get(id).unRegisterServiceInterface();
        timerList.get(id).unRegisterInterface();
        timerList.get(id).delete();
        timerList.remove(id);
        // The alarm keeps playing while any other timer is still FINISHED.
        if (!areThereMoreFinishedTimers()) {
            alarmSystem.stopAlarm(this.context);
        }
        if (!isAnyTimerIsInRunningState()) {
            alarmSystem.stopTickTock();
        }
    }

    /**
     * Method for starting timer if it is paused.
     *
     * @param position Id of timer which should be starts playing.
     */

    public void playTimer(int position) {
        timerList.get(position).play();
        alarmSystem.startTickTock(context, isAnyTimerIsInRunningState());
    }

    /**
     * Method to start playing sound of tick tock.
     */

    public void startTickTock() {
        alarmSystem.startTickTock(context, isAnyTimerIsInRunningState());
    }

    /**
     * Method to release sound of tick tock.
     */

    public void stopTickTock() {
        alarmSystem.stopTickTock();
    }

    /**
     * This method will register timer activity to in timer timerList and to service.
     * Every time binded activity is changed it need to be re-registered.
     * If the service is not bound yet, registration waits until it connects.
     */

    public void registerActivityListenerAtService(Timer.TimerInterface timerInterface) {
        if(mBound){
            // Each newly bound activity needs this call again. The service passes the interface to
            // every timer currently in the map.
            mService.registerListener(timerInterface);
        }else{
            waitingToRegister = true;
            this.timerInterfaceWaiting = timerInterface;
        }
    }

    /**
     * This method will remove timer activity from the timers in timerList.
     * If no timer exists, the service leaves foreground and is unbound.
     */

    public void unRegisterActivityListenerAtService() {
        if(mBound){
            mService.unRegisterListener();
            // With no configured timer left, the service leaves foreground and is unbound. Its
            // onUnbind then calls stopSelf.
            if(!isAnyTimerExist()){
                mService.stopForeground(true);
                unBindService();
            }
        }
    }

    //Method will kill all timers.
    public void killAll(Context ctx){
        // only existing timers are deleted
        for(int i = 0; i<= 5; i++ ){
            // Timers are looked up by key instead of by iterating the map, so deleteTimer can
            // remove entries without a ConcurrentModificationException.
            Timer timer = timerList.get(i);
            if(timer != null){
                deleteTimer(ctx, timer.getId());
            }
        }
        // This runs after the loop so that isAnyTimerExist no longer sees the deleted timers and
        // the service can be released.
        unRegisterActivityListenerAtService();
        if(listener!=null){
            listener.onAllTimersKilled();
        }
    }

    /**
     * Method to register and listen timer manager through listener method which will respond
     * it on need.
     * TimerManager can have only one listener at one time. For more lister.. code need to be changed.
     * @param listener [TimerManagerListener] Listener object.
     */
    public void registerListener(TimerManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Method to unregister and unlisten timer manager in which previously registered listener
     * was receiving all callbacks.
     */
    public void unRegisterListener() {
        this.listener = null;
    }

    /**
     * Connection to the timer service; runs any action that was waiting for the binding.
     */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            Log.i("MelveTro-TimerManager","Service connected");
            // We've bound to LocalService, cast the IBinder and get LocalService instance
            TimerService.LocalBinder binder = (TimerService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            // Only one pending action runs per connection, in the order create, register,
            // unregister. A flag left set waits for a later connection.
            if(createTimerWaiting){
                createTimerWaiting = false;
                // mBound is already true here, so this call takes the direct path instead of
                // binding again.
                startNewTimer(timerInterfaceWaiting, timerDtoWaiting);
            }else if(waitingToRegister){
                waitingToRegister = false;
                registerActivityListenerAtService(timerInterfaceWaiting);
            }else if(waitingToUnRegister){
                waitingToUnRegister = false;
                unRegisterActivityListenerAtService();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            Log.i("MelveTro-TimerManager","Service disconnected");
            // This is only called when the service process is lost. startNewTimer then binds
            // again, while registration waits for a connection.
            mBound = false;
        }
    };
    /**
     * Interface for callbacks from TimerManager to its registered listener.
     */
    public interface TimerManagerListener{
        void onAllTimersKilled();
    }

}
