/*
 * Checks the state an INewsSystem reports against three servers: StandIn's server is online, a
 * port with nothing listening is down, and a server whose greeting is 421 with OFFLINE is offline.
 * The message is the system name followed by the state word.
 */
package de.calvito.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;

public class SystemStateTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void onlineAfterAFirstCall() {
		INewsSystem system = standIn.system("NEWS");
		assertEquals(INewsSystem.SYSTEM_ONLINE, system.getSystemState());
		assertEquals("NEWS is online.", system.getSystemStateMessage());
	}

	@Test
	public void aClosedPortIsDownAndTellsTheListeners() throws Exception {
		int closedPort;
		// Binding port 0 and closing the socket gives a port that was free a moment ago, so a
		// connect there is refused and the system reports down.
		try (ServerSocket s = new ServerSocket(0)) {
			closedPort = s.getLocalPort();
		}
		INewsSystem system = StandIn.system("GONE", StandIn.ftpServer(closedPort, 5));
		final BlockingQueue<Integer> states = new LinkedBlockingQueue<Integer>();
		system.addINewsListener(new INewsListener() {
			public void stateChanged(IINewsSystem s, int state) {
				states.add(state);
			}
		});

		assertEquals(INewsSystem.SYSTEM_DOWN, system.getSystemState());
		// The test waits up to five seconds for the listener call instead of reading it at once.
		assertEquals(Integer.valueOf(INewsSystem.SYSTEM_DOWN), states.poll(5, TimeUnit.SECONDS));
		assertEquals("GONE is down.", system.getSystemStateMessage());
		try {
			// While down, getQueue throws INewsStateException carrying the same state and message.
			system.getQueue("any.queue");
			fail();
		} catch (INewsStateException e) {
			assertEquals(INewsSystem.SYSTEM_DOWN, e.getSystemStatus());
			assertEquals("GONE is down.", e.getMessage());
		}
	}

	@Test
	public void aServerGreetingWith421OfflineIsOffline() throws Exception {
		try (final ServerSocket offline = new ServerSocket(0)) {
			// The greeter answers each connection with the 421 line and closes it, again and
			// again. It stops when the server socket is closed at the end of the try block and
			// accept throws; as a daemon it cannot keep the JVM running.
			Thread greeter = new Thread() {
				public void run() {
					try {
						while (true) {
							try (Socket s = offline.accept()) {
								OutputStream out = s.getOutputStream();
								out.write("421 Service not available, system OFFLINE\r\n".getBytes(StandardCharsets.US_ASCII));
								out.flush();
							}
						}
					} catch (Exception e) {
						// closed by the test
					}
				}
			};
			greeter.setDaemon(true);
			greeter.start();
			INewsSystem system = StandIn.system("QUIET", StandIn.ftpServer(offline.getLocalPort(), 5));
			assertEquals(INewsSystem.SYSTEM_OFFLINE, system.getSystemState());
			assertEquals("QUIET is offline.", system.getSystemStateMessage());
		}
	}
}
