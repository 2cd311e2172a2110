/*
 * One StringBuilder grows across add calls, and get returns whatever has been built so far.
 */
package com.zalnodex.main.support.webservice.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Builds a query string: "" when empty, else "?k=v&k2=v2" with URL-encoded values.
 */
public class UrlData {
    private final StringBuilder data = new StringBuilder();

    /**
     * Keys go in unencoded. For example, add("q", "a b") followed by add("n", null) gives
     * "?q=a+b&n=".
     */
    public void add(String key, String value) {
        try {
            data.append(data.length() == 0 ? "?" : "&").append(key).append('=')
                    .append(URLEncoder.encode(value == null ? "" : value, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    public String get() {
        return data.toString();
    }
}
