/*
 * Shows the saved cameras in a grid and handles adding, viewing and deleting them. onCreate runs
 * init, then setupDefaults, then setupEvents: init creates the views, preferences, database
 * handler, list and network dialog, and setupDefaults loads the cameras and builds the adapter.
 * Each change to the cameras stops the current adapter's updaters, refills cameraList from the
 * database and puts a fresh adapter on the grid. A network receiver shows a full-screen alert
 * while the connection is down. A second back press within two seconds ends the process.
 */
package us.zendevo.Zendevo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.Toast;

import java.util.ArrayList;

import us.zendevo.Zendevo.adapter.CustomGridViewAdapter;
import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.customView.MyButtonFilter;
import us.zendevo.Zendevo.customView.MyTextViewFilter;
import us.zendevo.Zendevo.database.DatabaseHandler;
import us.zendevo.Zendevo.preference.SharedPreference;
import us.zendevo.Zendevo.settings.SettingsActivity;
import us.zendevo.Zendevo.util.UiUtil;
import us.zendevo.Zendevo.util.WifiChangeReceiver;

public class CameraGridActivity extends SwipeGridViewActivity {

	private String TAG = "CameraListActivity";
	/**
	 * Rows copied from the database; each adapter is built over this list, and its size is what
	 * limits adding to four cameras.
	 */
	private ArrayList<CameraDetails> cameraList;
	private CustomGridViewAdapter gridAdapter;
	private MyButtonFilter btnAddCamera;
	/**
	 * The two request codes tell apart, in onActivityResult, a return from the add-camera screen
	 * and from the live stream screen.
	 */
	private final int REQUEST_ADD_CAMERA = 100;

	private final int REQUEST_STREAM_CAMERA = 101;
	private SharedPreference preference;
	private DatabaseHandler db;
	private GridView gridView;
	private MyTextViewFilter txtNoCamera;
	/**
	 * Built once in init, then shown or dismissed only by onNetChanged.
	 */
	private Dialog wifi_alert_dialog;
	private WifiChangeReceiver wifiChangeReceiver;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_ADD_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				// Refresh the Available Camera list
				gridAdapter.stopUiupdaters();
				cameraList.clear();
				// The loop copies rows by index from 0 to the count minus one, so with three
				// stored cameras it adds indices 0, 1 and 2; with none the list stays empty.
				for (int i = 0; i < db.getCamerasCount(); i++) {
					cameraList.add(db.getAllCameraDetails().get(i));
				}
				gridAdapter = new CustomGridViewAdapter(CameraGridActivity.this, R.layout.camera_grid_item, cameraList, devicewidth);
				gridView.setAdapter(gridAdapter);

