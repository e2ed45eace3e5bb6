/*
 * Runs one Robolectric scenario against a local WMS server started on a free port, opening the
 * Aplicativos activity through Lancador with a session id. It walks the fragment back stack, then
 * the cancel and dismiss listeners of a dialog and two bottom sheets, then the UI warning,
 * question and error dialogs and a toast, and ends with a restart. The eventos list records
 * listener calls in order. The server is stopped in a finally block even when an assertion fails.
 */
package evmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import evmevo.utils.ToastHB;
import evmevo.widget.RelativeLayoutEx;
import evmevo.wms.ambev.R;
import kit.Aplicativos;
import rx.Subscription;
import stubs.Lancador;
import stubs.ServidorWms;

/** Screens, dialogs and bottom sheets in a platform-fragment activity, the kit example's. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppCompatActivityExTest {
    /**
     * Shared by all listener lambdas; the assertions compare its exact order, and it is cleared
     * after the dialog stage so the later assertion sees only the message dialog events.
     */
    final List<Object> eventos = new ArrayList<>();

    /** A screen that lets the back press through, on the view the slide animators move. */
    public static class Voltavel extends FragmentEx<AppCompatActivityEx> {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            return new RelativeLayoutEx(inflater.getContext());
        }

        @Override
        public boolean onBackPressed() {
            return true;
        }
    }

    /**
     * Runs the tasks queued on the paused main looper, so posted fragment transactions and dialog
     * shows finish before the next assertion.
     */
    void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void telasDialogosEBottomSheet() throws Exception {
        // Port 0 lets the server pick a free port; porta() reads the one it took.
        ServidorWms servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
        try {
            Lancador tela = new Lancador().abrir(Aplicativos.class, "http://127.0.0.1:" + servidor.porta() + "/", "sessao-1");
            AppCompatActivityEx activity = (AppCompatActivityEx) tela.controlador.get();
            FragmentManager fm = activity.getSupportFragmentManager();
            Voltavel voltavel = new Voltavel();
            activity.activateWithBackStack(voltavel);
            // Advances the clock one second so the slide animation ends; the assertion below
            // expects translationX back at 0.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertSame(voltavel, fm.findFragmentByTag(AppCompatActivityEx.CURRENT_FRAGMENT_TAG));
            assertEquals(0f, voltavel.getView().getTranslationX(), 0f);
            // The first back pops voltavel off the stack and restores the list screen as the
            // current fragment.
            tela.fazer("voltar");
            assertTrue(fm.findFragmentByTag(AppCompatActivityEx.CURRENT_FRAGMENT_TAG) instanceof Aplicativos.Lista);
            // A second back with only the list left must not finish the activity.
            tela.fazer("voltar");
            assertFalse(activity.isFinishing());

            DialogFragmentEx<AppCompatActivityEx> dialogo = new DialogFragmentEx<>();
            dialogo.setCancelListener(d -> eventos.add("dialogo cancelado")).setDismissListener(d -> eventos.add("dialogo fechado"));
            dialogo.show(fm, "dialogo");
            idle();
            // cancel must fire the cancel listener alone; the expected list holds no "dialogo
            // fechado".
            dialogo.cancel();
            BottomSheetDialogFragmentEx<AppCompatActivityEx> folha = new BottomSheetDialogFragmentEx<>();
            folha.setCancelListener(d -> eventos.add("folha cancelada")).setDismissListener(d -> eventos.add("folha fechada"));
            folha.show(fm, "folha");
            idle();
            // dismiss on the first sheet must fire only its dismiss listener, giving "folha
            // fechada".
            folha.dismiss();
            folha = new BottomSheetDialogFragmentEx<>();
            folha.setCancelListener(d -> eventos.add("folha cancelada")).setDismissListener(d -> eventos.add("folha fechada"));
            folha.show(fm, "folha");
            idle();
            // voltar on the second sheet is expected to record a cancel, as a back press would,
            // rather than a dismiss.
            folha.voltar();
            idle();
            assertEquals(List.of("dialogo cancelado", "folha fechada", "folha cancelada"), eventos);
            eventos.clear();

            UI ui = activity.ui();
            assertNull(ShadowAlertDialog.getLatestAlertDialog());
            // Subscribing shows the warning; unsubscribing below must close it again.
            Subscription aviso = ui.showWarningObs("Sem rede", "Tentar", null, null).subscribe();
            tela.fazer("tela");
            assertEquals("Sem rede", ((TextView) tela.achar("message")).getText().toString());
            aviso.unsubscribe();
            assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            // Tapping Sim must yield, in order, the stream's null item, its completion and then
            // the listener's positive button code; the error dialog's Cancelar then adds the
            // negative code.
            ui.showQuestionObs("Apagar?", (d, botao) -> eventos.add(botao)).subscribe(eventos::add, e -> {}, () -> eventos.add("fim"));
            tela.fazer("tocar Sim");
            Dialog_.getInstance_(activity).showErrorDialog("Falha", (d, botao) -> eventos.add(botao));
            tela.fazer("tocar Cancelar");
            assertEquals(java.util.Arrays.asList(null, "fim", DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), eventos);
            ui.showToast(activity, "Palete 1", "Aberto", R.drawable.ic_warning, ToastHB.TipoToast.ALERTA);
            // An ALERTA toast is expected with the short duration.
            assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());

            // restart must create a new activity that reopens the list screen as its current
            // fragment.
            activity.restart();
            tela.fazer("tela");
            AppCompatActivityEx nova = (AppCompatActivityEx) tela.controlador.get();
            assertTrue(nova != activity && nova.getSupportFragmentManager().findFragmentByTag(AppCompatActivityEx.CURRENT_FRAGMENT_TAG) instanceof Aplicativos.Lista);
        } finally {
            servidor.parar();
        }
    }
}
