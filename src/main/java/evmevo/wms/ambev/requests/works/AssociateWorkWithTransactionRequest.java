package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * Associação do trabalho com transação no servidor web.
 */
@Deprecated
public class AssociateWorkWithTransactionRequest extends Request<String> {

    /**
     * Resposta simulada em formato Json
     */
    final static String json = "{" +
            "\t\"HttpStatusCode\": 200," +
            "\t\"Status\": \"success\"," +
            "\t\"Message\": \"\"," +
            "\t\"MessageCode\": 0," +
            "\t\"Data\": \"0958b649-4514-4037-a152-a54e00de398b\"" +
            "}";

    /**
     * Resultado da ação no servidor
     */
    private RequestResult result = RequestResult.EMPTY;

    /**
     * Instância do delegado que receberá notificação em eventos bem sucedidos
     */
    private Response.Listener<String> listener;

    /**
     * Indentificador do trabalho
     */
    private String workId;

    /**
     * Identificador do serviço remoto
     */
    private static final String SERVICE = "Services/Tasks/WorkQueue/AssociateWithTransaction/";

    /**
     * Construtor
     *
     * @param userSessionId Sessão do usuário
     * @param listener      Delegado para manipular o retorno da ação
     * @param errorListener Delegado para identificar um erro durante a execução da requisição
     */
    public AssociateWorkWithTransactionRequest(String userSessionId, String workId, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // POST with the work id appended after the trailing slash of SERVICE.
        super(userSessionId, Method.POST, Server.getURL(SERVICE) + workId, listener, errorListener);
        this.listener = listener;
        this.workId = workId;
    }

    /**
     * @return Uma instância desta requisição
     */
    @Override
    public final IRequest execute() {

        // Avisa a User Interface para que seja exibida a tela de carregando...
        UI.getInstance().showProgress();

        // Coloca esta requisição na pilha e a executa
        Server.getRequestQueue().add(this);
        return this;
    }

    /**
     * @return Resultado recebido do servidor após a execução do comando
     */
    @Override
    public RequestResult getResult() {
        return result;
    }

    /**
     * Converte a resposta JSON em {@link RequestResult}
     *
     * @param response Resposta do servidor em formato JSON
     * @return Instância do resultado da requisição
     * @throws IOException Quando ocorre algum erro no parse
     */
    private RequestResult jsonToResult(final String response) throws IOException {

        final ObjectMapper mapper = Server.getObjectMapper();

        final JsonNode root = mapper.readTree(response);

        // Parse DATA
        String result;
        // Data is read as a String, and a JSON null gives null. If the conversion throws,
        // parseNetworkResponse falls back to the raw body.
        final JsonNode nodeData = root.path("Data");

        result = mapper.readValue(nodeData.traverse(), String.class);

        // HttpStatusCode defaults to 0 and Message to null, while a missing Status throws.
        // MessageCode, present in the canned response, is not read.
        return new RequestResult(
                // Http Status Code
                root.path("HttpStatusCode").asInt(0),

                // Status
                mapper.readValue(root.get("Status").traverse(), RequestResultStatus.class),

                // Message
                root.path("Message").asText(null),

                // Data
                result
        );
    }

    /**
     * Cria um Response com os dados do servidor.
     */
    @Override
    protected Response<String> parseNetworkResponse(final NetworkResponse response) {
        String parsedString;

        String data = null;
        try {
            // Only an unsupported charset is caught here, and decoding then falls back to the
            // platform default charset.
            parsedString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (final UnsupportedEncodingException e) {
            parsedString = new String(response.data);
        }

        // An empty body is delivered as a successful null.
        if (!TextUtils.isEmpty(parsedString)) {
            try {
                this.result = jsonToResult(parsedString);

                // With a parsed envelope, the listener gets Data, such as the id string in the
                // canned response.
                data = this.getResult().getData();
            } catch (final Exception e) {
                // If the envelope cannot be read, the whole body text becomes the data. A server
                // answering with a bare identifier still succeeds, and any other non-envelope body
                // is delivered unchanged too.
                try {
                    data = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                } catch (final Exception e1) {
                    // The error logged and wrapped is the original envelope failure e, not the
                    // decoding failure e1.
                    TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
                    return Response.error(new ParseError(e));
                }
            }
        }

        // Success is returned whatever the envelope Status was, so check getResult() for it.
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));

    }

    /**
     * Simula a execução do comando.
     */
    public final IRequest executeMock() {
        // Avisa a User Interface para que seja exibida a tela de carregando...
        UI.getInstance().showProgress();

        // Execução em Tarefa Assíncrona
        new Mock(this).execute();
        return this;
    }

    /**
     * Simula uma execução desta requisição de rede.
     */
    private class Mock extends AsyncTask<Void, Void, String> {

        private AssociateWorkWithTransactionRequest request;

        /**
         * Construtor.
         *
         * @param request Instância desta requisição
         */
        public Mock(final AssociateWorkWithTransactionRequest request) {
            this.request = request;
        }

        /**
         * Método usado para realizar uma computação em segundo plano.
         */
        @Override
        protected String doInBackground(final Void... aVoid) {

            // Unlike the other mocks, this one does not clear result first. The canned body goes
            // through the full parseNetworkResponse path.
            try {
                // Retorna os dados resultantes
                return AssociateWorkWithTransactionRequest.this.parseNetworkResponse(
                        // Cria uma resposta Mock_Ok
                        new NetworkResponse(AssociateWorkWithTransactionRequest.this.json.getBytes())).result;
            } catch (final Exception e) {
                // The "Horror"... Something wrong!
                e.printStackTrace();
            }

            // Reached only when parsing throws, and null is then delivered to the listener.
            return null;
        }

        /**
         * Executado na thread da interface de usuário após doInBackground()
         *
         * @param data Resultado da execução do comando
         */
        @Override
        protected void onPostExecute(String data) {
            // Esconde a barra de progresso
            UI.getInstance().hideProgress();

            // Executa a ação na Interface de Usuário
            this.request.deliverResponse(data);
        }
    }
}
