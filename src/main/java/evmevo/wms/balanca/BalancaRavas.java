/*
 * Drives a network scale over a TCP socket with RxJava 1: each public operation wraps blocking
 * socket work in an Observable on the io scheduler and reports to a listener on the Android main
 * thread. conectar records the address and opens the socket. solicitarUltimoPeso writes the GN
 * command, reads one reply and parses it into an UltimoPeso, reconnecting and retrying once on
 * failure. desconectar closes the socket. The three chains share the socket, its input stream and
 * the mock flag.
 */
package evmevo.wms.balanca;

import evmevo.wms.utils.Logg;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.charset.Charset;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BalancaRavas implements Balanca {

    /**
     * Terminates every command sent by enviarComando and is stripped from replies before parsing.
     */
    public static final String DELIMITADOR = "\r";
    public static final Charset US_ASCII = Charset.forName("US-ASCII");
    /**
     * Size of one read; a reply longer than 128 bytes is cut short by extrairUltimoPeso's single
     * read.
     */
    private static final int TAM_MAX_PACOTE = 128;
    private static final String ERR = "ERR";
    /**
     * Applies only to connect; reads keep the socket's default of no timeout, so a silent scale
     * blocks the io thread inside read.
     */
    private static final int TIMEOUT_CONEXAO = 10000; //10 s
    /**
     * Accessed through the synchronized methods below because io threads set it while
     * desconectarImediatamente closes it on the caller's thread.
     */
    private Socket socket;
    private InputStream inputStream;
    /**
     * The connect subscriber reads this field when it fires, so the listener from the most recent
     * conectar receives the result.
     */
    private AcoesDeConexaoComABalanca acoes;
    /**
     * Only the connect chain is kept, so detachViews can cancel it, which also fires hideProgress.
     */
    private Subscription conexao;
    /**
     * Remembered from the last conectar so solicitarUltimoPeso can reconnect itself; null until
     * conectar runs.
     */
    private String endereco;
    private int porta;
    /**
     * When true, no socket I/O happens: connects succeed at once, estaConectada reports true, and
     * disconnect and weight requests complete with no listener callback.
     */
    private boolean usarMock;

    private BalancaRavas() {

    }

    @Override
    public void detachViews() {
        // Cancels a pending connect and clears only the connection listener; listeners given to
        // desconectar and solicitarUltimoPeso stay held by their subscribers.
        if (conexao != null) conexao.unsubscribe();
        acoes = null;
    }

    private synchronized Socket socket() {
        return socket;
    }

    private synchronized void socket(Socket socket) {
        this.socket = socket;
    }

    @Override
    public Balanca conectar(String endereco, int porta, AcoesDeConexaoComABalanca acoes) {
        this.acoes = acoes;
        this.endereco = endereco;
        this.porta = porta;

        // Any open socket is closed synchronously on the calling thread before the new connect is
        // scheduled.
        desconectarImediatamente();

        // Socket work runs on io and callbacks on the main thread; showProgress and hideProgress
        // are called here once to obtain the actions, which then run at subscribe and at
        // unsubscribe.
        conexao = conectarSocket(endereco, porta)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(this.acoes.showProgress())
                .doOnUnsubscribe(this.acoes.hideProgress())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logg.d("conectar", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logg.e("conectar", e);
                        // SocketTimeoutException and UnknownHostException are both IOExceptions,
                        // so they must be tested before the general branch.
                        if (e instanceof UnknownHostException) {
                            BalancaRavas.this.acoes.qdoEnderecoDeConexaoEhInvalidoOuDesconhecido(e);
                        } else if (e instanceof SocketTimeoutException) {
                            BalancaRavas.this.acoes.qdoDemorarMuitoParaConectarComBalanca();
                        } else {
                            // Covers refused connections (ConnectException) and a port outside 0
                            // to 65535, which InetSocketAddress rejects with
                            // IllegalArgumentException.
                            BalancaRavas.this.acoes.qdoFalharConexaoComBalanca(e);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Logg.d("conectar", "onNext");
                        BalancaRavas.this.acoes.qdoBalancaConectada();
                    }
                });

        return this;
    }

    private Observable<Void> desconectarSocket() {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                if (!usarMock) {
                    if (socket() != null) {
                        try {
                            socket().close();
                            subscriber.onNext(null);
                        } catch (IOException e) {
                            Logg.e("conectar", e);
                            subscriber.onError(e);
                        } finally {
                            // Cleared even when close throws, so a failed close still leaves the
                            // instance disconnected.
                            socket(null);
                            inputStream = null;
                        }
                    } else {
                        // Closing with nothing open is reported as an error, which desconectar
                        // maps to qdoBalancaNaoConectada.
                        subscriber.onError(new SocketDesconectadoException());
                    }
                }
                subscriber.onCompleted();
            }
        });
    }

    private Observable<Void> conectarSocket(final String endereco, final int porta) {
        return Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    if (!usarMock) {
                        conectarSocketImediatamente(endereco, porta);
                    }
                    // A single null item is the success signal, emitted in mock mode without any
                    // socket.
                    subscriber.onNext(null);
                } catch (Exception e) {
                    Logg.e("conectarSocket", e);
                    // Closes a socket already stored when getInputStream fails after a successful
                    // connect.
                    desconectarImediatamente();
                    subscriber.onError(e);
                }
                subscriber.onCompleted();
            }
        });
    }

    private void conectarSocketImediatamente(String endereco, int porta) throws Exception {
        Socket socket = new Socket();
        Logg.d("conectarSocketImediatamente", "connect");
        // InetSocketAddress resolves the host name; an unresolvable one makes connect throw
        // UnknownHostException, and no answer within TIMEOUT_CONEXAO throws
        // SocketTimeoutException.
        socket.connect(new InetSocketAddress(endereco, porta), TIMEOUT_CONEXAO);
        // Stored only after connect succeeds, so a failed connect leaves the field null.
        socket(socket);
        Logg.d("conectarSocketImediatamente", "getInputStream();");
        this.inputStream = socket().getInputStream();
    }

    @Override
    public Balanca desconectar(AcoesDeDesconexaoComABalanca acoes) {

        desconectarSocket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {
                        Logg.d("desconectar", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logg.e("desconectar", e);
                        if (e instanceof SocketDesconectadoException) {
                            acoes.qdoBalancaNaoConectada();
                        } else {
                            acoes.qdoDesconexaoFalha(e);
                        }
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        Logg.d("desconectar", "onNext");
                        acoes.aoDesconectarBalanca();
                    }
                });
        return this;
    }

    @Override
    public void desconectarImediatamente() {
        // Does nothing when no socket is open; close errors are ignored and both fields are
        // cleared either way.
        if (socket() != null) {
            try {
                socket().close();
            } catch (IOException e) {
                //Não fazer nada, queremos desconectar
            } finally {
                socket(null);
                inputStream = null;
            }
        }
    }


    private void enviarComando(String comando, Subscriber<? super String> subscriber) throws IOException {
        if (usarMock) {
            return;
        }
        // Appends DELIMITADOR and writes US-ASCII bytes; a null socket throws
        // NullPointerException.
        socket().getOutputStream().write((comando + DELIMITADOR).getBytes(US_ASCII));
    }

    private void iniciarLoopDeRecepcaoDeRespostas(Subscriber<? super String> subscriber) throws IOException {
        // Emits each chunk as it arrives; chunk boundaries follow TCP delivery, so one reply may
        // be split or merged across emissions.
        byte[] bytes = new byte[TAM_MAX_PACOTE];
        while (estaConectada()) {
            int lidos = inputStream.read(bytes, 0, TAM_MAX_PACOTE);
            subscriber.onNext(new String(bytes, 0, lidos, US_ASCII));
        }
    }

    @Override
    public Balanca solicitarUltimoPeso(AcoesParaUltimoPeso acoes) {

        Observable.create(new Observable.OnSubscribe<UltimoPeso>() {
            @Override
            public void call(Subscriber<? super UltimoPeso> subscriber) {
                try {
                    // Any failure, such as a NullPointerException with no socket open or a
                    // NumberFormatException from parsing, leads to one reconnect and one retry.
                    enviarSolicitacaoUltimoPeso(subscriber);
                } catch (Exception e) {
                    e.printStackTrace();
                    //Conexão possivelmente falhou ou foi perdida, vamos tentar nova conexão
                    try {
                        desconectarImediatamente();
                        // Reconnects to the last conectar address without notifying the connection
                        // listener; if conectar never ran, the null address makes
                        // InetSocketAddress throw IllegalArgumentException, reported through
                        // aoFalharSolicitacaoUltimoPeso.
                        conectarSocketImediatamente(endereco, porta);
                        enviarSolicitacaoUltimoPeso(subscriber);//Vamos tentar mais uma vez, só mais uma
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        //Conexão possivelmente definitivamente perdida ou sem resposta de comando
                        subscriber.onError(e2);
                    }
                }
                subscriber.onCompleted();
            }

        }).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<UltimoPeso>() {
                    @Override
                    public void onCompleted() {
                        Logg.d("solicitarUltimoPeso", "onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logg.e("solicitarUltimoPeso", e);
                        if (e instanceof SocketDesconectadoException) {
                            acoes.qdoBalancaNaoConectada();
                        } else if (e instanceof ConnectException) {
                            // Reached when the reconnect attempt is refused.
                            acoes.qdoFalharConexaoComBalanca(e);
                        } else {
                            acoes.aoFalharSolicitacaoUltimoPeso(e);
                        }
                    }

                    @Override
                    public void onNext(UltimoPeso ultimoPeso) {
                        Logg.d("solicitarUltimoPeso", "onNext:" + ultimoPeso.toString());
                        acoes.aoReceberUltimoPeso(ultimoPeso);
                    }
                });


        return this;
    }

    /**
     * Writes GN and emits one parsed reading; in mock mode it returns before writing or emitting.
     */
    private void enviarSolicitacaoUltimoPeso(Subscriber<? super UltimoPeso> subscriber) throws Exception {
        if (usarMock) {
            return;
        }
        socket().getOutputStream().write(GN.comando());
        subscriber.onNext(extrairUltimoPeso());
    }

    private UltimoPeso extrairUltimoPeso() {

        int lidos;
        byte[] bytes;

        if (usarMock) {
            bytes = "N+1234.5".getBytes(US_ASCII);
            lidos = bytes.length;
        } else {
            bytes = new byte[TAM_MAX_PACOTE];
            try {
                // One read is taken as the whole reply; a read failure gives an empty string,
                // which maps to INVALIDO.
                lidos = inputStream.read(bytes);
            } catch (Exception e) {
                e.printStackTrace();
                lidos = 0;
            }
        }
        String respostaStr = new String(bytes, 0, lidos, US_ASCII);

        // Only replies starting with N+ or G+ are parsed; ERR replies, empty reads and negative
        // weights such as "N-0.50" all become INVALIDO.
        if (respostaStr.startsWith(ERR) || !(respostaStr.startsWith("N+") || respostaStr.startsWith("G+"))) {
            return UltimoPeso.INVALIDO;
        } else {
            return extrairPeso(respostaStr);
        }
    }

    /**
     * Função responsável por extrair o peso com base no padrão da Ravas.
     * Exemplo de resposta do GN: [N+0.89]
     * Se peso for positivo: [N+XXX] onde XXX é o peso.
     */
    private UltimoPeso extrairPeso(String respostaStr) {
        //Remove o delimitador
        String semDelimitador = respostaStr.replace(DELIMITADOR, "");
        //Corta a letra de comando (N ou G) e o sinal
        String valorTexto = semDelimitador.substring(2);

        Logg.d("extrairPeso", "respostaStr = " + respostaStr);

        // "N+1234.5\r" becomes "1234.5" and then 1234.5 Kg; parseDouble ignores surrounding
        // whitespace such as a trailing line feed, but other trailing text throws
        // NumberFormatException.
        double peso = Double.parseDouble(valorTexto);

        return new UltimoPeso(peso, Unidade.Quilo);
    }

    private boolean estaConectada() {
        if (usarMock) {
            return true;
        } else {
            // isConnected only records that a connect once succeeded, so a link dropped by the
            // scale shows up only when a read or write fails.
            return (socket() != null && socket().isConnected());
        }
    }


    @Override
    public Balanca usarMock(boolean usarMock) {
        this.usarMock = usarMock;
        return this;
    }

    /**
     * Each call builds an independent instance with its own socket and listeners.
     */
    public static Balanca novaInstancia() {
        return new BalancaRavas();
    }

    private static class GN {
        /**
         * Uses the default charset, which on Android is UTF-8 and gives the same bytes as US-ASCII
         * for these characters.
         */
        public static final byte[] comando() {
            return "GN\r".getBytes();
        }
    }

    private static class SN {
        public static final byte[] comando() {
            return "SN\r".getBytes();
        }
    }

    private static class GG {
        public static final byte[] comando() {
            return "GG\r".getBytes();
        }
    }

    /**
     * Extends Throwable so it can travel through onError; listeners receive it as
     * qdoBalancaNaoConectada.
     */
    private class SocketDesconectadoException extends Throwable {
    }

}
