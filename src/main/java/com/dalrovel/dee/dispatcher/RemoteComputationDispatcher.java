package com.dalrovel.dee.dispatcher;

import com.dalrovel.dee.internals.CodeProvider;
import com.dalrovel.dee.internals.TaskAndListenerProvider;
import com.dalrovel.dee.server.TaskExecutionThread;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Central queue: clients put tasks in, and execution threads take them out one at a time and run
 * them.
 */
public interface RemoteComputationDispatcher extends Remote {

	/**
	 * @param tet
	 * @return must be
	 *         <ul>
	 *         <li> 0, if RCD could execute its task correctly
	 *         <li> 1, if RCD could not execute its task due to a communication
	 *         error with the TET
	 *         <li> 2, if RCD could not execute its task due to an error in the
	 *         task's execution
	 *         <li> 3, if RCD could not execute its task due to a communication
	 *         error with the issuer - the task is discarded
	 *         </ul>
	 * @throws RemoteException
	 */
	public int takeTask(TaskExecutionThread tet) throws RemoteException;

	/**
	 * The code provider lets the dispatcher load task classes it does not have locally.
	 */
	public <T> void putTask(TaskAndListenerProvider<T> provider, CodeProvider code) throws RemoteException;

}
