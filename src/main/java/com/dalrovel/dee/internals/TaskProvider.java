/*
 * Remote source of a single task, fetched by value through provide().
 */
package com.dalrovel.dee.internals;

import com.dalrovel.dee.client.ConcurrentTask;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TaskProvider<T> extends Remote {
	public ConcurrentTask<T> provide() throws RemoteException;
}
