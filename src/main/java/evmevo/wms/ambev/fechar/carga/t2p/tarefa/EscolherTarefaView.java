/*
 * Fragment that lists the load-closing tasks, lets the operator filter them from a search box in
 * the action bar and hands the tapped task to EscolherTarefaPresenter. Once its list widget is
 * bound, onAfterViews builds the presenter and adapter and asks for the tasks. The presenter
 * answers through the em... callbacks, which fill the adapter, open the pallet screen or show
 * dialogs. A refresh menu item repeats the request, and search text goes to the adapter's filter.
 */
package evmevo.wms.ambev.fechar.carga.t2p.tarefa;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import evmevo.app.SupportAppCompatActivityEx;
import evmevo.app.SupportFragmentEx;
import evmevo.wms.ambev.fechar.carga.t2p.R;
import evmevo.wms.ambev.fechar.carga.t2p.dados.RepositorioRede;
import evmevo.wms.ambev.fechar.carga.t2p.entidades.Tarefa;
import evmevo.wms.ambev.fechar.carga.t2p.palete.EscolherPaleteView_;

import java.util.List;

public class EscolherTarefaView extends SupportFragmentEx<SupportAppCompatActivityEx> implements EscolherTarefaAdapter.SelecionarTarefaListener {

    private EscolherTarefaPresenter presenter;

    RecyclerView listaTarefas;

    EscolherTarefaAdapter adapter;

    /**
     * Runs after listaTarefas has been bound, so the RecyclerView is non-null here;
     * setHasOptionsMenu makes the fragment receive the menu callbacks below.
     */
    protected void onAfterViews() {

        setHasOptionsMenu(true);

        // The presenter is built only once per fragment instance, so a repeated call keeps the
        // same presenter and its subscriptions.
        if (this.presenter == null) {

            this.presenter = new EscolherTarefaPresenter(RepositorioRede.instance(), this);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(listaTarefas.getContext(), RecyclerView.VERTICAL, false);

        listaTarefas.setLayoutManager(layoutManager);
        listaTarefas.addItemDecoration(new DividerItemDecoration(listaTarefas.getContext(), DividerItemDecoration.VERTICAL));

        // The fragment is the adapter's listener, so a tapped row reaches aoClicarNaTarefa.
        this.adapter = new EscolherTarefaAdapter(this);

        listaTarefas.setAdapter(adapter);

        // The load starts only after the adapter is attached, because the success callback writes
        // straight into it.
        this.presenter.requisitarTarefas();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        // The refresh item reloads the list; any other item falls through to the base class.
        if (menuItem.getItemId() == R.id.menu_action_refresh) {

            presenter.requisitarTarefas();

            return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        inflater.inflate(R.menu.menu_main, menu);

        MenuItem searchItem = menu.findItem(R.id.menu_action_search);

        SearchManager searchManager = (SearchManager) activity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = null;

        // Both the item and its action view are null-checked, so a menu without the search item
        // simply skips the search setup.
        if (searchItem != null) {

            searchView = (SearchView) searchItem.getActionView();
        }

        if (searchView != null) {

            searchView.setSearchableInfo(searchManager.getSearchableInfo(activity().getComponentName()));

            searchView.setQueryHint(getString(R.string.pesquisar));

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit handling to the SearchView itself.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {

                    // The filter is applied on every change of the text, not only on submit.
                    adapter.filtro().filter(newText);

                    return false;
                }
            });

            EditText searchEditText = searchView.findViewById(R.id.search_src_text);

            // The size is in scaled pixels, the unit TextView.setTextSize(float) uses.
            searchEditText.setTextSize(24);

            searchEditText.setTextColor(ContextCompat.getColor(activity(), R.color.white));

            searchEditText.setHintTextColor(ContextCompat.getColor(activity(), R.color.white));

            ImageView searchIconView = searchView.findViewById(R.id.search_button);

            searchIconView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_search_24));

            ImageView closeIconView = searchView.findViewById(R.id.search_close_btn);

            closeIconView.setImageDrawable(ContextCompat.getDrawable(requireActivity(), R.drawable.ic_baseline_close_24));
        }
    }

    @Override
    public boolean onBackPressed() {

        // Returns true on every back press without doing anything else.
        return true;
    }

    /**
     * Quando obtendo sucesso na requisição das tarefas
     * @param tarefas
     */
    public void emSucessoAoRequisitarTarefas(List<Tarefa> tarefas) {

        adapter.adicionarItens(tarefas);
    }

    /**
     * Quando ocorrer erro ao requisitar as tarefas
     * @param message
     */
    public void emErroAoRequisitarTarefas(String message) {

        // A failed task load ends this screen: dismissing the error dialog finishes the whole
        // activity.
        activity().ui().showError(message, (dialog, which) -> {

            dialog.dismiss();

            activity().finish();
        });
    }

    /**
     * Quando obtendo sucesso na associação da tarefa e na requisição dos seus paletes
     */
    public void emSucessoAoRequisitarDetalhesTarefas() {

        // Switches the activity to the pallet-choice fragment; the presenter has already stored
        // the chosen task and its pallets in RepositorioGeral.
        activity().activate(EscolherPaleteView_.builder().build());
    }

    /**
     * Quando nenhuma tarefa for encontrada
     * @param message
     */
    public void emNenhumaTarefaEncontrada(String message) {

        // Also finishes the activity on dismissal, whether the call came from an empty task list
        // or from an association that returned no data.
        activity().ui().showInformation(message, (dialog, which) -> {

            dialog.dismiss();

            activity().finish();
        });
    }

    /**
     * Quando ocorrer erro ao associar a tarefa e requisitar os seus paletes
     * @param message
     */
    public void emErroAoRequisitarDetalhesTarefas(String message) {

        // Shows the error without closing, so the operator can tap the same or another task again.
        activity().ui().showError(message);
    }

    @Override
    public void aoClicarNaTarefa(Tarefa tarefa) {

        presenter.associarTarefa(tarefa);
    }
}
