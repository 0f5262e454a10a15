/*
 * Map whose entries expire by age; they are cleaned only inside put(), at most once per
 * CLEANUP_TIME_LIMIT milliseconds, and the map has no locking of its own.
 */
package com.dalrovel.dee.internals;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class TimeActivatedCache<K, V> {

	private static final long CLEANUP_TIME_LIMIT = 60000;

	private final Map<K, CachedElement<V>> cache;
	private long lastPut;

	public TimeActivatedCache() {
		cache = new HashMap<K, CachedElement<V>>();
		lastPut = System.nanoTime() / 1000000;
	}

	public V get(K k) {
		CachedElement<V> ret = cache.get(k);
		return ret == null ? null : ret.getElement();
	}

	public void put(K k, V v) {
		long now = System.nanoTime() / 1000000;
		// Example: an entry created at 0 ms is found at a put at 70000 ms with 70000 > 60000, so
		// the sweep removes it; get() never refreshes an entry's age.
		if (now - lastPut > CLEANUP_TIME_LIMIT) {
			List<K> old = new LinkedList<K>();
			for (Map.Entry<K, CachedElement<V>> e : cache.entrySet()) {
				if (now - e.getValue().getLastActive() > CLEANUP_TIME_LIMIT) {
					old.add(e.getKey());
				}
			}
			for (K o : old) {
				cache.remove(o);
			}
			lastPut = now;
		}
		cache.put(k, new CachedElement<V>(v));
	}
}
