/*
 * Tests a set of kit helpers, each in its own test: the Gson adapters that the kit activity
 * installs, the legacy CalendarSerialize, two pairs of date helpers and DateUtils, two
 * SortedArrayList classes, TaskInterleavingUtils' finish handling, and SubscriberEx with a
 * response that carries no data. The Gson test changes CalendarSerialize's extra format through a
 * new instance and this changes the adapter built earlier, so that format is shared. It is reset
 * to null in finally so that other tests see the default.
 */
package evmevo.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.security.InvalidParameterException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;
import java.util.function.Function;

import evmevo.app.AppCompatActivityEx;
import evmevo.collections.SortedArrayList;
import evmevo.entities.BaiaVeiculoStatus;
import evmevo.entities.LadoVeiculo;
import evmevo.entities.Motivo;
import evmevo.entities.Process;
import evmevo.entities.ResponseModel;
import evmevo.entities.TipoEquipamento;
import evmevo.rx.SubscriberEx;
import evmevo.wms.server.CalendarSerialize;
import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The kit's Gson adapters, dates, sorted lists and the interleaved task's result.
 */
@RunWith(RobolectricTestRunner.class)
public class AuxiliaresTest {

    /** The Gson a caller's activity gets from the kit. */
    static Gson gsonDoKit() {
        // The builder is returned unchanged and no repositories are set up, so gson() carries only
        // the adapters the kit adds.
        return new AppCompatActivityEx() {
            @Override
            protected GsonBuilder onInitializeGson(GsonBuilder builder) {
                return builder;
            }

            @Override
            protected void onInitializeRepositories() {
            }
        }.gson();
    }

    @Test
    public void adaptadoresGsonDoKitLeemEEscrevem() {
        Gson gson = gsonDoKit();
        // day-first and year-first dates, written day-first
        for (String data : new String[]{"10/05/2023 12:30:00", "2023-05-10 12:30:00", "2023/05/10 12:30:00"})
            assertEquals("\"10/05/2023 12:30:00\"", gson.toJson(gson.fromJson('"' + data + '"', Calendar.class)));
        // A date without a time is read as midnight, for GregorianCalendar as well as Calendar.
        assertEquals("\"10/05/2023 00:00:00\"", gson.toJson(gson.fromJson("\"2023-05-10\"", GregorianCalendar.class)));
        // Text that is not a date raises JsonParseException rather than giving null.
        assertThrows(JsonParseException.class, () -> gson.fromJson("\"amanhã\"", Calendar.class));
        // Milliseconds after the seconds are kept: ".250" becomes 250.
        assertEquals(250, gson.fromJson("\"2026/12/17 08:05:09.250\"", Calendar.class).get(Calendar.MILLISECOND));

        assertEquals("http://127.0.0.1:8089/apps", gson.fromJson("\"127.0.0.1:8089/apps\"", URL.class).toString());
        assertEquals("https://wms/apps", gson.fromJson("\"https://wms/apps\"", URL.class).toString());
        assertEquals("http://127.0.0.1/apps", gson.fromJson("\"127.0.0.1/apps\"", Uri.class).toString());
        // A port that is not a number makes the URL adapter throw JsonParseException.
        assertThrows(JsonParseException.class, () -> gson.fromJson("\"127.0.0.1:porta\"", URL.class));

        // enums read by name or code and written as their code
        assertEquals(TipoEquipamento.GDD, gson.fromJson("\"GDD\"", TipoEquipamento.class));
        // The number 1 is read as the code of AJUDANTE.
        assertEquals(LadoVeiculo.AJUDANTE, gson.fromJson("1", LadoVeiculo.class));
        // The enum is written as its code, 3, and the same code reads back to VAZIA.
        assertEquals("3", gson.toJson(BaiaVeiculoStatus.VAZIA));
        assertEquals(BaiaVeiculoStatus.VAZIA, gson.fromJson("3", BaiaVeiculoStatus.class));
        // A JSON object is neither a name nor a code, so reading it throws.
        assertThrows(RuntimeException.class, () -> gson.fromJson("{}", LadoVeiculo.class));

        // the element type decides the list adapter; a SortedArrayList comes back sorted
        List<Motivo> motivos = gson.fromJson("[{\"id\":\"2\",\"descricao\":\"Falta de produto\"}]", new TypeToken<List<Motivo>>() {}.getType());
        // A list of Motivo round-trips to the same JSON.
        assertEquals("[{\"id\":\"2\",\"descricao\":\"Falta de produto\"}]", gson.toJson(motivos, new TypeToken<List<Motivo>>() {}.getType()));
        Process menu = gson.fromJson("{\"processes\":[{\"title\":\"Fechar carga\"},{\"title\":\"Abastecer\"}]}", Process.class);
        assertEquals("Abastecer", menu.processes().get(0).title());
        // The processes come back sorted by title, so "Abastecer" is first. Writing adds useRTLS
        // false on the menu and on each process.
        assertEquals("{\"useRTLS\":false,\"processes\":[{\"title\":\"Abastecer\",\"useRTLS\":false},{\"title\":\"Fechar carga\",\"useRTLS\":false}]}",
                gson.toJson(menu));

        // the legacy framework's adapter: year-first only
        Gson legado = new GsonBuilder().registerTypeAdapter(Calendar.class, new CalendarSerialize()).create();
        // The legacy adapter reads and writes dates without a time, year first.
        assertEquals("\"2023-05-10\"", legado.toJson(legado.fromJson("\"2023-05-10\"", Calendar.class), Calendar.class));
        // The legacy adapter rejects day-first text.
        assertThrows(JsonParseException.class, () -> legado.fromJson("\"10/05/2023\"", Calendar.class));
        // with an extra day-first format, strict parsing keeps the fixed one from misreading it
        new CalendarSerialize().setFormat("dd-MM-yyyy");
        try {
            // With "dd-MM-yyyy" added, "14-03-2025" is read and written back in that same format.
            assertEquals("\"14-03-2025\"", legado.toJson(legado.fromJson("\"14-03-2025\"", Calendar.class), Calendar.class));
        } finally {
            new CalendarSerialize().setFormat(null);
        }
    }

