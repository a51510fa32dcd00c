package us.zendevo.Zendevo.util;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

/**
 * Fetches the image at the URL in the background and shows it in the ImageView. A failed fetch
 * leaves the ImageView as it was.
 */
public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {

	private String url;
	private ImageView imageView;

	public DownloadImageTask(String url, ImageView imageView, int position) {
		this.url = url;
		this.imageView = imageView;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		return UiUtil.getBitmapFromURL(url);
	}

	@Override
	protected void onPostExecute(Bitmap result) {
		if (result != null) {
			imageView.setImageBitmap(result);
		}
	}
}
