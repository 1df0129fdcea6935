/*
 * Wraps one shared Gson instance and rejects types that do not directly implement Serializable,
 * throwing a RuntimeException that names the class. Empty JSON and null objects map to null rather
 * than being parsed.
 */
package com.pelvania.app.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.Serializable;

public final class JsonUtil {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clsz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        if (!isSerializable(clsz)) {
            throw new RuntimeException(clsz.getName() + " need implement Serializable");
        }
        return gson.fromJson(json, clsz);
    }
    
    public static String toJson(Object obj) {
        if (obj == null) {
            return null;
        }
        if (!isSerializable(obj.getClass())) {
            throw new RuntimeException(obj.getClass().getName() + " need implement Serializable");
        }
        return gson.toJson(obj);
    }

    /**
     * Only directly declared interfaces are checked, so a subclass of a Serializable class fails;
     * for arrays the check applies to the component type.
     */
    private static <T> boolean isSerializable(Class<T> clsz) {
        if (clsz != null) {
            Class<?>[] interfaces;
            if (clsz.isArray()) {
                interfaces = clsz.getComponentType().getInterfaces();
            } else {
                interfaces = clsz.getInterfaces();
            }
            if (interfaces != null) {
                for (Class<?> intf : interfaces) {
                    if (intf == Serializable.class) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
