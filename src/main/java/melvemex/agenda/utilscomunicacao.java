/*
 * Runs a sync screen: it pushes local agenda changes to a server and then replaces the local
 * tables with a fresh load from that server. On create it reads the user code, password and server
 * address from the first CONFIGURACOES row into static fields, then adds an action bar, a title
 * label and a connect button. Clicking the button starts the Exporta resumable sub, which packs
 * changed tasks, form answers, team answers and deletions into JSON form fields and posts them. It
 * then waits on the signature upload sub and downloads a zip whose text file of SQL lines _importa
 * runs after wiping the local tables. The lifecycle code keeps mostCurrent pointing at the live
 * instance and turns Android callbacks into named events raised through processBA.
 */
package melvemex.agenda;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class utilscomunicacao extends Activity implements B4AActivity{
/**
 * The instance on screen, set in onCreate and onResume and cleared in onPause unless dontPause is
 * set. Every static sub below reaches views and the shared database through it, so those subs need
 * a live instance.
 */
public static utilscomunicacao mostCurrent;
	/**
	 * Set once WaitForLayout sees a measured layout, and reset by each onCreate so the new
	 * instance's layout is measured again before afterFirstLayout runs.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create event of the process has been raised; it is passed to
	 * _activity_create as FirstTime and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide BA, built only by the first onCreate and reused by later instances; it raises
	 * events by lower-case sub name and holds the paused flag.
	 */
	public static BA processBA;
    /**
     * Per-instance BA tied to this layout, built in afterFirstLayout; it stays null until then,
     * and onResume uses that to tell a first resume from a later one.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = true;
    /**
     * Weak reference to an instance that paused without finishing, so a later onCreate can finish
     * it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but keeps mostCurrent and does not mark
     * processBA as paused.
     */
    public static boolean dontPause;
    /**
     * Starts as null and caches, on the first key press, whether an activity_keypress sub exists,
     * so the lookup runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this; 
        // Only the first instance in the process builds processBA, loads its sub table and records
        // the screen density that later dip conversions use.
        if (processBA == null) {
            processBA = new BA(this.getApplicationContext(), null, null, "melvemex.agenda", "melvemex.agenda.utilscomunicacao");
			processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (utilscomunicacao).");
				p.finish();
			}
		}
        // Stays marked as paused until afterFirstLayout raises the create and resume events.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        
// Drops the shared link to the previous instance's activity BA, so nothing uses it before
// afterFirstLayout builds the new one.
processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The layout has no size until Android measures it, so WaitForLayout polls for it. The
        // poll is posted at once only when startFromActivity returns true; wl is also handed to
        // that call.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, then fixes the layout params to the measured
	 * size and calls afterFirstLayout once. It returns quietly if that already happened or if no
	 * instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout is not measured yet, so the check is posted again 5 ms
			// later.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params, so the root layout
			// keeps its first measured size.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Builds the activity BA and wrapper, runs the global setup, then raises activity_create
	 * followed by activity_resume. It stops early if another instance has become current while the
	 * layout was being measured.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "melvemex.agenda", "melvemex.agenda.utilscomunicacao");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Resets the view id counter, so ids given to views created by this instance start again
        // from zero.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode the create event and the wrapper are routed through the shell before the
        // usual create path below.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			
            processBA.raiseEvent2(null, true, "CREATE", true, "melvemex.agenda.utilscomunicacao", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Order matters: globals runs _globals, which creates the wrapper objects that
        // _activity_create then initializes. Raising create first would leave _acb, _vbtconecta
        // and the other wrappers null.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (utilscomunicacao) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again after the create event. If another instance is current by now, no resume
		// event is raised for this one.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (utilscomunicacao) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, invalidateOptionsMenu is called through reflection, so the menu is
        // rebuilt with any items added during create.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
    }

    @Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists to receive the click. Reflection errors are printed and otherwise ignored.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            
            e.printStackTrace();
        }
        // A hook that returns true takes over menu creation, and the stored items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		// With no items added, it returns false and no menu is shown.
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    // Items flagged addToBar are shown in the action bar when there is room.
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The event name is lowercased with BA.cul, so a click raises "<name>_click" to match
			// the lowercase sub names.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}   
 @Override
 public boolean onOptionsItemSelected(android.view.MenuItem item) {
    // The home button raises activity_actionbarhomeclick and consumes the selection. Any other
    // item goes to the default handling.
    if (item.getItemId() == android.R.id.home) {
        processBA.raiseEvent(null, "activity_actionbarhomeclick");
        return true;
    }
    else
        return super.onOptionsItemSelected(item); 
}
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       // Focus changes are forwarded only when a handler sub exists.
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Turns a menu item click into the item's "<name>_click" event with the item title as sender,
	 * and always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    public static Class<?> getObject() {
		return utilscomunicacao.class;
	}
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        // A hook that returns true consumes the key before any event is raised.
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			// On API 18 and later, the back key is handled in a posted runnable and reported as
			// consumed at once. Other keys are handled now and go to super only when the handler
			// does not consume them.
			if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
					android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.kc = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Raises activity_keypress for one key code. It is run later through kc, or at once through
	 * runDirectly.
	 */
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		public boolean runDirectly(int keyCode) {
			// A null or true result means the handler consumed the key. False for back finishes
			// the activity. Here _activity_keypress returns true only for back while the action
			// bar is hidden: back during a sync is swallowed, and back on the idle screen returns
			// false, which reaches finish().
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		// As in onKeyDown, the check for an activity_keyup sub is cached. A null or true result
		// consumes the key release.
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Stores the new intent, so later getIntent calls return it rather than the one that
		// started the activity.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Does nothing if create never finished (_activity still null) or if another instance is
        // current.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		// Closes any open message box before the pause event.
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (utilscomunicacao) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (utilscomunicacao) Pause event (activity is not paused). **");
        // Raises activity_pause with UserClosed equal to isFinishing, so handlers can tell a close
        // from a move to the background.
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        // Unless dontPause is set, marks the process paused and clears mostCurrent. ResumeMessage
        // and the static subs then see that no instance is current.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so a later onCreate can finish it.
        if (!activityBA.activity.isFinishing())
            previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again. When activityBA already exists, the resume event is posted here;
        // on the first resume after create it comes from afterFirstLayout instead.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Raises activity_resume after a post. It holds the activity weakly and drops the event if
     * mostCurrent is null or is another instance by the time it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (utilscomunicacao) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Passes the result to processBA first, and only then gives the hook the request and
		// result codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	private static void initializeGlobals() {
		// Raises the "globals" event, which runs _globals to create fresh view wrappers and reset
		// the credential fields.
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}

public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
    // Raises one activity_permissionresult event per permission, carrying its name and whether it
    // was granted. Two permissions give two events.
    for (int i = 0;i < permissions.length;i++) {
        Object[] o = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
    }
    
}

