package bcn.rfmsoftware.nightwatch;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;
import bcn.rfmsoftware.nightwatch.util.SystemUiHider;

/**
 * Clock Screen Activity for bed time. 
 * 
 * The main clock screen activity. 
 */


public class MainActivity extends Activity {
	
//Delay for screen/bar hiding	
	private static final int AUTO_HIDE_DELAY_MILLIS = 5000;

	// If set, will toggle the system UI visibility upon interaction. Otherwise, will show the system UI visibility upon interaction.
	private static final boolean TOGGLE_ON_CLICK = true;
	
	// If set, it will hide the system UI if user is not in contact with screen
	// after AUTO_HIDE_DELAY_MILLIS is reached
	private static final boolean AUTO_HIDE = true; 

	
	private SystemUiHider mSystemUiHider;
	
	// The flags to pass to {@link SystemUiHider#getInstance}.
	private static final int HIDER_FLAGS = SystemUiHider.FLAG_FULLSCREEN | SystemUiHider.FLAG_HIDE_NAVIGATION;
	
	// Custom nuts and bolts class
	protected Clock clock = null;
	
	// *** SET CLOCK COLOR AND DELAYED HIDE ***

	//Touch listener to use for in-layout UI controls to delay hiding the system UI.
	View.OnTouchListener mDelayHideTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
		
			// Returning false lets the touch still reach the button's own handling.
			delayedHide(AUTO_HIDE_DELAY_MILLIS);

			return false;
		}
	};	
	
	Handler mHideHandler = new Handler();   
	// Hides the system UI when run
	Runnable mHideRunnable = new Runnable() {
		@Override
		public void run() {
			mSystemUiHider.hide();
		}
	};
	
	// *** UI BINDING ***
	
	protected void bindView() // for MainActivity
	{
		// Must run after setContentView, or findViewById returns null.
		clock.tvTime = findViewById(R.id.fullscreen_content);	
		// Automatically formatted time string (date omitted)
		clock.tvAlarm = findViewById(R.id.tvAlarm);		
		// Override airplane mode 
		clock.tvPlane = findViewById(R.id.tvAirplane);
		
	}
	
	// *** LIFE CICLE ***
	@Override
	protected void onPause() {
		super.onPause();
		try {
			// Unregistering a receiver that is not registered throws IllegalArgumentException, and
			// onDestroy runs after onPause, so both calls catch it.
			UnregisterBroadcast();
		} catch (Exception e){	e.printStackTrace();}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			UnregisterBroadcast();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override 
	protected void onResume()
	{
		super.onResume();
		MyApp.context = getApplicationContext(); // Application Context storing
		// onCreate has already registered the receiver once, so the first onResume registers it a
		// second time.
		RegisterBroadcast();    // to receive tick throw Clock
		clock.setColors();
		clock.setFont();
		clock.updateTextView();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Clock needs its views, so bindView must follow setContentView before setColors or
		// setFont are called.
		clock = new Clock(this);	   // 'this' means that is MainActivity  
		
		MyApp.context = getApplicationContext(); // Application Context storing
		
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN, 			// Set flag for full screen.
				WindowManager.LayoutParams.FLAG_FULLSCREEN
				);
		
		setContentView(R.layout.layout_main);
		
		bindView(); 			// UI Binding
		
		clock.setColors();
		clock.setFont();
		
		final View controlsView = findViewById(R.id.fullscreen_content_controls);
		final View contentView = findViewById(R.id.fullscreen_content);

		// Set up an instance of SystemUiHider to control the system UI for this activity.
		mSystemUiHider = SystemUiHider.getInstance(this, contentView, HIDER_FLAGS);
		mSystemUiHider.setup();
		mSystemUiHider.setOnVisibilityChangeListener(new SystemUiHider.OnVisibilityChangeListener() {
			// Cached values.
			int mControlsHeight;
			int mShortAnimTime;

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
			public void onVisibilityChange(boolean visible) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) { // If the ViewPropertyAnimator API is available (Honeycomb MR2 and later)
					// The sizes are read lazily because the controls have no height until they are
					// laid out.
					if (mControlsHeight == 0) {
						mControlsHeight = controlsView.getHeight();
					}
					if (mShortAnimTime == 0) {
						mShortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
					}
					controlsView.animate()
					.translationY(visible ? 0 : mControlsHeight)
					.setDuration(mShortAnimTime);
				} else { // If the ViewPropertyAnimator APIs aren't available, simply show or hide the in-layout UI controls.
					controlsView.setVisibility(visible ? View.VISIBLE : View.GONE);
				}

				if (visible && AUTO_HIDE) {
					delayedHide(AUTO_HIDE_DELAY_MILLIS);
				}
			}
		});

		// *** SET CLICK ON SCREEN FOR HIDE CLOCK SETTINGS AND AIRPLANE OFF TEXT ***
		
		// Set up the user interaction to manually show or hide the system UI.
		contentView.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View view) {
				if (TOGGLE_ON_CLICK) {
					mSystemUiHider.toggle();
				} else {
					mSystemUiHider.show();
				}
			}
		});
		// Upon interacting with UI controls, delay any scheduled hide()
		// operations to prevent the jarring behavior of controls going away
		// while interacting with the UI.
		findViewById(R.id.dummy_button).setOnTouchListener(mDelayHideTouchListener);
		RegisterBroadcast();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode==KeyEvent.KEYCODE_MENU) {
            mSystemUiHider.toggle();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
	
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

		// Trigger the initial hide() shortly after the activity has been created, to briefly hide the content. 
		delayedHide(100);
	}

// *** SET CLOCK COLORS AND DELAYED HIDE ***
	
	
	private void delayedHide(int delayMillis) {
		// Any interaction switches the clock text to the wake color; it returns to the sleep color
		// on the next tick through updateTextView.
		clock.setColor(MyApp.getWakeColor());	
		// Removing the pending hide first means only the latest request counts, so each touch
		// restarts the full delay.
		mHideHandler.removeCallbacks(mHideRunnable);
		mHideHandler.postDelayed(mHideRunnable, delayMillis);
	}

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

	
	//	*** BUTTONS actions for launching settings ***
	
	/** Click on screen when at night (wake color), shows settings*/
	public void showSettings2 (View view)
	{
		Log.d("color","showSettings2");
		// Settings open only while the text shows the wake color, so a tap at night in sleep color
		// does nothing here.
		if ( clock.getColor() == MyApp.getWakeColor()) {
			Log.d("color","WAKE");
			showSettings(null);
		} else {
			Log.d("color","SLEEP");	
		}
	}
	
	/** Launches settings activity */
	public void showSettings (View view)
	{
		startActivity(new Intent(this, Prefs.class));	
	}

}
