/*
 * Gathers static helpers that screens and game code call without passing a context around.
 * getContext resolves the application context from currentActivity, or from the running
 * application when no activity has been set, and almost every other method goes through it. UI
 * work such as dialogs, toasts, the title and the status bar goes through runOnUi, so it runs on
 * the main thread whichever thread calls it. Each dialog binds to whatever activity is current
 * when it actually runs. Preferences are committed synchronously, and bitmaps and bundles are
 * stored as private files whose relative names resolve in the app's files directory.
 */
package jp.co.ixvomex.solitaire.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import jp.co.ixvomex.solitaire.common.Constant;
import jp.co.ixvomex.solitaire.common.GameOptions;

/**
 * Static helpers shared by the screens and the game: the current activity, the main-thread handler,
 * screen metrics, preferences, dialogs, bitmaps and small files in the app's files directory.
 */
public class MyHelpers {
	/**
	 * Result of getNetworkStatus; any connected network whose type is not Wi-Fi is reported as
	 * MOBILE.
	 */
	public enum NetworkStatus { NO_CONNECTION, WIFI, MOBILE }

	/**
	 * Anchor for loadTrimmedBitmap: CENTER crops equally from opposite sides, while BOTTOM_LEFT
	 * keeps the left edge and the bottom rows.
	 */
	public enum ImageTrimPosition { CENTER, BOTTOM_LEFT }

