// Stand-in for B4A's ViewWrapper: a view that raises <event>_click on its module when clicked.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;

	protected void innerInitialize(BA ba, String eventName, T view) {
		setObject(view);
		view.setId(++lastId);
		// B4A's views also raise <event>_longclick; this does not.
		if (eventName.length() > 0)
			view.setOnClickListener(v -> ba.raiseEvent(this, eventName.toLowerCase(BA.cul) + "_click"));
	}

	public boolean getVisible() {
		return getObject().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void RemoveView() {
		((ViewGroup) getObject().getParent()).removeView(getObject());
	}
}
