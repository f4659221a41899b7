/*
 * Lets the user pick a countdown duration in two ways: by dialing hours, minutes and seconds on
 * three number pickers, or by tapping one of four preset slots. The result goes back to the
 * calling activity as a Duration extra in milliseconds, and ServiceTimer is started first if it is
 * not running. Each preset slot keeps a duration and a drawable name in the "Preference" shared
 * preferences. A long press on a slot opens TimerDefault_Edit, and onActivityResult writes the
 * edited values back to preferences and redraws the slot. The PayVersionOfMelvetro flag gates
 * slots two to four and decides whether an interstitial ad is loaded and shown before the activity
 * finishes.
 */
package com.melvetro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.melvetro.batch.CustomBatchActivity;
import com.melvetro.batch.Melvetro;
import com.melvetro.services.ServiceTimer;
import com.melvetro.utils.Utils;

import utils.eu.viewutilsmodule.CustomButtonView;
import utils.eu.viewutilsmodule.CustomTextView;

public class SetTimer extends CustomBatchActivity  implements View.OnClickListener,NumberPicker.OnValueChangeListener,View.OnLongClickListener{

	private NumberPicker np1,np2,np3;
	/**
	 * Duration in milliseconds built from the three pickers. It starts at 5 minutes and is
	 * recomputed by onValueChange whenever any picker changes.
	 */
	private long totalTime;


	private InterstitialAd mInterstitialAd;
	private Tracker mTracker;
	private ImageButton df1,df2,df3,df4;
	/**
	 * Drawable resource names of the four preset slots, resolved through getIdentifier and
	 * persisted under the keys nd1 to nd4.
	 */
	private String nd1,nd2,nd3,nd4;
	/**
	 * Preset durations in milliseconds, persisted under the keys dft1 to dft4.
	 */
	private long dft1,dft2,dft3,dft4;

	private CustomTextView timeDefault1TexView,timeDefault2TexView,timeDefault3TexView,timeDefault4TexView;
	private EditText amount;

	private Button okButton;

	private SharedPreferences pref;

