package com.melvetro.AlarmController;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.IOException;

/**
 * Two looping players: the alarm (alarm == true) and the tick-tock (alarm == false). Each one is
 * made on its first playSound and dropped again by releasePlayer.
 */
public class AlarmController {

    private final Context context;
    private MediaPlayer alarmPlayer;
    private MediaPlayer tickTockPlayer;

    public AlarmController(Context context) {
        this.context = context;
    }

    /**
     * Plays uri in a loop on the named player; a player that is already playing is left as it is.
     * The alarm rings on the alarm stream, the tick-tock on the music stream.
     */
    public void playSound(String uri, boolean alarm) {
        MediaPlayer player = alarm ? alarmPlayer : tickTockPlayer;
        if (player == null) {
            player = new MediaPlayer();
            if (alarm) {
                alarmPlayer = player;
            } else {
                tickTockPlayer = player;
            }
        }
        if (player.isPlaying()) {
            return;
        }
        try {
            player.reset();
            player.setAudioStreamType(alarm ? AudioManager.STREAM_ALARM : AudioManager.STREAM_MUSIC);
            player.setDataSource(context, Uri.parse(uri));
            player.setLooping(true);
            player.prepare();
            player.start();
        } catch (IOException e) {
            // A sound that cannot be read leaves the player idle instead of stopping the service.
            Log.i("Exception", e.toString());
            player.reset();
        }
    }

    /**
     * Stops the named player and returns it to idle, ready for the next playSound.
     */
    public void stopSound(boolean alarm) {
        MediaPlayer player = alarm ? alarmPlayer : tickTockPlayer;
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.stop();
        }
        player.reset();
    }

    public void releasePlayer() {
        if (alarmPlayer != null) {
            alarmPlayer.release();
            alarmPlayer = null;
        }
        if (tickTockPlayer != null) {
            tickTockPlayer.release();
            tickTockPlayer = null;
        }
    }
}
