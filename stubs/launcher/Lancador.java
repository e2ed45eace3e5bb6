// Stand-in for the launcher app and the device's touch screen, which are outside this project. It
// opens Processo_ under Robolectric the way the launcher does, through core's launcher code
// (evmevo.core.util.PackageUtils and configureIntentToOpenWmsApplication), and then takes one
// command a line from standard input, so that a person can use the app from a terminal. `ajuda`
// lists the commands. Another activity (a library's example) is opened the same way when its
// class, and if it needs one its Application class, are given on the command line.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.pluginapi.config.GlobalConfigProvider;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import evmevo.app.ProgressDialog2;
import evmevo.core.injection.BaseAbstractApplicationModule;
import evmevo.core.model.InstalledApplicationModel;
import evmevo.core.model.SessionModel;
import evmevo.core.util.IntentApplicationDTO;
import evmevo.core.util.PackageUtils;
import evmevo.core.util.PackageUtilsKt;
import evmevo.wms.ambev.fechar.carga.t2p.Processo_;

@RunWith(Lancador.Executor.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Lancador {
    /** The app's process name: its package is evmevo.wms.ambev.<name>. */
    static final String PROCESSO = "fechar.carga.t2p";
    static final String AJUDA = "comandos: tela | tocar <id ou texto> | digitar <id> <texto> | menu <id> | voltar | foto <arquivo.png> | sair";

    /** Robolectric with the Application class given on the command line, if any. */
    public static class Executor extends RobolectricTestRunner {
        public Executor(Class<?> classe) throws org.junit.runners.model.InitializationError {
            super(classe, defaultInjector().bind(GlobalConfigProvider.class, Executor::configuracao).build());
        }

        static Config configuracao() {
            try {
                String aplicacao = System.getProperty("lancador.aplicacao", "");
                return aplicacao.isEmpty() ? new Config.Builder().build() : new Config.Builder()
                        .setApplication(Class.forName(aplicacao).asSubclass(android.app.Application.class)).build();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }
    }

    /** java stubs.Lancador <SERVER_URL> [sessionId] [activity class] [Application class] */
    public static void main(String[] args) {
        System.setProperty("lancador.servidor", args.length > 0 ? args[0] : "http://127.0.0.1:8089/");
        System.setProperty("lancador.sessao", args.length > 1 ? args[1] : "sessao-1");
        System.setProperty("lancador.atividade", args.length > 2 ? args[2] : Processo_.class.getName());
        System.setProperty("lancador.aplicacao", args.length > 3 ? args[3] : "");
        Result resultado = new JUnitCore().run(Request.method(Lancador.class, "usar"));
        resultado.getFailures().forEach(falha -> System.err.println(falha.getTrace()));
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    public ActivityController<? extends Activity> controlador;

    @Test
    public void usar() throws Exception {
        abrir(Class.forName(System.getProperty("lancador.atividade")).asSubclass(Activity.class),
                System.getProperty("lancador.servidor"), System.getProperty("lancador.sessao"));
        mostrarTela();
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
        for (String linha; !controlador.get().isFinishing() && (linha = entrada.readLine()) != null; ) {
            System.out.println("> " + linha.trim());
            try {
                if (!fazer(linha))
                    break;
            } catch (RuntimeException e) {
                System.out.println("erro: " + e);
            }
        }
        System.out.println(controlador.get().isFinishing() ? "Processo encerrado" : "Fim");
    }

    /** Opens Processo_ as the launcher does; a null sessionId leaves SESSION out. */
    public Lancador abrir(String servidor, String sessionId) throws Exception {
        return abrir(Processo_.class, servidor, sessionId);
    }

    /**
     * Opens the activity as the launcher does, with core's launcher code: PackageUtils finds the
     * installed package of the app's process (reading the unified app's provider first), and
     * configureIntentToOpenWmsApplication puts the extras (SESSION, SERVER_URL, THEME, ...).
     */
    public Lancador abrir(Class<? extends Activity> classe, String servidor, String sessionId) throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        ProvedorAplicacoes.registrar();
        Gson gson = BaseAbstractApplicationModule.INSTANCE.providesGsonBuilder().create();
        // The session as the server hands it to the launcher at login.
        SessionModel sessao = gson.fromJson(String.format("""
                {"sessionId": %s, "warehouseShortCode": "CD01", "appsRepository": %s, "user": {"login": "operador", "id": "1", "name": "Operador",
                 "profiles": [], "tags": [], "processes": [{"name": "%s", "title": "Fechar Carga T2P", "useRTLS": false}]}}""",
                gson.toJson(sessionId), gson.toJson(servidor + "apps"), PROCESSO), SessionModel.class);
        InstalledApplicationModel aplicacao = PackageUtils.INSTANCE.getApplicationList(contexto, sessao.getUser().getProcesses(),
                PackageUtils.INSTANCE.getUnifiedApplicationInfo(contexto), null).get(0);
        System.err.println("abrindo " + aplicacao.getPackageName() + " " + aplicacao.getVersion() + ": " + classe.getName());
        Intent intent = new Intent().setClassName(aplicacao.getPackageName(), classe.getName());
        PackageUtilsKt.configureIntentToOpenWmsApplication(intent, gson,
                new IntentApplicationDTO(sessao, aplicacao, servidor, Map.of("Title", "Fechar Carga T2P", "ProcessName", PROCESSO,
                        "useRTLS", false), UiModeManager.MODE_NIGHT_NO, false));
        if (sessionId == null)
            intent.removeExtra("SESSION");
        controlador = Robolectric.buildActivity(classe, intent).setup();
        esperar();
        return this;
    }

    /** Runs one command line and lets the app finish its work; false for `sair`. */
    public boolean fazer(String linha) throws Exception {
        try {
            return executar(linha.trim().split("\\s+", 3));
        } finally {
            esperar();
        }
    }

    boolean executar(String[] p) throws Exception {
        Activity activity = controlador.get();
        switch (p[0]) {
            case "tela":
                mostrarTela();
                break;
            case "tocar":
                String chave = p.length > 2 ? p[1] + " " + p[2] : p[1];
                View alvo = achar(chave);
                while (!alvo.hasOnClickListeners() && alvo.getParent() instanceof View)
                    alvo = (View) alvo.getParent();
                // like a finger: a view that is not enabled or not clickable takes no click
                if (alvo.isEnabled() && alvo.isClickable())
                    alvo.performClick();
                else
                    System.out.println("sem efeito: " + chave + " não está habilitado ou clicável");
                break;
            case "digitar":
                ((TextView) achar(p[1])).setText(p.length > 2 ? p[2] : "");
                break;
            case "menu":
                shadowOf(activity).clickMenuItem(activity.getResources().getIdentifier(p[1], "id", activity.getPackageName()));
                break;
            case "voltar":
                // like the back key: to the topmost window (a dialog closes), its focused view
                // before the IME (a search field gives up its focus), then the window's own dispatch
                View janela = janelas().get(janelas().size() - 1);
                for (int acao : new int[]{KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent tecla = new KeyEvent(acao, KeyEvent.KEYCODE_BACK);
                    if (!janela.dispatchKeyEventPreIme(tecla))
                        janela.dispatchKeyEvent(tecla);
                }
                break;
            case "foto":
                foto(p[1]);
                break;
            case "sair":
                return false;
            default:
                System.out.println(AJUDA);
        }
        return true;
    }

    /** The window roots, dialogs last: so the topmost view is found first when searching backwards. */
    static List<View> janelas() {
        List<View> janelas = new ArrayList<>();
        for (View v : WindowManagerGlobal.getInstance().getWindowViews())
            if (v.isShown())
                janelas.add(v);
        return janelas;
    }

    static String nomeDoId(View v) {
        try {
            return v.getId() == View.NO_ID ? "" : v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return "";
        }
    }

    static CharSequence texto(View v) {
        if (v instanceof EditText && ((EditText) v).getText().length() == 0)
            return "(" + ((EditText) v).getHint() + ")";
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            return ((TextView) v).getText();
        return v.getContentDescription() != null ? "[" + v.getContentDescription() + "]" : null;
    }

    static void listar(View v, List<View> vistas) {
        if (!v.isShown())
            return;
        vistas.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                listar(((ViewGroup) v).getChildAt(i), vistas);
    }

    /** A view by its id name or its text, in the topmost window that has one. */
    public View achar(String chave) {
        List<View> janelas = janelas();
        for (int j = janelas.size() - 1; j >= 0; j--) {
            List<View> vistas = new ArrayList<>();
            listar(janelas.get(j), vistas);
            for (View v : vistas)
                if (chave.equals(nomeDoId(v)) || (texto(v) != null && chave.contentEquals(texto(v))))
                    return v;
        }
        throw new IllegalArgumentException("nada na tela com id ou texto '" + chave + "'");
    }

    void mostrarTela() {
        for (View janela : janelas()) {
            System.out.println("--- " + janela.getClass().getSimpleName());
            List<View> vistas = new ArrayList<>();
            listar(janela, vistas);
            for (View v : vistas) {
                CharSequence texto = texto(v);
                if (texto != null && texto.length() > 0)
                    System.out.println("  " + (nomeDoId(v).isEmpty() ? "-" : nomeDoId(v)) + ": " + texto);
            }
        }
    }

    void foto(String arquivo) throws Exception {
        View tela = controlador.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(tela.getWidth(), tela.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (View janela : janelas()) {
            int[] xy = new int[2];
            janela.getLocationOnScreen(xy);
            if (janela != tela)
                canvas.drawColor(Color.argb(96, 0, 0, 0));
            canvas.save();
            canvas.translate(xy[0], xy[1]);
            janela.draw(canvas);
            canvas.restore();
        }
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("foto salva em " + arquivo);
    }

    /** Lets the app finish its work: the main looper and the requests on other threads. */
    void esperar() throws InterruptedException {
        for (int quietas = 0, i = 0; quietas < 3 && i < 600; i++) {
            // the device's clock moves on as real time does, so delayed work runs too
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
            boolean ocupado = controlador.get() instanceof FragmentActivity && ((FragmentActivity) controlador.get())
                    .getSupportFragmentManager().findFragmentByTag(ProgressDialog2.class.getName()) != null;
            quietas = ocupado ? 0 : quietas + 1;
        }
    }

    /** Waits up to 60 s for a view with the id name or text, for work that shows no progress dialog. */
    public View esperar(String chave) throws InterruptedException {
        for (int i = 0; ; i++) {
            try {
                return achar(chave);
            } catch (IllegalArgumentException e) {
                if (i == 1200)
                    throw e;
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        }
    }
}
