// Stand-in for B4A's ActivityWrapper: the screen's root layout and the activity behind it.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ActivityWrapper extends AbsObjectWrapper<BALayout> {
	private final BA ba;

	public ActivityWrapper(BA ba, String eventName) {
		this.ba = ba;
		setObject(ba.vg);
	}

	public void reinitializeForShell(BA ba, String eventName) {
		// only the debugger shell calls this
	}

	public void setColor(int color) {
		getObject().setBackgroundColor(color);
	}

	public void setTitle(CharSequence title) {
		ba.activity.setTitle(title);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(left, top, width, height));
	}

	public void RemoveViewAt(int index) {
		getObject().removeViewAt(index);
	}

	public void Finish() {
		ba.activity.finish();
	}
}
