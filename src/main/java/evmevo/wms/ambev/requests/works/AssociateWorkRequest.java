package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;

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

/**
 * Posts the association of a work. Success carries no data. The server's status and message are
 * only available through getResult().
 */
public class AssociateWorkRequest extends Request<Void> {


    /**
     * Resposta simulada em formato Json
     */
    final String json = "" +
            "{\t" +
            "\"Data\": null," +
            "\t\"HttpStatusCode\": 200," +
            "\t\"Message\": \"\"," +
            "\t\"Status\": \"success\"" +
            "}";

    /**
     * Resultado da ação no servidor
     */
    private RequestResult result = RequestResult.EMPTY;

    /**
     * The trailing slash makes the appended workId the last path segment.
     */
    private static final String SERVICE = "Services/Tasks/WorkQueue/Associate/";

    private Response.Listener<Void> listener;

    /**
     * Identificador do trabalho
     */
    private String workId;

    /**
     * Construtor
     *
     * @param userSessionId Sessão do usuário
     * @param listener      Delegado para manipular o retorno da ação
     * @param errorListener Delegado para identificar um erro durante a execução da requisição
     */
    public AssociateWorkRequest(String userSessionId, String workId, Response.Listener<Void> listener, Response.ErrorListener errorListener) {
        // POST with the work id in the path. This class supplies no body of its own.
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
     * Only the envelope fields are read. Data is ignored and is always null in the result.
     */
    private RequestResult jsonToResult(final String response) throws IOException {

        ObjectMapper mapper = Server.getObjectMapper();

        JsonNode root = mapper.readTree(response);

        return new RequestResult(
                // Http Status Code
                root.path("HttpStatusCode").asInt(0),

                // Status
                mapper.readValue(root.get("Status").traverse(), RequestResultStatus.class),

                // Message
                root.path("Message").asText(null),

                // Data
                null
        );
    }

    /**
     * Cria um Response com os dados do servidor
     */
    @Override
    protected Response<Void> parseNetworkResponse(NetworkResponse response) {

        try {

            // There is no charset fallback here, so a decoding failure becomes a ParseError.
            String parsedString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body keeps the previous result, which is RequestResult.EMPTY on first use,
            // and still reports success.
            if (!parsedString.isEmpty()) {
                this.result = jsonToResult(parsedString);
            }

            // Success is reported whatever Status the server sent, so callers must check
            // getResult() to detect a failure status.
            return Response.success(null, HttpHeaderParser.parseCacheHeaders(response));

        } catch (Exception e) {
            TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
    }

    /**
     * Simula a execução do comando
     */
    public final IRequest executeMock() {
        // Avisa a User Interface para que seja exibida a tela de carregando...
        UI.getInstance().showProgress();

        // Execução em Tarefa Assíncrona
        new Mock(this).execute();
        return this;
    }

    /**
     * Simula uma execução desta requisição de rede
     */
    private class Mock extends AsyncTask<Void, Void, Void> {

        private AssociateWorkRequest request;

        /**
         * Construtor
         *
         * @param request Instância desta requisição
         */
        public Mock(final AssociateWorkRequest request) {
            this.request = request;
        }

        /**
         * Método usado para realizar uma computação em segundo plano
         */
        @Override
        protected Void doInBackground(Void... aVoid) {
            this.request.result = null;

            try {
                // The mock skips parseNetworkResponse and parses the canned JSON straight into
                // result.
                this.request.result = AssociateWorkRequest.this.jsonToResult(json);
            } catch (Exception e) {
                // The "Horror"... Something wrong!
                e.printStackTrace();
            }

            // jsonToResult never sets Data, so the delivered value is null.
            return AssociateWorkRequest.this.result.getData();
        }

        /**
         * Executado na thread da interface de usuário após doInBackground()
         *
         * @param data Resultado da execução do comando
         */
        @Override
        protected void onPostExecute(Void data) {
            // Esconde a barra de progresso
            UI.getInstance().hideProgress();

            // Executa a ação na Interface de Usuário
            this.request.deliverResponse(data);
        }
    }
}
