// Stand-in for SnappyDB (com.snappydb.DB), whose served AAR loads a native library built for Android
// devices only: a small key-value store over files. Each key is one file in the folder the store
// is opened on (named by the SHA-1 of the key), holding the value written with Kryo
// (writeClassAndObject). A write goes to a temporary file that then replaces the old one. Reading
// a key that is not there fails with SnappydbException, as does any use after close().
package com.snappydb;

import com.esotericsoftware.kryo.Kryo;
import com.esotericsoftware.kryo.KryoException;
import com.esotericsoftware.kryo.io.Input;
import com.esotericsoftware.kryo.io.Output;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Every public call first checks the open flag, then maps the key to its SHA-1 file. Writes
 * serialise through Kryo into a temporary file named per thread, which is renamed over the key's
 * file. Reads deserialise that file and leave each getter to check the class of what comes back.
 */
public class DB {

    private final File folder;
    private final Kryo kryo;
    private boolean open = true;

    DB(File folder, Kryo kryo) {
        this.folder = folder;
        this.kryo = kryo;
    }

    public void put(String key, String value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Serializable value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Object value) throws SnappydbException {
        write(key, value);
    }

    public void put(String key, Object[] value) throws SnappydbException {
        write(key, value);
    }

    public String get(String key) throws SnappydbException {
        Object value = read(key);
        if (!(value instanceof String)) {
            throw new SnappydbException("not a string: " + key);
        }
        return (String) value;
    }

    public <T extends Serializable> T get(String key, Class<T> className) throws SnappydbException {
        return getObject(key, className);
    }

    public <T> T getObject(String key, Class<T> className) throws SnappydbException {
        Object value = read(key);
        if (value != null && !className.isInstance(value)) {
            throw new SnappydbException(key + " holds a " + value.getClass().getName() + ", not a " + className.getName());
        }
        return className.cast(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T[] getObjectArray(String key, Class<T> className) throws SnappydbException {
        Object value = read(key);
        if (!(value instanceof Object[])) {
            throw new SnappydbException("not an array: " + key);
        }
        Object[] values = (Object[]) value;
        T[] result = (T[]) Array.newInstance(className, values.length);
        for (int i = 0; i < values.length; i++) {
            if (values[i] != null && !className.isInstance(values[i])) {
                throw new SnappydbException(key + "[" + i + "] is not a " + className.getName());
            }
            result[i] = className.cast(values[i]);
        }
        return result;
    }

    public void del(String key) throws SnappydbException {
        checkOpen();
        File file = fileOf(key);
        if (file.exists() && !file.delete()) {
            throw new SnappydbException("can't delete " + key);
        }
    }

    public void close() throws SnappydbException {
        checkOpen();
        open = false;
    }

    private void write(String key, Object value) throws SnappydbException {
        checkOpen();
        if (key == null || value == null) {
            throw new SnappydbException("key and value must not be null");
        }
        File file = fileOf(key);
        File temp = new File(folder, file.getName() + "." + Thread.currentThread().getId() + ".tmp");
        Output output = null;
        try {
            output = new Output(new FileOutputStream(temp));
            kryo.writeClassAndObject(output, value);
            output.close();
            output = null;
            if (!temp.renameTo(file)) {
                throw new SnappydbException("can't store " + key);
            }
        } catch (IOException | KryoException e) {
            throw new SnappydbException("can't store " + key, e);
        } finally {
            if (output != null) {
                output.close();
            }
            temp.delete();
        }
    }

    private Object read(String key) throws SnappydbException {
        checkOpen();
        File file = fileOf(key);
        if (!file.exists()) {
            throw new SnappydbException("NotFound: " + key);
        }
        Input input = null;
        try {
            input = new Input(new FileInputStream(file));
            return kryo.readClassAndObject(input);
        } catch (IOException | KryoException e) {
            throw new SnappydbException("can't read " + key, e);
        } finally {
            if (input != null) {
                input.close();
            }
        }
    }

    private void checkOpen() throws SnappydbException {
        if (!open) {
            throw new SnappydbException("the database is closed");
        }
    }

    private File fileOf(String key) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(key.getBytes(Charset.forName("UTF-8")));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b & 0xff));
            }
            return new File(folder, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
