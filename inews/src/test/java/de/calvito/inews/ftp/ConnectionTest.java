package de.calvito.inews.ftp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.calvito.inews.StandIn;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;

import stubs.inews.INewsFtpServer;

public class ConnectionTest {

	@Rule
	public StandIn standIn = new StandIn();

	/**
	 * Port 0 asks the system for a free port; the socket is closed on leaving the try, so nothing
	 * listens on the returned port afterwards.
	 */
	static int closedPort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void mirrorTakesTheLeastLoadedSource() throws Exception {
		FTPMirror mirror = new FTPMirror("NEWS", Arrays.asList(standIn.ftpServer(5),
			StandIn.ftpServer(standIn.server.getFilePort(), 5)));
		FTPConnection first = mirror.getConnection();
		FTPConnection second = mirror.getConnection();
		// With one connection open on the first source, the second request goes to the other, less
		// loaded source; equal ports would mean both came from one source.
		assertTrue(first.getRemotePort() != second.getRemotePort());
		mirror.closeConnection(first);
		mirror.closeConnection(second);
		assertEquals(AbstractFTPServer.FTP_SERVER_ONLINE, mirror.getServerState());
	}

	@Test
	public void mirrorGoesOnWhenASourceIsDown() throws Exception {
		FTPServer down = StandIn.ftpServer(closedPort(), 5);
		FTPMirror mirror = new FTPMirror("NEWS", Arrays.asList(down, standIn.ftpServer(5)));
		// Both requests reach the live source, so the down source is passed over each time, not
		// only on the first try.
		for (int i = 0; i < 2; i++) {
			assertEquals(standIn.server.getINewsPort(), mirror.getConnection().getRemotePort());
		}
		FTPMirror allDown = new FTPMirror("GONE", Arrays.asList(down));
		try {
			// The only source refuses connections, so the mirror has nowhere to go and throws a
			// ServerException that carries FTP_SERVER_DOWN.
			allDown.getConnection();
			fail();
		} catch (ServerException e) {
			assertEquals(AbstractFTPServer.FTP_SERVER_DOWN, e.getServerState());
		}
		assertEquals(AbstractFTPServer.FTP_SERVER_DOWN, allDown.getServerState());
	}

	@Test
	public void maxConnectionsGiveConnectionCountException() throws Exception {
		FTPMirror mirror = new FTPMirror("NEWS", Arrays.asList(standIn.ftpServer(5)));
		// The mirror's own limit of 1 applies although its server allows 5; the error message
		// names the mirror.
		mirror.setMaxConnections(1);
		FTPConnection only = mirror.getConnection();
		try {
			mirror.getConnection();
			fail();
		} catch (ConnectionCountException e) {
			assertEquals("Maximum connection count reached on mirror NEWS", e.getMessage());
		}
		mirror.closeConnection(only);
		// Closing the first connection frees the slot, so a new request succeeds again.
		mirror.closeConnection(mirror.getConnection());

		FTPServer server = standIn.ftpServer(1);
		FTPConnection one = server.getConnection();
		try {
			server.getConnection();
			fail();
		} catch (ConnectionCountException e) {
			// The refused request takes no slot: the count stays at 1.
			assertEquals(1, server.getConnectionCount());
		}
		server.closeConnection(one);
		assertEquals(0, server.getConnectionCount());
		server.closeConnection(server.getConnection());
	}

	@Test
	public void autoModeWithoutDefaultsFailsAndGivesTheSlotBack() throws Exception {
		// AUTO mode with no user or password: the connect fails with an IOException, and a count
		// of 0 shows that the slot taken for the attempt was given back.
		FTPServer server = new FTPServer("localhost", null, null, FTPServer.AUTO, 1);
		server.setPort(standIn.server.getINewsPort());
		try {
			server.getConnection();
			fail();
		} catch (IOException e) {
			assertEquals(0, server.getConnectionCount());
		}
	}

	@Test
	public void aServerInNeverModeIsProbedUntilItIsBackUp() throws Exception {
		int port = closedPort();
		FTPServer server = new FTPServer("localhost", StandIn.USER, StandIn.PASSWORD, FTPServer.NEVER, 5);
		server.setPort(port);
		// A short delay, so that the server coming back is noticed well within the 5 seconds the
		// loop below waits.
		server.delay = 200;
		try {
			server.getConnection();
			fail();
		} catch (ServerException e) {
			assertEquals(AbstractFTPServer.FTP_SERVER_DOWN, server.getServerState());
		}
		INewsFtpServer back = new INewsFtpServer(port, standIn.database, StandIn.USER, StandIn.PASSWORD, 0, standIn.files);
		try {
			// Waits at most 50 × 100 ms = 5 s without asking for a connection, so the change to
			// online must come from the server's own probing.
			for (int i = 0; i < 50 && server.getServerState() != AbstractFTPServer.FTP_SERVER_ONLINE; i++) {
				Thread.sleep(100);
			}
			assertEquals(AbstractFTPServer.FTP_SERVER_ONLINE, server.getServerState());
			server.closeConnection(server.getConnection());
		} finally {
			// Stopping in finally frees the port even when an assertion fails.
			back.stop();
		}
	}

	@Test
	public void connectionManagerIdleTimerKeepsNoJvmAlive() throws Exception {
		// After a connection is handed out and returned, every thread named after
		// ConnectionManager must be a daemon, so none keeps the JVM from exiting, and at least one
		// must exist.
		ConnectionManager manager = new ConnectionManager(standIn.ftpServer(5));
		manager.closeConnection(manager.getConnection());
		int timers = 0;
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			if (t.getName().equals(ConnectionManager.class.getName())) {
				assertTrue(t.isDaemon());
				timers++;
			}
		}
		assertTrue(timers > 0);
	}

	@Test
	public void managerHandsOutIdleConnectionsAgainAndClosesDirtyOnes() throws Exception {
		FTPServer server = standIn.ftpServer(5);
		FTPConnectionManager manager = new FTPConnectionManager(server);
		FTPConnection first = manager.getConnection();
		// A clean connection stays open when returned, and the next request gets the very same
		// object back.
		manager.closeConnection(first);
		assertTrue(first.isConnected());
		assertSame(first, manager.getConnection());

		// A dirty connection is disconnected on return and its slot on the server released, so the
		// next request opens a new one and the count goes back to 1.
		first.setDirty(true);
		manager.closeConnection(first);
		assertFalse(first.isConnected());
		assertEquals(0, server.getConnectionCount());
		FTPConnection next = manager.getConnection();
		assertNotSame(first, next);
		assertEquals(1, server.getConnectionCount());
	}
}
