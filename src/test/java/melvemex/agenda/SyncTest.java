/*
 * Robolectric tests of the Conectar sync against AgendaServer, an HTTP server started per test on
 * the loopback address. setUp points CONFIGURACOES at it, and sync() launches the screen, clicks
 * Conectar and waits for the screen to close. Each test then checks the local tables, the server's
 * collections, the files written and the last toast. answer() swaps one server path for a fixed
 * reply to reach the error paths.
 */
package melvemex.agenda;

import static melvemex.agenda.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.os.Environment;

import agendaserver.AgendaServer;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Conectar sends the phone's changes to the server stand-in and loads its data back. */
@RunWith(RobolectricTestRunner.class)
public class SyncTest {
	AgendaServer server;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port. The three strings are the account the app logs
		// in with and the name later expected in NM_USUARIO.
		server = new AgendaServer(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), "vend", "s3nha", "Vendedor Um");
		emptyDatabase();
		// Points the app at the host and port the server actually bound.
		sql("UPDATE CONFIGURACOES SET CD_USUARIO = ?, DS_SENHA = ?, END_ACESSO = ?", "vend", "s3nha",
				"http://" + server.http.getAddress().getHostString() + ":" + server.http.getAddress().getPort() + "/");
	}

	@After
	public void tearDown() {
		// stop(0) closes the server without waiting for open exchanges, which frees the port for
		// the next test.
		server.http.stop(0);
	}

	/** Clicks Conectar and waits until the screen closes. */
	static void sync() throws Exception {
		Activity screen = launch();
		view(1).performClick();
		// Runs up to 1000 rounds, each running the main queue and sleeping 10 ms, so roughly ten
		// seconds of real time while the HTTP threads work.
		untilFinished(screen);
		assertTrue(screen.isFinishing());
	}

	static Map<String, Object> task(long id, String assunto) {
		// Map.of gives an immutable map, so it is copied into a HashMap that can still be changed.
		return new HashMap<>(Map.of("id", id, "idPrimario", id, "assunto", assunto));
	}

	/** The test answers that call of the app itself. */
	void answer(String call, int status, byte[] body) {
		// removeContext throws IllegalArgumentException for a path with no context, and
		// createContext throws for a path that has one, so this replaces only a path the server
		// already serves.
		server.http.removeContext(call);
		server.http.createContext(call, ex -> {
			// A length of 0 asks for chunked encoding, so an empty body is still sent that way
			// rather than as no body.
			ex.sendResponseHeaders(status, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
	}

	/**
	 * Written as the signature file and compared byte for byte with what the server received.
	 */
	static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10};

	/** A signature PNG of a finished task, changed on the phone. */
	static File signature(long task) throws Exception {
		// Saved as assinaturas/<task>.png under the app's files directory.
		File png = new File(RuntimeEnvironment.getApplication().getFilesDir(), "assinaturas/" + task + ".png");
		png.getParentFile().mkdirs();
		Files.write(png.toPath(), PNG);
		return png;
	}

	@Test
	public void sendsTheChangesAndLoadsWhatTheServerHolds() throws Exception {
		server.tasks.put(5L, task(5, "Antiga"));
		server.tasks.put(7L, task(7, "Apagada"));
		String insert = "INSERT INTO agenda_tarefa (id, idPrimaria, assunto, status, alterado) VALUES (?, ?, ?, ?, 'S')";
		// The task with id -1 and subject Nova is the one the assertion later finds as id 8, while
		// the changed task 5 keeps its id.
		sql(insert, -1, -1, "Nova", "Aberto");
		sql(insert, 5, 5, "Mudada", "Finalizado");
		sql("INSERT INTO agenda_delete (id) VALUES (?)", 7);
		sql("INSERT INTO agenda_resposta_formulario VALUES (?, ?, ?, ?, 'N')", 5, 1, "S", "ok");
		sql("INSERT INTO agenda_resposta_desenvolvimento_equipe VALUES (?, ?, ?, ?, 'N')", 5, "bom", "treinar", "20/12/2026");
		File png = signature(5);
		// Mounted external storage is where the app writes chamada.txt and the ARQUIVOS_ENVIADOS
		// copies checked below, with the password shown as ***.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		sync();

		assertEquals("5,5,Mudada,N,S;8,8,Nova,N,S", query("SELECT id, idPrimaria, assunto, alterado, primaria FROM agenda_tarefa ORDER BY id"));
		assertEquals("", query("SELECT * FROM agenda_delete"));
		// ULTIMA_DATA > 0 evaluates to 1 in SQLite, so the check only needs some date to have been
		// stored.
		assertEquals("Vendedor Um,1", query("SELECT NM_USUARIO, ULTIMA_DATA > 0 FROM CONFIGURACOES"));
		assertEquals(1, server.answers.size());
		assertEquals(1, server.teamAnswers.size());
		assertArrayEquals(PNG, server.signatures.get("5.png"));
		// A signature the server accepted is deleted from the phone, unlike in
		// aSignatureTheServerDoesNotNameIsKept.
		assertFalse(png.exists());
		File root = Environment.getExternalStorageDirectory();
		assertTrue(new String(Files.readAllBytes(new File(root, "chamada.txt").toPath())).contains("Android.ExportarDados.php?usuario=vend&senha=***&versao=1.0&insert=[{"));
		File[] sent = new File(root, "ARQUIVOS_ENVIADOS").listFiles();
		assertEquals(1, sent.length);
		assertTrue(new String(Files.readAllBytes(sent[0].toPath())).contains("usuario=vend&senha=***&versao=1.0&insert=[{"));
	}

	@Test
	public void teamAnswersAloneAreSent() throws Exception {
		sql("INSERT INTO agenda_resposta_desenvolvimento_equipe VALUES (?, ?, ?, ?, 'N')", 5, "bom", "treinar", "20/12/2026");
		sync();
		assertEquals(1, server.teamAnswers.size());
	}

	@Test
	public void aSignatureTheServerDoesNotNameIsKept() throws Exception {
		// The server names a different file, so the app must show its signature error and keep
		// 5.png.
		answer("/Android.ExportarAssinaturas.php", 200, "outro.png".getBytes());
		sql("INSERT INTO agenda_tarefa (id, idPrimaria, status, alterado) VALUES (?, ?, ?, 'S')", 5, 5, "Finalizado");
		File png = signature(5);
		sync();
		assertEquals("Erro ao Enviar Assinatura", ShadowToast.getTextOfLatestToast());
		assertTrue(png.exists());
	}

	@Test
	public void aWrongPasswordEndsInTheSendError() throws Exception {
		sql("UPDATE CONFIGURACOES SET DS_SENHA = ?", "errada");
		sync();
		assertEquals("Erro ao enviar os dados....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aFailedDownloadEndsInTheReceiveError() throws Exception {
		// A 500 from the import path must end in the receive error toast, not the send error.
		answer("/ImportarDados.php", 500, new byte[0]);
		sync();
		assertEquals("Erro ao receber os dados....", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withNothingToSendTheImportStillRuns() throws Exception {
		// With no local changes, the app reports nothing to send but still imports task 3.
		server.tasks.put(3L, task(3, "Do servidor"));
		sync();
		assertEquals("Nenhuma tarefa a ser enviada.", ShadowToast.getTextOfLatestToast());
		assertEquals("3,Do servidor", query("SELECT id, assunto FROM agenda_tarefa"));
	}

	@Test
	public void aBadImportLineIsSkippedAndTheOthersApplied() throws Exception {
		// The middle line names a missing table. The lines before and after it must still apply:
		// the usuario row shows up as NM_USUARIO, and task 4 shows up with primaria 'S'.
		answer("/ImportarDados.php", 200, AgendaServer.zip("vend.txt", "INSERT INTO usuario (NOME) VALUES ('Outro')\n"
				+ "INSERT INTO tabela_inexistente VALUES (1)\nINSERT INTO agenda_tarefa (id, idPrimaria, assunto) VALUES (4, 4, 'Boa')\n"));
		sync();
		assertEquals("4,Boa,S", query("SELECT id, assunto, primaria FROM agenda_tarefa"));
		assertEquals("Outro", query("SELECT NM_USUARIO FROM CONFIGURACOES"));
	}
}
