/*
 * Exported CodeProvider that forwards each request to another provider, giving it a separate
 * remote identity; it adds no caching and passes RemoteException straight through.
 */
package com.dalrovel.dee.internals;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class DelegateCodeProvider extends UnicastRemoteObject implements CodeProvider {

	private static final long serialVersionUID = 2422103441910128525L;
	private final CodeProvider delegate;

	public DelegateCodeProvider(CodeProvider delegate) throws RemoteException {
		this.delegate = delegate;
	}

	@Override
	public byte[] provideClassCode(String name) throws RemoteException {
		return delegate.provideClassCode(name);
	}

}
