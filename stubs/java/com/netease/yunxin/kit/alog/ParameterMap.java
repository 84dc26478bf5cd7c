package com.netease.yunxin.kit.alog;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the kit's log library: a method name and its named values, as one line of text.
 */
public class ParameterMap {
    private final String name;
    private final Map<String, Object> values = new LinkedHashMap<>();

    public ParameterMap(String name) {
        this.name = name;
    }

    public ParameterMap append(String key, Object value) {
        values.put(key, value);
        return this;
    }

    public String toValue() {
        return name + values;
    }
}
