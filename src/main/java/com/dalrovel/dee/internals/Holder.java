/*
 * Unsynchronized value slot: get() returns the value unless an exception was recorded, which it
 * rethrows wrapped, even if a value was held.
 */
package com.dalrovel.dee.internals;

public class Holder<T> {
	private T hold;
	private Exception e;

	public T get() {
		if (e == null) {
			return hold;
		} else {
			throw new RuntimeException(e);
		}
	}

	public void hold(T hold) {
		this.hold = hold;
	}

	public void exceptionOccured(Exception e) {
		this.e = e;
	}

}
