/*
 * Process-wide cache of model nodes, keyed by node type and selector string and shared through a
 * lazily created singleton. Keys are built as type.toString() + "#" + key, so equal selectors for
 * different types stay apart. All map access is synchronized on the cache instance.
 */
package com.melririx.player.config;

import app.model.ModelNode;

import java.util.HashMap;
import java.util.Map;

public class ModelCache {

    private Map<String, ModelNode> entries = new HashMap<String, ModelNode>();
    private static ModelCache instance;

    public static synchronized ModelCache getInstance() {
        if (instance == null)
            instance = new ModelCache();
        return instance;
    }

    public ModelNode getEntry(String key, Class type) {
        key = buildKey(key, type);
        synchronized (this) {
            ModelNode node = entries.get(key);
            if (node == null)
                node = null;
            return node;
        }
    }

    public void putEntry(String key, Class type, ModelNode node) {
        synchronized (this) {
            if (entries == null)
                entries = new HashMap<String, ModelNode>();
            key = buildKey(key, type);
            entries.put(key, node);
        }
    }

    /**
     * For String.class and "a" this yields "class java.lang.String#a".
     */
    private String buildKey(String key, Class type) {
        return type.toString() + "#" + key;
    }
}
