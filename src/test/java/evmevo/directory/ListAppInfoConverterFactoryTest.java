/*
 * Tests reading an HTTP directory listing of APK files into a List<AppInfo>. The first test runs
 * the Aplicativos kit example end to end: the Lancador stub opens it against the ServidorWms stub,
 * the test reads the rows the example shows, then stops the server and checks the connection error
 * on screen. The second test sends a handwritten listing page straight through the Retrofit
 * converter. It checks which links count as apps and how file name, package name and version are
 * derived, as well as version comparison and AppInfo equality.
 */
package evmevo.directory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.annotation.Annotation;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import evmevo.app.AppInfo;
import evmevo.wms.ambev.R;
import kit.Aplicativos;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import stubs.Lancador;
import stubs.ServidorWms;

/** The APK directory listing of an apps repository, read into List<AppInfo>. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListAppInfoConverterFactoryTest {
    /**
     * Links are resolved against this base, and only files that land directly under it count as
     * repository entries.
     */
    static final String BASE = "http://127.0.0.1:8114/apps/";

    /** The kit example opened by the launcher stand-in, whose session names the stand-in's /apps/. */
    static Lancador abrirExemplo(int porta) throws Exception {
        // The session id is fixed; only the server port changes between runs.
        return new Lancador().abrir(Aplicativos.class, "http://127.0.0.1:" + porta + "/", "sessao-1");
    }

    @Test
    public void oExemploListaOsPacotesDoRepositorioOuMostraOErro() throws Exception {
        // Port 0 lets the system pick a free port, which is then read back through porta().
        ServidorWms servidor = ServidorWms.iniciar(0, Paths.get("stubs/server/dados.json"));
        try {
            Lancador exemplo = abrirExemplo(servidor.porta());
            // The test waits for the first expected row so that the list is filled before its
            // children are read.
            exemplo.esperar("evmevo.wms.ambev.fechar.carga.t2p 1.0");
            // The ListView is the first child of the currentFragment container.
            ListView lista = (ListView) ((ViewGroup) exemplo.controlador.get().findViewById(R.id.currentFragment)).getChildAt(0);
            List<String> linhas = new ArrayList<>();
            for (int i = 0; i < lista.getChildCount(); i++)
                linhas.add(((TextView) lista.getChildAt(i)).getText().toString());
            // Each row shows the package name and version, in the order the stub server's data
            // gives.
            assertEquals(List.of("evmevo.wms.ambev.fechar.carga.t2p 1.0", "evmevo.wms.ambev.coleta 2.3.1",
                    "evmevo.wms.ambev.conferencia.recebimento.paletizado 10.4.12"), linhas);
        } finally {
            // Stopping in finally closes the port even if an assertion fails, and the next launch
            // then targets that closed port.
            servidor.parar();
        }
        Lancador tela = abrirExemplo(servidor.porta());
        // With nothing listening, the example shows OkHttp's connection failure message.
        assertTrue(((TextView) tela.esperar("message")).getText().toString().startsWith("Failed to connect to /127.0.0.1"));
    }

    @Test
    public void soArquivosCujoTextoNomeiaOLinkDentroDoRepositorio() throws Exception {
        Retrofit retrofit = new Retrofit.Builder().baseUrl(BASE).build();
        ListAppInfoConverterFactory fabrica = ListAppInfoConverterFactory.create();
        // For any type other than List<AppInfo> the factory returns null, which by Retrofit's rule
        // lets other converter factories handle it.
        assertNull(fabrica.responseBodyConverter(new TypeToken<List<String>>() {}.getType(), new Annotation[0], retrofit));
        String pagina = "<html><body><pre><a href=\"../\">../</a>\n"
                + "<a href=\"sub/\">sub/</a>\n"
                + "<a href=\"./coleta-1.2.3.apk\">coleta-1.2.3.apk</a>\n"
                + "<a href=\"" + BASE + "inventario-release-3.0.apk\"><b>inventario-release-3.0.apk</b></a>\n"
                + "<a href=\"http://outro:8114/apps/outro-1.0.apk\">outro-1.0.apk</a>\n"
                + "<a href=\"/apps/picking-2.0.apk\">PICKING-2.0.APK</a>\n"
                + "<a href=\"leia-1.0.apk\">Leia-me</a>\n"
                + "<a href=\"conferencia.recebimento.paletizado-release-10.4.12.apk\">conferencia.recebimento.paletizado-release-10.4..&gt;</a>\n";
        // Fate of each link: "../" and "sub/" are folders; "./coleta…" is kept; the absolute link
        // under BASE is kept even though its text is wrapped in <b>; the other host is dropped;
        // "/apps/picking…" is kept although its text is in uppercase; "Leia-me" does not name its
        // file and is dropped; the truncated text ending "..&gt;" is kept under the href's full
        // name.
        List<AppInfo> apps = (List<AppInfo>) fabrica.responseBodyConverter(new TypeToken<List<AppInfo>>() {}.getType(), new Annotation[0], retrofit)
                .convert(ResponseBody.create(MediaType.parse("text/html"), pagina));
        List<String> nomes = new ArrayList<>();
        for (AppInfo app : apps)
            nomes.add(app.getFullName());
        // Names come from the hrefs, not the link text: picking stays lowercase and the truncated
        // entry gets its full file name, in page order.
        assertEquals(List.of("coleta-1.2.3.apk", "inventario-release-3.0.apk", "picking-2.0.apk",
                "conferencia.recebimento.paletizado-release-10.4.12.apk"), nomes);
        // "inventario-release-3.0.apk" yields the package evmevo.wms.ambev.inventario and version
        // 3.0: the "-release" and version suffix are removed and the prefix is added.
        assertEquals("evmevo.wms.ambev.inventario", apps.get(1).getPackageName());
        assertEquals("3.0", apps.get(1).getVersionName());
        assertEquals("1.2.3", apps.get(0).getVersionName());
        // Parts compare as numbers, not text: 3 < 10 makes 1.2.3 older than 1.2.10, and 1 < 2
        // makes 1.10.0 older than 2.0.0.
        assertTrue(apps.get(0).compareVersion("1.2.10") < 0);
        assertTrue(AppInfo.compareVersions("1.10.0", "2.0.0") < 0);
        // an installed package has no file name; other types are never equal
        Context contexto = RuntimeEnvironment.getApplication();
        // Two AppInfo built from the running app's installed package compare equal.
        assertEquals(new AppInfo(contexto.getPackageName(), contexto.getPackageManager()), new AppInfo(contexto.getPackageName(), contexto.getPackageManager()));
        assertNotEquals(apps.get(0), null);
        assertNotEquals(apps.get(0), "coleta-1.2.3.apk");
    }
}
