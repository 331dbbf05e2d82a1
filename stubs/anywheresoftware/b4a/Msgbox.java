// Stand-in for the B4A runtime's Msgbox: the dialogs that an activity closes when it pauses.
package anywheresoftware.b4a;

public class Msgbox {
	public static boolean isDismissing;
	public static android.app.Dialog progressDialog, asyncDialog;

	public static void dismiss(boolean includeAsync) {
		isDismissing = true;
		anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
		if (includeAsync && asyncDialog != null)
			asyncDialog.dismiss();
		if (includeAsync)
			asyncDialog = null;
	}
}
