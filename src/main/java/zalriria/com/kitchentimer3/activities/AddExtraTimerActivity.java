/*
 * Dialog-style screen where the user dials a custom amount of time to add to an existing timer.
 * The TimerDto arrives under "timerInfo" and goes back unchanged, together with the chosen
 * duration in milliseconds, so the result has the same shape as the preset buttons of
 * AddTimeDeleteTimerActivity. Cancel ends with RESULT_CANCELED and no data.
 */
package zalriria.com.kitchentimer3.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.TimerDto;
import zalriria.com.kitchentimer3.user_type_handler.UserSettings;
import zalriria.com.kitchentimer3.views.ui_elements.NumberPickerFormatter;

public class AddExtraTimerActivity extends AppCompatActivity {
    @BindView(R.id.hour_picker)
    NumberPicker hourPicker;
    @BindView(R.id.minutes_picker)
    NumberPicker minutesPicker;
    @BindView(R.id.seconds_picker)
    NumberPicker secondsPicker;
    @BindView(R.id.top_menu)
    LinearLayout topMenu;
    private TimerDto timerDTO;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_extra_time);
        ButterKnife.bind(this);
        // The transparent window background lets the caller's screen show around the layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // A missing extras bundle makes this line throw; the TimerDto is only carried back, never
        // read here.
        timerDTO = (TimerDto) getIntent().getExtras().getSerializable("timerInfo");


        NumberPickerFormatter.configureTimer(hourPicker, 23, this);
        NumberPickerFormatter.configureTimer(minutesPicker, 59, this);
        NumberPickerFormatter.configureTimer(secondsPicker, 59, this);

        // Starts the dial at ten minutes, so accepting it untouched adds 600,000 ms.
        minutesPicker.setValue(10);

        if (UserSettings.getInstance(this).getTheme() == UserSettings.VITROCERAMIC)
            topMenu.setBackgroundResource(R.drawable.ic_rounded_shape_vitro);
    }

    @OnClick({R.id.accept_action, R.id.cancel_action})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_action:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.accept_action:
                // The multiplicands are long, so each product is computed in long. Example: 1 h 10
                // min 5 s gives 3,600,000 + 600,000 + 5,000 = 4,205,000 ms. If the pickers stop at
                // the maxima passed to configureTimer, the total is at most 86,399,000 ms.
                long multiplicand = 1000 * 60 * 60;
                long time1 = multiplicand * hourPicker.getValue();
                multiplicand = 1000 * 60;
                long time2 = multiplicand * minutesPicker.getValue();
                multiplicand = 1000;
                long time3 = multiplicand * secondsPicker.getValue();
                setResult(RESULT_OK, getIntent().putExtra("result", AddTimeDeleteTimerActivity.EXTRA_TIME).putExtra("value", time1 + time2 + time3).putExtra("timerInfo", timerDTO));
                finish();
                break;
        }
    }
}
