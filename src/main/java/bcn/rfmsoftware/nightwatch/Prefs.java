/*
 * Provides the settings screen and the static preference getters that Clock and MyApp read from
 * the default SharedPreferences, each with its own fallback default. onCreate loads the settings
 * resource and attaches listeners to the "about", "color1" and "color2" entries. A colour change
 * goes to chColor, which for a custom value opens a color picker seeded with the stored colour and
 * writes the picked colour back as a decimal integer string. The static fields tctx and
 * colorDialog are shared by chColor and the dialog's button listeners, so tctx has to be set in
 * onCreate before any listener can fire.
 */
package bcn.rfmsoftware.nightwatch;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.util.Log;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

public class Prefs extends PreferenceActivity {

	/**
	 * tctx is set here first, but the one-argument onCreate then assigns it to this activity.
	 */
	protected void onCreate(Bundle savedInstanceState, Context ctx) {
		tctx = ctx;
		onCreate(savedInstanceState);	
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings);
		// chColor builds the picker dialog and reads button labels through tctx, so it must hold
		// this activity before any preference listener runs.
		tctx = this;
        Preference dialogPref = findPreference("about");
        dialogPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {           
            @Override
            public boolean onPreferenceClick(Preference preference) {
                showAbout();
                // Returning false lets the preference go on with its default click handling after
                // the about dialog is shown.
                return false;
            }
        });
        
			dialogPref = findPreference("color1");
	        dialogPref.setDefaultValue("custom");
	        dialogPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {           
	            @Override
	            public boolean onPreferenceChange(Preference preference, Object newValue) {
	                return chColor (preference,newValue,"color1");
	            }
	        });
			dialogPref = findPreference("color2");
	        dialogPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {           
	            @Override
	            public boolean onPreferenceChange(Preference preference, Object newValue) {
	                return chColor (preference,newValue,"color2");
	            }
	        });
	      
	}  
	

	/**
	 * Shared with the static chColor; the OK listener reads colorDialog to fetch the picked
	 * colour.
	 */
	static Context tctx;
	static ColorPickerDialog colorDialog;
	        
	private static boolean chColor(Preference preference, Object newValue, final String pKey) {
		String sw = null;
		try {
			sw = (String) newValue;
		} catch (Exception e) {e.printStackTrace();}
		
		// Every value other than the five preset hex strings takes the picker path, including
		// "custom" and a decimal string written by the OK button.
		if ( sw.equals("custom") || (!sw.equals("#111111") && !sw.equals("#222222") && !sw.equals("#333333") && !sw.equals("#444444") && !sw.equals("#555555") )) {
		
		Log.d("chColor","Custom color!");			
		int color=0;
		if (pKey.equals("color1")) {
			Log.d("chColor ("+pKey+") : savedValue",""+MyApp.getColor1());
			// The listener runs before the new value is saved, so this is the previously stored
			// colour; a stored "custom" reads as "#222222".
			color = MyApp.getColor1();
		} else {
			Log.d("chColor ("+pKey+") : savedValue",""+MyApp.getColor2());
			color = MyApp.getColor2();
		}
		if (colorDialog != null) colorDialog = null;
		colorDialog = new ColorPickerDialog(tctx, color);
		colorDialog.setAlphaSliderVisible(true);
		colorDialog.setTitle("Pick a Color!");
		colorDialog.setButton(Dialog.BUTTON_POSITIVE, tctx.getString(android.R.string.ok),
	            new Dialog.OnClickListener() {
	                @Override
	                public void onClick(DialogInterface dialog, int which) {
	        			SharedPreferences.Editor editor;
	                	editor = PreferenceManager.getDefaultSharedPreferences(tctx).edit();
	        			// The colour is stored as a decimal int, e.g. opaque red becomes "-65536";
	        			// Color.parseColor rejects that text, so MyApp.getColor1/2 fall back to
	        			// Integer.parseInt.
	        			editor.putString(pKey, ""+colorDialog.getColor());
	        			editor.commit();
	               }
	            });
		colorDialog.setButton(Dialog.BUTTON_NEGATIVE, tctx.getString(android.R.string.cancel),
			            new Dialog.OnClickListener() {
			                @Override
			                public void onClick(DialogInterface dialog, int which) {
			               }
			            });
		colorDialog.show();

		// Both branches return true, so the preference always keeps the chosen list value.
		return true;
	    } else {
			Log.d("chColor","Fixed color!");
		    return true;
	    }
	}



	//	*** PREFERENCES STUFF ***

	// Show or not alarm time
	static public boolean isShowAlarmTime (Context context)
	{
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_alarmTime",true);
	}
	
	// Displays the airplane mode text in TextView if no airplane mode but activated in the settings
	static public boolean isShowAirplane (Context context)
	{
			return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("show_airplaneoff", true);							
	}

	
	// Displays clock with 'fancy' font or not
	static public boolean useClockFont (Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_clockfont", true);								 
		
	}
	
	static public boolean useAlarmFont (Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_alarmfont", true);								
	}

	
	/** returns resulting color rgb string in str format of initial values (ie. "#222222") */
	static public String getColor1(Context context)
	{
		// "custom" with no colour picked yet maps to the night preset.
		String g = PreferenceManager.getDefaultSharedPreferences(context).getString("color1", "#222222"); // Night
		if (g.equals("custom") ) return "#222222"; else return g;
	}

	/** returns resulting color rgb string in str format of initial values (ie. "#222222") */
	static public String getColor2(Context context)
	{
		String g = PreferenceManager.getDefaultSharedPreferences(context).getString("color2", "#555555"); // Day
		if (g.equals("custom") ) return "#555555"; else return g;							
	}


	/* *** FONT STUFF **** */

	// set font size for time (clock)
	static public String getFontSize1 (Context context)
	{
		// Clock converts this with Float.valueOf, so it must be numeric text such as "120".
		return PreferenceManager.getDefaultSharedPreferences(context).getString("fsize1", "120");							
	}
	
	// set font size for alarm
	static public String getFontSize2 (Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context).getString("fsize2", "40");							
	}
	

