/*
 * Callback base that counts completions: each onResult or onException runs the subclass hook and
 * then releases one permit on the shared Synchronizer.
 */
package com.dalrovel.dee.client;

import com.dalrovel.dee.internals.RemoteResultListener;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class SynchronizedRemoteResultListener<T> extends UnicastRemoteObject implements RemoteResultListener<T> {

	private static final long serialVersionUID = -8186465556020737011L;
	private final Synchronizer synchronizer;

	public SynchronizedRemoteResultListener(Synchronizer s) throws RemoteException {
		synchronizer = s;
	}

	@Override
	public final void onResult(T result) throws RemoteException {
		// The hook runs before the release, so its writes are visible once the waiting thread's
		// acquire returns.
		onSynchronizedResult(result);
		synchronizer.synchronize();
	}

	@Override
	public final void onException(Exception e) throws RemoteException {
		onSynchronizedException(e);
		synchronizer.synchronize();
	}

	public abstract void onSynchronizedResult(T result);

	public void onSynchronizedException(Exception e) {
		e.printStackTrace();
	}

}
