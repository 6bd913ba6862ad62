package com.syrodex.sdk;

import android.graphics.Rect;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;

import com.syrodex.util.Logger;

import java.util.ArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * This class helps the track visibility of a given view. Once constructed
 * with a view, it will check every 150ms whether at least the given
 * percentage of the view's pixels is visible, and report the result to
 * the view (if it is a listener) and to the registered listeners.
 */

public class VisibilityTracker {

	/**
	 * Guards start() so one tracker never schedules more than one repeating task.
	 */
	private boolean started = false;
	View view;
	int minVisiblePercent;
	ArrayList<VisibilityListener> listeners;
	
	/**
	 * This same runnable is posted to the view, so destroy() can remove pending posts through this
	 * reference.
	 */
	VisibilityChecker visibilityChecker = null;
	
	private ScheduledExecutorService executor;
	private ScheduledFuture<?> scheduledTask;

	private static String TAG = "RFMVisibilityTracker";
	
	@NonNull
	private Handler handler;
	
	/**
	 * Interval in milliseconds between two visibility checks.
	 */
	public static final int VISIBILITY_THROTTLE_MILLIS = 150; 
	
	/**
	 * Interface which can be implemented to listen to the visibility of 
	 * 		a tracked view.
	 */
	public interface VisibilityListener {
		/**
		 * Method invoked on each visibility check of the tracked view. 
		 * @param isVisible True if the view is mostly visible, and false otherwise.
		 */
		public void onVisibilityChanged(boolean isVisible);
	}
	
	/**
	 * Constructor to begin tracking visibility of a given view.
	 * @param view view to track for visibility.
	 * @param pct   minimum percent of pixels visible.	
	 */
	private VisibilityTracker(View view, int pct) {
		this.view = view;
		this.minVisiblePercent = pct;
		listeners = new ArrayList<VisibilityListener>();

		// Checks begin at construction, and callers have no separate start step.
		start();
	}
	
	
	/**
	 * Factory method for VisibilityTracker which also performs the
	 * 		necessary null-checks to make sure we are instantiating
	 * 		a valid Tracker. If not, we return null.
	 * @param view view to track
	 * @param pct minimum percent of pixels visible
	 * @return the tracker, or null if the view is null
	 */
	static VisibilityTracker create(View view, int pct) {
		// Returns null for a null view, so callers must check the result before adding listeners.
		VisibilityTracker visibilityTracker;

		if(view == null) {
			visibilityTracker = null;
			if (Logger.isLoggingEnabled())
				Logger.log(TAG, "adTracking", "Unable to check visibility");
		}
		else {
			visibilityTracker = new VisibilityTracker(view, pct);
		}
		return visibilityTracker;
	}
	
	/**
	 * Runnable which performs the visibility checks, and invokes any 
	 * 		associated listeners.
	 */
	static class VisibilityChecker implements Runnable {

		final VisibilityTracker tracker;
		int minVisiblePercent;
		@NonNull
		private final ArrayList<View> hiddenViews;

		@NonNull
		private final ArrayList<View> visibleViews;

		VisibilityChecker(VisibilityTracker tracker, int percent) {
			this.tracker = tracker;
			visibleViews = new ArrayList<View>();
			hiddenViews = new ArrayList<View>();
			minVisiblePercent = percent;
		}

		public void run() {
			// Listeners are copied first, so a change to the list during the callbacks cannot
			// disturb this iteration.
			if (tracker.listeners == null) {
				return;
			}
			ArrayList<VisibilityListener> tempList = new ArrayList<VisibilityListener>();
			for(VisibilityListener l: tracker.listeners) {
				tempList.add(l);
			}
			if(isVisible()) {
				// The view itself is notified first. Its exceptions are caught and printed so they
				// cannot stop the registered listeners. Exceptions thrown by registered listeners
				// are not caught.
				if (tracker.view != null && tracker.view instanceof VisibilityListener) {
					try {
						((VisibilityListener) tracker.view).onVisibilityChanged(true);
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				for(VisibilityListener l: tempList) {
					l.onVisibilityChanged(true);
				}
			}
			else {
				if (tracker.view != null && tracker.view instanceof VisibilityListener){
					try {
						((VisibilityListener) tracker.view).onVisibilityChanged(false);
					} catch ( Exception e ) {
						e.printStackTrace();
					}
				}
				
				for(VisibilityListener l: tempList) {
					l.onVisibilityChanged(false);
				}
			}
		}

		/**
		 * A view counts as visible only when it is VISIBLE, has a parent, and has at least
		 * minVisiblePercent of its laid-out area on screen. A view with zero area is never
		 * visible.
		 */
		boolean isVisible() {
			boolean isVisible = false;
			if(tracker.view != null) {
				if(tracker.view.getVisibility() == View.VISIBLE && tracker.view.getParent() != null) {
					Rect rect = new Rect();
					if(tracker.view.getGlobalVisibleRect(rect)) {
						int heightPixels = rect.height();
						int widthPixels = rect.width();
						int visibleViewArea = heightPixels * widthPixels;
						int totalViewArea = tracker.view.getHeight() * tracker.view.getWidth();
						if(totalViewArea > 0) {
							// Cross-multiplied to avoid integer division. For a 200x100 view with
							// 100x100 on screen at 50%: 100*10000 = 1000000 >= 50*20000 = 1000000,
							// so it counts as visible.
							if(100 * visibleViewArea >= minVisiblePercent *totalViewArea) {
								isVisible = true;
							}
						}
					}
				}
			}
			
			return isVisible;
		}
	}
	
	void start() {
		if(!started) {
			started = true;
			visibilityChecker = new VisibilityChecker(this, minVisiblePercent);
		
			// start exeuction
			executor = Executors.newSingleThreadScheduledExecutor();

			// Fires immediately and then every 150 ms on a background thread. The check itself is
			// posted to the view, so it runs on the view's UI thread.
			scheduledTask = executor.scheduleAtFixedRate(new Runnable() {
				@Override
				public void run() {
					try {
						view.post(visibilityChecker);

					} catch (Exception e) {
						Thread.currentThread().interrupt();
					}

				}

			}, 0, VISIBILITY_THROTTLE_MILLIS, TimeUnit.MILLISECONDS);
		}
	}
	
	/**
	 * Method to add a listener to the visibility state.
	 * @param listener
	 */
	void addVisibilityListener(VisibilityListener listener) {
		// Null listeners are ignored, so the checker never calls through a null.
		if(listener != null) {
			listeners.add(listener);
		}
	}
		
	/**
	 * Method to cleanup the current visibility checker.
	 *
	 */
	void destroy() {
		// The schedule is stopped before posted checks are removed from the view. started stays
		// true, so start() will not restart a destroyed tracker.
		try {
			if (scheduledTask != null) {
				scheduledTask.cancel(true);
				scheduledTask = null;
			}

			if (executor != null) {
				executor.shutdownNow();
				executor = null;
			}

			if (view != null) {
				view.removeCallbacks(visibilityChecker);
				view = null;
			}

			if (listeners != null) {

				for (VisibilityListener listener : listeners) {
					listener = null;
				}

				listeners.clear();
				listeners = null;
			}

			if (handler != null) {
				handler = null;
			}
		} catch (Exception e) {}
	}

}
