/*
 * Collects string fields and file parts for one request, keeping the order in which they were
 * added. NetworkClient.send reads both maps to build a form or multipart body. joinParams flattens
 * the string fields into the text used for cache keys and debug logs. copy lets send keep the
 * caller's fields apart before it adds its own.
 */
package com.pelnelia.szr.utils.net;

import android.text.TextUtils;

import com.pelnelia.szr.utils.FileUtils;

import java.io.File;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class RequestParams implements Serializable {

    /**
     * Insertion order matters: joinParams follows it, so the same fields added in another order
     * make a different cache key.
     */
    private LinkedHashMap<String, String> stringParams = new LinkedHashMap<>();
    private LinkedHashMap<String, FilePart> fileParams = new LinkedHashMap<>();


    @Override
    protected Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public RequestParams() {
    }

    /**
     * Keeps the given map itself, so later changes to that map show up in these params.
     */
    public RequestParams(LinkedHashMap<String, String> stringParams) {
        this.stringParams = stringParams;
    }

    /**
     * Null keys throw, and a null value is stored as an empty string. Adding an existing key
     * replaces its value but keeps its first position.
     */
    public RequestParams addParam(String key, String value) {

        if (key == null) {
            throw new IllegalArgumentException("key can't be null");
        }

        if (value == null) {
            value = "";
        }
        stringParams.put(key, value);
        return this;
    }

    /**
     * Same as addParam.
     */
    public RequestParams put(String key, String value) {
        return addParam(key, value);
    }

    /**
     * An empty or null contentType falls back to FileUtils.getMimeType(file).
     */
    public RequestParams addFile(String key, File file, String contentType) {

        if (TextUtils.isEmpty(contentType)) {
            contentType = FileUtils.getMimeType(file);
        }

        fileParams.put(key, new FilePart(file, contentType));
        return this;
    }

    public String getParam(String key) {
        return stringParams.get(key);
    }

    /**
     * Returns the live map, so changes made through it change these params.
     */
    public LinkedHashMap<String, String> getParams() {
        return stringParams;
    }

    public LinkedHashMap<String, FilePart> getFiles() {
        return fileParams;
    }

    /**
     * Puts the separator before every entry but the first; a=1 and b=2 with an ampersand give
     * a=1&b=2. Values are not encoded.
     */
    public String joinParams(String separator) {

        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> entry : stringParams.entrySet()) {
            if (!TextUtils.isEmpty(sb)) {
                sb.append(separator);
            }
            sb.append(entry.getKey()).append("=").append(entry.getValue());
        }
        return sb.toString();
    }

    /**
     * Clones both maps, so adding to the copy leaves the original unchanged, but the FilePart
     * objects are shared between them.
     */
    protected RequestParams copy() {
        RequestParams copy = new RequestParams((LinkedHashMap<String, String>) stringParams.clone());
        copy.fileParams = (LinkedHashMap<String, FilePart>) fileParams.clone();
        return copy;
    }


    /**
     * Each string field ends with a comma; file names follow with no separator between them.
     */
    @Override
    public String toString() {
        String result = "";
        for (String key : stringParams.keySet()) {
            result += key + ":" + stringParams.get(key) + ",";
        }
        for (String key : fileParams.keySet()) {
            result += key + ":" + fileParams.get(key).getFile().getName();
        }

        return result;
    }

    public static class FilePart {
        private File file;
        private String contentType;

        public FilePart(File file, String contentType) {
            this.file = file;
            this.contentType = contentType;
        }

        public File getFile() {
            return file;
        }

        public void setFile(File file) {
            this.file = file;
        }

        public String getContentType() {
            return contentType;
        }

        public void setContentType(String contentType) {
            this.contentType = contentType;
        }
    }
}
