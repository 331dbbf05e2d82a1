/*
 * Opens the SQLite database agenda.db in internal storage, creates each missing table listed in
 * _vtabelas, and makes sure CONFIGURACOES holds a row. Afterwards, _vsql is the connection the
 * screens and the tests share.
 */
package melvemex.agenda;

public class starter {
/**
 * Stays null until _service_create runs; Screens.emptyDatabase launches the app when it finds it
 * null.
 */
public static anywheresoftware.b4a.sql.SQL _vsql = null;
// The app's tables, with the columns that the screens read or write (the import's lines fill the rest).
public static final String[] _vtabelas = new String[] {
"CONFIGURACOES (CD_USUARIO TEXT DEFAULT '', DS_SENHA TEXT DEFAULT '', ID_AMBIENTE TEXT DEFAULT 'N', END_ACESSO TEXT DEFAULT '', END_AMBIENTE TEXT DEFAULT '', NM_USUARIO TEXT DEFAULT '', ULTIMA_DATA INTEGER DEFAULT 0)",
"agenda_tarefa (id INTEGER PRIMARY KEY, idPrimaria INTEGER, assunto TEXT, observacao TEXT, vendedor TEXT, dataCriacao TEXT, data TEXT, horario_inicial TEXT, horario_final TEXT, status TEXT, usuario TEXT, clientes TEXT, resumo TEXT, dataRota TEXT, alterado TEXT DEFAULT 'N', primaria TEXT)",
"agenda_resposta_formulario (tarefa, item, resposta, resposta_txt, enviado TEXT DEFAULT 'N')",
"agenda_resposta_desenvolvimento_equipe (tarefa, feedback, acao, prazo, enviado TEXT DEFAULT 'N')",
"agenda_delete (id)", "usuario (NOME)", "agenda_assunto (id)", "agenda_formulario (id)", "agenda_formulario_item (id)",
"agenda_grupo (id)", "agenda_item (id)", "agenda_resultado_desenvolvimento_equipe (id)", "cliente (id)", "vendedor (id)"};

public static String  _service_create() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursor = null;
_vsql = new anywheresoftware.b4a.sql.SQL();
_vsql.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"agenda.db",anywheresoftware.b4a.keywords.Common.True);
for (String _tabela : _vtabelas) {
// IF NOT EXISTS keeps the data of tables already present, but an existing table does not gain
// columns added to its definition later.
_vsql.ExecNonQuery("CREATE TABLE IF NOT EXISTS "+_tabela);
}
_vcursor = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
// A row is inserted only when the table is empty. The screens read the first row and save with an
// UPDATE that has no WHERE, which relies on there being one row.
if (_vcursor.getRowCount()==0) { 
_vsql.ExecNonQuery("INSERT INTO CONFIGURACOES DEFAULT VALUES");
 };
_vcursor.Close();
return "";
}
}
