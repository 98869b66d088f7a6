/*
 * Loads the build.prop file from the Android system root directory into a Properties table and
 * answers lookups by delegating each query to that table. The file is read once, in the private
 * constructor, and getInstance is the only way to get an object. Each call builds a new instance
 * and reads the file again, so nothing is cached between callers. An IOException from opening or
 * parsing the file propagates to the caller.
 */
package com.pelnelia.szr.module;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class BuildProp {

    private final Properties properties = new Properties();

    /**
     * The stream is closed in the finally block, so it is released even when load throws partway
     * through the file.
     */
    private BuildProp() throws IOException {
        final FileInputStream in = new FileInputStream(new File(Environment.getRootDirectory(), "build.prop"));
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public boolean hasKey(final Object key) {
        return properties.containsKey(key);
    }

    public boolean hasValue(final Object value) {
        return properties.containsValue(value);
    }

    /**
     * The entry, key and value views come from Properties and are backed by the loaded table, so
     * changes made through them change what later lookups return.
     */
    public Set<Map.Entry<Object, Object>> entries() {
        return properties.entrySet();
    }

    public String getProperty(final String name) {
        return properties.getProperty(name);
    }

    public String getPropertyOrDefault(final String key, final String defaultValue) {
        // Falls back to defaultValue only when the key is absent from the file.
        return properties.getProperty(key, defaultValue);
    }

    public boolean isEmpty() {
        return properties.isEmpty();
    }

    public Enumeration<Object> keys() {
        return properties.keys();
    }

    public Set<Object> getKeys() {
        return properties.keySet();
    }

    public int size() {
        return properties.size();
    }

    public Collection<Object> getValues() {
        return properties.values();
    }


    /**
     * There is no shared instance: two calls read build.prop twice and return independent tables.
     */
    public static BuildProp getInstance() throws IOException {
        return new BuildProp();
    }
}