    @Test
    public void datasLidasValidadasEConvertidas() throws Exception {
        Calendar lida = Calendars.toCalendar("dd/MM/yyyy HH:mm", "10/05/2023 12:30");
        // The parsed value equals a GregorianCalendar with the same fields in the default time
        // zone.
        assertEquals(new GregorianCalendar(2023, Calendar.MAY, 10, 12, 30).getTime(), lida.getTime());
        assertEquals(lida.getTime(), evmevo.wms.utils.Calendars.toCalendar("dd/MM/yyyy HH:mm", "10/05/2023 12:30").getTime());
        Calendar saoPaulo = new GregorianCalendar(TimeZone.getTimeZone("America/Sao_Paulo"));
        saoPaulo.set(2023, Calendar.MAY, 10, 22, 0);
        // The text shows the São Paulo calendar's own fields, 22:00 on 10/05/2023.
        assertEquals("10/05/2023 22:00", Calendars.toString("dd/MM/yyyy HH:mm", saoPaulo));
        assertEquals("10/05/2023 22:00", evmevo.wms.utils.Calendars.toString("dd/MM/yyyy HH:mm", saoPaulo));

        // The core and the legacy validator are checked against the same cases.
        for (Function<String, String> validar : List.<Function<String, String>>of(Calendars::validateStringDate, evmevo.wms.utils.Calendars::validateStringDate)) {
            assertEquals("30/04/2023", validar.apply("30/04/2023"));
            // April has no 31st, so the date is rejected instead of rolling over into May.
            assertNull(validar.apply("31/04/2023"));
            // Day and month must have two digits each; null input gives null.
            assertNull(validar.apply("1/5/2023"));
            assertNull(validar.apply(null));
        }

        DateUtils datas = new DateUtils();
        // The two-digit year 23 becomes 2023.
        assertEquals("05/03/2023", datas.converterAnoMilharParaMilhar("05/03/23"));
        // 31/02 does not exist, so the conversion throws InvalidParameterException.
        assertThrows(InvalidParameterException.class, () -> datas.converterAnoMilharParaMilhar("31/02/23"));
        assertEquals("25/12/23", datas.converterAnoMilharParaDecimal("25/12/2023"));
        // Input that already has a two-digit year throws.
        assertThrows(InvalidParameterException.class, () -> datas.converterAnoMilharParaDecimal("25/12/23"));
        // 30/12/23 plus 5 days crosses the year: 31, 1, 2, 3, 4 gives 04/01/24.
        assertEquals("04/01/24", datas.somaData("30/12/23", 5));
        Calendar amanha = Calendar.getInstance();
        amanha.add(Calendar.DATE, 1);
        SimpleDateFormat curta = new SimpleDateFormat("dd/MM/yy");
        assertTrue(datas.ehDataFutura(curta.format(amanha.getTime())));
        // Today is not in the future; only tomorrow is.
        assertFalse(datas.ehDataFutura(curta.format(new java.util.Date())));
    }

