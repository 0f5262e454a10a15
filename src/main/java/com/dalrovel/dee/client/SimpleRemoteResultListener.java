/*
 * Base for client callbacks: constructing one exports it over RMI, so the dispatcher receives a
 * stub and calls back into this JVM; by default, failures are only printed.
 */
package com.dalrovel.dee.client;

import com.dalrovel.dee.internals.RemoteResultListener;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public abstract class SimpleRemoteResultListener<T> extends UnicastRemoteObject implements RemoteResultListener<T> {

	private static final long serialVersionUID = -8186465116020737011L;

	public SimpleRemoteResultListener() throws RemoteException {
	}

	@Override
	public void onException(Exception e) throws RemoteException {
		e.printStackTrace();
	}
}
