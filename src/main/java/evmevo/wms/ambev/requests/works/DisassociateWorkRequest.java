package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.AuthFailureError;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.JsonProcessingException;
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
 * Dissociação de um trabalho no servidor web.
 */
public class DisassociateWorkRequest extends Request<Void> {
    /**
     * Identificador do serviço remoto.
     */
    private static final String SERVICE = "Services/Tasks/WorkQueue/Disassociate";

    /**
     * Indentificador da atividade.
     */
    private final String workId;

    /**
     * Segmentos adicionais da rota (ex.: motivo)
     */
    private final String[] params;

    /**
     * Optional JSON body. When it is null, the base class body and content type are used.
     */
    private final Object bodyObject;


    /**
     * Instância do delegado que receberá notificação em eventos bem sucedidos.
     */
    private final Response.Listener<Void> listener;

    /**
     * Resultado recebido do servidor após a execução do comando.
     */
    @SuppressWarnings("WeakerAccess")
    protected RequestResult result = RequestResult.EMPTY;

    /**
     * Resposta simulada em formato Json.
     */
    private final String json = "" +
            "{\t" +
            "\"Data\": null," +
            "\t\"HttpStatusCode\": 200," +
            "\t\"Message\": \"\"," +
            "\t\"Status\": \"success\"" +
            "}";

    /**
     * Construtor.
     *
     * @param userSessionId Sessão do usuário
     * @param workId        Identificador do trabalho
     * @param query         Segmentos adicionais da rota
     * @param bodyObject    Corpo
     * @param listener      Delegado para manipular o retorno da ação
     * @param errorListener Delegado para manipular o retorno de um erro
     */
    public DisassociateWorkRequest(
            String userSessionId,
            String workId,
            String[] query,
            Object bodyObject,
            Response.Listener<Void> listener, Response.ErrorListener errorListener) {

        // The URL is built before any field is set, so a null route segment throws
        // IllegalArgumentException from the constructor itself.
        super(userSessionId,
                Method.POST,
                mountURL(workId, query),
                listener,
                errorListener
        );

        this.workId = workId;
        this.params = query;
        this.bodyObject = bodyObject;
        this.listener = listener;
    }

    /**
     * No extra route segments and no body.
     */
    public DisassociateWorkRequest(
            String userSessionId,
            String workId,
            Response.Listener<Void> listener, Response.ErrorListener errorListener) {

        this(userSessionId, workId, (String[]) null, null, listener, errorListener);
    }

    /**
     * Adds the segments Reason and reasonId after the work id, e.g. /w1/Reason/r1. A null reasonId
     * throws, reporting index 1.
     */
    public DisassociateWorkRequest(
            String userSessionId,
            String workId, String reasonId,
            Response.Listener<Void> listener, Response.ErrorListener errorListener) {

        this(userSessionId, workId, new String[]{
                "Reason",
                reasonId
        }, null, listener, errorListener);
    }

    /**
     * A literal null as the third argument of the five-argument overloads is ambiguous between
     * String, String[] and Object, so callers must cast it.
     */
    public DisassociateWorkRequest(
            String userSessionId,
            String workId, Object bodyObject,
            Response.Listener<Void> listener,
            Response.ErrorListener errorListener) {

        this(userSessionId, workId, (String[]) null, bodyObject, listener, errorListener
        );
    }

    /**
     * Extra route segments without a body.
     */
    public DisassociateWorkRequest(
            String userSessionId, String workId, String[] query, Response.Listener<Void> listener,
            Response.ErrorListener errorListener) {

        this(userSessionId, workId, query, null, listener, errorListener
        );
    }

