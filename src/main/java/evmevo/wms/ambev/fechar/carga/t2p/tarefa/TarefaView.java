/*
 * Row holder for the task list that looks up its document-number and vehicle-plate TextViews once,
 * so binding a row needs no further findViewById.
 */
package evmevo.wms.ambev.fechar.carga.t2p.tarefa;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import evmevo.wms.ambev.fechar.carga.t2p.R;

public class TarefaView extends RecyclerView.ViewHolder {

    TextView numeroDocumento;
    TextView placaVeiculo;

    public TarefaView(View tarefaView) {

        super(tarefaView);

        numeroDocumento = tarefaView.findViewById(R.id.numeroDocumento);
        placaVeiculo = tarefaView.findViewById(R.id.placaVeiculo);
    }
}
