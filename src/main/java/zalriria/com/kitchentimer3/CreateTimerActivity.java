/*
 * Offers two preset timers and hands the chosen one back to the launching activity as a result.
 * onCreate reads the integer "id" extra and wires both buttons to onClick. onClick builds a
 * TimerDto carrying that id, puts it under "value" and finishes with RESULT_OK, while pressing
 * back finishes with RESULT_CANCELED.
 */
package zalriria.com.kitchentimer3;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import zalriria.com.kitchentimer3.dto.TimerDto;

public class CreateTimerActivity extends AppCompatActivity implements View.OnClickListener {
    private int id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_timer);
        // The launching intent must carry extras, since getExtras() returns null otherwise and
        // this line would throw.
        this.id = getIntent().getExtras().getInt("id");
        Button time1 = findViewById(R.id.time1);
        Button time2 = findViewById(R.id.time2);
        time1.setOnClickListener(this);
        time2.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.time1:
                TimerDto timerDTO1 = new TimerDto("pollo", 1000 * 60 * 1, id);
                setResult(RESULT_OK, getIntent().putExtra("value", timerDTO1));
                finish();
                break;
            case R.id.time2:
                TimerDto timerDTO2 = new TimerDto("arroz", 1000 * 30 * 1, id);
                setResult(RESULT_OK, getIntent().putExtra("value", timerDTO2));
                finish();
                break;
        }
    }
}
