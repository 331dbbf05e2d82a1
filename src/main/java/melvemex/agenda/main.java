/*
 * Keeps process-wide values for the screens. initializeProcessGlobals fills them by running
 * _process_globals of this module, then utilscomunicacao, then utilsconfiguracao.
 */
package melvemex.agenda;

public class main {
private static boolean processGlobalsRun = false;

public static void initializeProcessGlobals() {
    if (!processGlobalsRun) {
        // Set before the calls, so even a failed run is not repeated; checked exceptions come out
        // wrapped in RuntimeException.
        processGlobalsRun = true;
        try {
            main._process_globals();
            utilscomunicacao._process_globals();
            utilsconfiguracao._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}

public static int _id_action_home = 0;
public static String _vappversao = "";

public static String  _process_globals() throws Exception{
_id_action_home = 1;
_vappversao = anywheresoftware.b4a.BA.applicationContext.getPackageManager().getPackageInfo(anywheresoftware.b4a.BA.applicationContext.getPackageName(),0).versionName;
return "";
}
}
