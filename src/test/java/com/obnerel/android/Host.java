package com.obnerel.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;

import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.security.Permission;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.ReplacementServer;

/** Plays the part of Android for the tests: starts what the app asks for and runs its main looper. */
public final class Host {

	private Host() {
	}

	public static void server() {
		ReplacementServer.start();
	}

	/** The server does not answer the app's next request on this path (its HTTP client tries 4 times). */
	public static void fault(String path) {
		try {
			// Opening the stream sends the request; its body is discarded.
			new URL("http://videoserver.example:8080/fault?count=4&path=" + URLEncoder.encode(path, "UTF-8")).openStream()
					.close();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A finger pulls the list down from its top and lets go. */
	public static void pullDown(ListView list) {
		long t = SystemClock.uptimeMillis();
		// Every event carries the same time t and x stays at 100. The moves run from y 40 to 400
		// in 30 px steps, 13 of them.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 40; y <= 400; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** Runs the action; true when it asked the JVM to exit (which is refused, so the tests go on). */
	public static boolean triesToExit(Runnable action) {
		SecurityManager before = System.getSecurityManager();
		// checkPermission allows everything, so only an exit is refused.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit");
			}
		});
		try {
			action.run();
			return false;
		} catch (SecurityException e) {
			return true;
		} finally {
			// Restored in finally, also when the action throws something other than
			// SecurityException.
			System.setSecurityManager(before);
		}
	}

	/** Runs the main looper (its clock moving 50 ms a step) until the condition holds, for up to 15 s. */
	public static void await(String what, Callable<Boolean> condition) {
		try {
			// 300 rounds of 50 ms give 15 s of looper time. The 20 ms real sleep each round lets
			// background threads run, about 6 s of wall time.
			for (int i = 0; i < 300; i++) {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition fails the test as an AssertionError.
			throw new AssertionError(e);
		}
		throw new AssertionError("timed out waiting for " + what);
	}

	/** The next activity the app started, from any of its screens. */
	public static Intent nextStarted() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/**
	 * Starts the given activity class as Android would when the app asks for it: it becomes the top of
	 * the task.
	 */
	public static <T extends Activity> T launch(Class<T> type, Intent intent) {
		// Set before the activity is built, so code that asks the ActivityManager for the top task
		// sees this class.
		top(type);
		try {
			// Android 15's activity thread asks the SDK sandbox about each activity a LocalActivityManager
			// launches; Robolectric serves no such package manager call, and the app has no sandbox.
			Field field = Flags.class.getDeclaredField("FEATURE_FLAGS");
			field.setAccessible(true);
			// Wraps the current flags, so only the one sandbox flag changes.
			FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl((FeatureFlags) field.get(null));
			flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
			field.set(null, flags);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
		// setup() takes the activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The screen on top of the app's task. */
	public static void top(Class<? extends Activity> type) {
		Application app = RuntimeEnvironment.getApplication();
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName(app, type);
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(top));
	}

	/** Waits until the app asks for an activity of the given class, and starts it. */
	public static <T extends Activity> T follow(final Class<T> type) {
		final Intent[] found = new Intent[1];
		await("a start of " + type.getSimpleName(), new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Intent i;
				// Drains the queue: intents for other classes are consumed and lost.
				while ((i = nextStarted()) != null) {
					if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
						found[0] = i;
						return true;
					}
				}
				return false;
			}
		});
		// Launches with the app's own intent so its extras reach the activity.
		return launch(type, found[0]);
	}

	/** The texts shown under a view, in layout order. */
	public static List<String> texts(View view) {
		List<String> out = new ArrayList<String>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		// Invisible and gone subtrees are skipped entirely, children included.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Empty texts are left out.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
