/*
 * Runs the session model and the legacy models through the Gson built by providesGsonBuilder. It
 * checks its Calendar, enum, URL and Uri adapters in both directions. The SESSAO fixture is parsed
 * by two of the tests, and data() routes plain text through the Calendar adapter by wrapping it as
 * a JSON string.
 */
package evmevo.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.Calendar;
import java.util.GregorianCalendar;

import evmevo.core.injection.BaseAbstractApplicationModule;

/** The session and the legacy models through core's Gson, with its adapters. */
@RunWith(RobolectricTestRunner.class)
public class ModelsJsonTest {
    final Gson gson = BaseAbstractApplicationModule.INSTANCE.providesGsonBuilder().create();

    /**
     * Fixture with a space-separated serverTime, two ';'-separated repositories (the first without
     * a scheme) and an equipment type given by name.
     */
    static final String SESSAO = "{\"sessionId\":\"s1\",\"token\":\"t1\",\"serverTime\":\"2020-01-02 10:00:00\","
            + "\"appsRepository\":\"repo1;https://repo2\",\"rtls\":{\"exigirValidacaoQrCode\":true},"
            + "\"equipment\":{\"id\":\"9\",\"rtlsTagId\":\"tag9\",\"dualFork\":true,\"type\":\"GDD\"},"
            + "\"user\":{\"login\":\"op\",\"id\":\"1\",\"name\":\"Operador\",\"profiles\":[1],\"tags\":[],"
            + "\"processes\":[{\"name\":\"fechar.carga.t2p\",\"title\":\"Fechar Carga T2P\",\"useRTLS\":true}]}}";

    /**
     * The text is quoted but not escaped, so it must not contain quotes or backslashes.
     */
    Calendar data(String json) {
        return gson.fromJson('"' + json + '"', Calendar.class);
    }

    @Test
    public void sessaoVaiEVoltaPeloJsonComADataInteira() {
        SessionModel sessao = gson.fromJson(SESSAO, SessionModel.class);
        // GregorianCalendar months are zero-based, so (2020, 0, 2, 10, 0) is 2 January 2020 10:00
        // in the default time zone, the zone the adapter reads into.
        assertEquals(new GregorianCalendar(2020, 0, 2, 10, 0).getTime(), sessao.getServerTime().getTime());
        assertEquals(EquipmentType.GDD, sessao.getEquipment().getEquipmentType());
        assertEquals("fechar.carga.t2p", sessao.getUser().getProcesses().get(0).getName());
        // The JSON key exigirValidacaoQrCode surfaces as getAuthenticateTag.
        assertTrue(sessao.getRtls().getAuthenticateTag());
        assertEquals("http://repo1/", sessao.appsRepositories()[0].toString());
        assertEquals("https://repo2/", sessao.appsRepositories()[1].toString());

        String json = gson.toJson(sessao);
        // The type read as the name "GDD" is written back as the number 1, and the serverTime
        // round-trips to the same millisecond.
        assertTrue(json, json.contains("\"type\":1"));
        SessionModel devolvida = gson.fromJson(json, SessionModel.class);
        assertEquals(sessao.getServerTime().getTime(), devolvida.getServerTime().getTime());
        assertEquals("t1", devolvida.getToken());
    }

    @Test
    public void calendarioLeDiaPrimeiroOuAnoPrimeiro() {
        Calendar esperado = new GregorianCalendar(2020, 0, 2, 10, 0, 5);
        // Each form, whether year-first or day-first with '/' or '-', with 'T' or a space, or with
        // milliseconds, must read as 2 Jan 2020 10:00:05. The day-first "02/01/2020" is therefore
        // 2 January, not 1 February.
        for (String texto : new String[]{"2020-01-02T10:00:05", "02/01/2020 10:00:05", "02-01-2020 10:00:05", "2020/01/02 10:00:05", "2020-01-02 10:00:05.000"})
            assertEquals(texto, esperado.getTime(), data(texto).getTime());
        assertEquals(new GregorianCalendar(2020, 0, 2).getTime(), data("2020-01-02").getTime());
        assertEquals(new GregorianCalendar(2020, 0, 2).getTime(), data("02-01-2020").getTime());
        // A time-only value keeps hour and minute: 10 × 60 + 30 = 630 minutes.
        assertEquals(10 * 60 + 30, data("10:30").get(Calendar.HOUR_OF_DAY) * 60 + data("10:30").get(Calendar.MINUTE));
        assertEquals(250, data("14/03/2025 08:05:09.250").get(Calendar.MILLISECOND));
        // Text matching no format is rejected with JsonParseException rather than yielding null.
        assertThrows(JsonParseException.class, () -> data("amanhã"));
    }

    @Test
    public void adaptadoresAceitamNomeOuNumeroEPoemOEsquema() throws Exception {
        // ProtocolType reads either its number or its name and writes the number; an unknown name
        // or number throws.
        assertEquals(ProtocolType.HTTPSECURE, gson.fromJson("1", ProtocolType.class));
        assertEquals(ProtocolType.HTTP, gson.fromJson("\"HTTP\"", ProtocolType.class));
        assertEquals("1", gson.toJson(ProtocolType.HTTPSECURE));
        assertThrows(RuntimeException.class, () -> gson.fromJson("\"FTP\"", ProtocolType.class));
        assertThrows(RuntimeException.class, () -> gson.fromJson("7", ProtocolType.class));
        assertEquals(EquipmentType.SIMPLES, gson.fromJson("0", EquipmentType.class));
        // Unlike ProtocolType, an unknown EquipmentType name does not throw but gives GDI.
        assertEquals(EquipmentType.GDI, gson.fromJson("\"outro\"", EquipmentType.class));
        assertEquals("http://wms.local:8080/api", gson.fromJson("\"wms.local:8080/api\"", URL.class).toString());
        assertEquals("https://wms.local/api", gson.fromJson("\"https://wms.local/api\"", Uri.class).toString());
        assertEquals("\"http://wms.local/\"", gson.toJson(new URL("http://wms.local/")));
    }

    @Test
    public void modelosLegadosSaemComAsChavesDoLegado() {
        SessionModel sessao = gson.fromJson(SESSAO, SessionModel.class);
        // LegacyMenuModel writes capitalised legacy keys: each process's name under "Name", its
        // title under "Description" and useRTLS inside "Configuration".
        JsonObject processo = gson.toJsonTree(LegacyMenuModel.Companion.build("root", sessao.getUser().getProcesses()))
                .getAsJsonObject().getAsJsonArray("Processes").get(0).getAsJsonObject();
        assertEquals("fechar.carga.t2p", processo.get("Name").getAsString());
        assertEquals("Fechar Carga T2P", processo.get("Description").getAsString());
        assertTrue(processo.getAsJsonObject("Configuration").get("useRTLS").getAsBoolean());
        // The equipment's rtlsTagId is written under the legacy key "IpsTagId".
        JsonObject equipamento = gson.toJsonTree(new LegacyEquipmentModel(sessao.getEquipment())).getAsJsonObject();
        assertEquals("9", equipamento.get("Id").getAsString());
        assertEquals("tag9", equipamento.get("IpsTagId").getAsString());
        assertTrue(equipamento.get("DualFork").getAsBoolean());
    }
}
