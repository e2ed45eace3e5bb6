// Stand-in for the WMS server's legacy protocol, the paths under <SERVER_URL>wms/ that the Volley
// requests of evmevo.wms build (Services/..., TouchPicking/..., Inventory/..., Reasons/...,
// Security/...). Part of ServidorWms: it keeps the works, locations, stock, receiving orders and
// reasons of the data file's "legado" object in memory and computes every answer from them.
// Answers use the PascalCase envelope; refusals come as Status "fail" with a Message, and an
// unknown session or path as a non-2xx status with the message as plain text.
package stubs;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ServidorLegado {
    /** A refusal the caller reads from the envelope: Status fail, its code, message and data. */
    static class Recusa extends RuntimeException {
        final int codigo;
        final Object dado;

        Recusa(int codigo, String mensagem, Object dado) {
            super(mensagem);
            this.codigo = codigo;
            this.dado = dado;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final JsonArray trabalhos, locais, estoque, recebimentos, motivos;
    private final List<String> sessoes;
    private final Map<String, byte[]> arquivos = new ConcurrentHashMap<>();

    ServidorLegado(JsonObject estado, List<String> sessoes) {
        trabalhos = estado.getAsJsonArray("trabalhos");
        locais = estado.getAsJsonArray("locais");
        estoque = estado.getAsJsonArray("estoque");
        recebimentos = estado.getAsJsonArray("recebimentos");
        motivos = estado.getAsJsonArray("motivos");
        this.sessoes = sessoes;
    }

    /** The file that arrived in the upload part of that name (Security/SendLog*), or null. */
    public byte[] arquivoRecebido(String parte) {
        return arquivos.get(parte);
    }

    void atender(HttpExchange troca) throws IOException {
        int status = 200;
        String resposta;
        try {
            String[] p = troca.getRequestURI().getPath().replaceFirst("^/wms/", "").split("/", -1);
            byte[] pedido = troca.getRequestBody().readAllBytes();
            if (p[0].equals("Security")) {
                guardarArquivos(troca.getRequestHeaders().getFirst("Content-Type"), pedido);
                resposta = gson.toJson(envelope(200, "success", "Arquivo recebido", null));
            } else {
                String sessao = troca.getRequestHeaders().getFirst("UserSessionId");
                synchronized (this) {
                    if (sessao == null || !sessoes.contains(sessao)) throw new ServidorWms.Falha(401, "Sessão inválida");
                    resposta = gson.toJson(rotear(troca.getRequestMethod(), p, sessao, new String(pedido, StandardCharsets.UTF_8)));
                }
            }
        } catch (ServidorWms.Falha f) {
            status = f.status;
            resposta = f.getMessage();
        } catch (RuntimeException e) {
            status = 500;
            resposta = "Erro interno: " + e;
        }
        ServidorWms.responder(troca, status, (status == 200 ? "application/json" : "text/plain") + "; charset=UTF-8", resposta);
    }

    private JsonElement rotear(String metodo, String[] p, String sessao, String corpo) {
        boolean get = metodo.equals("GET");
        try {
            if (get && p.length == 3 && p[0].equals("TouchPicking") && p[1].equals("GetItemStock"))
                return estoqueEm(local(p[2], true));
            if (get && p.length == 4 && String.join("/", p).startsWith("Inventory/Delete/Location/")) {
                String id = local(p[3], true).get("Id").getAsString();
                estoque.asList().removeIf(e -> id.equals(texto(e, "Local")));
                return ok("Estoque do endereço apagado", null);
            }
            if (get && p.length == 2 && p[0].equals("Reasons")) {
                JsonArray lista = new JsonArray();
                for (JsonElement m : motivos)
                    if (p[1].equals(texto(m, "Tipo"))) {
                        lista.add(m.deepCopy());
                        lista.get(lista.size() - 1).getAsJsonObject().remove("Tipo");
                    }
                return ok(null, lista);
            }
            if (p.length > 1 && p[0].equals("Services"))
                return servico(get, Arrays.copyOfRange(p, 1, p.length), sessao, corpo);
        } catch (Recusa r) {
            return envelope(r.codigo, "fail", r.getMessage(), r.dado);
        }
        throw new ServidorWms.Falha(404, "Recurso não encontrado");
    }

    private JsonElement servico(boolean get, String[] s, String sessao, String corpo) {
        String[] resto = Arrays.copyOfRange(s, 1, s.length);
        String caminho = String.join("/", s);
        if (s[0].equals("Tasks") && s.length > 2 && s[1].equals("WorkQueue"))
            return filaDeTrabalho(get, Arrays.copyOfRange(s, 2, s.length), sessao, corpo);
        if (get && s[0].equals("Location") && s.length > 1) {
            JsonArray lista = new JsonArray();
            for (JsonElement l : locais)
                if (s[1].equals(texto(l, "Type")) && Arrays.stream(s, 2, s.length).allMatch(f -> f.equals("All")
                        || (f.equals("Available") ? estoqueEm(l.getAsJsonObject()).isEmpty() : f.equals(texto(l, "Code")))))
                    lista.add(local(texto(l, "Id"), false));
            return ok(null, lista);
        }
        if (get && s.length == 3 && caminho.startsWith("Inventory/GetItems/")) {
            JsonArray lista = new JsonArray();
            JsonObject l = local(s[2], true);
            for (JsonElement e : estoqueEm(l)) {
                JsonObject item = e.getAsJsonObject().getAsJsonObject("Item"), lpn = new JsonObject();
                lpn.add("Id", e.getAsJsonObject().get("Id"));
                lpn.add("Description", item.get("Description"));
                lpn.add("ItemId", item.get("Id"));
                lpn.add("ItemCode", item.get("Code"));
                lpn.add("ItemDescription", item.get("Description"));
                lpn.add("Quantity", e.getAsJsonObject().get("Quantity"));
                lpn.add("LicensePlate", e.getAsJsonObject().get("LicensePlate"));
                lpn.add("FromLocationId", l.get("Id"));
                lpn.add("FromLocationCode", l.get("Code"));
                lista.add(lpn);
            }
            return ok(null, lista);
        }
        if (!get && caminho.equals("Inventory/Move/Lpn")) {
            JsonObject m = objeto(corpo);
            String de = local(texto(m, "FromLocationId"), false).get("Id").getAsString();
            String para = local(texto(m, "ToLocationId"), false).get("Id").getAsString();
            return mover(e -> de.equals(texto(e, "Local")) && texto(m, "LicensePlate").equals(texto(e, "LicensePlate")), para,
                    "LPN não encontrado no endereço de origem");
        }
        if (s[0].equals("ReceivingOrder") && s.length > 1)
            return recebimento(get, resto, corpo);
        return trabalhos(get, s[0], resto, sessao, corpo);
    }

    private JsonElement filaDeTrabalho(boolean get, String[] q, String sessao, String corpo) {
        if (get)
            return trabalhos(true, q[0], Arrays.copyOfRange(q, 1, q.length), sessao, corpo);
        if (q.length == 2 && q[0].equals("Associate")) {
            associar(trabalho(q[1]), sessao);
            return ok("Trabalho associado", null);
        }
        if (q.length == 2 && q[0].equals("AssociateWithTransaction")) {
            JsonObject t = trabalho(q[1]);
            associar(t, sessao);
            t.addProperty("TransactionLogId", UUID.randomUUID().toString());
            return ok(null, t.get("TransactionLogId"));
        }
        if (q.length == 3 && q[0].equals("AssociateItem")) {
            JsonObject t = trabalho(q[1]);
            exigirPosse(t, sessao);
            for (JsonElement i : t.has("Items") ? t.getAsJsonArray("Items") : new JsonArray())
                if (q[2].equals(texto(i, "Id"))) {
                    i.getAsJsonObject().addProperty("StartTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
                    return ok("Item associado", null);
                }
            throw new Recusa(404, "Item não encontrado no trabalho", null);
        }
        if (q.length >= 2 && q[0].equals("Disassociate"))
            return desassociar(trabalho(q[1]), sessao, q.length == 4 && q[2].equals("Reason") ? q[3] : null);
        if (q.length == 1 && q[0].equals("Finalize"))
            return finalizar(objeto(corpo), sessao);
        return trabalhos(false, q[0], Arrays.copyOfRange(q, 1, q.length), sessao, corpo);
    }

    /** Services/<WorkName>/... and Tasks/WorkQueue/<WorkName>/...: the works of one WorkName. */
    private JsonElement trabalhos(boolean get, String nome, String[] r, String sessao, String corpo) {
        String acao = r.length > 0 ? r[0] : "";
        if (get && r.length == 0) {
            JsonArray lista = new JsonArray();
            for (JsonElement t : trabalhos)
                if (visivel(t, nome, sessao)) lista.add(resposta(t.getAsJsonObject()));
            return ok(null, lista);
        }
        if (get && acao.equals("Next")) {
            for (JsonElement t : trabalhos)
                if (visivel(t, nome, sessao)) return ok(null, resposta(t.getAsJsonObject()));
            throw new Recusa(404, "Nenhum trabalho de " + nome + " disponível", null);
        }
        if (get && r.length == 2 && acao.equals("Location")) {
            for (JsonElement l : locais)
                if (r[1].equals(texto(l, "Code"))) return ok(null, true);
            throw new Recusa(404, "Endereço " + r[1] + " não encontrado", false);
        }
        if (get && r.length == 1)
            return ok(null, resposta(trabalho(acao)));
        if (!get && r.length == 0) {
            JsonObject t = objeto(corpo);
            t.addProperty("Id", UUID.randomUUID().toString());
            t.addProperty("Trabalho", nome);
            t.addProperty("Sessao", sessao);
            trabalhos.add(t);
            return ok("Trabalho criado", resposta(t));
        }
        if (!get && r.length == 2 && acao.equals("Delete")) {
            JsonObject t = trabalho(r[1]);
            if (texto(t, "Sessao") != null && !sessao.equals(texto(t, "Sessao")))
                throw new Recusa(409, "Trabalho associado a outra sessão", null);
            trabalhos.remove(t);
            return ok("Trabalho excluído", null);
        }
        JsonObject corpoJson = r.length == 1 ? objeto(corpo) : null;
        if (acao.equals("Associate")) {
            JsonObject t = trabalho(texto(corpoJson, "Id"));
            associar(t, sessao);
            return ok("Trabalho associado", resposta(t));
        }
        if (acao.equals("Disassociate"))
            return desassociar(trabalho(texto(corpoJson, "Id")), sessao, texto(corpoJson, "ReasonId"));
        if (acao.equals("Finalize"))
            return finalizar(corpoJson, sessao);
        if (acao.equals("Update")) {
            JsonObject t = trabalho(texto(corpoJson, "Id"));
            exigirPosse(t, sessao);
            exigirMotivo(texto(corpoJson, "ReasonId"));
            JsonObject destino = local(texto(corpoJson, "ToLocationCode"), false);
            t.add("ToLocationId", destino.get("Id"));
            t.add("ToLocationCode", destino.get("Code"));
            t.add("ToLocationType", destino.get("Type"));
            return ok("Destino alterado", resposta(t));
        }
        if (acao.equals("Move")) {
            JsonObject t = trabalho(texto(corpoJson, "WorkQueueId"));
            exigirPosse(t, sessao);
            String de = texto(t, "FromLocationId"), item = texto(t, "ItemCode");
            JsonElement resposta = mover(e -> de.equals(texto(e, "Local")) && item.equals(texto(e.getAsJsonObject().get("Item"), "Code")),
                    texto(t, "ToLocationId"), "Sem estoque do item " + item + " no endereço de origem");
            t.addProperty("Finalizado", true);
            t.add("Sessao", JsonNull.INSTANCE);
            return resposta;
        }
        throw new ServidorWms.Falha(404, "Recurso não encontrado");
    }

    private JsonElement recebimento(boolean get, String[] o, String corpo) {
        if (!get && o.length == 1 && o[0].equals("FinalizeTask")) {
            JsonObject r = achar(recebimentos, texto(objeto(corpo), "Id"), "Ordem de recebimento não encontrada");
            JsonArray divergentes = new JsonArray();
            for (JsonElement i : r.getAsJsonArray("Items"))
                if (i.getAsJsonObject().get("Quantity").getAsInt() != i.getAsJsonObject().get("Esperada").getAsInt())
                    divergentes.add(i);
            if (!divergentes.isEmpty()) throw new Recusa(409, "Há itens divergentes", divergentes);
            r.addProperty("Finalizado", true);
            return ok("Recebimento finalizado", null);
        }
        JsonObject r = achar(recebimentos, o[0], "Ordem de recebimento não encontrada");
        if (get && o.length == 2 && o[1].equals("Items"))
            return ok(null, r.get("Items"));
        if (o.length == 3 && o[1].equals("Items")) {
            JsonObject item = achar(r.getAsJsonArray("Items"), o[2], "Item não encontrado na ordem");
            if (!get) item.add("Quantity", objeto(corpo).get("Quantity"));
            return ok(null, item);
        }
        throw new ServidorWms.Falha(404, "Recurso não encontrado");
    }

    private boolean visivel(JsonElement t, String nome, String sessao) {
        return nome.equals(texto(t, "Trabalho")) && !t.getAsJsonObject().has("Finalizado")
                && (texto(t, "Sessao") == null || sessao.equals(texto(t, "Sessao")));
    }

    private void associar(JsonObject t, String sessao) {
        if (t.has("Finalizado")) throw new Recusa(409, "Trabalho já finalizado", null);
        if (texto(t, "Sessao") != null && !sessao.equals(texto(t, "Sessao")))
            throw new Recusa(409, "Trabalho associado a outra sessão", null);
        t.addProperty("Sessao", sessao);
    }

    private void exigirPosse(JsonObject t, String sessao) {
        if (t.has("Finalizado") || !sessao.equals(texto(t, "Sessao")))
            throw new Recusa(409, "Trabalho não associado a esta sessão", null);
    }

    /** A reason given must be one the server knows. */
    private void exigirMotivo(String id) {
        if (id != null) achar(motivos, id, "Motivo não encontrado");
    }

    private JsonElement desassociar(JsonObject t, String sessao, String motivo) {
        exigirPosse(t, sessao);
        exigirMotivo(motivo);
        t.add("Sessao", JsonNull.INSTANCE);
        return ok("Trabalho desassociado", null);
    }

    private JsonElement finalizar(JsonObject finalizacao, String sessao) {
        JsonObject t = trabalho(texto(finalizacao, "Id"));
        exigirPosse(t, sessao);
        exigirMotivo(texto(finalizacao, "ReasonId"));
        t.addProperty("Finalizado", true);
        t.add("Sessao", JsonNull.INSTANCE);
        return ok("Trabalho finalizado", null);
    }

    /** Moves the stock entries that match to the location paraId. */
    private JsonElement mover(java.util.function.Predicate<JsonElement> filtro, String paraId, String semEstoque) {
        int movidos = 0;
        for (JsonElement e : estoque)
            if (filtro.test(e)) {
                e.getAsJsonObject().addProperty("Local", paraId);
                movidos++;
            }
        if (movidos == 0) throw new Recusa(404, semEstoque, null);
        return ok(movidos + " registro(s) de estoque movido(s)", null);
    }

    private JsonObject trabalho(String id) {
        return achar(trabalhos, id, "Trabalho não encontrado");
    }

    /** A location by id or code with its ItemCount; unknown: a refusal, or a 404 for callers that read no envelope. */
    private JsonObject local(String chave, boolean semEnvelope) {
        for (JsonElement l : locais)
            if (chave != null && (chave.equals(texto(l, "Id")) || chave.equals(texto(l, "Code")))) {
                JsonObject copia = l.getAsJsonObject().deepCopy();
                copia.addProperty("ItemCount", estoqueEm(copia).size());
                return copia;
            }
        if (semEnvelope) throw new ServidorWms.Falha(404, "Endereço não encontrado");
        throw new Recusa(404, "Endereço não encontrado", null);
    }

    private JsonArray estoqueEm(JsonObject local) {
        JsonArray lista = new JsonArray();
        for (JsonElement e : estoque)
            if (texto(local, "Id").equals(texto(e, "Local"))) lista.add(e);
        return lista;
    }

    private static JsonObject achar(JsonArray lista, String id, String mensagem) {
        for (JsonElement e : lista)
            if (id != null && id.equals(texto(e, "Id"))) return e.getAsJsonObject();
        throw new Recusa(404, mensagem, null);
    }

    /** The work as the server sends it: without the stand-in's own keys. */
    private static JsonObject resposta(JsonObject t) {
        JsonObject copia = t.deepCopy();
        copia.remove("Trabalho");
        copia.remove("Sessao");
        return copia;
    }

    private static String texto(JsonElement objeto, String campo) {
        JsonElement e = objeto == null ? null : objeto.getAsJsonObject().get(campo);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static JsonObject objeto(String corpo) {
        try {
            return JsonParser.parseString(corpo).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ServidorWms.Falha(400, "Corpo JSON inválido");
        }
    }

    private JsonObject ok(String mensagem, Object dado) {
        return envelope(200, "success", mensagem, dado);
    }

    private JsonObject envelope(int codigo, String status, String mensagem, Object dado) {
        JsonObject e = new JsonObject();
        e.addProperty("HttpStatusCode", codigo);
        e.addProperty("Status", status);
        e.addProperty("Message", mensagem);
        e.addProperty("MessageCode", 0);
        e.add("Data", gson.toJsonTree(dado));
        return e;
    }

    /** Keeps each file part of a multipart/form-data body under its part name. */
    private void guardarArquivos(String tipo, byte[] corpo) {
        if (tipo == null || !tipo.contains("boundary=")) throw new ServidorWms.Falha(400, "Envio multipart esperado");
        String separador = "--" + tipo.substring(tipo.indexOf("boundary=") + 9);
        String texto = new String(corpo, StandardCharsets.ISO_8859_1);
        for (String parte : texto.split(separador)) {
            int nome = parte.indexOf("name=\""), inicio = parte.indexOf("\r\n\r\n");
            if (nome < 0 || inicio < 0) continue;
            arquivos.put(parte.substring(nome + 6, parte.indexOf('"', nome + 6)),
                    parte.substring(inicio + 4, parte.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
        }
    }
}