	/**
	 * Read once in onCreate and false unless stored. While false, slots two to four show the
	 * premium label and ads are requested and shown.
	 */
	private boolean payVersion; 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result is applied, so a cancelled edit leaves the slot unchanged. The request
		// code is the slot number that onLongClick passed.
		if(resultCode==RESULT_OK){
			// Falls back to 0 if the editor sent no Duration.
			long time = data.getLongExtra("Duration", 0);
			String image = data.getStringExtra("ImageName");

			int ResourceId=0;

			switch (requestCode){
			case 1:

				// Both values are committed synchronously, so a later onCreate reads the edited
				// slot.
				pref.edit().putLong("dft1", time).commit();
				pref.edit().putString("nd1", image).commit();
				nd1=image;
				dft1=time;

				ResourceId=getResources().getIdentifier( nd1, "drawable", getPackageName() );
				df1.setImageResource(ResourceId);
				timeDefault1TexView.setText(timeToString(dft1));
				
				break;
			case 2:

				pref.edit().putLong("dft2", time).commit();
				pref.edit().putString("nd2", image).commit();
				nd2=image;
				dft2=time;

				ResourceId=getResources().getIdentifier( nd2, "drawable", getPackageName() );
				df2.setImageResource(ResourceId);
				// Unpaid slots two to four are still saved and get their new image, but their
				// label keeps the premium text instead of the time.
				if(payVersion)timeDefault2TexView.setText(timeToString(dft2));
				else timeDefault2TexView.setText(getString(R.string.premiun));
				
				break;
			case 3:

				pref.edit().putLong("dft3", time).commit();
				pref.edit().putString("nd3", image).commit();
				nd3=image;
				dft3=time;

				ResourceId=getResources().getIdentifier( nd3, "drawable", getPackageName() );
				df3.setImageResource(ResourceId);
				if(payVersion)timeDefault3TexView.setText(timeToString(dft3));
				else timeDefault3TexView.setText(getString(R.string.premiun));
				
				break;
			case 4:

				pref.edit().putLong("dft4", time).commit();
				pref.edit().putString("nd4", image).commit();
				nd4=image;
				dft4=time;

				ResourceId=getResources().getIdentifier( nd4, "drawable", getPackageName() );
				df4.setImageResource(ResourceId);
				if(payVersion)timeDefault4TexView.setText(timeToString(dft4));
				else timeDefault4TexView.setText(getString(R.string.premiun));
				break;
			}
		}
	}

	@Override
	protected void onResume() {

		super.onResume();
		mTracker.setScreenName("Image~" + "Activity_SetTimer");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());

		// A fresh interstitial is requested on every resume so that showAdv can find one loaded.
		// Paid users never request one.
		if(!payVersion)requestNewInterstitial();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_timer_2);

		Melvetro  application = (Melvetro) getApplication();
		mTracker = application.getDefaultTracker();

		pref=getSharedPreferences("Preference", MODE_PRIVATE);
		payVersion=pref.getBoolean("PayVersionOfMelvetro",false);

		CustomTextView title = (CustomTextView) findViewById(R.id.title);
		Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Bold.ttf");  
		Typeface custom_font_regular = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");  
		title.setTypeface(custom_font);
		CustomTextView hf = (CustomTextView) findViewById(R.id.hf);
		CustomTextView mf = (CustomTextView) findViewById(R.id.mf);
		CustomTextView sf = (CustomTextView) findViewById(R.id.sf);
		hf.setTypeface(custom_font_regular);
		mf.setTypeface(custom_font_regular);
		sf.setTypeface(custom_font_regular);

		//GET DEFAULT DATA
		dft1=pref.getLong("dft1",600000);//10 minutos de default 
		dft2=pref.getLong("dft2",1200000);//20 minutos de default
		dft3=pref.getLong("dft3",1200000);//20 minutos de default
		dft4=pref.getLong("dft4",8*60000);//8 minutos de default
		nd1=pref.getString("nd1","huevos");
		nd2=pref.getString("nd2","arroz");
		nd3=pref.getString("nd3","pollo");
		nd4=pref.getString("nd4","pasta");

		//SET IMAGEBUTTONS
		df1=(ImageButton) findViewById(R.id.df1);
		df2=(ImageButton) findViewById(R.id.df2);
		df3=(ImageButton) findViewById(R.id.df3);
		df4=(ImageButton) findViewById(R.id.df4);

		// Turns a stored name such as "huevos" into the drawable id shown on the slot button.
		int ResourceId=getResources().getIdentifier( nd1, "drawable", getPackageName() );
		df1.setImageResource(ResourceId);

		ResourceId=getResources().getIdentifier( nd2, "drawable", getPackageName() );
		df2.setImageResource(ResourceId);

		ResourceId=getResources().getIdentifier( nd3, "drawable", getPackageName() );
		df3.setImageResource(ResourceId);

		ResourceId=getResources().getIdentifier( nd4, "drawable", getPackageName() );
		df4.setImageResource(ResourceId);

		//SET ON LONG CLICK LISTENER IN IMAGEBUTTONS
		df1.setOnLongClickListener(this);
		df2.setOnLongClickListener(this);
		df3.setOnLongClickListener(this);
		df4.setOnLongClickListener(this);

		//SET ON CLICK LISTENER IN IMAGEBUTTONS
		df1.setOnClickListener(this);
		df2.setOnClickListener(this);
		df3.setOnClickListener(this);
		df4.setOnClickListener(this);

		//SET TIME DEFAULT TEXTVIEWS
		timeDefault1TexView=(CustomTextView) findViewById(R.id.td1);
		timeDefault2TexView=(CustomTextView) findViewById(R.id.td2);
		timeDefault3TexView=(CustomTextView) findViewById(R.id.td3);
		timeDefault4TexView=(CustomTextView) findViewById(R.id.td4);
		timeDefault1TexView.setTypeface(custom_font_regular);
		timeDefault2TexView.setTypeface(custom_font_regular);
		timeDefault3TexView.setTypeface(custom_font_regular);
		timeDefault4TexView.setTypeface(custom_font_regular);
		// Slot one always shows its time, while the other three depend on payVersion.
		timeDefault1TexView.setText(timeToString(dft1));
		
		if(payVersion){
			timeDefault2TexView.setText(timeToString(dft2));
			timeDefault3TexView.setText(timeToString(dft3));
			timeDefault4TexView.setText(timeToString(dft4));
		}
		else {
			timeDefault2TexView.setText(getString(R.string.premiun));
			timeDefault3TexView.setText(getString(R.string.premiun));
			timeDefault4TexView.setText(getString(R.string.premiun));
		}

		LinearLayout second=(LinearLayout) findViewById(R.id.seconds_lay);
		View sep=findViewById(R.id.seconds_separator);
		// SecondsPrecision defaults to true. When it is off, the seconds column and its separator
		// are hidden, and timeToString also drops seconds.
		if(!pref.getBoolean("SecondsPrecision",true))
		{
			second.setVisibility(View.GONE);
			sep.setVisibility(View.GONE);
		}

		np1 = (NumberPicker) findViewById(R.id.np1);
		// Hours run from 0 to 23, and minutes and seconds from 0 to 59, starting from the picker's
		// default minimum of zero.
		np1.setMaxValue(23);

		np2 = (NumberPicker) findViewById(R.id.np2);
		np2.setMaxValue(59);

		np3 = (NumberPicker) findViewById(R.id.np3);
		np3.setMaxValue(59);

		np1.setValue(0);
		np2.setValue(5);
		// Must match the picker values just set (0 h, 5 min). onValueChange runs only on a change,
		// so pressing save without touching a picker returns 300000 ms.
		totalTime=5*60*1000;

		np1.setOnValueChangedListener(this);
		np2.setOnValueChangedListener(this);
		np3.setOnValueChangedListener(this);

		CustomButtonView save= (CustomButtonView) findViewById(R.id.save);
		save.setOnClickListener(this);

		CustomButtonView cancel= (CustomButtonView) findViewById(R.id.cancel);
		cancel.setOnClickListener(this);

		mInterstitialAd = new InterstitialAd(this);
		mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000"); // Admob interstitial ad id
		// Dismissing the ad finishes the activity, so the path where showAdv shows the ad still
		// ends the screen.
		mInterstitialAd.setAdListener(new AdListener() { 

			@Override
			public void onAdClosed() {
				finish(); 

			}
		});

	}

	/**
	 * Each branch that accepts a duration starts ServiceTimer first. It then puts the duration on
	 * the activity's own launching intent, which setResult hands back to the caller. Cancel, save
	 * and slot one end through showAdv. Paid slots two to four finish directly, and unpaid ones
	 * open the purchase dialog and keep the screen open.
	 */
	public void onClick(View v) {

		switch(v.getId()){
		case R.id.cancel:
			showAdv();
			break;
		case R.id.save:
			verifyAndStartService();
			setResult(RESULT_OK,getIntent().putExtra("Duration", totalTime));			
			showAdv();
			break;
		case R.id.df1:
			verifyAndStartService();
			setResult(RESULT_OK,getIntent().putExtra("Duration", dft1));
			showAdv();
			break;
		case R.id.df2:
			if(payVersion)
			{
				verifyAndStartService();
				setResult(RESULT_OK,getIntent().putExtra("Duration", dft2));
				finish();
			}
			else showPurchaseMessage();
			break;
		case R.id.df3:
			if(payVersion)
			{
				verifyAndStartService();
				setResult(RESULT_OK,getIntent().putExtra("Duration", dft3));
				finish();
			}
			else showPurchaseMessage();
			break;
		case R.id.df4:
			if(payVersion)
			{
				verifyAndStartService();
				setResult(RESULT_OK,getIntent().putExtra("Duration", dft4));
				finish();
			}
			else showPurchaseMessage();
			break;
		}
	}

	/**
	 * Shows the interstitial only when it has finished loading and the user has not paid.
	 * Otherwise it finishes at once, so leaving never waits for an ad.
	 */
	private void showAdv(){

		if (mInterstitialAd.isLoaded()&&!payVersion) {
			mInterstitialAd.show(); 
		}
		else finish();

	}

	/**
	 * The OK button only dismisses the dialog, and the activity stays open.
	 */
	private void showPurchaseMessage(){

		AlertDialog.Builder adb = new AlertDialog.Builder(SetTimer.this);
		adb.setTitle(getString(R.string.app_name));
		adb.setMessage(getString(R.string.buy_the_app));
		adb.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int id) { }
		});
		AlertDialog alert = adb.create();
		alert.show();
	}

	/**
	 * Skips startService while the static ServiceTimer.isRunning flag reports the service as
	 * running.
	 */
	private void verifyAndStartService(){

		if (!ServiceTimer.isRunning) {
			startService(new Intent(this, ServiceTimer.class));
			Utils.print("start new service"); 
		}
	}

	@Override
	public void onValueChange(NumberPicker picker, int oldVal, int newVal) {

		// Reads all three pickers instead of newVal, so the total is right whichever picker moved.
		// For example, 1 h 2 min 3 s gives 3600000 + 120000 + 3000 = 3723000 ms. The largest
		// value, 23:59:59, is 86399000 and fits in an int.
		totalTime=np1.getValue()*60*60*1000+np2.getValue()*60*1000+np3.getValue()*1000;
	}

	@Override
	public boolean onLongClick(View v) {

		// Sends the slot's current duration and image name to the editor. The request code, 1 to
		// 4, tells onActivityResult which slot to update.
		switch(v.getId()){

		case R.id.df1:
			startActivityForResult(new Intent(this,TimerDefault_Edit.class).putExtra("Duration", dft1).putExtra("ImageName", nd1), 1);
			break;
		case R.id.df2:
			startActivityForResult(new Intent(this,TimerDefault_Edit.class).putExtra("Duration", dft2).putExtra("ImageName", nd2), 2);
			break;
		case R.id.df3:
			startActivityForResult(new Intent(this,TimerDefault_Edit.class).putExtra("Duration", dft3).putExtra("ImageName", nd3), 3);
			break;
		case R.id.df4:
			startActivityForResult(new Intent(this,TimerDefault_Edit.class).putExtra("Duration", dft4).putExtra("ImageName", nd4), 4);
			break;
		}
		// Returns true, so the long press is consumed and the slot's click does not follow it.
		return true;
	}

	/**
	 * Splits milliseconds into fields and takes each one modulo its range, including hours modulo
	 * 24. For example, 8*60000 = 480000 gives 00:08:00. With SecondsPrecision off it gives 00:08,
	 * and any leftover seconds are truncated.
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

	private void requestNewInterstitial() {
		AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
		// Starts loading asynchronously. Whether loading succeeded is only checked later, through
		// isLoaded in showAdv.
		mInterstitialAd.loadAd(adRequest);
	}
}
