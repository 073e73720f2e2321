/*
 * Registers a file FTP server under an id beside a system's iNews mirror and checks the
 * connections the system gives for it. A connection is taken from the file server on the first
 * call, so its connection count moves from 1 back to 0 on disconnect. The server listens on
 * StandIn's file port, so a stored file appears in the StandIn files folder.
 */
package de.calvito.inews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.calvito.inews.ftp.FTPServer;
import de.calvito.inews.ftp.IFTPConnection;
import de.calvito.inews.ftp.IFTPServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;

public class FileFtpTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void storesAndReadsAFileThroughTheProxy() throws Exception {
		INewsSystem system = standIn.system("NEWS");
		// Before setFileFTPServer, the system has no file server ids and no id-less connection.
		assertNull(system.getFTPServer());
		assertNull(system.getFTPConnection());
		FTPServer files = StandIn.ftpServer(standIn.server.getFilePort(), 2);
		system.setFileFTPServer(Collections.<String, IFTPServer> singletonMap("keyboards", files));
		assertArrayEquals(new String[] { "keyboards" }, system.getFTPServer());

		IFTPConnection connection = system.getFTPConnection("keyboards");
		// The first forwarded call takes the connection, so the count is 1 here and drops to 0
		// only after disconnect.
		assertTrue(connection.storeFile("alice.news", new ByteArrayInputStream("F1=cut".getBytes(StandardCharsets.US_ASCII))));
		assertEquals(1, files.getConnectionCount());
		connection.disconnect();
		assertEquals(0, files.getConnectionCount());
		assertEquals("F1=cut", new String(Files.readAllBytes(new File(standIn.files, "alice.news").toPath()),
			StandardCharsets.US_ASCII));

		// With a single file server registered, the id-less getFTPConnection reaches the same
		// server and reads the file back.
		IFTPConnection byDefault = system.getFTPConnection();
		ByteArrayOutputStream read = new ByteArrayOutputStream();
		assertTrue(byDefault.retrieveFile("alice.news", read));
		assertEquals("F1=cut", read.toString("US-ASCII"));
		byDefault.disconnect();
		assertEquals(0, files.getConnectionCount());
	}

	@Test
	public void aConnectionThatCannotBeHadIsAnIOException() throws Exception {
		INewsSystem system = standIn.system("NEWS");
		// With a limit of 0 every attempt to take a connection fails. getFTPConnection still
		// returns a connection, and the failure comes as an IOException on its first call.
		FTPServer files = StandIn.ftpServer(standIn.server.getFilePort(), 0);
		system.setFileFTPServer(Collections.<String, IFTPServer> singletonMap("full", files));
		try {
			system.getFTPConnection("full").listNames();
			fail();
		} catch (IOException e) {
			assertTrue(e.getMessage(), e.getMessage().startsWith("Maximum connection count reached on localhost"));
		}
		try {
			// An unknown id also yields a connection, which fails only when first used.
			system.getFTPConnection("unknown").listNames();
			fail();
		} catch (IOException e) {
			assertEquals("No FTP server for this id.", e.getMessage());
		}
	}
}
