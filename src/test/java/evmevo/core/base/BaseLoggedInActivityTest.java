/*
 * Opens the core example's TasksActivity through Lancador with a session id and the URL of a WMS
 * server started before each test on a free port. After each test the server stops and the global
 * Koin context is stopped, so the next test can start a new one. The tests check that the session,
 * base URL, theme and accessibility extras reach the activity, and that a debuggable build opens
 * without a passed session. They also check that a rejected session ends in an error and a close
 * button, that the toolbar's up arrow follows the back stack, and that presenters get their views
 * while dialogs are built. esperarLista polls because the list loads on another thread.
 */
package evmevo.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.UiModeManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.core.context.GlobalContextExtKt;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.file.Paths;
import java.util.List;

import core.ExampleApplication;
import core.Task;
import core.TasksActivity;
import core.TasksFragment;
import core.TasksPresenter;
import core.TasksView;
import evmevo.core.BaseApplicationContext;
import evmevo.core.model.ErrorMessageModel;
import evmevo.wms.ambev.R;
import stubs.Lancador;
import stubs.ServidorWms;

/**
 * Core's activity and fragment bases through the core example, opened as the launcher
 * opens a WMS app, against the WMS server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class)
public class BaseLoggedInActivityTest {
    ServidorWms servidor;
    Lancador tela = new Lancador();

    @Before
    public void iniciarServidor() {
        servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
    }

    @After
    public void parar() {
        servidor.parar();
        // Stops the global Koin context so that a new one can be started for the next test.
        GlobalContextExtKt.stopKoin();
    }

    String url() {
        return "http://127.0.0.1:" + servidor.porta() + "/";
    }

    /**
     * The session id may be null, as the launch without a session below does.
     */
    TasksActivity abrir(String sessionId) throws Exception {
        return (TasksActivity) tela.abrir(TasksActivity.class, url(), sessionId).controlador.get();
    }

    /** Waits while the list's status row shows loading: the request runs on another thread. */
    void esperarLista() throws Exception {
        // Polls up to 200 times with 50 ms sleeps, roughly ten seconds, and then returns even if
        // loading still shows.
        for (int i = 0; i < 200; i++) {
            try {
                tela.achar("pbGridStatusLoading");
            } catch (IllegalArgumentException e) {
                return;
            }
            // Idle runs the results that the worker thread posted to the main looper.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @Test
    public void aSessaoEOServidorDoLancadorChegamAosBasesETemaEAcessibilidade() throws Exception {
        TasksActivity tarefas = abrir("sessao-1");
        esperarLista();
        assertEquals("sessao-1", tarefas.getSessionManager().getSession().getId());
        assertEquals(url(), tarefas.getApiEndpoint().getBaseUrl());
        // The first list row must show text taken from the server's data.
        assertEquals("900001 ABC1D23", ((TextView) tela.achar("text1")).getText().toString());
        UiModeManager modo = (UiModeManager) tarefas.getSystemService(Context.UI_MODE_SERVICE);
        // With no THEME extra, night mode ends up off.
        assertEquals(UiModeManager.MODE_NIGHT_NO, modo.getNightMode());
        assertFalse(tarefas.getMUseAccessibility());

        // A copy of the first intent with THEME, passed as a long, and USE_ACCESSIBILITY added.
        TasksActivity escura = Robolectric.buildActivity(TasksActivity.class, new Intent(tarefas.getIntent())
                .putExtra("THEME", (long) UiModeManager.MODE_NIGHT_YES).putExtra("USE_ACCESSIBILITY", true)).setup().get();
        // The second activity's THEME extra must switch night mode on in the same manager.
        assertEquals(UiModeManager.MODE_NIGHT_YES, modo.getNightMode());
        assertTrue(escura.getMUseAccessibility());

        // With no session id and no debug flag, the activity finishes itself.
        assertTrue(new Lancador().abrir(TasksActivity.class, url(), null).controlador.get().isFinishing());
    }

    @Test
    public void umaCompilacaoDeDepuracaoTomaASessaoDoRaw() throws Exception {
        // Marks the app debuggable for this test only; Robolectric builds a fresh application for
        // each test.
        RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        TasksActivity depuracao = (TasksActivity) new Lancador().abrir(TasksActivity.class, url(), null).controlador.get();
        assertFalse(depuracao.isFinishing());
        // The debuggable build must open with its own session id, although none was passed.
        assertEquals("00000000-0000-0000-0000-000000000001", depuracao.getSession().getId());
    }

    @Test
    public void umaSessaoQueOServidorRecusaFechaATela() throws Exception {
        TasksActivity tarefas = abrir("sessao-desconhecida");
        esperarLista();
        // The server's refusal text appears in the list's status row.
        assertEquals("Sessão inválida", ((TextView) tela.achar("tvGridStatusErrorMessage")).getText().toString());
        // Fails unless a view shows the invalid session message.
        tela.achar(tarefas.getString(R.string.invalid_session_message));
        // Tapping the close button must finish the activity.
        tela.fazer("tocar " + tarefas.getString(R.string.close_application));
        assertTrue(tarefas.isFinishing());
    }

    @Test
    public void oTituloEOVoltarSeguemAPilhaEATelaVaziaReinicia() throws Exception {
        TasksActivity tarefas = abrir("sessao-1");
        assertEquals("Fechar Carga T2P", ((TextView) tela.achar("tvToolbarTitle")).getText().toString());
        // Pushing an empty fragment onto the back stack must turn on the up arrow.
        tarefas.getSupportFragmentManager().beginTransaction().add(new androidx.fragment.app.Fragment(), null).addToBackStack(null).commit();
        tarefas.getSupportFragmentManager().executePendingTransactions();
        assertTrue((tarefas.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        // Up pops that entry; with the stack empty again the arrow must go off.
        tarefas.onSupportNavigateUp();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, tarefas.getSupportFragmentManager().getBackStackEntryCount());
        assertEquals(0, tarefas.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // An empty activity with nothing to pop must finish and start its own intent again, which
        // is a restart.
        Vazia vazia = Robolectric.buildActivity(Vazia.class).setup().get();
        vazia.onSupportNavigateUp();
        assertTrue(vazia.isFinishing());
        assertEquals(vazia.getIntent(), shadowOf(vazia).getNextStartedActivity());
    }

    @Test
    public void oPresenterRecebeAViewEOsDialogosDeErroECarga() throws Exception {
        TasksActivity tarefas = abrir("sessao-1");
        // The first fragment of TasksActivity is its TasksFragment, and its presenter must hold it
        // as the view.
        BaseFragment<?> fragmento = (TasksFragment) tarefas.getSupportFragmentManager().getFragments().get(0);
        assertSame(fragmento, fragmento.getPresenterBaseInstance().getView());

        // The loading dialog takes its title from the string resource and must not be cancelable.
        MaterialDialog carga = fragmento.showDefaultLoadingDialog(R.string.loading, null);
        assertEquals("Carregando", carga.getTitleView().getText().toString());
        assertFalse(shadowOf(carga).isCancelable());
        // The error dialog must carry the generic error title, with the given message as its
        // content.
        MaterialDialog erro = fragmento.showDefaultErrorMessage(R.string.error_bad_request, null);
        assertEquals(tarefas.getString(R.string.error), erro.getTitleView().getText().toString());
        assertEquals(tarefas.getString(R.string.error_bad_request), erro.getContentView().getText().toString());

        Dialogo dialogo = new Dialogo();
        dialogo.show(tarefas.getSupportFragmentManager(), null);
        shadowOf(Looper.getMainLooper()).idle();
        // Once the dialog is shown and its view created, the presenter must hold the dialog as its
        // view.
        assertSame(dialogo, dialogo.presenter.getView());
    }

    /** A caller's empty screen. */
    public static class Vazia extends BaseEmptyActivity {
        @Override
        protected void onCreateComponent(BaseApplicationContext applicationContext) {
        }

        @Override
        protected void setViewOnPresenter() {
        }
    }

    /** A caller's dialog with the example's presenter. */
    public static class Dialogo extends BaseFragmentDialog<TasksView> implements TasksView {
        /**
         * Fetched from the global Koin context, which must already be started when the dialog is
         * constructed.
         */
        final TasksPresenter presenter = KoinJavaComponent.get(TasksPresenter.class);

        @Override
        protected BasePresenter<TasksView> getPresenterBaseInstance() {
            return presenter;
        }

        @Override
        protected TasksView getViewBaseInstance() {
            // Returning this makes the dialog itself the view that the presenter receives.
            return this;
        }

        @Override
        protected void onCreateComponent(BaseApplicationContext applicationContext) {
        }

        @Override
        public void showTasks(List<Task> tasks) {
        }

        @Override
        public void showServerError(ErrorMessageModel errorMessageModel) {
        }
    }
}
