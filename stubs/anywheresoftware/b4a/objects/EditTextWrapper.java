// Stand-in for B4A's EditTextWrapper.
package anywheresoftware.b4a.objects;

import android.text.InputType;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName, new EditText(ba.context));
	}

	public void setHint(String hint) {
		getObject().setHint(hint);
	}

	public void setPasswordMode(boolean password) {
		getObject().setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
	}
}
