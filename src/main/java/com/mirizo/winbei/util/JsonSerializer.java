/*
 * Converts object graphs to JSON text with org.json's JSONStringer, recursing through writeValue.
 * Null becomes JSON null, arrays and Collections become JSON arrays, and boolean, numeric and
 * string or char values are written directly. Any other object becomes a JSON object of its public
 * instance fields. Exceptions are printed and not rethrown. toJacksonJson is a separate path
 * through Jackson's ObjectMapper.
 */
package com.mirizo.winbei.util;

import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Iterator;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class JsonSerializer {

    public static String toJson(Object object){
        JSONStringer dest = new JSONStringer();
        writeValue(dest, object);
        return dest.toString();
    }

    /**
     * The null check must come first because getClass is called next. isBean excludes arrays and
     * collections, so the order of the three branches doesn't change the result.
     */
    private static void writeValue(JSONStringer dest,Object object){
        if(isNullValue(object))
        {
            try {
                dest.value(null);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return;
        }

        Class<?> type = object.getClass();
        if(isBean(type))
        {
            writeBean(dest,object);
        }
        else if(isArrayType(type)){
            writeArray(dest, object);
        }
        else if (isCollectionType(type)){
            writeCollection(dest,(Collection<?>)object);
        }
        else{
            try {
                dest.value(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes elements in iterator order, so a List keeps its order and a HashSet's order is
     * whatever its iterator gives.
     */
    private static void writeCollection(JSONStringer dest, Collection<?> collection){
        try {
            dest.array();
            Iterator<?> iter = collection.iterator();
            while(iter.hasNext()){
                Object o = iter.next();
                writeValue(dest,o);
            }
            dest.endArray();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static boolean isBooleanType(Class<?> type) {
        return type != null
                && (boolean.class.isAssignableFrom(type) || Boolean.class
                .isAssignableFrom(type));
    }

    /**
     * Returns null when Jackson throws.
     */
    public static String toJacksonJson(Object obj){
        ObjectMapper mapper = new ObjectMapper();
        String jsonStr = null;
        try {
            jsonStr = mapper.writeValueAsString(obj);
        } catch (JsonGenerationException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return jsonStr;
    }

    /**
     * Uses reflection through java.lang.reflect.Array, so primitive arrays work too. For example,
     * int[]{1,2} becomes [1,2].
     */
    private static void writeArray(JSONStringer dest,Object object){
        try {
            dest.array();
            for(int i=0;i<Array.getLength(object);i++){
                Object arrayValue=Array.get(object, i);
                writeValue(dest, arrayValue);
            }
            dest.endArray();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Covers the primitive numeric types and every Number subclass, such as Integer or BigDecimal.
     */
    public static boolean isNumericType(Class<?> type) {
        return type != null
                && (byte.class.isAssignableFrom(type)
                || short.class.isAssignableFrom(type)
                || int.class.isAssignableFrom(type)
                || long.class.isAssignableFrom(type)
                || float.class.isAssignableFrom(type)
                || double.class.isAssignableFrom(type) || Number.class
                .isAssignableFrom(type));
    }

    /**
     * Reads public fields only, including inherited ones, and skips static ones; getters are not
     * used. For example, public int id = 3 and public String name = "a" become
     * {"id":3,"name":"a"}, in the order getFields returns them.
     */
    private static void writeBean(JSONStringer dest,Object object){
        try {
            dest.object();
            Field[] fields = object.getClass().getFields();
            for(Field f : fields){
                if(Modifier.isStatic(f.getModifiers())){
                    continue;
                }
                Object fieldValue   = f.get(object);
                String fieldName    = f.getName();

                dest.key(fieldName);
                writeValue(dest, fieldValue);
            }
            dest.endObject();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * char and Character count as strings, so they go straight to JSONStringer.value.
     */
    public static boolean isStringType(Class<?> type) {
        return type != null
                && (String.class.isAssignableFrom(type)
                || char.class.isAssignableFrom(type) || Character.class
                .isAssignableFrom(type));
    }




    private static boolean isNullValue(Object object)
    {
        if(object instanceof JSONObject)
        {
            return JSONObject.NULL.equals(object);
        }

        return null==object;
    }

    public static boolean isArrayType(Class<?> type) {
        return type != null && type.isArray();
    }

    public static boolean isCollectionType(Class<?> type) {
        return type != null
                && Collection.class.isAssignableFrom(type);
    }

    private static boolean isSimpleType(Class<?> type)
    {
        return isBooleanType(type)
                || isNumericType(type) || isStringType(type);
    }

    /**
     * Anything that is not simple, an array or a Collection is treated as a bean. This includes
     * types such as Map.
     */
    private static boolean isBean(Class<?> type){
        return (null!=type && !isSimpleType(type) && !isArrayType(type) && !isCollectionType(type));
    }
}
