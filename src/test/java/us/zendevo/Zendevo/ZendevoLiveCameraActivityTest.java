/*
 * Drives the live camera screen under Robolectric against the test camera, which records the
 * commands and talk bytes it receives. Cameras saved with stream type 0 take the MJPEG path, drawn
 * into the static video view, and those saved with stream type 1 and video type 2 take the picture
 * path, shown as an ImageView in cameraLayout; most controls are tested on both. waitUntil lets
 * real time pass for the network threads while it runs the main looper.
 */
package us.zendevo.Zendevo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.customView.MyWorkingVideoView;
import us.zendevo.Zendevo.database.DatabaseHandler;
import us.zendevo.Zendevo.settings.SettingsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ZendevoLiveCameraActivityTest extends AppTest {

	/**
	 * Most tests pass isWorkingCamera false; only the retry tests pass true.
	 */
	protected ZendevoLiveCameraActivity open(CameraDetails details, boolean isWorkingCamera) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZendevoLiveCameraActivity.class)
				.putExtra("CameraDetailsFromList", details).putExtra("isWorkingCamera", isWorkingCamera);
		return Robolectric.buildActivity(ZendevoLiveCameraActivity.class, intent).setup().get();
	}

	protected static String status(ZendevoLiveCameraActivity live) {
		return ((TextView) live.findViewById(R.id.txtCamStatus)).getText().toString();
	}

	/** Draws the video view as the screen's refresh does. */
	protected static Bitmap drawVideo() {
		View video = ZendevoLiveCameraActivity.myVideoView;
		// Bitmap.createBitmap throws for a zero width or height, so the view must already be laid
		// out.
		Bitmap screen = Bitmap.createBitmap(video.getWidth(), video.getHeight(), Bitmap.Config.ARGB_8888);
		video.draw(new Canvas(screen));
		return screen;
	}

	/** Opens an MJPEG camera and waits until its video view has drawn a frame. */
	protected ZendevoLiveCameraActivity openStreaming() throws Exception {
		final ZendevoLiveCameraActivity live = open(saveCamera("Hall", 0, 0), false);
		waitUntil(() -> "Connected".equals(status(live)));
		// The condition draws the view on each try, and drawing with draw enabled is what gives
		// getBmpSnap a frame.
		waitUntil(() -> drawVideo() != null && ZendevoLiveCameraActivity.myVideoView.getBmpSnap() != null);
		assertNotNull(live);
		return live;
	}

	@Test
	public void anMjpegCameraLogsInAndDrawsItsFrames() throws Exception {
		ZendevoLiveCameraActivity live = openStreaming();
		// check_user in the camera's command log proves the screen logged in before it streamed.
		assertTrue(camera.commands().contains("check_user"));
		assertEquals(View.GONE, live.findViewById(R.id.imgRetry).getVisibility());
		Bitmap screen = drawVideo();
		int sky = screen.getPixel(5, 5);
		// The blue byte must exceed 150 and the red byte stay under 120. Example: 0xff3366cc has
		// blue 204 and red 51, so it passes.
		assertTrue("blue sky drawn: " + Integer.toHexString(sky), (sky & 0xff) > 150 && ((sky >> 16) & 0xff) < 120);

		// Built through the constructor that layouts use, then laid out at 160 by 120 and drawn
		// once, which must leave a snapshot.
		MyWorkingVideoView inflated = new MyWorkingVideoView(live, Robolectric.buildAttributeSet().build());
		inflated.setDraw(true);
		inflated.layout(0, 0, 160, 120);
		inflated.draw(new Canvas(Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888)));
		assertNotNull(inflated.getBmpSnap());
	}

	@Test
	public void wrongCredentialsAndAnUnreachableCameraShowTheirTextAndRetry() throws Exception {
		saveCamera("Hall", 0, 0);
		// Same id and address as the saved camera, but with a password the camera refuses.
		CameraDetails wrong = new CameraDetails(1, "Hall", "127.0.0.1", "" + camera.port(), "admin", "nope", 1, 0, 0, 0);
		final ZendevoLiveCameraActivity live = open(wrong, true);
		waitUntil(() -> "User name or password error".equals(status(live)));
		assertEquals(View.VISIBLE, live.findViewById(R.id.imgRetry).getVisibility());

		// With the camera stopped, retry first shows Requesting video and then fails to connect.
		camera.stop();
		live.findViewById(R.id.imgRetry).performClick();
		assertEquals("Requesting video", status(live));
		waitUntil(() -> "Connect failed".equals(status(live)));

		final ZendevoLiveCameraActivity unreachable = open(
				new CameraDetails(2, "Gone", "127.0.0.1", "" + camera.port(), "admin", "secret", 1, 0, 0, 0), true);
		waitUntil(() -> "Can not connect to camera".equals(status(unreachable)));
		assertEquals(View.VISIBLE, unreachable.findViewById(R.id.imgRetry).getVisibility());
	}

	@Test
	public void eachLoginStatusHasItsOwnText() {
		// Port 1 answers nothing; the status callback is called directly, so no network is needed.
		ZendevoLiveCameraActivity live = open(new CameraDetails(1, "Hall", "127.0.0.1", "1", "a", "b", 1, 0, 0, 1), false);
		int[] ids = { 1, 2, 3, 4, -1, 7 };
		String[] texts = { "User name or password error", "Access denied", "Exceed max user count",
				"Can not connect to camera", "Time out", "Error" };
		for (int i = 0; i < ids.length; i++) {
			// Hidden before each call, so each code is shown to bring the retry button back
			// itself.
			live.findViewById(R.id.imgRetry).setVisibility(View.GONE);
			live.statusListener.OnStatusCbk(ids[i], 0, 0, 0, 0);
			// Looper time lets the text posted to the main thread land.
			idleFor(10);
			assertEquals(texts[i], status(live));
			assertEquals(View.VISIBLE, live.findViewById(R.id.imgRetry).getVisibility());
		}
	}

	@Test
	public void anHdCameraPollsSnapPicture2AndAnUnansweredOneFailsAfterSixtySeconds() throws Exception {
		final ZendevoLiveCameraActivity live = open(saveCamera("Yard", 1, 2), false);
		final ImageView[] picture = new ImageView[1];
		waitUntil(() -> {
			picture[0] = shownPicture(live);
			return picture[0] != null;
		});
		// The picture path hides the MJPEG video view.
		assertEquals(View.GONE, ZendevoLiveCameraActivity.myVideoView.getVisibility());
		idleFor(60000);
		// A camera that keeps answering gets no retry button, even after 60 s.
		assertEquals(View.GONE, live.findViewById(R.id.imgRetry).getVisibility());

		camera.stop();
		final ZendevoLiveCameraActivity silent = open(saveCamera("Gone", 1, 2), false);
		// Same 60 s limit as the grid: at 59 s still waiting, at 60 s Connect failed.
		idleFor(59000);
		assertEquals("Requesting video", status(silent));
		idleFor(1000);
		assertEquals("Connect failed", status(silent));
		assertEquals(View.VISIBLE, silent.findViewById(R.id.imgRetry).getVisibility());
	}

	/** The live screen's image view, once it shows a picture. */
	protected static ImageView shownPicture(ZendevoLiveCameraActivity live) {
		android.view.ViewGroup cameraLayout = (android.view.ViewGroup) live.findViewById(R.id.cameraLayout);
		// Returns the first child of cameraLayout that is a visible ImageView with a drawable, or
		// null when none is.
		for (int i = 0; i < cameraLayout.getChildCount(); i++) {
			View child = cameraLayout.getChildAt(i);
			if (child instanceof ImageView && child.getVisibility() == View.VISIBLE && ((ImageView) child).getDrawable() != null) {
				return (ImageView) child;
			}
		}
		return null;
	}

	@Test
	public void editingFromTheLiveScreenUpdatesTheCameraAndTheGrid() throws Exception {
		saveCamera("Hall", 0, 0);
		new us.zendevo.Zendevo.preference.SharedPreference(RuntimeEnvironment.getApplication()).setFirstTime(false);
		final CameraGridActivity grid = Robolectric.buildActivity(CameraGridActivity.class).setup().get();
		waitUntil(() -> grid.getGridView().getChildAt(0).findViewById(R.id.imageView) != null
				&& ((ImageView) grid.getGridView().getChildAt(0).findViewById(R.id.imageView)).getDrawable() != null);
		touch(grid.getGridView(), 30, 30, 30, 30, 50);
		// The grid started the live screen for a result, so it is read from the for-result list.
		Intent toLive = shadowOf(grid).getNextStartedActivityForResult().intent;
		final ZendevoLiveCameraActivity live = Robolectric.buildActivity(ZendevoLiveCameraActivity.class, toLive).setup().get();
		waitUntil(() -> "Connected".equals(status(live)));

		live.findViewById(R.id.btnSetting).performClick();
		Intent toSettings = shadowOf(live).getNextStartedActivityForResult().intent;
		assertTrue(toSettings.getBooleanExtra("isFromZendevoLiveCamera", false));
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, toSettings).setup().get();
		idleFor(200);
		LinearLayout models = (LinearLayout) settings.findViewById(R.id.layoutCamera);
		// Opened from the live screen, the model list holds only the saved model, and the fields
		// are filled from the saved camera.
		assertEquals(1, models.getChildCount());
		assertEquals("FI8910W E", ((TextView) models.getChildAt(0).findViewById(R.id.cameraNames)).getText().toString());
		assertEquals("Hall", ((EditText) settings.findViewById(R.id.eTxtCamName)).getText().toString());
		((EditText) settings.findViewById(R.id.eTxtCamName)).setText("Front door");
		settings.findViewById(R.id.btnDone).performClick();
		assertTrue(settings.isFinishing());

		// Counted before the result is returned, so a later rise proves the screen logs in again
		// with the edited details.
		int logins = java.util.Collections.frequency(camera.commands(), "check_user");
		returnResult(settings, live, toSettings);
		assertEquals("Updated successfully", ShadowToast.getTextOfLatestToast());
		assertEquals("Front door", ((TextView) live.findViewById(R.id.txtCameraName)).getText().toString());
		waitUntil(() -> java.util.Collections.frequency(camera.commands(), "check_user") > logins);

		live.findViewById(R.id.btnMenu).performClick();
		assertTrue(live.isFinishing());
		// The menu button finishes the screen and reports the change, so the grid reloads the
		// camera.
		assertTrue(shadowOf(live).getResultIntent().getBooleanExtra("isCameraChanged", false));
		returnResult(live, grid, toLive);
		assertEquals("Front door", ((CameraDetails) grid.getGridView().getItemAtPosition(0)).getCamName());
		assertEquals("Front door", new DatabaseHandler(grid).getAllCameraDetails().get(0).getCamName());
	}

	@Test
	public void backWithoutChangesTellsTheGridNothingChanged() {
		ZendevoLiveCameraActivity live = open(saveCamera("Hall", 0, 0), false);
		live.onBackPressed();
		assertTrue(live.isFinishing());
		// Default true: the check passes only if the extra is present and false.
		assertFalse(shadowOf(live).getResultIntent().getBooleanExtra("isCameraChanged", true));
	}

	@Test
	public void losingTheNetworkStopsTalkAndTheStreamAndLogsOut() throws Exception {
		ZendevoLiveCameraActivity live = openStreaming();
		openTab(live, 0);
		// Talk is started so the test can show that losing the network stops it.
		live.findViewById(R.id.btnTalk).performClick();
		setNetwork(false);
		live.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(10);
		android.app.Dialog alert = latestDialog();
		assertTrue(alert.isShowing());
		// The screen logs out of the camera within 5 s of the broadcast.
		assertTrue(camera.waitForCommand("logout", 5000));
		// Listen was never started, so a fresh counter stays at 0 and only the talk bytes are
		// checked.
		assertStops(new long[1]);
		com.ipc.sdk.AVStreamData frame = new com.ipc.sdk.AVStreamData();
		com.ipc.sdk.FSApi.getVideoStreamData(frame);
		// After logout the SDK returns no video frame.
		assertEquals(null, frame.data);

		setNetwork(true);
		live.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		idleFor(10);
		assertFalse(alert.isShowing());
	}

	/**
	 * The command each ring button sends, for ids 1 to 8 in turn: right first, then
	 * counter-clockwise round to bottom right.
	 */
	private static final String[] MOVES = { "ptzMoveRight", "ptzMoveTopRight", "ptzMoveUp", "ptzMoveTopLeft",
			"ptzMoveLeft", "ptzMoveBottomLeft", "ptzMoveDown", "ptzMoveBottomRight" };

	/** Presses and releases each ring button in turn, then taps the centre. */
	private void pressRing(ZendevoLiveCameraActivity live) throws Exception {
		View ring = live.findViewById(R.id.circularButtons);
		for (int id = 1; id <= 8; id++) {
			press(ring.findViewById(id), MotionEvent.ACTION_DOWN);
			assertTrue(MOVES[id - 1], camera.waitForCommand(MOVES[id - 1], 5000));
			int stops = java.util.Collections.frequency(camera.commands(), "ptzStopRun");
			press(ring.findViewById(id), MotionEvent.ACTION_UP);
			waitUntil(() -> java.util.Collections.frequency(camera.commands(), "ptzStopRun") > stops);
		}
		int stops = java.util.Collections.frequency(camera.commands(), "ptzStopRun");
		ring.findViewById(9).performClick();
		waitUntil(() -> java.util.Collections.frequency(camera.commands(), "ptzStopRun") > stops);
	}

	private static void press(View button, int action) {
		// A single event at (5, 5), inside the button, with its down time equal to its event time.
		long now = android.os.SystemClock.uptimeMillis();
		button.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 5, 5, 0));
	}

	@Test
	public void theRingButtonsMoveAnMjpegCameraThroughTheSdk() throws Exception {
		// MJPEG cameras are moved through the SDK once streaming.
		pressRing(openStreaming());
	}

	@Test
	public void theRingButtonsMoveAnHdCameraThroughCgi() throws Exception {
		final ZendevoLiveCameraActivity live = open(saveCamera("Yard", 1, 2), false);
		// HD cameras need their first picture before the ring is used.
		waitUntil(() -> shownPicture(live) != null);
		pressRing(live);
	}

	@Test
	public void zoomScalesThePictureBetweenOneAndTwo() throws Exception {
		ZendevoLiveCameraActivity live = openStreaming();
		View video = ZendevoLiveCameraActivity.myVideoView;
		View zoomIn = live.findViewById(R.id.btnZoomin), zoomOut = live.findViewById(R.id.btnZoomout);
		zoomIn.performClick();
		// Each click changes the scale by 0.2, held between 1 and 2. From 1.0, seven clicks in:
		// 1.2, 1.4, 1.6, 1.8, 2.0, then 2.0 twice. From 1.8, seven out: 1.6, 1.4, 1.2, 1.0, then
		// 1.0 three times.
		assertEquals(1.2f, video.getScaleX(), 0.001f);
		for (int i = 0; i < 6; i++) {
			zoomIn.performClick();
		}
		assertEquals(2f, video.getScaleX(), 0.001f);
		assertEquals(2f, video.getScaleY(), 0.001f);
		zoomOut.performClick();
		assertEquals(1.8f, video.getScaleX(), 0.001f);
		for (int i = 0; i < 6; i++) {
			zoomOut.performClick();
		}
		assertEquals(1f, video.getScaleX(), 0.001f);
	}

	/**
	 * Tabs are children of scrollableLayout by index: 0 talk and listen, 2 brightness, 3 contrast,
	 * 4 snapshot, 5 presets and 6 night vision.
	 */
	protected static void openTab(ZendevoLiveCameraActivity live, int tab) {
		((android.view.ViewGroup) live.findViewById(R.id.scrollableLayout)).getChildAt(tab).performClick();
	}

	/** The slider and the + and - buttons of the brightness (tab 2) or contrast (tab 3) tab. */
	private void checkSlider(ZendevoLiveCameraActivity live, int tab, int max, String command) throws Exception {
		openTab(live, tab);
		SeekBar slider = (SeekBar) live.findViewById(R.id.slider);
		assertEquals(max, slider.getMax());
		slider.setProgress(max - 1);
		assertTrue(camera.waitForCommand(command + (max - 1), 5000));
		live.findViewById(R.id.incBright).performClick();
		live.findViewById(R.id.incBright).performClick();
		assertEquals(max, slider.getProgress());
		assertTrue(camera.waitForCommand(command + max, 5000));

		slider.setProgress(1);
		View minus = live.findViewById(R.id.incContrast);
		minus.performClick();
		minus.performClick();
		assertEquals(0, slider.getProgress());
		assertTrue(camera.waitForCommand(command + 0, 5000));

		// Long clicks repeat the step, so within 350 ms the value climbs to at least 3; releasing
		// the raise button stops it, and the value then holds for 500 ms.
		minus.performLongClick();
		live.findViewById(R.id.incBright).performLongClick();
		idleFor(350);
		assertTrue(slider.getProgress() >= 3);
		press(live.findViewById(R.id.incBright), MotionEvent.ACTION_UP);
		idleFor(500);
		int held = slider.getProgress();
		idleFor(500);
		assertEquals(held, slider.getProgress());

		openTab(live, 1);
		// Switching away and back keeps the last value on the slider.
		openTab(live, tab);
		assertEquals(held, ((SeekBar) live.findViewById(R.id.slider)).getProgress());
	}

	@Test
	public void brightnessAndContrastReachAnMjpegCamera() throws Exception {
		ZendevoLiveCameraActivity live = openStreaming();
		// MJPEG ranges: brightness 0 to 255, contrast 0 to 6.
		checkSlider(live, 2, 255, "camera_control param=1 value=");
		checkSlider(live, 3, 6, "camera_control param=2 value=");
	}

	@Test
	public void brightnessAndContrastReachAnHdCamera() throws Exception {
		final ZendevoLiveCameraActivity live = open(saveCamera("Yard", 1, 2), false);
		waitUntil(() -> shownPicture(live) != null);
		// HD cameras use 0 to 100 for both.
		checkSlider(live, 2, 100, "setBrightness brightness=");
		checkSlider(live, 3, 100, "setContrast contrast=");
	}

	private static File snapshotFolder() {
		return new File(Environment.getExternalStorageDirectory(), "Zendevo-Snapshots");
	}

	@Test
	public void aSnapshotIsSavedShownAndOpenedFromTheGallery() throws Exception {
		// Snapshots are written to external storage only while it is mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ZendevoLiveCameraActivity live = openStreaming();
		openTab(live, 4);
		live.findViewById(R.id.galleryLayout).performClick();
		// Before any snapshot is saved, the gallery only alerts.
		assertEquals(live.getString(R.string.no_snapshot), latestAlertMessage());

		live.findViewById(R.id.btnSnapshot).performClick();
		assertEquals(live.getString(R.string.snapshot_alert), latestAlertMessage());
		waitUntil(() -> snapshotFolder().listFiles().length == 1 && snapshotFolder().listFiles()[0].length() > 0);
		// An MJPEG snapshot is as wide as the video view.
		assertEquals(ZendevoLiveCameraActivity.myVideoView.getWidth(), javax.imageio.ImageIO.read(snapshotFolder().listFiles()[0]).getWidth());
		idleFor(2000);
		ImageView thumbnail = (ImageView) live.findViewById(R.id.imgGallery);
		assertEquals(View.VISIBLE, thumbnail.getVisibility());
		assertNotNull(thumbnail.getDrawable());

		// Registered under the media authority, so the gallery's scan call finds the saved file's
		// uri.
		Robolectric.buildContentProvider(DeviceMediaStore.class).create("media");
		live.findViewById(R.id.galleryLayout).performClick();
		final Intent[] view = new Intent[1];
		// The view intent may come from a background step, so it is polled for.
		waitUntil(() -> (view[0] = shadowOf(live).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, view[0].getAction());
		assertEquals(snapshotFolder().listFiles()[0].getCanonicalPath(), view[0].getData().getPath());
	}

	@Test
	public void anHdCamerasSnapshotIsItsPicture() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		final ZendevoLiveCameraActivity live = open(saveCamera("Yard", 1, 2), false);
		waitUntil(() -> shownPicture(live) != null);
		openTab(live, 4);
		live.findViewById(R.id.btnSnapshot).performClick();
		waitUntil(() -> snapshotFolder().listFiles().length == 1 && snapshotFolder().listFiles()[0].length() > 0);
		// An HD snapshot is the camera's picture itself, 320 pixels wide, not the view's size.
		assertEquals(320, javax.imageio.ImageIO.read(snapshotFolder().listFiles()[0]).getWidth());
	}

	@Test
	public void withoutAFrameOrFilesTheSnapshotTabAlerts() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// A refused password means no frame ever arrives to save.
		ZendevoLiveCameraActivity live = open(new CameraDetails(1, "Gate", "127.0.0.1", "" + camera.port(), "admin", "nope", 1, 0, 1, 0), false);
		openTab(live, 4);
		live.findViewById(R.id.btnSnapshot).performClick();
		assertEquals(live.getString(R.string.snapshot_error_alert), latestAlertMessage());

		// The folder is created even when no file is written, so the gallery must cope with an
		// empty folder.
		assertTrue(snapshotFolder().isDirectory());
		openTab(live, 4);
		assertEquals(View.GONE, live.findViewById(R.id.imgGallery).getVisibility());
		// Cleared so the alert read next comes from the gallery tap.
		ShadowAlertDialog.reset();
		live.findViewById(R.id.galleryLayout).performClick();
		assertEquals(live.getString(R.string.no_snapshot), latestAlertMessage());
	}

	@Test
	public void talkSendsTheMicrophoneAndListenPlaysTheCameraUntilPressedAgain() throws Exception {
		// Each read sleeps 50 ms and fills the buffer with 7s, pacing the recorder as a real
		// microphone would.
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInByteArray(byte[] audioData, int offsetInBytes, int sizeInBytes, boolean isBlocking) {
				SystemClock.sleep(50);
				java.util.Arrays.fill(audioData, offsetInBytes, offsetInBytes + sizeInBytes, (byte) 7);
				return sizeInBytes;
			}
		});
		final long[] played = new long[1];
		// Sums the bytes written to any AudioTrack, so played counts what Listen sends to the
		// speaker.
		ShadowAudioTrack.addAudioDataListener((track, audioData, format) -> played[0] += audioData.length);
		ZendevoLiveCameraActivity live = openStreaming();
		openTab(live, 0);
		TextView talk = (TextView) live.findViewById(R.id.btnTalk), listen = (TextView) live.findViewById(R.id.btnListen);

		talk.performClick();
		assertEquals(live.getString(R.string.recording), talk.getText().toString());
		waitUntil(() -> camera.talkBytes() > 0);
		listen.performClick();
		assertEquals(live.getString(R.string.listening), listen.getText().toString());
		waitUntil(() -> played[0] > 0);

		idleFor(2000);
		// A second press on each button stops it and puts its label back.
		talk.performClick();
		listen.performClick();
		assertEquals(live.getString(R.string.talk), talk.getText().toString());
		assertEquals(live.getString(R.string.listen), listen.getText().toString());
		assertStops(played);

		idleFor(2000);
		talk.performClick();
		listen.performClick();
		waitUntil(() -> played[0] > 0);
		// Leaving the screen stops both as well.
		live.onBackPressed();
		assertStops(played);
	}

	/** Talk and Listen have stopped: neither the camera nor the speaker gets more sound. */
	private void assertStops(long[] played) throws InterruptedException {
		Thread.sleep(500);
		long sent = camera.talkBytes(), heard = played[0];
		Thread.sleep(500);
		assertEquals(sent, camera.talkBytes());
		assertEquals(heard, played[0]);
		played[0] = 0;
	}

	private static int backgroundColour(View view) {
		// Needs a BitmapDrawable background, and reads its pixel at (1, 1).
		return ((android.graphics.drawable.BitmapDrawable) view.getBackground()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void theTappedPresetIsHighlighted() {
		ZendevoLiveCameraActivity live = open(saveCamera("Hall", 0, 0), false);
		openTab(live, 5);
		LinearLayout first = (LinearLayout) live.findViewById(R.id.horizontalPreset1);
		LinearLayout second = (LinearLayout) live.findViewById(R.id.horizontalPreset2);
		// Two rows of four presets, numbered 1 to 8, so the third of the second row is 7.
		assertEquals(4, first.getChildCount());
		assertEquals(4, second.getChildCount());
		int plain = backgroundColour(first.getChildAt(0));
		second.getChildAt(2).performClick();
		assertEquals("7", ((TextView) second.getChildAt(2)).getText().toString());
		int highlighted = backgroundColour(second.getChildAt(2));
		assertTrue(highlighted != plain);
		// Tapping another preset moves the highlight, and the one before returns to plain.
		first.getChildAt(0).performClick();
		assertEquals(highlighted, backgroundColour(first.getChildAt(0)));
		assertEquals(plain, backgroundColour(second.getChildAt(2)));
	}

	@Test
	public void nightVisionSnapsToAnEndWhenReleased() {
		ZendevoLiveCameraActivity live = open(saveCamera("Hall", 0, 0), false);
		openTab(live, 6);
		SeekBar slider = (SeekBar) live.findViewById(R.id.slider_preset);
		// On release the slider snaps to 0 at 50 or below and to 100 above it: 50 gives 0, 51
		// gives 100, 10 gives 0.
		int[][] cases = { { 50, 0 }, { 51, 100 }, { 10, 0 } };
		for (int[] c : cases) {
			slider.setProgress(c[0]);
			press(slider, MotionEvent.ACTION_UP);
			assertEquals(c[1], slider.getProgress());
		}
	}
}
