/*
 * Shared base for scale drivers that talk to a scale over a TCP socket. conectar and desconectar
 * run the socket work on an RxJava io thread and report the outcome to view callbacks on the
 * Android main thread. requisitarPeso instead runs a blocking connect, read and close cycle with
 * retries. Subclasses supply the packet size, the read command, the post-connection hook and the
 * packet parsing in extrairPeso. The one socket is shared through synchronized accessors, and
 * conectar stores the address and port that every later connection uses.
 */
package evmevo.balanca;

import android.util.Log;

import evmevo.balanca.ravas.indicator4100.TamanhoDaRespostaInvalida;
import evmevo.balanca.toledo.ti400.IRequisitorDePeso;
import evmevo.balanca.toledo.ti400.RequisitorDePeso;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Calendar;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class BalancaGenerica implements Balanca, IRequisitorDePeso {
    /**
     * Cancelled by desconectarSocketImediatamente and by desconectar, so a pending request does
     * not outlive the socket it reads from.
     */
    protected Subscription ultimaRequisicao;
    private Subscription recepcaoContinuaDePesos;
    /**
     * Null means disconnected; read and replaced only through the synchronized accessors, since io
     * threads and callers touch it.
     */
    private Socket socket;
    private int timeoutDeConexao = TIMEOUT_CONEXAO_PADRAO;
    private int timeoutDeTransmissao = TIMEOUT_TRANSMISSAO_PADRAO;
    /**
     * Throttles the debug dump in receberUltimoPeso to at most one every 3000 ms.
     */
    long ultimoLogDeParse = Calendar.getInstance().getTimeInMillis();

    protected String endereco;
    protected int porta;


    /**
     * Null, cast to Socket to clear the socket field.
     */
    public static final Object INVALIDO = null;
    private static final Subscription NENHUMA = null;
    private static final String TAG = "BalancaGenerica";
    /**
     * requisitarPeso retries while tentativa + 1 is at most this value.
     */
    final private static int MAXIMO_TENTATIVAS = 3;


    /**
     * Milliseconds, as taken by Socket.connect and setSoTimeout.
     */
    public static final int TIMEOUT_TRANSMISSAO_PADRAO = 10000;
    public static final int TIMEOUT_CONEXAO_PADRAO = 10000;

    protected synchronized Socket socket() {
        return socket;
    }

    protected synchronized void socket(Socket novoSocket) {
        socket = novoSocket;
    }

    /**
     * Address and port are stored before subscribing because conectarSocketImediatamente reads
     * them on the io thread. Progress is shown on subscribe and hidden on terminate, whatever the
     * outcome.
     */
    @Override
    public Balanca conectar(String endereco, int porta, AcoesDeConexaoDaBalanca acoes) {
        this.endereco = endereco;
        this.porta = porta;

        conectarSocket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(acoes.showProgress())
                .doOnTerminate(acoes.hideProgress())
                .subscribe( new Subscriber<Void>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable t) {
                        // The subclasses have to be tested before the last branch, which also
                        // matches them; any other error, e.g. a port out of range, ends there.
                        if (t instanceof UnknownHostException) {
                            acoes.qdoEnderecoDeConexaoEhInvalidoOuDesconhecido(t);

                        } else if (t instanceof SocketTimeoutException) {
                            acoes.qdoDemorarMuitoParaConectarComBalanca();

                        } else {
                            acoes.qdoFalharConexaoComBalanca(t);
                        }
                    }
                    @Override
                    public void onNext(Void nada) {
                        // The subclass hook runs before the view receives the connected scale.
                        qdoConexaoEfetuadaComSucesso();
                        acoes.qdoBalancaConectada(BalancaGenerica.this);
                    }
                });
        return this;
    }

    protected Observable<Void> conectarSocket(){
        return Observable.create(subscriber -> {
            // Any earlier socket is closed first, so reconnecting never leaves two sockets open.
            desconectarSocketImediatamente();
            try {
                // SEM_COMANDO_DE_LEITURA is false here, so connecting sends no read command.
                conectarSocketImediatamente(SEM_COMANDO_DE_LEITURA);
                subscriber.onNext(null);
            }catch ( Exception e){
                subscriber.onError(e);
            }finally {
                subscriber.onCompleted();
            }
        });
    }

    protected void desconectarSocketImediatamente() {
        if (socket() != null) {
            // The pending request is cancelled before the socket it reads from is closed.
            if (ultimaRequisicao != NENHUMA && !ultimaRequisicao.isUnsubscribed()) {
                ultimaRequisicao.unsubscribe();
                ultimaRequisicao = null;
            }
            try {
                socket().close();
            } catch (Exception e) {
                Log.e(TAG, e.getLocalizedMessage());
            }
            finally {
                // Runs even if close throws, so socket() is null afterwards and a second call does
                // nothing.
                socket((Socket) INVALIDO);
            }
        }
    }

    protected void conectarSocketImediatamente(boolean enviarLeitura) throws Exception{
        // The new socket stays local until connect and the timeout succeed; on failure it is
        // closed and rethrown, and the field keeps its previous value.
        Socket s = new Socket();
        try {
            s.connect(new InetSocketAddress(endereco, porta), timeoutDeConexao());
            // Without a read timeout, the read in receberUltimoPeso could block forever; with it,
            // a silent scale raises SocketTimeoutException.
            s.setSoTimeout(timeoutDeTransmissao());
        } catch (Exception e) {
            s.close();
            throw e;
        }
        socket(s);
        if(enviarLeitura){
            enviarComandoDeLeitura();
        }
    }

    public int timeoutDeConexao() {
        return timeoutDeConexao;
    }

    public int timeoutDeTransmissao() {
        return timeoutDeTransmissao;
    }

    // Implementado por cada modelo de balança
    protected abstract void qdoConexaoEfetuadaComSucesso();

    /**
     * Subscriptions are cancelled synchronously on the caller's thread, and only closing the
     * socket moves to the io thread; onNext then reports success.
     */
    @Override
    public Balanca desconectar(AcoesDeDesconexaoDaBalanca acoes) {
        if(recepcaoContinuaDePesos != null && !recepcaoContinuaDePesos.isUnsubscribed()){
            recepcaoContinuaDePesos.unsubscribe();
            recepcaoContinuaDePesos = null;
        }
        if (ultimaRequisicao != null && !ultimaRequisicao.isUnsubscribed()) {
            ultimaRequisicao.unsubscribe();
            ultimaRequisicao = null;
        }
        desconectarSocket()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() { }
                    @Override
                    public void onError(Throwable t) {
                        Log.e(TAG, t.getLocalizedMessage());
                        acoes.qdoFalharDesconexaoDaBalanca(t);
                    }
                    @Override
                    public void onNext(Void aVoid) {
                        acoes.aoDesconectarBalanca();
                    }
                });
        return this;
    }

    protected Observable<Void> desconectarSocket() {
        return Observable.create(subscriber -> {
            desconectarSocketImediatamente();
            subscriber.onNext(null);
            subscriber.onCompleted();
        }
        );
    }

    protected abstract void enviarComandoDeLeitura();

    /**
     * A single read fills at most tamanhoMaximoDoPacote bytes and may return fewer; extrairPeso
     * decides whether that count is usable. A return of -1 means the stream ended and is thrown as
     * an invalid size.
     */
    protected double receberUltimoPeso() throws Exception {
        byte[] pacote = new byte[tamanhoMaximoDoPacote()];
        int bytesLidos = socket().getInputStream().read(pacote);
        if (bytesLidos==-1){
            //Sem bytes, -1: são retornados quando não há mais bytes para ler
            throw new TamanhoDaRespostaInvalida(bytesLidos);
        }
        // Logging errors are swallowed so the dump can never affect the returned weight.
        try {
            if (Calendar.getInstance().getTimeInMillis() - ultimoLogDeParse > 3000) {
                Log.d(getClass().getSimpleName() + ".receberUltimoPeso", parsePacote(pacote, bytesLidos));
                ultimoLogDeParse = Calendar.getInstance().getTimeInMillis();
            }
        } catch (Exception e) {
            Log.e(TAG, e.getLocalizedMessage());
        }
        return extrairPeso(pacote, bytesLidos);
    }

    /**
     * Builds the count, the hex value of every buffer byte separated by spaces, then "->" and the
     * buffer as ASCII text.
     */
    private String parsePacote(byte[] pacote, int bytesLidos) {
        if (pacote == null) pacote = new byte[0];
        StringBuilder builder = new StringBuilder();
        builder.append(String.format("%d bytes:", bytesLidos));
        for (byte b : pacote) {
            builder.append(Integer.toHexString(b));
            builder.append(' ');
        }

        return builder.toString() + "->" + new String(pacote, Balanca.US_ASCII);
    }

    protected abstract double extrairPeso(byte[] pacote, int bytesLidos);

    /**
     * Each attempt opens a fresh connection that sends the read command, reads one packet, and
     * treats NaN as a failure. Starting from 1, attempts 1 and 2 retry on failure and attempt 3
     * gives up with PESO_INVALIDO, so there are three tries in all. The finally block closes the
     * socket even after success; after the catch has already closed it, that call finds null and
     * does nothing.
     */
    @Override
    public Double requisitarPeso(final int tentativa) {
        try {
            conectarSocketImediatamente(COM_COMANDO_DE_LEITURA);
            double peso = receberUltimoPeso();
//            Validação disparando exceção para ir no catch e não sobrecarregar o método
            if (Double.isNaN(peso)) {
                throw new Exception("Valor invalido");
            }
            Log.i(TAG, "requisitarPeso: " + peso);
            return peso;
        } catch (Exception ex) {
            Log.e(TAG, tentativa + " falha ao requisitar ultimo peso: ", ex);
            desconectarSocketImediatamente();
            if (tentativa + 1 <= MAXIMO_TENTATIVAS) {
                return requisitarPeso(tentativa + 1);
            }
            return PESO_INVALIDO;
        }
        finally {
            desconectarSocketImediatamente();
        }
    }

    @Override
    public Balanca requisitarUltimoPeso(AcoesParaUltimoPeso acoes) {
        // The weight request is delegated to RequisitorDePeso, which receives this driver and the
        // view.
        new RequisitorDePeso(this, acoes).execute();
        return this;
    }
}
