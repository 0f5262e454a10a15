/*
 * Remote callback through which a dispatcher asks a worker to run a task with the given code.
 */
package com.dalrovel.dee.server;

import com.dalrovel.dee.internals.CodeProvider;
import com.dalrovel.dee.internals.TaskProvider;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface TaskExecutionThread extends Remote {
	<T> T executeTask(TaskProvider<T> provider, CodeProvider code) throws RemoteException;
}
