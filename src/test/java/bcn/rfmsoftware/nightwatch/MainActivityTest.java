/*
 * Robolectric tests that run MainActivity through its lifecycle, feed it settings through the
 * default shared preferences and minute ticks through ACTION_TIME_TICK broadcasts, then check the
 * clock's text, sizes, colours, visibility, padding and system UI flags. launch() builds a fresh
 * activity before each test. The static helpers and the NIGHT and DAY colours are shared with the
 * dream and settings tests. The tests commit their settings and then tick before they assert,
 * since the redraw being checked happens on the tick.
 */
package bcn.rfmsoftware.nightwatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The default text colours the tests expect: NIGHT while the screen rests, DAY while the UI is
	 * shown.
	 */
	static final int NIGHT = Color.parseColor("#222222"), DAY = Color.parseColor("#555555");

	ActivityController<MainActivity> controller;
	MainActivity main;
	TextView time, alarm, plane;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		main = controller.get();
		time = main.findViewById(R.id.fullscreen_content);
		alarm = main.findViewById(R.id.tvAlarm);
		plane = main.findViewById(R.id.tvAirplane);
	}

	/**
	 * Edits the same default preferences the app reads; callers must commit() so the values are
	 * written before the next tick.
	 */
	static SharedPreferences.Editor prefs() {
		return android.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
	}

	/**
	 * Moves the main looper's clock on by millis and runs whatever is posted to fall due in that
	 * window; idle(0) runs only what is due now.
	 */
	static void idle(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	static void tick() {
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
		// Idling after the broadcast lets the receiver run and redraw before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The time now, or a minute ago if the minute turned since the clock drew it. */
	static void assertTime(String pattern, TextView view) {
		SimpleDateFormat f = new SimpleDateFormat(pattern);
		long now = System.currentTimeMillis();
		String shown = view.getText().toString();
		// Example: if the clock drew 10:59 and the check runs at 11:00:00.2, now formats to 11:00
		// but now - 60000 formats to 10:59, so the test still passes.
		assertTrue(shown, shown.equals(f.format(new Date(now))) || shown.equals(f.format(new Date(now - 60000))));
	}

	@Test
	public void startsWithTheTimeInTheNightColour() {
		assertTime("HH:mm", time);
		assertEquals(NIGHT, time.getCurrentTextColor());
	}

	@Test
	public void showsTheTimeAsTheSettingsSay() {
		prefs().putBoolean("use_24format", false).putString("separator", ".").putString("fsize1", "80")
				.putString("fsize2", "30").putBoolean("use_clockfont", false).putString("color1", "#111111").commit();
		tick();
		assertTime("hh.mm", time);
		// The size settings are compared as scaled pixels, so 80 at a scaledDensity of 1.5 must
		// come out as 120 px.
		float density = main.getResources().getDisplayMetrics().scaledDensity;
		assertEquals(80 * density, time.getTextSize(), 0.01);
		assertEquals(30 * density, alarm.getTextSize(), 0.01);
		assertNull(time.getTypeface());
		assertTrue(alarm.getTypeface() != null);
		assertEquals(Color.parseColor("#111111"), alarm.getCurrentTextColor());
		// color1 changes the alarm text, while the airplane reminder keeps the DAY colour.
		assertEquals(DAY, plane.getCurrentTextColor());
	}

	@Test
	public void separatorAndHours() {
		prefs().putString("separator", "").commit();
		tick();
		assertTime("HH mm", time);
		// remove_zero on a 12-hour clock drops the leading zero, so 09:05 is expected as "9:05".
		prefs().putString("separator", ":").putBoolean("use_24format", false).putBoolean("remove_zero", true).commit();
		tick();
		assertTime("h:mm", time);
		prefs().putBoolean("use_24format", true).commit();
		tick();
		assertTime("H:mm", time);
	}

	@Test
	public void alarmTextShownOrHidden() {
		// The alarm text is copied as given from the system setting, with no reformatting.
		Settings.System.putString(main.getContentResolver(), Settings.System.NEXT_ALARM_FORMATTED, "Mon 7:00");
		tick();
		assertEquals("Mon 7:00", alarm.getText().toString());
		assertEquals(View.VISIBLE, alarm.getVisibility());
		prefs().putBoolean("show_alarmTime", false).commit();
		tick();
		assertEquals(View.GONE, alarm.getVisibility());
	}

	@Test
	public void airplaneReminderOnlyWhileAirplaneModeIsOff() {
		assertEquals(View.VISIBLE, plane.getVisibility());
		ShadowSettings.setAirplaneMode(true);
		tick();
		assertEquals(View.GONE, plane.getVisibility());
		ShadowSettings.setAirplaneMode(false);
		// Airplane mode is off again here, so only the preference keeps the reminder hidden.
		prefs().putBoolean("show_airplaneoff", false).commit();
		tick();
		assertEquals(View.GONE, plane.getVisibility());
	}

	@Test
	public void tickRedrawsAcrossPauseAndResume() {
		// The pause and resume come before the tick, to show that the tick receiver still works
		// after a resume.
		controller.pause().resume();
		prefs().putString("separator", "-").commit();
		tick();
		assertTime("HH-mm", time);
		controller.pause().stop().destroy();
	}

	@Test
	public void movingTextAfterLayout() {
		shadowOf(Looper.getMainLooper()).idle();
		// Before a real layout the view is under 10 px on its smaller side.
		assertTrue(Math.min(time.getWidth(), time.getHeight()) < 10);
		tick(); // a small view with divisor 10 keeps still instead of throwing
		assertEquals(0, time.getPaddingLeft());
		// A 600 x 200 layout gives the moving text room; the check after the tick allows a shift
		// of under 20 px either way.
		time.layout(0, 0, 600, 200);
		tick();
		assertTrue(Math.abs(time.getPaddingLeft()) < 20 && Math.abs(time.getPaddingTop()) < 20);
		prefs().putString("movetextslist", "0").commit();
		time.setPadding(0, 0, 0, 0);
		tick();
		// The OR of both paddings is zero only when both are zero, so with "0" the tick must leave
		// the text unmoved.
		assertEquals(0, time.getPaddingLeft() | time.getPaddingTop());
	}

	@Test
	public void touchShowsTheDayColourAndHidesAgain() {
		View controls = main.findViewById(R.id.fullscreen_content_controls);
		idle(100); // the first hide
		assertTrue((time.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
		time.performClick();
		// The click shows the UI: after 400 ms the flags are cleared, the controls have slid fully
		// in and the time turns to the DAY colour.
		idle(400);
		assertEquals(0, time.getSystemUiVisibility());
		assertEquals(0, controls.getTranslationY(), 0);
		assertEquals(DAY, time.getCurrentTextColor());
		// After 5000 ms more, the UI hides by itself and the controls are moved down by their own
		// height.
		idle(5000);
		assertTrue((time.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		assertEquals(controls.getHeight(), controls.getTranslationY(), 0);
		tick();
		assertEquals(NIGHT, time.getCurrentTextColor());
		// The menu key brings back the DAY colour without a touch.
		main.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(DAY, time.getCurrentTextColor());
	}

	@Test
	public void settingsOpenFromTheButtonAndFromATapByDay() {
		main.findViewById(R.id.dummy_button).performClick();
		// getNextStartedActivity consumes the intent it returns, so the null check that follows
		// sees only what the screen tap started.
		assertEquals(Prefs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The parent of the time view is the screen whose tap opens settings only by day.
		View screen = (View) time.getParent();
		screen.performClick(); // night colour: nothing opens
		assertNull(shadowOf(main).getNextStartedActivity());
		idle(100);
		time.performClick(); // shows the UI in the day colour
		screen.performClick();
		assertEquals(Prefs.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
