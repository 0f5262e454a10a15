/*
 * Dispatcher server: putTask pulls a task and listener from the client's provider and queues them
 * with a class loader built on the client's code provider. takeTask, called with an execution
 * thread, blocks for the next job, runs it through that thread and reports back to the listener.
 * Class loaders are cached per code provider, so repeated tasks from the same client reuse one
 * loader.
 */
package com.dalrovel.dee.dispatcher;

import com.dalrovel.dee.internals.CacheGatheringClassLoader;
import com.dalrovel.dee.internals.CodeProvider;
import com.dalrovel.dee.internals.SimpleTaskProvider;
import com.dalrovel.dee.internals.TaskAndListener;
import com.dalrovel.dee.internals.TaskAndListenerProvider;
import com.dalrovel.dee.internals.TaskListenerWithClassloader;
import com.dalrovel.dee.internals.TimeActivatedCache;
import com.dalrovel.dee.server.TaskExecutionThread;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.concurrent.LinkedBlockingQueue;

public class SimpleRemoteComputationDispatcher extends UnicastRemoteObject implements RemoteComputationDispatcher {

	private static final long serialVersionUID = 2845068694207002517L;
	private final LinkedBlockingQueue<TaskListenerWithClassloader> jobs;
	/**
	 * Guarded by synchronized(classLoaders) in putTask, since the cache itself has no locking.
	 */
	private TimeActivatedCache<CodeProvider, CacheGatheringClassLoader> classLoaders;

	protected SimpleRemoteComputationDispatcher() throws RemoteException {
		jobs = new LinkedBlockingQueue<TaskListenerWithClassloader>();
		classLoaders = new TimeActivatedCache<CodeProvider, CacheGatheringClassLoader>();
	}

	@Override
	public int takeTask(TaskExecutionThread tet) throws RemoteException {
		TaskListenerWithClassloader job;
		try {
			job = jobs.take();
		} catch (InterruptedException ie) {
			throw new RuntimeException(ie);
		}
		Object result;

		try {
			Thread.currentThread().setContextClassLoader(job.getClassLoader());
			result = tet.executeTask(new SimpleTaskProvider<Object>(job.getTaskAndListener().getTask()), job.getClassLoader().getCompoundDelegate());
		} catch (RemoteException re) {
			// A failure reaching the execution thread puts the job back at the queue's tail for
			// another taker and returns 1.
			try {
				re.printStackTrace(System.out);
				jobs.put(job);
				return 1;
			} catch (InterruptedException ie) {
				throw new RuntimeException(ie);
			}
		} catch (Exception e) {
			try {
				// Any other failure goes to the client's listener; if the listener itself is
				// unreachable, the job is dropped and 3 is returned.
				job.getTaskAndListener().getListener().onException(e);
				return 2;
			} catch (RemoteException re) {
				re.printStackTrace(System.out);
				return 3;
			}
		}

		try {
			job.getTaskAndListener().getListener().onResult(result);
			return 0;
		} catch (RemoteException re) {
			re.printStackTrace(System.out);
			return 3;
		}
	}

	@Override
	public <T> void putTask(TaskAndListenerProvider<T> provider, CodeProvider code) {
		try {
			CacheGatheringClassLoader ccl;
			synchronized (classLoaders) {
				ccl = classLoaders.get(code);
				if (ccl == null) {
					ccl = new CacheGatheringClassLoader(code);
					classLoaders.put(code, ccl);
				}
			}
			// Set before provide() so the task and listener classes unmarshalled from the client
			// can be loaded through this client's code.
			Thread.currentThread().setContextClassLoader(ccl);
			TaskAndListener<T> job = provider.provide();
			jobs.put(new TaskListenerWithClassloader((TaskAndListener<Object>) job, ccl));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
