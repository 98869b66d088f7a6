/*
 * Collects request parameters in a TreeMap so they are emitted sorted by key, and renders them as
 * a URL-encoded query string. The one-argument constructor attaches the new set to the request's
 * queryParams; passing false leaves it detached. addParam returns this for chaining.
 */
package com.xiaomi.market.sdk;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Set;
import java.util.TreeMap;

public class QueryParams {
    final SdkRequest request;
    private TreeMap params;

    public QueryParams(SdkRequest request2) {
        this(request2, true);
    }

    public QueryParams(SdkRequest request2, boolean attach) {
        this.request = request2;
        this.params = new TreeMap();
        if (attach) {
            this.request.queryParams = this;
        }
    }

    public QueryParams addParam(String key, String value) {
        // Null is stored as an empty string, so toString never has to encode null.
        this.params.put(key, value == null ? "" : value);
        return this;
    }

    public QueryParams addParam(String key, boolean value) {
        if (value) {
            this.params.put(key, "true");
        } else {
            this.params.put(key, "false");
        }
        return this;
    }

    public String getParam(String key) {
        return (String) this.params.get(key);
    }

    public boolean isEmpty() {
        return this.params.isEmpty();
    }

    @Override
    public String toString() {
        if (this.params.isEmpty()) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Only values are encoded, not keys; for example {b="x y", a="1"} gives "a=1&b=x+y".
        for (String key : (Set<String>) this.params.keySet()) {
            builder.append(key);
            builder.append("=");
            try {
                builder.append(URLEncoder.encode((String) this.params.get(key), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
            }
            builder.append("&");
        }
        // Drops the trailing "&"; the empty check above keeps this off an empty builder.
        return builder.deleteCharAt(builder.length() - 1).toString();
    }

    /**
     * Returns the live map, so changes made through it show up in later calls.
     */
    public TreeMap getParams() {
        return this.params;
    }
}
