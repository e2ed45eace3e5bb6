/*
 * Activity that registers a Gson serializer for StatusPalete and sets up the RepositorioRede
 * singleton with the server address, Gson and session, with mocking off. Once its views exist, it
 * finishes if there is no session. Otherwise it hands the session to RepositorioGeral, starts App
 * Center analytics and crash reporting, and opens EscolherTarefaView_ on a cleared back stack.
 */
package evmevo.wms.ambev.fechar.carga.t2p;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.FragmentManager;

import com.google.gson.GsonBuilder;
import com.microsoft.appcenter.AppCenter;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.appcenter.crashes.Crashes;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioGeral;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPalete;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.StatusPaleteSerializer;
import evmevo.wms.ambev.fechar.carga.t2p.tarefa.EscolherTarefaView_;

public class Processo extends SupportAppCompatActivityEx {
    @Override
    protected GsonBuilder onInitializeGson(final GsonBuilder builder) {
        return builder.registerTypeAdapter(StatusPalete.class, new StatusPaleteSerializer());
    }
    @Override
    protected void onInitializeRepositories() {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        RepositorioRede.createInstance(serverUrl, gson(), session()).useMock(false);
    }

    /**
     * Runs from Processo_.onViewChanged, each time a content view is set.
     */
    protected void onAfterViews() {
        if(session() == null){
            finish();
        } else {
            RepositorioGeral.instance().session(session());
            configurarAppcenter();
            iniciar();
        }
    }

    private void configurarAppcenter() {
        AppCenter.start(getApplication(), BuildConfig.APPCENTER_TOKEN, Analytics.class, Crashes.class);
        // Analytics and crash events are tagged with the session's warehouse short code.
        AppCenter.setUserId(session().warehouseShortCode());
    }

    private void iniciar(){
        // A restart after finishing a task keeps the old back stack: drop it, before any view is
        // made, so that back leaves the app.
        getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        activate(EscolherTarefaView_.builder().build());
        // popBackStack only queues its work; running pending transactions now applies the pop, and
        // any transaction activate queued, before this method returns.
        getSupportFragmentManager().executePendingTransactions();
    }
}
