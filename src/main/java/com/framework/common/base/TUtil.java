package com.framework.common.base;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

final class TUtil {

    /** A new instance of the i-th type argument of o's generic superclass; null when raw. */
    @SuppressWarnings("unchecked")
    static <T> T getT(Object o, int i) {
        Type type = o.getClass().getGenericSuperclass();
        if (!(type instanceof ParameterizedType)) {
            return null;
        }
        // An i past the number of type arguments throws ArrayIndexOutOfBoundsException.
        Type arg = ((ParameterizedType) type).getActualTypeArguments()[i];
        // A type variable or parameterized argument, such as List<String>, is not a Class, so it
        // gives null.
        if (!(arg instanceof Class)) {
            return null;
        }
        try {
            // Needs a no-argument constructor; a missing or failing one throws RuntimeException
            // rather than returning null.
            return (T) ((Class<?>) arg).getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
