/*
 * Client side of the dispatcher: the constructor fetches the dispatcher's stub over a plain
 * socket, and each execute overload wraps a task and a result listener in an exported provider
 * that the dispatcher pulls from. The connection's code provider goes along so the remote side can
 * load the task's classes. The first two overloads block: one waits on a SynchronizedHolder for a
 * single result, the other counts callbacks with a Synchronizer and fills a list by task index.
 * The listener overloads return right after queuing. A RemoteException from the dispatcher is
 * rethrown unchecked.
 */
package com.dalrovel.dee.client;

import com.dalrovel.dee.dispatcher.RemoteComputationDispatcher;
import com.dalrovel.dee.internals.Holder;
import com.dalrovel.dee.internals.SimpleCodeProvider;
import com.dalrovel.dee.internals.SimpleTaskAndListenerProvider;
import com.dalrovel.dee.internals.SingleReferenceClient;
import com.dalrovel.dee.internals.SynchronizedHolder;
import com.dalrovel.dee.internals.TaskAndListener;

import java.io.IOException;
import java.net.UnknownHostException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

public class RemoteComputationDispatcherConnection {

	private final RemoteComputationDispatcher rcd;
	/**
	 * One code provider per connection; the dispatcher keys its class loaders by it, so all tasks
	 * from this connection share one loader.
	 */
	private final SimpleCodeProvider localCodeProvider;

	public RemoteComputationDispatcherConnection(String ip, int port) throws UnknownHostException, IOException, ClassNotFoundException {
		rcd = SingleReferenceClient.<RemoteComputationDispatcher> fetch(RemoteComputationDispatcher.class, ip, port);
		localCodeProvider = new SimpleCodeProvider();
	}

	public <T> T execute(final ConcurrentTask<T> task) {
		try {
			// holder.get() blocks until the listener's onResult or onException releases the single
			// permit; a reported exception then surfaces as a RuntimeException.
			final Holder<T> holder = new SynchronizedHolder<T>();
			rcd.<T> putTask(
					new SimpleTaskAndListenerProvider<T>(
							new TaskAndListener<T>(task, new SimpleRemoteResultListener<T>() {
								private static final long serialVersionUID = 2379649343957709810L;

								@Override
								public void onException(Exception e) throws RemoteException {
									holder.exceptionOccured(e);
								}

								@Override
								public void onResult(T result) throws RemoteException {
									holder.hold(result);
								}
							})),
					localCodeProvider);
			return holder.get();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> List<T> execute(List<ConcurrentTask<T>> taskList) {
		try {
			Synchronizer s = new Synchronizer(taskList.size());
			final List<T> ret = new ArrayList<T>();
			final Holder<List<T>> holder = new Holder<List<T>>();
			// Pre-filled with nulls so callbacks arriving in any order can set their own index; an
			// empty task list returns at once, because the synchronizer then waits for zero
			// permits.
			for(int i = 0; i < taskList.size(); i++) {
				ret.add(null);
			}
			for(int i = 0; i < taskList.size(); i++) {
				final ConcurrentTask<T> task = taskList.get(i);
				final int taskNo = i;
				rcd.<T> putTask(
						new SimpleTaskAndListenerProvider<T>(
								new TaskAndListener<T>(task, new SynchronizedRemoteResultListener<T>(s) {
									private static final long serialVersionUID = 2379649343957709810L;

									@Override
									public void onSynchronizedResult(T result) {
										ret.set(taskNo, result);
									}

									@Override
									public void onSynchronizedException(Exception e) {
										holder.exceptionOccured(e);
									}
								})),
						localCodeProvider);
			}
			s.waitForSynchronization();
			holder.hold(ret);
			return holder.get();
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> void execute(final ConcurrentTask<T> task, SimpleRemoteResultListener<T> listener) {
		try {
			rcd.<T> putTask(new SimpleTaskAndListenerProvider<T>(new TaskAndListener<T>(task, listener)), localCodeProvider);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> void execute(final ConcurrentTask<T> task, SynchronizedRemoteResultListener<T> listener) {
		try {
			rcd.<T> putTask(new SimpleTaskAndListenerProvider<T>(new TaskAndListener<T>(task, listener)), localCodeProvider);
		} catch (RemoteException e) {
			throw new RuntimeException(e);
		}
	}
}
