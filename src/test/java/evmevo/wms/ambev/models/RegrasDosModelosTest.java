/*
 * Fills the legacy WMS models from JSON with Jackson, as the requests do, and checks their rules.
 * Covered are quantity arithmetic around Quantity.Zero, stock kept and found by code and lot, and
 * the title order of profile processes. Also covered are bay sides, the minimal unit, the server
 * time offset, date parsing and comparing in Util, and the fromInt lookups of the enums.
 */
package evmevo.wms.ambev.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import evmevo.wms.ambev.Util;
import evmevo.wms.ambev.models.general.VehicleBaySideType;
import evmevo.wms.ambev.models.general.VehicleBayStatusType;
import evmevo.wms.collections.SortedArrayList;

/**
 * The rules of the legacy WMS models, filled from JSON the way the requests fill them.
 */
@RunWith(RobolectricTestRunner.class)
public class RegrasDosModelosTest {
    /**
     * One default ObjectMapper shared by the helpers and tests.
     */
    final ObjectMapper json = new ObjectMapper();

    /**
     * Makes a unit from the given id, passing it upper-cased and as is with 1, then setting the id
     * as given.
     */
    static MeasureUnit unidade(String id) {
        MeasureUnit unidade = new MeasureUnit(id.toUpperCase(), id, 1);
        unidade.setId(id);
        return unidade;
    }

    /**
     * Only the item code and lot are set.
     */
    ItemStock estoque(String codigo, String lote) throws Exception {
        return json.readValue("{\"Item\":{\"Code\":\"" + codigo + "\"},\"Lot\":\"" + lote + "\"}", ItemStock.class);
    }

    @Test
    public void somaESubtraiQuantidadesSemMudarOZero() {
        MeasureUnit caixa = unidade("cx");
        // Adding to or subtracting from Zero works although Zero's unit is MeasureUnit.Invalid,
        // and Zero itself still reads 0 afterwards.
        Quantity soma = Quantity.Zero.plus(new Quantity(5, caixa));
        assertEquals(5, soma.getQuantity(), 0);
        assertEquals(-5, Quantity.Zero.minus(new Quantity(5, caixa)).getQuantity(), 0);
        assertEquals(7, soma.plus(new Quantity(2, caixa)).getQuantity(), 0);
        assertEquals(7, soma.minus(Quantity.Zero).getQuantity(), 0);
        assertEquals(0, Quantity.Zero.getQuantity(), 0);
        assertSame(MeasureUnit.Invalid, Quantity.Zero.getMeasureUnit());
        // Adding quantities in two different real units throws.
        assertThrows(RuntimeException.class, () -> soma.plus(new Quantity(1, unidade("un"))));
    }

    @Test
    public void achaOEstoqueDeUmCodigoEntreLotes() throws Exception {
        ItemStockCollection colecao = new ItemStockCollection() {
        };
        // Five stocks are added, but the fifth repeats code 1 lot 9, so four are kept; lots "9"
        // and "01" under code 1 stay apart.
        colecao.addItemStock(estoque("1", "9"));
        colecao.addItemStock(estoque("10", ""));
        colecao.addItemStock(estoque("1", "01"));
        colecao.addItemStock(estoque("10", "1"));
        colecao.addItemStock(estoque("1", "9"));
        assertEquals(4, colecao.getItemsStock().size());
        assertEquals("1", colecao.findAny("1").getItem().getCode());
        // findAny matches the whole code, so "1" and "10" never match each other, and an absent
        // code gives null.
        assertEquals("10", colecao.findAny("10").getItem().getCode());
        assertNull(colecao.findAny("2"));

        // SortedArrayList orders processes by title, so Expedição, added second, ends at index 0.
        SortedArrayList<ProfileProcess> processos = new SortedArrayList<>();
        processos.add(new ProfileProcess(json.readTree("{\"Title\":\"Recebimento\"}")));
        processos.add(new ProfileProcess(json.readTree("{\"Title\":\"Expedição\"}")));
        assertEquals("Expedição", processos.get(0).getTitle());
    }

    @Test
    public void leCodigosDatasEHoraDoServidor() throws Exception {
        // "m12" reads as the driver side and is stored as "M12"; "A3" reads as the helper side.
        Bay motorista = new Bay("m12");
        assertEquals(Bay.SideOf.Driver, motorista.getSideOf());
        assertEquals("M12", motorista.getCode());
        assertEquals(Bay.SideOf.Helper, new Bay("A3").getSideOf());

        // Of units with factors 12, 1 and 480, un is taken as minimal, though its factor comes
        // under ConversionFactor.
        ItemParameters parametros = json.readValue("{\"AvailableUnitsOfMeasure\":[{\"Id\":\"cx\",\"Factor\":12},"
                + "{\"Id\":\"un\",\"ConversionFactor\":1},{\"Id\":\"pl\",\"Factor\":480}]}", ItemParameters.class);
        assertEquals("un", parametros.getMinimalMeasure().getId());

        User usuario = new User();
        Calendar daquiAUmaHora = Calendar.getInstance();
        daquiAUmaHora.add(Calendar.HOUR_OF_DAY, 1);
        // Server time is written one hour ahead in the server's format, so the offset is 3600 s,
        // with 2 s slack for the time that passes before parsing.
        usuario.setServerTime(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(daquiAUmaHora.getTime()));
        assertEquals(3600, usuario.getDifSeconds(), 2);
        // Text that does not parse in that format throws.
        assertThrows(RuntimeException.class, () -> usuario.setServerTime("amanhã"));

        // convertToCalendar accepts year-first with slashes and time, year-first with dashes, and
        // day-first with slashes; plain text, an impossible day and day-first with dashes give
        // null.
        Calendar natal = Util.convertToCalendar("2024/12/25 10:30:00");
        assertEquals(10, natal.get(Calendar.HOUR_OF_DAY));
        assertEquals(Calendar.DECEMBER, Util.convertToCalendar("2024-12-25").get(Calendar.MONTH));
        assertNull(Util.convertToCalendar("natal"));
        assertNull(Util.convertToCalendar("31/02/2025"));
        assertNull(Util.convertToCalendar("25-12-2024"));
        // compareDate ignores the time of day: another hour on the same day compares equal, and
        // the next day gives -1 against it.
        assertEquals(0, Util.compareDate(Util.convertToCalendar("25/12/2024 08:00:00"), natal));
        assertEquals(-1, Util.compareDate(Util.convertToCalendar("26/12/2024"), natal));

        // fromInt maps codes to constants and gives null for an unknown code such as 11.
        assertEquals(ReasonType.EXIT, ReasonType.fromInt(5));
        assertNull(ReasonType.fromInt(11));
        assertEquals(VehicleBayStatusType.DESCARREGADO_COLETAR_IDADE, VehicleBayStatusType.fromInt(7));
        assertEquals(VehicleBaySideType.HELPER, VehicleBaySideType.fromInt(1));
    }
}
