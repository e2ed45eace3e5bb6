package evmevo.wms.balanca;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import balanca.ExemploBalanca;
import stubs.SimuladorBalanca;

/** The Ravas driver that keeps its connection, against the scale simulator, with the example's callbacks. */
@RunWith(RobolectricTestRunner.class)
public class BalancaRavasTest {
    final ExemploBalanca acoes = new ExemploBalanca();
    final SimuladorBalanca simulador = SimuladorBalanca.iniciar("ravas", 0, "0.89");

    @After
    public void pararSimulador() {
        simulador.parar();
    }

    Balanca conectar(Balanca balanca) throws InterruptedException {
        balanca.conectar("127.0.0.1", simulador.porta(), acoes);
        assertEquals("qdoBalancaConectada", acoes.esperar());
        return balanca;
    }

    /** The simulator's open connections, once it has seen the closes it is waiting for. */
    int conexoesAbertas(int esperadas) throws InterruptedException {
        for (int i = 0; i < 3000 && simulador.conexoesAbertas() != esperadas; i++)
            Thread.sleep(20);
        return simulador.conexoesAbertas();
    }

    @Test
    public void variosPesosNumaConexaoMantida() throws Exception {
        Balanca balanca = conectar(BalancaRavas.novaInstancia());
        balanca.solicitarUltimoPeso(acoes);
        assertEquals("aoReceberUltimoPeso 0.89 Kg", acoes.esperar());
        simulador.peso("1250");
        balanca.solicitarUltimoPeso(acoes);
        assertEquals("aoReceberUltimoPeso 1250.0 Kg", acoes.esperar());
        assertEquals(1, simulador.conexoesAbertas());
        balanca.desconectar(acoes);
        assertEquals("aoDesconectarBalanca", acoes.esperar());
        assertEquals(0, conexoesAbertas(0));

        simulador.parar();
        conectar(BalancaRavas.novaInstancia().usarMock(true));
    }

    @Test
    public void leituraInvalidaENovaConexao() throws Exception {
        simulador.peso("-3");
        Balanca balanca = conectar(BalancaRavas.novaInstancia());
        balanca.solicitarUltimoPeso(acoes);
        assertEquals("aoReceberUltimoPeso NaN null", acoes.esperar());
        // a second conectar closes the first connection: none is left once the second is closed
        conectar(balanca);
        balanca.desconectar(acoes);
        assertEquals("aoDesconectarBalanca", acoes.esperar());
        assertEquals(0, conexoesAbertas(0));
    }

    @Test
    public void detachViewsDuranteAConexao() throws Exception {
        // the main thread's errors, as the app would crash with them
        List<Throwable> erros = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, erro) -> erros.add(erro));
        simulador.parar();
        Balanca balanca = BalancaRavas.novaInstancia().conectar("127.0.0.1", simulador.porta(), acoes);
        // the screen closes while the refused connect's result waits for the main thread
        for (int i = 0; i < 3000 && shadowOf(Looper.getMainLooper()).isIdle(); i++)
            Thread.sleep(20);
        balanca.detachViews();
        shadowOf(Looper.getMainLooper()).idle();
        Thread.currentThread().setUncaughtExceptionHandler(null);
        assertEquals(List.of(), erros);
    }
}
