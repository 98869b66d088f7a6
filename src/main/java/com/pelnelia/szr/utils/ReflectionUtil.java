/*
 * Finds JavaBean-style accessors by reflection and calls them. The accessor name is "get" or "set"
 * plus the property name with its first character upper-cased, so "userName" becomes getUserName
 * and setUserName. The getter lookup uses getMethod, which finds public methods including
 * inherited ones. The setter lookup first needs a field with that name declared on the class
 * itself, then looks for a public setter whose one parameter has exactly that field's type. Both
 * lookups return null when nothing matches.
 */
package com.pelnelia.szr.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectionUtil {


    /**
     * The name is built outside the try, so an empty propertyName throws
     * StringIndexOutOfBoundsException from substring. A missing getter yields null with nothing
     * logged.
     */
    public static Method findGetter(Class clazz, String propertyName) {
        StringBuffer name = new StringBuffer()
                .append("get")
                .append(propertyName.substring(0, 1).toUpperCase())
                .append(propertyName.substring(1));

        Method targetMethod = null;
        try {
            targetMethod = clazz.getMethod(name.toString());
        } catch (Exception ex) {
        }
        return targetMethod;
    }

    /**
     * A field declared only in a superclass is not found by getDeclaredField, so this returns null
     * and prints the stack trace.
     */
    public static Method findSetter(Class clazz, String propertyName) {

        Method targetMethod = null;
        try {
            Field field = clazz.getDeclaredField(propertyName);
            Class fieldType = field.getType();

            Class[] parameterTypes = new Class[1];
            parameterTypes[0] = fieldType;
            StringBuffer name = new StringBuffer()
                    .append("set")
                    .append(propertyName.substring(0, 1).toUpperCase())
                    .append(propertyName.substring(1));
            targetMethod = clazz.getMethod(name.toString(), parameterTypes);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return targetMethod;
    }

    /**
     * When no setter is found, method is null and the NullPointerException is caught and printed,
     * so nothing is set. A value of the wrong type fails inside invoke and is handled the same
     * way.
     */
    public static void setPropertyValue(Object object, String propertyName, Object value) {
        Class clazz = object.getClass();
        Method method = findSetter(clazz, propertyName);

        try {
            method.invoke(object, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the getter is missing or the call fails, which looks the same to the
     * caller as a getter that returned null.
     */
    public static Object getPropertyValue(Object object, String propertyName) {
        Class clazz = object.getClass();
        Method method = findGetter(clazz, propertyName);

        Object value = null;
        try {
            value = method.invoke(object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }
}
