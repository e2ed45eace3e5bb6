/*
 * Tests kit list adapters and views the way a screen holds them: inside a FrameLayout set as the
 * activity content. mostrar adds a view with a fixed pixel size, sets the frame as content on
 * first use, and idles the main looper so layout runs. achar returns the first view that shows the
 * given text. Rotulo shows "position:item" when bound with a position and only the item otherwise.
 * The tests cover two expandable adapters and their click events, a RecyclerView with ViewWrapper
 * holders whose LinearLayoutManagerEx can block scrolling on one axis, and RelativeLayoutEx
 * translating itself by a fraction of its size.
 */
package evmevo.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The kit's adapters and views, each shown in an activity the way a caller's screen holds them.
 */
@RunWith(RobolectricTestRunner.class)
public class ListasTest {
    final Activity tela = Robolectric.buildActivity(Activity.class).setup().get();
    final FrameLayout conteudo = new FrameLayout(tela);
    final List<String> cliques = new ArrayList<>();

    /** A caller's item view: shows the position and the item it was bound to. */
    static class Rotulo extends TextView implements IBindable<String>, IRecyclerBindable<String> {
        Rotulo(Context context) {
            super(context);
        }

        @Override
        public void bind(String item, int posicao) {
            // The expandable adapters use this form, which is why their rows read like
            // "1:Limpeza".
            setText(posicao + ":" + item);
        }

        @Override
        public void bind(String item) {
            setText(item);
        }
    }

    static Rotulo rotulo(View view, ViewGroup pai) {
        // The view passed in is reused when it is already a Rotulo; otherwise a new one is made
        // with the parent's context.
        return view instanceof Rotulo ? (Rotulo) view : new Rotulo(pai.getContext());
    }

    <V extends View> V mostrar(V view, int largura, int altura) {
        conteudo.addView(view, new FrameLayout.LayoutParams(largura, altura));
        // The frame becomes the content only once; later calls add views to the frame that is
        // already attached.
        if (conteudo.getParent() == null)
            tela.setContentView(conteudo);
        desenhar();
        return view;
    }

    void desenhar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    View achar(String texto) {
        ArrayList<View> achados = new ArrayList<>();
        conteudo.findViewsWithText(achados, texto, View.FIND_VIEWS_WITH_TEXT);
        // get(0) throws when no view shows the text, so a missing row fails the test.
        return achados.get(0);
    }

    @Test
    public void listasExpansiveisLigamGruposEFilhosEAvisamOsCliques() {
        // The same childItems list is shown under every group.
        ExpandableListViewAdapterBase<String, Rotulo, String, Rotulo> porFilho = new ExpandableListViewAdapterBase<String, Rotulo, String, Rotulo>() {
            protected Rotulo onCreateChildView(int posicao, View view, ViewGroup pai) { return rotulo(view, pai); }
            protected Rotulo onCreateGroupView(int posicao, View view, ViewGroup pai) { return rotulo(view, pai); }
            public int getGroupCount() { return groupItems.size(); }
            public int getChildrenCount(int grupo) { return childItems.size(); }
            public Object getGroup(int grupo) { return groupItems.get(grupo); }
            public Object getChild(int grupo, int filho) { return childItems.get(filho); }
            public long getGroupId(int grupo) { return grupo; }
            public long getChildId(int grupo, int filho) { return filho; }
            public boolean hasStableIds() { return false; }
            public boolean isChildSelectable(int grupo, int filho) { return true; }
        };
        // The setters return the adapter, so the listeners chain. Each callback receives the item
        // and its position.
        porFilho.setOnGroupClickListener((grupo, posicao) -> cliques.add("grupo " + grupo + " " + posicao))
                .setOnChildClickListener((filho, posicao) -> cliques.add("filho " + filho + " " + posicao));
        porFilho.updateGroup(List.of("Bebidas", "Limpeza"));
        porFilho.updateChild(List.of("Água", "Suco"));
        ExpandableListView lista = mostrar(new ExpandableListView(tela), 400, 600);
        lista.setAdapter(porFilho);
        // Only group 1 is expanded, so only its children are laid out.
        lista.expandGroup(1);
        desenhar();

        achar("1:Limpeza").performClick();
        View suco = achar("1:Suco");
        // The row for "Suco" was found before the children were replaced.
        porFilho.updateChild(List.of("Leite", "Café"));
        suco.performClick();
        // The click on the old "Suco" row reports "Café": the item is looked up by position when
        // the click happens, not taken from the text bound earlier.
        assertEquals(List.of("grupo Limpeza 1", "filho Café 1"), cliques);

        // one child shared by every group, bound with the group's position; a long press is its own event
        ExpandableViewAdapterBase<String, Rotulo, String, Rotulo> umFilho = new ExpandableViewAdapterBase<String, Rotulo, String, Rotulo>() {
            protected Rotulo onCreateChildView(int posicao, View view, ViewGroup pai) { return rotulo(view, pai); }
            protected Rotulo onCreateGroupView(int posicao, View view, ViewGroup pai) { return rotulo(view, pai); }
            public int getGroupCount() { return groupItems.size(); }
            public int getChildrenCount(int grupo) { return 1; }
            public Object getGroup(int grupo) { return groupItems.get(grupo); }
            // A single childItem is shown under every group.
            public Object getChild(int grupo, int filho) { return childItem; }
            public long getGroupId(int grupo) { return grupo; }
            public long getChildId(int grupo, int filho) { return filho; }
            public boolean hasStableIds() { return false; }
            public boolean isChildSelectable(int grupo, int filho) { return true; }
        };
        umFilho.aoCliqueNormal((grupo, posicao) -> cliques.add("normal " + grupo))
                .aoCliqueLongo((grupo, posicao) -> cliques.add("longo " + grupo));
        umFilho.updateGroup(List.of("Doca 1", "Doca 2"));
        umFilho.updateChild("Livre");
        lista.setAdapter(umFilho);
        lista.expandGroup(0);
        lista.expandGroup(1);
        desenhar();

        // Order of the expanded rows: group 0, its child, group 1, its child. Each child is bound
        // with its group's position, so it shows "0:Livre" and "1:Livre".
        assertEquals("0:Livre", ((TextView) lista.getChildAt(1)).getText().toString());
        assertEquals("1:Livre", ((TextView) lista.getChildAt(3)).getText().toString());
        cliques.clear();
        // performLongClick returns true only when the long press was handled.
        assertTrue(achar("1:Doca 2").performLongClick());
        achar("0:Doca 1").performClick();
        // The long press is recorded only as "longo", with no "normal" after it.
        assertEquals(List.of("longo Doca 2", "normal Doca 1"), cliques);
    }

