package com.dalrovel.dee.dispatcher;

import com.dalrovel.dee.internals.SingleReferenceServer;

import java.rmi.RemoteException;

public class DispatcherStarter {
	// RMI holds an exported object only weakly while no remote client holds it
	private static SimpleRemoteComputationDispatcher dispatcher;

	public static void main(String[] args) throws RemoteException {
		final int port;
		// A missing or non-numeric port only prints the usage line and returns.
		try {
			port = Integer.parseInt(args[0]);
		} catch (Exception e) {
			System.out.println("Parameters: <port>");
			return;
		}

		dispatcher = new SimpleRemoteComputationDispatcher();
		new SingleReferenceServer(dispatcher, port).start();
	}
}
