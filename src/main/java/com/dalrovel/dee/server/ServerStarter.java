/*
 * Connects a worker process to a remote computation dispatcher. main reads the dispatcher's
 * address, fetches a dispatcher reference, and starts one execution thread per worker. All threads
 * share one class loader cache keyed by code provider.
 */
package com.dalrovel.dee.server;

import com.dalrovel.dee.dispatcher.RemoteComputationDispatcher;
import com.dalrovel.dee.internals.CacheGatheringClassLoader;
import com.dalrovel.dee.internals.CodeProvider;
import com.dalrovel.dee.internals.SingleReferenceClient;
import com.dalrovel.dee.internals.TimeActivatedCache;

import java.io.IOException;
import java.net.UnknownHostException;

public class ServerStarter {
	public static void main(String[] args) throws NumberFormatException, UnknownHostException, IOException, ClassNotFoundException {
		final String ip;
		final int port, processors;
		// Any failure here prints the usage text and exits, including missing arguments or a
		// non-numeric port. With only two arguments, the worker count is the number of available
		// processors.
		try {
			ip = args[0];
			port = Integer.parseInt(args[1]);
			processors = (args.length < 3) ? Runtime.getRuntime().availableProcessors() : Integer.parseInt(args[2]);
		} catch (Exception e) {
			System.out.println("Parameters: <ip> <port> [threads]");
			return;
		}
		
		RemoteComputationDispatcher rcd = SingleReferenceClient.fetch(RemoteComputationDispatcher.class, ip, port);
		TimeActivatedCache<CodeProvider, CacheGatheringClassLoader> classLoaders = new TimeActivatedCache<>();
		for (int i = 0; i < processors; i++) {
			new SimpleTaskExecutionThread(i, rcd, classLoaders);
		}		
	}
}
