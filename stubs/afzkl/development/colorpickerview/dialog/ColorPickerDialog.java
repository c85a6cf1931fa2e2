/*
 * Stand-in for the ColorPickerView library's dialog, which no Maven registry serves.
 * A small working picker: one slider each for alpha, red, green and blue, starting at the
 * initial colour; getColor() returns the colour that the sliders now give.
 */
package afzkl.development.colorpickerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

public class ColorPickerDialog extends AlertDialog {

	private final SeekBar[] sliders = new SeekBar[4]; // alpha, red, green, blue

	public ColorPickerDialog(Context context, int initialColor) {
		super(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		int[] start = {Color.alpha(initialColor), Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
		for (int i = 0; i < 4; i++) {
			sliders[i] = new SeekBar(context);
			sliders[i].setMax(255);
			sliders[i].setProgress(start[i]);
			layout.addView(sliders[i]);
		}
		sliders[0].setVisibility(View.GONE);
		setView(layout);
	}

	public void setAlphaSliderVisible(boolean visible) {
		sliders[0].setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public int getColor() {
		return Color.argb(sliders[0].getProgress(), sliders[1].getProgress(), sliders[2].getProgress(), sliders[3].getProgress());
	}
}
