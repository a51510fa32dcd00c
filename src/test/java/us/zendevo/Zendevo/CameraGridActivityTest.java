/*
 * Drives the camera grid screen under Robolectric against the test camera: the first-launch demo
 * camera, cell status and retry timing, adding cameras through the settings screen,
 * swipe-to-delete, tapping into the live screen, network loss and the back-to-exit rule.
 * Activities the grid starts are built by hand from the recorded intents, and their results go
 * back through returnResult, so each test plays the system's part in the hand-offs between
 * screens.
 */
package us.zendevo.Zendevo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import us.zendevo.Zendevo.adapter.CustomGridViewAdapter;
import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.customView.CustomSpinner;
import us.zendevo.Zendevo.database.DatabaseHandler;
import us.zendevo.Zendevo.preference.SharedPreference;
import us.zendevo.Zendevo.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CameraGridActivityTest extends AppTest {

	/**
	 * Reads the same database the screens write, through the application context, to check what
	 * they saved.
	 */
	private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

	/**
	 * Sets the first-time flag before the activity is built, because the grid chooses between the
	 * demo camera with its tutorial and the plain start while it is created.
	 */
	private CameraGridActivity launchGrid(boolean firstTime) {
		new SharedPreference(RuntimeEnvironment.getApplication()).setFirstTime(firstTime);
		return Robolectric.buildActivity(CameraGridActivity.class).setup().get();
	}

	/**
	 * Uses the child index as the adapter position, which holds while the grid shows from its
	 * first item.
	 */
	private static ImageView cellImage(CameraGridActivity grid, int position) {
		return (ImageView) grid.getGridView().getChildAt(position).findViewById(R.id.imageView);
	}

	private static TextView cellStatus(CameraGridActivity grid, int position) {
		return (TextView) grid.getGridView().getChildAt(position).findViewById(R.id.txtCameraStatus);
	}

	/**
	 * Starts 70 px to one side of the cell's centre and ends 70 px to the other, so the start
	 * point, which picks the cell, lies inside it and the 140 px move passes the 100 px minimum.
	 * Example: for a cell centred at x = 120, a right swipe runs from 50 to 190.
	 */
	private static void swipe(CameraGridActivity grid, int position, boolean right) {
		View cell = grid.getGridView().getChildAt(position);
		float y = cell.getTop() + cell.getHeight() / 2f, x = cell.getLeft() + cell.getWidth() / 2f;
		touch(grid.getGridView(), right ? x - 70 : x + 70, y, right ? x + 70 : x - 70, y, 100);
	}

	@Test
	public void firstLaunchStoresTheDemoCameraOnceAndShowsTheTutorial() {
		launchGrid(true);
		Dialog tutorial = latestDialog();
		assertTrue(tutorial.isShowing());
		tutorial.findViewById(R.id.btnDismiss).performClick();
		assertFalse(tutorial.isShowing());
		List<CameraDetails> cameras = db.getAllCameraDetails();
		assertEquals(1, cameras.size());
		assertEquals("Demo Camera", cameras.get(0).getCamName());
		assertEquals("127.0.0.1", cameras.get(0).getIpAddress());

		// Nothing resets the flag here, so this second launch relies on the first having cleared
		// it: no second demo camera is stored, and the latest dialog is still the tutorial.
		Robolectric.buildActivity(CameraGridActivity.class).setup();
		assertEquals(1, db.getCamerasCount());
		assertEquals(tutorial, latestDialog());
	}

	@Test
	public void gridShowsEachCamerasSnapshot() throws Exception {
		// One camera of each kind: Hall with stream type 0 and Yard with stream type 1 and video
		// type 2.
		saveCamera("Hall", 0, 0);
		saveCamera("Yard", 1, 2);
		final CameraGridActivity grid = launchGrid(false);
		assertEquals(View.GONE, grid.findViewById(R.id.txtNoCamera).getVisibility());
		// The status reads Connecting before any frame has arrived.
		assertEquals("Connecting", cellStatus(grid, 0).getText().toString());
		waitUntil(() -> cellImage(grid, 0).getDrawable() != null && cellImage(grid, 1).getDrawable() != null);
		assertEquals("Hall", cellName(grid, 0));
		// A full minute of looper time passes while frames arrive; unlike a camera that sends
		// none, this cell neither fails nor shows retry.
		idleFor(60000);
		assertEquals("Connecting", cellStatus(grid, 0).getText().toString());
		assertEquals(View.INVISIBLE, grid.getGridView().getChildAt(1).findViewById(R.id.imgRetry).getVisibility());
	}

	private static String cellName(CameraGridActivity grid, int position) {
		return ((TextView) grid.getGridView().getChildAt(position).findViewById(R.id.txtCameraName)).getText().toString();
	}

	@Test
	public void anUpdatedCameraListIsShownByItsCells() throws Exception {
		saveCamera("Hall", 0, 0);
		saveCamera("Yard", 1, 2);
		final CameraGridActivity grid = launchGrid(false);
		waitUntil(() -> cellImage(grid, 0).getDrawable() != null);
		// A copy of the second saved camera alone, renamed, so the adapter gets a list whose first
		// item differs from what the first cell showed.
		ArrayList<CameraDetails> changed = new ArrayList<CameraDetails>(db.getAllCameraDetails().subList(1, 2));
		changed.get(0).setCamName("Porch");
		((CustomGridViewAdapter) grid.getGridView().getAdapter()).updateCameraList(changed);
		// 1.5 s of looper time lets the work the update posts run before the cells are read.
		idleFor(1500);
		assertEquals(1, grid.getGridView().getChildCount());
		assertEquals("Porch", cellName(grid, 0));
	}

	@Test
	public void aCameraWithoutFramesFailsAfterSixtySecondsAndRetries() {
		// The password differs from the test camera's, so this camera never sends a frame.
		new DatabaseHandler(RuntimeEnvironment.getApplication()).addCameraDetails(
				new CameraDetails("Gate", "127.0.0.1", "" + camera.port(), "admin", "wrong", 1, 0, 0, 0));
		CameraGridActivity grid = launchGrid(false);
		View retry = grid.getGridView().getChildAt(0).findViewById(R.id.imgRetry);
		// At 59 s the cell is still waiting; the next second crosses the 60 s limit.
		idleFor(59000);
		assertEquals(View.INVISIBLE, retry.getVisibility());
		idleFor(1000);
		assertEquals("Connection failed", cellStatus(grid, 0).getText().toString());
		assertEquals(View.VISIBLE, retry.getVisibility());
		assertNull(cellImage(grid, 0).getDrawable());

		// Retry restarts the wait from zero: status and button reset at once, and the button comes
		// back only after another full 60 s.
		retry.performClick();
		assertEquals("Connecting", cellStatus(grid, 0).getText().toString());
		assertEquals(View.INVISIBLE, retry.getVisibility());
		idleFor(60000);
		assertEquals(View.VISIBLE, retry.getVisibility());
	}

	@Test
	public void noCameraShowsTheNoCameraText() {
		CameraGridActivity grid = launchGrid(false);
		assertEquals(View.VISIBLE, grid.findViewById(R.id.txtNoCamera).getVisibility());
		// With no saved camera the adapter is empty, so only the text tells the user.
		assertEquals(0, grid.getGridView().getCount());
	}

	/**
	 * Checks that the add button starts the settings screen with isFromCameraList set, then builds
	 * that screen from the recorded intent, since Robolectric only records it.
	 */
	private SettingsActivity openAddCamera(CameraGridActivity grid) {
		grid.findViewById(R.id.btnAdd).performClick();
		Intent started = shadowOf(grid).getNextStartedActivity();
		assertEquals(SettingsActivity.class.getName(), started.getComponent().getClassName());
		assertTrue(started.getBooleanExtra("isFromCameraList", false));
		return Robolectric.buildActivity(SettingsActivity.class, started).setup().get();
	}

	private static void fill(SettingsActivity settings, String name, String ip, String port, String user, String pwd) {
		((EditText) settings.findViewById(R.id.eTxtCamName)).setText(name);
		((EditText) settings.findViewById(R.id.eTxtIp)).setText(ip);
		((EditText) settings.findViewById(R.id.eTxtPort)).setText(port);
		((EditText) settings.findViewById(R.id.eTxtUsrNam)).setText(user);
		((EditText) settings.findViewById(R.id.eTxtPwd)).setText(pwd);
	}

	@Test
	public void addCameraSavesThePickedModelAndRebuildsTheGrid() throws Exception {
		CameraGridActivity grid = launchGrid(false);
		SettingsActivity settings = openAddCamera(grid);
		LinearLayout models = (LinearLayout) settings.findViewById(R.id.layoutCamera);
		// The model list starts with 11 entries; choosing spinner item 1 swaps in another type's
		// list of 10.
		assertEquals(11, models.getChildCount());
		((CustomSpinner) settings.findViewById(R.id.mSpinner)).setSelection(1);
		idleFor(10);
		assertEquals(10, models.getChildCount());
		// Tapping a model collapses the list to that model alone; the sixth entry of this type is
		// FI9801W.
		models.getChildAt(5).performClick();
		assertEquals(1, models.getChildCount());
		assertEquals("FI9801W", ((TextView) models.getChildAt(0).findViewById(R.id.cameraNames)).getText().toString());
		fill(settings, "Porch", "127.0.0.1", "" + camera.port(), "admin", "secret");
		settings.findViewById(R.id.btnDone).performClick();

		assertTrue(settings.isFinishing());
		CameraDetails saved = db.getAllCameraDetails().get(0);
		assertEquals("Porch", saved.getCamName());
		// The saved record keeps the chosen type, the tapped index and the stream and video types
		// that go with the model.
		assertEquals(2, saved.getCamModelType());
		assertEquals(5, saved.getCamIndex());
		assertEquals(1, saved.getCamStreamType());
		assertEquals(2, saved.getCameraVideoType());
		// The grid learns of the new camera only from the result, so the count is checked after
		// returnResult.
		returnResult(settings, grid, shadowOf(grid).getNextStartedActivityForResult().intent);
		assertEquals(1, grid.getGridView().getCount());
		assertEquals(View.GONE, grid.findViewById(R.id.txtNoCamera).getVisibility());
	}

	@Test
	public void addCameraChecksItsFieldsInOrder() {
		SettingsActivity settings = openAddCamera(launchGrid(false));
		LinearLayout models = (LinearLayout) settings.findViewById(R.id.layoutCamera);
		View done = settings.findViewById(R.id.btnDone);
		// The fields are checked in a fixed order: the model first, then name, IP address, port
		// and username, each with its own alert, and nothing is saved while any is missing.
		done.performClick();
		assertEquals("Please select a camera.", latestAlertMessage());
		models.getChildAt(1).performClick();
		// choosing the type already shown brings the model list back
		((CustomSpinner) settings.findViewById(R.id.mSpinner)).setSelection(0);
		assertEquals(11, models.getChildCount());
		// The list is back to 11 entries, so a model must be tapped again before the text fields
		// are checked.
		models.getChildAt(1).performClick();

		String[][] steps = {
				{ "", "", "", "", "Please enter the name." },
				{ "Hall", "", "", "", "Please enter the IP address." },
				{ "Hall", "127.0.0.1", "", "", "Please enter the port number." },
				{ "Hall", "127.0.0.1", "80", "", "Please enter the username." } };
		for (String[] step : steps) {
			fill(settings, step[0], step[1], step[2], step[3], "");
			done.performClick();
			assertEquals(step[4], latestAlertMessage());
		}
		assertEquals(0, db.getCamerasCount());

		// An empty password is allowed, and the keyboard's Done action on the password field saves
		// as the Done button does.
		fill(settings, "Hall", "127.0.0.1", "80", "admin", "");
		((EditText) settings.findViewById(R.id.eTxtPwd)).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		assertTrue(settings.isFinishing());
		assertEquals(1, db.getCamerasCount());
	}

	@Test
	public void addCameraRefusesAnAddressAlreadySavedAndCloseSavesNothing() {
		saveCamera("Hall", 0, 0);
		CameraGridActivity grid = launchGrid(false);
		SettingsActivity settings = openAddCamera(grid);
		((LinearLayout) settings.findViewById(R.id.layoutCamera)).getChildAt(1).performClick();
		// Another name at the same IP address and port as a saved camera counts as the same
		// camera.
		fill(settings, "Other name", "127.0.0.1", "" + camera.port(), "admin", "secret");
		settings.findViewById(R.id.btnDone).performClick();
		assertEquals("Camera Already Exists", latestAlertMessage());
		assertFalse(settings.isFinishing());

		fill(settings, "New", "127.0.0.2", "81", "admin", "secret");
		// Close finishes the screen and drops the filled fields, so the count stays at one.
		settings.findViewById(R.id.btnClose).performClick();
		assertTrue(settings.isFinishing());
		assertEquals(1, db.getCamerasCount());
	}

	@Test
	public void aFifthCameraIsRefusedByTheGrid() {
		for (int i = 0; i < 4; i++) {
			// Distinct ports keep the four from counting as duplicates of one another.
			db.addCameraDetails(new CameraDetails("Cam" + i, "127.0.0.1", "" + (9000 + i), "admin", "secret", 1, 0, 0, 0));
		}
		CameraGridActivity grid = launchGrid(false);
		grid.findViewById(R.id.btnAdd).performClick();
		// With four cameras saved the add button starts nothing and only alerts.
		assertNull(shadowOf(grid).getNextStartedActivity());
		assertEquals(grid.getString(R.string.exceeds_maximum_camera), latestAlertMessage());

		// Cleared so the next alert found must come from the settings screen, not the grid.
		ShadowAlertDialog.reset();
		// Opened directly, as the grid would, to show that the settings screen also refuses a
		// fifth camera.
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
				new Intent(grid, SettingsActivity.class).putExtra("isFromCameraList", true)).setup().get();
		((LinearLayout) settings.findViewById(R.id.layoutCamera)).getChildAt(1).performClick();
		fill(settings, "Cam4", "127.0.0.1", "9004", "admin", "secret");
		settings.findViewById(R.id.btnDone).performClick();
		assertEquals(grid.getString(R.string.exceeds_maximum_camera), latestAlertMessage());
		assertFalse(settings.isFinishing());
		assertEquals(4, db.getCamerasCount());
	}

	@Test
	public void swipingRightDeletesACameraAfterConfirmation() {
		saveCamera("Hall", 0, 0);
		saveCamera("Yard", 0, 0);
		CameraGridActivity grid = launchGrid(false);
		GridView gridView = grid.getGridView();

		swipe(grid, 0, false);
		// A left swipe asks nothing; only a right swipe leads to the delete dialog.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		swipe(grid, 0, true);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling keeps both cameras.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertEquals(2, db.getCamerasCount());

		swipe(grid, 0, true);
		AlertDialog confirmAgain = ShadowAlertDialog.getLatestAlertDialog();
		// Each swipe builds its own dialog rather than showing the cancelled one again.
		assertNotSame(confirm, confirmAgain);
		confirmAgain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// After confirming, looper time lets the delete reach the database and the adapter; the
		// first camera goes, and Yard is left.
		idleFor(10);
		assertEquals(1, db.getCamerasCount());
		assertEquals("Yard", db.getAllCameraDetails().get(0).getCamName());
		assertEquals(1, gridView.getCount());
	}

	@Test
	public void tappingACameraOpensItsLiveScreen() throws Exception {
		saveCamera("Hall", 0, 0);
		final CameraGridActivity grid = launchGrid(false);
		waitUntil(() -> cellImage(grid, 0).getDrawable() != null);
		// A touch that does not move and lifts after 50 ms is a single tap; (30, 30) falls in the
		// first cell.
		touch(grid.getGridView(), 30, 30, 30, 30, 50);
		Intent opened = shadowOf(grid).getNextStartedActivity();
		assertEquals(ZendevoLiveCameraActivity.class.getName(), opened.getComponent().getClassName());
		// The tap came after the cell drew a snapshot, and the live screen is told the camera
		// works.
		assertTrue(opened.getBooleanExtra("isWorkingCamera", false));
		assertEquals("Hall", ((CameraDetails) opened.getParcelableExtra("CameraDetailsFromList")).getCamName());
	}

	@Test
	public void losingTheNetworkShowsTheWifiAlertUntilItReturns() {
		CameraGridActivity grid = launchGrid(false);
		setNetwork(false);
		// The receiver decides from the network state it reads, not from the intent, so a bare
		// broadcast is enough.
		grid.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(10);
		Dialog alert = latestDialog();
		assertTrue(alert.isShowing());
		assertTrue(alert.findViewById(android.R.id.content) != null);
		setNetwork(true);
		// Once the network returns, the same dialog is closed.
		grid.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(10);
		assertFalse(alert.isShowing());
	}

	@Test
	public void backTwiceWithinTwoSecondsExits() {
		CameraGridActivity grid = launchGrid(false);
		grid.onBackPressed();
		assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
		// After 2.1 s the earlier press no longer counts, so this one only repeats the toast.
		idleFor(2100);
		grid.onBackPressed();
		assertFalse(grid.isFinishing());
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
		// Exiting finishes the screen and kills the app's process.
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}
}
