/*
 * Shows a live view of one camera, whose details arrive in the launching intent, and the controls
 * that act on it. A camera with stream type 0 is reached through the FSApi SDK: a probe snapshot
 * or a direct login leads to statusListener, which starts the video stream into the shared
 * myVideoView. A camera with video type 2 instead has snapshot URLs polled into myImageView. The
 * footer row swaps the lower panel (talk/listen, pan-tilt, brightness, contrast, snapshots,
 * presets, night vision) by clearing commonLayout and inflating a new layout. Each control sends
 * commands through FSApi when the video view is streaming with a frame, or as CGI URLs through
 * CameraController when the image view holds a drawable.
 */
package us.zendevo.Zendevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.media.MediaScannerConnection.MediaScannerConnectionClient;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.ipc.sdk.FSApi;
import com.ipc.sdk.StatusListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;

import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.controls.Audio;
import us.zendevo.Zendevo.controls.CameraController;
import us.zendevo.Zendevo.controls.Talk;
import us.zendevo.Zendevo.customView.CircularButtons;
import us.zendevo.Zendevo.customView.MyButtonFilter;
import us.zendevo.Zendevo.customView.MyTextViewFilter;
import us.zendevo.Zendevo.customView.MyWorkingVideoView;
import us.zendevo.Zendevo.settings.SettingsActivity;
import us.zendevo.Zendevo.updater.UIUpdater;
import us.zendevo.Zendevo.util.ConnectionDetector;
import us.zendevo.Zendevo.util.DownloadImageTask;
import us.zendevo.Zendevo.util.TaskExecutor;
import us.zendevo.Zendevo.util.UiUtil;
import us.zendevo.Zendevo.util.WifiChangeReceiver;
import us.zendevo.Zendevo.util.WifiChangeReceiver.OnNetworkChangedCallback;

public class ZendevoLiveCameraActivity extends Activity {
	
	private Context context;
	private MyButtonFilter btnMenu;
	private MyButtonFilter btnSetting;
	private CameraDetails cameraDetails;
	private ImageView myImageView;
	/**
	 * Static, so it is shared by every instance of this activity; each run of setupDefaults
	 * replaces it with a new view, which later status callbacks and controls then use.
	 */
	public static MyWorkingVideoView myVideoView;
	private MyTextViewFilter txtCamStatus;
	private MyTextViewFilter txtCameraName;
	private RelativeLayout commonLayout;
	private ConnectionDetector cd;
	private ProgressBar progressBar;
	private ImageView imgRetry;
	private Dialog wifi_alert_dialog;
	
	/**
	 * Log tag built from the class's simple name.
	 */
	private String TAG = ZendevoLiveCameraActivity.class.getSimpleName();
	private LinearLayout scrollableLinearLayout;
	private View btnRight;
	private View btnLeft;
	private View btnTop;
	private View btnBottom;
	private View btnCenter;
	private View btnTopLeft;
	private View btnTopRight;
	private View btnBottomLeft;
	private View btnBottomRight;
	private MyButtonFilter btnZoomIn;
	private MyButtonFilter btnZoomOut;
	/**
	 * Milliseconds between repeated steps while a brightness or contrast button is held; each step
	 * also sleeps 50 ms, so one step takes about 150 ms.
	 */
	public static final long REP_DELAY = 100;
	/**
	 * Working value for brightness or contrast stepping, shared by the click handlers and the
	 * updater runnables; each panel load resets it to 0 and each press reloads it from the slider.
	 */
	private int i = 0;
	public int mValue;
	/**
	 * Created when the activity is constructed on the main thread, so the updater runnables it
	 * posts run there and may touch the slider directly.
	 */
	private Handler repeatUpdateHandler = new Handler();
	/**
	 * Set by a long press and cleared by the matching ACTION_UP; the updater runnables keep
	 * reposting themselves only while one of these is true.
	 */
	private boolean mAutoIncrement = false;
	private boolean mAutoDecrement = false;
	/**
	 * Set by detectScreenSize from screen size and density; onCreate runs that before
	 * loadPanTiltView inflates the pan-tilt layout.
	 */
	public static int RADIUS = 0;
	private SeekBar slider;
	private SeekBar slider_preset;
	private RelativeLayout outerCameraLayout;
	private RelativeLayout cameraLayout;
	/**
	 * Last snapshot bitmap: written by the background thread in takeSnapshot and read on the UI
	 * thread to fill the gallery thumbnail. It starts null, so the thumbnail stays hidden until a
	 * snapshot is taken in this activity.
	 */
	private Bitmap bmpScaledSnap;
	/**
	 * Contents of the snapshot folder, filled when the gallery area is tapped.
	 */
	private File[] allFiles;
	private WifiChangeReceiver wifiChangeReceiver;
	/**
	 * Footer icons, in the same order as R.array.scrollContents, which loadScrollLayout indexes by
	 * item position; the string array must not have more entries than this array. Index 1 is the
	 * pan/tilt item.
	 */
	private int[] scrollImageId = 
		{
			R.drawable.talklisten,
			R.drawable.pantilt,
			R.drawable.brightness,
			R.drawable.contrast,
			R.drawable.snapshots,
			R.drawable.presets,
			R.drawable.nightvision
				
		};
	
	/**
	 * Highlighted variants of the footer icons, in the same order as scrollImageId.
	 */
	private int[] selectedscrollImageId = {
			R.drawable.over_talklisten,
			R.drawable.over_pantilt,
			R.drawable.over_brightness,
			R.drawable.over_contrast,
			R.drawable.over_snapshots,
			R.drawable.over_presets,
			R.drawable.over_nightvision
	};
	
	
	/**
	 * Request code for SettingsActivity; onActivityResult acts only when this code comes back with
	 * RESULT_OK.
	 */
	private final int REQUEST_CAMERA_SETTINGS = 101;
	/**
	 * Drives the repeated snapshot downloads for video type 2 cameras; it is stopped before a
	 * replacement is created and again in onDestroy.
	 */
	private UIUpdater updater;
	/**
	 * Becomes true once settings return an updated camera. It is passed back to the caller on
	 * exit, and it makes the next successful login wait 10 seconds before drawing video.
	 */
	private boolean isCameraChanged = false;
	/**
	 * From the intent: when true, setupDefaults logs in through the SDK at once instead of probing
	 * with a snapshot first.
	 */
	private boolean isWorkingCamera;
	/**
	 * Last brightness and contrast the sliders reported, kept so that reopening a panel puts its
	 * slider back where it was.
	 */
	private int currentBrightness = 0;
	private int currentContrast = 0;
	/**
	 * Scale applied to the visible camera view, from 1 to 2 in steps of 0.2, shared by both zoom
	 * buttons.
	 */
	private float zoomCount = 1;
	
	/**
	 * Screen size in pixels, filled by setCameraLayoutHeight; footer item widths, scroll centring
	 * and the zoom pivot all use it.
	 */
	private int deviceWidth = 0;
	private int deviceHeight = 0;
	
	private Talk mTalk = new Talk();
	/**
	 * Remember whether talk or listen was started, so that a freshly inflated talk/listen panel
	 * shows the right labels and tags.
	 */
	private boolean isTalkRunning = false;
	private boolean isListenRunning = false;
	/**
	 * Created anew each time listening starts; null until then.
	 */
	private Audio mAudio;
		
