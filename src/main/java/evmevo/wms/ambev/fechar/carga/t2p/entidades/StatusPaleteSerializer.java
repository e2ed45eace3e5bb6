/*
 * Gson adapter that writes StatusPalete as its int code. When reading it accepts either a string
 * name or a number, and either form may come back as null when it matches no status.
 */
package evmevo.wms.ambev.fechar.carga.t2p.entidades;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class StatusPaleteSerializer implements JsonSerializer<StatusPalete>, JsonDeserializer<StatusPalete> {
  @Override
  public JsonElement serialize(final StatusPalete src, final Type typeOfSrc, final JsonSerializationContext context) {
    // Writes the code that doValor(int) reads, so DISPONIVEL becomes 1 and CONFERIDO becomes 2.
    return new JsonPrimitive(src.value);
  }

  @Override
  public StatusPalete deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) {
    // Objects and arrays are rejected here because only strings and numbers can name a status.
    if (!json.isJsonPrimitive()) {
      throw new IllegalArgumentException("Valor para 'Status palete' aceita apenas tipos String e int.");
    } else if (json.getAsJsonPrimitive()
        .isString()) {
      // A string is matched by constant name, so "DISPONIVEL" gives DISPONIVEL.
      return StatusPalete.doValor(json.getAsString());
    } else {
      // A number goes through getAsInt, so 2 gives CONFERIDO and 3 gives null.
      return StatusPalete.doValor(json.getAsInt());
    }
  }
}