public static void initializeProcessGlobals() {
    try {
        // Calls initializeProcessGlobals on the package's main class through reflection. Any
        // failure is rethrown unchecked, so create stops.
        Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
    } catch (Exception e) {
        throw new RuntimeException(e);
    }
}

public anywheresoftware.b4a.keywords.Common __c = null;
public de.amberhome.SimpleActionBar.ActionBarWrapper _acb = null;
public anywheresoftware.b4a.objects.drawable.BitmapDrawable _homeicon = null;
public anywheresoftware.b4a.objects.ButtonWrapper _vbtconecta = null;
public anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorcnx = null;
public anywheresoftware.b4a.objects.LabelWrapper _label_titulo = null;
public anywheresoftware.b4a.phone.Phone _vfonestatus = null;
public com.AB.ABZipUnzip.ABZipUnzip _ziparc = null;
/**
 * User code, password and server base address are static so the resumable subs and static handlers
 * can read them. _activity_create fills them and _globals empties them.
 */
public static String _vusuariocodigo = "";
public static String _vusuariosenha = "";
/**
 * Base address that requests extend by plain concatenation, e.g. base +
 * "Android.ExportarDados.php", so it must already end where a script name can follow.
 */
public static String _vendacesso = "";
public b4a.example.dateutils _dateutils = null;
public melvemex.agenda.main _main = null;
public melvemex.agenda.utils _utils = null;
public melvemex.agenda.agenda _agenda = null;
public melvemex.agenda.starter _starter = null;
public melvemex.agenda.utilsatualizaversao _utilsatualizaversao = null;
public melvemex.agenda.digitacaoformulario _digitacaoformulario = null;
public melvemex.agenda.utilsconfiguracao _utilsconfiguracao = null;
public melvemex.agenda.consultaagendadia _consultaagendadia = null;
public melvemex.agenda.menuvendedor _menuvendedor = null;
public melvemex.agenda.consultadiretrizes _consultadiretrizes = null;
public melvemex.agenda.consultapadroes _consultapadroes = null;
public melvemex.agenda.dbutils _dbutils = null;
public melvemex.agenda.finalizacaotarefa _finalizacaotarefa = null;
public melvemex.agenda.locationservice _locationservice = null;
public melvemex.agenda.httputils2service _httputils2service = null;
public melvemex.agenda.xuiviewsutils _xuiviewsutils = null;

/**
 * Only the home action id defined in main finishes the screen. Other ids are ignored and the sub
 * returns an empty string.
 */
public static String  _acb_itemclicked(int _itemid) throws Exception{
if (_itemid == mostCurrent._main._id_action_home) {
mostCurrent._activity.Finish();
}
return "";
}

/**
 * Uploads, one at a time, the signature PNG of every task marked alterado='S' and status
 * 'Finalizado' that has such a file. It always completes with 0, including after a caught error.
 * Exporta waits on it through the "complete" event.
 */
