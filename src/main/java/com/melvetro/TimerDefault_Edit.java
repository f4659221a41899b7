/*
 * Edits one preset slot. It receives a duration and a drawable name from the caller, lets the user
 * change the image through TimerDefault_Image or the time through TimerDefault_Time, and on save
 * returns both as Duration and ImageName extras. Cancel finishes without setting a result. The
 * time button shows the duration formatted by timeToString, which follows the SecondsPrecision
 * preference.
 */
package com.melvetro;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvetro.batch.CustomBatchActivity;
import com.melvetro.batch.Melvetro;

import utils.eu.viewutilsmodule.CustomButtonView;

public class TimerDefault_Edit extends CustomBatchActivity implements View.OnClickListener{

	private CustomButtonView timeButton;
	private ImageButton imageButton;
	/**
	 * Working copies of the slot being edited. They are seeded from the launching intent, replaced
	 * by child results and returned only on save.
	 */
	private long totalTime;
	private String imageName="";

	private SharedPreferences pref;
	private Tracker mTracker;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(resultCode==RESULT_OK){

			// Code 2 is the time screen and changes only the duration. Code 1 is the image grid,
			// which also returns a duration, so choosing an image resets the time as well.
			if(requestCode==2){
				totalTime=data.getLongExtra("Duration", 0);
				timeButton.setText(timeToString(totalTime));
			}
			else if(requestCode==1){
				totalTime=data.getLongExtra("Duration", 0);
				timeButton.setText(timeToString(totalTime));
				imageName=data.getStringExtra("ImageName");
				// The name returned by the grid is resolved to a drawable id and shown
				// immediately.
				int ResourceId=getResources().getIdentifier( imageName, "drawable", getPackageName() );
				imageButton.setImageResource(ResourceId);

			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		mTracker.setScreenName("Image~" + "Activity_TimerDefault_Edit");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.default_timer_edit);
		pref=getSharedPreferences("Preference", MODE_PRIVATE);

		Melvetro  application = (Melvetro) getApplication();
		mTracker = application.getDefaultTracker();

		// Duration becomes 0 if the caller sent none.
		totalTime=getIntent().getLongExtra("Duration", 0);
		imageName=getIntent().getStringExtra("ImageName");

		imageButton=(ImageButton) findViewById(R.id.image);

		int ResourceId=getResources().getIdentifier( imageName, "drawable", getPackageName() );
		Log.i("ImageName", "ImageName "+imageName);
		imageButton.setImageResource(ResourceId);

		timeButton=(CustomButtonView) findViewById(R.id.time);

		CustomButtonView save= (CustomButtonView) findViewById(R.id.save);
		CustomButtonView cancel= (CustomButtonView) findViewById(R.id.cancel);

		timeButton.setText(timeToString(totalTime));

		imageButton.setOnClickListener(this);
		timeButton.setOnClickListener(this);
		save.setOnClickListener(this);
		cancel.setOnClickListener(this);

		// Plays the shake animation on the time button once, when the screen is created.
		Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(this, R.anim.shake); 
		timeButton.startAnimation(hyperspaceJumpAnimation); 
		Typeface custom_font_light = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf");  
		timeButton.setTypeface(custom_font_light);
	}

	public void onClick(View v) {

		switch(v.getId()){
		case R.id.image:
			startActivityForResult(new Intent(this, TimerDefault_Image.class).putExtra("ImageName", imageName).putExtra("Duration", totalTime), 1);
			break;
		case R.id.time:
			startActivityForResult(new Intent(this, TimerDefault_Time.class).putExtra("Duration", totalTime), 2);
			break;
		case R.id.cancel:
			finish();
			break;
		case R.id.save:
			// Overwrites the Duration and ImageName extras on the launching intent and hands that
			// intent back as the result.
			setResult(RESULT_OK,getIntent().putExtra("Duration", totalTime).putExtra("ImageName", imageName));
			finish();
			break;

		}
	}

	/**
	 * Same formatting as in SetTimer. For example, 1200000 ms gives 00:20:00, or 00:20 without
	 * seconds.
	 */
	private String timeToString(long time){

		String f=null;

		if(pref.getBoolean("SecondsPrecision",true))
		{
			int sec = (int) ((time / 1000) % 60);
			int min = (int) ((time / (1000 * 60)) % 60);
			int hour = (int) ((time / (1000 * 60 * 60)) % 24);

			f=String.format("%02d:%02d:%02d", hour, min,sec);
		}
		else
		{
			int min = (int) ((time / (1000 * 60)) % 60);
			int hour = (int) ((time / (1000 * 60 * 60)) % 24);

			f=String.format("%02d:%02d", hour, min);

		}

		return f;
	}
}
