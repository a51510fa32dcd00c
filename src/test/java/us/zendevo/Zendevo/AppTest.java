package us.zendevo.Zendevo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInCamera;
import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.database.DatabaseHandler;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the app's tests share: a stand-in camera, waiting on the main looper, touches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTest {

	protected StandInCamera camera;
	/** With characters that a URL reserves, as a user may choose. */
	protected static final String PASSWORD = "se&cr#t 1%";

	@Before
	public void startCamera() throws Exception {
		camera = new StandInCamera(0, "admin", PASSWORD);
	}

	@After
	public void stopCamera() {
		camera.stop();
	}

	/** A saved camera of the given kind on the stand-in camera, as the indoor model 1 (MJPEG) or 0 (HD). */
	protected CameraDetails saveCamera(String name, int streamType, int videoType) {
		DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
		db.addCameraDetails(new CameraDetails(name, "127.0.0.1", "" + camera.port(), "admin", PASSWORD, 1, streamType, streamType == 0 ? 1 : 0, videoType));
		return db.getAllCameraDetails().get(db.getCamerasCount() - 1);
	}

	/** Runs the main looper, letting real time pass for the network, until the condition holds. */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
	}

	protected static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected static String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/** The device's network: connected over Wi-Fi, or none. */
	protected static void setNetwork(boolean connected) {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	protected static Dialog latestDialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** A finger put down at (x1, y1) on the view, moved to (x2, y2) and lifted after the given time. */
	protected static void touch(View view, float x1, float y1, float x2, float y2, long millis) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x1, y1, 0));
		for (int i = 1; i <= 4; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis * i / 5, MotionEvent.ACTION_MOVE,
					x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + millis, MotionEvent.ACTION_UP, x2, y2, 0));
	}

	/** Hands the activity's result to the activity that started it, as the system does. */
	protected static void returnResult(Activity from, Activity to, Intent started) {
		shadowOf(to).receiveResult(started, shadowOf(from).getResultCode(), shadowOf(from).getResultIntent());
	}
}