public static class ResumableSub_ExportarAssinatura extends BA.ResumableSub {
public ResumableSub_ExportarAssinatura(melvemex.agenda.utilscomunicacao parent) {
this.parent = parent;
}
melvemex.agenda.utilscomunicacao parent;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursortarefa = null;
int _n = 0;
String _tarefa = "";
melvemex.agenda.httpjob._multipartfiledata _mp = null;
melvemex.agenda.httpjob _j = null;
int step3;
int limit3;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step of the sub; a "Wait For" stores the next state and returns.
    while (true) {
        try {
        switch (state) {
            case -1:
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, null);
return;

            case 0:
this.state = 1;
// The cursor stays open for the whole loop and is not closed here.
this._vcursortarefa = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM agenda_tarefa WHERE alterado='S' and status = 'Finalizado'"));
 if (true) break;

case 1:
// catchState 27 sends any exception raised in the states that follow to case 27, which logs it and
// moves on to completion.
this.state = 28;
this.catchState = 27;
this.state = 3;
if (true) break;

case 3:
this.state = 4;
this.catchState = 27;
if (true) break;

case 4:
this.state = 25;
// With no rows, the flow skips straight to 25 and then to 28, which completes at once.
if (this._vcursortarefa.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 24;
// Loop n from 0 to rowCount-1 through states 29 and 30. With 3 rows, limit is 2: n = 0, 1 and 2
// enter case 9, and at n = 3 case 29 leaves the loop for case 24.
step3 = 1;
limit3 = _vcursortarefa.getRowCount()-1;
_n = 0;
this.state = 29;
if (true) break;

case 9:
this.state = 10;
_vcursortarefa.setPosition(_n);
// The trimmed task id names the signature file, e.g. id " 15" maps to assinaturas/15.png.
_tarefa = _vcursortarefa.GetString("id").trim();
if (true) break;

case 10:
this.state = 23;
// A task with no signature file is skipped, with no request and no message.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/assinaturas",_tarefa+".png")) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// One multipart part under the field name "file", taken from the internal assinaturas folder as
// image/png.
_mp = new melvemex.agenda.httpjob._multipartfiledata();
_mp.Initialize();
_mp.Dir = anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/assinaturas/";
_mp.FileName = _tarefa+".png";
_mp.KeyName = "file";
_mp.ContentType = "image/png";
anywheresoftware.b4a.keywords.Common.LogImpl("53604495",_tarefa,0);
_j = new melvemex.agenda.httpjob();
// The job gets this class as its target, so its completion is delivered as jobdone to the Wait For
// below.
_j._initialize(processBA,"",utilscomunicacao.getObject());
// User code and password go in the query string. The form field map is Null, so only the file part
// is sent.
_j._postmultipart(_vendacesso+"Android.ExportarAssinaturas.php?vendedor="+_vusuariocodigo+"&senha="+_vusuariosenha,anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_mp}));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Enviando assinaturas..."),anywheresoftware.b4a.keywords.Common.False);
// Returns here; the job's jobdone event re-enters resume at state 31 with the finished job in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 31;
return;
case 31:
this.state = 13;
_j = (melvemex.agenda.httpjob) result[0];
if (true) break;

case 13:
this.state = 22;
if (_j._success) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("53604502","Nome: "+_j._getstring(),0);
if (true) break;

case 16:
this.state = 21;
// The upload counts as confirmed only when the response text contains the task id. The local PNG
// is then deleted; otherwise a toast reports the failure and the file is kept for the next run.
if (_j._getstring().contains(_tarefa)) { 
this.state = 18;
}else {
this.state = 20;
}if (true) break;

case 18:
this.state = 21;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternal()+"/assinaturas/",_tarefa+".png");
 if (true) break;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Erro ao Enviar Assinatura"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 23;
// The job is released after every attempted upload, whether it succeeded or not, before the loop
// moves to the next row.
_j._release();
 if (true) break;

case 23:
this.state = 30;
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 28;
 if (true) break;

case 27:
this.state = 28;
this.catchState = 0;
// Logs the caught exception. catchState was reset to 0, so an error after this point is rethrown.
anywheresoftware.b4a.keywords.Common.LogImpl("53604514",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA)),0);
 if (true) break;

case 28:
this.state = -1;
this.catchState = 0;
// Every path through this case completes with 0. The value is not a count of uploads.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this, 0);
return;

case 29:
this.state = 24;
if ((step3 > 0 && _n <= limit3) || (step3 < 0 && _n >= limit3)) this.state = 9;
if (true) break;

