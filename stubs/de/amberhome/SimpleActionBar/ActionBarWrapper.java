// Stand-in for the SimpleActionBar library: a bar view with a title and a home action;
// a click on the action raises <event>_itemclicked(id).
package de.amberhome.SimpleActionBar;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class ActionBarWrapper extends ViewWrapper<LinearLayout> {
	private BA ba;
	private String eventName;
	private TextView title;
	private int actionWidth;

	public void Initialize(BA ba, String eventName) {
		this.ba = ba;
		this.eventName = eventName.toLowerCase(BA.cul) + "_itemclicked";
		LinearLayout bar = new LinearLayout(ba.context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		title = new TextView(ba.context);
		title.setTextColor(Color.WHITE);
		bar.addView(title);
		setObject(bar);
	}

	public void setTitle(CharSequence text) {
		title.setText(text);
	}

	public void setActionWidth(int width) {
		actionWidth = width;
	}

	public void AddHomeAction(int itemId, Drawable icon) {
		ImageView action = new ImageView(ba.context);
		action.setImageDrawable(icon);
		action.setOnClickListener(v -> ba.raiseEvent(this, eventName, itemId));
		getObject().addView(action, 0, new LinearLayout.LayoutParams(actionWidth, LinearLayout.LayoutParams.MATCH_PARENT));
	}

	public void setBackground(Drawable background) {
		getObject().setBackground(background);
	}
}
