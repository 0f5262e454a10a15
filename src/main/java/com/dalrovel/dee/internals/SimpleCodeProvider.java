/*
 * Serves class files to remote callers by reading them from the context class loader of the thread
 * that created the provider, returning each file's bytes whole; a read failure goes back to the
 * caller as a RemoteException that carries the class name and the original IOException.
 */
package com.dalrovel.dee.internals;

import java.io.IOException;
import java.io.InputStream;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class SimpleCodeProvider extends UnicastRemoteObject implements CodeProvider {

	private static final long serialVersionUID = -1350934585613207440L;
	private final ClassLoader loader;

	public SimpleCodeProvider() throws RemoteException {
		// The loader is captured once here, so it is the creating thread's loader at construction
		// time that later calls read from.
		loader = Thread.currentThread().getContextClassLoader();
	}

	@Override
	public byte[] provideClassCode(String name) throws RemoteException {
		// A binary name such as a.b.Example$Square becomes the resource path
		// a/b/Example$Square.class.
		try (InputStream in = loader.getResourceAsStream(name.replace('.', '/') + ".class")) {
			return in.readAllBytes();
		} catch (IOException e) {
			throw new RemoteException(name, e);
		}
	}

}
