package bcn.rfmsoftware.nightwatch;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

import bcn.rfmsoftware.night.watch.clock.bed.table.alarm.R;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void startsWithTheTimeInTheNightColour() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TextView time = main.findViewById(R.id.fullscreen_content);
		assertEquals(new SimpleDateFormat("HH:mm").format(new Date()), time.getText().toString());
		assertEquals(Color.parseColor("#222222"), time.getCurrentTextColor());
	}
}
