// Example of the legacy WMS framework (evmevo.wms): the task ProcessoExemplo shows, with the name
// of the logged-in user the launcher sent, and under the title the description of the next Storage
// work, which it asks the server for (GetWorkRequest) when it starts. Back leaves it, which closes
// the process.
package wms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evmevo.wms.ambev.models.MovementWork;
import evmevo.wms.ambev.models.WorkName;
import evmevo.wms.ambev.requests.works.GetWorkRequest;
import evmevo.wms.server.Server;
import evmevo.wms.system.Task;

public class TarefaUsuario extends Task {
    private GetWorkRequest<MovementWork> pedido;

    @Override
    protected Task newInstance(Bundle parameters) {
        setArguments(parameters);
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView nomeUsuario = new TextView(inflater.getContext());
        nomeUsuario.setText(getProcess().getWmsUser().getName());
        return nomeUsuario;
    }

    @Override
    public void onResume() {
        super.onResume();
        pedido = new GetWorkRequest<>(getProcess().getWmsUser().getSessionId(), WorkName.Storage, MovementWork.class,
                trabalho -> getProcess().getSupportActionBar().setSubtitle(trabalho != null ? trabalho.getDescription() : pedido.getResult().getMessage()),
                erro -> getProcess().getUI().showError(Server.checkError(erro)));
        pedido.execute();
    }

    @Override
    public boolean onBackPressed() {
        return true;
    }
}
