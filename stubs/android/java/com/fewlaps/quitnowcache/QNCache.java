// Stand-in for the QuitNowCache library (not served): an in-memory key-value cache whose entries expire after their keep-alive.
package com.fewlaps.quitnowcache;

import java.util.HashMap;
import java.util.Map;

public class QNCache<T> {

    static final long KEEPALIVE_FOREVER = 0;

    private final long defaultKeepAliveInMillis;
    private final Map<String, Entry<T>> entries = new HashMap<>();

    QNCache(long defaultKeepAliveInMillis) {
        this.defaultKeepAliveInMillis = defaultKeepAliveInMillis;
    }

    public synchronized void set(String key, T value) {
        long expiresAt = defaultKeepAliveInMillis == KEEPALIVE_FOREVER
                ? Long.MAX_VALUE : System.currentTimeMillis() + defaultKeepAliveInMillis;
        entries.put(key, new Entry<>(value, expiresAt));
    }

    public synchronized T get(String key) {
        Entry<T> entry = aliveEntry(key);
        return entry == null ? null : entry.value;
    }

    public synchronized boolean contains(String key) {
        return aliveEntry(key) != null;
    }

    public synchronized void clear() {
        entries.clear();
    }

    private Entry<T> aliveEntry(String key) {
        Entry<T> entry = entries.get(key);
        if (entry != null && System.currentTimeMillis() >= entry.expiresAt) {
            entries.remove(key);
            return null;
        }
        return entry;
    }

    private static class Entry<T> {
        final T value;
        final long expiresAt;

        Entry(T value, long expiresAt) {
            this.value = value;
            this.expiresAt = expiresAt;
        }
    }
}
