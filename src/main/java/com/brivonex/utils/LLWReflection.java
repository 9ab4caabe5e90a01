package com.brivonex.utils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls a method on the getInstance() singleton of a module class named at run time.
 */
public class LLWReflection {

    /**
     * Returns what the method returns, or null when the class or the method is not there, which
     * is skipped quietly: not every module implements every call.
     */
    public static Object invoke(String className, String method, Class<?>[] types, Object[] args) {
        try {
            Class<?> clazz = Class.forName(className);
            Method target = clazz.getMethod(method, types);
            Object instance = clazz.getMethod("getInstance").invoke(null);
            return target.invoke(instance, args);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
            return null;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException) throw (RuntimeException) cause;
            if (cause instanceof Error) throw (Error) cause;
            throw new IllegalStateException(cause);
        }
    }
}
