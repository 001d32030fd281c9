package com.zt.flight.common.helper.preload;

import androidx.collection.LruCache;

import app.patch.dispatch.PatchDispatcher;

import java.util.Map;

public abstract class FlightClearAbleLruCache<K, V> extends LruCache<K, V> {
    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *                the maximum number of entries in the cache. For all other caches,
     *                this is the maximum sum of the sizes of the entries in this cache.
     */
    public FlightClearAbleLruCache(int maxSize) {
        super(maxSize);
    }

    /**
     * Removes every entry that {@link #isEntryValid} rejects.
     */
    public void removeInvalidEntries() {
        if (PatchDispatcher.getInterface("", 1) != null) {
            PatchDispatcher.getInterface("", 1).dispatch(1, new Object[0], this);
            return;
        }

        synchronized (this) {
            Map<K, V> entries = snapshot();
            for (Map.Entry<K, V> entry : entries.entrySet()) {
                if (!isEntryValid(entry.getKey(), entry.getValue())) {
                    remove(entry.getKey());
                }
            }
        }
    }

    public abstract boolean isEntryValid(K key, V value);
}