    @Test
    public void listasOrdenadasSemRepetidosComBuscaBinaria() {
        SortedArrayList<Process> processos = new SortedArrayList<>();
        processos.addAll(List.of(new Process().title("C"), new Process().title("A").name("a"), new Process().title("B")));
        // Processes are compared by title, so a second "A" is rejected even without a name, and
        // get finds the stored "A", whose name is "a".
        assertFalse(processos.add(new Process().title("A")));
        assertEquals("a", processos.get(new Process().title("A")).name());
        // A missing element gives -(insertion point) - 1: "BB" would go at index 2 among A, B, C,
        // so the result is -3.
        assertEquals(-3, processos.indexOf(new Process().title("BB")));
        assertTrue(processos.remove(new Process().title("B")));
        assertFalse(processos.contains(new Process().title("B")));
        // With B removed, C moves to index 1.
        assertEquals("C", processos.get(1).title());

        evmevo.wms.collections.SortedArrayList<String> legado = new evmevo.wms.collections.SortedArrayList<>();
        legado.addAll(List.of("c", "a", "b"));
        assertFalse(legado.add("b"));
        assertEquals(List.of("a", "b", "c"), legado.getList());
        // "bb" would go at index 2 between "b" and "c", so the result is again -3.
        assertEquals(-3, legado.indexOf("bb"));
        assertTrue(legado.remove("a"));
        // A second remove of "a" finds nothing and returns false.
        assertFalse(legado.remove("a"));
        assertEquals("b", legado.get("b"));
    }

    @Test
    public void fimDaTarefaIntercaladaViraOResultadoEFecha() {
        Activity tarefa = Robolectric.buildActivity(Activity.class).setup().get();
        // The intent's idTarefa extra is passed on to the activity's result.
        TaskInterleavingUtils.INSTANCE.receiveFinishActivityEvent(new Intent("FIM").putExtra("idTarefa", "101"), tarefa);

        // The result code is 5, and the result intent carries the same idTarefa.
        assertEquals(5, shadowOf(tarefa).getResultCode());
        assertEquals("101", shadowOf(tarefa).getResultIntent().getStringExtra("idTarefa"));
        assertTrue(tarefa.isFinishing());
    }

    @Test
    public void respostaSemDadosTerminaSoComOErro() {
        ResponseModel<String> vazia = new ResponseModel<>();
        vazia.message = "Nenhuma tarefa";
        TestSubscriber<String> recebe = new TestSubscriber<>();
        // SubscriberEx wraps the TestSubscriber. A response with a message but no data ends with a
        // RuntimeException, and onCompleted is never called.
        Observable.just(vazia).subscribe(new SubscriberEx<>(recebe));
        recebe.assertError(RuntimeException.class);
        recebe.assertNotCompleted();
    }
}
