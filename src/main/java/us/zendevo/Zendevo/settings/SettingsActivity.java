/*
 * Lets the user pick a camera model from an indoor or outdoor list, enter its name, address, port
 * and login, and then save them. The spinner fills layoutCamera with one row per model. Tapping a
 * row replaces the list with a single selected row and records the model type, index, stream type
 * and video type in fields. A layoutCamera with exactly one child is taken to mean a model has
 * been chosen. On save the fields are checked, then either inserted as a new CameraDetails or
 * written into the one passed in, which is returned as the result.
 */
package us.zendevo.Zendevo.settings;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import us.zendevo.Zendevo.R;
import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.customView.CustomSpinner;
import us.zendevo.Zendevo.customView.MyButtonFilter;
import us.zendevo.Zendevo.database.DatabaseHandler;
import us.zendevo.Zendevo.util.UiUtil;

/**
 * Edits a camera's connection details. The "isFromCameraList" extra adds a new camera;
 * "isFromZendevoLiveCamera" edits the CameraDetails passed in and returns it.
 */
public class SettingsActivity extends Activity {

	/**
	 * Holds the row most recently inflated; each row added to layoutCamera is kept by the layout
	 * itself, so this reference is overwritten on every inflate.
	 */
	private View cameraListItem = null;

	private MyButtonFilter btnClose;
	private MyButtonFilter btnSave;
	private CustomSpinner mSpinner;
	private LinearLayout layoutCamera;
	/**
	 * Filled from the text fields by both validateAndSave and saveToDatabase, each of which reads
	 * them again before use.
	 */
	private String name, ip, port, username, password;

	private EditText eTxtCamName, eTxtIp, eTxtPort, eTxtUsrName, eTxtPwd;
	private int camModelType = 1; // 1=indoor 2=outdoor
	/**
	 * camStreamType, camIndex and cameraVideoType are set only by selectCamera, and saveToDatabase
	 * copies them into CameraDetails.
	 */
	private int camStreamType = 0;
	private int camIndex = 0;
	private int cameraVideoType = 0;

	private DatabaseHandler db;

	private CameraDetails details;
	/**
	 * One drawable per indoor model, in the same order as the indoorCameras string array. A list
	 * position indexes both arrays, so they must keep the same length and order.
	 */
	private int imageIds_indoor[] = { R.drawable.fi9821w,
			R.drawable.fi8910w_e, R.drawable.fi8918w_e, R.drawable.fi8916w,
			R.drawable.fi8909w_na, R.drawable.fi8908w, R.drawable.fi9820w,
			R.drawable.fi8608w, R.drawable.fi9818w, R.drawable.fi9831w,
			R.drawable.fi9826w };

	/**
	 * Matches the outdoorCameras string array position by position, just as the indoor drawables
	 * match the indoor names.
	 */
	private int imageIds_outdoor[] = { R.drawable.fi8904w,
			R.drawable.fi8905w_e, R.drawable.fi8906w, R.drawable.fi8601w,
			R.drawable.fi8602w, R.drawable.fi9801w, R.drawable.fi9802w,
			R.drawable.fi8919w, R.drawable.fi8620, R.drawable.fi9828w };

