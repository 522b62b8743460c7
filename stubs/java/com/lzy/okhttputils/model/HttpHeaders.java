/*
 * Stand-in for the unserved com.lzy okhttputils library: request headers in insertion order. A
 * null value is kept here and left out when the request is sent.
 */
package com.lzy.okhttputils.model;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class HttpHeaders {

    private final LinkedHashMap<String, String> values = new LinkedHashMap<>();

    public void put(String key, String value) {
        values.put(key, value);
    }

    public void putAll(HttpHeaders headers) {
        values.putAll(headers.values);
    }

    public Set<Map.Entry<String, String>> entries() {
        return values.entrySet();
    }

    @Override
    public String toString() {
        return values.toString();
    }
}
