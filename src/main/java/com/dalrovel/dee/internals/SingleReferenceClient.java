/*
 * Reads exactly one serialized object from a fresh socket connection and casts it to the requested
 * type; a mismatch throws ClassCastException, and closing the stream also closes the socket.
 */
package com.dalrovel.dee.internals;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.net.UnknownHostException;

public class SingleReferenceClient {

	public static <T> T fetch(Class<T> cls, String ip, int port) throws UnknownHostException, IOException, ClassNotFoundException {
		Socket socket = new Socket(ip, port);
		ObjectInputStream ois = new ObjectInputStream(socket.getInputStream());
		T ret = cls.cast(ois.readObject());
		ois.close();
		return ret;
	}

}
