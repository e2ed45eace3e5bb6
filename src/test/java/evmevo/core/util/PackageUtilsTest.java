/*
 * Tests PackageUtils from the launcher's side. The first test installs one package in
 * Robolectric's shadow package manager and registers the ProvedorAplicacoes stub. It then checks
 * how getApplicationList pairs each process model with a package and version, how it orders the
 * result, and how its name filter narrows it. The second test parses a session from a raw
 * resource, builds the open-application intent, and checks each extra: the session and settings
 * under their keys, and the legacy User and DesktopElement models as JSON for older apps.
 */
package evmevo.core.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import evmevo.core.injection.BaseAbstractApplicationModule;
import evmevo.core.model.ApplicationModel;
import evmevo.core.model.InstalledApplicationModel;
import evmevo.core.model.SessionModel;
import evmevo.wms.ambev.R;
import evmevo.wms.ambev.models.User;
import evmevo.wms.system.DesktopElement;
import evmevo.wms.system.GenericProcess;
import stubs.ProvedorAplicacoes;

/** The launcher's side: which app opens a process, and the extras it is opened with. */
@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    /**
     * Only the name and title vary in these tests; both boolean constructor arguments stay false.
     */
    static ApplicationModel processo(String nome, String titulo) {
        return new ApplicationModel(nome, titulo, false, false);
    }

    @Test
    public void instaladosPrimeiroComOsDoAplicativoUnificadoDepoisOsQueFaltam() throws Exception {
        Context contexto = RuntimeEnvironment.getApplication();
        // The registration comes before getUnifiedApplicationInfo is read below.
        ProvedorAplicacoes.registrar();
        PackageInfo expedicao = new PackageInfo();
        expedicao.packageName = "wms.expedicao";
        expedicao.versionName = "3.0";
        // Only this package is installed here, at version 3.0, and the "expedicao" process is
        // expected to match it.
        shadowOf(contexto.getPackageManager()).installPackage(expedicao);
        List<ApplicationModel> processos = List.of(processo("zeta", "Zeta"), processo("recebimento", "Recebimento"),
                processo("fechar.carga.t2p", "Fechar Carga T2P"), processo("alfa", "Alfa"), processo("expedicao", "Expedição"));

        List<InstalledApplicationModel> lista = PackageUtils.INSTANCE.getApplicationList(contexto, processos,
                PackageUtils.INSTANCE.getUnifiedApplicationInfo(contexto), null);
        // Input order is zeta, recebimento, fechar.carga.t2p, alfa, expedicao. The expected output
        // puts the three processes with a package first, by title, then those without one, with
        // null package and version, also by title.
        assertEquals(List.of("Expedição wms.expedicao 3.0", "Fechar Carga T2P evmevo.wms.ambev.fechar.carga.t2p 1.0",
                        "Recebimento com.wms.ambev 2.3.0", "Alfa null null", "Zeta null null"),
                lista.stream().map(a -> a.getApplicationModel().getTitle() + " " + a.getPackageName() + " " + a.getVersion())
                        .collect(Collectors.toList()));
        // With an empty unified map and a filter that keeps only names starting with "a", "alfa"
        // is the only result: a bare InstalledApplicationModel that has no package.
        assertEquals(List.of(new InstalledApplicationModel(processo("alfa", "Alfa"))), PackageUtils.INSTANCE.getApplicationList(
                contexto, processos, new HashMap<>(), p -> p.getName().startsWith("a")));
    }

    @Test
    public void asExtrasLevamASessaoAoAppEAosLegados() throws Exception {
        // This is the Gson the application module provides, so the session resource is read with
        // the same adapters the app uses.
        Gson gson = BaseAbstractApplicationModule.INSTANCE.providesGsonBuilder().create();
        SessionModel sessao = gson.fromJson(IOUtils.INSTANCE.readFileContentAsString(RuntimeEnvironment.getApplication(), R.raw.session), SessionModel.class);
        Intent intent = new Intent();
        // The arguments are the session, the user's first process, the server URL, a map with the
        // title and process name, theme 2, and accessibility on.
        PackageUtilsKt.configureIntentToOpenWmsApplication(intent, gson, new IntentApplicationDTO(sessao,
                new InstalledApplicationModel(sessao.getUser().getProcesses().get(0)), "http://127.0.0.1:8113/",
                Map.of("Title", "Fechar Carga T2P", "ProcessName", "fechar.carga.t2p"), 2L, true));

        assertEquals("token-de-teste", gson.fromJson(intent.getStringExtra("SESSION"), SessionModel.class).getToken());
        assertEquals("http://127.0.0.1:8113/", intent.getStringExtra("SERVER_URL"));
        // The theme is carried twice: as a long under THEME and as an int under TEMA_SELECIONADO.
        assertEquals(2L, intent.getLongExtra("THEME", 0));
        assertEquals(2, intent.getIntExtra("TEMA_SELECIONADO", 0));
        assertTrue(intent.getBooleanExtra("USE_ACCESSIBILITY", false));
        // The process name is written under both the lowercase and the uppercase key.
        assertEquals("fechar.carga.t2p", intent.getStringExtra("process_name"));
        assertEquals("fechar.carga.t2p", intent.getStringExtra("PROCESS_NAME"));
        // The legacy User is stored as JSON under its class name and read with GenericProcess's
        // own Gson. Its ids, login, name and warehouse come from the session.
        User usuario = GenericProcess.getGson().fromJson(intent.getStringExtra("evmevo.wms.ambev.models.User"), User.class);
        assertEquals("00000000-0000-0000-0000-000000000001 operador Operador 1 CD01", usuario.getSessionId() + " "
                + usuario.getLogin() + " " + usuario.getName() + " " + usuario.getWarehouse().getId() + " " + usuario.getWarehouse().getShortCode());
        // The first menu process takes its description from the map's Title entry.
        assertEquals("Fechar Carga T2P", usuario.getMenu().processes.get(0).description);
        // The DesktopElement takes its process name from the map's ProcessName entry.
        assertEquals("fechar.carga.t2p", GenericProcess.getGson().fromJson(intent.getStringExtra("evmevo.wms.system.DesktopElement"), DesktopElement.class).getProcessName());
    }
}
