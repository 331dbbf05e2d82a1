/*
 * Launches the app's main activity under Robolectric. It prints the title and the text of each
 * non-empty TextView, depth first through the content view's children.
 */
package melvemex.agenda;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Starts the app's launcher activity under Robolectric, as Android starts it, and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		Activity screen = Screens.launch();
		System.out.println("Title: " + screen.getTitle());
		print(screen.getWindow().getDecorView().findViewById(android.R.id.content));
	}

	/**
	 * Buttons and EditTexts are TextViews too, so their texts print. The loop's instanceof check
	 * stops the descent at views that are not groups.
	 */
	static void print(View view) {
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println(view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
			print(((ViewGroup) view).getChildAt(i));
	}
}
