/*
 * Shows a list of cameras as grid cells, each with a name, a status line, a progress bar, a retry
 * button and a snapshot image. getView inflates or reuses a cell and arms a 60-second check that
 * marks the cell failed if no image has arrived by then. For the first four positions only,
 * getView also creates one updater per position, once. The updater's runnable sets the camera
 * name, builds a snapshot URL from the camera's fields and, when a connection exists, starts a
 * DownloadImageTask into that cell's ImageView. updateCameraList and the stop/start methods
 * control those updaters from outside.
 */
package us.zendevo.Zendevo.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import us.zendevo.Zendevo.R;
import us.zendevo.Zendevo.SwipeGridViewActivity;
import us.zendevo.Zendevo.bean.CameraDetails;
import us.zendevo.Zendevo.customView.MyTextViewFilter;
import us.zendevo.Zendevo.updater.UIUpdater1;
import us.zendevo.Zendevo.updater.UIUpdater2;
import us.zendevo.Zendevo.updater.UIUpdater3;
import us.zendevo.Zendevo.updater.UIUpdater4;
import us.zendevo.Zendevo.util.ConnectionDetector;
import us.zendevo.Zendevo.util.DownloadImageTask;
import us.zendevo.Zendevo.util.TaskExecutor;

public class CustomGridViewAdapter extends BaseAdapter {

	private ConnectionDetector cd;
	/**
	 * Replaced by the constructor's list; getCount, getItem and getView all read whichever list is
	 * current.
	 */
	private ArrayList<CameraDetails> cameraList = new ArrayList<CameraDetails>();
	private Context context;
	private int layoutResourceId;
	/**
	 * Each holds the most recent download started for positions 0 to 3; a later run replaces the
	 * reference.
	 */
	private DownloadImageTask task1, task2, task3, task4;
	private ImageView cameraImageView1, cameraImageView2, cameraImageView3,
			cameraImageView4;
	/**
	 * One flag per position 0 to 3, so that repeated getView calls build that position's updater
	 * only once; updateCameraList sets them back to true.
	 */
	private boolean isFirstTime1 = true, isFirstTime2 = true,
			isFirstTime3 = true, isFirstTime4 = true;
	private UIUpdater1 uiUpdater1;
	private UIUpdater2 uiUpdater2;
	private UIUpdater3 uiUpdater3;
	private UIUpdater4 uiUpdater4;
	/**
	 * Screen or grid width in pixels, from which every cell's size is derived in getView.
	 */
	private int width;

	public CustomGridViewAdapter(Context context, int layoutResourceId,
			ArrayList<CameraDetails> cameraList, int width) {
		super();
		this.layoutResourceId = layoutResourceId;
		this.context = context;
		this.cameraList = cameraList;
		this.width = width;
		// Checked inside every updater run, so a download is only started while a connection is
		// reported.
		cd = new ConnectionDetector(context);
	}

	@Override
	public int getCount() {
		return cameraList.size();
	}

