/*
 * Starts MyDreamService through DreamHost and checks that it shows the clock with the main
 * screen's defaults, redraws on a tick after a setting changes, and stops redrawing once
 * onDreamingStopped runs.
 */
package bcn.rfmsoftware.nightwatch;

import static bcn.rfmsoftware.nightwatch.MainActivityTest.NIGHT;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.assertTime;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.prefs;
import static bcn.rfmsoftware.nightwatch.MainActivityTest.tick;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

@RunWith(RobolectricTestRunner.class)
public class MyDreamServiceTest {

	@Test
	public void dreamShowsTheClockTicksAndStops() throws Exception {
		MyDreamService dream = DreamHost.start();
		TextView time = dream.findViewById(R.id.fullscreen_content);
		assertTime("HH:mm", time);
		assertEquals(NIGHT, time.getCurrentTextColor());
		assertEquals(View.VISIBLE, dream.findViewById(R.id.tvAirplane).getVisibility());
		prefs().putString("separator", "-").commit();
		tick();
		assertTime("HH-mm", time);
		// After this, the change back to ":" must not be drawn, so the text still has the "-"
		// pattern.
		dream.onDreamingStopped();
		prefs().putString("separator", ":").commit();
		tick();
		assertTime("HH-mm", time);
	}
}
