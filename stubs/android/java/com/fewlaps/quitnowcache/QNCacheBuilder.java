// Stand-in for the QuitNowCache library (not served): builds a QNCache; with no keep-alive option set, entries never expire.
package com.fewlaps.quitnowcache;

public class QNCacheBuilder {

    public <T> QNCache<T> createQNCache() {
        return new QNCache<>(QNCache.KEEPALIVE_FOREVER);
    }
}
