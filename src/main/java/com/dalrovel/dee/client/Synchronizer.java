/*
 * Counting latch over a semaphore that starts at zero: each synchronize() adds a permit, and
 * waitForSynchronization() blocks until the expected count is reached, consuming those permits.
 */
package com.dalrovel.dee.client;

import java.util.concurrent.Semaphore;

public class Synchronizer {
	private final int initiallyExpected;
	private Semaphore s;

	public Synchronizer(int waitFor) {
		this.s = new Semaphore(0);
		this.initiallyExpected = waitFor;
	}

	public int getStillExpected() {
		// For example, 3 expected and 1 released gives 3 - 1 = 2.
		return initiallyExpected - s.availablePermits();
	}
	
	public int getInitiallyExpected() {
		return initiallyExpected;
	}

	public void synchronize() {
		s.release();
	}

	public void waitForSynchronization() {
		try {
			s.acquire(initiallyExpected);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

}
