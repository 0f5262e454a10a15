/*
 * Serializable pair sent from client to dispatcher: the task travels by value, while the listener,
 * as an exported Remote object, is replaced by its stub so callbacks reach the client.
 */
package com.dalrovel.dee.internals;

import com.dalrovel.dee.client.ConcurrentTask;

import java.io.Serializable;

public class TaskAndListener<T> implements Serializable {

	private static final long serialVersionUID = 5467554010777880049L;
	private final ConcurrentTask<T> task;
	private final RemoteResultListener<T> listener;

	public TaskAndListener(ConcurrentTask<T> task, RemoteResultListener<T> listener) {
		this.task = task;
		this.listener = listener;
	}

	public ConcurrentTask<T> getTask() {
		return task;
	}

	public RemoteResultListener<T> getListener() {
		return listener;
	}
	
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder("Task: ").append(task).append("; ").append("Listener: ").append(listener).append(";");
		return sb.toString();
	}

}
