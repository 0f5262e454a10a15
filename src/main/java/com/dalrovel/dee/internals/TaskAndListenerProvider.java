/*
 * Remote source from which the dispatcher pulls a task and its listener.
 */
package com.dalrovel.dee.internals;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TaskAndListenerProvider<T> extends Remote {
	public TaskAndListener<T> provide() throws RemoteException;
}
