// Stand-in for the B4A runtime's BA: joins a module's static subs to Android. An event calls the
// module's sub "_" + event name, unless a resumable sub waits for that event from that sender.
package anywheresoftware.b4a;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;

public class BA {
	public static Context applicationContext;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static final Locale cul = Locale.US;
	private static final HashMap<java.util.List<Object>, Object[]> waiting = new HashMap<>();
	public final Context context;
	public final BALayout vg;
	public final Activity activity;
	public final SharedProcessBA sharedProcessBA;

	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		public Exception lastException;
		final HashMap<String, Method> subs = new HashMap<>();
		boolean paused;
	}

	public abstract static class ResumableSub {
		public int state;
		public int catchState;

		public abstract void resume(BA ba, Object[] result) throws Exception;
	}

	public BA(Context context, BALayout vg, BA processBA, String notUsed, String className) {
		this.context = context;
		this.vg = vg;
		activity = context instanceof Activity ? (Activity) context : null;
		applicationContext = context.getApplicationContext();
		sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
	}

	public void loadHtSubs(Class<?> module) {
		for (Method m : module.getDeclaredMethods())
			if (m.getName().startsWith("_"))
				sharedProcessBA.subs.put(m.getName().substring(1), m);
	}

	public boolean subExists(String sub) {
		return sharedProcessBA.subs.containsKey(sub.toLowerCase(cul));
	}

	public void setActivityPaused(boolean paused) {
		sharedProcessBA.paused = paused;
	}

	public boolean runHook(String hook, Object target, Object[] args) {
		return false; // this app has no hooks
	}

	/**
	 * The body is empty in this stub, so results are dropped, unlike B4A, which passes them on to
	 * the object that started the activity.
	 */
	public void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		// this app starts no activity for a result
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		event = event.toLowerCase(cul);
		try {
			if (resumeWaiting(event, sender, params))
				return null;
			Method sub = sharedProcessBA.subs.get(event);
			if (sub == null && throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			if (sub == null || (sharedProcessBA.paused && !allowDuringPause)) {
				LogInfo("ignoring event: " + event);
				return null;
			}
			return sub.invoke(null, params);
		} catch (InvocationTargetException e) {
			throw new RuntimeException(e.getCause());
		} catch (Exception e) {
			throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(Object sender, String event, Object... params) {
		handler.post(() -> raiseEvent(sender, event, params));
	}

	public void raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
			boolean throwErrorIfMissingSub, Object[] params) {
		handler.post(() -> raiseEvent2(sender, false, event, throwErrorIfMissingSub, params));
	}

	/** Wait For: the next event of that name from that sender resumes the sub in place of the event's sub. */
	public static void waitFor(String event, BA ba, ResumableSub sub, Object sender) {
		waiting.put(Arrays.asList(event.toLowerCase(cul), sender), new Object[] {sub, ba});
	}

	/** Resumes the sub that waits for this event from this sender, if one does. */
	public static boolean resumeWaiting(String event, Object sender, Object... params) throws Exception {
		Object[] waiter = waiting.remove(Arrays.asList(event.toLowerCase(cul), sender));
		if (waiter != null)
			((ResumableSub) waiter[0]).resume((BA) waiter[1], params);
		return waiter != null;
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static String NumberToString(double value) {
		return value == Math.rint(value) && !Double.isInfinite(value) ? Long.toString((long) value) : Double.toString(value);
	}
}
