package zalriria.com.kitchentimer3.utils;

import android.util.Log;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Class to determine if this is a low or high performance device given a CPU threshold
 *
 */
public class PerformanceUtil {

    public static boolean isHighPerformance() {
        // Strictly greater: a top speed of exactly 1300 MHz counts as low. If the stats cannot be
        // read, -1 is returned, which counts as low.
        return getMaxCPUFreqMHz() > 1300;
    }

    /*
     * This method retrieves the maximum used CPU frequency (MHz) from the cpu stats
     */
    private static int getMaxCPUFreqMHz() {

        int maxFreq = -1;

        // Each line holds a frequency in kHz and the time spent at that frequency.
        try (RandomAccessFile reader = new RandomAccessFile("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state", "r")) {

            for (boolean done = false; !done; ) {

                final String line = reader.readLine();

                if (null == line) {

                    done = true;

                    break;

                }

                final String[] timeInState = line.split("\\s+");

                // Frequencies the CPU never ran at are skipped.
                if (Integer.parseInt(timeInState[1]) > 0) {

                    // kHz to MHz, e.g. 1300000 / 1000 = 1300.
                    final int freq = Integer.parseInt(timeInState[0]) / 1000;

                    if (freq > maxFreq) {

                        maxFreq = freq;

                    }

                }

            }

        } catch (IOException exception) {

            exception.printStackTrace();

        }

        Log.i("Max speed", "Max " + maxFreq);

        return maxFreq;

    }
}
