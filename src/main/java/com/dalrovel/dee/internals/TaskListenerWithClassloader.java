/*
 * Dispatcher-side queue entry tying a job to the class loader built for its client's code; it is
 * not Serializable and stays inside the dispatcher.
 */
package com.dalrovel.dee.internals;

public class TaskListenerWithClassloader {

	private final TaskAndListener<Object> taskAndListener;
	private final CacheGatheringClassLoader cgcl;

	public TaskListenerWithClassloader(TaskAndListener<Object> taskAndListener, CacheGatheringClassLoader cgcl) {
		this.taskAndListener = taskAndListener;
		this.cgcl = cgcl;
	}

	public TaskAndListener<Object> getTaskAndListener() {
		return taskAndListener;
	}

	public CacheGatheringClassLoader getClassLoader() {
		return cgcl;
	}

}
