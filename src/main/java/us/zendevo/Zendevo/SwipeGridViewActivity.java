/*
 * A single GestureDetector, built once in onPostCreate, receives every touch the grid gets, while
 * the grid goes on handling the same touches itself. Cells are found with pointToPosition, so a
 * gesture that starts between or outside the cells reaches neither abstract hook.
 */
package us.zendevo.Zendevo;

import android.app.Activity;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListAdapter;

/**
 * Turns a tap on a grid cell into onItemClickListener and a horizontal swipe over a cell into
 * getSwipeItem. The grid is taken from getGridView once the subclass's onCreate has run.
 */
public abstract class SwipeGridViewActivity extends Activity {

	/**
	 * Compared with the pixel distance between the fling's first and last points; the velocity
	 * threshold below is in pixels per second.
	 */
	private static final int SWIPE_MIN_DISTANCE = 100;
	private static final int SWIPE_THRESHOLD_VELOCITY = 100;

	public abstract GridView getGridView();

	public abstract void onItemClickListener(ListAdapter adapter, int position);

	public abstract void getSwipeItem(boolean isRight, int position);

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Final so the touch listener below can hand it each event; the detector keeps the gesture
		// state across the down, move and up events of one touch.
		final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// The events come from the grid's own listener, so their coordinates are already
				// in the grid's space, which is what pointToPosition expects.
				int position = getGridView().pointToPosition((int) e.getX(), (int) e.getY());
				if (position != AdapterView.INVALID_POSITION) {
					onItemClickListener(getGridView().getAdapter(), position);
				}
				// Returns true even for a tap outside every cell; the answer goes nowhere, because
				// onTouch ignores what the detector returns.
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				float distanceX = e2.getX() - e1.getX();
				// The cell is taken at the fling's starting point, so a swipe that ends outside
				// the grid still names the cell it began on.
				int position = getGridView().pointToPosition((int) e1.getX(), (int) e1.getY());
				// Example: a fast move 140 px right and 5 px down passes all three checks and
				// reports isRight true; the same move only 80 px long fails the distance check,
				// and so does any move that goes further up or down than sideways.
				if (position != AdapterView.INVALID_POSITION && Math.abs(distanceX) > SWIPE_MIN_DISTANCE
						&& Math.abs(distanceX) > Math.abs(e2.getY() - e1.getY())
						&& Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
					getSwipeItem(distanceX > 0, position);
					return true;
				}
				return false;
			}
		});
		getGridView().setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				gestureDetector.onTouchEvent(event);
				// Returning false leaves the event to the grid, so its scrolling and item handling
				// still run alongside the detector.
				return false;
			}
		});
	}
}
