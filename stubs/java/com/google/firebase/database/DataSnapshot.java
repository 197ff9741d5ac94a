/* Stand-in for the Firebase Realtime Database snapshot, written for this project: a key and the stored value
 * (see DatabaseReference), read back into the asked class: numbers converted, beans made with their no-arg
 * constructor and filled through setters or public fields named like the stored keys. */
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public boolean exists() {
        return value != null;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object v, Class<?> c) {
        if (v == null) return null;
        // Any stored value is turned into a String here through toString, whereas Firebase's own
        // mapper throws a DatabaseException when asked for a String from a value that is not one.
        if (c == String.class) return v.toString();
        if (c == Long.class || c == long.class) return ((Number) v).longValue();
        if (c == Integer.class || c == int.class) return ((Number) v).intValue();
        if (c == Double.class || c == double.class) return ((Number) v).doubleValue();
        if (c == Float.class || c == float.class) return ((Number) v).floatValue();
        if (c == boolean.class || c.isInstance(v)) return v;
        // A value that cannot be mapped to the asked class raises a plain RuntimeException in this
        // stub; Firebase throws a DatabaseException.
        if (!(v instanceof Map))
            throw new RuntimeException("Can't convert object of type " + v.getClass().getName() + " to type " + c.getName());
        try {
            Constructor<?> k = c.getDeclaredConstructor();
            k.setAccessible(true);
            Object bean = k.newInstance();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                Object name = e.getKey();
                boolean set = false;
                for (Method m : c.getMethods())
                    if (!set && m.getName().startsWith("set") && m.getParameterTypes().length == 1
                            && DatabaseReference.property(m.getName().substring(3)).equals(name)) {
                        m.invoke(bean, convert(e.getValue(), m.getParameterTypes()[0]));
                        set = true;
                    }
                if (!set)
                    for (Field f : c.getFields())
                        if (f.getName().equals(name)) f.set(bean, convert(e.getValue(), f.getType()));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