	/** The activity in front; every screen sets it in MyBaseActivity.onCreate and onResume. */
	public static Activity currentActivity;
	/** The application context, taken from the current activity (see getContext). */
	public static Context appContext;
	/** Runs work on the main thread. */
	public static final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Refreshes appContext from currentActivity on every call while an activity is set; otherwise
	 * the cached value is kept.
	 */
	public static Context getContext() {
		if (currentActivity != null) {
			appContext = currentActivity.getApplicationContext();
		}
		// Reached only while no activity has supplied a context yet.
		if (appContext == null) {
			// Before any activity exists (GameOptions may load first), the running application.
			try {
				// This goes through reflection on a framework class outside the public SDK. On any
				// failure appContext stays null and null is returned.
				appContext = (Context) Class.forName("android.app.ActivityThread")
						.getMethod("currentApplication").invoke(null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return appContext;
	}

	/**
	 * Metrics from resources, used for the density and the physical size in inches.
	 */
	private static DisplayMetrics metrics() {
		return getContext().getResources().getDisplayMetrics();
	}

	/** {width, height} of the display in pixels. */
	public static int[] getScreenSize() {
		// Queries the default display through WindowManager; width and height follow the current
		// orientation, so they swap on rotation.
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		return new int[] { dm.widthPixels, dm.heightPixels };
	}

	public static float getDensity() {
		return metrics().density;
	}

	/** The scale of the display against a 320-pixel-wide phone. */
	public static float getScale() {
		// The shorter side keeps the scale the same in both orientations; e.g. 1080x1920 gives
		// 1080/320 = 3.375.
		int[] size = getScreenSize();
		return Math.min(size[0], size[1]) / 320.0f;
	}

	/** Diagonal of the display in inches. */
	public static float getScreenInches() {
		DisplayMetrics dm = metrics();
		// Pixels divided by dots per inch give each side in inches; e.g. 1080/420 ≈ 2.57 and
		// 1920/420 ≈ 4.57 give a diagonal of about 5.24.
		float w = dm.widthPixels / dm.xdpi, h = dm.heightPixels / dm.ydpi;
		return (float) Math.sqrt(w * w + h * h);
	}

	public static boolean isTablet() {
		// The smallest width does not change on rotation, so a device is a tablet in both
		// orientations or in neither.
		return getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isTabletMode() {
		return isTablet();
	}

	public static boolean isLargeScreen() {
		// Masks out the size bits; XLARGE passes too, because the size constants rise with size.
		int size = getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
		return size >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/** Phones use one layout for both orientations (the options screen hides the per-orientation rows). */
	public static boolean isCommonLayoutMode() {
		return !isTablet();
	}

	public static boolean isLandscapeLayout() {
		return getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/** Tall screens (more than 16:9) leave room for a filler button in the toolbar. */
	public static boolean hasExtraMargin() {
		int[] size = getScreenSize();
		// Compares the long/short ratio with 16/9 by cross-multiplying: 1080x2340 gives 21060 >
		// 17280 (true), while exactly 16:9 (1080x1920, 17280 vs 17280) is false.
		return Math.max(size[0], size[1]) * 9 > Math.min(size[0], size[1]) * 16;
	}

	public static boolean canHideToolbar() {
		// A phone qualifies only when its diagonal from getScreenInches is at least 3.75 inches.
		return isTablet() || getScreenInches() >= 3.75f;
	}

	public static boolean isDebug() {
		return (getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	public static float getMasterVolume() {
		// The sound option works as a switch: full volume or silence, nothing in between.
		return GameOptions.getInstance().sound ? 1.0f : 0.0f;
	}

	public static String getVersionName() {
		try {
			Context c = getContext();
			return c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (Exception e) {
			// An empty string instead of null lets callers concatenate the result, as
			// sendSupportMail does.
			return "";
		}
	}

	@SuppressWarnings("deprecation")
	public static NetworkStatus getNetworkStatus() {
		ConnectivityManager cm = (ConnectivityManager) getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Both a missing service and the lack of an active network lead to NO_CONNECTION.
		NetworkInfo ni = cm == null ? null : cm.getActiveNetworkInfo();
		if (ni == null || !ni.isConnected()) {
			return NetworkStatus.NO_CONNECTION;
		}
		return ni.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
	}

	/**
	 * Returns a new Rect and never changes either argument; null counts as an empty area, so two
	 * nulls give null.
	 */
	public static Rect unionRect(Rect a, Rect b) {
		if (a == null) {
			return b == null ? null : new Rect(b);
		}
		Rect r = new Rect(a);
		if (b != null) {
			r.union(b);
		}
		return r;
	}

	// ---------------- preferences (default shared preferences) ----------------

	public static SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getContext());
	}

	public static void putString(String key, String value) {
		// commit writes synchronously on the calling thread; its success flag is ignored. The
		// other put methods work the same way.
		getPreferences().edit().putString(key, value).commit();
	}

	public static void putInt(String key, int value) {
		getPreferences().edit().putInt(key, value).commit();
	}

	public static void putBoolean(String key, boolean value) {
		getPreferences().edit().putBoolean(key, value).commit();
	}

	public static void saveStringPreference(String key, String value) {
		putString(key, value);
	}

	public static void saveIntPreference(String key, int value) {
		putInt(key, value);
	}

	// ---------------- reflection ----------------

	public static Method findMethod(Object target, String name, Class<?>[] params) {
		// Walks up from the runtime class, so a private method declared in a superclass is found
		// too; the parameter types must match exactly.
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Method m = c.getDeclaredMethod(name, params);
				// Allows private and protected methods to be invoked later.
				m.setAccessible(true);
				return m;
			} catch (NoSuchMethodException e) {
				// look in the superclass
			}
		}
		return null;
	}

	public static Object invokeMethod(Object target, Method m) {
		if (m == null) {
			return null;
		}
		try {
			// Called with no arguments. Any exception, including one thrown inside the method, is
			// printed and turned into null, as a null method is.
			return m.invoke(target);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Calls m once the activity's views have been laid out. */
	public static void invokeWhenReady(final Activity a, final Method m) {
		final View root = a.getWindow().getDecorView();
		// The call runs later on the main thread; the finishing check skips it if the activity is
		// closing by then.
		root.post(new Runnable() {
			public void run() {
				if (!a.isFinishing()) {
					invokeMethod(a, m);
				}
			}
		});
	}

	// ---------------- dialogs and messages ----------------

	private static void runOnUi(Runnable r) {
		// Runs inline on the main thread, keeping its order with surrounding UI calls; from other
		// threads it is queued on the shared handler.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			handler.post(r);
		}
	}

	/**
	 * A null Runnable makes the button only close the dialog.
	 */
	private static DialogInterface.OnClickListener click(final Runnable r) {
		return new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (r != null) {
					r.run();
				}
			}
		};
	}

	public static void showAlert(String title, String msg) {
		showAlert(title, msg, null);
	}

	public static void showAlert(final String title, final String msg, final Runnable onOk) {
		runOnUi(new Runnable() {
			public void run() {
				// The activity is read when this runs, not when showAlert was called. If there is
				// none, or it is finishing, nothing is shown and onOk never runs.
				Activity a = currentActivity;
				if (a == null || a.isFinishing()) {
					return;
				}
				// Not cancelable, so the back key and outside taps do not close it; OK is the way
				// out.
				new AlertDialog.Builder(a).setTitle(title).setMessage(msg)
						.setPositiveButton(android.R.string.ok, click(onOk)).setCancelable(false).show();
			}
		});
	}

	/** Yes/no question; callers put the message in either text slot, the other being null. */
	public static void showConfirm(String title, String msg, Runnable onYes) {
		showConfirmDialog(title, msg, onYes);
	}

	public static void showConfirmDialog(String title, String msg, Runnable onYes) {
		// The message wins when both are given, and the title is never shown as a title; e.g.
		// showConfirm("Quit?", null, r) shows "Quit?" as the message.
		String text = msg != null ? msg : title;
		// The platform's Yes/No labels are used; with a null onNo, No simply dismisses.
		showConfirmDialog(text, getContext().getString(android.R.string.yes),
				getContext().getString(android.R.string.no), onYes, null);
	}

	public static void showConfirmDialog(final String msg, final String yes, final String no,
			final Runnable onYes, final Runnable onNo) {
		runOnUi(new Runnable() {
			public void run() {
				Activity a = currentActivity;
				if (a == null || a.isFinishing()) {
					return;
				}
				new AlertDialog.Builder(a).setMessage(msg).setPositiveButton(yes, click(onYes))
						.setNegativeButton(no, click(onNo)).setCancelable(false).show();
			}
		});
	}

	public static void showToast(final String msg) {
		runOnUi(new Runnable() {
			public void run() {
				// Uses the application context, so a toast does not depend on currentActivity
				// being set.
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** Tells the player that no move is left (the game keeps running, undo stays possible). */
	public static void notifyNoMoves() {
		showToast(getContext().getString(jp.co.ixvomex.solitaire.R.string.no_more_moves));
	}

	/** The play screen's title. */
	public static void setTitle(final String title) {
		runOnUi(new Runnable() {
			public void run() {
				if (currentActivity != null) {
					currentActivity.setTitle(title);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	public static void showStatusBar(final boolean show) {
		runOnUi(new Runnable() {
			public void run() {
				if (currentActivity == null) {
					return;
				}
				if (show) {
					// Clearing FLAG_FULLSCREEN shows the status bar; adding it hides the bar.
					currentActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				} else {
					currentActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
			}
		});
	}

	public static void setStatusBarVisible(boolean show) {
		showStatusBar(show);
	}

	public static void openReview(Activity a) {
		try {
			// A failure to start, such as no app handling the market scheme, is printed and
			// ignored.
			a.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.getMarketUrl())));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void sendSupportMail(Activity a) {
		// SENDTO with a bare mailto: URI limits the choice to mail apps. No recipient is set, and
		// the subject is the activity title followed by the version name.
		Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		i.putExtra(Intent.EXTRA_SUBJECT, a.getTitle() + " " + getVersionName());
		try {
			a.startActivity(i);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static String formatDate(Date date, String pattern) {
		// Locale.US keeps digits and month names independent of the device language. A new
		// formatter per call avoids sharing SimpleDateFormat, which is not thread-safe.
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	// ---------------- views ----------------

	public static void setupWebView(WebView wv) {
		wv.getSettings().setJavaScriptEnabled(true);
		// Colour 0 is fully transparent, so the page is drawn over whatever lies behind the view.
		wv.setBackgroundColor(0);
		wv.setVerticalScrollBarEnabled(false);
		wv.setHorizontalScrollBarEnabled(false);
	}

	public static void releaseWebView(WebView wv) {
		if (wv == null) {
			return;
		}
		// The view is detached from its parent before destroy, so the hierarchy holds no destroyed
		// view.
		wv.stopLoading();
		if (wv.getParent() instanceof ViewGroup) {
			((ViewGroup) wv.getParent()).removeView(wv);
		}
		wv.destroy();
	}

	/** Drops the drawables and listeners a view holds so its bitmaps can be collected. */
	public static void releaseView(View v) {
		if (v == null) {
			return;
		}
		// A WebView is destroyed, and its listeners and background are left as they are.
		if (v instanceof WebView) {
			releaseWebView((WebView) v);
			return;
		}
		v.setOnClickListener(null);
		v.setBackground(null);
		if (v instanceof ImageView) {
			((ImageView) v).setImageDrawable(null);
		}
	}

	public static void releaseViews(View root) {
		if (root instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) root;
			for (int i = 0; i < g.getChildCount(); i++) {
				releaseViews(g.getChildAt(i));
			}
		}
		// Post-order: children are released before the group itself.
		releaseView(root);
	}

	// ---------------- files and bitmaps ----------------

	private static File file(String path) {
		// A leading slash means an absolute path. Otherwise getFileStreamPath resolves the name in
		// the files directory, and that call rejects names containing a separator.
		return path.startsWith("/") ? new File(path) : getContext().getFileStreamPath(path);
	}

	/** An absolute path, or a bare name in the files directory. */
	public static boolean fileExists(String path) {
		return path != null && file(path).exists();
	}

	public static boolean hasExtension(String path, String[] exts) {
		// A case-insensitive suffix test; e.g. "Photo.JPG" with {".jpg"} gives true.
		String p = path.toLowerCase(Locale.US);
		for (String e : exts) {
			if (p.endsWith(e.toLowerCase(Locale.US))) {
				return true;
			}
		}
		return false;
	}

	public static Bitmap loadBitmap(String path) {
		// decodeFile returns null when the file is missing or cannot be decoded.
		return BitmapFactory.decodeFile(file(path).getPath());
	}

	public static Bitmap scaleBitmap(int w, int h, Bitmap src) {
		return src == null ? null : Bitmap.createScaledBitmap(src, w, h, true);
	}

	/** Loads an image no larger than maxW x maxH (aspect kept). */
	public static Bitmap loadScaledBitmap(int maxW, int maxH, String path) {
		Bitmap b = loadBitmap(path);
		if (b == null) {
			return null;
		}
		// The factor is capped at 1, so images are never enlarged. E.g. 4000x3000 into 1000x1000
		// gives min(0.25, 0.333) = 0.25, so the result is 1000x750.
		float s = Math.min(1.0f, Math.min((float) maxW / b.getWidth(), (float) maxH / b.getHeight()));
		if (s >= 1.0f) {
			return b;
		}
		// max(1, …) keeps each side at least one pixel for extreme aspect ratios.
		Bitmap r = scaleBitmap(Math.max(1, (int) (b.getWidth() * s)), Math.max(1, (int) (b.getHeight() * s)), b);
		// The source is recycled only here; when no scaling is needed, the loaded bitmap itself is
		// returned.
		b.recycle();
		return r;
	}

	/** Fills a w x h bitmap with the image, scaled to cover it and cropped at the given anchor. */
	public static Bitmap loadTrimmedBitmap(int w, int h, String path, ImageTrimPosition pos) {
		Bitmap b = loadBitmap(path);
		if (b == null) {
			return null;
		}
		// The larger ratio makes the scaled image cover both sides. E.g. 2000x1000 into 500x500
		// gives s = 0.5, a 1000x1000 crop, and x = 500 for CENTER or x = 0 for BOTTOM_LEFT.
		float s = Math.max((float) w / b.getWidth(), (float) h / b.getHeight());
		// min keeps a rounded crop size inside the source.
		int cw = Math.min(b.getWidth(), Math.round(w / s)), ch = Math.min(b.getHeight(), Math.round(h / s));
		int x = pos == ImageTrimPosition.CENTER ? (b.getWidth() - cw) / 2 : 0;
		int y = pos == ImageTrimPosition.CENTER ? (b.getHeight() - ch) / 2 : b.getHeight() - ch;
		Bitmap r = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		new Canvas(r).drawBitmap(b, new Rect(x, y, x + cw, y + ch), new Rect(0, 0, w, h), new Paint(Paint.FILTER_BITMAP_FLAG));
		b.recycle();
		return r;
	}

	/** Saves as PNG into the files directory under the given name. */
	public static boolean saveBitmap(Bitmap bmp, String fileName) {
		try {
			// MODE_PRIVATE replaces any existing file of the same name. The quality value has no
			// effect on PNG, which is lossless.
			FileOutputStream out = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
			boolean ok = bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return ok;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The face drawn into the shape of the back (the back's alpha masks it), or null. */
	public static Bitmap combineBitmaps(Bitmap face, Bitmap back) {
		if (face == null || back == null) {
			return null;
		}
		// The result takes the face's size, and the back is stretched to fit it.
		Bitmap r = Bitmap.createBitmap(face.getWidth(), face.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(r);
		Rect dst = new Rect(0, 0, r.getWidth(), r.getHeight());
		c.drawBitmap(back, null, dst, null);
		Paint p = new Paint(Paint.FILTER_BITMAP_FLAG);
		// With SRC_ATOP the face shows only where the back has alpha, and the back shows through
		// wherever the face is transparent.
		p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
		c.drawBitmap(face, null, dst, p);
		return r;
	}

	/** Writes the bundle's values (all serializable) to a file in the files directory. */
	public static void saveBundle(String name, Bundle b) {
		HashMap<String, Serializable> map = new HashMap<String, Serializable>();
		for (String key : b.keySet()) {
			// This cast runs before the try, so a value that is not Serializable throws to the
			// caller instead of being logged.
			map.put(key, (Serializable) b.get(key));
		}
		try {
			// The map is serialized into memory first, so the file is opened only after that
			// succeeds, and a failure leaves an earlier file untouched.
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			out.writeObject(map);
			out.close();
			FileOutputStream fos = getContext().openFileOutput(name, Context.MODE_PRIVATE);
			try {
				fos.write(bytes.toByteArray());
			} finally {
				fos.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The bundle written by saveBundle, or null when there is none or it cannot be read. */
	@SuppressWarnings("unchecked")
	public static Bundle loadBundle(String name) {
		// A missing file gives null without logging; fileExists resolves the bare name in the same
		// directory that openFileInput reads.
		if (!fileExists(name)) {
			return null;
		}
		try {
			FileInputStream fis = getContext().openFileInput(name);
			HashMap<String, Serializable> map;
			try {
				map = (HashMap<String, Serializable>) new ObjectInputStream(fis).readObject();
			} finally {
				fis.close();
			}
			Bundle b = new Bundle();
			// Every value is restored with putSerializable, whatever putter stored it originally.
			for (String key : map.keySet()) {
				b.putSerializable(key, map.get(key));
			}
			return b;
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable or corrupt file gives null, the same as a missing one.
			return null;
		}
	}
}
