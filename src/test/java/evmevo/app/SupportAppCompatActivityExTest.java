/*
 * Drives the Processo_ activity, opened through Lancador against a local WMS server on a free port
 * with the session id sessao-1. One test checks that each message dialog reports the tapped button
 * to its listener, and the text and colour of a success toast. One checks ProgressDialog2 in
 * percentage and spinner modes, and that hide removes it even when hide and show race. One brings
 * the activity back to the front after another instance restarts and closes, and one checks the
 * toolbar's user label and title. JUnit builds a new instance per test, so each test gets its own
 * server, stopped afterwards.
 */
package evmevo.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.github.lzyzsd.circleprogress.DonutProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.net.ConnectException;
import java.nio.file.Paths;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.List;

import evmevo.utils.ToastHB;
import evmevo.wms.ambev.R;
import evmevo.wms.ambev.fechar.carga.t2p.Processo_;
import stubs.Lancador;
import stubs.ServidorWms;

/** Messages, progress and toolbar in a support activity, the app's Processo_. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SupportAppCompatActivityExTest {
    final ServidorWms servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
    final Lancador tela = new Lancador();
    /**
     * Collects the button codes from every listener in tap order.
     */
    final List<Integer> botoes = new ArrayList<>();

    @After
    public void pararServidor() {
        servidor.parar();
    }

    /**
     * Casts whatever activity the launcher opened; any other type fails with ClassCastException.
     */
    SupportAppCompatActivityEx abrir() throws Exception {
        return (SupportAppCompatActivityEx) tela.abrir("http://127.0.0.1:" + servidor.porta() + "/", "sessao-1").controlador.get();
    }

    /**
     * Looks up a view by its id name through the launcher and reads its text; a view that is not a
     * TextView fails the cast.
     */
    String texto(String id) {
        return ((TextView) tela.achar(id)).getText().toString();
    }

    @Test
    public void mensagensEDialogosDevolvemOBotaoTocado() throws Exception {
        SupportAppCompatActivityEx processo = abrir();
        processo.ui().showQuestion("Descartar o palete?", (dialogo, botao) -> botoes.add(botao));
        tela.fazer("tela");
        // A question dialog is expected to carry the title Atenção, although none was passed in.
        assertEquals("Atenção", texto("title"));
        tela.fazer("tocar Não");
        processo.ui().showWarning("Há paletes abertos", "Continuar", "Voltar", (dialogo, botao) -> botoes.add(botao));
        tela.fazer("tocar Continuar");
        // The cast picks the timeout-aware listener; a timeout would record 0, which matches none
        // of the DialogInterface button codes.
        processo.ui().showInformation("Tarefa salva", (OnClickOrTimeoutListener) (dialogo, botao, tempo) -> botoes.add(tempo ? 0 : botao));
        tela.fazer("tocar OK");
        // A ConnectException is shown with a fixed no-connection message rather than its own empty
        // text.
        processo.ui().showError(new ConnectException(""));
        tela.fazer("tela");
        assertEquals("Sem conexão com o servidor.", texto("message"));
        tela.fazer("tocar OK");
        processo.dialog().showErrorDialog("Falha ao salvar", (dialogo, botao) -> botoes.add(botao));
        tela.fazer("tocar Tentar novamente");
        processo.dialog().showQuestionDialog("Sair?", (dialogo, botao) -> botoes.add(botao));
        tela.fazer("tocar Não");
        // The order follows the taps: Não, Continuar, OK, Tentar novamente, Não; the
        // ConnectException dialog's OK had no listener, so it adds nothing.
        assertEquals(List.of(DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_POSITIVE,
                DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE), botoes);

        processo.ui().showToast(processo, "Palete 1", "Conferido", R.drawable.ic_information, ToastHB.TipoToast.SUCESSO);
        Toast toast = ShadowToast.getLatestToast();
        assertEquals(Toast.LENGTH_SHORT, toast.getDuration());
        TextView informacao = toast.getView().findViewById(R.id.mensagemInformacao);
        assertEquals("Conferido", informacao.getText().toString());
        // A SUCESSO toast is expected to colour the information text with exactly this colour.
        assertEquals(Color.parseColor("#00B97A"), informacao.getCurrentTextColor());
    }

    @Test
    public void progressoIndeterminadoOuComPercentual() throws Exception {
        SupportAppCompatActivityEx processo = abrir();
        // The dialog can only be found after idle runs the queued fragment add.
        ProgressDialog2.show();
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment is tagged with the class name; requireDialog throws if the dialog has not
        // been created yet.
        android.app.Dialog dialogo = ((DialogFragment) processo.getSupportFragmentManager().findFragmentByTag(ProgressDialog2.class.getName())).requireDialog();
        // Setting a label and percentage shows the donut at 40, hides the spinner and shows the
        // label.
        ProgressDialog2.setProgress("Baixando", 40);
        DonutProgress donut = dialogo.findViewById(R.id.donut_progress);
        assertEquals(View.VISIBLE, donut.getVisibility());
        assertEquals(40, donut.getProgress());
        assertEquals(View.INVISIBLE, dialogo.findViewById(android.R.id.progress).getVisibility());
        assertEquals("Baixando", ((TextView) dialogo.findViewById(android.R.id.text1)).getText().toString());
        // Updates only the number; the earlier label stays.
        ProgressDialog2.setProgress(75);
        assertEquals(75, donut.getProgress());
        assertEquals("Baixando", ((TextView) dialogo.findViewById(android.R.id.text1)).getText().toString());
        // Negative percentages are rejected with InvalidParameterException.
        assertThrows(InvalidParameterException.class, () -> ProgressDialog2.setProgress(-1));

        // Going back to spinner mode hides the donut, shows the spinner and clears the label to
        // the empty string.
        ProgressDialog2.indeterminateProgress();
        assertEquals(View.INVISIBLE, donut.getVisibility());
        assertEquals(View.VISIBLE, dialogo.findViewById(android.R.id.progress).getVisibility());
        assertEquals("", ((TextView) dialogo.findViewById(android.R.id.text1)).getText().toString());

        ProgressDialog2.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(processo.getSupportFragmentManager().findFragmentByTag(ProgressDialog2.class.getName()));

        // a hide before the show's add has run, or after two shows, leaves no dialog
        ProgressDialog2.show();
        ProgressDialog2.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(processo.getSupportFragmentManager().findFragmentByTag(ProgressDialog2.class.getName()));
        ProgressDialog2.show();
        ProgressDialog2.show();
        shadowOf(Looper.getMainLooper()).idle();
        ProgressDialog2.hide();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(processo.getSupportFragmentManager().findFragmentByTag(ProgressDialog2.class.getName()));
    }

    @Test
    public void depoisDeOutraAtividadeAProgressoEDaQueVoltaAFrente() throws Exception {
        SupportAppCompatActivityEx processo = abrir();
        // Moves the first activity to the background before the second one is built.
        tela.controlador.pause().stop();
        // another one, with no session and so no screen, restarts and then closes
        ActivityController<Processo_> outra = Robolectric.buildActivity(Processo_.class).setup();
        outra.get().restart();
        shadowOf(Looper.getMainLooper()).idle();
        outra.pause().stop().destroy();
        // The first activity returns to the front; the progress dialog must then attach to it, not
        // to the destroyed one.
        tela.controlador.restart().resume();
        ProgressDialog2.show();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(processo.getSupportFragmentManager().findFragmentByTag(ProgressDialog2.class.getName()));
    }

    @Test
    public void tituloEUsuarioNaToolbar() throws Exception {
        SupportAppCompatActivityEx processo = abrir();
        Toolbar toolbar = processo.findViewById(R.id.toolbar);
        View usuario = processo.findViewById(R.id.toolbar_username);
        // The user label starts hidden until a name is set.
        assertEquals(View.GONE, usuario.getVisibility());
        toolbar.username("Operador 1");
        assertEquals(View.VISIBLE, usuario.getVisibility());
        assertEquals("Operador 1", texto("toolbar_username"));
        // An empty name hides the label again.
        toolbar.username("");
        assertEquals(View.GONE, usuario.getVisibility());
        // setTitle on the activity is expected to write the toolbar's own title view.
        processo.setTitle("Conferência");
        assertEquals("Conferência", texto("toolbar_title"));
    }
}
