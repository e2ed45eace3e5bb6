/*
 * Tests a filterable adapter through a small subclass that shows plate strings in bare TextViews
 * and keeps the items that contain the filter text. The first test hosts the adapter in a
 * RecyclerView inside a set-up activity. It moves the adapter through loading, error, empty and
 * item states, checks the status row at position 0, and checks the order in which the retry,
 * empty-binder and item-click callbacks write into vistos. The second test attaches no
 * RecyclerView and only observes the adapter's insert and remove notifications, to pin the
 * positions it reports as items are added, removed, filtered and replaced.
 */
package evmevo.core.ui.recyclerview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import evmevo.wms.ambev.R;
import kotlin.Unit;

/** A caller's filterable list with its status row, hosted in a RecyclerView. */
@RunWith(RobolectricTestRunner.class)
public class CustomRecyclerViewAdapterTest {
    /** The caller's adapter: plates in text rows, filtered by the typed text. */
    static class Placas extends CustomFilterableRecyclerViewAdapter<String, CustomRecyclerViewHolder> {
        Placas() {
            // String.contains makes the filter case-sensitive, so "DEF" keeps "DEF4G56" but "def"
            // would keep nothing.
            setFilterAdapter((placa, texto) -> placa.contains(texto));
        }

        @Override
        protected CustomRecyclerViewHolder onCreateItemViewHolder(ViewGroup parent) {
            // The row view is the TextView itself, which is why the tests cast itemView straight
            // to TextView for item rows.
            return new CustomRecyclerViewHolder(new TextView(parent.getContext()));
        }

        @Override
        protected void onBindItemViewHolder(CustomRecyclerViewHolder holder, int position) {
            ((TextView) holder.itemView).setText(getItemByPosition(position));
        }
    }

    final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    final RecyclerView lista = new RecyclerView(activity);
    final Placas placas = new Placas();
    final List<String> vistos = new ArrayList<>();

    /**
     * The main looper is idled first so that pending adapter notifications and the layout pass run
     * and create the holder before it is looked up.
     */
    View linha(int posicao) {
        shadowOf(Looper.getMainLooper()).idle();
        return lista.findViewHolderForAdapterPosition(posicao).itemView;
    }

    int visibilidade(int posicao, int id) {
        return linha(posicao).findViewById(id).getVisibility();
    }

    @Test
    public void mostraOEstadoFiltraEInformaOItemTocado() {
        // A RecyclerView lays out no rows without a layout manager, so one is set before the view
        // is shown.
        lista.setLayoutManager(new LinearLayoutManager(activity));
        activity.setContentView(lista);
        // The listeners are Kotlin function types, so each Java lambda has to return
        // Unit.INSTANCE.
        placas.setOnTryAgainClickListener(() -> {
            vistos.add("tentar de novo");
            return Unit.INSTANCE;
        });
        placas.setOnEmptyViewBinder(vazia -> {
            vistos.add("vazia: " + ((TextView) vazia).getText());
            return Unit.INSTANCE;
        });
        placas.setOnItemClickListener((posicao, placa) -> {
            vistos.add(posicao + " " + placa);
            return Unit.INSTANCE;
        });
        lista.setAdapter(placas);

        placas.showLoading();
        // The error block is expected INVISIBLE rather than GONE, so it keeps its space while
        // loading shows.
        assertEquals(View.VISIBLE, visibilidade(0, R.id.pbGridStatusLoading));
        assertEquals(View.INVISIBLE, visibilidade(0, R.id.llGridStatusError));

        placas.showErrorMessage("Sem conexão");
        assertEquals(View.VISIBLE, visibilidade(0, R.id.llGridStatusError));
        assertEquals("Sem conexão", ((TextView) linha(0).findViewById(R.id.tvGridStatusErrorMessage)).getText().toString());
        // This click becomes vistos[0], "tentar de novo", which is checked at the end.
        linha(0).findViewById(R.id.btGridStatusRetry).performClick();

        // The empty binder receives the empty view after its text is set from the resource, so it
        // records "vazia: " plus that message as vistos[1].
        placas.showEmptyMessage(R.string.error_not_connected);
        TextView vazia = linha(0).findViewById(R.id.vsGridStatusEmptyList);
        assertEquals(View.VISIBLE, vazia.getVisibility());
        assertEquals(activity.getString(R.string.error_not_connected), vazia.getText().toString());

        placas.addItems(List.of("ABC1D23", "DEF4G56", "GHI7J89"));
        // Once items arrive the status row no longer takes a position: the third plate is at
        // position 2 and the count is 3, not 4.
        assertEquals("GHI7J89", ((TextView) linha(2)).getText().toString());
        assertEquals(3, placas.getItemCount());

        placas.setFilter("DEF");
        assertEquals("DEF4G56", ((TextView) linha(0)).getText().toString());
        assertEquals(1, placas.getItemCount());
        // The click reports the filtered position 0 together with the item.
        linha(0).performClick();
        assertEquals("tentar de novo", vistos.get(0));
        assertEquals("vazia: " + activity.getString(R.string.error_not_connected), vistos.get(1));
        // The entry is read from the end, so the check does not depend on how many entries the
        // earlier state changes added.
        assertEquals("0 DEF4G56", vistos.get(vistos.size() - 1));
    }

    @Test
    public void avisaAsMudancasNasPosicoesCertas() {
        List<String> avisos = new ArrayList<>();
        // No RecyclerView is attached, so this observer receives the notifications directly.
        placas.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int inicio, int quantos) {
                avisos.add("+" + inicio + ":" + quantos);
            }

            @Override
            public void onItemRangeRemoved(int inicio, int quantos) {
                avisos.add("-" + inicio + ":" + quantos);
            }
        });
        placas.addItems(List.of("ABC1D23", "DEF4G56"));
        placas.addItems(List.of("GHI7J89", "JKL0M12"));
        // Trace: the empty adapter starts with one status row at position 0, which is removed
        // ("-0:1") before the two plates are inserted ("+0:2"). The second call appends at
        // position 2 ("+2:2").
        assertEquals(List.of("-0:1", "+0:2", "+2:2"), avisos);
        assertEquals(List.of("ABC1D23", "DEF4G56", "GHI7J89", "JKL0M12"), placas.getItems());

        avisos.clear();
        // Removing index 1 drops "DEF4G56" and reports one removal at position 1, which leaves 3
        // items.
        placas.removeItem(1);
        assertEquals(List.of("-1:1"), avisos);
        assertEquals(3, placas.getItemCount());

        placas.setFilter("7J8");
        avisos.clear();
        placas.addItems(List.of("XYZ7J80", "NOP3Q45"));
        // With filter "7J8" only "GHI7J89" is shown. Of the two new plates only "XYZ7J80" matches,
        // so a single insert is reported at filtered position 1, and getItems returns the filtered
        // view.
        assertEquals(List.of("+1:1"), avisos);
        assertEquals(List.of("GHI7J89", "XYZ7J80"), placas.getItems());

        placas.setFilter("nada");
        // The replacement happens while the filter matches nothing. Clearing the filter afterwards
        // shows only "RST6U78", so replaceItems swapped the whole list and not just the visible
        // part.
        placas.replaceItems(List.of("RST6U78"));
        placas.setFilter("");
        assertEquals(List.of("RST6U78"), placas.getItems());
    }
}
