/*
 * Publishes an RMI stub over a plain server socket, pairing with SingleReferenceClient.fetch.
 * start() launches a thread that writes the stub to each accepted connection and then closes the
 * stream. stop() must follow start(); it clears the running flag and closes the server socket.
 */
package com.dalrovel.dee.internals;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.SocketException;
import java.rmi.NoSuchObjectException;
import java.rmi.Remote;
import java.rmi.server.UnicastRemoteObject;

public class SingleReferenceServer {

	private class SocketListeningThread extends Thread {
		private ServerSocket socket;
		private boolean running;

		public SocketListeningThread(int port) throws IOException {
			this.socket = new ServerSocket(port);
			running = true;
		}

		@Override
		public void run() {
			while (running) {
				try {
					ObjectOutputStream os = new ObjectOutputStream(socket.accept().getOutputStream());
					synchronized (SingleReferenceServer.this) {
						os.writeObject(reference);
						os.close();
					}
				} catch (IOException e) {
					// Closing the socket in end() makes accept() throw SocketException; continuing
					// lets the loop see running as false and exit, and other socket errors are
					// also skipped.
					if (e instanceof SocketException) {
						continue;
					} else {
						throw new RuntimeException(e);
					}
				}
			}
		}

		public void end() throws IOException {
			running = false;
			socket.close();
		}

	}

	private final int port;
	private SocketListeningThread listeningThread;
	private Remote reference;

	public SingleReferenceServer(Remote reference, int port) throws NoSuchObjectException {
		this.port = port;
		// toStub needs the object to be exported already, as UnicastRemoteObject subclasses are on
		// construction; otherwise it throws NoSuchObjectException.
		this.reference = UnicastRemoteObject.toStub(reference);
	}

	public void start() {
		try {
			listeningThread = new SocketListeningThread(port);
			listeningThread.start();
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public void stop() {
		synchronized (this) {
			try {
				listeningThread.end();
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
	}

}
