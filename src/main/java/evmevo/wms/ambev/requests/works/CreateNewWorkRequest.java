package evmevo.wms.ambev.requests.works;

import android.os.AsyncTask;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import evmevo.wms.ambev.models.Work;
import evmevo.wms.server.IRequest;
import evmevo.app.UI;

/**
 * Criação do trabalho no servidor web.
 */
public class CreateNewWorkRequest<T extends Work> extends GenericRequest<T> {
    /**
     * Resposta simulada em formato Json
     */
    final String json = "" +
            "{" +
            "\t\"Data\": {" +
            "\t\t\"Id\": \"d02eadbb-053a-4847-8b37-98a2822b2eab\"," +
            "\t\t\"Description\": \"Armazenagem\"," +
            "\t\t\"Name\": null," +
            "\t\t\"Sequence\": 0," +
            "\t\t\"TaskName\": null" +
            "\t\t," +
            "\t\t\"FromLocationId\": \"d4bbbb69-ad4c-4eae-89e2-a4bc00b39f82\"," +
            "\t\t\"FromLocationCode\": \"STG001\"," +
            "\t\t\"FromLocationType\": \"DEP\u00d3SITO\"," +
            "\t\t\"ToLocationId\": null," +
            "\t\t\"ToLocationCode\": null," +
            "\t\t\"ToLocationType\": \"DESCARREGAMENTO\"" +
            "\t\t," +
            "\t\t\"ItemCode\": \"9898\"," +
            "\t\t\"ItemDescription\": \"Bebida Teste Armazenagem\"," +
            "\t\t\"ItemId\": \"3b97deda-92d5-4b3c-a04a-a4bc00b0501c\"," +
            "\t\t\"Quantity\": 1," +
            "\t\t\"UnitOfMeasurementId\": \"aaefb84a-c17f-4b68-b9ce-a4bc00b0bf0f\"," +
            "\t\t\"UnitOfMeasurementName\": \"Pal\"" +
            "\t\t," +
            "\t\t\"LicensePlate\": null," +
            "\t\t\"RightSideManeuver\": null" +
            "\t}," +
            "\t\"HttpStatusCode\": 200," +
            "\t\"Message\": \"\"," +
            "\t\"Status\": \"success\"" +
            "}";

    /**
     * Construtor.
     *
     * @param httpMethod    Método HTTP (ex.: Get, Post entre outros)
     * @param userSessionId Sessão do usuário
     * @param set           Identificador do conjunto de dados
     * @param dataClass     Classe do tipo de dados a ser retornado ou manipulado
     * @param parameters    Lista de parâmetros da rota
     * @param bodyObject    Corpo
     * @param listener      Delegado para manipular o retorno da ação
     * @param errorListener Delegado para manipular o retorno de um erro
     */
    public CreateNewWorkRequest(int httpMethod, String userSessionId, String set, Class<T> dataClass,
                                String[] parameters, Object bodyObject,
                                Response.Listener<T> listener,
                                Response.ErrorListener errorListener) {

        // All routing, parsing and result handling come from GenericRequest. This class only adds
        // the simulated run.
        super(httpMethod,
                userSessionId,
                set,
                dataClass,
                parameters,
                bodyObject,
                listener,
                errorListener);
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
    private class Mock extends AsyncTask<Void, Void, T> {

        /**
         * This is the same instance as the enclosing request when created by executeMock.
         */
        private CreateNewWorkRequest<T> request;

        /**
         * Construtor.
         *
         * @param request Instância desta requisição
         */
        public Mock(CreateNewWorkRequest<T> request) {
            this.request = request;
        }

        /**
         * Método usado para realizar uma computação em segundo plano.
         */
        @Override
        protected T doInBackground(final Void... aVoid) {
            // Clears the previous result so the simulated run starts without one.
            this.request.result = null;

            T data = null;

            // The canned body goes through the real parseNetworkResponse, so the mock uses the
            // same Data mapping a live response would. The canned JSON holds a non-ASCII
            // character, and getBytes uses the platform default charset. The decoded text
            // therefore depends on the charset chosen for a response built without headers.
            try {
                // Retorna os dados resultantes
                return CreateNewWorkRequest.this.parseNetworkResponse(
                        // Cria uma resposta Mock_Ok
                        new NetworkResponse(CreateNewWorkRequest.this.json.getBytes())
                ).result;
            } catch (final Exception e) {
                // The "Horror"... Something wrong!
                e.printStackTrace();
                data = CreateNewWorkRequest.this.result.getData();
            }

            // Reached only through the catch. On success the method returns inside the try.
            return data;
        }

        /**
         * Executado na thread da interface de usuário após doInBackground()
         *
         * @param data Resultado da execução do comando
         */
        @Override
        protected void onPostExecute(T data) {
            // Esconde a barra de progresso
            UI.getInstance().hideProgress();

            // Executa a ação na Interface de Usuário
            this.request.deliverResponse(data);
        }
    }
}
