/*
 * Robolectric tests of the launcher screen's layout, its home button and its back key. Each starts
 * from the emptied database, with different values in END_ACESSO and END_AMBIENTE.
 */
package melvemex.agenda;

import static melvemex.agenda.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The "Conexão de dados" screen opens, home closes it, back is swallowed while a sync hides the bar and closes the idle screen. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
	@Before
	public void setUp() throws Exception {
		emptyDatabase();
		// Two different addresses let the tests tell which column the screen chose.
		sql("UPDATE CONFIGURACOES SET END_ACESSO = ?, END_AMBIENTE = ?", "http://acesso/", "http://ambiente/");
	}

	@Test
	public void opensWithTheBarTheButtonAndTheServerAddress() throws Exception {
		Activity screen = launch();
		assertEquals("Conexão de dados", screen.getTitle().toString());
		assertEquals(Color.WHITE, ((ColorDrawable) utilscomunicacao.mostCurrent.layout.getBackground()).getColor());
		LinearLayout bar = (LinearLayout) view(0);
		// The bar's height is 60 dip converted to pixels at the test's density.
		assertEquals(Common.DipToCurrent(60), bar.getHeight());
		// The bar must use the same color that utils._abcolor builds.
		assertEquals(((GradientDrawable) utils._abcolor(null).getObject()).getColor(), ((GradientDrawable) bar.getBackground()).getColor());
		assertNotNull(((ImageView) bar.getChildAt(0)).getDrawable());
		assertEquals("Conectar", ((Button) view(1)).getText().toString());
		assertEquals("http://acesso/", utilscomunicacao._vendacesso);

		// 'S' switches the screen to END_AMBIENTE. A new launch is needed because the address is
		// read when the screen starts.
		sql("UPDATE CONFIGURACOES SET ID_AMBIENTE = ?", "S");
		launch();
		assertEquals("http://ambiente/", utilscomunicacao._vendacesso);
	}

	@Test
	public void homeClosesTheScreen() throws Exception {
		Activity screen = launch();
		((LinearLayout) view(0)).getChildAt(0).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void backIsSwallowedWhileASyncHidesTheBarAndClosesTheIdleScreen() throws Exception {
		Activity screen = launch();
		utilscomunicacao.mostCurrent._acb.setVisible(false); // as Conectar hides it
		// A true result means the screen consumed the key. Running the queue afterwards lets any
		// posted finish take effect before the check.
		assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		idle();
		assertFalse(screen.isFinishing());

		utilscomunicacao.mostCurrent._acb.setVisible(true);
		screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
		assertTrue(screen.isFinishing());
	}
}