    /**
     * Monta a URL para a atividade.
     *
     * @param workId       Identificador do trabalho para processo de dissociação
     * @param queryStrings Segmentos adicionais da rota
     * @return Url utilizada na requisição
     */
    private static String mountURL(String workId, String[] queryStrings) {
        // SERVICE has no trailing slash, so the separator is added here. For example, workId w1
        // with segments {Reason, r1} gives the SERVICE URL followed by /w1/Reason/r1.
        StringBuilder url = new StringBuilder(Server.getURL(SERVICE));
        url.append('/');
        url.append(workId);

        // A null or empty array adds nothing after the work id. Segments are appended verbatim,
        // without URL encoding.
        if (queryStrings != null) {
            int queryStringIdx = 0;

            for (String string : queryStrings) {
                // A null element is rejected with its zero-based index instead of being appended
                // as the text null.
                if (string == null) {
                    throw new IllegalArgumentException(String.format("Parameter cannot be null. See argument 'params', index %d", queryStringIdx));
                }

                url.append('/');
                url.append(string);

                queryStringIdx++;
            }
        }

        return url.toString();
    }

    /**
     * The JSON content type is used only when there is a body object to serialize.
     */
    @Override
    public String getBodyContentType() {
        return bodyObject == null ? super.getBodyContentType() : "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {


        // Without a body object, the base class decides the body.
        if(this.bodyObject == null) {
            return super.getBody();
        }

        // The body object is serialized with the shared mapper on every call. A serialization
        // failure is printed, and null is returned instead of an exception being thrown.
        try {
            return Server.getObjectMapper().writeValueAsBytes(this.bodyObject);
        } catch (final JsonProcessingException e) {
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Executa a requisição no servidor web.
     *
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
     * Obtém o resultado recebido do servidor após a execução do comando.
     *
     * @return Resultado recebido do servidor após a execução do comando
     */
    @Override
    public RequestResult getResult() {
        return result;
    }

    /**
     * Converte a resposta JSON em {@link RequestResult}.
     *
     * @param response Resposta do servidor em formato JSON
     * @return Instância do resultado da requisição
     * @throws IOException Quando ocorre algum erro no parse
     */
    private RequestResult jsonToResult(final String response) throws IOException {

        final ObjectMapper mapper = Server.getObjectMapper();

        final JsonNode root = mapper.readTree(response);

        // A propriedade 'Data' é ignorada nesta requisição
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
     * Cria um Response com os dados do servidor.
     */
    @Override
    protected Response<Void> parseNetworkResponse(final NetworkResponse response) {

        try {
            // There is no charset fallback, so a decoding failure becomes a ParseError.
            String parsedString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));

            // An empty body keeps the previous result, which is RequestResult.EMPTY on first use,
            // and still reports success.
            if (!parsedString.isEmpty()) {
                this.result = jsonToResult(parsedString);
            }

            // Success is returned whatever Status came back, and the envelope is only reachable
            // through getResult(). jsonToResult never sets Data, so the value is null. A null
            // result here is caught and reported as a ParseError.
            return Response.success(this.result.getData(), HttpHeaderParser.parseCacheHeaders(response));
        } catch (final Exception e) {
            TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e);
            return Response.error(new ParseError(e));
        }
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
    private class Mock extends AsyncTask<Void, Void, Void> {

        private DisassociateWorkRequest request;

        /**
         * Construtor.
         *
         * @param request Instância desta requisição
         */
        public Mock(final DisassociateWorkRequest request) {
            this.request = request;
        }

        /**
         * Método usado para realizar uma computação em segundo plano.
         */
        @Override
        protected Void doInBackground(final Void... aVoid) {

            // Cleared so that the canned response below is the only source of result.
            this.request.result = null;

            try {
                // The canned body runs through the real parseNetworkResponse. Both a success and a
                // ParseError response carry a null result, so null is delivered either way.
                return DisassociateWorkRequest.this.parseNetworkResponse(
                        // Cria uma resposta Mock_Ok
                        new NetworkResponse(json.getBytes())
                ).result;
            } catch (final Exception e) {
                // The "Horror"... Something wrong!
                e.printStackTrace();
                return DisassociateWorkRequest.this.result.getData();
            }
        }

        /**
         * Executado na thread da interface de usuário após doInBackground().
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
