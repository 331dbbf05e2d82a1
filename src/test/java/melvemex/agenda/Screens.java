package melvemex.agenda;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens as Android does, runs the main thread's queue, and reads the app's database. */
final class Screens {
	static Activity launch() throws Exception {
		return start(RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("melvemex.agenda"));
	}

	static Activity start(Intent intent) throws Exception {
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		// 50 ms of looper time also runs the 5 ms layout polls that WaitForLayout posts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
	}

	/** Runs the main thread's queue while the background HTTP calls go on, until the screen closes. */
	static void untilFinished(Activity activity) throws InterruptedException {
		// At most 1000 rounds of about 10 ms real sleep each, so roughly 10 seconds of real time
		// for the background HTTP threads.
		for (int i = 0; i < 1000 && !activity.isFinishing(); i++) {
			idle();
			Thread.sleep(10);
		}
	}

	/** The app's database, emptied, with the one CONFIGURACOES row (statics outlive a test; its folders don't). */
	static void emptyDatabase() throws Exception {
		// The first launch starts starter, which opens the database. That launched screen is then
		// closed.
		if (starter._vsql == null)
			launch().finish();
		for (String table : starter._vtabelas)
			starter._vsql.ExecNonQuery("DELETE FROM " + table.replaceFirst(" .*", ""));
		// Restores the one row that the screens read at position 0.
		starter._vsql.ExecNonQuery("INSERT INTO CONFIGURACOES DEFAULT VALUES");
	}

	static void sql(String statement, Object... args) {
		starter._vsql.ExecNonQuery2(statement, anywheresoftware.b4a.keywords.Common.ArrayToList(args));
	}

	/** The rows of a query as "a,b;c,d". */
	static String query(String query) {
		ArrayList<String> rows = new ArrayList<>();
		try (Cursor c = starter._vsql.ExecQuery(query)) {
			while (c.moveToNext()) {
				ArrayList<String> row = new ArrayList<>();
				for (int i = 0; i < c.getColumnCount(); i++)
					row.add(c.getString(i));
				rows.add(String.join(",", row));
			}
		}
		return String.join(";", rows);
	}

	/** The view at that index of the "Conexão de dados" screen. */
	static View view(int index) {
		return utilscomunicacao.mostCurrent.layout.getChildAt(index);
	}
}
