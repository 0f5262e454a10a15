/*
 * Runs tasks handed out by a remote dispatcher. Each instance is an exported remote object with
 * its own thread. That thread keeps calling takeTask and passes itself, so the dispatcher side can
 * call executeTask on it. executeTask finds or creates the class loader for the task's code in the
 * shared cache, sets it as the context loader, then builds and runs the task.
 */
package com.dalrovel.dee.server;

import com.dalrovel.dee.dispatcher.RemoteComputationDispatcher;
import com.dalrovel.dee.internals.CacheGatheringClassLoader;
import com.dalrovel.dee.internals.CodeProvider;
import com.dalrovel.dee.internals.TaskProvider;
import com.dalrovel.dee.internals.TimeActivatedCache;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;

public class SimpleTaskExecutionThread extends UnicastRemoteObject implements TaskExecutionThread, Runnable {
	private static final long serialVersionUID = -8773570930018238560L;
	private final int id;
	private final RemoteComputationDispatcher rcd;
	private final TimeActivatedCache<CodeProvider, CacheGatheringClassLoader> classLoaders;
	
	public SimpleTaskExecutionThread(int id, RemoteComputationDispatcher rcd, TimeActivatedCache<CodeProvider, CacheGatheringClassLoader> classLoaders) throws RemoteException {
		this.id = id;
		this.rcd = rcd;
		this.classLoaders = classLoaders;
		new Thread(this).start();
	}
	
	@Override public void run() {		
		try {
			while (true) {
				System.out.println("Thread " + id + " waiting for task...");
				// The returned status is only logged. A RemoteException ends this worker's loop
				// but leaves the other threads running.
				int status = rcd.takeTask(this);
				System.out.println("Thread " + id + " computed task with status " + status + ".");
			}
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
	@Override public <T> T executeTask(TaskProvider<T> provider, CodeProvider code) throws RemoteException {
		CacheGatheringClassLoader loader;
		// Locking the shared cache makes the lookup and the insert one step, so threads with the
		// same code share one loader.
		synchronized (classLoaders) {
			loader = classLoaders.get(code);
			if (loader == null) {
				loader = new CacheGatheringClassLoader(code);
				classLoaders.put(code, loader);
			}
		}
		Thread.currentThread().setContextClassLoader(loader);
		return provider.provide().execute();
	}
}
