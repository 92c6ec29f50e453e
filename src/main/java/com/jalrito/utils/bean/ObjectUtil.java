/*
 * Copies an object's declared fields to and from a map of field name to string using reflection.
 * Only fields declared on the object's exact class are visited, not inherited ones. Writing to the
 * map turns a Date into epoch milliseconds and skips nulls. Reading back parses each string to the
 * field's type through convert, so a Date written as milliseconds reads back as the same Date. Any
 * failure is printed and skips only that field.
 */
package com.jalrito.utils.bean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 功能描述：对象字段与字符串Map之间的转换（按字段名）。
 */
public class ObjectUtil {

    /**
     * 对象的非静态字段转为 字段名 -> 字符串值；Date 字段写成毫秒数，null 字段不写。
     */
    public static Map<String, String> getMapFromObjectDateLong(Object object) {
        Map<String, String> map = new HashMap<String, String>();
        if (object == null) {
            return map;
        }
        // getDeclaredFields lists only this class's own fields, not a superclass's.
        for (Field field : object.getClass().getDeclaredFields()) {
            // Synthetic fields, such as an inner class's reference to its outer instance, are left
            // out.
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                Object value = field.get(object);
                if (value == null) {
                    continue;
                }
                if (value instanceof Date) {
                    // e.g. a Date 1500 ms after the epoch is stored as "1500".
                    map.put(field.getName(), String.valueOf(((Date) value).getTime()));
                } else {
                    // Other values go through String.valueOf, which uses their toString.
                    map.put(field.getName(), String.valueOf(value));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 按字段名把Map中的字符串值写入对象的同名字段，并转换为字段类型；转换不了的字段保持不变。
     */
    public static void getObjectFromMap(Object object, Map<String, String> map) {
        if (object == null || map == null) {
            return;
        }
        for (Field field : object.getClass().getDeclaredFields()) {
            int modifiers = field.getModifiers();
            // Final fields are skipped, and a field whose name is not a key keeps its value; a key
            // mapped to null still counts as present.
            if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers) || !map.containsKey(field.getName())) {
                continue;
            }
            String text = map.get(field.getName());
            try {
                // Text that does not parse, e.g. "abc" for an int, throws NumberFormatException,
                // which the catch prints, leaving the field unchanged.
                Object value = convert(field.getType(), text);
                // Null is written only to non-primitive fields; e.g. an int field given "" or
                // "null" keeps its old value.
                if (value != null || !field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(object, value);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns null for null text, for blank or "null" text when the target is not String, and for
     * any type not listed below.
     */
    private static Object convert(Class<?> type, String text) {
        if (text == null) {
            return null;
        }
        // Strings are returned untrimmed, so "", " " and "null" are kept as text.
        if (type == String.class) {
            return text;
        }
        String s = text.trim();
        if (s.length() == 0 || "null".equals(s)) {
            return null;
        }
        if (type == int.class || type == Integer.class) {
            return Integer.valueOf(s);
        } else if (type == long.class || type == Long.class) {
            return Long.valueOf(s);
        } else if (type == double.class || type == Double.class) {
            return Double.valueOf(s);
        } else if (type == float.class || type == Float.class) {
            return Float.valueOf(s);
        } else if (type == short.class || type == Short.class) {
            return Short.valueOf(s);
        } else if (type == byte.class || type == Byte.class) {
            return Byte.valueOf(s);
        } else if (type == boolean.class || type == Boolean.class) {
            // "true" in any letter case or "1" give true; e.g. "yes" gives false.
            return Boolean.valueOf(s) || "1".equals(s);
        } else if (type == char.class || type == Character.class) {
            // Only the first character is kept; e.g. "ab" gives 'a'.
            return s.charAt(0);
        } else if (type == Date.class) {
            // Date text must be epoch milliseconds, matching what getMapFromObjectDateLong writes.
            return new Date(Long.parseLong(s));
        }
        return null;
    }
}
