/*
 * Converts between Java objects and JSON text with Jackson. One shared writer turns any object
 * into indented JSON, and one shared mapper parses either a single instance of a given class or a
 * list of them. Read and write errors reach the caller as exceptions.
 */
package com.garralio.sbisms.Util;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.ObjectWriter;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.util.List;

@SuppressWarnings("ALL")
public class Converter {

    private static ObjectWriter ow = new ObjectMapper().writer().withDefaultPrettyPrinter();

    private static ObjectMapper mapper = new ObjectMapper();

    public static String getJSONStringFromObject(Object object) throws Exception {
        String jsonString = ow.writeValueAsString(object);
        return jsonString;
    }

    public static <T> List<T> getObjectListFromJSON(Class<T> classCast, String jsonString) throws Exception {
        // The collection type carries the element class, so Jackson builds instances of classCast
        // rather than generic maps.
        List<T> objectList = mapper.readValue(jsonString, TypeFactory.defaultInstance().constructCollectionType(List.class, classCast));
        return objectList;
    }

    public static Object getObjectFromJSON(Class classCast, String jsonString) throws Exception {
        Object object = mapper.readValue(jsonString, classCast);
        return object;
    }
}
