/*
 * Remote source of a class's bytecode, looked up by class name.
 */
package com.dalrovel.dee.internals;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface CodeProvider extends Remote{

	public byte[] provideClassCode(String name) throws RemoteException;
	
}
