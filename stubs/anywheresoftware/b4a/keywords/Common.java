// Stand-in for B4A's keywords (Common): the built-in constants and functions that the modules call.
package anywheresoftware.b4a.keywords;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;

public class Common {
	public static final boolean True = true, False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();

	public static class Colors {
		public static final int White = android.graphics.Color.WHITE, Red = android.graphics.Color.RED;

		public static int RGB(int r, int g, int b) {
			return android.graphics.Color.rgb(r, g, b);
		}
	}

	public static class Gravity {
		public static final int CENTER_HORIZONTAL = android.view.Gravity.CENTER_HORIZONTAL;
	}

	public static class Typeface {
		public static final android.graphics.Typeface DEFAULT_BOLD = android.graphics.Typeface.DEFAULT_BOLD;
	}

	/**
	 * The date and time patterns are fixed in this stub, unlike B4A, whose Date and Time follow
	 * DateTime.DateFormat and DateTime.TimeFormat, which the app can change.
	 */
	public static class DateTime {
		public static long getNow() {
			return System.currentTimeMillis();
		}

		public static String Date(long ticks) {
			return new SimpleDateFormat("MM/dd/yyyy", BA.cul).format(ticks);
		}

		public static String Time(long ticks) {
			return new SimpleDateFormat("HH:mm:ss", BA.cul).format(ticks);
		}
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static int DipToCurrent(int length) {
		return Math.round(Density * length);
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getWidth() * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getHeight() * percentage / 100);
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow2(BA ba, CharSequence text, boolean cancelable) {
		ProgressDialogHide();
		ProgressDialog dialog = new ProgressDialog(ba.activity);
		dialog.setMessage(text);
		dialog.setCancelable(cancelable);
		dialog.show();
		Msgbox.progressDialog = dialog;
	}

	public static void ProgressDialogHide() {
		if (Msgbox.progressDialog != null)
			Msgbox.progressDialog.dismiss();
		Msgbox.progressDialog = null;
	}

	/** The screen of a process BA: its activity's context. */
	private static Context screen(BA ba) {
		return ba.activity != null ? ba.activity : ba.sharedProcessBA.activityBA.get().activity;
	}

	/**
	 * OK has no listener in this stub, so no Msgbox_Result event is raised, unlike B4A, where a
	 * click on a button raises it.
	 */
	public static void MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
		Msgbox.asyncDialog = new android.app.AlertDialog.Builder(screen(ba)).setTitle(title).setMessage(message)
				.setPositiveButton("OK", null).show();
	}

	/**
	 * This stub accepts only a Class, unlike B4A's StartActivity, which also takes an activity's
	 * name as a string or an Intent; here the cast rejects those with a ClassCastException.
	 */
	public static void StartActivity(BA ba, Object activity) {
		screen(ba).startActivity(new Intent(screen(ba), (Class<?>) activity));
	}

	public static AbsObjectWrapper<Bitmap> LoadBitmap(String dir, String fileName) throws java.io.IOException {
		try (InputStream in = dir.equals(File.getDirAssets()) ? BA.applicationContext.getAssets().open(fileName)
				: new FileInputStream(new java.io.File(dir, fileName))) {
			return AbsObjectWrapper.ConvertToWrapper(new AbsObjectWrapper<Bitmap>() {
			}, BitmapFactory.decodeStream(in));
		}
	}

	public static anywheresoftware.b4a.objects.collections.List ArrayToList(Object[] array) {
		anywheresoftware.b4a.objects.collections.List list = new anywheresoftware.b4a.objects.collections.List();
		list.Initialize();
		for (Object o : array)
			list.Add(o);
		return list;
	}

	public static Exception LastException(BA ba) {
		return ba.sharedProcessBA.lastException;
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
		BA.waitFor(event, ba, sub, sender instanceof ResumableSubWrapper ? ((ResumableSubWrapper) sender).getObject() : sender);
	}

	/** Raises Complete(value) from the sub, later, on the main thread. */
	public static void ReturnFromResumableSub(BA.ResumableSub sub, Object value) {
		BA.handler.post(() -> {
			try {
				BA.resumeWaiting("complete", sub, value);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}
}
