/*
 * Follows the chain of activities started from the launcher intent, building each from the intent
 * the previous one recorded, until one starts nothing. Between steps the looper runs one second of
 * virtual time so that timed starts, such as a splash delay, fire before the next intent is read.
 * The run passes only when the chain stops on TopActivity.
 */
package jp.co.ixvomex.solitaire.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import example.StandInServer;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README "Start"): starts the stand-in servers (stubs/example) and points the program at
 * them, then runs the app from the manifest's launcher activity, following each activity started, to the home
 * screen; prints each screen's visible texts and writes target/start-N-Name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

	@Test
	public void launcherReachesHomeScreen() throws Exception {
		StandInServer.start();
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Activity activity = null;
		// n numbers the screens in order and goes into each image's file name.
		for (int n = 1; intent != null; n++) {
			// The class comes from the intent's component, so only explicit intents can be
			// followed.
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, intent).setup().get();
			shadowOf(Looper.getMainLooper()).idle();
			System.out.println("== " + type.getSimpleName());
			printTexts(activity.getWindow().getDecorView());
			writePng(activity, String.format("target/start-%d-%s.png", n, type.getSimpleName()));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			intent = shadowOf(activity).getNextStartedActivity();
		}
		assertTrue(activity instanceof TopActivity);
	}

	static void printTexts(View view) {
		// A hidden view is skipped together with all its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	static void writePng(Activity activity, String path) throws Exception {
		View decor = activity.getWindow().getDecorView();
		// The size comes from the decor's layout under the configured qualifiers; a zero width or
		// height would make createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(path)) {
			// PNG is lossless, so the quality value has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
