/*
 * Tests the Ravas 4100, Toledo TI400 and Digitron INT535 scale drivers against SimuladorBalanca
 * instances on free local ports. ExemploBalanca records each driver callback as a string, and
 * esperar hands the tests the next one, so each test reads callbacks in the order the driver
 * raised them. Both the callback path, requisitarUltimoPeso, and the blocking requisitarPeso are
 * covered; the latter returns NaN when a frame is refused. A resend after a failed write and the
 * model codes in Gson are also tested, and every simulator started is stopped after each test.
 */
package evmevo.balanca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import evmevo.balanca.digitron.int535.BalancaDigitronInt535;
import evmevo.balanca.ravas.indicator4100.BalancaRavas4100;
import evmevo.balanca.toledo.ti400.BalancaToledoTI400;
import evmevo.wms.ambev.fechar.carga.t2p.Processo_;
import balanca.ExemploBalanca;
import stubs.SimuladorBalanca;

/**
 * The scale drivers' jobs through their public calls, against the scale simulator, with the
 * example's callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class BalancaTest {
    /**
     * Records the drivers' callbacks as strings such as "aoReceberUltimoPeso 12.34", the form the
     * assertions compare.
     */
    final ExemploBalanca acoes = new ExemploBalanca();
    final List<SimuladorBalanca> simuladores = new ArrayList<>();

    SimuladorBalanca simulador(String modelo, String peso) {
        simuladores.add(SimuladorBalanca.iniciar(modelo, 0, peso));
        return simuladores.get(simuladores.size() - 1);
    }

    @After
    public void pararSimuladores() {
        simuladores.forEach(SimuladorBalanca::parar);
    }

    <T extends Balanca> T conectar(T balanca, SimuladorBalanca simulador) throws InterruptedException {
        balanca.conectar("127.0.0.1", simulador.porta(), acoes);
        // The first callback after connecting must be the connected one, naming the driver class.
        assertEquals("qdoBalancaConectada " + balanca.getClass().getSimpleName(), acoes.esperar());
        return balanca;
    }

    /** Connects, reads the weight and disconnects, as the example does; the weight's callback. */
    String lerPeso(Balanca balanca, SimuladorBalanca simulador) throws InterruptedException {
        conectar(balanca, simulador).requisitarUltimoPeso(acoes);
        String peso = acoes.esperar();
        balanca.desconectar(acoes);
        // Disconnecting must report aoDesconectarBalanca before the weight is handed back.
        assertEquals("aoDesconectarBalanca", acoes.esperar());
        return peso;
    }

    @Test
    public void ravas4100LeOPesoEFalhaComConexaoRecusada() throws Exception {
        SimuladorBalanca simulador = simulador("ravas", "12.34");
        assertEquals("aoReceberUltimoPeso 12.34", lerPeso(new BalancaRavas4100(), simulador));

        // With the simulator stopped its port refuses connections, so connecting must end in the
        // failure callback with a ConnectException.
        simulador.parar();
        new BalancaRavas4100().conectar("127.0.0.1", simulador.porta(), acoes);
        assertTrue(acoes.esperar().startsWith("qdoFalharConexaoComBalanca java.net.ConnectException"));
    }

    @Test
    public void toledoTI400LeOPesoNegativo() throws Exception {
        assertEquals("aoReceberUltimoPeso -123.4", lerPeso(new BalancaToledoTI400(), simulador("toledo", "-123.4")));
    }

    @Test
    public void digitronInt535LeOPesoNegativo() throws Exception {
        assertEquals("aoReceberUltimoPeso -12.34", lerPeso(new BalancaDigitronInt535(), simulador("digitron", "-12.34")));
    }

    @Test
    public void codigosDosModelosNoGsonENoFromValue() {
        // Takes the Gson that Processo_ sets up; the activity is only built, never created.
        Gson gson = Robolectric.buildActivity(Processo_.class).get().gson();
        // Every model must survive a round trip through its JSON form.
        for (ModelosDeBalancas modelo : ModelosDeBalancas.values())
            assertEquals(modelo, gson.fromJson(gson.toJson(modelo), ModelosDeBalancas.class));
        // TOLEDO is written as the number 3, yet reading also accepts the name "digitron".
        assertEquals("3", gson.toJson(ModelosDeBalancas.TOLEDO));
        assertEquals(ModelosDeBalancas.DIGITRON, gson.fromJson("\"digitron\"", ModelosDeBalancas.class));
        // fromValue is expected to map 4 to INVALIDA instead of failing.
        assertEquals(ModelosDeBalancas.INVALIDA, ModelosDeBalancas.fromValue(4));
    }

    @Test
    public void palavrasEByteDeStatus() throws Exception {
        SimuladorBalanca toledo = simulador("toledo", "7");
        BalancaToledoTI400 ti400 = conectar(new BalancaToledoTI400(), toledo);
        // requisitarPeso blocks and returns the weight as a double; every call here passes 0.
        assertEquals(7.0, ti400.requisitarPeso(0), 0);
        // Changing the simulator's weight shows that the next read is fresh, with four decimals
        // kept to within 1e-12.
        toledo.peso("-1.2345");
        assertEquals(-1.2345, ti400.requisitarPeso(0), 1e-12);
        // only bit 3 of the Digitron status gives the sign: weighing and swaying don't
        assertEquals(12.5, conectar(new BalancaDigitronInt535(), simulador("digitron", "12.5 instavel")).requisitarPeso(0), 0);
    }

    @Test
    public void ravas4100ReenviaOComandoQueFalhou() throws Exception {
        // the first write of the read command on each connection fails
        Set<Socket> falharam = new HashSet<>();
        BalancaRavas4100 ravas = new BalancaRavas4100() {
            // Wraps each socket the driver gets so that the first getOutputStream call on it
            // throws; the set remembers which sockets have already failed once.
            @Override protected synchronized Socket socket() {
                Socket socket = super.socket();
                return socket == null ? null : new Socket() {
                    @Override public OutputStream getOutputStream() throws IOException {
                        if (falharam.add(socket)) throw new IOException("Broken pipe");
                        return socket.getOutputStream();
                    }
                    @Override public InputStream getInputStream() throws IOException { return socket.getInputStream(); }
                    @Override public void close() throws IOException { socket.close(); }
                };
            }
            // Shortens the transmission timeout so the retry finishes quickly.
            @Override public int timeoutDeTransmissao() { return 500; }
        };
        // The read must still return the weight, which means the driver resent the command after
        // the failed write.
        assertEquals(12.34, conectar(ravas, simulador("ravas", "12.34")).requisitarPeso(0), 0);
    }

    @Test
    public void respostaRecusadaTerminaEmFalha() throws Exception {
        // Given -2.5, the Ravas simulator's reply must end in the failure callback with this
        // ConnectException message.
        conectar(new BalancaRavas4100(), simulador("ravas", "-2.5")).requisitarUltimoPeso(acoes);
        assertEquals("aoFalharRequisicaoUltimoPeso java.net.ConnectException: Falha ao conectar com balança", acoes.esperar());
        // a driver set up for the other model refuses its frame
        assertTrue(Double.isNaN(conectar(new BalancaToledoTI400(), simulador("digitron", "1")).requisitarPeso(0)));
        // The pairs are crossed: the Toledo driver reads a Digitron frame and the Digitron driver
        // a Toledo frame, and both return NaN instead of a number.
        assertTrue(Double.isNaN(conectar(new BalancaDigitronInt535(), simulador("toledo", "1")).requisitarPeso(0)));
    }
}
