package bcn.rfmsoftware.nightwatch;

import android.app.Activity;
import android.service.dreams.DreamService;

import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** Does the dream manager's part, which Robolectric lacks: a window, then attach and start. */
class DreamHost {
	static MyDreamService start() throws Exception {
		MyDreamService dream = Robolectric.setupService(MyDreamService.class);
		// Sets the private mWindow field by reflection, borrowing an activity's window, so the
		// dream can inflate and find views.
		Field window = DreamService.class.getDeclaredField("mWindow");
		window.setAccessible(true);
		window.set(dream, Robolectric.setupActivity(Activity.class).getWindow());
		dream.onAttachedToWindow();
		dream.onDreamingStarted();
		return dream;
	}
}
