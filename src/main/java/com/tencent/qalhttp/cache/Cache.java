package com.tencent.qalhttp.cache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public interface Cache {

    /**
     * Retrieves a cache entry.
     *
     * @param cacheKey key of the entry
     * @return the cache entry for the key
     */
    Entry get(String cacheKey);

    /**
     * Adds or replaces a cache entry.
     *
     * @param cacheKey key of the entry
     * @param entry Entry item
     */
    void put(String cacheKey, Entry entry);

    /**
     * Marks a cache entry as accessed.
     *
     * @param cacheKey key of the entry
     */
    void access(String cacheKey);

    /**
     * Removes a cache entry.
     *
     * @param cacheKey key of the entry
     */
    void remove(String cacheKey);

    /**
     * Empties the cache.
     */
    void clear();

    class Entry implements Serializable {

        /**
         * Serialized entries are read back against this value, so keep it fixed while the fields
         * stay compatible.
         */
        private static final long serialVersionUID = 7570494979244869097L;

        public int statusCode;
        public byte[] body;

        public long cacheMaxAge;
        public long cacheMaxStaleAge;

        public String contentType;
        public String lastModified;
        public String expires;
        public String etag;
        public String location;
        public String date;
        public String server;
        public String via;
        public String pragma;
        public long age;

        public List setCookie = new ArrayList();
        public List xCache = new ArrayList();
        public List xCacheLookup = new ArrayList();
        public List cacheControl = new ArrayList();

        public Map otherHeaders = new HashMap();

        // expiry times in seconds since the epoch
        long ttl;
        long softTtl;

        public boolean isExpired() {
            // Milliseconds are cut to whole seconds, so the entry stays valid through its ttl
            // second. With ttl 1000 it expires only once the clock reaches 1001000 ms. An unset
            // ttl of 0 always counts as expired.
            return ttl < System.currentTimeMillis() / 1000;
        }

        public boolean isRefreshNeeded() {
            return softTtl < System.currentTimeMillis() / 1000;
        }
    }
}
