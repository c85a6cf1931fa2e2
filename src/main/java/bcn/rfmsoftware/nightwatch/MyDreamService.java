package bcn.rfmsoftware.nightwatch;

import android.content.Intent;
import android.content.IntentFilter;
import android.service.dreams.DreamService;
import android.view.View;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

/**
 * Clock Screensaver. 
 */

public class MyDreamService extends DreamService  {
	
	private Clock clock; // All the nuts and bolts for the clock are encapsulated inside this class
	

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// With interaction off, any touch ends the dream.
		setInteractive(false); 				// touches dismiss the screensaver
		setFullscreen(true);
		MyApp.context = getApplicationContext(); // Application Context storing
		clock = new Clock(this); 			// Clock is a custom class with all the stuff used by 
											// the MainActivity and the Dreamservice
		setContentView(R.layout.dream);
		// Must follow setContentView, since the views are looked up in the dream layout.
		bindView(); 						// UI Binding
		// Hide the navigation bar
		getWindow().getDecorView().setSystemUiVisibility(
				View.SYSTEM_UI_FLAG_IMMERSIVE |
				View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				);
	}

	protected void bindView() // for MyDreamService
	{
		clock.tvTime = findViewById(R.id.fullscreen_content);	
												// printing the automatically formatted time string (date omitted)
		clock.tvAlarm = findViewById(R.id.tvAlarm);		
												// override airplane mode 
		clock.tvPlane = findViewById(R.id.tvAirplane);
							
	}

	
	// *** LIFE CICLE ***
	
	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		clock.setColors();
		clock.setFont();
		clock.updateTextView();
		// Registered after the first draw so the clock is correct before the first minute tick.
		RegisterBroadcast();    // to receive tick throw Clock
	}

	@Override
	public void onDreamingStopped() {
		super.onDreamingStopped();
		// Each start registers once and each stop unregisters once, so the two must stay paired.
		UnregisterBroadcast();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
 


//	*** BROADCAST RECEIVERS ***
	
	// Receivers for listening to Clock ticks (change of minute)	
	private void RegisterBroadcast() 
	{ 
		registerReceiver(clock.broadCastReceiver, 
				new IntentFilter(Intent.ACTION_TIME_TICK));	  		
	}
	
	private void UnregisterBroadcast() 
	{ 
		unregisterReceiver(clock.broadCastReceiver); 
	}

}