case 30:
this.state = 29;
_n = _n + step3;
if (true) break;

            }
        }
        catch (Exception e) {
            // With no catch state, the exception leaves resume. Otherwise it jumps to the catch
            // case and is stored so LastException can read it.
            if (catchState == 0) throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
/**
 * Runs the sub until its first Wait For, or to its end when nothing needs uploading, and returns a
 * wrapper the caller can wait on. parent is null, since the sub uses only mostCurrent and static
 * fields.
 */
public static Common.ResumableSubWrapper  _exportarassinatura() throws Exception{
ResumableSub_ExportarAssinatura wd = new ResumableSub_ExportarAssinatura(null);
wd.resume(processBA, null);
return anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), wd);
}
/**
 * Reads the first CONFIGURACOES row, so the table needs at least one row. ID_AMBIENTE "N" picks
 * END_ACESSO as the base address and any other value picks END_AMBIENTE.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_carregaactionbar();
if (mostCurrent._vfonestatus.GetDataState().equals("CONNECTED")) { 
 };
if (mostCurrent._vfonestatus.GetSettings("wifi_on").equals("1")) { 
 };
mostCurrent._vcursorcnx = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM CONFIGURACOES"));
mostCurrent._vcursorcnx.setPosition(0);
_vusuariocodigo = mostCurrent._vcursorcnx.GetString("CD_USUARIO");
_vusuariosenha = mostCurrent._vcursorcnx.GetString("DS_SENHA");
if (mostCurrent._vcursorcnx.GetString("ID_AMBIENTE").equals("N")) { 
_vendacesso = mostCurrent._vcursorcnx.GetString("END_ACESSO");
 }else {
_vendacesso = mostCurrent._vcursorcnx.GetString("END_AMBIENTE");
 };
mostCurrent._vcursorcnx.Close();
mostCurrent._label_titulo.Initialize(mostCurrent.activityBA,"");
// The event prefix "Conecta" routes the button's click to _conecta_click.
mostCurrent._vbtconecta.Initialize(mostCurrent.activityBA,"Conecta");
mostCurrent._vbtconecta.setText(BA.ObjectToCharSequence("Conectar"));
mostCurrent._vbtconecta.setTextSize(16);
mostCurrent._vbtconecta.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
// The button is the second view added, after the action bar, so it sits at index 1, which
// _conecta_click removes. It is placed 160 dip down, spans the full width minus 2 dip and is 60
// dip tall.
mostCurrent._activity.AddView(mostCurrent._vbtconecta.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(1),anywheresoftware.b4a.keywords.Common.DipToCurrent(160),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent(2),anywheresoftware.b4a.keywords.Common.DipToCurrent(60));
mostCurrent._label_titulo.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
mostCurrent._label_titulo.setTextSize(18);
mostCurrent._label_titulo.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
// The title label sits at half the screen height, across the full width and 30 dip tall. It is
// white on the white background until the sync starts.
mostCurrent._activity.AddView(mostCurrent._label_titulo.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerYToCurrent(50,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(30));
return "";
}
public static boolean  _activity_keypress(int _keycode) throws Exception{
// True, meaning consumed, only for back while the action bar is hidden, which is after Conectar
// was clicked. While the action bar is visible, back reaches finish() in HandleKeyDelayed.
return _keycode==anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK && !mostCurrent._acb.getVisible();
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
public static String  _carregaactionbar() throws Exception{
// Loads Home_48.png from the assets as the home action icon. Its id comes from main, matching the
// check in _acb_itemclicked.
mostCurrent._homeicon.Initialize(anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Home_48.png").getObject());
mostCurrent._acb.Initialize(mostCurrent.activityBA,"ACB");
mostCurrent._acb.setTitle(BA.ObjectToCharSequence(""));
// The bar's own title is empty, and the activity title is set separately.
mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Conexão de dados"));
mostCurrent._acb.setActionWidth(anywheresoftware.b4a.keywords.Common.DipToCurrent(58));
mostCurrent._acb.AddHomeAction(mostCurrent._main._id_action_home,mostCurrent._homeicon.getObject());
mostCurrent._acb.setBackground(mostCurrent._utils._abcolor(mostCurrent.activityBA).getObject());
mostCurrent._activity.AddView(mostCurrent._acb.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(60));
return "";
}
public static String  _conecta_click() throws Exception{
// The configuration screen opens only when both code and password are empty; in that case this
// screen finishes.
if ((_vusuariocodigo.length()<1) && (_vusuariosenha.length()<1)) { 
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("É necessário efetuar a configuração antes de conectar."),BA.ObjectToCharSequence("Atenção"),processBA);
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,mostCurrent._utilsconfiguracao.getObject());
mostCurrent._activity.Finish();
 }else {
// Hiding the action bar also makes _activity_keypress consume back for the rest of the sync.
mostCurrent._acb.setVisible(anywheresoftware.b4a.keywords.Common.False);
mostCurrent._label_titulo.setText(BA.ObjectToCharSequence("[ Conectando Servidor ]"));
// Index 1 is the Conectar button (index 0 is the action bar), so it is removed to prevent a second
// sync start.
mostCurrent._activity.RemoveViewAt(1);
_exporta();
 };
return "";
}
/**
 * Builds and runs a DELETE on the given table. An empty condition deletes every row; otherwise it
 * is appended after WHERE. Both strings are placed into the SQL text as given.
 */
public static String  _deleterecords(anywheresoftware.b4a.sql.SQL _sql,String _tabela,String _condicao) throws Exception{
String _sql1 = "";
if (_condicao.equals("")) { 
_sql1 = "DELETE FROM "+_tabela;
 }else {
_sql1 = "DELETE FROM "+_tabela+" WHERE "+_condicao;
 };
_sql.ExecNonQuery(_sql1);
return "";
}
public static void  _exporta() throws Exception{
// Returns once the sub reaches its first Wait For; the rest runs as HTTP jobs complete.
new ResumableSub_Exporta(null).resume(processBA, null);
}
/**
 * Runs before _activity_create on every creation. It gives each new instance fresh wrappers and
 * empty credentials until the CONFIGURACOES row is read.
 */
public static String  _globals() throws Exception{
mostCurrent._acb = new de.amberhome.SimpleActionBar.ActionBarWrapper();
mostCurrent._homeicon = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
mostCurrent._vbtconecta = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._vcursorcnx = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
mostCurrent._label_titulo = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._vfonestatus = new anywheresoftware.b4a.phone.Phone();
mostCurrent._ziparc = new com.AB.ABZipUnzip.ABZipUnzip();
_vusuariocodigo = "";
_vusuariosenha = "";
_vendacesso = "";
return "";
}

/**
 * Exports local changes and imports the server's data. States 0 to 37 copy rows into lists, states
 * 38 to 67 build the request text, state 68 posts it, and a successful post leads to the signature
 * upload, the zip download and _importa. It has no catch handling, so an exception leaves resume.
 */
