package us.zendevo.Zendevo.customView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's TextView for camera names, status texts and labels, inflated from layouts and built in
 * code with a null AttributeSet.
 */
public class MyTextViewFilter extends TextView {

	public MyTextViewFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
