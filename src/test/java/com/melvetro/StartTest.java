package com.melvetro;

import android.content.Context;
import android.view.View;

import com.melvetro.services.ServiceTimer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTest {

    @Test
    public void j1_startShowsFiveTimersOffAndOpensHelpOnce() throws Exception {
        MainActivity main = startMain();
        assertEquals("Help", text(main, R.id.helpButton));
        assertEquals("Settings", text(main, R.id.menuButton));
        for (int id : new int[]{R.id.f1, R.id.f2, R.id.f3, R.id.f4}) assertEquals("fogon_apagado", background(main, id));
        assertEquals("horno_apagado", background(main, R.id.f5));
        for (int id : new int[]{R.id.t1, R.id.t2, R.id.t3, R.id.t4, R.id.t5}) assertEquals("00:00:00", text(main, id));
        assertTrue(ServiceTimer.isRunning);
        assertEquals(Help1New.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(shown(main, R.id.adView));

        MainActivity again = startMain();
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    @Test
    public void j1_premiumHidesTheAdView() {
        app.getSharedPreferences("Preference", Context.MODE_PRIVATE).edit().putBoolean("PayVersionOfMelvetro", true).commit();
        MainActivity main = startMain();
        assertFalse(shown(main, R.id.adView));
        assertEquals(View.GONE, main.findViewById(R.id.separador).getVisibility());
    }
}
