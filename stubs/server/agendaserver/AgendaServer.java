// Stand-in for the company's server, which can't be had: it knows one user, keeps the tasks, answers and
// signatures that the app sends, and answers the import from what it keeps.
// Start: java stubs/server/agendaserver/AgendaServer.java PORT USER PASSWORD NAME
package agendaserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class AgendaServer {
	/** The agenda_tarefa columns of the import, in order; the app sends idPrimaria as idPrimario. */
	static final String[] COLUMNS = {"id", "idPrimaria", "assunto", "observacao", "vendedor", "dataCriacao", "data",
			"horario_inicial", "horario_final", "status", "usuario", "clientes", "resumo", "dataRota"};
	public final HttpServer http;
	public final TreeMap<Long, Map<String, Object>> tasks = new TreeMap<>();
	public final List<Object> answers = new ArrayList<>(), teamAnswers = new ArrayList<>();
	public final Map<String, byte[]> signatures = new HashMap<>();
	final String user, password, name;

	public AgendaServer(InetSocketAddress address, String user, String password, String name) throws IOException {
		this.user = user;
		this.password = password;
		this.name = name;
		http = HttpServer.create(address, 0);
		http.createContext("/Android.ExportarDados.php", ex -> answer(ex, exportData(ex)));
		http.createContext("/Android.ExportarAssinaturas.php", ex -> answer(ex, exportSignature(ex)));
		http.createContext("/ImportarDados.php", ex -> answer(ex, importData(ex)));
		http.start();
	}

	public static void main(String[] args) throws IOException {
		AgendaServer server = new AgendaServer(new InetSocketAddress(Integer.parseInt(args[0])), args[1], args[2], args[3]);
		System.out.println("http://localhost:" + server.http.getAddress().getPort() + "/");
	}

	private void answer(HttpExchange ex, byte[] body) throws IOException {
		ex.sendResponseHeaders(body == null ? 403 : 200, body == null || body.length == 0 ? -1 : body.length);
		if (body != null && body.length > 0)
			ex.getResponseBody().write(body);
		ex.close();
	}

	private synchronized byte[] exportData(HttpExchange ex) throws IOException {
		Map<String, String> form = form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		if (!user.equals(form.get("usuario")) || !password.equals(form.get("senha")))
			return null;
		Map<Object, Long> newIds = new HashMap<>();
		for (Object o : list(form.get("insert"))) {
			Map<String, Object> task = task(o);
			long id = tasks.isEmpty() ? 1 : tasks.lastKey() + 1;
			newIds.put(task.put("id", id), id);
			tasks.put(id, task);
		}
		for (Object o : list(form.get("update")))
			tasks.put((Long) task(o).get("id"), task(o));
		for (Map<String, Object> task : tasks.values())
			task.put("idPrimario", newIds.getOrDefault(task.get("idPrimario"), (Long) task.get("idPrimario")));
		for (Object o : list(form.get("delete")))
			tasks.remove(Long.valueOf(String.valueOf(task(o).get("id"))));
		answers.addAll(list(form.get("formulario")));
		teamAnswers.addAll(list(form.get("desequipe")));
		return "OK".getBytes(StandardCharsets.UTF_8);
	}

	private synchronized byte[] exportSignature(HttpExchange ex) throws IOException {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		if (!user.equals(query.get("vendedor")) || !password.equals(query.get("senha")))
			return null;
		String boundary = "--" + ex.getRequestHeaders().getFirst("Content-Type").replaceFirst(".*boundary=", "");
		String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
		for (String part : body.split(boundary)) {
			int head = part.indexOf("\r\n\r\n");
			if (head < 0 || !part.substring(0, head).contains("name=\"file\""))
				continue;
			String fileName = part.substring(0, head).replaceFirst("(?s).*filename=\"([^\"]*)\".*", "$1");
			signatures.put(fileName, part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
			return fileName.getBytes(StandardCharsets.UTF_8);
		}
		return new byte[0];
	}

	private synchronized byte[] importData(HttpExchange ex) throws IOException {
		Map<String, String> query = form(ex.getRequestURI().getRawQuery());
		if (!user.equals(query.get("usuario")) || !password.equals(query.get("senha")))
			return null;
		StringBuilder lines = new StringBuilder("INSERT INTO usuario (NOME) VALUES (" + sql(name) + ")\n");
		for (Map<String, Object> task : tasks.values()) {
			lines.append("INSERT INTO agenda_tarefa (").append(String.join(", ", COLUMNS)).append(", alterado) VALUES (");
			for (String column : COLUMNS)
				lines.append(sql(task.get(column.equals("idPrimaria") ? "idPrimario" : column))).append(", ");
			lines.append("'N')\n");
		}
		return zip(user + ".txt", lines.toString());
	}

	/** A zip holding one text file. */
	public static byte[] zip(String fileName, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
			zip.putNextEntry(new ZipEntry(fileName));
			zip.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return bytes.toByteArray();
	}

	/** A value as an SQL literal on one line. */
	static String sql(Object value) {
		if (value == null)
			return "NULL";
		if (value instanceof Number)
			return value.toString();
		return "'" + value.toString().replace("'", "''").replace("\r", "'||char(13)||'").replace("\n", "'||char(10)||'") + "'";
	}

	static Map<String, String> form(String text) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : text == null ? new String[0] : text.split("&"))
			fields.put(pair.replaceFirst("=.*", ""), URLDecoder.decode(pair.replaceFirst("^[^=]*=?", ""), StandardCharsets.UTF_8));
		return fields;
	}

	@SuppressWarnings("unchecked")
	static Map<String, Object> task(Object o) {
		return (Map<String, Object>) o;
	}

	@SuppressWarnings("unchecked")
	static List<Object> list(String json) {
		return json == null ? List.of() : (List<Object>) new Json(json).value();
	}

	/** Reads the JSON that the app sends: arrays, objects, strings, numbers, true, false and null. */
	static final class Json {
		final String s;
		int i;

		Json(String s) {
			this.s = s;
		}

		Object value() {
			skip();
			char c = s.charAt(i);
			if (c == '[' || c == '{') {
				List<Object> items = new ArrayList<>();
				Map<String, Object> fields = new LinkedHashMap<>();
				i++;
				skip();
				if (s.charAt(i) == (c == '[' ? ']' : '}'))
					i++;
				else
					do {
						Object item = value();
						if (c == '{') {
							skip();
							i++; // the colon
							fields.put((String) item, value());
						} else
							items.add(item);
						skip();
					} while (s.charAt(i++) == ',');
				return c == '[' ? items : fields;
			}
			if (c == '"') {
				StringBuilder text = new StringBuilder();
				for (i++; (c = s.charAt(i++)) != '"';) {
					if (c == '\\') {
						c = s.charAt(i++);
						if (c == 'u') {
							c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
							i += 4;
						} else if ("bfnrt".indexOf(c) >= 0)
							c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
					}
					text.append(c);
				}
				return text.toString();
			}
			int start = i;
			while (i < s.length() && ",]} \r\n\t".indexOf(s.charAt(i)) < 0)
				i++;
			String word = s.substring(start, i);
			return word.equals("null") ? null : word.equals("true") || word.equals("false") ? (Object) Boolean.valueOf(word)
					: word.matches("-?\\d+") ? (Object) Long.valueOf(word) : Double.valueOf(word);
		}

		void skip() {
			while (i < s.length() && Character.isWhitespace(s.charAt(i)))
				i++;
		}
	}
}