	@Override
	public Object getItem(int position) {
		return cameraList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		final RecordHolder holder;
		if (row == null) {
			// The context must be an Activity, or this cast throws.
			LayoutInflater inflater = ((Activity) context).getLayoutInflater();
			row = inflater.inflate(layoutResourceId, parent, false);
			holder = new RecordHolder();
			holder.cameraFrameLayout = (RelativeLayout) row
					.findViewById(R.id.cameraFrameLayout);
			ViewGroup.LayoutParams lp = holder.cameraFrameLayout
					.getLayoutParams();
			// Cells are a third of the width high and half of it wide; for a width of 720 that
			// gives 240 by 360.
			lp.height = width / 3;
			lp.width = width / 2;
			holder.cameraFrameLayout.setLayoutParams(lp);
			holder.imageView = (ImageView) row.findViewById(R.id.imageView);
			holder.txtCameraName = (MyTextViewFilter) row
					.findViewById(R.id.txtCameraName);
			holder.txtCameraStatus = (MyTextViewFilter) row
					.findViewById(R.id.txtCameraStatus);
			holder.progressBar = (ProgressBar) row
					.findViewById(R.id.progressBar);
			holder.imgRetry = (ImageView) row.findViewById(R.id.imgRetry);
			// The holder rides on the row, so a recycled row skips the findViewById lookups on its
			// next bind.
			row.setTag(holder);
		} else {
			holder = (RecordHolder) row.getTag();
		}
		// Runs on every bind, so each bind restarts the 60-second wait for this cell.
		setCameraStatus(holder.txtCameraStatus, holder.progressBar,
				holder.imgRetry, holder.imageView);
		// Retry puts the cell back into its connecting state and re-arms the failure check for
		// another 60 seconds.
		holder.imgRetry.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				holder.txtCameraStatus.setText("Connecting");
				holder.progressBar.setVisibility(View.VISIBLE);
				holder.imgRetry.setVisibility(View.INVISIBLE);
				setCameraStatus(holder.txtCameraStatus, holder.progressBar,
						holder.imgRetry, holder.imageView);
			}
		});
		final CameraDetails item = cameraList.get(position);

		if (item != null) {

			// Only positions 0 to 3 get an updater, so for later positions this method sets
			// neither the name nor the image.
			if (position == 0) {
				if (isFirstTime1) {
					isFirstTime1 = false;
					// The runnable captures this bind's holder and item, so it keeps writing to
					// those views and that camera until updateCameraList stops it.
					uiUpdater1 = new UIUpdater1(new Runnable() {
						public void run() {
							String strUrl = null;
							holder.txtCameraName.setText(item
									.getCamName());
							// Stream type 0 uses the snapshot.cgi path. Otherwise video type 2
							// uses the CGIProxy snapPicture2 command. Uri.encode escapes the
							// credentials, so a user name such as a&b is sent as a%26b.
							if (item.getCamStreamType() == 0) {
								strUrl = "http://" + item.getIpAddress() + ":"
										+ item.getPort() + "/snapshot.cgi?user="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							} else if (item.getCameraVideoType() == 1) {

							} else if (item.getCameraVideoType() == 2) {
								strUrl = "http://"
										+ item.getIpAddress()
										+ ":"
										+ item.getPort()
										+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							}
							if (cd.isConnectingToInternet()) {
								// The position is passed along with the target ImageView the image
								// is loaded into.
								task1 = new DownloadImageTask(strUrl,
										holder.imageView, position);
								TaskExecutor.executeTask(task1, null);
							}
							// Exposes this cell's image view through getCameraImageView1 for
							// callers outside the adapter.
							setCameraImageView1(holder.imageView);
						}
					});
					// The updater is only started here; stopUiupdaters and startUiupdaters control
					// it afterwards.
					uiUpdater1.startUpdates();
				}

			} else if (position == 1) {
				// Same steps as position 0, with the second updater, task2 and
				// setCameraImageView2.
				if (isFirstTime2) {
					isFirstTime2 = false;
					uiUpdater2 = new UIUpdater2(new Runnable() {
						public void run() {
							String strUrl = null;
							holder.txtCameraName.setText(item
									.getCamName());
							if (item.getCamStreamType() == 0) {
								strUrl = "http://" + item.getIpAddress() + ":"
										+ item.getPort() + "/snapshot.cgi?user="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							} else if (item.getCameraVideoType() == 1) {

							} else if (item.getCameraVideoType() == 2) {
								strUrl = "http://"
										+ item.getIpAddress()
										+ ":"
										+ item.getPort()
										+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							}
							if (cd.isConnectingToInternet()) {
								task2 = new DownloadImageTask(strUrl,
										holder.imageView, position);
								TaskExecutor.executeTask(task2, null);
							}
							setCameraImageView2(holder.imageView);
						}

					});
					uiUpdater2.startUpdates();
				}
			} else if (position == 2) {
				// Same steps as position 0, with the third updater, task3 and setCameraImageView3.
				if (isFirstTime3) {
					isFirstTime3 = false;
					uiUpdater3 = new UIUpdater3(new Runnable() {
						public void run() {
							String strUrl = null;
							holder.txtCameraName.setText(item
									.getCamName());
							if (item.getCamStreamType() == 0) {
								strUrl = "http://" + item.getIpAddress() + ":"
										+ item.getPort() + "/snapshot.cgi?user="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							} else if (item.getCameraVideoType() == 1) {

							} else if (item.getCameraVideoType() == 2) {
								strUrl = "http://"
										+ item.getIpAddress()
										+ ":"
										+ item.getPort()
										+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							}
							if (cd.isConnectingToInternet()) {
								task3 = new DownloadImageTask(strUrl,
										holder.imageView, position);
								TaskExecutor.executeTask(task3, null);
							}
							setCameraImageView3(holder.imageView);
						}
					});
					uiUpdater3.startUpdates();
				}
			} else if (position == 3) {
				// Same steps as position 0, with the fourth updater, task4 and
				// setCameraImageView4.
				if (isFirstTime4) {
					isFirstTime4 = false;
					uiUpdater4 = new UIUpdater4(new Runnable() {
						public void run() {

							String strUrl = null;
							holder.txtCameraName.setText(item
									.getCamName());
							if (item.getCamStreamType() == 0) {
								strUrl = "http://" + item.getIpAddress() + ":"
										+ item.getPort() + "/snapshot.cgi?user="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							} else if (item.getCameraVideoType() == 1) {

							} else if (item.getCameraVideoType() == 2) {
								strUrl = "http://"
										+ item.getIpAddress()
										+ ":"
										+ item.getPort()
										+ "/cgi-bin/CGIProxy.fcgi?cmd=snapPicture2&usr="
										+ Uri.encode(item.getUsrName()) + "&pwd="
										+ Uri.encode(item.getPassword());
							}
							if (cd.isConnectingToInternet()) {
								task4 = new DownloadImageTask(strUrl,
										holder.imageView, position);
								TaskExecutor.executeTask(task4, null);
							}
							setCameraImageView4(holder.imageView);
						}
					});
					uiUpdater4.startUpdates();
				}
			}
		}

		return row;

	}

	/**
	 * Arms the failure check for one cell. The pending runnable is kept as the status view's tag,
	 * which lets the next call find it and cancel it.
	 */
	private void setCameraStatus(final TextView txtCameraStatus,
			final ProgressBar progressBar, final ImageView imgRetry,
			final ImageView imageView) {
		// A rebind or retry replaces the pending check, which fails the cell only if no frame came.
		txtCameraStatus.removeCallbacks((Runnable) txtCameraStatus.getTag());
		Runnable failIfNoFrame = new Runnable() {
			public void run() {
				// A cell that already shows any drawable keeps its current state when the check
				// fires.
				if (imageView.getDrawable() == null) {
					txtCameraStatus.setText("Connection failed");
					progressBar.setVisibility(View.INVISIBLE);
					imgRetry.setVisibility(View.VISIBLE);
				}
			}
		};
		txtCameraStatus.setTag(failIfNoFrame);
		txtCameraStatus.postDelayed(failIfNoFrame, 60000L);// 60 sec

	}

	/**
	 * Caches a cell's child views; stored as the row's tag and read back when the row is recycled.
	 */
	static class RecordHolder {
		RelativeLayout cameraFrameLayout;
		ImageView imageView,imgRetry;
		MyTextViewFilter txtCameraName;
		ProgressBar progressBar;
		MyTextViewFilter txtCameraStatus;

	}

	/**
	 * The getters return null for a position whose updater has not run yet.
	 */
	public ImageView getCameraImageView1() {
		return cameraImageView1;
	}

	public void setCameraImageView1(ImageView cameraImageView1) {
		this.cameraImageView1 = cameraImageView1;
	}

	public ImageView getCameraImageView2() {
		return cameraImageView2;
	}

	public void setCameraImageView2(ImageView cameraImageView2) {
		this.cameraImageView2 = cameraImageView2;
	}

	public ImageView getCameraImageView3() {
		return cameraImageView3;
	}

	public void setCameraImageView3(ImageView cameraImageView3) {
		this.cameraImageView3 = cameraImageView3;
	}

	public ImageView getCameraImageView4() {
		return cameraImageView4;
	}

	public void setCameraImageView4(ImageView cameraImageView4) {
		this.cameraImageView4 = cameraImageView4;
	}

	/**
	 * The context must be a SwipeGridViewActivity for the cast below to succeed.
	 */
	public void updateCameraList(ArrayList<CameraDetails> cameraList) {
		this.cameraList = cameraList;
		// The updaters hold the old cameras and the cells they were bound to. They stop, and the
		// grid takes this adapter anew, so that fresh cells bind new updaters to the new cameras.
		stopUiupdaters();
		// With the flags back at true, the next binds of positions 0 to 3 create new updaters for
		// the new cameras.
		isFirstTime1 = isFirstTime2 = isFirstTime3 = isFirstTime4 = true;
		((SwipeGridViewActivity) context).getGridView().setAdapter(this);
		notifyDataSetChanged();

	}

	/**
	 * Null checks skip positions that were never bound, such as when the list has fewer than four
	 * cameras.
	 */
	public void stopUiupdaters() {
		if (uiUpdater1 != null)
			uiUpdater1.stopUpdates();
		if (uiUpdater2 != null)
			uiUpdater2.stopUpdates();
		if (uiUpdater3 != null)
			uiUpdater3.stopUpdates();
		if (uiUpdater4 != null)
			uiUpdater4.stopUpdates();
	}

	/**
	 * Restarts only the updaters that already exist and creates none, so positions never bound
	 * stay without one.
	 */
	public void startUiupdaters() {
		if (uiUpdater1 != null)
			uiUpdater1.startUpdates();
		if (uiUpdater2 != null)
			uiUpdater2.startUpdates();
		if (uiUpdater3 != null)
			uiUpdater3.startUpdates();
		if (uiUpdater4 != null)
			uiUpdater4.startUpdates();
	}

}
