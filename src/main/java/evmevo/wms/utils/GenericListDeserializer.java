/*
 * Gson deserializer that rebuilds SortedArrayList values from JSON arrays, picking the element
 * class from the declared generic type. deserialize reads the first type argument of typeOfT and
 * passes the array to the helper for DesktopElement, Process or Menu; any other element class
 * raises a RuntimeException. Each helper walks the array in order and hands each element back to
 * the Gson context, so elements use whatever adapters that Gson instance has registered.
 */
package evmevo.wms.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import evmevo.wms.ambev.models.Menu;
import evmevo.wms.ambev.models.Process;
import evmevo.wms.collections.SortedArrayList;
import evmevo.wms.system.DesktopElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericListDeserializer implements JsonDeserializer<SortedArrayList<?>> {
    @Override
    public SortedArrayList<?> deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Requires a parameterized type such as SortedArrayList<Process>; a raw SortedArrayList
        // type fails this cast with ClassCastException.
        ParameterizedType pt = (ParameterizedType)typeOfT;
        Type[] types = pt.getActualTypeArguments();
        // Only a plain class argument passes this cast; a wildcard or nested generic argument such
        // as List<String> does not.
        Class type = (Class)types[0];
        if(type.equals(DesktopElement.class)) {
            return deserializeDesktopElement(json, context);
        }
        if(type.equals(Process.class)) {
            return deserializeProcess(json, context);
        }
        if(type.equals(Menu.class)) {
            return deserializeMenu(json, context);
        }
        throw new RuntimeException("Deserialization not implemented for class " + type.getName());
    }

    private SortedArrayList<?> deserializeProcess(JsonElement json, JsonDeserializationContext context) {
        SortedArrayList<Process> processSortedArrayList = new SortedArrayList<>();
        // getAsJsonArray throws IllegalStateException when the JSON value is an object or a
        // primitive, so the input must be an array.
        JsonArray jsonArray = json.getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            // Elements are added in array order; any ordering beyond that is decided by
            // SortedArrayList.add.
            processSortedArrayList.add(context.deserialize(jsonElement, Process.class));
        }
        return processSortedArrayList;
    }

    private SortedArrayList<?> deserializeDesktopElement(JsonElement json, JsonDeserializationContext context) {
        SortedArrayList<DesktopElement> desktopElementSortedArrayList = new SortedArrayList<>();
        JsonArray jsonArray = json.getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            desktopElementSortedArrayList.add(context.deserialize(jsonElement, DesktopElement.class));
        }
        return desktopElementSortedArrayList;
    }

    private SortedArrayList<?> deserializeMenu(JsonElement json, JsonDeserializationContext context) {
        SortedArrayList<Menu> menuSortedArrayList = new SortedArrayList<>();
        JsonArray jsonArray = json.getAsJsonArray();
        for (JsonElement jsonElement : jsonArray) {
            menuSortedArrayList.add(context.deserialize(jsonElement, Menu.class));
        }
        return menuSortedArrayList;
    }
}
