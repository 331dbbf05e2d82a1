// Stand-in for B4A's Phone library: the data connection's state and the system settings.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import anywheresoftware.b4a.BA;

public class Phone {
	private static final String[] DATA_STATES = {"DISCONNECTED", "CONNECTING", "CONNECTED", "SUSPENDED"};

	public String GetDataState() {
		int state = ((TelephonyManager) BA.applicationContext.getSystemService(Context.TELEPHONY_SERVICE)).getDataState();
		return state >= 0 && state < DATA_STATES.length ? DATA_STATES[state] : "UNKNOWN";
	}

	public String GetSettings(String name) {
		String value = Settings.System.getString(BA.applicationContext.getContentResolver(), name);
		return value == null ? "" : value;
	}
}
