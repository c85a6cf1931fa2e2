/*
 * Opens Prefs with the intent the clock's settings button sends, then changes preferences through
 * the preference objects and checks the stored strings, the dialogs and the clock's next tick.
 * choose() goes through a list's change listener just as its dialog does, so listener side effects
 * such as opening the colour picker take place. Colours end up stored as "#rrggbb" presets, as a
 * decimal int from the picker, or as "custom", which MyApp reads as the default.
 */
package bcn.rfmsoftware.nightwatch;

import static bcn.rfmsoftware.nightwatch.MainActivityTest.NIGHT;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.assertTime;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.idle;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.prefs;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import afzkl.development.colorpickerview.dialog.ColorPickerDialog;
import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

@RunWith(RobolectricTestRunner.class)
public class PrefsTest {
	MainActivity main;
	Prefs prefs;

	@Before
	public void openFromTheClock() {
		// The clock stays alive beside Prefs, so a later tick redraws it with the new settings.
		main = Robolectric.setupActivity(MainActivity.class);
		main.findViewById(R.id.dummy_button).performClick();
		prefs = Robolectric.buildActivity(Prefs.class, shadowOf(main).getNextStartedActivity()).setup().get();
	}

	/** What a ListPreference does with the entry chosen in its dialog. */
	void choose(String key, String value) {
		ListPreference list = (ListPreference) prefs.findPreference(key);
		Preference.OnPreferenceChangeListener listener = list.getOnPreferenceChangeListener();
		// When the listener returns false, the value is not stored, as in the real dialog.
		if (listener == null || listener.onPreferenceChange(list, value)) list.setValue(value);
	}

	String stored(String key) {
		// Gives null when the key was never stored.
		return PreferenceManager.getDefaultSharedPreferences(prefs).getString(key, null);
	}

	@Test
	public void changesShowOnTheClocksNextTick() {
		// Each key must be present on the settings screen.
		for (String key : new String[] {"about", "color1", "color2", "show_alarmTime", "show_airplaneoff", "use_clockfont",
				"use_alarmfont", "use_24format", "remove_zero", "fsize1", "fsize2", "movetextslist", "separator"})
			assertNotNull(key, prefs.findPreference(key));
		((EditTextPreference) prefs.findPreference("separator")).setText(".");
		((CheckBoxPreference) prefs.findPreference("use_24format")).setChecked(false);
		choose("fsize1", "60");
		choose("color1", "#111111");
		tick();
		TextView time = main.findViewById(R.id.fullscreen_content);
		assertTime("hh.mm", time);
		assertEquals(60 * main.getResources().getDisplayMetrics().scaledDensity, time.getTextSize(), 0.01);
		assertEquals(Color.parseColor("#111111"), time.getCurrentTextColor());
	}

	@Test
	public void presetStoresTheColourAndOpensNothing() {
		choose("color2", "#444444");
		// A preset is stored as the string chosen, and no picker opens.
		assertEquals("#444444", stored("color2"));
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void customOpensThePickerAtTheSavedColourAndOkStoresIt() {
		choose("color1", "#111111");
		// The picker must open at the colour stored just before, #111111.
		choose("color1", "custom");
		ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
		assertTrue(picker.isShowing());
		assertEquals(Color.parseColor("#111111"), picker.getColor());
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) runs the click handling that the button posted.
		idle(0);
		// The picker's colour is stored as a decimal int: 0xFF111111 is stored as "-15658735".
		assertEquals("" + Color.parseColor("#111111"), stored("color1"));
		tick();
		assertEquals(Color.parseColor("#111111"), ((TextView) main.findViewById(R.id.fullscreen_content)).getCurrentTextColor());
	}

	@Test
	public void cancelLeavesCustomWhichReadsAsTheDefault() {
		choose("color1", "custom");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle(0);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals("custom", stored("color1"));
		// After a cancel, "custom" stays stored, and getColor1 reads it as the NIGHT default.
		assertEquals(NIGHT, MyApp.getColor1());
	}

	@Test
	public void myAppReadsBothStoredColourForms() {
		// "-16777216" is 0xFF000000, which is Color.BLACK, so both the decimal form and the "#"
		// form are read.
		prefs().putString("color1", "-16777216").putString("color2", "#444444").commit();
		assertEquals(Color.BLACK, MyApp.getColor1());
		assertEquals(Color.parseColor("#444444"), MyApp.getColor2());
	}

	@Test
	public void aboutShowsTheTextAndTheVersion() {
		Preference about = prefs.findPreference("about");
		about.getOnPreferenceClickListener().onPreferenceClick(about);
		String message = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		// The message is the about text, then a newline and the app name with its version.
		assertEquals(prefs.getString(R.string.about_text) + "\nNightWatch - Clock version: 1.0", message);
	}
}
