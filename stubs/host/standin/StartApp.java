/*
 * The host's part of a run (Robolectric stands for the device): starts a stand-in camera at
 * 127.0.0.1:5918 with the demo camera's user and password, launches the manifest's launcher
 * activity, lets it run some seconds, prints what the screen shows and writes target/screen.png.
 * Started by the README's start command; not part of the test run.
 */
package standin;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void run() throws Exception {
		StandInCamera camera = new StandInCamera(5918, "user", "DEMO_PASSWORD");
		try {
			Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
					.setPackage("us.zendevo.Zendevo");
			String launcher = org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()
					.queryIntentActivities(launch, 0).get(0).activityInfo.name;
			Activity activity = Robolectric.buildActivity(
					Class.forName(launcher).asSubclass(Activity.class)).setup().get();
			for (int i = 0; i < 40; i++) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
			}
			View screen = activity.getWindow().getDecorView();
			System.out.println("The screen shows:");
			print(screen);
			android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
			if (dialog != null && dialog.isShowing()) {
				System.out.println("and above it, a dialog:");
				print(dialog.getWindow().getDecorView());
			}
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			System.out.println("Picture of the screen: target/screen.png");
		} finally {
			camera.stop();
		}
	}

	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		} else if (view instanceof android.widget.ImageView && ((android.widget.ImageView) view).getDrawable() != null) {
			System.out.println("  picture " + view.getWidth() + "x" + view.getHeight());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