public static class ResumableSub_Exporta extends BA.ResumableSub {
public ResumableSub_Exporta(melvemex.agenda.utilscomunicacao parent) {
this.parent = parent;
}
melvemex.agenda.utilscomunicacao parent;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursortarefa = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursordelete = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursorformulario = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _vcursordesenvolvimentoequipe = null;
anywheresoftware.b4a.objects.LabelWrapper _label_andamento = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacaoupdate = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacaoinsert = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacaoform = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacaodesequipe = null;
anywheresoftware.b4a.objects.collections.List _vlistexportacaodelete = null;
int _n = 0;
anywheresoftware.b4a.objects.collections.Map _mapagenda = null;
anywheresoftware.b4a.objects.collections.Map _mapformulario = null;
anywheresoftware.b4a.objects.collections.Map _mapdesequipe = null;
anywheresoftware.b4a.objects.collections.Map _mapdelete = null;
String _text = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongenerator = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongeneratorform = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongeneratordesequipe = null;
melvemex.agenda.httpjob _j = null;
int _res = 0;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
byte[] _buffer = null;
int step7;
int limit7;
int step22;
int limit22;
int step29;
int limit29;
int step36;
int limit36;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case is one step of the sub; a "Wait For" stores the next state and returns.
    while (true) {
        switch (state) {
            case -1:
return;

            case 0:
this.state = 1;
this._label_andamento = new anywheresoftware.b4a.objects.LabelWrapper();
this._vlistexportacaoupdate = new anywheresoftware.b4a.objects.collections.List();
this._vlistexportacaoinsert = new anywheresoftware.b4a.objects.collections.List();
this._vlistexportacaoform = new anywheresoftware.b4a.objects.collections.List();
this._vlistexportacaodesequipe = new anywheresoftware.b4a.objects.collections.List();
this._vlistexportacaodelete = new anywheresoftware.b4a.objects.collections.List();
this._vlistexportacaoupdate.Initialize();
this._vlistexportacaoinsert.Initialize();
this._vlistexportacaoform.Initialize();
this._vlistexportacaodesequipe.Initialize();
this._vlistexportacaodelete.Initialize();
// This full agenda_tarefa cursor is closed below and replaced by a query for changed rows only.
this._vcursortarefa = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM agenda_tarefa"));
this._vcursordelete = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM agenda_delete"));
this._vcursorformulario = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM agenda_resposta_formulario WHERE enviado='N'"));
this._vcursordesenvolvimentoequipe = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM agenda_resposta_desenvolvimento_equipe WHERE enviado='N'"));
mostCurrent._label_titulo.setText(BA.ObjectToCharSequence("[ Gerando Exportação ]"));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Gerando Exportação..."),anywheresoftware.b4a.keywords.Common.False);
this._label_andamento.Initialize(mostCurrent.activityBA,"");
this._label_andamento.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
this._label_andamento.setTextSize(22);
this._label_andamento.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
this._label_andamento.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
// The progress label is placed at 55% of the height and stretches to the bottom edge.
mostCurrent._activity.AddView(this._label_andamento.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerYToCurrent(55,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerYToCurrent(100,mostCurrent.activityBA));
this._label_andamento.setText(BA.ObjectToCharSequence("Agenda"));
this._vcursortarefa.Close();
this._vcursortarefa = anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._starter._vsql.ExecQuery("SELECT * FROM agenda_tarefa WHERE alterado='S'"));
if (true) break;

case 1:
this.state = 16;
// With no changed tasks, a toast is shown and the dialog is hidden, but the flow still goes on to
// forms, team answers and deletions.
if (this._vcursortarefa.getRowCount()>0) { 
this.state = 3;
}else {
this.state = 15;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 13;
// Loop over changed tasks through states 91 and 92. Cases 6 to 12 build one map per row.
step7 = 1;
limit7 = _vcursortarefa.getRowCount()-1;
_n = 0;
this.state = 91;
if (true) break;

case 6:
this.state = 7;
_vcursortarefa.setPosition(_n);
_mapagenda = new anywheresoftware.b4a.objects.collections.Map();
_mapagenda.Initialize();
_mapagenda.Put("id",_vcursortarefa.GetLong("id"));
_mapagenda.Put("idPrimario",_vcursortarefa.GetLong("idPrimaria"));
_mapagenda.Put("assunto",_vcursortarefa.GetString("assunto"));
_mapagenda.Put("observacao",_vcursortarefa.GetString("observacao"));
_mapagenda.Put("vendedor",_vcursortarefa.GetString("vendedor"));
_mapagenda.Put("dataCriacao",_vcursortarefa.GetString("dataCriacao"));
_mapagenda.Put("data",_vcursortarefa.GetString("data"));
_mapagenda.Put("horario_inicial",_vcursortarefa.GetString("horario_inicial"));
_mapagenda.Put("horario_final",_vcursortarefa.GetString("horario_final"));
_mapagenda.Put("status",_vcursortarefa.GetString("status"));
_mapagenda.Put("usuario",_vcursortarefa.GetString("usuario"));
// supervisor is filled with the logged-in user code, not a column of the row.
_mapagenda.Put("supervisor",_vusuariocodigo);
_mapagenda.Put("clientes",_vcursortarefa.GetString("clientes"));
_mapagenda.Put("resumo",_vcursortarefa.GetString("resumo"));
_mapagenda.Put("dataRota",_vcursortarefa.GetString("dataRota"));
if (true) break;

case 7:
this.state = 12;
// An id whose text begins with "-" goes to the insert list, and any other id goes to the update
// list; e.g. "-3" is inserted and "42" is updated.
if (_vcursortarefa.GetString("id").startsWith("-")) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_vlistexportacaoinsert.Add(_mapagenda.getObject());
 if (true) break;

case 11:
this.state = 12;
_vlistexportacaoupdate.Add(_mapagenda.getObject());
 if (true) break;

case 12:
this.state = 92;
 if (true) break;

case 13:
this.state = 16;
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Nenhuma tarefa a ser enviada."),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 16:
this.state = 23;
if (this._vcursorformulario.getRowCount()>0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 22;
// Loop over unsent form answers through states 93 and 94. Every field except resposta_txt is
// trimmed.
step22 = 1;
limit22 = _vcursorformulario.getRowCount()-1;
_n = 0;
this.state = 93;
if (true) break;

case 21:
this.state = 94;
_vcursorformulario.setPosition(_n);
_mapformulario = new anywheresoftware.b4a.objects.collections.Map();
_mapformulario.Initialize();
_mapformulario.Put("tarefa",_vcursorformulario.GetString("tarefa").trim());
_mapformulario.Put("item",_vcursorformulario.GetString("item").trim());
_mapformulario.Put("resposta",_vcursorformulario.GetString("resposta").trim());
_mapformulario.Put("resposta_txt",_vcursorformulario.GetString("resposta_txt"));
_vlistexportacaoform.Add(_mapformulario.getObject());
 if (true) break;

case 22:
this.state = 23;
 if (true) break;

case 23:
this.state = 30;
if (this._vcursordesenvolvimentoequipe.getRowCount()>0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
if (true) break;

case 26:
this.state = 29;
// Loop over unsent team-development answers through states 95 and 96. prazo is copied without
// trimming.
step29 = 1;
limit29 = _vcursordesenvolvimentoequipe.getRowCount()-1;
_n = 0;
this.state = 95;
if (true) break;

case 28:
this.state = 96;
_vcursordesenvolvimentoequipe.setPosition(_n);
_mapdesequipe = new anywheresoftware.b4a.objects.collections.Map();
_mapdesequipe.Initialize();
_mapdesequipe.Put("tarefa",_vcursordesenvolvimentoequipe.GetString("tarefa").trim());
_mapdesequipe.Put("feedback",_vcursordesenvolvimentoequipe.GetString("feedback").trim());
_mapdesequipe.Put("acao",_vcursordesenvolvimentoequipe.GetString("acao").trim());
_mapdesequipe.Put("prazo",_vcursordesenvolvimentoequipe.GetString("prazo"));
_vlistexportacaodesequipe.Add(_mapdesequipe.getObject());
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = 37;
if (this._vcursordelete.getRowCount()>0) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 33;
if (true) break;

case 33:
this.state = 36;
// Loop over agenda_delete rows through states 97 and 98. Only the id is sent.
step36 = 1;
limit36 = _vcursordelete.getRowCount()-1;
_n = 0;
this.state = 97;
if (true) break;

case 35:
this.state = 98;
_vcursordelete.setPosition(_n);
_mapdelete = new anywheresoftware.b4a.objects.collections.Map();
_mapdelete.Initialize();
_mapdelete.Put("id",_vcursordelete.GetString("id"));
_vlistexportacaodelete.Add(_mapdelete.getObject());
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 38;
// All four cursors are closed once their rows are copied into the lists.
_vcursortarefa.Close();
_vcursordelete.Close();
_vcursorformulario.Close();
_vcursordesenvolvimentoequipe.Close();
// The base form fields go in every request. Each non-empty list is then appended as JSON under its
// own key.
_text = "usuario="+_vusuariocodigo+"&senha="+_vusuariosenha+"&versao="+mostCurrent._main._vappversao;
if (true) break;

case 38:
this.state = 68;
// When all five lists are empty, case 67 removes the progress label and hides the dialog. The flow
// still reaches case 68 and posts just usuario, senha and versao.
if (_vlistexportacaoupdate.getSize()>0 || _vlistexportacaoinsert.getSize()>0 || _vlistexportacaoform.getSize()>0 || _vlistexportacaodelete.getSize()>0 || _vlistexportacaodesequipe.getSize()>0) { 
this.state = 40;
}else {
this.state = 67;
}if (true) break;

case 40:
this.state = 41;
if (true) break;

case 41:
this.state = 44;
if (_vlistexportacaoinsert.getSize()>0) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
// The list is serialized as a JSON array; e.g. two task maps give "&insert=[{...},{...}]".
_jsongenerator.Initialize2(_vlistexportacaoinsert);
_text = _text+"&insert="+_jsongenerator.ToString();
 if (true) break;

case 44:
this.state = 47;
if (_vlistexportacaoupdate.getSize()>0) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 47;
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongenerator.Initialize2(_vlistexportacaoupdate);
_text = _text+"&update="+_jsongenerator.ToString();
 if (true) break;

case 47:
this.state = 50;
if (_vlistexportacaodelete.getSize()>0) { 
this.state = 49;
}if (true) break;

case 49:
this.state = 50;
_jsongenerator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongenerator.Initialize2(_vlistexportacaodelete);
_text = _text+"&delete="+_jsongenerator.ToString();
 if (true) break;

case 50:
this.state = 53;
if (_vlistexportacaoform.getSize()>0) { 
this.state = 52;
}if (true) break;

case 52:
this.state = 53;
_jsongeneratorform = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongeneratorform.Initialize2(_vlistexportacaoform);
_text = _text+"&formulario="+_jsongeneratorform.ToString();
 if (true) break;

case 53:
this.state = 56;
if (_vlistexportacaodesequipe.getSize()>0) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
_jsongeneratordesequipe = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongeneratordesequipe.Initialize2(_vlistexportacaodesequipe);
_text = _text+"&desequipe="+_jsongeneratordesequipe.ToString();
 if (true) break;

case 56:
this.state = 65;
// A copy of the request is written only when external storage is writable, and the folder is
// created on first use.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
if (true) break;

case 59:
this.state = 64;
if (!anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ARQUIVOS_ENVIADOS")) { 
this.state = 61;
}if (true) break;

case 61:
this.state = 64;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"ARQUIVOS_ENVIADOS");
 if (true) break;

case 64:
this.state = 65;
// The file name joins the current date and time with "/" and ":" replaced by "-", since those
// characters cannot appear in a file name. The password in the copied text is replaced by ***.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal()+"/ARQUIVOS_ENVIADOS",anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace("/","-")+"-"+anywheresoftware.b4a.keywords.Common.DateTime.Time(anywheresoftware.b4a.keywords.Common.DateTime.getNow()).replace(":","-")+".TXT",_vendacesso+"Android.ExportarDados?"+_text.replace("&senha="+_vusuariosenha,"&senha=***"));
 if (true) break;

case 65:
this.state = 68;
 if (true) break;

case 67:
this.state = 68;
_label_andamento.RemoveView();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 if (true) break;

case 68:
this.state = 69;
_j = new melvemex.agenda.httpjob();
_j._initialize(processBA,"",utilscomunicacao.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("53539111",_vendacesso+"Android.ExportarDados.php?"+_text.replace("&senha="+_vusuariosenha,"&senha=***"),0);
// chamada.txt in the external root is overwritten by each run with the masked request.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),"chamada.txt",_vendacesso+"Android.ExportarDados.php?"+_text.replace("&senha="+_vusuariosenha,"&senha=***"));
// The whole text, password included, is sent as the POST body to ExportarDados.php.
_j._poststring(_vendacesso+"Android.ExportarDados.php",_text);
// Returns here; jobdone re-enters at state 99 with the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 99;
return;
case 99:
this.state = 69;
_j = (melvemex.agenda.httpjob) result[0];
if (true) break;

case 69:
this.state = 90;
if (_j._success) { 
this.state = 71;
}else {
this.state = 89;
}if (true) break;

case 71:
this.state = 72;
// After a successful post, the queued deletions are cleared in their own transaction, so they are
// not sent again.
mostCurrent._starter._vsql.BeginTransaction();
mostCurrent._starter._vsql.ExecNonQuery("DELETE FROM agenda_delete");
mostCurrent._starter._vsql.TransactionSuccessful();
mostCurrent._starter._vsql.EndTransaction();
_j._release();
// Waits for the signature uploads to finish before the download starts. The 0 they return is
// stored in _res.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, _exportarassinatura());
this.state = 100;
return;
case 100:
this.state = 72;
_res = (Integer) result[0];
// The released job object is initialized again and reused for the download.
_j._initialize(processBA,"",utilscomunicacao.getObject());
anywheresoftware.b4a.keywords.Common.LogImpl("53539128",_vendacesso+"ImportarDados.php?usuario="+_vusuariocodigo+"&senha=***",0);
// download2 sends usuario and senha as request parameters to ImportarDados.php.
_j._download2(_vendacesso+"ImportarDados.php",new String[]{"usuario",_vusuariocodigo,"senha",_vusuariosenha});
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _j);
this.state = 101;
return;
case 101:
this.state = 72;
_j = (melvemex.agenda.httpjob) result[0];
if (true) break;

case 72:
this.state = 87;
if (_j._success) { 
this.state = 74;
}else {
this.state = 86;
}if (true) break;

case 74:
this.state = 75;
// Opened with append False, so any earlier carga.zip is replaced.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"carga.zip",anywheresoftware.b4a.keywords.Common.False);
// Reads as many bytes as BytesAvailable reports into one buffer and writes them to the file.
_buffer = new byte[_j._getinputstream().BytesAvailable()];
_j._getinputstream().ReadBytes(_buffer,0,_buffer.length);
_out.WriteBytes(_buffer,0,_j._getinputstream().BytesAvailable());
_out.Close();
if (true) break;

case 75:
this.state = 84;
// The unzip and import run only if carga.zip exists. Either way the job is released and the screen
// finishes in case 84.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache(),"carga.zip")) { 
this.state = 77;
}if (true) break;

case 77:
this.state = 78;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence("Processando informações..."),anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 78:
this.state = 83;
// A <user code>.txt left from an earlier run is deleted before unzipping.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/unZiped",_vusuariocodigo+".txt")) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 83;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/unZiped",_vusuariocodigo+".txt");
 if (true) break;

case 83:
this.state = 84;
mostCurrent._ziparc.ABUnzip(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/carga.zip",anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/unZiped");
// Each line of <user code>.txt is run by _importa as one SQL statement. The file is then copied to
// the external root.
_importa(anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/unZiped",_vusuariocodigo+".txt"));
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirInternalCache()+"/unZiped",_vusuariocodigo+".txt",anywheresoftware.b4a.keywords.Common.File.getDirRootExternal(),_vusuariocodigo+".txt");
 if (true) break;

case 84:
this.state = 87;
_j._release();
mostCurrent._activity.Finish();
 if (true) break;

case 86:
this.state = 87;
_j._release();
// A failed download leaves the local tables untouched. The post and the signature uploads have
// already been made.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Erro ao receber os dados...."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 if (true) break;

case 87:
this.state = 90;
 if (true) break;

case 89:
this.state = 90;
_j._release();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Erro ao enviar os dados...."),anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.Finish();
 if (true) break;

case 90:
this.state = -1;
if (true) break;

case 91:
this.state = 13;
if ((step7 > 0 && _n <= limit7) || (step7 < 0 && _n >= limit7)) this.state = 6;
if (true) break;

case 92:
this.state = 91;
_n = _n + step7;
if (true) break;

case 93:
this.state = 22;
if ((step22 > 0 && _n <= limit22) || (step22 < 0 && _n >= limit22)) this.state = 21;
if (true) break;

case 94:
this.state = 93;
_n = _n + step22;
if (true) break;

case 95:
this.state = 29;
if ((step29 > 0 && _n <= limit29) || (step29 < 0 && _n >= limit29)) this.state = 28;
if (true) break;

case 96:
this.state = 95;
_n = _n + step29;
if (true) break;

case 97:
this.state = 36;
if ((step36 > 0 && _n <= limit36) || (step36 < 0 && _n >= limit36)) this.state = 35;
if (true) break;

case 98:
this.state = 97;
_n = _n + step36;
if (true) break;

            }
        }
}
}
/**
 * With a non-empty list, it clears 13 local tables and runs each list entry as SQL, all in one
 * transaction. A failing statement is logged with its text and skipped, and the transaction is
 * still committed. An empty list changes no tables, but the configuration and primaria updates
 * below still run.
 */
