/*
 * Tests the client API end to end: one dispatcher and one two-thread worker are started once for
 * the whole class, and each test sends Job tasks through the shared connection. Results carry the
 * pid of the process that computed them, so assertions can tell which worker ran a task. Every
 * started process goes into one list, so the class teardown can kill them all. The killed-worker
 * test uses its own dispatcher so that the shared worker cannot take its task.
 */
package com.dalrovel.dee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dalrovel.dee.client.ConcurrentTask;
import com.dalrovel.dee.client.RemoteComputationDispatcherConnection;
import com.dalrovel.dee.client.SimpleRemoteResultListener;
import com.dalrovel.dee.client.SynchronizedRemoteResultListener;
import com.dalrovel.dee.client.Synchronizer;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

/** Runs the dispatcher and workers as separate JVMs that have only target/classes: the tasks below reach them by remote code loading. */
public class DeeTest {
	private static final String DISPATCHER = "com.dalrovel.dee.dispatcher.DispatcherStarter";
	private static final String SERVER = "com.dalrovel.dee.server.ServerStarter";
	private static final List<Process> started = new ArrayList<>();
	private static RemoteComputationDispatcherConnection connection;
	private static Process worker;

	/**
	 * Each test fails after 60 seconds, so a remote call or a wait for a listener that never
	 * returns cannot hang the run.
	 */
	@Rule
	public Timeout timeout = Timeout.seconds(60);

	/**
	 * Sleeping for millis before finishing lets tests keep a task in flight or make one task
	 * finish later than another. A null value makes the task throw IllegalStateException("no
	 * value") after the sleep. Otherwise it returns value@pid, for example "a@" followed by the
	 * worker's pid.
	 */
	static class Job implements ConcurrentTask<String> {
		final String value;
		final long millis;

		Job(String value, long millis) {
			this.value = value;
			this.millis = millis;
		}

		@Override
		public String execute() {
			System.out.println("Running " + value);
			try {
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			if (value == null) {
				throw new IllegalStateException("no value");
			}
			return value + "@" + ProcessHandle.current().pid();
		}
	}

	/**
	 * Tests block on result.get() until the remote callback completes the future.
	 */
	static class ResultListener extends SimpleRemoteResultListener<String> {
		final CompletableFuture<String> result = new CompletableFuture<>();

		ResultListener() throws Exception {
		}

		@Override
		public void onResult(String r) {
			result.complete(r);
		}
	}

