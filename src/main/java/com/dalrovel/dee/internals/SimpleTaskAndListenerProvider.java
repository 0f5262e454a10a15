/*
 * Exported holder for a task and listener: the dispatcher calls provide() remotely, so the pair
 * crosses the network only when the dispatcher pulls it.
 */
package com.dalrovel.dee.internals;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class SimpleTaskAndListenerProvider<T> extends UnicastRemoteObject implements TaskAndListenerProvider<T> {
	private TaskAndListener<T> hold;

	public SimpleTaskAndListenerProvider(TaskAndListener<T> tal) throws RemoteException {
		hold = tal;
	}
	
	private static final long serialVersionUID = -4432324088485388109L;

	@Override
	public TaskAndListener<T> provide() throws RemoteException {
		return hold;
	}

}
