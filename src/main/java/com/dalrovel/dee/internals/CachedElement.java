/*
 * Cache entry stamped with its creation time in milliseconds from nanoTime; nothing here updates
 * the stamp.
 */
package com.dalrovel.dee.internals;

public class CachedElement<T> {

	private final T element;
	private long lastActive;

	public CachedElement(T element) {
		this.element = element;
		lastActive = System.nanoTime() / 1000000;
	}

	public T getElement() {
		return element;
	}

	public long getLastActive() {
		return lastActive;
	}

}
