/*
 * Shows GenericDialog and QuantityPickerDialog through the platform FragmentManager of a
 * Robolectric activity, then drives their buttons and state. controle holds the activity across a
 * recreation, and vistos collects what the listeners report. mostrar shows a dialog under the tag
 * "dialogo" and runs the transaction at once, so getView is already available when it returns.
 */
package evmevo.core.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import evmevo.core.model.MeasurementUnitModel;
import evmevo.wms.ambev.R;
import kotlin.Unit;

/** The dialogs shown by a caller from a plain activity. */
@RunWith(RobolectricTestRunner.class)
public class GenericDialogTest {
    final ActivityController<Activity> controle = Robolectric.buildActivity(Activity.class).setup();
    /**
     * Listener callbacks append here, so each assertion sees them in the order they fired.
     */
    final List<String> vistos = new ArrayList<>();

    /**
     * Idles the main looper first so posted work completes, and fetches the manager fresh each
     * time because recreate replaces the activity.
     */
    FragmentManager fragmentos() {
        shadowOf(Looper.getMainLooper()).idle();
        return controle.get().getFragmentManager();
    }

    View mostrar(GenericDialog dialogo) {
        dialogo.show(fragmentos(), "dialogo");
        // Without executePendingTransactions the show would still be pending and getView would
        // return null.
        fragmentos().executePendingTransactions();
        return dialogo.getView();
    }

    static String texto(View raiz, int id) {
        return ((TextView) raiz.findViewById(id)).getText().toString();
    }

    @Test
    public void mostraConfirmaCarregaErraESobreviveARecriacao() {
        GenericDialog dialogo = GenericDialog.Companion.getInstance();
        dialogo.setTitle("Excluir tarefa");
        dialogo.setContent("A tarefa 900001 será excluída.");
        dialogo.setConfirmButtonLabel("Excluir");
        dialogo.setOnSuccessButtonClickListener(() -> {
            vistos.add("confirmado");
            return Unit.INSTANCE;
        });
        View tela = mostrar(dialogo);
        assertEquals("Excluir tarefa", texto(tela, R.id.tvGenericDialogTitle));
        assertEquals("A tarefa 900001 será excluída.", texto(tela, R.id.tvGenericDialogContent));
        tela.findViewById(R.id.btGenericDialogConfirm).performClick();
        assertEquals(List.of("confirmado"), vistos);

        // Loading shows the progress bar, hides confirm and blocks cancelling; showError reverses
        // both and shows the message.
        dialogo.toggleLoadingStuff(true);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.pbGenericDialogLoading).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.btGenericDialogConfirm).getVisibility());
        assertFalse(dialogo.isCancelable());
        dialogo.showError("Falha ao excluir");
        assertEquals("Falha ao excluir", texto(tela, R.id.tvGenericDialogError));
        assertEquals(View.VISIBLE, tela.findViewById(R.id.tvGenericDialogError).getVisibility());
        assertEquals(View.GONE, tela.findViewById(R.id.pbGenericDialogLoading).getVisibility());
        assertTrue(dialogo.isCancelable());

        // Recreation restores the dialog as a new instance found by its tag, with title, content
        // and confirm label intact; cancel then removes it.
        controle.recreate();
        GenericDialog recriado = (GenericDialog) fragmentos().findFragmentByTag("dialogo");
        assertNotSame(dialogo, recriado);
        assertEquals("Excluir tarefa", texto(recriado.getView(), R.id.tvGenericDialogTitle));
        assertEquals("A tarefa 900001 será excluída.", texto(recriado.getView(), R.id.tvGenericDialogContent));
        assertEquals("Excluir", texto(recriado.getView(), R.id.btGenericDialogConfirm));
        recriado.getView().findViewById(R.id.btGenericDialogCancel).performClick();
        assertNull(fragmentos().findFragmentByTag("dialogo"));
    }

    @Test
    public void escolheAQuantidadeEAUnidade() {
        QuantityPickerDialog dialogo = QuantityPickerDialog.Companion.getInstance();
        dialogo.setMeasurementUnitList(List.of(new MeasurementUnitModel("1", "Caixa", "CX"), new MeasurementUnitModel("2", "Unidade", "UN")));
        // The quantity starts at 2 with a maximum of 3, and the unit picker starts on the first
        // unit, "CX".
        dialogo.setQuantityValue(2);
        dialogo.setMaxQuantity(3);
        dialogo.setPickQuantityListener((quantidade, unidade) -> {
            vistos.add(quantidade + " " + unidade.getName());
            return Unit.INSTANCE;
        });
        View tela = mostrar(dialogo);
        View quantidade = tela.findViewById(R.id.cpQuantityPickerDialogQuantity);
        View unidade = tela.findViewById(R.id.cpQuantityPickerDialogMeasurementUnit);
        assertEquals("2", texto(quantidade, R.id.etNumberPickerValue));
        assertEquals("CX", texto(unidade, R.id.etNumberPickerValue));

        // Two up clicks stop at the maximum of 3, and one up click moves the unit to "UN".
        quantidade.findViewById(R.id.ivNumberPickerArrowUp).performClick();
        quantidade.findViewById(R.id.ivNumberPickerArrowUp).performClick();
        unidade.findViewById(R.id.ivNumberPickerArrowUp).performClick();
        assertEquals("UN", texto(unidade, R.id.etNumberPickerValue));
        tela.findViewById(R.id.btGenericDialogConfirm).performClick();
        // The listener receives the quantity and the unit model, whose getName gives "Unidade"
        // rather than the "UN" shown in the picker.
        assertEquals(List.of("3 Unidade"), vistos);
    }
}
