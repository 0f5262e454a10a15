/*
 * Connects to a dispatcher whose host and port come from the first two arguments and sends Square
 * tasks in three ways: one task, then a list, printing each returned result, then two tasks whose
 * results reach listeners. Both listeners share one Synchronizer, and the main thread waits on it
 * before printing "Done" and exiting.
 */
import com.dalrovel.dee.client.ConcurrentTask;
import com.dalrovel.dee.client.RemoteComputationDispatcherConnection;
import com.dalrovel.dee.client.SynchronizedRemoteResultListener;
import com.dalrovel.dee.client.Synchronizer;

import java.util.List;

// A client whose task classes exist only here: the dispatcher and workers load them from it.
public class Example {

	static class Square implements ConcurrentTask<String> {
		private static final long serialVersionUID = 1L;
		final int n;

		Square(int n) {
			this.n = n;
		}

		@Override
		public String execute() {
			System.out.println("Squaring " + n);
			// For n = 3 this returns "3^2 = 9" followed by the pid of whichever process ran the
			// task, so the output shows where each square was computed.
			return n + "^2 = " + (n * n) + " (computed by process " + ProcessHandle.current().pid() + ")";
		}
	}

	public static void main(String[] args) throws Exception {
		RemoteComputationDispatcherConnection connection = new RemoteComputationDispatcherConnection(args[0], Integer.parseInt(args[1]));
		System.out.println("One task: " + connection.execute(new Square(2)));
		List<ConcurrentTask<String>> list = List.of(new Square(3), new Square(4), new Square(5));
		System.out.println("A list of tasks: " + connection.execute(list));

		// The count 2 equals the two listeners the loop below creates, one for n = 6 and one for n
		// = 7.
		Synchronizer synchronizer = new Synchronizer(2);
		for (int n = 6; n <= 7; n++) {
			connection.execute(new Square(n), new SynchronizedRemoteResultListener<String>(synchronizer) {
				private static final long serialVersionUID = 1L;

				@Override
				public void onSynchronizedResult(String result) {
					System.out.println("Listener: " + result);
				}
			});
		}
		synchronizer.waitForSynchronization();
		System.out.println("Done");
		System.exit(0);
	}
}
