// Stand-in for a weighing scale on the network (the indicators that the drivers in evmevo.balanca and
// evmevo.wms.balanca talk to), which cannot be had here. A TCP server on 127.0.0.1 that behaves as one
// model and encodes every answer from the weight it holds: the weight given on the command line,
// changed by each line typed on standard input ("12.34", "-0.5", or "3 instavel" while it sways).
//   java stubs.SimuladorBalanca <ravas|toledo|digitron> <port, 0 = any free one> <weight>
package stubs;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class SimuladorBalanca {
    private final String modelo;
    private final ServerSocket servidor;
    private final Thread aceitador = new Thread(this::aceitar, "SimuladorBalanca");
    private final AtomicInteger conexoesAbertas = new AtomicInteger();
    private volatile BigDecimal peso;
    private volatile boolean instavel;

    private SimuladorBalanca(String modelo, int porta, String peso) throws IOException {
        this.modelo = modelo;
        peso(peso);
        servidor = new ServerSocket(porta, 50, InetAddress.getLoopbackAddress());
        aceitador.start();
    }

    public static SimuladorBalanca iniciar(String modelo, int porta, String peso) {
        try {
            return new SimuladorBalanca(modelo, porta, peso);
        } catch (IOException e) {
            throw new RuntimeException("Não foi possível iniciar o simulador: " + e.getMessage(), e);
        }
    }

    public int porta() {
        return servidor.getLocalPort();
    }

    public int conexoesAbertas() {
        return conexoesAbertas.get();
    }

    /** Puts a new weight on the scale: a number, followed by a word ("instavel") while it sways. */
    public void peso(String linha) {
        String[] partes = linha.trim().split("\\s+");
        peso = new BigDecimal(partes[0]);
        instavel = partes.length > 1;
    }

    /** Closes the port; once the accepting thread has ended, connections are refused. */
    public void parar() {
        try {
            servidor.close();
            aceitador.join();
        } catch (IOException | InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    public static void main(String[] args) throws IOException {
        SimuladorBalanca s = iniciar(args[0], Integer.parseInt(args[1]), args[2]);
        System.out.println("SimuladorBalanca " + args[0] + " em 127.0.0.1:" + s.porta() + ", peso " + args[2]);
        BufferedReader entrada = new BufferedReader(new InputStreamReader(System.in));
        for (String linha; (linha = entrada.readLine()) != null; ) {
            try {
                s.peso(linha);
                System.out.println("peso: " + linha.trim());
            } catch (NumberFormatException e) {
                System.out.println("peso inválido: " + linha);
            }
        }
    }

    private void aceitar() {
        try {
            while (true) {
                Socket conexao = servidor.accept();
                conexoesAbertas.incrementAndGet();
                new Thread(() -> atender(conexao)).start();
            }
        } catch (IOException e) {
            // parar() closed the server
        }
    }

    /** Toledo and Digitron send one frame as soon as the connection opens; Ravas answers each command ending in CR. */
    private void atender(Socket conexao) {
        try (Socket s = conexao) {
            InputStream entrada = s.getInputStream();
            OutputStream saida = s.getOutputStream();
            if (modelo.equals("toledo") || modelo.equals("digitron"))
                saida.write(quadro().getBytes(StandardCharsets.US_ASCII));
            StringBuilder comando = new StringBuilder();
            for (int b; (b = entrada.read()) != -1; ) {
                if (b != '\r') {
                    comando.append((char) b);
                } else if (modelo.equals("ravas")) {
                    saida.write(resposta(comando.toString()).getBytes(StandardCharsets.US_ASCII));
                    comando.setLength(0);
                }
            }
        } catch (IOException e) {
            // the driver closed the connection (its connect test closes it at once)
        } finally {
            conexoesAbertas.decrementAndGet();
        }
    }

    /** Ravas: SN and GN read the net weight as N+ or N- and the weight; BUSY while it sways; ERR for other commands. */
    private String resposta(String comando) {
        if (!comando.equals("SN") && !comando.equals("GN"))
            return "ERR\r";
        return instavel ? "BUSY\r" : (peso.signum() < 0 ? "N-" : "N+") + peso.abs().toPlainString() + "\r";
    }

    /**
     * Toledo (18 bytes): STX, status word A (bits 0-2: decimal code, 2 + decimals), B (bit 1: negative), C,
     * six digits, six of tare (none), CR and a checksum byte that the driver does not read (0).
     * Digitron (8 bytes): status (bit 5: weighing, bit 3: negative, bit 2: swaying), six characters, CR.
     */
    private String quadro() {
        int negativo = peso.signum() < 0 ? 1 : 0;
        if (modelo.equals("toledo"))
            return String.format("\2%c%c %06d000000\r\0", 0x20 | 2 + peso.scale(), 0x20 | negativo << 1, peso.abs().unscaledValue());
        String seis = String.format("%6s", peso.abs().toPlainString()).replace(' ', '0');
        return String.format("%c%s\r", 0x20 | negativo << 3 | (instavel ? 4 : 0), seis);
    }
}