	/**
	 * Handles the return from SettingsActivity: it adopts the edited camera and restarts the
	 * display, choosing the path by stream and video type in the same way as setupDefaults.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (requestCode == REQUEST_CAMERA_SETTINGS && resultCode == RESULT_OK) {
				isCameraChanged = true;
				// Stops drawing old video until the new login succeeds and statusListener turns
				// drawing back on.
				myVideoView.setDraw(false);
				Toast.makeText(ZendevoLiveCameraActivity.this,
						getResources().getString(R.string.updated_successfully),
						Toast.LENGTH_LONG).show();
				// The result intent must carry the edited CameraDetails under this key; without it
				// the following call throws, and the catch below ends the update.
				cameraDetails = data
						.getParcelableExtra("CameraDetailsFromSettings");
				txtCameraName.setText(cameraDetails.getCamName());
				// Stream type 0 goes through the probe snapshot task, which logs in again through
				// the SDK if the camera answers.
				if (cd.isConnectingToInternet() && cameraDetails
						.getCamStreamType() == 0) {
					myVideoView
							.setVisibility(View.VISIBLE);
					myImageView
							.setVisibility(View.GONE);
					new getSnapshotTask(
							cameraDetails, txtCamStatus,
							progressBar, imgRetry).execute();
				} else {
					// Only reached when there is no connection or the stream type is not 0; the
					// snapshot polling then replaces any earlier polling loop.
					if (cd.isConnectingToInternet() && cameraDetails
							.getCameraVideoType() == 2) {
						if (updater != null)
							updater.stopUpdates();
						myVideoView
								.setVisibility(View.GONE);
						myImageView
								.setVisibility(View.VISIBLE);
						// Clearing the picture lets the 60-second check and the control gates see
						// that no fresh frame has arrived from the new camera yet.
						myImageView
								.setImageBitmap(null);
						txtCamStatus
								.setText("Requesting video");
						progressBar
								.setVisibility(View.VISIBLE);
						imgRetry
								.setVisibility(View.GONE);

						// Snapshot command URL with the user name and password percent-encoded by
						// Uri.encode, so characters such as & or spaces do not break the query.
						final String latestUrl = "http://"
								+ cameraDetails
										.getIpAddress()
								+ ":"
								+ cameraDetails.getPort()
								+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
								+ Uri.encode(cameraDetails
										.getUsrName())
								+ "&pwd="
								+ Uri.encode(cameraDetails
										.getPassword());
						// Each run starts one DownloadImageTask that loads the URL into
						// myImageView; startUpdates then begins the repeated runs.
						updater = new UIUpdater(
								new Runnable() {
									@Override
									public void run() {
										TaskExecutor
												.executeTask(new DownloadImageTask(
														latestUrl,
														myImageView,
														0), null);
									}
								});
						updater.startUpdates();
					}
					// Video type 1 hides both views, so nothing is displayed for it.
					if (cd.isConnectingToInternet() && cameraDetails
							.getCameraVideoType() == 1) {
						myVideoView
								.setVisibility(View.GONE);
						myImageView
								.setVisibility(View.GONE);
					}
				}
				// Arms a fresh 60-second check that reports a failed connection if no frame
				// appears.
				setCameraNotWorkingStatus();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * SDK callback after FSApi.usrLogIn; only iStatusID is used. Every branch hands its view
	 * changes to runOnUiThread, so views are touched only on the main thread whatever thread
	 * delivers the callback.
	 */
	public StatusListener statusListener = new StatusListener() {

		@Override
		public void OnStatusCbk(int iStatusID, int reserve1, int reserve2,
				int reserve3, int reserve4) {
			Log.e(TAG, "OnStatusCbk ID: " + iStatusID);
			// if ID=0:connect operation success
			// if ID=1:connect operation fail for user name or password error;
			// if ID=2:access denied;
			// if ID=3:exceed the max user count to login;
			// if ID=4:can not connect to device;
			// if ID=-1:time out
			if (iStatusID == 0) {
				
				try {
					// The video stream is started before any UI change, and only for status 0.
					FSApi.startVideoStream();
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("Connected");
							progressBar
									.setVisibility(View.GONE);
							imgRetry
									.setVisibility(View.GONE);
							// After a settings change, drawing waits 10000 ms before it resumes.
							if (!isCameraChanged) {
								myVideoView.setDraw(true);
							} else {
								myVideoView.setDraw(false);
								myVideoView.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										myVideoView.setDraw(true);
									}
								}, 10000);
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iStatusID == 1) {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("User name or password error");
							imgRetry
									.setVisibility(View.VISIBLE);
							progressBar
									.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iStatusID == 2) {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("Access denied");
							imgRetry
									.setVisibility(View.VISIBLE);
							progressBar
									.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iStatusID == 3) {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("Exceed max user count");
							imgRetry
									.setVisibility(View.VISIBLE);
							progressBar
									.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iStatusID == 4) {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("Can not connect to camera");
							imgRetry
									.setVisibility(View.VISIBLE);
							progressBar
									.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (iStatusID == -1) {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("Time out");
							imgRetry
									.setVisibility(View.VISIBLE);
							progressBar
									.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				try {
					runOnUiThread(new Runnable() {
						public void run() {
							txtCamStatus
									.setText("Error");
							imgRetry
									.setVisibility(View.VISIBLE);
							progressBar
									.setVisibility(View.GONE);
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom transition runs only on API levels above 14.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			overridePendingTransition(R.anim.activity_open_translate,
					R.anim.activity_close_scale);
		}
		// The order matters: init finds the views that setupDefaults fills; setupDefaults sets
		// deviceWidth, which loadScrollLayout uses for item widths; detectScreenSize sets RADIUS
		// before the pan-tilt panel, which is the default panel, is inflated.
		setContentView(R.layout.live_demo);
		init();
		setupDefaults();
		setupEvents();
		loadScrollLayout();
		detectScreenSize();
		loadPanTiltView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Plays the reverse transition when leaving, again only above API 14.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			overridePendingTransition(R.anim.activity_open_scale,
					R.anim.activity_close_translate);
		}
	}

	@Override
	public void onBackPressed() {
		// Stops listening and talking before leaving, so no audio session outlives the screen.
		try {
			if (mAudio != null)
				mAudio.stop();
			if (mTalk != null)
				mTalk.stop();
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent i = new Intent();
		// The caller learns through the result whether the camera details were edited.
		i.putExtra("isCameraChanged", isCameraChanged);
		setResult(RESULT_OK, i);
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Paired with registerWifiService in init; the polling updater, if any, is stopped as
		// well.
		unregisterReceiver(wifiChangeReceiver);
		if (updater != null)
			updater.stopUpdates();
	}

	private void init() {
		// Kept as a field so anonymous listeners can pass this activity to UiUtil alerts.
		this.context = this;
		cameraLayout = 
				(RelativeLayout) findViewById(R.id.cameraLayout);
		outerCameraLayout = 
				(RelativeLayout) findViewById(R.id.outerCameraLayout);
		txtCamStatus = (MyTextViewFilter) findViewById(R.id.txtCamStatus);
		txtCameraName = (MyTextViewFilter) findViewById(R.id.txtCameraName);
		btnMenu = (MyButtonFilter) findViewById(R.id.btnMenu);
		btnSetting = (MyButtonFilter) findViewById(R.id.btnSetting);
		commonLayout = (RelativeLayout) findViewById(R.id.commonLayout);
		cd = new ConnectionDetector(getApplicationContext());
		progressBar = (ProgressBar) findViewById(R.id.progressBar);
		imgRetry = (ImageView) findViewById(R.id.imgRetry);
		// Full-screen translucent dialog shown while the network is down.
		wifi_alert_dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		wifi_alert_dialog.setContentView(R.layout.wifi_alert);
		wifiChangeReceiver = new WifiChangeReceiver();
		// The callback is attached before registration, so the first broadcast already reaches
		// onNetChanged.
		wifiChangeReceiver.setOnNetworkChangeListener(onNetChanged);
		registerWifiService();
	}
	
	private OnNetworkChangedCallback onNetChanged = new OnNetworkChangedCallback() {
		
		@Override
		public void onChanged(boolean connected) {
			// On loss of connection it shows the alert and tears down audio, talk, the video
			// stream and the SDK session; on reconnection it only dismisses the dialog and starts
			// no new login.
			if(!connected){
				wifi_alert_dialog.show();
				try {			
					if (mAudio != null)
						mAudio.stop();
					mTalk.stop();
					FSApi.stopVideoStream();
					FSApi.usrLogOut();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else {
				wifi_alert_dialog.dismiss();
			}
		}
	};

	private void setupDefaults() {
		// The 60-second check in setCameraNotWorkingStatus compares against this exact text, so
		// any status message set later ends that check.
		txtCamStatus.setText("Requesting video");
		progressBar.setVisibility(View.VISIBLE);
		imgRetry.setVisibility(View.GONE);
		// Must run before the two camera views are added, since it sets the layout heights and the
		// screen size fields.
		setCameraLayoutHeight();
		// The video view is added first and the image view after it, both filling cameraLayout;
		// the visibility settings below pick which one shows.
		initMyWorkingVideo();
		initMyImageView();
		// The launching intent must carry CameraDetails under this key; without it the next lines
		// throw.
		cameraDetails = getIntent().getParcelableExtra(
				"CameraDetailsFromList");
		isWorkingCamera = getIntent().getBooleanExtra("isWorkingCamera",
				false);
		txtCameraName.setText(cameraDetails.getCamName());
		// The three camera checks below are independent ifs, so when more than one matches, the
		// later visibility settings win.
		if (cd.isConnectingToInternet() && cameraDetails
				.getCamStreamType() == 0) {
			myVideoView.setVisibility(View.VISIBLE);
			myImageView.setVisibility(View.GONE);
			// A camera already known to work skips the probe: any previous stream and session are
			// closed, then login starts with the port parsed as an int, and a port that does not
			// parse is caught below.
			if (isWorkingCamera) {
				try {
					myVideoView.setDraw(false);
					FSApi.stopVideoStream();
					FSApi.usrLogOut();
					FSApi.usrLogIn(cameraDetails.getCamStreamType(),
							cameraDetails.getIpAddress(),
							cameraDetails.getUsrName(),
							cameraDetails.getPassword(), 0,
							Integer.parseInt(cameraDetails.getPort()), 0, "");
					FSApi.setStatusListener(statusListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Otherwise a single snapshot is fetched first, and its task logs in only if that
				// snapshot arrives.
				new getSnapshotTask(cameraDetails,
						txtCamStatus, progressBar, imgRetry).execute();
			}
		}
		if (cd.isConnectingToInternet() && cameraDetails
				.getCameraVideoType() == 2) {
			myImageView
					.setVisibility(View.VISIBLE);
			myVideoView.setVisibility(View.GONE);

			// Polled snapshot URL for video type 2; the same download runs again on each updater
			// cycle, so myImageView keeps getting fresh frames.
			final String url = "http://"
					+ cameraDetails
							.getIpAddress()
					+ ":"
					+ cameraDetails
							.getPort()
					+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
					+ Uri.encode(cameraDetails
							.getUsrName())
					+ "&pwd="
					+ Uri.encode(cameraDetails
							.getPassword());
			updater = new UIUpdater(new Runnable() {
				@Override
				public void run() {
					TaskExecutor
							.executeTask(new DownloadImageTask(
									url,
									myImageView,
									0), null);
				}
			});
			updater.startUpdates();
		}
		if (cd.isConnectingToInternet() && cameraDetails
				.getCameraVideoType() == 1) {
			myVideoView.setVisibility(View.GONE);
			myImageView.setVisibility(View.GONE);
		}
		// Starts the 60-second watch for a connection that never delivers a frame.
		setCameraNotWorkingStatus();
	}

	private void initMyImageView() {
		myImageView = new ImageView(this);
		myImageView.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		// FIT_XY stretches each snapshot to fill the camera area, ignoring its aspect ratio.
		myImageView.setScaleType(ScaleType.FIT_XY);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		cameraLayout.addView(myImageView, lp);
	}

	private void initMyWorkingVideo() {
		// A new video view replaces the static field, so SDK-related code elsewhere in this class
		// draws into this screen's view.
		myVideoView = new MyWorkingVideoView(this);
		LayoutParams lp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		cameraLayout.addView(myVideoView, lp);
	}

	/**
	 * Each call posts its own check, so repeated retries leave several checks pending. For stream
	 * type 0 the image view is hidden and has no drawable, so only the status text decides the
	 * outcome.
	 */
	private void setCameraNotWorkingStatus() {
		txtCamStatus.postDelayed(new Runnable() {
			@Override
			public void run() {
				// An HD camera's text stays "Requesting video", so its picture tells that frames came.
				if (txtCamStatus.getText().toString().equalsIgnoreCase(
							"Requesting video") && myImageView.getDrawable() == null) {
					txtCamStatus
							.setText("Connect failed");
					progressBar
							.setVisibility(View.GONE);
					imgRetry
							.setVisibility(View.VISIBLE);
				}
			}
		}, 60000);
	}

	private void detectScreenSize() {
		// The mask keeps only the size class bits of screenLayout.
		int screenSize = getResources().getConfiguration().screenLayout &
				Configuration.SCREENLAYOUT_SIZE_MASK;
		int density = getResources().getDisplayMetrics().densityDpi;
		// LARGE screens leave RADIUS as it was, which is 0 unless an earlier run set it; for
		// example a NORMAL screen at xhdpi gets 130.
		switch(screenSize) {
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			Log.e(TAG, "SIZE_LARGE");
			break;
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			switch (density) {
			case DisplayMetrics.DENSITY_LOW: // ldpi
				Log.e(TAG, "ldpi");
				RADIUS = 40;
				break;
			case DisplayMetrics.DENSITY_MEDIUM: // mdpi
				Log.e(TAG, "mdpi");
				RADIUS = 50;
				break;
			case DisplayMetrics.DENSITY_HIGH: // hdpi
				Log.e(TAG, "hdpi");
				RADIUS = 80;
				break;
			case DisplayMetrics.DENSITY_XHIGH:
				Log.e(TAG, "xhdpi");
				RADIUS = 130;
				break;
			case DisplayMetrics.DENSITY_XXHIGH:
				Log.e(TAG, "xxhdpi");
				RADIUS = 180;
				break;
			default:
				Log.e(TAG, "Default");
				RADIUS = 90;
			}
			Log.e(TAG, "SIZE_NORMAL :" + RADIUS);
			break;
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			RADIUS = 80;
			Log.e(TAG, "SIZE_SMALL :" + RADIUS);
			break;
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			RADIUS = 90;
			Log.e(TAG, "SIZE_XLARGE :" + RADIUS);
			break;
		default:
			RADIUS = 80;
			Log.e("device", "SIZE_DEFAULT :" + RADIUS);
		}
	}
	
	@SuppressLint("NewApi")
	private void setCameraLayoutHeight() {
		Point size = new Point();
		WindowManager windowManager = getWindowManager();
		
		// The API 14 path reads the display size into a Point, and older levels use the getHeight
		// and getWidth calls.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {			
			windowManager.getDefaultDisplay().getSize(size);
			deviceHeight = size.y;
			deviceWidth = size.x;
		}
		else { // below API 14
			Display display = windowManager.getDefaultDisplay();
			deviceHeight = display.getHeight();
			deviceWidth = display.getWidth();
		}

		cameraLayout.
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		// The camera area is the screen height divided by 2.4 and rounded, for example 1920 / 2.4
		// = 800 pixels; the outer layout is given the same height.
		cameraLayout.
		getLayoutParams().height = (int)Math.round(deviceHeight/2.4);
		
		outerCameraLayout.
		getLayoutParams().width = LayoutParams.MATCH_PARENT;
		outerCameraLayout.
		getLayoutParams().height = (int)Math.round(deviceHeight/2.4);
	}

	private void setupEvents() {
		// Settings are opened for a result, carrying the current camera, so that onActivityResult
		// can pick up any edit.
		btnSetting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(ZendevoLiveCameraActivity.this,
						SettingsActivity.class);
				i.putExtra("isFromZendevoLiveCamera", true);
				i.putExtra("CameraDetailsFromLive", cameraDetails);
				startActivityForResult(i, REQUEST_CAMERA_SETTINGS);
			}
		});
		btnMenu.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same exit as the back key: stop audio, return isCameraChanged and finish.
				try {
					if (mAudio != null)
						mAudio.stop();
					if (mTalk != null)
						mTalk.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent i = new Intent();
				i.putExtra("isCameraChanged", isCameraChanged);
				setResult(RESULT_OK, i);
				finish();
			}
		});
		imgRetry.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Stream type 0 repeats the probe snapshot, which logs in again if it
					// succeeds.
					if (cd.isConnectingToInternet()
							&& cameraDetails.getCamStreamType() == 0) {
						myVideoView.setVisibility(View.VISIBLE);
						new getSnapshotTask(cameraDetails, txtCamStatus,
								progressBar, imgRetry).execute();
					}
					// For video type 2 only the status, spinner and retry icon are reset; the
					// polling updater, if it was started, keeps downloading on its own.
					if (cd.isConnectingToInternet() && cameraDetails
							.getCameraVideoType() == 2) {
						myVideoView.setVisibility(View.GONE);
						myImageView.setVisibility(View.VISIBLE);
						txtCamStatus.setText("Requesting video");
						progressBar.setVisibility(View.VISIBLE);
						imgRetry.setVisibility(View.GONE);
					}
					if (cd.isConnectingToInternet() && cameraDetails
							.getCameraVideoType() == 1) {
						myVideoView.setVisibility(View.GONE);
					}
					// Each retry arms another 60-second check.
					setCameraNotWorkingStatus();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void registerWifiService() {
		// Listens for connectivity changes; the receiver forwards them to onNetChanged.
		IntentFilter networkFilter = new IntentFilter(
				ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(wifiChangeReceiver,networkFilter);
	}

	private void loadScrollLayout() {
		// Item count comes from R.array.scrollContents; the icon arrays are indexed by the same
		// position.
		final int contentSize = getResources().getStringArray(R.array.scrollContents).length;
		final HorizontalScrollView horizontalScrollView = (HorizontalScrollView) findViewById(R.id.footerLayout);
		scrollableLinearLayout = (LinearLayout) findViewById(R.id.scrollableLayout);
		final LinearLayout[] itemsLayout = new LinearLayout[contentSize];
		final MyTextViewFilter[] textItem = new MyTextViewFilter[contentSize];
		final ImageView[] imageView = new ImageView[contentSize];
		
		// Four items fit across the screen, and the rest scroll. For example, a width of 1080
		// gives (1080 - 15) / 4 = 266 pixels per item.
		final int itemWidth = (deviceWidth - 15) / 4;
		
		for (int i = 0; i < contentSize; i++) {
			itemsLayout[i] = new LinearLayout(this);
			textItem[i] = new MyTextViewFilter(this, null);
			imageView[i] = new ImageView(this);
			
			textItem[i].setText(getResources().getStringArray(
					R.array.scrollContents)[i]);
			textItem[i].setTextSize(10);
			textItem[i].setSingleLine(true);
			textItem[i].setGravity(Gravity.CENTER);
			textItem[i].setTextColor(Color.WHITE);
			imageView[i].setImageResource(scrollImageId[i]);

			itemsLayout[i].setOrientation(LinearLayout.VERTICAL);
			itemsLayout[i].setLayoutParams(new LinearLayout.LayoutParams(
					itemWidth, LayoutParams.WRAP_CONTENT));
			itemsLayout[i].setPadding(10, 5, 10, 8);
			itemsLayout[i].setGravity(Gravity.CENTER);
			itemsLayout[i].addView(imageView[i]);
			itemsLayout[i].addView(textItem[i]);
			// The position doubles as the view id, and the click handler uses it to tell which
			// item was tapped.
			itemsLayout[i].setId(i);
			scrollableLinearLayout.addView(itemsLayout[i]);
			
			// Pan/tilt starts highlighted to match the panel loaded at the end of onCreate.
			if (i == 1) { //Pan/Tilt is default
				imageView[i].setImageResource(selectedscrollImageId[i]);
				itemsLayout[i].setBackgroundResource(R.drawable.menu_over);
			}

			itemsLayout[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The loop highlights the tapped item and resets the others; selectedItemPos
					// becomes the tapped position, and stays 1 only if the id matches none.
					int selectedItemPos = 1;
					int j;
					for (j = 0; j < contentSize; j++) {
						if (v.getId() == j) {
							selectedItemPos = j;
							imageView[j]
									.setImageResource(selectedscrollImageId[j]);
							itemsLayout[j]
									.setBackgroundResource(R.drawable.menu_over);
						} else {
							imageView[j].setImageResource(scrollImageId[j]);
							itemsLayout[j].setBackgroundColor(Color.TRANSPARENT);
						}
					}
					// Scrolls so the tapped item sits in the middle of the screen: left edge minus
					// half the screen plus half the item. For example, left 532, screen 1080, item
					// 266 gives 532 - 540 + 133 = 125.
					if (v.getId() == 0) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadTalkListenView();
					}
					if (v.getId() == 1) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadPanTiltView();
					}
					if (v.getId() == 2) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadBrightnessView();
					}
					if (v.getId() == 3) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadContrastView();
					}
					if (v.getId() == 4) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadSnapshotView();
					}
					if (v.getId() == 5) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadPresetView();
					}
					if (v.getId() == 6) {
						int scrollX = (itemsLayout[selectedItemPos].getLeft()
								- (deviceWidth / 2) + (itemsLayout[selectedItemPos]
								.getWidth() / 2));
						horizontalScrollView.smoothScrollTo(scrollX, 0);
						loadNightVisionView();
					}
				}
			});
		}
	}
	
	/*
	 * Loads Talk/Listen  View
	 */
	protected void loadTalkListenView() {

		// Removes whatever panel was showing before this one is added.
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.talk_listen,null);
		commonLayout.addView(view);
		
		final MyButtonFilter btnTalk = (MyButtonFilter)view.findViewById(R.id.btnTalk);
		final MyButtonFilter btnListen = (MyButtonFilter)view.findViewById(R.id.btnListen);
		
		// The tag holds the button state: 1 means idle, so the next tap starts, and 0 means
		// running, so the next tap stops.
		if(isTalkRunning){
			btnTalk.setText(getResources().getString(R.string.recording));
			btnTalk.setTag(0);
		}else{
			btnTalk.setText(getResources().getString(R.string.talk));
			btnTalk.setTag(1);
		}
		
		if(isListenRunning){
			btnListen.setText(getResources().getString(R.string.listening));
			btnListen.setTag(0);
		}else{
			btnListen.setText(getResources().getString(R.string.listen));
			btnListen.setTag(1);
		}
		
	    btnTalk.setOnClickListener(new OnClickListener() {
	    	
			@Override
			public void onClick(View v) {
				int status = (Integer)v.getTag();
				// The flag and label change on every start tap, but talking is actually started
				// only for stream type 0 cameras.
				if(status == 1){
					try{
						isTalkRunning = true;
						if (cameraDetails.getCamStreamType() == 0) {
							mTalk.startTalk(cameraDetails.getCamStreamType());
						} 
					}
					catch(Exception e)
					{
						e.printStackTrace();
					}
					btnTalk.setText(getResources().getString(R.string.recording));
					v.setTag(0);
					// The button stays disabled for 2000 ms, so a quick second tap cannot stop
					// talking right after it started.
					btnTalk.setEnabled(false);
					btnTalk.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							btnTalk.setEnabled(true);
						}
					}, 2000);
				}else{
					try {
						isTalkRunning = false;
						if (cameraDetails.getCamStreamType() == 0) {
							mTalk.stopTalk();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					btnTalk.setText(getResources().getString(R.string.talk));
					v.setTag(1);
				}
			}
		});
	    
	    btnListen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int status = (Integer)v.getTag();
				if(status == 1){
					try {
						isListenRunning = true;
						// Listening needs an SDK camera that is streaming and has produced a
						// frame; otherwise only the label and flag change.
						if (cameraDetails.getCamStreamType() == 0
								&& myVideoView.isStreaming()
								&& myVideoView.getBmpSnap() != null) {
							FSApi.startAudioStream();
							// A fresh Audio object is made for each start, replacing the reference
							// used by the exits and by onNetChanged.
							mAudio = new Audio();
							mAudio.start();
						} 
					} catch (Exception e) {
						e.printStackTrace();
					}
					btnListen.setText(getResources().getString(R.string.listening));
					v.setTag(0);
					btnListen.setEnabled(false);
					btnListen.postDelayed(new Runnable() {
						
						@Override
						public void run() {
							btnListen.setEnabled(true);
						}
					}, 2000);
				}else{
					try {
						isListenRunning = false;
						// Stopping uses the same gate, so if the stream ended meanwhile, the audio
						// objects are left as they were.
						if (cameraDetails.getCamStreamType() == 0
								&& myVideoView.isStreaming()
								&& myVideoView.getBmpSnap() != null) {
							if (mAudio != null)
								mAudio.stop();
							FSApi.stopAudioStream();
						} 
				} catch (Exception e) {
						e.printStackTrace();
					}
					btnListen.setText(getResources().getString(R.string.listen));
					v.setTag(1);
				}
			}
		});
	}
	
	/*
	 * Loads PanTilt View
	 */
	protected void loadPanTiltView() {
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.pan_tilt,null);
		commonLayout.addView(view);
		
		// Looked up in the whole activity layout; the nine direction buttons are children of
		// CircularButtons, found by numeric ids 1 to 9, clockwise from right, with 9 for the
		// centre.
		CircularButtons circularButtons = (CircularButtons) findViewById(R.id.circularButtons);
		btnRight = circularButtons.findViewById(1);
		btnTopRight = circularButtons.findViewById(2);
		btnTop = circularButtons.findViewById(3);
		btnTopLeft = circularButtons.findViewById(4);
		btnLeft = circularButtons.findViewById(5);
		btnBottomLeft = circularButtons.findViewById(6);
		btnBottom = circularButtons.findViewById(7);
		btnBottomRight = circularButtons.findViewById(8);
		btnCenter = circularButtons.findViewById(9);
		
		btnZoomIn = (MyButtonFilter) view.findViewById(R.id.btnZoomin);
		btnZoomOut = (MyButtonFilter) view.findViewById(R.id.btnZoomout);
		
		// Zoom uses view scaling, which exists from API 11, so both zoom buttons are disabled
		// below it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			btnZoomIn.setEnabled(true);
			btnZoomOut.setEnabled(true);
		} else {
			btnZoomIn.setEnabled(false);
			btnZoomOut.setEnabled(false);
		}
		
		btnZoomIn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ptzZoomIn();
			}
		});
		
		btnZoomOut.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ptzZoomOut();
			}
		});
		
		// Tapping the centre stops any motion.
		btnCenter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ptzStopRun();
			}
		});
		// Pressing starts the move and lifting stops it; returning false leaves the event to the
		// button's own handling.
		btnRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveRight();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});
		btnLeft.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveLeft();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});
		btnTop.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveUp();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});
		btnBottom.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveDown();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});
		btnTopLeft.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveTopLeft();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});
		btnTopRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveTopRight();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});
		btnBottomRight.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveBottomRight();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});	
		btnBottomLeft.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(event.getAction()==MotionEvent.ACTION_DOWN){
					ptzMoveBottomLeft();
				}
				if(event.getAction()==MotionEvent.ACTION_UP){
					ptzStopRun();
				}
				return false;
			}
		});	
	}

	/**
	 * Stops camera motion. An SDK camera gets the command only while streaming with a frame; a
	 * video type 2 camera gets the ptzStopRun CGI command only while a snapshot is shown and the
	 * network is up.
	 */
	private void ptzStopRun() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzStopRun();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (cameraDetails.getCameraVideoType() == 2) {
			String url = "http://"
					+ cameraDetails
							.getIpAddress()
					+ ":"
					+ cameraDetails
							.getPort()
					+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzStopRun&usr="
					+ Uri.encode(cameraDetails
							.getUsrName())
					+ "&pwd="
					+ Uri.encode(cameraDetails
							.getPassword());
			if (myImageView != null
					&& myImageView
							.getDrawable() != null
					&& cd.isConnectingToInternet())
				CameraController
						.ptzMove(url);
		}
	}
	
	/**
	 * Same gating as ptzStopRun, sending a right move through the SDK or the ptzMoveRight CGI
	 * command.
	 */
	private void ptzMoveRight() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {

					FSApi.ptzMoveRight();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveRight&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Same gating as ptzStopRun, for a move to the left.
	 */
	private void ptzMoveLeft() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {

					FSApi.ptzMoveLeft();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveLeft&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Same gating as ptzStopRun, for an upward move.
	 */
	private void ptzMoveUp() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzMoveUp();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveUp&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	
	/**
	 * Same gating as ptzStopRun, for a downward move.
	 */
	private void ptzMoveDown() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzMoveDown();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveDown&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Same gating as ptzStopRun, for a diagonal move up and left.
	 */
	private void ptzMoveTopLeft() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzMoveTopLeft();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveTopLeft&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Same gating as ptzStopRun, for a diagonal move up and right.
	 */
	private void ptzMoveTopRight() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzMoveTopRight();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveTopRight&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Same gating as ptzStopRun, for a diagonal move down and right.
	 */
	private void ptzMoveBottomRight() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzMoveBottomRight();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveBottomRight&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Same gating as ptzStopRun, for a diagonal move down and left.
	 */
	private void ptzMoveBottomLeft() {
		if (cameraDetails.getCamStreamType() == 0) {
			try {
				if (myVideoView
						.isStreaming()
						&& myVideoView
								.getBmpSnap() != null) {
					FSApi.ptzMoveBottomLeft();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				String url = "http://"
						+ cameraDetails
								.getIpAddress()
						+ ":"
						+ cameraDetails
								.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=ptzMoveBottomLeft&usr="
						+ Uri.encode(cameraDetails
								.getUsrName())
						+ "&pwd="
						+ Uri.encode(cameraDetails
								.getPassword());
				if (myImageView != null
						&& myImageView
								.getDrawable() != null
						&& cd.isConnectingToInternet())
					CameraController
							.ptzMove(url);
			}
		}
	}
	
	/**
	 * Digital zoom only: the visible view is scaled on the phone, and no command is sent to the
	 * camera.
	 */
	private void ptzZoomIn() {
		if (cameraDetails.getCamStreamType() == 0) {
			if (myVideoView
					.isStreaming()
					&& myVideoView
							.getBmpSnap() != null) {
				// From 1, each tap adds 0.2; once the value is at least 2, a tap sets it to 2
				// instead of adding.
				if (zoomCount >= 2)
					zoomCount = 2;
				else
					zoomCount = zoomCount + (0.2f);
				// The pivot is the centre of the camera area, using integer halves; for example a
				// width of 1080 and a height of 800 give (540, 400).
				zoom(zoomCount, zoomCount, new PointF(
						deviceWidth / 2,
						cameraLayout.getLayoutParams().height / 2), myVideoView);
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				if (myImageView.getDrawable() != null) {
					if (zoomCount >= 2)
						zoomCount = 2;
					else
						zoomCount = zoomCount + (0.2f);
					zoom(zoomCount, zoomCount, new PointF(
							deviceWidth / 2,
							cameraLayout.getLayoutParams().height / 2), myImageView);
				}
			} else if (cameraDetails.getCameraVideoType() == 1) {
			}
		}
	}
	
	private void ptzZoomOut() {
		if (cameraDetails.getCamStreamType() == 0) {
			if (myVideoView
					.isStreaming()
					&& myVideoView
							.getBmpSnap() != null) {
				// Mirror of zoom in: each tap subtracts 0.2, and once the value is 1 or less, a
				// tap sets it to 1.
				if (zoomCount <= 1)
					zoomCount = 1;
				else
					zoomCount = zoomCount - (0.2f);
				zoom(zoomCount, zoomCount, new PointF(
						deviceWidth / 2,
						cameraLayout.getLayoutParams().height / 2), myVideoView);
			}
		} else {
			if (cameraDetails.getCameraVideoType() == 2) {
				if (myImageView.getDrawable() != null) {
					if (zoomCount <= 1)
						zoomCount = 1;
					else
						zoomCount = zoomCount - (0.2f);
					zoom(zoomCount, zoomCount, new PointF(
							deviceWidth / 2,
							cameraLayout.getLayoutParams().height / 2), myImageView);
				}
			} else if (cameraDetails.getCameraVideoType() == 1) {
			}
		}
	}
	
	/**
	 * Scales the view around the pivot; below API 11 nothing happens. The parameter hides the
	 * field of the same name, so the view passed in is the one scaled.
	 */
	@SuppressLint("NewApi")
	protected void zoom(float scaleX, float scaleY, PointF pivot,
			ImageView myImageView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){			
			myImageView.setPivotX(pivot.x);
			myImageView.setPivotY(pivot.y);
			myImageView.setScaleX(scaleX);
			myImageView.setScaleY(scaleY);
		}
	}
	
	@SuppressLint("NewApi")
	public void zoom(float scaleX, float scaleY, PointF pivot, MyWorkingVideoView myVideoView) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){			
			myVideoView.setPivotX(pivot.x);
		    myVideoView.setPivotY(pivot.y);
			myVideoView.setScaleX(scaleX);
			myVideoView.setScaleY(scaleY);
		}
	}

	/*
	 * Loads Brightness View
	 */
	protected void loadBrightnessView() {
		// Resets the shared step value before this panel's buttons reload it from the slider.
		i = 0;
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.brightness,
				null);
		commonLayout.addView(view);

		slider = (SeekBar) view
				.findViewById(R.id.slider);
		slider.setProgressDrawable(getResources()
				.getDrawable(R.drawable.large_scroll));
		MyButtonFilter incBright = (MyButtonFilter) view
				.findViewById(R.id.incBright);
		MyButtonFilter decBright = (MyButtonFilter) view
				.findViewById(R.id.incContrast);

		// The slider range depends on the camera: 0 to 255 for stream type 0, otherwise 0 to 100.
		if (cameraDetails.getCamStreamType() == 0) {
			slider.setMax(255);
		} else {
			slider.setMax(100);
		}
		// Restored before the listener is attached, so putting the slider back sends no command to
		// the camera.
		slider.setProgress(currentBrightness);
		
		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Every progress change, from a drag or from the buttons, sends a command. For
			// example, stream type 0 at 128 requests camera_control.cgi with param=1 and
			// value=128. The value is remembered even when the gate skips sending.
			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {

				String url;
				if (cameraDetails.getCamStreamType() == 0) {
					url = "http://"
							+ cameraDetails.getIpAddress()
							+ ":"
							+ cameraDetails.getPort()
							+ "/camera_control.cgi?param=1&value="
							+ progress
							+ "&user="
							+ Uri.encode(cameraDetails.getUsrName())
							+ "&pwd="
							+ Uri.encode(cameraDetails.getPassword());
					if (myVideoView.isStreaming()
							&& myVideoView.getBmpSnap() != null
							&& cd.isConnectingToInternet())
						CameraController
								.setBrightness(url);
				} else {
					if (cameraDetails.getCameraVideoType() == 2) {
						url = "http://"
								+ cameraDetails
										.getIpAddress()
								+ ":"
								+ cameraDetails.getPort()
								+ "/cgi-bin/CGIProxy.fcgi?cmd=setBrightness&brightness="
								+ progress
								+ "&usr="
								+ Uri.encode(cameraDetails.getUsrName())
								+ "&pwd="
								+ Uri.encode(cameraDetails
										.getPassword());
						if (myImageView != null
								&& myImageView.getDrawable() != null
								&& cd.isConnectingToInternet())
							CameraController
									.setBrightness(url);
					} else if (cameraDetails
							.getCameraVideoType() == 1) {
					}
				}
				currentBrightness = progress;
			}
		});

		// One step up within the range; setProgress then triggers the listener that sends the
		// value.
		incBright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i >= 0 && i < 255) {
						i = i + 1;
					}
				} else {
					if (i >= 0 && i < 100) {
						i = i + 1;
					}
				}
				slider.setProgress(i);
			}
		});

		// A long press starts the repeating updater, unless the value is already at the top.
		// Returning false means the release still counts as a click.
		incBright.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i >= 0 && i < 255) {
						mAutoIncrement = true;
						repeatUpdateHandler
								.post(new brightnessUpdater());
					}
				} else {
					if (i >= 0 && i < 100) {
						mAutoIncrement = true;
						repeatUpdateHandler
								.post(new brightnessUpdater());
					}
				}
				return false;
			}
		});
		// Releasing the button clears the flag, so the updater's next run stops reposting.
		incBright.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mAutoIncrement = false;
				}
				return false;
			}
		});

		// One step down, with the same bounds.
		decBright.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i > 0 && i <= 255) {
						i = i - 1;
					}
				} else {
					if (i > 0 && i <= 100) {
						i = i - 1;
					}
				}
				slider.setProgress(i);
			}
		});
		// Starts repeating decrements, unless the value is already 0.
		decBright.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i > 0 && i <= 255) {
						mAutoDecrement = true;
						repeatUpdateHandler
								.post(new brightnessUpdater());
					}
				} else {
					if (i > 0 && i <= 100) {
						mAutoDecrement = true;
						repeatUpdateHandler
								.post(new brightnessUpdater());
					}
				}
				return false;
			}
		});
		decBright.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mAutoDecrement = false;
				}
				return false;
			}
		});
	}
	
	/**
	 * Each run moves i one step in the active direction, sets the slider, and posts a new updater
	 * after REP_DELAY while a flag is set. With the 50 ms sleep on the main thread, one step takes
	 * about 150 ms, so 0 to 100 takes about 15 seconds.
	 */
	class brightnessUpdater implements Runnable {
		public void run() {
			if (mAutoIncrement) {
				increment();
				repeatUpdateHandler.postDelayed(
						new brightnessUpdater(), REP_DELAY);
			} else if (mAutoDecrement) {
				decrement();
				repeatUpdateHandler.postDelayed(
						new brightnessUpdater(), REP_DELAY);
			}
		}

		/**
		 * Steps from i rather than the slider, so the run continues from the value loaded by the
		 * long press.
		 */
		private void decrement() {
			if (cameraDetails.getCamStreamType() == 0) {
				if (i > 0 && i <= 255) {
					i = i - 1;
				}
			} else {
				if (i > 0 && i <= 100) {
					i = i - 1;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			slider.setProgress(i);
		}

		private void increment() {
			if (cameraDetails.getCamStreamType() == 0) {
				if (i >= 0 && i < 255) {
					i = i + 1;
				}
			} else {
				if (i >= 0 && i < 100) {
					i = i + 1;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			slider.setProgress(i);
		}
	}

	/*
	 * Loads Contrast View
	 */
	protected void loadContrastView() {
		// Works like the brightness panel, with a contrast command and its own remembered value.
		i = 0;
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.contrast,
				null);
		commonLayout.addView(view);

		slider = (SeekBar) view
				.findViewById(R.id.slider);
		slider.setProgressDrawable(getResources()
				.getDrawable(R.drawable.large_scroll));
		MyButtonFilter incContrast = (MyButtonFilter) view
				.findViewById(R.id.incBright);
		MyButtonFilter decContrast = (MyButtonFilter) view
				.findViewById(R.id.incContrast);

		// Contrast spans 0 to 6 on stream type 0 cameras, otherwise 0 to 100.
		if (cameraDetails.getCamStreamType() == 0) {
			slider.setMax(6);
		} else {
			slider.setMax(100);
		}
		slider.setProgress(currentContrast);

		slider.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar,
					int progress, boolean fromUser) {
				// Sends param=2 for stream type 0 cameras, or the setContrast CGI command for
				// video type 2, under the same gates as brightness.
				String url;
				if (cameraDetails.getCamStreamType() == 0) {
					url = "http://"
							+ cameraDetails.getIpAddress()
							+ ":"
							+ cameraDetails.getPort()
							+ "/camera_control.cgi?param=2&value="
							+ progress
							+ "&user="
							+ Uri.encode(cameraDetails.getUsrName())
							+ "&pwd="
							+ Uri.encode(cameraDetails.getPassword());
					if (myVideoView.isStreaming()
							&& myVideoView.getBmpSnap() != null
							&& cd.isConnectingToInternet())
						CameraController.setContrast(url);
				} else {
					if (cameraDetails.getCameraVideoType() == 2) {
						url = "http://"
								+ cameraDetails.getIpAddress()
								+ ":"
								+ cameraDetails.getPort()
								+ "/cgi-bin/CGIProxy.fcgi?cmd=setContrast&contrast="
								+ progress
								+ "&usr="
								+ Uri.encode(cameraDetails.getUsrName())
								+ "&pwd="
								+ Uri.encode(cameraDetails
										.getPassword());
						if (myImageView != null
								&& myImageView.getDrawable() != null
								&& cd.isConnectingToInternet())
							CameraController.setContrast(url);
					} else if (cameraDetails
							.getCameraVideoType() == 1) {
					}
				}
				currentContrast = progress;
			}
		});

		incContrast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One step up, bounded by 6 or 100 according to the stream type.
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i >= 0 && i < 6) {
						i = i + 1;
					}
				} else {
					if (i >= 0 && i < 100) {
						i = i + 1;
					}
				}
				slider.setProgress(i);
			}
		});

		// Starts repeated increments through contrastUpdater, unless the value is already at the
		// top.
		incContrast.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i >= 0 && i < 6) {
						mAutoIncrement = true;
						repeatUpdateHandler
								.post(new contrastUpdater());
					}
				} else {
					if (i >= 0 && i < 100) {
						mAutoIncrement = true;
						repeatUpdateHandler
								.post(new contrastUpdater());
					}
				}
				return false;
			}
		});
		incContrast.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mAutoIncrement = false;
				}
				return false;
			}
		});

		decContrast.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// One step down, bounded below by 0.
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i > 0 && i <= 6) {
						i = i - 1;
					}
				} else {
					if (i > 0 && i <= 100) {
						i = i - 1;
					}
				}
				slider.setProgress(i);
			}
		});

		// Starts repeated decrements, unless the value is already 0.
		decContrast.setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				i = slider.getProgress();
				if (cameraDetails.getCamStreamType() == 0) {
					if (i > 0 && i <= 6) {
						mAutoDecrement = true;
						repeatUpdateHandler
								.post(new contrastUpdater());
					}
				} else {
					if (i > 0 && i <= 100) {
						mAutoDecrement = true;
						repeatUpdateHandler
								.post(new contrastUpdater());
					}
				}
				return false;
			}
		});
		decContrast.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					mAutoDecrement = false;
				}
				return false;
			}
		});
	}
	
	/**
	 * Same repeat loop as brightnessUpdater, with the contrast bounds.
	 */
	class contrastUpdater implements Runnable {
		public void run() {
			if (mAutoIncrement) {
				increment();
				repeatUpdateHandler.postDelayed(new contrastUpdater(),
						REP_DELAY);
			} else if (mAutoDecrement) {
				decrement();
				repeatUpdateHandler.postDelayed(new contrastUpdater(),
						REP_DELAY);
			}
		}

		private void decrement() {
			if (cameraDetails.getCamStreamType() == 0) {
				if (i > 0 && i <= 6) {
					i = i - 1;
				}
			} else {
				if (i > 0 && i <= 100) {
					i = i - 1;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			slider.setProgress(i);
		}

		private void increment() {
			if (cameraDetails.getCamStreamType() == 0) {
				if (i >= 0 && i < 6) {
					i = i + 1;
				}
			} else {
				if (i >= 0 && i < 100) {
					i = i + 1;
				}
			}
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			slider.setProgress(i);
		}
	}
	
	/*
	 * Loads Snapshot View
	 */
	protected void loadSnapshotView() {
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.snapshot,
				null);
		commonLayout.addView(view);
		MyButtonFilter btnSnapshot = (MyButtonFilter) view
				.findViewById(R.id.btnSnapshot);
		RelativeLayout galleryLayout = (RelativeLayout) view
				.findViewById(R.id.galleryLayout);
		final ImageView imgGallery = (ImageView) view
				.findViewById(R.id.imgGallery);
		
		// Snapshots live in a fixed folder under external storage.
		final File mediaStorage = new File(Environment.getExternalStorageDirectory().getPath()+"/Zendevo-Snapshots/");
	    // An existing but empty folder hides the thumbnail; otherwise the thumbnail shows
	    // bmpScaledSnap if this activity has taken one.
	    if (mediaStorage.exists() && mediaStorage.listFiles().length == 0) {
	    	imgGallery.setVisibility(View.GONE);
	    } else {
	    	new Thread(new Runnable() {
				@Override
				public void run() {
					imgGallery.post(new Runnable() {
				
						@Override
						public void run() {
							if (bmpScaledSnap == null) {
								imgGallery
								.setVisibility(View.GONE);
							} else {
								imgGallery.setVisibility(View.VISIBLE);
								imgGallery.setImageBitmap(bmpScaledSnap);
							}
						}
					});
				}
			}).start();
	    }
			
		btnSnapshot.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing happens unless external storage is mounted.
				if (Environment.getExternalStorageState().
						equals(android.os.Environment.MEDIA_MOUNTED)) {
					String sdCard = Environment.getExternalStorageDirectory().getPath();
					File myDir = new File(sdCard + "/Zendevo-Snapshots");
					if(!myDir.exists())
					{
						myDir.mkdirs();
					}
					// Each file is named by the current time in milliseconds with a .jpg
					// extension.
					File f = new File(myDir + "/" + 
							System.currentTimeMillis() + ".jpg");
					if (cameraDetails.getCamStreamType() == 0) {
						if (myVideoView.isStreaming()
								&& myVideoView
										.getBmpSnap() != null) {
							try {
								takeSnapshot(f.getAbsolutePath(), true);
							} catch (Exception e) {
								e.printStackTrace();
							}
							// The alert appears as soon as the write thread starts, before the
							// file is written.
							UiUtil.showAlert(context,
									getResources().getString(R.string.alert),
									getResources().getString(R.string.snapshot_alert));
						} else {
							UiUtil.showAlert(context,
									getResources().getString(R.string.alert),
									getResources().getString(R.string.snapshot_error_alert));
						}
					} else {
						if (cameraDetails.getCameraVideoType() == 2) {
							if (myImageView != null
									&& myImageView.getDrawable() != null) {
									// Saves the bitmap behind the shown snapshot; this branch has
									// no try block, unlike the video one.
									takeSnapshot(f.getAbsolutePath(),false);
									UiUtil.showAlert(context,
										getResources().getString(R.string.alert),
										getResources().getString(R.string.snapshot_alert));
							} else {
								UiUtil.showAlert(context,
										getResources().getString(R.string.alert),
										getResources().getString(R.string.snapshot_error_alert));
							}
						} else if (cameraDetails
								.getCameraVideoType() == 1) {
						}
					}
				}
			}

			/**
			 * take snapshot: get the current frame of the video view or the
			 * Drawable of the image view and store it into sdcard
			 * 
			 * @param path
			 * @param isVideoView
			 */
			private void takeSnapshot(final String path,
					final boolean isVideoView) {
				// get the drawable
				new Thread(new Runnable() {
					// On a background thread, the frame is stored in bmpScaledSnap and written as
					// JPEG at quality 90 to the given path; a null frame writes nothing.
					@Override
					public void run() {
						if (isVideoView)
							bmpScaledSnap = myVideoView
									.getBmpSnap();
						else
							bmpScaledSnap = ((BitmapDrawable) myImageView
									.getDrawable()).getBitmap();
						if (bmpScaledSnap != null) {
							try {
								FileOutputStream outStream = new FileOutputStream(
										path);
								bmpScaledSnap.compress(CompressFormat.JPEG,
										90, outStream);
								outStream.flush();
								outStream.close();
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					}
				}).start();

				// The thumbnail is refreshed 2000 ms later; if the write thread has not set
				// bmpScaledSnap by then, the earlier value is shown.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						imgGallery.post(new Runnable() {

							@Override
							public void run() {
								if (bmpScaledSnap == null) {
									imgGallery
											.setVisibility(View.GONE);
								} else {
									imgGallery.setVisibility(View.VISIBLE);
									imgGallery.setImageBitmap(bmpScaledSnap);
								}
							}
						});
					}
				}, 2000);
			}
		});

		galleryLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				File folder = new File(Environment.getExternalStorageDirectory().getPath()+"/Zendevo-Snapshots/");
				// listFiles gives null when the folder does not exist, so that case also shows the
				// no-snapshot alert.
				allFiles = folder.listFiles();
				if(allFiles == null) {
					UiUtil.showAlert(context,
							getResources().getString(R.string.alert),
							getResources().getString(R.string.no_snapshot));
				} else if (allFiles.length == 0) {
					UiUtil.showAlert(context,
							getResources().getString(R.string.alert),
							getResources().getString(R.string.no_snapshot));
					imgGallery
					.setVisibility(View.GONE);
				} else {
					// Names are the time taken, so the last in order is the newest.
					Arrays.sort(allFiles);
					// The newest file is scanned and then opened in a viewer.
					new SingleMediaScanner(ZendevoLiveCameraActivity.this, 
							allFiles[allFiles.length - 1]);
				}
			}
		});
	}
	
	/**
	 * Connecting starts the chain: onMediaScannerConnected scans the file, and onScanCompleted
	 * opens the resulting URI with ACTION_VIEW, then disconnects.
	 */
	public class SingleMediaScanner implements MediaScannerConnectionClient {

		private MediaScannerConnection mMs;
		private File mFile;

		public SingleMediaScanner(Context context, File f) {
		    mFile = f;
		    mMs = new MediaScannerConnection(context, this);
		    mMs.connect();
		}

		public void onMediaScannerConnected() {
		    mMs.scanFile(mFile.getAbsolutePath(), null);
		}

		 public void onScanCompleted(String path, Uri uri) { 
    	    Intent intent = new Intent(Intent.ACTION_VIEW); 
    	    intent.setData(uri); 
		    startActivity(intent);
		    mMs.disconnect();
		}
	}
	
	/*
	 * Loads Preset View
	 */
	protected void loadPresetView() {
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.presets,
				null);
		commonLayout.addView(view);
		
		final LinearLayout presetFirstLayout = (LinearLayout) view
				.findViewById(R.id.horizontalPreset1);
		final LinearLayout presetSecondLayout = (LinearLayout) view
				.findViewById(R.id.horizontalPreset2);
		
		final TextView[] presetTxt;
		// presetTxt has 8 slots, so R.array.presetRow may hold at most eight entries.
		final int presetCount = getResources().getStringArray(R.array.presetRow).length;
		presetTxt = new TextView[8];
		
		for (int i = 0; i < presetCount; i++) {
			presetTxt[i] = new TextView(this);
			presetTxt[i].setGravity(Gravity.CENTER);
			presetTxt[i].setBackgroundResource(R.drawable.round);
			presetTxt[i].setText(getResources()
					.getStringArray(R.array.presetRow)[i]);
			presetTxt[i].setTextColor(Color.BLACK);
			presetTxt[i].setId(i);
			presetTxt[i].setTypeface(Typeface.DEFAULT_BOLD);

			// Positions 0 to 3 go in the first row and 4 to 7 in the second.
			if (i >= 0 && i <= 3) {
				presetFirstLayout.addView(presetTxt[i]);
			}
			if (i > 3 && i <= 7) {
				presetSecondLayout.addView(presetTxt[i]);
			}

			// Tapping a preset only moves the highlight to it; no command is sent from here.
			presetTxt[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int j;
					for (j = 0; j < presetCount; j++) {
						if (v.getId() == j) {
							presetTxt[j]
									.setBackgroundResource(R.drawable.round_over);
						} else {
							presetTxt[j].setBackgroundResource(R.drawable.round);
						}
					}
				}
			});
		}
	}
	
	/*
	 * Loads Night Vision View
	 */
	protected void loadNightVisionView() {
		commonLayout.removeAllViews();
		View view = getLayoutInflater().inflate(R.layout.night_vision,
				null);
		commonLayout.addView(view);
		slider_preset = (SeekBar) view
				.findViewById(R.id.slider_preset);

		slider_preset.setProgressDrawable(getResources().getDrawable(
				R.drawable.scroll));
		// Down and move events return false, so the SeekBar tracks the finger as usual; release is
		// consumed and snaps the thumb to an end. For example, 37 becomes 0 and 51 becomes 100.
		slider_preset.setOnTouchListener(new SeekBar.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					slider_preset.getProgress();
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
					slider_preset.getProgress();
					return false;
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					// snap the slider to either end on release
					int progress = slider_preset.getProgress();
					if (progress <= 50) {
						slider_preset.setProgress(0);
					}
					if (progress > 50) {
						slider_preset.setProgress(100);
					}
					return true;
				}
				return true;
			}

		});
	}

	/**
	 * Probes the camera with one snapshot request, then logs in through the SDK only if the
	 * snapshot arrives; otherwise it shows the failure state. Its fields hide the activity fields
	 * of the same names.
	 */
	public class getSnapshotTask extends AsyncTask<String, Void, Bitmap> {
		CameraDetails cameraDetails;
		ProgressBar progressBar;
		String bmpUrl;
		ImageView imgRetry;
		TextView txtCamStatus;

		public getSnapshotTask(CameraDetails cameraDetails,
				TextView txtCamStatus, ProgressBar progressBar,
				ImageView imgRetry) {
			this.cameraDetails = cameraDetails;
			this.txtCamStatus = txtCamStatus;
			this.progressBar = progressBar;
			this.imgRetry = imgRetry;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the download and puts the status back into the
			// requesting state.
			txtCamStatus.setText("Requesting video");
			progressBar.setVisibility(View.VISIBLE);
			imgRetry.setVisibility(View.GONE);
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			Bitmap bmpImage = null;
			// Stream type 0 cameras use snapshot.cgi; all others use the snapPicture2 command.
			if (cameraDetails.getCamStreamType() == 0) {
				bmpUrl = "http://" + cameraDetails.getIpAddress() + ":"
						+ cameraDetails.getPort()
						+ "/snapshot.cgi?&user=" + Uri.encode(cameraDetails.getUsrName())
						+ "&pwd=" + Uri.encode(cameraDetails.getPassword());
			} else {
				bmpUrl = "http://" + cameraDetails.getIpAddress() + ":"
						+ cameraDetails.getPort()
						+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
						+ Uri.encode(cameraDetails.getUsrName()) + "&pwd="
						+ Uri.encode(cameraDetails.getPassword());
			}

			// Without a connection the task returns null, which onPostExecute treats as failure.
			if (cd.isConnectingToInternet()) {
				bmpImage = UiUtil.getBitmapFromURL(bmpUrl);
			}
			return bmpImage;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			// Any previous stream and session are closed before logging in; the result then
			// arrives through statusListener.
			if (result != null && cd.isConnectingToInternet()) {
				try {
					FSApi.stopVideoStream();
					FSApi.usrLogOut();
					FSApi.usrLogIn(cameraDetails.getCamStreamType(),
							cameraDetails.getIpAddress(), cameraDetails
									.getUsrName(), cameraDetails.getPassword(),
							0, Integer.parseInt(cameraDetails.getPort()), 0,
							"");
					FSApi.setStatusListener(statusListener);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				txtCamStatus.setText("Connect failed");
				progressBar.setVisibility(View.GONE);
				imgRetry.setVisibility(View.VISIBLE);
			}
		}
	}
}
