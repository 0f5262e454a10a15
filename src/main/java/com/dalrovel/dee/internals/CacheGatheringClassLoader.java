/*
 * Class loader that pulls class bytes from a remote CodeProvider through an exported caching
 * wrapper; the wrapper is also handed out, so others fetch the same bytes through one cache.
 */
package com.dalrovel.dee.internals;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class CacheGatheringClassLoader extends ClassLoader {

	private final CodeProvider compoundDelegate;

	public static class CacheUsingCodeProvider extends UnicastRemoteObject implements CodeProvider {

		private static final long serialVersionUID = 5472254378778223335L;
		private final CodeProvider code;
		private final Map<String, byte[]> cache;

		public CacheUsingCodeProvider(CodeProvider code) throws RemoteException {
			this.code = code;
			this.cache = Collections.synchronizedMap(new HashMap<String, byte[]>());
		}

		@Override
		public byte[] provideClassCode(String name) throws RemoteException {
			// The map is synchronized but the check-then-fetch is not, so two concurrent misses
			// may both fetch, and the later put wins. A null answer is stored as null and so is
			// fetched again next time.
			byte[] ret = cache.get(name);
			if (ret == null) {
				ret = code.provideClassCode(name);
				cache.put(name, ret);
			}
			return ret;
		}

	}

	public CacheGatheringClassLoader(CodeProvider code) throws RemoteException {
		compoundDelegate = new CacheUsingCodeProvider(code);
	}

	@Override
	public Class<?> findClass(String name) throws ClassNotFoundException {
		try {
			byte[] ret = compoundDelegate.provideClassCode(name);
			return defineClass(name, ret, 0, ret.length);
		} catch (Exception e) {
			throw new ClassNotFoundException(name);
		}
	}

	public CodeProvider getCompoundDelegate() {
		return compoundDelegate;
	}

}
