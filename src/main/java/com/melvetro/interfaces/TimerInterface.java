/*
 * Callback contract for reporting a numbered timer's remaining time and its completion.
 */
package com.melvetro.interfaces;

public interface TimerInterface {

    public void onTimeUpdate(int id, Long timeLeftMilis);

    public void onFinshTime(int id);

}
