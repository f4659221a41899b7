/*
 * Plays the alarm and tick-tock sounds through one shared SoundPool and drives the vibrator.
 * playAudio requests transient audio focus, and once focus is granted,
 * loadAndStartPlayingAlarmSound raises the music-stream volume, loads one of four alarm samples
 * and loops it when loading completes. stopAlarm releases focus, stops vibration and the alarm
 * stream, and restores the earlier volume. The tick-tock loop is started and stopped on its own,
 * and callers share one lazily created instance through getInstance.
 */
package zalriria.com.kitchentimer3.timer_engine;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Vibrator;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.user_type_handler.UserSettings;

/*
Alarm system take cares of the sound and vibration handling
 */
public class AlarmSystem {

    /**
     * Only stopAlarm and the setter change this flag, and starting playback does not set it.
     */
    private boolean isAlarmPlaying = false;
    private SoundPool soundPool;
    private AudioManager audioManager;
    private Vibrator vibrator;
    /**
     * -1 means nothing is loaded or playing. Each field first holds the sample id returned by
     * load, then, once loading completes, the stream id returned by play, which is what stop
     * needs.
     */
    private int ticktockSound = -1, playingId = -1;
    /**
     * Music-stream volume read just before the alarm raises it. stopSound writes it back.
     */
    private int origionalVolume;
    private AudioManager.OnAudioFocusChangeListener focusChangeListener;
    private static AlarmSystem instance;

    public boolean isAlarmPlaying() {
        return isAlarmPlaying;
    }

    public void setIsAlarmPlaying(boolean alarmPlaying) {
        isAlarmPlaying = alarmPlaying;
    }

    public AlarmSystem() {
        // One pool of at most five simultaneous streams on the music stream, used for both the
        // alarm and the tick-tock sound.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
    }

    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static AlarmSystem getInstance() {
        if (instance == null) {
            instance = new AlarmSystem();
        }
        return instance;
    }

    private AudioFocusRequest mFocusRequest;

    /**
     * alarm selects the sample (0 to 3), and nothing happens when alarmToPlay is false. Focus is
     * requested as a transient gain, which is released again in stopAlarm.
     */
    public void playAudio(final Context applicationContext, final int alarm, boolean alarmToPlay) {
        // Request audio focus for playback
        if (alarmToPlay) {
            audioManager = (AudioManager) applicationContext.getSystemService(Context.AUDIO_SERVICE);
            focusChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                @Override
                public void onAudioFocusChange(int focusChange) {
                    if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                        loadAndStartPlayingAlarmSound(applicationContext, alarm);
                    }
                }
            };
            // From Android 8 the request carries alarm-usage attributes and accepts delayed gain.
            // A delayed result leaves playback to the listener, which starts the sound when
            // AUDIOFOCUS_GAIN arrives later.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

                Handler mFocusHandler = new Handler();
                AudioManager.OnAudioFocusChangeListener afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                            loadAndStartPlayingAlarmSound(applicationContext, alarm);
                        }
                    }
                };
                AudioAttributes playbackAttributes = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ALARM)
                        .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                        .build();

                // Kept in a field because abandonAudioFocusRequest in stopAlarm needs this same
                // request object.
                mFocusRequest =
                        new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)
                                .setAudioAttributes(playbackAttributes)
                                .setAcceptsDelayedFocusGain(true)
                                .setOnAudioFocusChangeListener(afChangeListener, mFocusHandler)
                                .build();
                final Object mFocusLock = new Object();
                int res = audioManager.requestAudioFocus(mFocusRequest);
                synchronized (mFocusLock) {
                    if (res == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                            loadAndStartPlayingAlarmSound(applicationContext, alarm);
                    }
                }

            } else {
                // Before Android 8 focus is tied to focusChangeListener, and stopAlarm must
                // abandon it with that same listener.
                if (audioManager.requestAudioFocus(focusChangeListener,
                        AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                    loadAndStartPlayingAlarmSound(applicationContext, alarm);
                }
            }
        }
    }

    private void loadAndStartPlayingAlarmSound(Context context, int alarmId) {
        origionalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        SharedPreferences prefs = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        int alarmLoud = prefs.getInt("k_time_volumne", 50);
        // With a stream maximum of 15, the default 50 gives 15 × 1.0 = 15, and a stored 0 gives
        // (int) 7.5 = 7. A stored value of 0 or more therefore never sets less than half the
        // maximum.
        int reqVol = (int) (audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * ((alarmLoud + 50) / 100f));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, reqVol, 0);
        // Asks for one further volume step up, with the system's volume-change sound.
        audioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.FLAG_PLAY_SOUND);
        int soundLoaded = -1;
        // An alarmId outside 0 to 3 loads nothing and leaves soundLoaded at -1.
        switch (alarmId) {
            case 0:
                soundLoaded = soundPool.load(context, R.raw.alarm_1, 1);
                break;
            case 1:
                soundLoaded = soundPool.load(context, R.raw.alarm_2, 1);
                break;
            case 2:
                soundLoaded = soundPool.load(context, R.raw.alarm_3, 1);
                break;
            case 3:
                soundLoaded = soundPool.load(context, R.raw.alarm_4, 1);
                break;
            default:
                break;
        }

        playingId = soundLoaded;
        final int loadedId = soundLoaded;

        // A SoundPool holds one load listener, so this replaces the one startTickTock installs. It
        // loops loadedId (-1 repeats forever) at full left and right volume.
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // stop takes the stream that play returns, not the loaded sample.
                playingId = soundPool.play(loadedId, 1, 1, 0, -1, 1f);
            }
        });
    }

    /**
     * Focus is released first, then vibration and the alarm stream are stopped. stopSound also
     * restores the saved volume.
     */
    public void stopAlarm(Context context) {

        //Release audio focus
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            if (audioManager != null) {
                if (mFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(mFocusRequest);
                }
            }
        } else {
            if (audioManager != null) {
                if (focusChangeListener != null) {
                    audioManager.abandonAudioFocus(focusChangeListener);
                }
            }
        }

        isAlarmPlaying = false;
        setVibrate(context, false);
        stopSound(playingId);
    }

    /**
     * Called with the field's own value, so resetting this.playingId to -1 makes a repeated
     * stopAlarm skip both the stop and the volume restore.
     */
    private void stopSound(int playingId) {
        if (playingId != -1) {
            soundPool.stop(playingId);
            this.playingId = -1;
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, origionalVolume, 0);
        }
    }

    public void setVibrate(Context context, boolean enable) {
        if (enable) {
            // Starts at once, vibrates 200 ms, pauses 300 ms, and repeat index 0 loops the pattern
            // until cancel.
            long[] pattern = {0, 200, 300};
            // The Vibrator is kept so a later call with enable false can cancel it. Before any
            // enabling call, that branch does nothing.
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(pattern, 0);
        } else if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public void startTickTock(final Context context, boolean play) {
        // Loads only when the user setting allows tick-tock, play is true and no tick-tock sample
        // or stream is current, so repeated calls while it runs do not stack loops.
        if (UserSettings.getInstance(context).isTickTock() && ticktockSound == -1 && play) {
            ticktockSound = soundPool.load(context, R.raw.tick_tock, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // From here ticktockSound holds the stream that play returns, which stop takes.
                    if (sampleId == ticktockSound) ticktockSound = soundPool.play(ticktockSound, 1, 1, 0, -1, 1f);
                }
            });
        }
    }

    /**
     * Resetting to -1 lets the next startTickTock load and start the sound again.
     */
    public void stopTickTock() {
        if (ticktockSound != -1) {
            soundPool.stop(ticktockSound);
            ticktockSound = -1;
        }
    }
}