// ***  ABOUT DIALOG ***
	
	public void showAbout() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String version;
		try {
			PackageInfo pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
			version = pinfo.versionName;
		} catch(PackageManager.NameNotFoundException e) {
			version = "unknown";
		}

		// The version comes from the package info, or reads "unknown" if the lookup fails.
		builder.setMessage(getString(R.string.about_text)+"\nNightWatch - Clock version: "+version)
		       .setTitle(R.string.about)
		       .setCancelable(true)             
		       .setPositiveButton("Ok",new DialogInterface.OnClickListener() {
			        public void onClick(DialogInterface dialog, int id) {
		            dialog.dismiss();
			        }
		        })
		       .show();
	}


			// *** 24 Hour format ? 
	static public boolean is24hour (Context context)
	{
		// true selects the "HH" pattern; false selects "hh", a 12-hour time with no AM/PM marker.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("use_24format", true);								
	}

	static public String getMovingTextDivisor (Context context)
	{
		// Clock parses this as an int: "0" stops the text moving, while "10" on a 300-pixel
		// smaller side gives random shifts of 0 to 29 pixels.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("movetextslist", "10");								
	}

	/** gets separator character from preferences */
	static public String getSeparator (Context context)
	{
		// Clock replaces an empty separator with a single space.
		return 	PreferenceManager.getDefaultSharedPreferences(context).getString("separator", ":");								
	}

	/** Ask the app to remove zero if numeric */
	static public boolean isZeroRemoved (Context context)
	{
		// When true, Clock drops the first pattern letter, so "HH:mm" becomes "H:mm" and 07:05
		// shows as 7:05.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("remove_zero", false);								
	}

}
