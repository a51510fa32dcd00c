/*
 * Builds a directional control pad. Only the two-argument (XML) constructor adds buttons: eight
 * image buttons spaced evenly on a circle of the activity's RADIUS, then a center button. The
 * other constructors add no children.
 */
package us.zendevo.Zendevo.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import us.zendevo.Zendevo.ZendevoLiveCameraActivity;
import us.zendevo.Zendevo.R;

public class CircularButtons extends RelativeLayout {
	public CircularButtons(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CircularButtons(Context context, AttributeSet attrs) {
		super(context, attrs);

		int NUM_BTS = 8;
		double RADIUS = ZendevoLiveCameraActivity.RADIUS;
		double RADIANS = Math.PI;
		// STEP is 2π/8, which puts 45 degrees between neighbouring buttons.
		double STEP = 2 * RADIANS / NUM_BTS;
		int idCount = 1;
		// Measured sizes are still zero inside a constructor, so the center works out to (RADIUS,
		// RADIUS).
		double xCenter = RADIUS + getMeasuredWidth() / 2;
		double yCenter = RADIUS + getMeasuredHeight() / 2;
		// place the eight direction buttons on a circle, starting at the right and going counter-clockwise
		for (double i = 0; i < 2 * Math.PI; i += STEP) {
			double x = xCenter + RADIUS * Math.cos(i);
			// Screen y grows downward, so subtracting the sine makes rising angles go
			// counter-clockwise. For example, i = π/2 gives (RADIUS, 0), the top button.
			double y = yCenter - RADIUS * Math.sin(i);
			MyButtonFilter btn = new MyButtonFilter(context, attrs);
			// idCount rises from 1 to 8 in step with the angle, so each drawable matches the
			// direction of its position: 1 is right, 3 up, 5 left and 7 down.
			if(idCount==1)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_right));
			if(idCount==2)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_top_right));
			if(idCount==3)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_up));
			if(idCount==4)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_top_left));
			if(idCount==5)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_left));
			if(idCount==6)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_bottom_left));
			if(idCount==7)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_down));
			if(idCount==8)
				btn.setBackgroundDrawable(getResources().getDrawable(R.drawable.ctrl_bottom_right));
			btn.setId(idCount);
			LayoutParams rlp = new LayoutParams(btn.getBackground().getIntrinsicWidth(), btn.getBackground().getIntrinsicHeight());
			rlp.leftMargin = (int) x;
			rlp.topMargin = (int) y;
			addView(btn, rlp);
			idCount++;
		}
		MyButtonFilter middle = new MyButtonFilter(context, attrs);
			middle.setBackgroundResource(R.drawable.ctrl_center);
			// Takes id 9, the value idCount holds once the eight ring buttons are added.
			middle.setId(idCount);
			LayoutParams rlp = new LayoutParams(
					middle.getBackground().getIntrinsicWidth(),
					middle.getBackground().getIntrinsicHeight());
			// Sets the margins to (RADIUS, RADIUS), the same point the ring is centred on.
			rlp.leftMargin = (getMeasuredWidth() / 2) + (int) RADIUS;
			rlp.topMargin = (getMeasuredHeight() / 2) + (int) RADIUS;
			addView(middle, rlp);
	}
	public CircularButtons(Context context) {
		super(context);
	}
}
