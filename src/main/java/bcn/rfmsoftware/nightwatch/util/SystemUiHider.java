/*
 * Maps the caller's two flag bits to the platform's system UI flags once, then hides or shows the
 * bars by writing flags on one anchor view, tracking the state in mVisible and telling an optional
 * listener after each change. Only after setup() does the hider notice the system clearing the
 * flags by itself; toggle() chooses hide or show from mVisible.
 */
package bcn.rfmsoftware.nightwatch.util;

import android.app.Activity;
import android.view.View;

/**
 * Hides and shows the system bars through the anchor view's system UI visibility.
 */
public class SystemUiHider {

	/** Hides the status bar. */
	public static final int FLAG_FULLSCREEN = 0x2;
	/** Hides the navigation bar. */
	public static final int FLAG_HIDE_NAVIGATION = 0x4;

	public interface OnVisibilityChangeListener {
		void onVisibilityChange(boolean visible);
	}

	private final View mAnchorView;
	private final int mHideFlags;
	private boolean mVisible = true;
	private OnVisibilityChangeListener mOnVisibilityChangeListener;

	private SystemUiHider(View anchorView, int flags) {
		mAnchorView = anchorView;
		// Example: flags 0x6 gives SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION,
		// while flags 0 gives 0, so hide() then writes the same value as show().
		mHideFlags = ((flags & FLAG_FULLSCREEN) != 0 ? View.SYSTEM_UI_FLAG_FULLSCREEN : 0)
				| ((flags & FLAG_HIDE_NAVIGATION) != 0 ? View.SYSTEM_UI_FLAG_HIDE_NAVIGATION : 0);
	}

	public static SystemUiHider getInstance(Activity activity, View anchorView, int flags) {
		return new SystemUiHider(anchorView, flags);
	}

	/** Bars that the system brings back count as visible too. */
	public void setup() {
		mAnchorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int vis) {
				// The !mVisible check keeps show() from running again when its own write of
				// SYSTEM_UI_FLAG_VISIBLE fires this callback, so the listener hears "visible"
				// once.
				if ((vis & mHideFlags) == 0 && !mVisible) show();
			}
		});
	}

	public void hide() {
		// Replaces every visibility flag with just the hide flags rather than adding to the flags
		// already set.
		mAnchorView.setSystemUiVisibility(mHideFlags);
		mVisible = false;
		if (mOnVisibilityChangeListener != null) mOnVisibilityChangeListener.onVisibilityChange(false);
	}

	public void show() {
		mAnchorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
		mVisible = true;
		if (mOnVisibilityChangeListener != null) mOnVisibilityChangeListener.onVisibilityChange(true);
	}

	public void toggle() {
		if (mVisible) hide(); else show();
	}

	public void setOnVisibilityChangeListener(OnVisibilityChangeListener listener) {
		mOnVisibilityChangeListener = listener;
	}
}
