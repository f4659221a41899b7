package com.melvetro.utils;

import android.util.Log;

public class Utils {

    /**
     * Logs under the "Melvetro" tag; the local flag is always true.
     */
    public static void print(String s) {
        boolean isPrintEnable = true;
        if (isPrintEnable) {
            Log.i("Melvetro", s);
        }

    }
}
