/*
 * Gson serializer that writes SortedArrayList values as JSON arrays, mirroring
 * GenericListDeserializer for the same three element classes. serialize reads the first type
 * argument of the declared type and routes the list to the matching helper; an unsupported element
 * class raises a RuntimeException. Each helper iterates the list and asks the context to serialize
 * every element with the element class given explicitly, collecting the results into a new
 * JsonArray.
 */
package evmevo.wms.utils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import evmevo.wms.ambev.models.Menu;
import evmevo.wms.ambev.models.Process;
import evmevo.wms.collections.SortedArrayList;
import evmevo.wms.system.DesktopElement;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class GenericListSerializer implements JsonSerializer<SortedArrayList<?>> {
    @Override
    public JsonElement serialize(SortedArrayList<?> src, Type sourceType, JsonSerializationContext context) {
        // Callers must supply a parameterized type, for example through a TypeToken, because a
        // bare class arrives here as a Class and fails the cast.
        ParameterizedType pt = (ParameterizedType)sourceType;
        Type[] types = pt.getActualTypeArguments();
        Class<?> type = (Class<?>)types[0];
        if(type.equals(DesktopElement.class)) {
            // The cast is unchecked; it holds only if the list's elements really match the
            // declared type argument, otherwise the helper's loop throws ClassCastException.
            return serializeDesktopElement((SortedArrayList<DesktopElement>)src, context);
        }
        if(type.equals(Process.class)) {
            return serializeProcess((SortedArrayList<Process>)src, context);
        }
        if(type.equals(Menu.class)) {
            return serializeMenu((SortedArrayList<Menu>)src, context);
        }
        throw new RuntimeException("Serialization not implemented for class " + type.getName());
    }

    private JsonElement serializeProcess(SortedArrayList<Process> processSortedArrayList, JsonSerializationContext context) {
        JsonArray jsonArray = new JsonArray();
        for (Process process : processSortedArrayList) {
            // Passing Process.class makes Gson use the adapter for Process itself rather than one
            // chosen from the element's runtime class.
            JsonElement processElement = context.serialize(process, Process.class);
            jsonArray.add(processElement);
        }
        return jsonArray;
    }

    private JsonElement serializeDesktopElement(SortedArrayList<DesktopElement> desktopElementSortedArrayList,
                                                JsonSerializationContext context) {
        JsonArray jsonArray = new JsonArray();
        for (DesktopElement desktopElement : desktopElementSortedArrayList) {
            JsonElement desktopElementElement = context.serialize(desktopElement, DesktopElement.class);
            jsonArray.add(desktopElementElement);
        }
        return jsonArray;
    }

    private JsonElement serializeMenu(SortedArrayList<Menu> menuSortedArrayList,
                                                JsonSerializationContext context) {
        JsonArray jsonArray = new JsonArray();
        for (Menu menu : menuSortedArrayList) {
            JsonElement menuElement = context.serialize(menu, Menu.class);
            jsonArray.add(menuElement);
        }
        return jsonArray;
    }
}
