/*
 * Shows the connection settings as an Android activity. onCreate sets up the process BA and a
 * BALayout, and WaitForLayout polls until that layout has a size. afterFirstLayout then creates
 * the activity BA, runs the process globals and the globals sub, and raises activity_create. That
 * sub loads the CONFIGURACOES row into three text fields and a Salvar button. _btsalvar_click
 * writes the three texts back and finishes the activity. The static subs reach the screen through
 * mostCurrent.
 */
package melvemex.agenda;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;

public class utilsconfiguracao extends Activity {
/**
 * Set in each onCreate, so the static subs act on the newest instance.
 */
public static utilsconfiguracao mostCurrent;
	/**
	 * Reset to false in each onCreate and set by WaitForLayout once the layout is measured, which
	 * ends the polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * True only until the first activity_create in this process, which receives it as its
	 * first-time flag.
	 */
	static boolean isFirst = true;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
    ActivityWrapper _activity;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        // Only the first onCreate in the process builds processBA and registers the subs; later
        // instances reuse them.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "melvemex.agenda", "melvemex.agenda.utilsconfiguracao");
			// Registers each method starting with "_" under its name minus the underscore, so the
			// event "btsalvar_click" finds _btsalvar_click.
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
        }
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);
	}
	/**
	 * Retries every 5 ms until the layout has a width, then pins its params to the measured size
	 * and continues setup once. It returns at once when setup already ran or no instance exists.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // An older instance whose layout finishes after a newer onCreate has replaced mostCurrent
        // does nothing.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "melvemex.agenda", "melvemex.agenda.utilsconfiguracao");
        // A weak reference, so the process-wide BA does not keep this activity from being
        // collected.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        // The guard in main makes this run at most once per process, whichever screen opens first.
        main.initializeProcessGlobals();
        // Must come before activity_create, because _globals creates the wrappers that
        // activity_create initializes; without it they would still be null.
        initializeGlobals();
        BA.LogInfo("** Activity (utilsconfiguracao) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
    }
    public static Class<?> getObject() {
		return utilsconfiguracao.class;
	}
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public anywheresoftware.b4a.objects.EditTextWrapper _edtusuario = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtsenha = null;
public anywheresoftware.b4a.objects.EditTextWrapper _edtendereco = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btsalvar = null;
/**
 * Reading the static _vsql through this field works even while it is null, because Java evaluates
 * and ignores the instance for a static field.
 */
public melvemex.agenda.starter _starter = null;

/**
 * Needs starter._service_create to have made CONFIGURACOES and its row. The fields sit 10, 70 and
 * 130 dip from the top and are 55 dip tall, which leaves 5-dip gaps; the button sits at 200.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursor = null;
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Configuração"));
_vcursor = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
// Position 0 is the first row; since saving updates every row, all rows hold the same values.
_vcursor.setPosition(0);
_adicionacampo(mostCurrent._edtusuario,"Usuário",_vcursor.GetString("CD_USUARIO"),10);
_adicionacampo(mostCurrent._edtsenha,"Senha",_vcursor.GetString("DS_SENHA"),70);
mostCurrent._edtsenha.setPasswordMode(anywheresoftware.b4a.keywords.Common.True);
_adicionacampo(mostCurrent._edtendereco,"Endereço do servidor",_vcursor.GetString("END_ACESSO"),130);
_vcursor.Close();
mostCurrent._btsalvar.Initialize(mostCurrent.activityBA,"btSalvar");
mostCurrent._btsalvar.setText(BA.ObjectToCharSequence("Salvar"));
// Spans the width less 10 dip on each side. On a 360-dip screen at density 2, PerXToCurrent(100)
// is 720 px and DipToCurrent(20) is 40 px, so the button is 680 px wide starting at 20 px.
mostCurrent._activity.AddView(mostCurrent._btsalvar.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.DipToCurrent(200),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(20),anywheresoftware.b4a.keywords.Common.DipToCurrent(60));
return "";
}
/**
 * Expects a wrapper made by _globals. It creates the EditText, sets the hint and text, and adds it
 * at _topo dip with the same side margins as the button.
 */
public static String  _adicionacampo(anywheresoftware.b4a.objects.EditTextWrapper _campo,String _dica,String _valor,int _topo) throws Exception{
_campo.Initialize(mostCurrent.activityBA,"");
_campo.setHint(_dica);
_campo.setText(BA.ObjectToCharSequence(_valor));
mostCurrent._activity.AddView(_campo.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(10),anywheresoftware.b4a.keywords.Common.DipToCurrent(_topo),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(20),anywheresoftware.b4a.keywords.Common.DipToCurrent(55));
return "";
}
public static String  _btsalvar_click() throws Exception{
// The values are bound as parameters, so quotes typed in a field cannot alter the statement.
mostCurrent._starter._vsql.ExecNonQuery2("UPDATE CONFIGURACOES SET CD_USUARIO = ?, DS_SENHA = ?, END_ACESSO = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{mostCurrent._edtusuario.getText(),mostCurrent._edtsenha.getText(),mostCurrent._edtendereco.getText()}));
mostCurrent._activity.Finish();
return "";
}
public static String  _globals() throws Exception{
// Fresh wrappers for each instance, so a re-created screen does not reuse the views of the last
// one.
mostCurrent._edtusuario = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtsenha = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._edtendereco = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._btsalvar = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Has nothing process-wide to set, yet main.initializeProcessGlobals still calls it.
 */
public static String  _process_globals() throws Exception{
return "";
}
}
