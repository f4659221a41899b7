/*
 * Checks that PerformanceUtil reports low performance on a machine whose CPU frequency stats file
 * cannot be read.
 */
package zalriria.com.kitchentimer3.utils;

import com.melvetro.AppTest;

import org.junit.Test;

import java.io.File;

import static org.junit.Assert.assertFalse;

public class PerformanceUtilTest extends AppTest {

    @Test
    public void performanceIsLowWhenTheCpuStatsCannotBeRead() {
        // The test machines hold no CPU frequency stats.
        assertFalse(new File("/sys/devices/system/cpu/cpu0/cpufreq/stats/time_in_state").canRead());
        assertFalse(PerformanceUtil.isHighPerformance());
    }
}
