/*
 * Shows Tarefa rows in a RecyclerView with document number and vehicle plate, and sends taps to
 * SelecionarTarefaListener. The adapter keeps two lists: originalItems is the full set loaded by
 * adicionarItens, and currentItems is what is displayed. The filter always searches originalItems
 * and passes its result to inserirItens, so filtering never shrinks the source list.
 */
package evmevo.wms.ambev.fechar.carga.t2p.tarefa

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import evmevo.wms.ambev.fechar.carga.t2p.R
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa

open class EscolherTarefaAdapter (val listener: SelecionarTarefaListener) : RecyclerView.Adapter<TarefaView>() {

    private var originalItems: List<Tarefa> = mutableListOf()
    private var currentItems: List<Tarefa> = mutableListOf()
    private var valueFilter: ValueFilter? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TarefaView {
        return TarefaView(LayoutInflater.from(parent.context).inflate(R.layout.tarefa_view_item, parent, false))
    }

    override fun onBindViewHolder(holder: TarefaView, position: Int) {
        val tarefa = currentItems[position]

        holder.itemView.findViewById<TextView>(R.id.numeroDocumento).text = tarefa.numeroDocumento
        holder.itemView.findViewById<TextView>(R.id.placaVeiculo).text = tarefa.placaVeiculo

        // The listener is set again on each bind, so a recycled view reports the tarefa that is
        // now at its position.
        holder.itemView.setOnClickListener {
            listener.aoClicarNaTarefa(tarefa)
        }
    }

    override fun getItemCount(): Int = currentItems.size

    fun inserirItens(tarefas: List<Tarefa>) {
        currentItems = tarefas
        notifyDataSetChanged()
    }

    /**
     * Use this method to load new data; inserirItens changes only the visible list, and the filter
     * would keep searching the old set.
     */
    fun adicionarItens(tarefas: List<Tarefa>) {
        originalItems = tarefas
        currentItems = tarefas
        notifyDataSetChanged()
    }

    fun filtro(): Filter {
        // The filter is created once and then reused.
        if (valueFilter == null) valueFilter = ValueFilter()

        return valueFilter as ValueFilter
    }

    private inner class ValueFilter:Filter() {
        override fun performFiltering(constraint: CharSequence?): FilterResults {
            val results = FilterResults()

            // Matching is a case-insensitive substring test on either field, so "abc" matches the
            // plate "ABC1234"; a null or empty constraint restores the full list.
            if (constraint != null && constraint.isNotEmpty()) {
                val filterList = mutableListOf<Tarefa>()

                for (tarefa in originalItems) {
                    if (tarefa.numeroDocumento!!.contains(constraint.toString(), true) ||
                            tarefa.placaVeiculo!!.contains(constraint.toString(), true))
                        filterList.add(tarefa)
                }

                results.count = filterList.size
                results.values = filterList
            } else {
                results.count = originalItems.size
                results.values = originalItems
            }

            return results
        }

        /**
         * Android runs performFiltering off the main thread and runs this method on it, so the
         * visible list is replaced on the main thread.
         */
        override fun publishResults(constraint: CharSequence?, results: FilterResults) {
            inserirItens(results.values as List<Tarefa>)
        }

    }

    interface SelecionarTarefaListener {
        fun aoClicarNaTarefa(tarefa: Tarefa)
    }
}
