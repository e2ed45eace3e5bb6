// Example of the legacy WMS framework (evmevo.wms): the caller's part of a process. The launcher
// opens it with SERVER_URL, the user and the DesktopElement extras; it hands SERVER_URL to the
// component's ApiEndpoint and shows one task, TarefaUsuario. Opened with
// `bash stubs/iniciar.sh 8111 sessao-1 wms.ProcessoExemplo wms.AplicacaoExemplo`.
package wms;

import android.os.Bundle;

import evmevo.wms.architecture.base.BaseMultiDexApplication;
import evmevo.wms.system.GenericProcess;

public class ProcessoExemplo extends GenericProcess {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // GenericProcess needs a theme with an action bar.
        setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
        super.onCreate(savedInstanceState);
        ((BaseMultiDexApplication) getApplication()).getBaseComponent().apiEndpoint().setBaseUrl(getUrlBase());
        activateTask(TarefaUsuario.class);
    }
}
