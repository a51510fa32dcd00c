package us.zendevo.Zendevo.updater;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a Runnable on the main thread at once and then every second until stopUpdates.
 */
public class UIUpdater {

	private static final long UPDATE_INTERVAL = 1000;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable statusChecker;

	public UIUpdater(final Runnable uiUpdater) {
		statusChecker = new Runnable() {
			@Override
			public void run() {
				uiUpdater.run();
				handler.postDelayed(this, UPDATE_INTERVAL);
			}
		};
	}

	public void startUpdates() {
		handler.removeCallbacks(statusChecker);
		statusChecker.run();
	}

	public void stopUpdates() {
		handler.removeCallbacks(statusChecker);
	}
}
