package evmevo.wms.ambev.requests.reasons;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;
import com.android.volley.error.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import evmevo.entities.Reason;
import evmevo.wms.server.IRequest;
import evmevo.wms.server.Request;
import evmevo.wms.server.RequestResult;
import evmevo.wms.server.RequestResultStatus;
import evmevo.wms.server.Server;
import evmevo.wms.system.TheLog;
import evmevo.app.UI;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Fetches the reason list with a GET. The listener gets the Data array from the server envelope,
 * or a bare array when the body has no envelope. An empty body gives null.
 */
public class GetReasonsRequest extends Request<List<Reason>> {
    
    /**
     * Resposta simulada em formato Json
     */
    final String json = "{\t" +
            "\"Data\":      [{\t" +
            "        \"Id\": \"d02eadbb-053a-4847-8b37-98a2822b2eab\",\t" +
            "        \"Name\": \"Motivo One\"" +
            "      }      ," +
            "      {\t" +
            "        \"Id\": \"d02ead11-053a-4847-8b37-98a2822b2eac\",\t" +
            "        \"Name\": \"Motivo Two\"" +
            "      }]  ,\t" +
            "\"HttpStatusCode\": 200,\t" +
            "\"Message\": \"\",\t" +
            "\"Status\": \"success\"" +
            "}";
    
    /**
     * Resultado da ação no servidor
     */
    private RequestResult result = RequestResult.EMPTY;

    /**
     * Ends with a slash so the content appended by the constructor becomes the next path segment.
     */
    private static final String SERVICE = "Reasons/";

    private Response.Listener<List<Reason>> listener;

    /**
     * Construtor
     * @param userSessionId Sessão do usuário
     * @param content Conteúdo da busca
     * @param listener Delegado para manipular o retorno da ação
     * @param errorListener Delegado para identificar um erro durante a execução da requisição
     */
    public GetReasonsRequest(String userSessionId, String content, Response.Listener<List<Reason>> listener, Response.ErrorListener errorListener) {
        // content is appended as is, without encoding. An empty string targets the bare Reasons/
        // route.
        super(userSessionId, Method.GET, Server.getURL(SERVICE) + content, listener, errorListener);
        this.listener = listener;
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
     * Reads the response envelope. Data becomes a list only when it has elements. An empty array,
     * a JSON null or a missing Data all leave the data null, never an empty list.
     */
    private RequestResult jsonToResult(final String response) throws IOException {

        final ObjectMapper mapper = Server.getObjectMapper();

        final JsonNode root = mapper.readTree(response);

        // Parse DATA
        List<Reason> result = null;
        final JsonNode nodeData = root.path("Data");

        if (nodeData.size() > 0) {
            result = mapper.readValue(nodeData.traverse(), new TypeReference<ArrayList<Reason>>() {
            });
        }

        // HttpStatusCode defaults to 0 and Message to null when absent. Status has no default: if
        // it is missing, get returns null and this throws, which sends parseNetworkResponse to its
        // fallback.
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
     * Cria um Response com os dados do servidor
     */
    @Override
    protected Response<List<Reason>> parseNetworkResponse(NetworkResponse response) {

        String parsedString;

        try {
            // Uses the charset named in the response headers. If decoding with it fails, it falls
            // back to the platform default.
            parsedString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (Exception er) {
            parsedString = new String(response.data);
        }

        List<Reason> responseData = null;

        // An empty body is not an error: it is delivered as a successful null list.
        if (!TextUtils.isEmpty(parsedString)) {
            try {
                // First tries the full envelope. Any failure, including a missing Status, falls
                // through to reading the body as a plain array of reasons, and in that case
                // this.result keeps its previous value.
                this.result = jsonToResult(parsedString);
                responseData = this.result.getData();
            } catch (Exception e) {
                try {// Tenta a resposta na forma de Data
                    responseData = Server.getObjectMapper().readValue(parsedString, new TypeReference<List<Reason>>() {
                    });
                } catch (Exception e1) {
                    TheLog.e(getClass().getSimpleName() + ".parseNetworkResponse()", e1);
                    // Reached only when the body is neither a readable envelope nor a plain array.
                    return Response.error(new ParseError(e1));
                }
            }
        }

        return Response.success(responseData, HttpHeaderParser.parseCacheHeaders(response));
    }

    /**
     * @return Sempre null; esta requisição não expõe o resultado
     */
    @Override
    public RequestResult getResult() {
        return null;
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
    private class Mock extends AsyncTask<Void, Void, List<Reason>> {

        /**
         * This is the same instance as the enclosing request when created by executeMock.
         * onPostExecute delivers through it on the UI thread.
         */
        private GetReasonsRequest request;

        /**
         * Construtor
         *
         * @param request Instância desta requisição
         */
        public Mock(final GetReasonsRequest request) {
            this.request = request;
        }

        /**
         * Método usado para realizar uma computação em segundo plano
         */
        @Override
        protected List<Reason> doInBackground(Void... aVoid) {
            List<Reason> response = null;
            this.request.result = null;

            // The canned JSON goes through the same parsing as a real response, so the mock
            // exercises jsonToResult and its fallback. A ParseError response has a null result, so
            // null is delivered in that case.
            try {
                // Retorna os dados resultantes
                response = GetReasonsRequest.this.parseNetworkResponse(
                        // Cria uma reposta Mock_Ok
                        new NetworkResponse(GetReasonsRequest.this.json.getBytes())
                ).result;
            } catch (Exception e) {
                // The "Horror"... Something wrong!
                e.printStackTrace();
                response = GetReasonsRequest.this.result.getData();
            }

            return response;
        }

        /**
         * Executado na thread da interface de usuário após doInBackground()
         *
         * @param data Resultado da execução do comando
         */
        @Override
        protected void onPostExecute(List<Reason> data) {
            // Esconde a barra de progresso
            UI.getInstance().hideProgress();

            // Executa a ação na Interface de Usuário
            this.request.deliverResponse(data);
        }
    }
}
