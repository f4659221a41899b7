/*
 * Menu shown for an existing timer that lets the user delete it, extend it by a preset amount or
 * open AddExtraTimerActivity for a custom amount. Results go back to the caller on the reused
 * launching intent. There "result" holds DELETE or EXTRA_TIME, "value" holds the extra
 * milliseconds where relevant, and "timerInfo" holds the TimerDto received at start. The window is
 * transparent, and the buttons switch to the vitroceramic drawables when that theme is set.
 */
package zalriria.com.kitchentimer3.activities;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import zalriria.com.kitchentimer3.R;
import zalriria.com.kitchentimer3.dto.TimerDto;
import zalriria.com.kitchentimer3.user_type_handler.UserSettings;
import zalriria.com.kitchentimer3.views.ui_elements.CustomButtonView;
import utils.eu.viewutilsmodule.CustomTextView;

public class AddTimeDeleteTimerActivity extends AppCompatActivity {
    /**
     * Codes placed in the "result" extra, shared with AddExtraTimerActivity so the caller can tell
     * the two outcomes apart.
     */
    public static final int DELETE = 1;
    public static final int EXTRA_TIME = 2;
    /**
     * Durations in milliseconds: 300,000, 600,000 and 900,000.
     */
    private static final long FIVE_MINUTES = 1000 * 60 * 5;
    private static final long TEN_MINUTES = 1000 * 60 * 10;
    private static final long FIFTEEN_MINUTES = 1000 * 60 * 15;
    @BindView(R.id.tittle)
    CustomTextView tittle;
    @BindView(R.id.deleteButton)
    CustomButtonView deleteButton;
    @BindView(R.id.timer1)
    CustomButtonView timer1;
    @BindView(R.id.timer2)
    CustomButtonView timer2;
    @BindView(R.id.timer3)
    CustomButtonView timer3;
    @BindView(R.id.timer4)
    CustomButtonView timer4;
    @BindView(R.id.top_menu)
    LinearLayout topMenu;
    private TimerDto timerDTO;
    private int theme;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_add_time_delete_timer);
        ButterKnife.bind(this);
        // The TimerDto is only passed along to the results and to the custom picker.
        timerDTO = (TimerDto) getIntent().getExtras().getSerializable("timerInfo");
        String tittle = getIntent().getStringExtra("tittle");
        this.tittle.setText(tittle);
        getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // Runs after binding, as it needs the bound button and its compound drawables.
        centerButtonText(deleteButton);

        theme = UserSettings.getInstance(this).getTheme();

        if (theme == UserSettings.VITROCERAMIC) {
            topMenu.setBackgroundResource(R.drawable.ic_rounded_shape_vitro);
            timer1.setBackgroundResource(R.drawable.ic_rounded_button_vitro);
            timer2.setBackgroundResource(R.drawable.ic_rounded_button_vitro);
            timer3.setBackgroundResource(R.drawable.ic_rounded_button_vitro);
            // The custom-time button alone uses the dark variant.
            timer4.setBackgroundResource(R.drawable.ic_rounded_button_vitro_dark);
        }

    }

    // Shifts the text by the width of the left drawable so it stays centred
    void centerButtonText(CustomButtonView customButtonView) {
        Drawable[] drawables = customButtonView.getCompoundDrawables();
        // Only the left drawable (index 0) counts, and without one the padding is left alone.
        // Example: a 48 px icon and 16 px right padding give 64 px right padding, balancing the
        // icon's space on the left.
        if (drawables != null && drawables.length > 0 && drawables[0] != null) {
            int drawableWidth = drawables[0].getIntrinsicWidth();
            customButtonView.setPadding(customButtonView.getPaddingLeft(),
                    customButtonView.getPaddingTop(),
                    customButtonView.getPaddingRight() + drawableWidth,
                    customButtonView.getPaddingBottom());
        }
    }

    @OnClick({R.id.deleteButton, R.id.timer1, R.id.timer2, R.id.timer3, R.id.timer4})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.deleteButton:
                // Deleting returns no "value" extra, only the code and the timer.
                setResult(RESULT_OK, getIntent().putExtra("result", DELETE).putExtra("timerInfo", timerDTO));
                break;
            case R.id.timer1:
                setResult(RESULT_OK, getIntent().putExtra("result", AddTimeDeleteTimerActivity.EXTRA_TIME).putExtra("value", FIVE_MINUTES).putExtra("timerInfo", timerDTO));
                break;
            case R.id.timer2:
                setResult(RESULT_OK, getIntent().putExtra("result", AddTimeDeleteTimerActivity.EXTRA_TIME).putExtra("value", TEN_MINUTES).putExtra("timerInfo", timerDTO));
                break;
            case R.id.timer3:
                setResult(RESULT_OK, getIntent().putExtra("result", AddTimeDeleteTimerActivity.EXTRA_TIME).putExtra("value", FIFTEEN_MINUTES).putExtra("timerInfo", timerDTO));
                break;
            case R.id.timer4:
                // The custom time picker returns its result straight to this activity's caller
                startActivity(new Intent(this, AddExtraTimerActivity.class).putExtra("timerInfo", timerDTO).addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
                break;
        }
        // Also runs after launching the picker, so only AddExtraTimerActivity remains above the
        // caller. Its forwarded result, or RESULT_CANCELED, lands there rather than here.
        finish();
    }
}
