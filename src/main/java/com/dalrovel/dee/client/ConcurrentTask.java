/*
 * Serializable unit of work whose execute() runs wherever the instance is sent.
 */
package com.dalrovel.dee.client;

import java.io.Serializable;

public interface ConcurrentTask<T> extends Serializable {
	public T execute();
}
