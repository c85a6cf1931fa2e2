package bcn.rfmsoftware.nightwatch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

// Clock Implementation, used by MainActivity and MydreamService

public class Clock {
	
	// Responsible to manage the textviews, and moving the text around the screen
	
	
	// Text to display clock, alarm, and airplane mode override info
	public TextView tvPlane, tvAlarm, tvTime;
	public Typeface ttfont = null;

	Random rdm = new Random();
	private Context ctx;
	
	/**
	 * The three text views start null and must be set by the owner's bindView before setFont or
	 * updateTextView run, or those calls throw.
	 */
	Clock (Context ctx)
	{
		this.ctx=ctx; // From MainActivity or MyDreamService
		tvPlane = null;
		tvAlarm = null;
		tvTime = null;
		ttfont = null;
	}

	
	protected void setFont()
	{
		try {
			// Setting tinny font if specified in preferences
			if (Prefs.useClockFont(ctx)) {
				ttfont = Typeface.createFromAsset(ctx.getAssets(), MyApp.font2use);
				tvTime.setTypeface(ttfont);
			} else
				tvTime.setTypeface(null);
	
			if (Prefs.useAlarmFont(ctx)) {
				ttfont = Typeface.createFromAsset(ctx.getAssets(), MyApp.font2use);
				tvAlarm.setTypeface(ttfont);
			} else
				tvAlarm.setTypeface(null);
		} catch (Exception e) {e.printStackTrace();}
	}
	
	// updates receiver and sets text views and colors
	protected final BroadcastReceiver broadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {				
			setColors();
			setFont();
			updateTextView();
		}
	};
			
	// *** TEXTVIEW REFRESH ***
	protected void updateTextView() {
		setColorSleep(); // Turns screen to "sleep" mode
		
		// SET TEXT FORMAT AND SIZE
		String separator = Prefs.getSeparator(ctx);
		// An empty separator would give "HHmm"; a single space keeps the hours and minutes apart.
		if (separator.length() == 0) separator = " "; // Less than one character space
		String format = (Prefs.is24hour(ctx))?"HH"+separator+"mm":"hh"+separator+"mm";
		// Drops the first pattern letter, so "hh:mm" becomes "h:mm" and 9 o'clock shows as "9:05"
		// instead of "09:05".
		if (Prefs.isZeroRemoved(ctx)) format = format.substring(1);

		final SimpleDateFormat f = new SimpleDateFormat(format);
		tvTime.setText(f.format(new Date()));
		// The size preference is stored as a string, so a non-numeric value throws
		// NumberFormatException here.
		tvTime.setTextSize(Float.valueOf(Prefs.getFontSize1(ctx)));
		
		// Set Alarm time, and show or hide the text view
		String nextAlarmTime = Settings.System.getString(ctx.getContentResolver(),Settings.System.NEXT_ALARM_FORMATTED);
		tvAlarm.setText(nextAlarmTime);
		tvAlarm.setTextSize(Float.valueOf(Prefs.getFontSize2(ctx)));
			
		
		if (Prefs.isShowAlarmTime(ctx)) 
			tvAlarm.setVisibility(View.VISIBLE);
		else
			tvAlarm.setVisibility(View.GONE);

		// Set Airplane Mode text or hide it.
		if (Prefs.isShowAirplane(ctx)) {
			// The plane text is shown when airplane mode is off, as a reminder, and hidden once it
			// is on.
			if (!AirplaneMode())
				tvPlane.setVisibility(View.VISIBLE);
			else
				tvPlane.setVisibility(View.GONE);
		} 
		else 
			tvPlane.setVisibility(View.GONE);
	
		// *** MOVING TEXT AROUND THE SCREEN
		// using a 'reasonable' keep-inside-the-screen padding
		
		int divisor=Integer.parseInt(Prefs.getMovingTextDivisor(ctx)); // > 0 moves, 0 disabled
		if (divisor > 0) {
			// The jitter range comes from the smaller side of the clock view, so a 600x200 view
			// with divisor 10 shifts by up to 19 pixels each way.
			int minSpace = (tvTime.getWidth() > tvTime.getHeight())?tvTime.getHeight():tvTime.getWidth();
			int spaceX=0,spaceY=0;
			// Before layout, or while the smaller side is below divisor, minSpace/divisor is 0 and
			// nextInt(0) would throw, so the shift stays 0 then.
			if (minSpace / divisor > 0) { // just in case
				spaceX=rdm.nextInt(minSpace/divisor);
				spaceY=rdm.nextInt(minSpace/divisor);
			}
			// Each sign flips with probability 49/100, since only 51..99 pass the test.
			if (rdm.nextInt(100)> 50) spaceX *=-1;
			if (rdm.nextInt(100)> 50) spaceY *=-1;
			// Shift text 
			if (tvPlane.getVisibility() == View.VISIBLE) tvPlane.setPadding(Math.abs(spaceX), spaceY, 0,0);
			if (tvAlarm.getVisibility() == View.VISIBLE) tvAlarm.setPadding(0,Math.abs(spaceX)/2,Math.abs(spaceY),0);
			tvTime.setPadding(spaceX, spaceY, 0 ,0);
		}
		
	}

	// SET EXPLICIT COLOR TO ALL TEXT VIEWS
	protected void setColor(int newColor)		
	{
		tvTime.setTextColor(newColor);
		tvAlarm.setTextColor(newColor);		
		// The plane text always keeps the wake color, whatever color is passed in.
		tvPlane.setTextColor(MyApp.getWakeColor());		
	}
	
	protected int getColor()
	{
		return tvTime.getCurrentTextColor();
	}
	
	// Colors values, stored at the application space, for the colors preferences
	protected void setColors() {
		// Reparses both color preferences on every tick, so a change in the settings shows up
		// within a minute.
		MyApp.setSleepColor(MyApp.getColor1());
		MyApp.setWakeColor(MyApp.getColor2());
	}
	
	// Short cuts 
	private void setColorSleep() {
		setColor(MyApp.getSleepColor());
	}


	// The standard API to check airplane mode 
	
	private boolean AirplaneMode()
	{
		// Reads a Global key through Settings.System; 1 means airplane mode is on and a missing
		// value counts as off.
		return Settings.System.getInt(ctx.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) == 1;
	}


}
