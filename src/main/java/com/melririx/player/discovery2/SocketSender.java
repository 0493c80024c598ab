/*
 * Thread that sends one UTF-8 message to a remote device over a new TCP connection to the device's
 * address and port, then closes the connection. Each message uses its own connection, and nothing
 * is read back.
 */
package com.melririx.player.discovery2;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;

import com.melririx.player.config.migration.RemoteDevice;

class SocketSender extends Thread {
	
	final AbstractRemoteSession owner;
	private final RemoteDevice device;
	private final String message;

	SocketSender(AbstractRemoteSession abstractRemoteSession, final RemoteDevice device, final String message) {
		super();
		this.owner = abstractRemoteSession;
		this.device = device;
		this.message = message;
	}

	@Override
	public void run() {
		Socket socket = null;
		try {
			socket = new Socket(this.device.getAddress(), this.device.getPort());
			final OutputStream outputStream = socket.getOutputStream();
			final OutputStreamWriter writer = new OutputStreamWriter(outputStream, "UTF-8");
			// The input stream is opened only so that it can be closed; no reply is read.
			InputStream inputStream = socket.getInputStream();

			writer.write(this.message);

			// Flushing before the close pushes the whole message out before the connection ends.
			writer.flush();
			outputStream.flush();

			writer.close();
			outputStream.close();
			inputStream.close();
			socket.close();
		} catch (final Exception e) {
			// Any failure, including a failed connect, is logged with the device's friendly name
			// and then dropped; the caller is not told.
			AbstractRemoteSession.logger.error("Error writing to remote melririx: " + this.device.getFriendlyName(), e);
		} finally {
			if (socket != null) {
				try {
					// This second close covers the paths where an exception skipped the close
					// inside the try block.
					socket.close();
				} catch (final Exception e) {
					// already closed or not closable; nothing more to release
				}
			}
		}
	}
}
