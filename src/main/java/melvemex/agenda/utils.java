/*
 * Returns the top bar's fill, a ColorDrawable of RGB(0,84,147) with corner radius 0, which
 * ScreenTest compares with the bar's background.
 */
package melvemex.agenda;

public class utils {
public static anywheresoftware.b4a.objects.drawable.ColorDrawable  _abcolor(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.RGB(0,84,147),0);
return _cd;
}
}
