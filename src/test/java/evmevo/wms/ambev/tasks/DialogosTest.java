/*
 * Shows the framework's dialogs and adapters inside a bare AppCompatActivity built with
 * Robolectric, with no server. Each test opens a dialog or fills an adapter, clicks buttons or
 * rows, and records listener calls in eventos, whose order is then compared. Dialog fragments go
 * through the activity's fragment manager. The main looper must be run with esperar before their
 * views or listener calls can be checked.
 */
package evmevo.wms.ambev.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import evmevo.wms.ambev.R;
import evmevo.wms.ambev.adapters.GenericAdapter;
import evmevo.wms.ambev.adapters.LocationAdapter;
import evmevo.wms.ambev.models.ItemStock;
import evmevo.wms.ambev.models.PickingWorkItem;
import evmevo.wms.ambev.models.Work;
import evmevo.wms.ui.AlertDialog;
import evmevo.wms.ui.DialogFragment;

/**
 * The framework's dialogs, adapters and views that need no server, shown in an activity as a
 * process shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class DialogosTest {
    /**
     * Built again before each test, so fragments shown by one test are not in the next one's
     * manager.
     */
    AppCompatActivity tela;
    FragmentManager fragmentos;
    /**
     * Listener calls in arrival order; JUnit builds a new instance per test, so each test starts
     * with it empty.
     */
    final List<String> eventos = new ArrayList<>();

    @Before
    public void abrirTela() {
        tela = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        fragmentos = tela.getSupportFragmentManager();
    }

    /**
     * Runs queued main-thread work, such as fragment transactions, so a shown dialog exists before
     * it is looked up.
     */
    static void esperar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String texto(Dialog dialogo, int id) {
        return ((TextView) dialogo.findViewById(id)).getText().toString();
    }

    /** A stock list as a caller writes it: the item code in the row's first text. */
    static class AdaptadorDeEstoque extends GenericAdapter<ItemStock> {
        /**
         * The activity is handed to GenericAdapter, which builds the rows.
         */
        AdaptadorDeEstoque(AppCompatActivity tela) {
            super(tela);
        }

        /**
         * Fills only the text; the row and holder come from GenericAdapter, whose standard getView
         * calls this one later in the test.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent, ViewHolder row, ItemStock item) {
            row.text1.setText(item.getItem().getCode());
            return convertView;
        }
    }

    @Test
    public void mostraOItemDeSeparacaoEADataEscolhida() throws Exception {
        // Quantity 2.7 is shown as "2", so the fraction is dropped.
        PickingWorkItem item = new ObjectMapper().readValue("{\"Code\":\"9898\",\"Description\":\"Cerveja\",\"Quantity\":2.7,"
                + "\"MeasureUnit\":\"CX\",\"KeyWord\":\"azul\",\"ToLocationCode\":\"D01\"}", PickingWorkItem.class);
        ShowPickingWorkItemDialog separacao = ShowPickingWorkItemDialog.newInstance(item);
        separacao.show(fragmentos);
        esperar();
        Dialog dialogo = separacao.getDialog();
        assertEquals("D01", texto(dialogo, R.id.location_code));
        assertEquals("Cerveja (9898)", texto(dialogo, R.id.item_description));
        assertEquals("2", texto(dialogo, R.id.item_quantity));
        // In this dialog the quantity field is disabled and confirm is hidden.
        assertFalse(dialogo.findViewById(R.id.item_quantity).isEnabled());
        assertEquals("CX", texto(dialogo, R.id.item_uom));
        assertEquals("azul", texto(dialogo, R.id.item_keyword));
        assertEquals(View.GONE, dialogo.findViewById(R.id.button_confirm).getVisibility());

        // The picker's month is zero-based, so mes + 1 is recorded; the preset date comes back in
        // the listener call.
        DatePickerFragment.newInstance((picker, ano, mes, dia) -> eventos.add(dia + "/" + (mes + 1) + "/" + ano),
                new GregorianCalendar(2024, Calendar.DECEMBER, 25).getTime()).show(fragmentos, "data");
        esperar();
        ((DatePickerDialog) ((DatePickerFragment) fragmentos.findFragmentByTag("data")).getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(Arrays.asList("25/12/2024"), eventos);

        // With no listener and no date the picker opens on today, compared field by field with the
        // current calendar.
        DatePickerFragment.newInstance(null, null).show(fragmentos, "hoje");
        esperar();
        DatePicker hoje = ((DatePickerDialog) ((DatePickerFragment) fragmentos.findFragmentByTag("hoje")).getDialog()).getDatePicker();
        Calendar agora = Calendar.getInstance();
        assertEquals(Arrays.asList(agora.get(Calendar.YEAR), agora.get(Calendar.MONTH), agora.get(Calendar.DAY_OF_MONTH)),
                Arrays.asList(hoje.getYear(), hoje.getMonth(), hoje.getDayOfMonth()));
    }

    @Test
    public void oNovoEnderecoSoChegaAoOuvinteQuandoConfirmado() {
        // Confirm hands the dialog to the listener, which reads the typed code through
        // getLocationCode.
        ChangeLocationDialog endereco = new ChangeLocationDialog();
        endereco.show(fragmentos, "endereco", "D01", dialogo -> eventos.add(dialogo.getLocationCode()));
        esperar();
        ((EditText) endereco.getDialog().findViewById(R.id.location_code)).setText("D02");
        endereco.getDialog().findViewById(R.id.button_confirm).performClick();
        esperar();

        // Cancel after typing makes no listener call, and getLocationCode still gives the starting
        // code D03.
        ChangeLocationDialog desistencia = new ChangeLocationDialog();
        desistencia.show(fragmentos, "desistencia", "D03", dialogo -> eventos.add(dialogo.getLocationCode()));
        esperar();
        ((EditText) desistencia.getDialog().findViewById(R.id.location_code)).setText("D04");
        desistencia.getDialog().findViewById(R.id.button_cancel).performClick();
        esperar();
        assertEquals(Arrays.asList("D02"), eventos);
        assertEquals("D03", desistencia.getLocationCode());
    }

    @Test
    public void listasComPrimeiraLinhaESelecao() throws Exception {
        // LocationAdapter puts a "Selecione" row first, so two locations give three rows and
        // position 2 is the second location.
        LocationAdapter<Work> enderecos = new LocationAdapter<>(tela, R.layout.spinner_item);
        enderecos.setLocations(Arrays.asList(new Work("1", "Doca 01", "D01", 1), new Work("2", "Doca 02", "D02", 2)));
        FrameLayout pai = new FrameLayout(tela);
        assertEquals(3, enderecos.getCount());
        assertEquals("Selecione", ((TextView) enderecos.getView(0, null, pai)).getText().toString());
        assertEquals("Doca 02", ((TextView) enderecos.getDropDownView(2, null, pai)).getText().toString());

        // itemClicked toggles a row: the first click on row 1 selects it, the second clears it.
        AdaptadorDeEstoque estoque = new AdaptadorDeEstoque(tela);
        ObjectMapper json = new ObjectMapper();
        ItemStock cerveja = json.readValue("{\"Item\":{\"Code\":\"9898\"}}", ItemStock.class);
        estoque.setItems(Arrays.asList(json.readValue("{\"Item\":{\"Code\":\"1010\"}}", ItemStock.class), cerveja));
        estoque.itemClicked(1);
        assertEquals(Arrays.asList(cerveja), estoque.getSelectedItems());
        estoque.itemClicked(1);
        assertEquals(0, estoque.getSelectedItems().size());
        // With a null convertView a row is built and the subclass writes the code into item_text1.
        assertEquals("9898", ((TextView) estoque.getView(1, null, pai).findViewById(R.id.item_text1)).getText().toString());
    }

    @Test
    public void alertaEDialogoAvisamOsOuvintes() {
        // The framework AlertDialog's three buttons call their listener with the standard button
        // constants.
        AlertDialog alerta = new AlertDialog(tela);
        DialogInterface.OnClickListener ouvinte = (dialogo, botao) -> eventos.add("botao " + botao);
        alerta.setTitle("Atenção");
        alerta.setMessage("Trocar o endereço?");
        alerta.setPositiveButton("Sim", ouvinte);
        alerta.setNeutralButton("Depois", ouvinte);
        alerta.setNegativeButton("Não", ouvinte);
        alerta.show();
        assertEquals("Atenção", texto(alerta, R.id.ui_alert_dialog_error_title_text));
        assertEquals("Trocar o endereço?", texto(alerta, R.id.ui_alert_dialog_error_message));
        // Clicked as positive, neutral, negative, so eventos gets -1, -3 and -2 in that order.
        for (int id : new int[]{R.id.ui_alert_dialog_error_positive_button, R.id.ui_alert_dialog_error_neutral_button, R.id.ui_alert_dialog_error_negative_button})
            alerta.findViewById(id).performClick();
        // The alert is not cancelable.
        assertFalse(shadowOf(alerta).isCancelable());

        // The framework DialogFragment forwards clicks, cancel and dismiss to one
        // OnDialogListener.
        DialogFragment dialogo = new DialogFragment();
        dialogo.setOnDialogListener(new DialogFragment.OnDialogListener() {
            public void onCancel(DialogInterface d) { eventos.add("cancelou"); }
            public void onDismiss(DialogInterface d) { eventos.add("fechou"); }
            public void onClick(DialogInterface d, int botao) { ouvinte.onClick(d, botao); }
        });
        dialogo.show(fragmentos, "dialogo");
        esperar();
        // performClick reaches onClick with -1; cancel then brings onCancel followed by onDismiss.
        dialogo.performClick(DialogInterface.BUTTON_POSITIVE);
        dialogo.getDialog().cancel();
        esperar();
        assertEquals(Arrays.asList("botao -1", "botao -3", "botao -2", "botao -1", "cancelou", "fechou"), eventos);
    }

    @Test
    public void alertaSemOuvinteFechaEReabreComOQueMudou() {
        // A null positive listener still lets the button close the alert.
        AlertDialog alerta = new AlertDialog(tela);
        alerta.setMessage("Palete conferido");
        alerta.setPositiveButton("OK", null);
        alerta.show();
        alerta.findViewById(R.id.ui_alert_dialog_error_positive_button).performClick();
        assertFalse(alerta.isShowing());
        // changed while dismissed, then shown again
        alerta.setMessage("Palete trocado");
        // Showing it again shows the message set while it was hidden.
        alerta.show();
        assertEquals("Palete trocado", texto(alerta, R.id.ui_alert_dialog_error_message));
    }
}
