/*
 * Remote callback that receives either a task's result or the exception that stopped it.
 */
package com.dalrovel.dee.internals;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface RemoteResultListener<T> extends Remote {

	public void onResult(T result) throws RemoteException;

	public void onException(Exception e) throws RemoteException;

}