	/**
	 * Set from the launch extras in setupDefaults and used by saveToDatabase to choose between
	 * insert and update. If neither flag is set, saving does nothing.
	 */
	private boolean isFromCameraList = false;
	private boolean isFromZendevoLiveCamera = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom transition is applied only on versions newer than Ice Cream Sandwich; onPause
		// plays the reverse pair under the same check.
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
		  overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);
		}
		setContentView(R.layout.set_camera_new);
		db = new DatabaseHandler(SettingsActivity.this);
		// init must run first, because setupDefaults and setupEvents use the views it looks up.
		init();
		setupDefaults();
		setupEvents();
	}
	protected void onPause(){
		super.onPause();
		if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH){
			  overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	/**
	 * Initializing all the views and variables
	 */
	private void init() {
		mSpinner = (CustomSpinner) findViewById(R.id.mSpinner);
		layoutCamera = (LinearLayout) findViewById(R.id.layoutCamera);

		eTxtCamName = (EditText) findViewById(R.id.eTxtCamName);
		eTxtUsrName = (EditText) findViewById(R.id.eTxtUsrNam);
		eTxtPwd = (EditText) findViewById(R.id.eTxtPwd);
		eTxtIp = (EditText) findViewById(R.id.eTxtIp);
		eTxtPort = (EditText) findViewById(R.id.eTxtPort);

		btnSave = (MyButtonFilter) findViewById(R.id.btnDone);
		btnClose = (MyButtonFilter) findViewById(R.id.btnClose);
	}

	/**
	 * Set all the default values
	 */
	private void setupDefaults() {
		if (!getIntent().getExtras().isEmpty()) {
			// Only the two boolean extras are read. If both are true, initSpinner runs twice and
			// the live-camera path decides which list is shown.
			if (getIntent().getExtras().getBoolean("isFromCameraList")) {
				isFromCameraList = true;
				initSpinner();
			}
			if (getIntent().getExtras().getBoolean("isFromZendevoLiveCamera")) {
				isFromZendevoLiveCamera = true;
				initSpinner();
				details = getIntent().getParcelableExtra(
						"CameraDetailsFromLive");

				// Setting the spinner position makes its listener rebuild the full model list. The
				// 200 ms delay lets that rebuild happen before selectCamera swaps the list for the
				// stored model. Example: an outdoor camera with index 3 selects position 1, the
				// outdoor list is built, and after the delay only outdoor model 3 remains. A model
				// type other than 1 or 2 leaves no model selected.
				if (details.getCamModelType() == 1) {
					mSpinner.setSelection(0);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							selectCamera(details.getCamIndex(), true);
						}

					}, 200);

				} else if (details.getCamModelType() == 2) {
					mSpinner.setSelection(1);
					new Handler().postDelayed(new Runnable() {
						public void run() {
							selectCamera(details.getCamIndex(), false);
						}

					}, 200);
				}
				eTxtCamName.setText(details.getCamName());
				eTxtIp.setText(details.getIpAddress());
				eTxtPort.setText(details.getPort());
				eTxtUsrName.setText(details.getUsrName());
				eTxtPwd.setText(details.getPassword());
			}
		}

	}

	/**
	 * Set all the event listeners for various views
	 */
	private void setupEvents() {
		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btnSave.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// One child means a single selected model is shown. An empty layout or a full
				// model list makes the user pick a model first.
				if (layoutCamera.getChildCount() == 1) {
					validateAndSave();
				} else {
					UiUtil.showAlert(SettingsActivity.this, "Alert",
							"Please select a camera.");
				}
			}
		});

		// The Next action on each field moves focus along the chain name, IP, port, username,
		// password. Returning true stops the default handling of the action.
		eTxtCamName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							eTxtIp.requestFocusFromTouch();
							handled = true;
						}
						return handled;
					}
				});

		eTxtIp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							eTxtPort.requestFocusFromTouch();
							handled = true;
						}
						return handled;
					}
				});

		eTxtPort.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							eTxtUsrName.requestFocusFromTouch();
							handled = true;
						}
						return handled;
					}
				});

		eTxtUsrName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;
						if (actionId == EditorInfo.IME_ACTION_NEXT) {
							eTxtPwd.requestFocusFromTouch();
							handled = true;
						}
						return handled;
					}
				});

		eTxtPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						boolean handled = false;

						// Done on the password field hides the soft keyboard, then runs the same
						// model check and save as the save button.
						if (actionId == EditorInfo.IME_ACTION_DONE) {
							eTxtPwd.requestFocusFromTouch();
							InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(eTxtPwd.getWindowToken(),0);
							
							if (layoutCamera.getChildCount() == 1) {
								validateAndSave();
							} else {
								UiUtil.showAlert(
										SettingsActivity.this,
										"Alert",
										"Please select a camera.");
							}
							
							handled = true;
						}
						return handled;
					}
				});

	}

	/**
	 * 
	 * Save camera details to the database
	 */
	protected void saveToDatabase() {

		name = eTxtCamName.getText().toString();
		ip = eTxtIp.getText().toString();
		port = eTxtPort.getText().toString();
		username = eTxtUsrName.getText().toString();
		password = eTxtPwd.getText().toString();

		if (isFromCameraList) {
			// create a new instance of CameraDetails
			details = new CameraDetails(name, ip, port, username, password,
					camModelType, camStreamType, camIndex, cameraVideoType);

			// A duplicate camera is rejected with an alert, and the activity stays open so the
			// user can edit the fields.
			if (db.checkCameraAlreadyExists(details)) {
				// Device already exists in database
				UiUtil.showAlert(SettingsActivity.this, "Alert",
						"Camera Already Exists");
			} else {
				/** Inserting into Database */
				if(db.getCamerasCount() <= 3){
					// Reached only while the stored count is 3 or fewer. With 3 cameras stored a
					// fourth is added; with 4 stored the alert below is shown instead.
					db.addCameraDetails(details);
					Intent returnIntent = new Intent();
					// The new camera is not sent back; the caller only receives RESULT_OK.
					setResult(RESULT_OK, returnIntent);
					finish();
				} else {
					UiUtil.showAlert(SettingsActivity.this, "Alert",
							getResources().getString(R.string.exceeds_maximum_camera));
				}
			}

		} else if (isFromZendevoLiveCamera) {

			// Every editable field of the parcelled details is overwritten. The stored row is then
			// updated, and the same object is handed back under CameraDetailsFromSettings.
			details.setCamName(name);
			details.setIpAddress(ip);
			details.setPort(port);
			details.setUsrName(username);
			details.setPassword(password);
			details.setCamModelType(camModelType);
			details.setCamStreamType(camStreamType);
			details.setCamIndex(camIndex);
			details.setCameraVideoType(cameraVideoType);
			db.updateCamera(details);

			Intent returnCamera = new Intent();
			returnCamera.putExtra("CameraDetailsFromSettings", details);
			setResult(RESULT_OK, returnCamera);

			finish();

		}

	}

	/**
	 * Validate the EditText fields
	 */
	private void validateAndSave() {
		name = eTxtCamName.getText().toString();
		ip = eTxtIp.getText().toString();
		port = eTxtPort.getText().toString();
		username = eTxtUsrName.getText().toString();
		password = eTxtPwd.getText().toString();

		// The checks run in order and only the first empty field is reported. The password is
		// never checked, so it may be empty. The last branch is reached only when name, IP, port
		// and username are all non-empty.
		if (name.length() == 0) {
			UiUtil.showAlert(this, "Alert", "Please enter the name.");
		} else if (ip.length() == 0) {
			UiUtil.showAlert(this, "Alert", "Please enter the IP address.");
		} else if (port.length() == 0) {
			UiUtil.showAlert(this, "Alert", "Please enter the port number.");
		} else if (username.length() == 0) {
			UiUtil.showAlert(this, "Alert", "Please enter the username.");
		} else if (name.length() > 0 && ip.length() > 0 && port.length() > 0
				&& username.length() > 0) {
			saveToDatabase();
		}
	}

	/**
	 * Init Spinner
	 */
	public void initSpinner() {
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.camera_types,
						R.layout.my_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinner.setAdapter(adapter);

		mSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parentView,
					View selectedItemView, int position, long id) {
				// Position 0 of camera_types loads the indoor list and position 1 the outdoor
				// list; any other position leaves the layout as it is.
				if (position == 0) {
					loadIndoorCamera();
				}

				if (position == 1) {
					loadOutdoorCamera();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {

			}

		});

	}

	/**
	 * Load up indoor cameras in layout
	 */
	void loadIndoorCamera() {
		layoutCamera.removeAllViews();
		if (layoutCamera.getChildCount() == 0) {
			int cameraCount = getResources().getStringArray(
					R.array.indoorCameras).length;
			for (int i = 0; i < cameraCount; i++) {
				cameraListItem = getLayoutInflater().inflate(
						R.layout.demo_cam_list, null);
				TextView cameraName = (TextView) cameraListItem
						.findViewById(R.id.cameraNames);
				ImageView cameraIcon = (ImageView) cameraListItem
						.findViewById(R.id.cameraIcons);

				// The row's view id holds its list index, so the shared click handler can pass it
				// to selectCamera. Example: the third row gets id 2 and selects indoor model 2.
				cameraListItem.setId(i);

				cameraListItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectCamera(v.getId(), true);
					}
				});

				cameraName.setText(getResources().getStringArray(
						R.array.indoorCameras)[i]);
				// Uses the same index as the name, so indoorCameras must not have more entries
				// than imageIds_indoor.
				cameraIcon.setImageResource(imageIds_indoor[i]);

				layoutCamera.addView(cameraListItem);
			}
		}

	}

	/**
	 * Load up outdoor cameras in layout
	 */
	void loadOutdoorCamera() {
		layoutCamera.removeAllViews();
		if (layoutCamera.getChildCount() == 0) {
			int cameraCount = getResources().getStringArray(
					R.array.outdoorCameras).length;
			for (int i = 0; i < cameraCount; i++) {
				cameraListItem = getLayoutInflater().inflate(
						R.layout.demo_cam_list, null);

				TextView cameraName = (TextView) cameraListItem
						.findViewById(R.id.cameraNames);
				ImageView cameraIcon = (ImageView) cameraListItem
						.findViewById(R.id.cameraIcons);

				// The same id-as-index scheme as the indoor list, with clicks passed on as outdoor
				// selections.
				cameraListItem.setId(i);

				cameraListItem.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						selectCamera(v.getId(), false);
					}
				});

				cameraName.setText(getResources().getStringArray(
						R.array.outdoorCameras)[i]);
				// outdoorCameras must not have more entries than imageIds_outdoor.
				cameraIcon.setImageResource(imageIds_outdoor[i]);

				layoutCamera.addView(cameraListItem);
			}
		}

	}

	/**
	 * Select the cameras and show it in the layout
	 * 
	 * @param position index of the camera in its list
	 * @param indoor true for an indoor camera, false for an outdoor one
	 */
	@SuppressLint("NewApi")
	void selectCamera(int position, boolean indoor) {

		if (indoor) {
			// Clearing first leaves a single selected row, which is what the save checks treat as
			// a chosen model. This replaces the full list built by loadIndoorCamera.
			layoutCamera.removeAllViews();
			camModelType = 1;
			camIndex = position;
			// The stream and video types are parsed from string arrays at the same position, so
			// each entry must be an integer string. Example: position 4 reads element 4 of
			// indoorCameraType and element 4 of indoorCameraVideoType.
			camStreamType = Integer.parseInt(getResources().getStringArray(
					R.array.indoorCameraType)[position]);
			cameraVideoType = Integer
					.parseInt(getResources().getStringArray(
							R.array.indoorCameraVideoType)[position]);

			if (layoutCamera.getChildCount() == 0) {
				cameraListItem = getLayoutInflater().inflate(
						R.layout.selected_camera_item, null);
				TextView cameraName = (TextView) cameraListItem
						.findViewById(R.id.cameraNames);
				ImageView cameraIcon = (ImageView) cameraListItem
						.findViewById(R.id.cameraIcons);

				cameraName.setText(getResources().getStringArray(
						R.array.indoorCameras)[position]);
				cameraIcon.setImageResource(imageIds_indoor[position]);

				layoutCamera.addView(cameraListItem);
			}
		} else {
			// This mirrors the indoor branch, but it records model type 2 and reads the outdoor
			// arrays at the same position.
			layoutCamera.removeAllViews();
			camModelType = 2;
			camIndex = position;
			camStreamType = Integer.parseInt(getResources().getStringArray(
					R.array.outdoorCameraType)[position]);
			cameraVideoType = Integer
					.parseInt(getResources().getStringArray(
							R.array.outdoorCameraVideoType)[position]);

			if (layoutCamera.getChildCount() == 0) {
				cameraListItem = getLayoutInflater().inflate(
						R.layout.selected_camera_item, null);
				TextView cameraName = (TextView) cameraListItem
						.findViewById(R.id.cameraNames);
				ImageView cameraIcon = (ImageView) cameraListItem
						.findViewById(R.id.cameraIcons);

				cameraName.setText(getResources().getStringArray(
						R.array.outdoorCameras)[position]);
				cameraIcon.setImageResource(imageIds_outdoor[position]);

				layoutCamera.addView(cameraListItem);
			}
		}

	}
}