				if (cameraList.size() == 0) {
					txtNoCamera.setVisibility(View.VISIBLE);
				} else {
					txtNoCamera.setVisibility(View.GONE);
				}
			}
		} else if (requestCode == REQUEST_STREAM_CAMERA) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e(TAG, "" + data.getExtras().getBoolean("isCameraChanged", false));
				// Only a reported change reloads the list; otherwise the adapter is kept and the
				// updaters stopped in launchLiveStream are restarted.
				if (data.getExtras().getBoolean("isCameraChanged", false)) {
					gridAdapter.stopUiupdaters();
					cameraList.clear();
					for (int i = 0; i < db.getCamerasCount(); i++) {
						cameraList.add(db.getAllCameraDetails().get(i));
					}
					gridAdapter = new CustomGridViewAdapter(CameraGridActivity.this, R.layout.camera_grid_item, cameraList, devicewidth);
					gridView.setAdapter(gridAdapter);
				} else {
					gridAdapter.startUiupdaters();
				}
			}

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: setupDefaults reads the database, preferences, list and views that
		// init creates, and setupEvents needs the button found in init.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_grid);
		init();
		setupDefaults();
		setupEvents();
	}

	/**
	 * Filled in setupDefaults from the display width and passed to every adapter built afterwards.
	 */
	int devicewidth = 0;

	private void init() {
		gridView = (GridView) findViewById(R.id.camera_grid);
		btnAddCamera = (MyButtonFilter) findViewById(R.id.btnAdd);
		txtNoCamera = (MyTextViewFilter) findViewById(R.id.txtNoCamera);
		preference = new SharedPreference(this);
		db = new DatabaseHandler(this);
		cameraList = new ArrayList<>();
		wifi_alert_dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		wifi_alert_dialog.setContentView(R.layout.wifi_alert);

		wifiChangeReceiver = new WifiChangeReceiver();
		wifiChangeReceiver.setOnNetworkChangeListener(onNetChanged);
		// The receiver registered here is unregistered in onDestroy and, on exit, in
		// onBackPressed.
		registerWifiService();
	}

	private WifiChangeReceiver.OnNetworkChangedCallback onNetChanged = new WifiChangeReceiver.OnNetworkChangedCallback() {

		@Override
		public void onChanged(boolean isConnected) {
			// false shows the network alert and true dismisses it.
			if (isConnected == false) {
				wifi_alert_dialog.show();
			} else {
				wifi_alert_dialog.dismiss();
			}
		}

	};

	@SuppressLint("NewApi")
	private void setupDefaults() {
		// The flag is cleared at once, so this block runs on first launch only; it seeds the demo
		// camera and shows the help overlay.
		if (preference.getFirstTime()) {
			preference.setFirstTime(false);

			// added default camera
			String camName = "Demo Camera";
			// A setting, so that a run can point the demo camera at a camera of its own.
			String ip = System.getProperty("zendevo.demo.ip", "203.0.113.10");
			String port = "5918";
			String userName = "user";
			String password = "DEMO_PASSWORD";

			int camModelType = 1;
			int camStreamType = 0;
			int camIndex = 1;
			int camVideoType = 0;

			CameraDetails cameraDetails = new CameraDetails(camName, ip, port, userName, password, camModelType, camStreamType, camIndex, camVideoType);
			// The existence check skips the insert when an equal record is already stored.
			if (!db.checkCameraAlreadyExists(cameraDetails)) {
				db.addCameraDetails(cameraDetails);
			}

			showOverLay();
		}

		for (int i = 0; i < db.getCamerasCount(); i++) {
			cameraList.add(db.getAllCameraDetails().get(i));
		}

		if (cameraList.size() == 0) {
			txtNoCamera.setVisibility(View.VISIBLE);
		} else {
			txtNoCamera.setVisibility(View.GONE);
		}

		Point size = new Point();
		WindowManager w = getWindowManager();

		// From API 14 the size comes from getSize; older devices use getWidth; either way the
		// width is in pixels.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			w.getDefaultDisplay().getSize(size);
			devicewidth = size.x;
		} else {
			Display d = w.getDefaultDisplay();
			devicewidth = d.getWidth();
		}
		gridAdapter = new CustomGridViewAdapter(CameraGridActivity.this, R.layout.camera_grid_item, cameraList, devicewidth);
		gridView.setAdapter(gridAdapter);

	}

	private void setupEvents() {

		// Add Camera
		btnAddCamera.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Four is also the number of grid positions that onItemClickListener handles.
				if (cameraList.size() >= 4) {
					UiUtil.showAlert(CameraGridActivity.this, getResources().getString(R.string.alert), getResources().getString(R.string.exceeds_maximum_camera));
					return;
				}
				Intent addCameraIntent = new Intent(CameraGridActivity.this, SettingsActivity.class);
				addCameraIntent.putExtra("isFromCameraList", true);
				startActivityForResult(addCameraIntent, REQUEST_ADD_CAMERA);
			}
		});
	}

	@Override
	public GridView getGridView() {
		return gridView;
	}

	@Override
	public void onItemClickListener(ListAdapter adapter, int position) {
		// Each of positions 0 to 3 checks its own image view: no drawable yet means the camera is
		// launched as not working. For example, tapping position 2 before a frame arrives calls
		// launchLiveStream(2, false). Positions above 3 do nothing.
		if (position == 0) {
			if (gridAdapter.getCameraImageView1().getDrawable() == null) {
				launchLiveStream(position, false);
			} else {
				launchLiveStream(position, true);
			}

		} else if (position == 1) {
			if (gridAdapter.getCameraImageView2().getDrawable() == null) {
				launchLiveStream(position, false);
			} else {
				launchLiveStream(position, true);
			}
		} else if (position == 2) {
			if (gridAdapter.getCameraImageView3().getDrawable() == null) {
				launchLiveStream(position, false);
			} else {
				launchLiveStream(position, true);
			}
		} else if (position == 3) {
			if (gridAdapter.getCameraImageView4().getDrawable() == null) {
				launchLiveStream(position, false);
			} else {
				launchLiveStream(position, true);
			}
		}
	}

	private void launchLiveStream(int position, boolean isWorkingCamera) {
		// Updaters stop before the stream opens; onActivityResult either restarts them or replaces
		// the adapter.
		gridAdapter.stopUiupdaters();
		CameraDetails cameraDetails = (CameraDetails) gridView.getItemAtPosition(position);
		Intent streamCamera = new Intent(getApplicationContext(), ZendevoLiveCameraActivity.class);
		streamCamera.putExtra("CameraDetailsFromList", cameraDetails);
		streamCamera.putExtra("isWorkingCamera", isWorkingCamera);
		startActivityForResult(streamCamera, REQUEST_STREAM_CAMERA);
	}

	@Override
	@SuppressLint("NewApi")
	public void getSwipeItem(boolean isRight, int position) {
		// Only a right swipe acts; a left swipe is ignored.
		if (isRight) {
			showConfirmDeleteAlert(position);
		}
	}

	private void showOverLay() {
		// A full-screen translucent dialog that closes only through its dismiss button.
		final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(R.layout.overlay_view);

		Button btnDismiss = (Button) dialog.findViewById(R.id.btnDismiss);
		btnDismiss.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	@SuppressLint("NewApi")
	public void showConfirmDeleteAlert(final int position) {
		AlertDialog.Builder alertDialog;
		// Above Honeycomb the builder uses the dark device theme; older versions take the default.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			alertDialog = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_DARK);
		} else {
			alertDialog = new AlertDialog.Builder(this);
		}
		alertDialog.setTitle(R.string.confirm_delete_title);
		alertDialog.setMessage(R.string.confirm_delete_msg);
		alertDialog.setPositiveButton("Yes", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				try {
					// The camera is read from the grid before the list is cleared, so the position
					// still points at the swiped item.
					CameraDetails selectedCameraDetails = (CameraDetails) gridView.getItemAtPosition(position);
					db.deleteCamera(selectedCameraDetails);
					gridAdapter.stopUiupdaters();
					cameraList.clear();
					for (int i = 0; i < db.getCamerasCount(); i++) {
						cameraList.add(db.getAllCameraDetails().get(i));
					}
					gridAdapter = new CustomGridViewAdapter(CameraGridActivity.this, R.layout.camera_grid_item, cameraList, devicewidth);
					gridView.setAdapter(gridAdapter);
					if (cameraList.size() == 0) {
						txtNoCamera.setVisibility(View.VISIBLE);
					} else {
						txtNoCamera.setVisibility(View.GONE);
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		alertDialog.setNegativeButton("No", new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Unregister received wifi change event
		super.onDestroy();
		// Pairs with the registration made in init.
		unregisterReceiver(wifiChangeReceiver);
	}

	/**
	 * Set by a first back press and cleared after two seconds or on resume.
	 */
	private boolean doubleBackToExitPressedOnce = false;

	@Override
	public void onResume() {
		super.onResume();
		// Clearing on resume means a back press made before the activity was hidden does not count
		// toward exit.
		doubleBackToExitPressedOnce = false;
	}

	@Override
	public void onBackPressed() {
		// A press at 0 s then again at 1.5 s exits; if the second comes at 2.5 s, the delayed
		// reset has already cleared the flag, so the toast shows again instead.
		if (doubleBackToExitPressedOnce) {
			super.onBackPressed();
			unregisterReceiver(wifiChangeReceiver);
			android.os.Process.killProcess(android.os.Process.myPid());
		} else {
			doubleBackToExitPressedOnce = true;
			Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();
			// The handler posts to the thread that created it and clears the flag 2000 ms later.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					doubleBackToExitPressedOnce = false;
				}
			}, 2000);
		}
	}

	/**
	 * Function to register wifi changed event
	 */
	private void registerWifiService() {
		// Intent Filter for Wifi Changed
		IntentFilter networkFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		// The receiver gets connectivity broadcasts from here on; its listener was set in init
		// before this call.
		registerReceiver(wifiChangeReceiver, networkFilter);
	}
}
