/*
 * Exported holder for a task: whoever holds its stub calls provide() to fetch the task by value,
 * and the task is serialized at that moment.
 */
package com.dalrovel.dee.internals;

import com.dalrovel.dee.client.ConcurrentTask;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class SimpleTaskProvider<T> extends UnicastRemoteObject implements TaskProvider<T> {
	private ConcurrentTask<T> hold;

	public SimpleTaskProvider(ConcurrentTask<T> task) throws RemoteException {
		hold = task;
	}

	private static final long serialVersionUID = -4432324088485388109L;

	@Override
	public ConcurrentTask<T> provide() throws RemoteException {
		return hold;
	}

}
