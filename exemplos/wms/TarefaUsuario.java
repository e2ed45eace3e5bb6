// Example of the legacy WMS framework (evmevo.wms): the task ProcessoExemplo shows, with the name
// of the logged-in user the launcher sent. Back leaves it, which closes the process.
package wms;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import evmevo.wms.system.Task;

public class TarefaUsuario extends Task {

    @Override
    public Task newInstance(Bundle parameters) {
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
    public boolean onBackPressed() {
        return true;
    }
}
