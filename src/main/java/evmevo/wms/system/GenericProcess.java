/*
 * Base activity for every process screen. onCreate installs the crash handler and sets up HTTP
 * status, the server connection, text-to-speech, the UI helper and a locked drawer layout, and it
 * throws unless the launching intent carries the server URL extra. onStart then reads the desktop
 * element, user and task id from the current intent, which onNewIntent may replace. Screens are
 * Task fragments shown one at a time in a content frame under a fixed tag: activateTask builds or
 * reuses them and records them on the back stack, and onBackPressed walks that stack. A static
 * instance and a shared Gson give other code the last created activity and one parser for the
 * app's JSON types.
 */
package evmevo.wms.system;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import evmevo.network.HttpStatus;
import evmevo.wms.ambev.R;
import evmevo.wms.ambev.models.User;
import evmevo.wms.collections.SortedArrayList;
import evmevo.wms.server.CalendarSerialize;
import evmevo.wms.server.Server;
import evmevo.app.UI;
import evmevo.wms.utils.ByteArrayToBase64TypeAdapter;
import evmevo.wms.utils.GenericListDeserializer;
import evmevo.wms.utils.GenericListSerializer;

import java.lang.reflect.Method;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Calendar;

public abstract class GenericProcess extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Set to true by onRequestPermissionsResult once no REQUEST_CODE result was denied.
     */
    public boolean permissionsSuccessful;
    /**
     * Passed by callPermissionRequest and checked again in onRequestPermissionsResult.
     */
    public static final int REQUEST_CODE = 1;
    protected final static String ARG_ID_TAREFA_TASK_INTERLEAVING = "ARG_ID_TAREFA_TASK_INTERLEAVING";
    private static final String SERVERURL_EXTRA = "SERVER_URL";
    /**
     * The one tag used for fragments in the content frame; getActiveTask finds the current task by
     * it.
     */
    private final String TAG_CURRENT_TASK = "TAG_CURRENT_TASK";

    /**
     * Overwritten by each onCreate, so it refers to the most recently created process activity.
     */
    private static GenericProcess instance;
    /**
     * One parser for the whole app: byte arrays as Base64, SortedArrayList through the generic
     * list adapters, Calendar through CalendarSerialize.
     */
    private static final Gson gson = new GsonBuilder()
            .registerTypeHierarchyAdapter(byte[].class, new ByteArrayToBase64TypeAdapter())
            .registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListDeserializer())
            .registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListSerializer())
            .registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListDeserializer())
            .registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListSerializer())
            .registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListDeserializer())
            .registerTypeAdapter(new SortedArrayList<>().getClass(), new GenericListSerializer())
            .registerTypeAdapter(Calendar.class, new CalendarSerialize()).create();

    /**
     * Static so the crash handler is installed once per process; iniciarHandlerDeExcecao fills
     * each of these only while it is still null.
     */
    public static Context applicationContext = null;
    public static Thread.UncaughtExceptionHandler defaultHandler = null;
    public static Thread.UncaughtExceptionHandler exceptionHandler = null;
    /**
     * Name of the factory method that activateTask looks up by reflection on each Task class.
     */
    private final String METHOD_NEW_INSTANCE = "newInstance";
    private TTS tts;
    protected DrawerLayout drawerLayout;
    protected ListView drawerList;
    protected ActionBarDrawerToggle drawerToggle;
    protected UI ui;
    protected User user;
    private Intent startIntent;
    public Vibrator vibe;
    private String idTarefa;
    private ConnectivityManager connManager;
    /**
     * Cache of Task instances keyed by class for activateTask; entries that carry arguments are
     * dropped instead of reused.
     */
    private ArrayList<TaskObject> taskObjects;

    // Disponibilizar em cada "process"
    protected boolean useRTLS = false;
    private String rtlsInitializationError;

    public static final GenericProcess getInstance() {
        return instance;
    }

    public static Gson getGson() {
        return gson;
    }

    public final boolean useRTLS() {
        return useRTLS;
    }

    public String getRtlsInitializationError() {
        return rtlsInitializationError;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iniciarHandlerDeExcecao();
        HttpStatus.initialize(this);
        connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so that restart relaunches with the intent that created the activity, even after
        // onNewIntent has replaced getIntent().
        this.startIntent = this.getIntent();
        vibe = (Vibrator) this.getSystemService(Context.VIBRATOR_SERVICE);
        instance = this;
        taskObjects = new ArrayList<>();

        // Start time for the log line below, which records the milliseconds spent checking the
        // extras and initializing Server.
        long lastTime = System.currentTimeMillis();
        final Bundle bundle = startIntent.getExtras();
        // The server URL extra is required. Without it onCreate throws InvalidParameterException
        // before the layout is set, and getUrlBase reads its value later.
        if (bundle != null && bundle.containsKey(SERVERURL_EXTRA)) {
            Server.initialize(this);
        } else {
            throw new InvalidParameterException("Parâmetro para conexão invalido.");
        }

        Log.d("INICIALIZACAO", "Server=" + (System.currentTimeMillis() - lastTime));

        this.tts = new TTS(this);

        this.ui = new UI(this, this);

        // Must come before findViewById, since the drawer, list and content frame ids all belong
        // to this layout.
        setContentView(R.layout.process_generic);

        drawerLayout = (DrawerLayout) findViewById(R.id.process_drawer_layout);
        drawerList = (ListView) findViewById(R.id.process_left_drawer);

        // The drawer stays closed and cannot be opened by swiping.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setHomeButtonEnabled(true);
    }

    /**
     * Asks for both storage permissions at once; the answer arrives in onRequestPermissionsResult
     * with REQUEST_CODE.
     */
    public void callPermissionRequest() {
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, REQUEST_CODE);
    }

    /**
     * Returns true when either storage permission is missing and false only when both are granted.
     */
    public boolean verifyPermission() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (read != PackageManager.PERMISSION_GRANTED || write != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public boolean isWiFiConnected() {
        // Looks only at the Wi-Fi network type, so a mobile data connection gives false here.
        NetworkInfo ni = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni.isConnected();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        TheLog.d(getClass().getName() + ".onNewIntent", "INTENT=" + (intent == null ? "NULL" : intent.toString()));
        super.onNewIntent(intent);
        if (intent != null) {
            // A partir desse momento, o getIntent() vai retornar o 'intent' atual. Pode ser o
            // mesmo que já estava sendo utilizado. (useRTLS, idTarefa)
            setIntent(intent);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This is the latest intent, including one delivered through onNewIntent, so useRTLS, user
        // and task id are read again on every start.
        Intent intent = getIntent();
        TheLog.d("GenericProcess.onStart", intent.toString());
        // Gson returns null for a missing extra. useRTLS then keeps its previous value, which is
        // false unless an earlier start set it.
        DesktopElement desktopElement = getGson().fromJson(intent.getStringExtra(DesktopElement.class.getName()), DesktopElement.class);
        if (desktopElement != null) {
            useRTLS = desktopElement.useRTLS();
        }
        String userExtra = intent.getStringExtra(User.class.getName());
        // Null when the extra is absent; getWmsUser tries the intent again on demand.
        user = getGson().fromJson(userExtra, User.class);
        TheLog.d("GenericProcess.onStart", "user:" + (user != null ? user.toString() : "NULL"));

        // Forca a 'INSTANCE' apontar para a 'this' antes de continuar.
        UI.setInstance(ui, this);

        // A failed read resets the task id to null instead of aborting onStart.
        try {
            idTarefa(intent.getStringExtra(ARG_ID_TAREFA_TASK_INTERLEAVING));
        } catch (Exception erro) {
            TheLog.e("GenericProcess.onStart / getStringExtra(" + ARG_ID_TAREFA_TASK_INTERLEAVING + ")", erro);
            idTarefa(null);
        }
    }

    /**
     * Synchronized together with the setter so that lifecycle logs and other threads see the
     * latest id.
     */
    public synchronized String idTarefa() {
        return idTarefa;
    }

    /**
     * Returns this so that calls can be chained; null clears the id.
     */
    public synchronized GenericProcess idTarefa(@Nullable final String newIdTarefa) {
        idTarefa = newIdTarefa;
        return this;
    }

    @Override
    protected void onResume() {
        TheLog.d(getClass().getName() + ".onResume", "user: " + (user == null ? "NULL" : user.toString()) + "; Ultima tarefa=" + idTarefa());
        super.onResume();
    }

    @Override
    protected void onResumeFragments() {
        TheLog.d(getClass().getName() + ".onResumeFragments", "user:" + (user == null ? "NULL" : user.toString()) + "; Ultima tarefa=" + idTarefa());
        super.onResumeFragments();
    }

    @Override
    protected void onPause() {
        TheLog.d(getClass().getName() + ".onPause", "user:" + (user == null ? "NULL" : user.toString()) + "; Ultima tarefa=" + idTarefa());
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();

        TheLog.d(getClass().getName() + ".onStop", "user:" + (user == null ? "NULL" : user.toString()) + "; Ultima tarefa=" + idTarefa());
    }

    @Override
    public synchronized void onBackPressed() {
        final FragmentManager supportFragmentManager = getSupportFragmentManager();
        // The stack is popped only when the active task returns true. The activity finishes once
        // the stack is empty, including when it was already empty. Entries of NOT_GO_BACK tasks
        // are popped on past, so back returns to the GO_BACK task before them.
        if (supportFragmentManager.getBackStackEntryCount() > 0) {
            Task frag = getActiveTask();
            if (frag != null && frag.onBackPressed()) {
                // The pop runs synchronously, so the count and top entry read by the loop below
                // are already current.
                getSupportFragmentManager().popBackStackImmediate();
                // Example: the stack holds A, NOT_GO_BACK, C. Back on C pops C, then the loop pops
                // the NOT_GO_BACK entry, leaving A shown with one entry.
                while (supportFragmentManager.getBackStackEntryCount() > 0 && Navigation.NOT_GO_BACK.name().equals(
                        supportFragmentManager.getBackStackEntryAt(supportFragmentManager.getBackStackEntryCount() - 1).getName())) {
                    supportFragmentManager.popBackStackImmediate();
                }
            }
        }
        // Se não houver nada a voltar, feche a activity.
        if (supportFragmentManager.getBackStackEntryCount() == 0) {
            this.finish();
        }
    }

    /**
     * Finishes this activity and starts a new one from the creating intent, so extras that arrived
     * later through onNewIntent are not carried over.
     */
    public void restart() {
        finish();
        startActivity(startIntent);
    }

    public TTS getTTS() {
        return tts;
    }

    public final UI getUI() {
        return this.ui;
    }

    public final ConnectivityManager getConnectivityManager() {
        return connManager;
    }

    public final boolean isWifiConnected() {
        // Same check as isWiFiConnected, but final, so subclasses cannot change it.
        NetworkInfo ni = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni.isConnected();
    }

    // Not getUser(): android-all's ContextWrapper has a hidden getUser() returning UserHandle.
    public final User getWmsUser() {
        // Loads the user from the current intent on first use when onStart has not set it; the
        // result stays null if the extra is absent.
        if (this.user == null) {
            String userExtra = this.getIntent().getStringExtra(User.class.getName());
            user = getGson().fromJson(userExtra, User.class);
        }
        return this.user;
    }

    public final synchronized Task getActiveTask() {
        // Null until a task is shown; only activateTask adds fragments under this tag.
        return (Task) getSupportFragmentManager().findFragmentByTag(TAG_CURRENT_TASK);
    }

    /**
     * The convenience overloads default to no bundle and GO_BACK navigation.
     */
    public final void activateTask(Class<? extends Task> clazz) {
        activateTask(clazz, null, Navigation.GO_BACK);
    }

    public final void activateTask(Class<? extends Task> clazz, Bundle bundle) {
        activateTask(clazz, bundle, Navigation.GO_BACK);
    }

    public final void activateTask(Class<? extends Task> clazz, Navigation navigation) {
        activateTask(clazz, null, navigation);
    }

    public enum Navigation {
        GO_BACK,
        NOT_GO_BACK
    }

    public final synchronized void activateTask(Class<? extends Task> taskClass, Bundle bundle, Navigation navigationBehaviour) {
        // Skips only when the same class is already active and no new arguments are given. Calling
        // activateTask(A.class) twice logs and returns on the second call, while a non-null bundle
        // always rebuilds and commits again.
        if (taskClass.isInstance(getActiveTask()) == true && bundle == null) {
            TheLog.d(getClass().getName(), "Task already added:" + taskClass.getSimpleName());
            return;
        }
        Task fragment = null;
        try {

            // Only the first cached entry for the class is examined. It is reused only while it
            // has no arguments; otherwise it is removed and a new instance is made, and the break
            // right after the removal ends the loop.
            for (TaskObject taskObject : taskObjects) {
                if (taskObject.clazz == taskClass) {
                    if (taskObject.object.getArguments() == null) {
                        fragment = taskObject.object;
                    } else {
                        taskObjects.remove(taskObject);
                    }
                    break;
                }
            }

            if (fragment == null) {
                // Needs an accessible no-argument constructor on the Task class.
                fragment = taskClass.newInstance();
            }

            // Every Task class must declare newInstance(Bundle). It is invoked on the instance
            // above, and its return value is what gets shown. Reflection failures surface as
            // RuntimeException. It may stay protected, as Task declares it.
            Method newInstance = taskClass.getDeclaredMethod(METHOD_NEW_INSTANCE, Bundle.class);
            newInstance.setAccessible(true);
            fragment = (Task) newInstance.invoke(fragment, bundle);
            // The fragment that newInstance returned is cached, and later calls for this class
            // look it up again through the loop above.
            taskObjects.add(new TaskObject(taskClass, fragment));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Replace takes the current task out of the frame; popping this transaction brings that
        // task back.
        transaction.replace(R.id.process_content_frame, fragment, TAG_CURRENT_TASK);
        if (navigationBehaviour == Navigation.GO_BACK) {
            // Only GO_BACK tasks can be returned to with back. A NOT_GO_BACK task is skipped when
            // popping: its entry, named NOT_GO_BACK, restores the task before it as it is popped.
            transaction.addToBackStack(fragment.getClass().getName());
        } else {
            // This fixed name is what onBackPressed matches to skip the entry.
            transaction.addToBackStack(Navigation.NOT_GO_BACK.name());
        }
        // The commit is asynchronous, so getActiveTask may still return the previous task until
        // the transaction runs.
        transaction.commit();
    }

    /**
     * Registra o handler global para as exceções não tratadas.
     */
    private void iniciarHandlerDeExcecao() {
        // The platform handler is captured before this class installs its own, so crashes are
        // still passed on to it.
        if (defaultHandler == null) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        }
        if (applicationContext == null) {
            applicationContext = getApplicationContext();
        }

        if (exceptionHandler == null) {
            // The anonymous handler keeps calling qdoAppParar on the activity that installed it,
            // because later activities find exceptionHandler already set.
            Thread.setDefaultUncaughtExceptionHandler(exceptionHandler = new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    qdoAppParar(defaultHandler, thread, e);
                }
            });
        }
    }

    /**
     * Chamado quando uma exceção não tratada acontece: registra o erro, reativa o
     * "launcher" e repassa ao manipulador padrão.
     *
     * @param defaultHandler manipulador padrão do Android
     * @param thread         Thread que gerou esta exceção
     * @param e              A exceção que gerou o erro.
     */
    protected void qdoAppParar(Thread.UncaughtExceptionHandler defaultHandler, Thread thread, Throwable e) {
        TheLog.e("qdoAppParar", e);
        // A protected hook that subclasses may override; by default it writes a second log entry
        // tagged as a crash.
        criarArquivoDeCrash(thread, e);
        // Our log entry is written and the launcher started before handing off to the platform
        // handler, which ends the process. The handler runs even if the launcher cannot start.
        try {
            reativarLauncher();
        } finally {
            defaultHandler.uncaughtException(thread, e);
        }
    }

    /**
     * Registra o erro no log a cada travamento da aplicação.
     *
     * @param thread Thread que gerou o erro.
     * @param e      A exceção
     */
    protected void criarArquivoDeCrash(Thread thread, Throwable e) {
        TheLog.e("! ! ! CRASH ! ! !", e);
    }

    /**
     * Reinicia o "launcher".
     */
    private void reativarLauncher() {
        // Starts the launch activity of the separate launcher package through the package
        // manager's launch intent.
        startActivity(getPackageManager().getLaunchIntentForPackage("evmevo.wms.ambev.launcher"));
    }

    /**
     * Pairs a Task class with the instance created for it, for the reuse lookup in activateTask.
     */
    private final class TaskObject {
        public Class<? extends Task> clazz;
        public Task object;

        public TaskObject(Class<? extends Task> clazz, Task object) {
            this.clazz = clazz;
            this.object = object;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Any denied permission for REQUEST_CODE finishes the activity without
        // setting permissionsSuccessful.
        for (final int permissaoResultado : grantResults) {
            // Results for any other request code are ignored but still reach the line that sets
            // the flag. With an empty grantResults the loop does nothing and the flag becomes
            // true.
            if (requestCode == REQUEST_CODE) {
                if (permissaoResultado != PackageManager.PERMISSION_GRANTED) {
                    this.finish();
                    return;
                }
            }
        }
        permissionsSuccessful = true;
    }

    public String getUrlBase() {
        // Reads the extra from the current intent, which onNewIntent may have replaced; onCreate
        // checked only the original intent.
        return getIntent().getExtras().getString(SERVERURL_EXTRA);
    }

}
