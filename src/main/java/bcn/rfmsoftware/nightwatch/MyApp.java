package bcn.rfmsoftware.nightwatch;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;

public class MyApp extends Application {
	/**
	 * Set from each activity or dream before color lookups; getColor1 and getColor2 read
	 * preferences through it and fail if it is still null.
	 */
	public static Context context;
	public static final String font2use = "clockfont2.otf"; // This font will be displayed in the clock (used in Clock class) 
	// Colors to use, in sleep mode or wake up mode (used in Clock class)
	private static int SleepColor, WakeColor;

	public static int getSleepColor() { return SleepColor;}
	public static void setSleepColor(int sleepColor) { SleepColor = sleepColor;}
	public static int getWakeColor() { return WakeColor;}
	public static void setWakeColor(int wakeColor) { WakeColor = wakeColor;	}

	/** Gets it from the string preference, with exception support, for format changes (int or string) */ 
	public static int getColor1() {
		int ret;
		try {
			// Presets are stored as "#RRGGBB" strings, while the color picker stores a decimal int
			// string, which parseColor rejects.
			ret=Color.parseColor(Prefs.getColor1(MyApp.context));
			Log.d("getColor1 : parseColor","ret = "+ret);
		} catch (Exception e) { 
			// A value that is neither form throws NumberFormatException out of this method.
			ret = Integer.parseInt(Prefs.getColor1(MyApp.context)); 
			Log.d("getColor1 : parseInt","ret = "+ret);
			e.printStackTrace(); 
		}
		return ret;
	}
	/** Gets it from the string preference, with exception support, for format changes (int or string) */ 
	public static int getColor2() {
		int ret;
		try {
			ret=Color.parseColor(Prefs.getColor2(MyApp.context));
			Log.d("getColor2 : parseColor","ret = "+ret);
		} catch (Exception e) { 
			ret = Integer.parseInt(Prefs.getColor2(MyApp.context)); 
			Log.d("getColor2 : parseInt","ret = "+ret);
			e.printStackTrace(); 
		}
		return ret;
	}

}
