/*
 * Holder whose get() blocks until hold() or exceptionOccured() has been called; each of those
 * calls releases one permit of a one-count Synchronizer.
 */
package com.dalrovel.dee.internals;

import com.dalrovel.dee.client.Synchronizer;

public class SynchronizedHolder<T> extends Holder<T> {

	private Synchronizer synchronizer;
	
	public SynchronizedHolder() {
		synchronizer = new Synchronizer(1);
	}
	
	@Override
	public void exceptionOccured(Exception e) {
		super.exceptionOccured(e);
		synchronizer.synchronize();
	}
	
	@Override
	public T get() {
		synchronizer.waitForSynchronization();
		return super.get();
	}
	
	@Override
	public void hold(T hold) {
		super.hold(hold);
		synchronizer.synchronize();
	}
}
