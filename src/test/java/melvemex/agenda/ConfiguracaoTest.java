/*
 * Robolectric tests of the configuration flow. Each starts from the emptied database that Screens
 * provides, finds views by their child index, and reads back the values the launcher screen loads
 * into utilscomunicacao.
 */
package melvemex.agenda;

import static melvemex.agenda.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** With no user, Conectar sends the user to the configuration screen, which saves what the "Conexão de dados" screen reads. */
@RunWith(RobolectricTestRunner.class)
public class ConfiguracaoTest {
	@Before
	public void setUp() throws Exception {
		// The default row has an empty CD_USUARIO, which is the no-user case Conectar checks.
		emptyDatabase();
	}

	@Test
	public void conectarWithNoUserOpensTheConfiguration() throws Exception {
		Activity screen = launch();
		// Child 1 of the launcher screen's layout is the Conectar button.
		view(1).performClick();
		idle();
		assertEquals("É necessário efetuar a configuração antes de conectar.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals(utilsconfiguracao.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void savedConfigurationIsWhatTheScreenReads() throws Exception {
		Activity configuration = start(new Intent(RuntimeEnvironment.getApplication(), utilsconfiguracao.class));
		String[] typed = {"vend", "s3nha", "http://servidor/"};
		// Children 0 to 2 are the user, password and address fields, in the order _activity_create
		// adds them; child 3 is Salvar.
		for (int i = 0; i < typed.length; i++)
			((EditText) utilsconfiguracao.mostCurrent.layout.getChildAt(i)).setText(typed[i]);
		utilsconfiguracao.mostCurrent.layout.getChildAt(3).performClick();
		assertTrue(configuration.isFinishing());

		// The launcher reads the saved row when it starts. With ID_AMBIENTE still at its default
		// 'N', the address comes from END_ACESSO.
		launch();
		assertEquals("vend,s3nha,http://servidor/", String.join(",", utilscomunicacao._vusuariocodigo,
				utilscomunicacao._vusuariosenha, utilscomunicacao._vendacesso));
	}
}
