// Example of the scale drivers (evmevo.balanca, evmevo.wms.balanca), the caller's part: it creates the
// driver of the model given, connects to the scale at the address and port given, reads the weight once,
// disconnects, and prints each callback it gets. The drivers use AsyncTask and the main thread, so it
// runs under Robolectric as the launcher stand-in does:
//   java balanca.ExemploBalanca <ravas4100|toledo|digitron|ravas> <address> <port>
// (ravas4100, toledo, digitron: evmevo.balanca; ravas: evmevo.wms.balanca.BalancaRavas, kept connection)
package balanca;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import evmevo.balanca.AcoesDeConexaoDaBalanca;
import evmevo.balanca.AcoesDeDesconexaoDaBalanca;
import evmevo.balanca.AcoesParaUltimoPeso;
import evmevo.balanca.Balanca;
import evmevo.balanca.digitron.int535.BalancaDigitronInt535;
import evmevo.balanca.ravas.indicator4100.BalancaRavas4100;
import evmevo.balanca.toledo.ti400.BalancaToledoTI400;
import evmevo.wms.balanca.AcoesDeConexaoComABalanca;
import evmevo.wms.balanca.AcoesDeDesconexaoComABalanca;
import evmevo.wms.balanca.BalancaRavas;
import evmevo.wms.balanca.UltimoPeso;
import rx.functions.Action0;

/**
 * JUnit creates this class and calls usar with no arguments. The same instance is the listener in
 * every driver call, so callbacks from both driver families, including the overloads that share a
 * name, all end up in anotar.
 */
@RunWith(RobolectricTestRunner.class)
public class ExemploBalanca implements AcoesDeConexaoDaBalanca, AcoesParaUltimoPeso, AcoesDeDesconexaoDaBalanca,
        AcoesDeConexaoComABalanca, evmevo.wms.balanca.AcoesParaUltimoPeso, AcoesDeDesconexaoComABalanca {

    /**
     * Takes model, address and port by position and passes them as system properties, since JUnit
     * builds the test itself and Request.method runs usar alone. The exit code is 1 only when usar
     * throws, for example when the port is not a number. A failed connection only prints its
     * callback and still exits with 0.
     */
    public static void main(String[] args) {
        System.setProperty("balanca.modelo", args[0]);
        System.setProperty("balanca.endereco", args[1]);
        System.setProperty("balanca.porta", args[2]);
        Result resultado = new JUnitCore().run(Request.method(ExemploBalanca.class, "usar"));
        resultado.getFailures().forEach(falha -> System.err.println(falha.getTrace()));
        System.exit(resultado.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void usar() throws InterruptedException {
        String modelo = System.getProperty("balanca.modelo"), endereco = System.getProperty("balanca.endereco");
        int porta = Integer.parseInt(System.getProperty("balanca.porta"));
        // Only "ravas" picks the wms driver. Of the other values, "toledo" and "digitron" pick
        // their own classes, and any other text, "ravas4100" or a typo alike, gets
        // BalancaRavas4100.
        if (modelo.equals("ravas")) {
            evmevo.wms.balanca.Balanca balanca = BalancaRavas.novaInstancia().conectar(endereco, porta, this);
            // Each esperar consumes exactly one callback that is not progress, so the calls must
            // go connect, weight, disconnect. startsWith also matches the legacy callback, which
            // is recorded as "qdoBalancaConectada " plus the class name. A failure callback or the
            // timeout text skips weighing and disconnecting.
            if (esperar().startsWith("qdoBalancaConectada")) {
                balanca.solicitarUltimoPeso(this);
                // The weight result is not checked, so the driver is disconnected whether the
                // weight arrived or failed.
                esperar();
                balanca.desconectar(this);
                esperar();
            }
        } else {
            Balanca balanca = modelo.equals("toledo") ? new BalancaToledoTI400()
                    : modelo.equals("digitron") ? new BalancaDigitronInt535() : new BalancaRavas4100();
            balanca.conectar(endereco, porta, this);
            if (esperar().startsWith("qdoBalancaConectada")) {
                balanca.requisitarUltimoPeso(this);
                esperar();
                balanca.desconectar(this);
                esperar();
            }
        }
    }

    /**
     * lidas is the index of the first callback esperar has not yet returned or skipped. It only
     * grows, so callbacks are read in arrival order over the whole run.
     */
    private final List<String> chamadas = Collections.synchronizedList(new ArrayList<>());
    private int lidas;

    void anotar(String chamada) {
        System.out.println(chamada);
        chamadas.add(chamada);
    }

    /** The next callback other than progress, letting the main thread run for up to a minute. */
    public String esperar() throws InterruptedException {
        for (int i = 0; i < 3000; i++) {
            // Robolectric keeps what is posted to the main looper queued until the looper is
            // idled, so callbacks posted there run at this point.
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (chamadas) {
                // Skips entries ending in "Progress". For [showProgress, hideProgress,
                // qdoBalancaConectada] it returns the third, with lidas at 3. Holding the lock
                // keeps size and get on the same list contents.
                while (lidas < chamadas.size())
                    if (!chamadas.get(lidas++).endsWith("Progress"))
                        return chamadas.get(lidas - 1);
            }
            Thread.sleep(20);
        }
        // 3000 rounds, each sleeping at least 20 ms, make the minute. This text never starts with
        // qdoBalancaConectada.
        return "nenhuma chamada em um minuto";
    }

    /**
     * The driver gets an Action0, and the name is recorded only when that action runs. Both names
     * end in "Progress", so esperar passes over them.
     */
    @Override public Action0 showProgress() { return () -> anotar("showProgress"); }
    @Override public Action0 hideProgress() { return () -> anotar("hideProgress"); }
    @Override public void qdoBalancaConectada(Balanca balanca) { anotar("qdoBalancaConectada " + balanca.getClass().getSimpleName()); }
    @Override public void qdoBalancaConectada() { anotar("qdoBalancaConectada"); }
    @Override public void qdoFalharConexaoComBalanca(Throwable t) { anotar("qdoFalharConexaoComBalanca " + t); }
    @Override public void qdoDemorarMuitoParaConectarComBalanca() { anotar("qdoDemorarMuitoParaConectarComBalanca"); }
    @Override public void qdoEnderecoDeConexaoEhInvalidoOuDesconhecido(Throwable t) { anotar("qdoEnderecoDeConexaoEhInvalidoOuDesconhecido " + t); }
    @Override public void qdoModeloDeBalancaEhDesconhecido() { anotar("qdoModeloDeBalancaEhDesconhecido"); }
    @Override public void aoReceberUltimoPeso(double peso) { anotar("aoReceberUltimoPeso " + peso); }
    @Override public void aoReceberUltimoPeso(UltimoPeso ultimoPeso) { anotar("aoReceberUltimoPeso " + ultimoPeso); }
    @Override public void aoFalharRequisicaoUltimoPeso(Throwable t) { anotar("aoFalharRequisicaoUltimoPeso " + t); }
    @Override public void aoFalharSolicitacaoUltimoPeso(Throwable t) { anotar("aoFalharSolicitacaoUltimoPeso " + t); }
    @Override public void qdoBalancaNaoConectada() { anotar("qdoBalancaNaoConectada"); }
    @Override public void aoDesconectarBalanca() { anotar("aoDesconectarBalanca"); }
    @Override public void qdoFalharDesconexaoDaBalanca(Throwable t) { anotar("qdoFalharDesconexaoDaBalanca " + t); }
    @Override public void qdoDesconexaoFalha(Throwable t) { anotar("qdoDesconexaoFalha " + t); }
}
