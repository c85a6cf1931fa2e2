/*
 * Finds the app's launcher activity through the package manager rather than naming it, builds it,
 * then starts MyDreamService through DreamHost and prints the time, alarm and airplane views of
 * each window.
 */
package bcn.rfmsoftware.nightwatch;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

/** The start: mvn -q test -Dtest=Start. Launches the app and the screensaver and prints their screens. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Throws ClassNotFoundException if the launcher name has no class in the test classpath.
		Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity main = Robolectric.buildActivity(launcher, launch).setup().get();
		print("Clock screen (" + launcher.getSimpleName() + ")", main.getWindow().getDecorView());
		MyDreamService dream = DreamHost.start();
		print("Screensaver (MyDreamService)", dream.getWindow().getDecorView());
	}

	static void print(String title, View screen) {
		System.out.println(title);
		line("time", screen.findViewById(R.id.fullscreen_content));
		line("alarm", screen.findViewById(R.id.tvAlarm));
		line("airplane", screen.findViewById(R.id.tvAirplane));
	}

	static void line(String name, TextView view) {
		// The label is padded to nine characters, and the colour is masked to RGB, so 0xFF222222
		// prints as "#222222".
		System.out.printf("  %-9s '%s' %s, colour #%06X%n", name + ":", view.getText(),
				view.getVisibility() == View.VISIBLE ? "shown" : "hidden", view.getCurrentTextColor() & 0xFFFFFF);
	}
}