    @Test
    public void recyclerComViewWrapperRolaSoNoEixoLiberado() {
        List<String> itens = new ArrayList<>();
        for (int i = 0; i < 40; i++)
            itens.add("Palete " + i);
        RecyclerView lista = mostrar(new RecyclerView(tela), 400, 500);
        LinearLayoutManagerEx gerente = new LinearLayoutManagerEx(tela, RecyclerView.VERTICAL, false);
        lista.setLayoutManager(gerente);
        lista.setAdapter(new RecyclerView.Adapter<ViewWrapper<Rotulo>>() {
            @NonNull
            public ViewWrapper<Rotulo> onCreateViewHolder(@NonNull ViewGroup pai, int tipo) {
                Rotulo rotulo = new Rotulo(pai.getContext());
                rotulo.setLayoutParams(new RecyclerView.LayoutParams(400, 50));
                return new ViewWrapper<>(rotulo);
            }

            public void onBindViewHolder(@NonNull ViewWrapper<Rotulo> holder, int posicao) {
                // getView returns the wrapped Rotulo with its type, and the bind without a
                // position shows only the text.
                holder.getView().bind(itens.get(posicao));
            }

            public int getItemCount() {
                return itens.size();
            }
        });
        desenhar();
        assertEquals("Palete 0", ((TextView) lista.getChildAt(0)).getText().toString());

        lista.scrollBy(0, 100);
        // 100 px is two 50 px rows, so the first visible position is 2.
        assertEquals(2, gerente.findFirstVisibleItemPosition());
        gerente.enableScrollVertically(false);
        lista.scrollBy(0, 100);
        // With vertical scrolling disabled the scroll is ignored and the position stays at 2.
        assertEquals(2, gerente.findFirstVisibleItemPosition());
        gerente.enableScrollVertically(true);
        lista.scrollBy(0, 100);
        // Enabled again, two more rows scroll by, which gives position 4.
        assertEquals(4, gerente.findFirstVisibleItemPosition());
        // The manager is vertical, so it never scrolls horizontally.
        assertFalse(gerente.canScrollHorizontally());
    }

    @Test
    public void relativeLayoutExDeslocaPelaFracaoDoTamanhoMesmoAntesDoLayout() {
        RelativeLayoutEx painel = new RelativeLayoutEx(tela);
        // The setters chain. The fractions are set before the panel has a size, and once it is
        // laid out at 400×200 they give -1×400 = -400 and 0.5×200 = 100.
        painel.setXFraction(-1f).setYFraction(0.5f);
        mostrar(painel, 400, 200);
        assertEquals(-400f, painel.getTranslationX(), 0);
        assertEquals(100f, painel.getTranslationY(), 0);

        painel.setXFraction(0.25f);
        // With a size already known the change applies at once: 0.25×400 = 100.
        assertEquals(100f, painel.getTranslationX(), 0);

        // collapsed to nothing and shown again: the fraction set meanwhile applies at the next draw
        painel.setLayoutParams(new FrameLayout.LayoutParams(0, 0));
        desenhar();
        // These fractions are set while the panel is 0×0 and take effect after it is resized to
        // 300×100: 0.5×300 = 150 and -1×100 = -100.
        painel.setXFraction(0.5f).setYFraction(-1f);
        painel.setLayoutParams(new FrameLayout.LayoutParams(300, 100));
        desenhar();
        assertEquals(150f, painel.getTranslationX(), 0);
        assertEquals(-100f, painel.getTranslationY(), 0);
    }
}
