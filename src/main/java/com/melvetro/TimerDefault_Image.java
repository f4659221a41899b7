/*
 * Shows a grid of twelve named images and returns the tapped image's name with a duration to the
 * caller, while cancel finishes without a result. The first eight positions map to fixed
 * durations. The last four keep the duration received in the launching intent.
 */
package com.melvetro;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvetro.batch.CustomBatchActivity;
import com.melvetro.batch.Melvetro;
import com.melvetro.utils.CustomGripAdapter;

import utils.eu.viewutilsmodule.CustomButtonView;

public class TimerDefault_Image extends CustomBatchActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	private long totalDuration;
	private Tracker mTracker;

	@Override
	protected void onResume() {

		super.onResume();
		mTracker.setScreenName("Image~" + "Activity_TimerDefault_Image");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		Melvetro  application = (Melvetro) getApplication();
		mTracker = application.getDefaultTracker();

		setContentView(R.layout.default_timer_image);
		getIntent().getStringExtra("ImageName");
		totalDuration=getIntent().getLongExtra("Duration",0);
		GridView gridView = (GridView) findViewById(R.id.gridView);
		// The order must match the array in onItemClick and its switch, because one grid index
		// selects both the name and the duration.
		String imagenesNombres[] = { "huevos", "arroz", "pollo","pasta", "carne", "papas", "puerroz", "lentejas","timer","timer2","timer3","timer4"};
		CustomGripAdapter customGripAdapter = new CustomGripAdapter(imagenesNombres,this);
		gridView.setAdapter(customGripAdapter);
		gridView.setOnItemClickListener(this);

		CustomButtonView cancel= (CustomButtonView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

	}

	public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {

		String imagenesNombres[] = { "huevos", "arroz", "pollo","pasta", "carne", "papas", "puerroz", "lentejas","timer","timer2","timer3","timer4"};

		// The index selects the preset. For example, index 6 gives 35*60*1000 = 2100000 ms.
		// Indices 8 to 11 have no case, so totalDuration keeps the value read from the intent in
		// onCreate.
		switch(index){
		case 0:
			totalDuration=10*60*1000;
			break;
		case 1:
			totalDuration=20*60*1000;
			break;
		case 2:
			totalDuration=20*60*1000;
			break;
		case 3:
			totalDuration=9*60*1000;
			break;
		case 4:
			totalDuration=12*60*1000;
			break;
		case 5:
			totalDuration=20*60*1000;
			break;
		case 6:
			totalDuration=35*60*1000;
			break;
		case 7:
			totalDuration=60*60*1000;
			break;	
		}

		// Adds both extras to the launching intent and returns it as the OK result.
		setResult(RESULT_OK,getIntent().putExtra("ImageName", imagenesNombres[index]).putExtra("Duration", totalDuration));
		finish();
	}

	public void onClick(View v) {
		if(v.getId()==R.id.cancel)finish();
	}

}
