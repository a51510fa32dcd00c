/*
 * Turns each connectivity broadcast into a yes-or-no callback by asking ConnectionDetector for the
 * current state; the intent's extras are not read.
 */
package us.zendevo.Zendevo.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives connectivity changes and tells the callback whether the network is connected.
 */
public class WifiChangeReceiver extends BroadcastReceiver {

	public interface OnNetworkChangedCallback {
		void onChanged(boolean isConnected);
	}

	private OnNetworkChangedCallback callback;

	/**
	 * Holds one callback: a later call replaces it, and passing null makes the receiver ignore
	 * broadcasts.
	 */
	public void setOnNetworkChangeListener(OnNetworkChangedCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (callback != null) {
			// A new detector is built for each broadcast from the context the broadcast arrives
			// with.
			callback.onChanged(new ConnectionDetector(context).isConnectingToInternet());
		}
	}
}
