package us.zendevo.Zendevo.customView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A Button whose background is darkened while it is pressed, so the pressed state shows on any
 * background.
 */
public class MyButtonFilter extends Button {

	public MyButtonFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void drawableStateChanged() {
		super.drawableStateChanged();
		if (getBackground() != null) {
			if (isPressed()) {
				getBackground().setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
			} else {
				getBackground().clearColorFilter();
			}
		}
	}
}
