package com.tencent.gamehelper.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide store that hands data from one screen to the next by key instead of through the
 * Intent.
 */
public class DataHolder {

    private static final DataHolder instance = new DataHolder();

    private final Map<String, Object> data = new HashMap<String, Object>();

    public static DataHolder getInstance() {
        return instance;
    }

    public void put(String key, Object value) {
        data.put(key, value);
    }
}