public static String  _importa(anywheresoftware.b4a.objects.collections.List _vlist) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label_statusimportacao = new anywheresoftware.b4a.objects.LabelWrapper();
anywheresoftware.b4a.sql.SQL _vsql = null;
int _n = 0;
// Hides the "Processando informações" dialog left open by Exporta before showing its own.
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
_vsql = mostCurrent._starter._vsql;
mostCurrent._label_titulo.setText(BA.ObjectToCharSequence("[ Importando Tabela ]"));
_label_statusimportacao.Initialize(mostCurrent.activityBA,"");
_label_statusimportacao.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL);
_label_statusimportacao.setTextSize(22);
_label_statusimportacao.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_label_statusimportacao.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT_BOLD);
_label_statusimportacao.setVisible(anywheresoftware.b4a.keywords.Common.True);
mostCurrent._activity.AddView(_label_statusimportacao.getObject(),anywheresoftware.b4a.keywords.Common.DipToCurrent(0),anywheresoftware.b4a.keywords.Common.PerYToCurrent(55,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.PerXToCurrent(100,mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent(30));
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(" Importando Tabela..."),anywheresoftware.b4a.keywords.Common.False);
if (_vlist.getSize()>0) { 
_vsql.BeginTransaction();
// agenda_delete and the answer tables are cleared too, so changes made after the export began are
// lost with the rest.
_deleterecords(_vsql,"agenda_assunto","");
_deleterecords(_vsql,"agenda_delete","");
_deleterecords(_vsql,"agenda_formulario","");
_deleterecords(_vsql,"agenda_formulario_item","");
_deleterecords(_vsql,"agenda_grupo","");
_deleterecords(_vsql,"agenda_item","");
_deleterecords(_vsql,"agenda_resposta_desenvolvimento_equipe","");
_deleterecords(_vsql,"agenda_resposta_formulario","");
_deleterecords(_vsql,"agenda_resultado_desenvolvimento_equipe","");
_deleterecords(_vsql,"agenda_tarefa","");
_deleterecords(_vsql,"cliente","");
_deleterecords(_vsql,"vendedor","");
_deleterecords(_vsql,"usuario","");
{
final int step30 = 1;
final int limit30 = _vlist.getSize()-1;
_n = 0;
// Counts n from 0 up to size-1; e.g. 500 lines give n = 0..499.
for (;(step30 > 0 && _n <= limit30) || (step30 < 0 && _n >= limit30) ;_n = ((int)(0 + _n + step30))  ) {
try {
_vsql.ExecNonQuery(BA.ObjectToString(_vlist.Get(_n)));
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("53670058","Error Import: "+anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage()+BA.ObjectToString(_vlist.Get(_n)),0);
 };
 }
}
;
_vsql.TransactionSuccessful();
_vsql.EndTransaction();
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
 };
_label_statusimportacao.RemoveView();
// Second transaction: copies the user name from USUARIO, stores the sync time and marks the
// primary tasks. A failing name update is logged and the other updates still run.
mostCurrent._starter._vsql.BeginTransaction();
try {
mostCurrent._starter._vsql.ExecNonQuery("UPDATE configuracoes SET NM_USUARIO = (SELECT NOME FROM USUARIO U)");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("53670075",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
// DateTime.getNow is milliseconds since the epoch, stored as a number.
mostCurrent._starter._vsql.ExecNonQuery("UPDATE configuracoes SET ULTIMA_DATA = "+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.getNow()));
// A task is primary when its id equals idPrimaria; e.g. id 7 with idPrimaria 7 gets 'S', and id 8
// with idPrimaria 7 gets 'N'.
mostCurrent._starter._vsql.ExecNonQuery("UPDATE agenda_tarefa SET primaria = 'S' WHERE id = idPrimaria");
mostCurrent._starter._vsql.ExecNonQuery("UPDATE agenda_tarefa SET primaria = 'N' WHERE id != idPrimaria");
mostCurrent._starter._vsql.TransactionSuccessful();
mostCurrent._starter._vsql.EndTransaction();
try {
// VACUUM runs after EndTransaction, because SQLite refuses it inside a transaction. A failure is
// only logged.
mostCurrent._starter._vsql.ExecNonQuery("VACUUM");
 } 
       catch (Exception e) {
			processBA.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("53670087",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getMessage(),0);
 };
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
// Event targets for the "Wait For" calls above.
public static void  _complete(int _res) throws Exception{
}
/**
 * The body stays empty; the finished job reaches the waiting sub as result[0], as read in states
 * 31, 99 and 101.
 */
public static void  _jobdone(melvemex.agenda.httpjob _j) throws Exception{
}
}
