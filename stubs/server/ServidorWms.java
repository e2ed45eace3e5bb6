// Stand-in for the warehouse's WMS server, which cannot be had here. It answers the endpoints the
// load-closing (fechar carga T2P) app calls, computing every answer from in-memory state loaded
// from a JSON data file.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ServidorWms {
    static final String PREFIXO = "/wms/new/expedition/fechar-carga-t2p/";

    static class Dados {
        List<String> sessoes = new ArrayList<>();
        List<Tarefa> tarefas = new ArrayList<>();
        List<Motivo> motivos = new ArrayList<>();
        String repositorioApps;
        List<String> apks = new ArrayList<>();
        JsonObject legado;
    }

    static class Tarefa {
        String idTarefa, placaVeiculo, numeroDocumento;
        boolean finalizada;
        String sessao;
        int lacre1, lacre2, lacre3, lacre4;
        List<Palete> paletes = new ArrayList<>();
    }

    static class Palete {
        String idPalete, descricaoPalete;
        int statusPalete = 1;
        boolean paleteFechado;
        List<Item> itens = new ArrayList<>();
        int quantidadeChapatex, quantidadePBR1, quantidadePBR2;
        String descricaoBaia;
    }

    static class Item {
        String codigoItem, descricaoItem;
        int quantidade;
        String unidadeMedida;
    }

    static class Motivo {
        String id, descricao;
    }

    /** An error answer: HTTP status plus the Portuguese message. */
    static class Falha extends RuntimeException {
        final int status;

        Falha(int status, String mensagem) {
            super(mensagem);
            this.status = status;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Dados dados;
    private final HttpServer servidor;
    private final ExecutorService executor = Executors.newFixedThreadPool(8);
    /** The legacy protocol (wms/Services/..., ...): see ServidorLegado. */
    public final ServidorLegado legado;
    /** The headers of the last request to wms/new, as they arrived. */
    public volatile Map<String, List<String>> ultimosCabecalhos;

    private ServidorWms(int porta, Dados dados) throws IOException {
        this.dados = dados;
        legado = new ServidorLegado(dados.legado, dados.sessoes);
        servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servidor.createContext("/", this::atender);
        servidor.setExecutor(executor);
        servidor.start();
    }

    public static ServidorWms iniciar(int porta, Path dados) {
        try (Reader leitor = Files.newBufferedReader(dados, StandardCharsets.UTF_8)) {
            return new ServidorWms(porta, new Gson().fromJson(leitor, Dados.class));
        } catch (IOException e) {
            throw new RuntimeException("Não foi possível iniciar o servidor: " + e.getMessage(), e);
        }
    }

    public int porta() {
        return servidor.getAddress().getPort();
    }

    public void parar() {
        servidor.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path arquivo = Path.of(args.length > 1 ? args[1] : "stubs/server/dados.json");
        ServidorWms s = iniciar(porta, arquivo);
        System.out.println("ServidorWms em http://127.0.0.1:" + s.porta() + "/");
    }

    private void atender(HttpExchange troca) throws IOException {
        if (troca.getRequestURI().getRawPath().equals(dados.repositorioApps)) {
            listarApks(troca);
            return;
        }
        if (!troca.getRequestURI().getRawPath().startsWith("/wms/new/")) {
            legado.atender(troca);
            return;
        }
        ultimosCabecalhos = troca.getRequestHeaders();
        int status = 200;
        Object corpo;
        try {
            String caminho = troca.getRequestURI().getRawPath();
            if (!caminho.startsWith(PREFIXO)) throw new Falha(404, "Recurso não encontrado");
            String sessao = troca.getRequestHeaders().containsKey("sessionId") ? troca.getRequestHeaders().getFirst("sessionId")
                    : troca.getRequestHeaders().getFirst("UserSessionId");
            String[] partes = caminho.substring(PREFIXO.length()).split("/", -1);
            for (int i = 0; i < partes.length; i++) partes[i] = decodificar(partes[i]);
            String corpoPedido = ler(troca.getRequestBody());
            synchronized (this) {
                if (sessao == null || !dados.sessoes.contains(sessao)) throw new Falha(401, "Sessão inválida");
                corpo = rotear(troca.getRequestMethod(), partes, sessao, corpoPedido);
            }
        } catch (Falha f) {
            status = f.status;
            corpo = Map.of("message", f.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            corpo = Map.of("message", "Erro interno: " + e.getMessage());
        }
        responder(troca, status, "application/json; charset=UTF-8", gson.toJson(corpo));
    }

    /** Sends the status and the body with its content type. */
    static void responder(HttpExchange troca, int status, String tipo, String corpo) throws IOException {
        byte[] bytes = corpo.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream saida = troca.getResponseBody()) {
            saida.write(bytes);
        }
    }

    /** The apps repository: the APK files of the data, listed as a web server's autoindex page. */
    private void listarApks(HttpExchange troca) throws IOException {
        StringBuilder html = new StringBuilder("<html>\r\n<head><title>Index of " + dados.repositorioApps + "</title></head>\r\n<body>\r\n<h1>Index of "
                + dados.repositorioApps + "</h1><hr><pre><a href=\"../\">../</a>\r\n");
        // Unlike the autoindex pages that common web servers produce, each link here has no
        // modification date or file size after it; only the name is listed, cut to 47 characters
        // plus "..&gt;" when longer than 50.
        for (String apk : dados.apks)
            html.append("<a href=\"").append(apk).append("\">").append(apk.length() > 50 ? apk.substring(0, 47) + "..&gt;" : apk).append("</a>\r\n");
        responder(troca, 200, "text/html", html.append("</pre><hr></body>\r\n</html>\r\n").toString());
    }

    private Object rotear(String metodo, String[] p, String sessao, String corpo) {
        boolean get = metodo.equals("GET"), post = metodo.equals("POST");
        if (get && p.length == 1 && p[0].equals("tarefas")) {
            return listarTarefas(sessao);
        }
        if (get && p.length == 2 && p[0].equals("motivos") && p[1].equals("saida")) {
            if (dados.motivos.isEmpty()) return resposta("Não há motivos", null);
            List<Map<String, Object>> lista = new ArrayList<>();
            for (Motivo m : dados.motivos) lista.add(mapa("id", m.id, "descricao", m.descricao));
            return resposta(null, lista);
        }
        if (post && p.length == 3 && p[0].equals("tarefas") && p[2].equals("associar")) {
            return associar(p[1], sessao);
        }
        if (post && p.length == 5 && p[0].equals("tarefas") && p[2].equals("desassociar") && p[3].equals("motivo")) {
            Tarefa t = tarefa(p[1]);
            if (dados.motivos.stream().noneMatch(m -> m.id.equals(p[4]))) throw new Falha(404, "Motivo não encontrado");
            exigirPosse(t, sessao);
            t.sessao = null;
            return resposta("Tarefa desassociada", null);
        }
        if (post && p.length == 2 && p[0].equals("palete")) {
            return salvarPalete(p[1], sessao, corpo);
        }
        if (post && p.length == 3 && p[0].equals("tarefas") && p[2].equals("lacre")) {
            Tarefa t = tarefa(p[1]);
            exigirPosse(t, sessao);
            JsonObject json = objeto(corpo);
            t.lacre1 = inteiro(json, "lacre1");
            t.lacre2 = inteiro(json, "lacre2");
            t.lacre3 = inteiro(json, "lacre3");
            t.lacre4 = inteiro(json, "lacre4");
            return resposta("Lacres salvos", null);
        }
        if (post && p.length == 3 && p[0].equals("tarefas") && p[2].equals("finalizar")) {
            return finalizar(p[1], sessao, corpo);
        }
        throw new Falha(404, "Recurso não encontrado");
    }

    private Object listarTarefas(String sessao) {
        List<Map<String, Object>> lista = new ArrayList<>();
        for (Tarefa t : dados.tarefas) {
            if (t.finalizada || (t.sessao != null && !t.sessao.equals(sessao))) continue;
            lista.add(mapa("idTarefa", t.idTarefa, "placaVeiculo", t.placaVeiculo, "numeroDocumento", t.numeroDocumento));
        }
        return lista.isEmpty() ? resposta("Nenhuma tarefa disponível", null) : resposta(null, lista);
    }

    private Object associar(String idTarefa, String sessao) {
        Tarefa t = tarefa(idTarefa);
        if (t.finalizada) throw new Falha(409, "Tarefa já finalizada");
        if (t.sessao != null && !t.sessao.equals(sessao)) throw new Falha(409, "Tarefa associada a outra sessão");
        t.sessao = sessao;
        return resposta(null, mapa("idTarefa", t.idTarefa, "paletes", t.paletes,
                "lacre1", t.lacre1, "lacre2", t.lacre2, "lacre3", t.lacre3, "lacre4", t.lacre4));
    }

    private Object salvarPalete(String idPalete, String sessao, String corpo) {
        for (Tarefa t : dados.tarefas) {
            for (Palete p : t.paletes) {
                if (!p.idPalete.equals(idPalete)) continue;
                exigirPosse(t, sessao);
                JsonObject json = objeto(corpo);
                p.quantidadeChapatex = inteiro(json, "chapatex");
                p.quantidadePBR1 = inteiro(json, "pbr1");
                p.quantidadePBR2 = inteiro(json, "pbr2");
                p.statusPalete = 2;
                return resposta("Palete conferido", null);
            }
        }
        throw new Falha(404, "Palete não encontrado");
    }

    private Object finalizar(String idTarefa, String sessao, String corpo) {
        Tarefa t = tarefa(idTarefa);
        exigirPosse(t, sessao);
        int km = inteiro(objeto(corpo), "kilometragem");
        if (t.paletes.stream().anyMatch(p -> p.statusPalete == 1)) throw new Falha(409, "Há paletes não conferidos");
        if (km <= 0) throw new Falha(400, "Kilometragem inválida");
        t.finalizada = true;
        t.sessao = null;
        return resposta("Tarefa " + t.numeroDocumento + " finalizada com " + km + " km", null);
    }

    private Tarefa tarefa(String id) {
        for (Tarefa t : dados.tarefas) if (t.idTarefa.equals(id)) return t;
        throw new Falha(404, "Tarefa não encontrada");
    }

    private void exigirPosse(Tarefa t, String sessao) {
        if (t.finalizada) throw new Falha(409, "Tarefa já finalizada");
        if (!sessao.equals(t.sessao)) throw new Falha(409, "Tarefa não associada a esta sessão");
    }

    /** Path segments arrive URL-encoded; '+' stays a plus sign in a path. */
    private static String decodificar(String segmento) {
        try {
            return URLDecoder.decode(segmento.replace("+", "%2B"), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Falha(400, "Caminho inválido");
        }
    }

    private static JsonObject objeto(String corpo) {
        try {
            JsonElement e = JsonParser.parseString(corpo);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException e) {
            // answered below
        }
        throw new Falha(400, "Corpo JSON inválido");
    }

    /** A missing or null field counts as 0; anything but an integer is a 400. */
    private static int inteiro(JsonObject json, String campo) {
        JsonElement e = json.get(campo);
        if (e == null || e.isJsonNull()) return 0;
        try {
            if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isNumber()) return e.getAsBigDecimal().intValueExact();
        } catch (ArithmeticException ex) {
            // answered below
        }
        throw new Falha(400, "Campo " + campo + " deve ser um número inteiro");
    }

    private static Map<String, Object> resposta(String mensagem, Object data) {
        return mapa("message", mensagem, "data", data, "resultCode", 0);
    }

    private static Map<String, Object> mapa(Object... pares) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < pares.length; i += 2) m.put((String) pares[i], pares[i + 1]);
        return m;
    }

    private static String ler(InputStream entrada) throws IOException {
        try (entrada) {
            return new String(entrada.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
