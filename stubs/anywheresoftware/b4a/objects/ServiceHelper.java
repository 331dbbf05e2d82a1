// Stand-in for B4A's ServiceHelper: the app's starter module is created once per process,
// before the first screen's layout.
package anywheresoftware.b4a.objects;

import android.app.Activity;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		private static boolean started;

		/** Creates the starter if the process has none yet; true: the caller goes on with its layout. */
		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean notUsed) {
			if (!started) {
				try {
					// Calls _service_create itself; B4A starts a service.
					Class.forName(activity.getPackageName() + ".starter").getMethod("_service_create").invoke(null);
				} catch (ReflectiveOperationException e) {
					throw new RuntimeException(e);
				}
				started = true;
			}
			return true;
		}
	}
}