	/**
	 * Runs the same JDK with only target/classes on the class path, with stderr merged into the
	 * log file. The hostname property makes RMI in the child advertise 127.0.0.1.
	 */
	static Process start(File log, String main, String... args) throws IOException {
		List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java",
				"-Djava.rmi.server.hostname=127.0.0.1", "-cp", "target/classes", main));
		command.addAll(List.of(args));
		Process process = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(log).start();
		started.add(process);
		return process;
	}

	/**
	 * Runs a main class with no arguments, waits for it to exit, then returns its trimmed combined
	 * output.
	 */
	static String output(String main) throws Exception {
		File log = new File("target", main + ".log");
		start(log, main).waitFor();
		return Files.readString(log.toPath()).trim();
	}

	static RemoteComputationDispatcherConnection startDispatcher(int port) throws Exception {
		start(new File("target", "dispatcher-" + port + ".log"), DISPATCHER, "" + port);
		// Connecting fails with ConnectException until the new dispatcher JVM listens. The loop
		// tries 101 times, 100 ms apart, which is about 10 seconds, then rethrows the last
		// failure.
		for (int tries = 0;; tries++) {
			try {
				return new RemoteComputationDispatcherConnection("127.0.0.1", port);
			} catch (ConnectException e) {
				if (tries == 100) {
					throw e;
				}
				Thread.sleep(100);
			}
		}
	}

	static Process startWorker(String name, int port, int threads) throws IOException {
		return start(new File("target", name + ".log"), SERVER, "127.0.0.1", "" + port, "" + threads);
	}

	/**
	 * Port 0 lets the system choose a free loopback port; the socket is closed before the port is
	 * handed to the dispatcher.
	 */
	static int freePort() throws IOException {
		try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		}
	}

	@BeforeClass
	public static void startDispatcherAndWorker() throws Exception {
		int port = freePort();
		connection = startDispatcher(port);
		worker = startWorker("worker", port, 2);
	}

	@AfterClass
	public static void stopAll() {
		started.forEach(Process::destroyForcibly);
	}

	@Test
	public void executeReturnsResultComputedOnWorker() {
		assertEquals("a@" + worker.pid(), connection.execute(new Job("a", 0)));
	}

	@Test
	public void executeListKeepsOrderOfList() {
		// The slow task is first and sleeps 1 second, so if the two run in parallel "fast"
		// finishes first; the expected order still follows the list.
		List<ConcurrentTask<String>> tasks = List.of(new Job("slow", 1000), new Job("fast", 0));
		assertEquals(List.of("slow@" + worker.pid(), "fast@" + worker.pid()), connection.execute(tasks));
	}

	@Test
	public void simpleListenerGetsResult() throws Exception {
		ResultListener listener = new ResultListener();
		connection.execute(new Job("a", 0), listener);
		assertEquals("a@" + worker.pid(), listener.result.get());
	}

	@Test
	public void synchronizerWaitsForEachListener() throws Exception {
		Synchronizer synchronizer = new Synchronizer(2);
		// Listener callbacks may arrive on different threads, so the list is synchronized, and it
		// is compared as a set because the completion order is not fixed.
		List<String> results = Collections.synchronizedList(new ArrayList<>());
		for (String value : List.of("a", "b")) {
			connection.execute(new Job(value, 500), new SynchronizedRemoteResultListener<String>(synchronizer) {
				@Override
				public void onSynchronizedResult(String result) {
					results.add(result);
				}
			});
		}
		synchronizer.waitForSynchronization();
		assertEquals(Set.of("a@" + worker.pid(), "b@" + worker.pid()), new HashSet<>(results));
	}

	@Test
	public void taskExceptionReachesClient() throws Exception {
		// The client gets a RuntimeException whose cause is the task's IllegalStateException; in
		// the list case one failing task makes the whole call throw.
		RuntimeException thrown = assertThrows(RuntimeException.class, () -> connection.execute(new Job(null, 0)));
		assertEquals("no value", ((IllegalStateException) thrown.getCause()).getMessage());
		thrown = assertThrows(RuntimeException.class, () -> connection.execute(List.<ConcurrentTask<String>>of(new Job("a", 0), new Job(null, 0))));
		assertEquals("no value", ((IllegalStateException) thrown.getCause()).getMessage());

		Synchronizer synchronizer = new Synchronizer(1);
		CompletableFuture<Exception> caught = new CompletableFuture<>();
		// A failed task reaches onSynchronizedException, not onSynchronizedResult; getNow is used
		// after the wait because the future is expected to be complete by then.
		connection.execute(new Job(null, 0), new SynchronizedRemoteResultListener<String>(synchronizer) {
			@Override
			public void onSynchronizedResult(String result) {
			}

			@Override
			public void onSynchronizedException(Exception e) {
				caught.complete(e);
			}
		});
		synchronizer.waitForSynchronization();
		assertEquals("no value", ((IllegalStateException) caught.getNow(null)).getMessage());
	}

	@Test
	public void taskOfKilledWorkerRunsOnAnother() throws Exception {
		// A separate dispatcher with only this worker forces the task onto it. The task's 2 second
		// sleep keeps it running when the worker is killed, and the result must then carry the
		// replacement worker's pid.
		int port = freePort();
		RemoteComputationDispatcherConnection own = startDispatcher(port);
		Process failing = startWorker("failing-worker", port, 1);
		ResultListener listener = new ResultListener();
		own.execute(new Job("moved", 2000), listener);
		while (!Files.readString(new File("target", "failing-worker.log").toPath()).contains("Running moved")) {
			Thread.sleep(100);
		}
		failing.destroyForcibly().waitFor();
		Process second = startWorker("second-worker", port, 1);
		assertEquals("moved@" + second.pid(), listener.result.get());
	}

	@Test
	public void startersPrintParametersWhenArgumentsAreMissing() throws Exception {
		assertEquals("Parameters: <port>", output(DISPATCHER));
		assertEquals("Parameters: <ip> <port> [threads]", output(SERVER));
	}
}
