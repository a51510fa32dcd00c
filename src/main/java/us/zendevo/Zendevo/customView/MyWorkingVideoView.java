/*
 * Shows a live camera stream by redrawing itself continuously. While drawing is enabled through
 * setDraw, each onDraw pulls the latest frame from FSApi. A JPEG frame is decoded into a bitmap
 * scaled to the canvas, drawn, and kept as the snapshot. The method then always posts another
 * invalidate, so redrawing continues whether or not drawing is enabled.
 */
package us.zendevo.Zendevo.customView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.ipc.sdk.AVStreamData;
import com.ipc.sdk.FSApi;

public class MyWorkingVideoView extends View {

	// use to display the stream's information
	private AVStreamData videoStreamData = new AVStreamData();
	private Matrix matrix = new Matrix();
	private Canvas bitmapCanvas = new Canvas();
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Bitmap drawnBitmap = null;
	private Bitmap bmpSnap = null;
	private boolean isRun = false;
	private Rect rect = new Rect();

	public MyWorkingVideoView(Context context) {
		super(context);
	}
	
	public void setDraw(boolean isRun){
		this.isRun = isRun;
	}
	
	public boolean isStreaming(){
		return isRun;
	}


	public Bitmap getBmpSnap() {
		return bmpSnap;
	}

	public void setBmpSnap(Bitmap bmpSnap) {
		this.bmpSnap = bmpSnap;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stored so getBitmapfromBytes can read this canvas's clip bounds. A call to it outside
		// onDraw uses the last canvas seen.
		bitmapCanvas = canvas;
		if (isRun) {
			try {
				FSApi.getVideoStreamData(videoStreamData);
				if (videoStreamData.data != null) {
					switch (videoStreamData.videoFormat) {
					// YUV is not drawn
					case 0:
						break;
					// JPEG
					case 1:
						// draw jpeg data type
						drawnBitmap = getBitmapfromBytes(videoStreamData.data);
						paint.setFilterBitmap(true);
						setBmpSnap(drawnBitmap);
						canvas.drawBitmap(drawnBitmap, matrix, paint);
						break;
					}
					// Runs for every non-null frame. For a YUV frame the snapshot therefore stays
					// the last decoded JPEG, or null if none has been decoded yet.
					setBmpSnap(drawnBitmap);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		postInvalidate();
	}

	/**
	 * Decodes stream bytes into a bitmap scaled to the canvas clip bounds.
	 * @param data
	 *            bytes data to be converted to bitmap
	 * @return scaled bitmap
	 */
	public Bitmap getBitmapfromBytes(byte[] data) {
		Bitmap bmp;
		bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
		rect = bitmapCanvas.getClipBounds();
		return Bitmap.createScaledBitmap(bmp, rect.width(), rect.height(),
				false);
	}

	public MyWorkingVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyWorkingVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

}
