// Stand-in for Firebase Realtime Database's CustomClassMapper: converts objects to and from plain values (Map, String, Long, Double, Boolean).
package com.google.firebase.database.core.utilities.encoding;

import android.util.Log;

import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.Exclude;
import com.google.firebase.database.GenericTypeIndicator;
import com.google.firebase.database.IgnoreExtraProperties;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.WildcardType;
import java.util.HashMap;
import java.util.Map;

public class CustomClassMapper {
    private static final String TAG = "ClassMapper";

    /** Objects become maps of their public fields and getters (getX / isX, named x), skipping @Exclude ones. */
    public static Object convertToPlainJavaTypes(Object o) {
        if (o == null || o instanceof String || o instanceof Number || o instanceof Boolean) return o;
        if (o instanceof Map) {
            Map<String, Object> out = new HashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                if (!(e.getKey() instanceof String)) throw new DatabaseException("Maps with non-string keys are not supported");
                out.put((String) e.getKey(), convertToPlainJavaTypes(e.getValue()));
            }
            return out;
        }
        // Lists, arrays and enums are not special-cased, so a List falls through to here and
        // becomes a map of its getters, such as isEmpty under empty. Firebase converts lists to
        // lists and enums to their names.
        Map<String, Object> out = new HashMap<>();
        try {
            for (Method m : o.getClass().getMethods()) {
                if (isGetter(m)) out.put(propertyName(m.getName()), convertToPlainJavaTypes(m.invoke(o)));
            }
            for (Field f : o.getClass().getFields()) {
                if (isProperty(f)) out.put(f.getName(), convertToPlainJavaTypes(f.get(o)));
            }
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to serialize " + o.getClass().getName() + ": " + e);
        }
        return out;
    }

    public static <T> T convertToCustomClass(Object o, Class<T> type) {
        return convert(o, type);
    }

    public static <T> T convertToCustomClass(Object o, GenericTypeIndicator<T> typeIndicator) {
        Type type = ((ParameterizedType) typeIndicator.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return convert(o, type);
    }

    @SuppressWarnings("unchecked")
    private static <T> T convert(Object o, Type type) {
        if (o == null) return null;
        if (type instanceof WildcardType) return convert(o, ((WildcardType) type).getUpperBounds()[0]);
        if (type instanceof ParameterizedType) {
            ParameterizedType pt = (ParameterizedType) type;
            Class<?> raw = (Class<?>) pt.getRawType();
            if (Map.class.isAssignableFrom(raw)) {
                Map<String, Object> out = new HashMap<>();
                for (Map.Entry<?, ?> e : ((Map<?, ?>) expect(o, Map.class, type)).entrySet()) {
                    out.put((String) e.getKey(), convert(e.getValue(), pt.getActualTypeArguments()[1]));
                }
                return (T) out;
            }
            return convert(o, raw);
        }
        if (!(type instanceof Class)) return (T) o;
        Class<?> c = (Class<?>) type;
        if (c == Object.class || Map.class.isAssignableFrom(c)) return (T) expect(o, c, type);
        if (c == String.class || c == Boolean.class || c == boolean.class) return (T) expect(o, (Class<?>) (c == boolean.class ? Boolean.class : c), type);
        // There is no range check: a Long outside the int range wraps here, where Firebase throws
        // DatabaseException. Integer, Float, enum and List targets match none of these lines and
        // end in toBean, which fails with DatabaseException; Firebase converts them.
        if (c == int.class) return (T) (Integer) expect(o, Number.class, type).intValue();
        if (c == Long.class || c == long.class) return (T) (Long) expect(o, Number.class, type).longValue();
        if (c == Double.class || c == double.class) return (T) (Double) expect(o, Number.class, type).doubleValue();
        return (T) toBean(expect(o, Map.class, type), c);
    }

    /** Sets each stored key through its setter (setX for key x) or public field; other keys are skipped. */
    private static Object toBean(Map<?, ?> values, Class<?> c) {
        try {
            Constructor<?> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object bean = constructor.newInstance();
            for (Map.Entry<?, ?> e : values.entrySet()) {
                String key = (String) e.getKey();
                Method setter = null;
                for (Method m : c.getMethods()) {
                    if (m.getName().startsWith("set") && m.getParameterTypes().length == 1 && !Modifier.isStatic(m.getModifiers())
                            && !m.isAnnotationPresent(Exclude.class) && propertyName(m.getName()).equals(key)) {
                        setter = m;
                    }
                }
                Field field = null;
                for (Field f : c.getFields()) {
                    if (isProperty(f) && f.getName().equals(key)) field = f;
                }
                if (setter != null) {
                    Object value = convert(e.getValue(), setter.getGenericParameterTypes()[0]);
                    if (value != null || !setter.getParameterTypes()[0].isPrimitive()) setter.invoke(bean, value);
                } else if (field != null) {
                    Object value = convert(e.getValue(), field.getGenericType());
                    if (value != null || !field.getType().isPrimitive()) field.set(bean, value);
                } else if (!c.isAnnotationPresent(IgnoreExtraProperties.class)) {
                    Log.w(TAG, "No setter/field for " + key + " found on class " + c.getName());
                }
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new DatabaseException("Failed to convert to " + c.getName() + ": " + e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T expect(Object o, Class<T> c, Type type) {
        if (!c.isInstance(o)) throw new DatabaseException("Failed to convert value of type " + o.getClass().getName() + " to " + type);
        return (T) o;
    }

    private static boolean isGetter(Method m) {
        String name = m.getName();
        return (name.startsWith("get") && name.length() > 3 || name.startsWith("is") && name.length() > 2)
                && m.getParameterTypes().length == 0 && m.getReturnType() != void.class && !Modifier.isStatic(m.getModifiers())
                && m.getDeclaringClass() != Object.class && !m.isBridge() && !m.isAnnotationPresent(Exclude.class);
    }

    private static boolean isProperty(Field f) {
        int mod = f.getModifiers();
        return !Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !f.isAnnotationPresent(Exclude.class);
    }

    /** getFirstName, setFirstName, isFirstName and getURL give firstName, firstName, firstName and url. */
    private static String propertyName(String methodName) {
        char[] chars = methodName.substring(methodName.startsWith("is") ? 2 : 3).toCharArray();
        for (int i = 0; i < chars.length && Character.isUpperCase(chars[i]); i++) chars[i] = Character.toLowerCase(chars[i]);
        return new String(chars);
    }
}
