/*
 * Lets the user pick a timer duration as hours, minutes and seconds on three number pickers and
 * hands it back to the calling activity. onCreate splits the incoming Duration extra, in
 * milliseconds, across the pickers. Every picker change recomputes totalTime from all three. The
 * save or cancel click puts totalTime back as Duration in the result intent. Saving also starts
 * ServiceTimer unless its static isRunning flag says it already runs.
 */
package com.melvetro;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvetro.batch.CustomBatchActivity;
import com.melvetro.batch.Melvetro;
import com.melvetro.services.ServiceTimer;
import com.melvetro.utils.Utils;

import utils.eu.viewutilsmodule.CustomButtonView;
import utils.eu.viewutilsmodule.CustomTextView;

public class TimerDefault_Time  extends CustomBatchActivity implements View.OnClickListener, NumberPicker.OnValueChangeListener{

    private EditText amount;
    private Button okButton;
    /**
     * Duration in milliseconds returned to the caller; it is seeded from the incoming extra and
     * rebuilt by onValueChange.
     */
    private long totalTime;
    private NumberPicker np1, np2, np3;
    private Tracker mTracker;
    private SharedPreferences pref;


    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName("Image~Activity_TimerDefault_Time");
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.default_timer_time);
        pref = getSharedPreferences("Preference", Context.MODE_PRIVATE);

        Melvetro application = (Melvetro) getApplication();
        mTracker = application.getDefaultTracker();


        np1 = (NumberPicker) findViewById(R.id.np1);
        np1.setMaxValue(23);
        np2 = (NumberPicker) findViewById(R.id.np2);
        np2.setMaxValue(59);
        np3 = (NumberPicker) findViewById(R.id.np3);
        np3.setMaxValue(59);
        totalTime = getIntent().getLongExtra("Duration",0);
        int seconds = (int) ((totalTime/1000) % 60);
        int minutes = (int) ((totalTime/60000) % 60);
        // Each unit is taken modulo its picker range: 5,025,000 ms gives 5025 s % 60 = 45 s, 83
        // min % 60 = 23 min and 1 h, so the pickers show 1:23:45. A duration of 25 h would show as
        // 1 h.
        int hours = (int) ((totalTime/3600000) % 24);

        np1.setValue(hours);
        np2.setValue(minutes);
        np3.setValue(seconds);

        np1.setOnValueChangedListener(this);
        np2.setOnValueChangedListener(this);
        np3.setOnValueChangedListener(this);

        CustomButtonView okB = (CustomButtonView) findViewById(R.id.save);
        okB.setOnClickListener(this);


        CustomButtonView cancel = (CustomButtonView) findViewById(R.id.cancel);
        cancel.setOnClickListener(this);

        LinearLayout seconds_lay = (LinearLayout) findViewById(R.id.seconds_lay);
        View seconds_separator = findViewById(R.id.seconds_separator);


        // When SecondsPrecision is false the seconds picker is only hidden; its value taken from
        // Duration still counts in totalTime on the next change.
        if (!pref.getBoolean("SecondsPrecision",true)) {
            seconds_lay.setVisibility(View.GONE);
            seconds_separator.setVisibility(View.GONE);
        }

        CustomTextView hf = (CustomTextView) findViewById(R.id.hf);
        CustomTextView mf = (CustomTextView) findViewById(R.id.mf);
        CustomTextView sf = (CustomTextView) findViewById(R.id.sf);

        Typeface custom_font = Typeface.createFromAsset(getAssets(),  "fonts/Roboto-Bold.ttf");

        hf.setTypeface(custom_font);
        mf.setTypeface(custom_font);
        sf.setTypeface(custom_font);

    }

    @Override
    public void onClick(View v) {
        // Save returns RESULT_OK with the current totalTime; if no picker moved, that is the
        // incoming Duration. Save also starts the timer service. Cancel returns RESULT_CANCELED,
        // so the caller keeps its duration.
        if (v.getId() == R.id.save){
            verifyAndStartService();
            setResult(RESULT_OK, getIntent().putExtra("Duration", totalTime));
            finish();
        } else if (v.getId() == R.id.cancel){
            setResult(RESULT_CANCELED, getIntent().putExtra("Duration", totalTime));
            finish();
        }
    }

    /**
     * Checks ServiceTimer's static flag so that a save does not issue a second start while the
     * service is marked running.
     */
    private void verifyAndStartService() {
        if (!ServiceTimer.isRunning) {
            startService(new Intent(this, ServiceTimer.class));
            Utils.print("start new service");
        }
    }

    @Override
    public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
        // Rebuilds the whole duration from all three pickers rather than from the one that
        // changed: 1 h, 23 min, 45 s gives 3,600,000 + 1,380,000 + 45,000 = 5,025,000 ms. The
        // largest total, 23:59:59, is 86,399,000 and fits in int before widening to long.
        totalTime = ((np1.getValue()*60*60*1000)+(np2.getValue()*60*1000)+(np3.getValue()* 1000));
    }
}
