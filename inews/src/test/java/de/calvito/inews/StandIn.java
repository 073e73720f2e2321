package de.calvito.inews;

import de.calvito.inews.ftp.FTPConnectionManager;
import de.calvito.inews.ftp.FTPMirror;
import de.calvito.inews.ftp.FTPServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.rules.ExternalResource;
import org.junit.rules.TemporaryFolder;

import stubs.inews.INewsFtpServer;

/**
 * The iNews stand-in from stubs/, started on free ports over temporary folders, and systems
 * joined over it as INewsBuilder joins them.
 */
public class StandIn extends ExternalResource {

	public static final String USER = "tester", PASSWORD = "secret";

	public final TemporaryFolder folder = new TemporaryFolder();

	public File database, files;

	public INewsFtpServer server;

	@Override
	protected void before() throws Throwable {
		folder.create();
		database = folder.newFolder("database");
		files = folder.newFolder("files");
		// Zero is passed for both ports so the server picks free ones. Tests read them back
		// through getINewsPort and getFilePort.
		server = new INewsFtpServer(0, database, USER, PASSWORD, 0, files);
	}

	@Override
	protected void after() {
		// The server is stopped before the folders it serves are deleted.
		server.stop();
		folder.delete();
	}

	/** An FTPServer for the stand-in's iNews port. */
	public FTPServer ftpServer(int maxConnections) {
		return ftpServer(server.getINewsPort(), maxConnections);
	}

	public static FTPServer ftpServer(int port, int maxConnections) {
		FTPServer s = new FTPServer("localhost", USER, PASSWORD, FTPServer.ALWAYS, maxConnections); //$NON-NLS-1$
		s.setPort(port);
		return s;
	}

	/** A system over FTPConnectionManager, FTPMirror and FTPServer, as INewsBuilder joins them. */
	public static INewsSystem system(String name, FTPServer... servers) {
		FTPMirror mirror = new FTPMirror(name, Arrays.asList(servers));
		// The mirror allows 5 connections in total, matching the 5 per server that system(String)
		// gives its default server.
		mirror.setMaxConnections(5);
		return new INewsSystem(name, new FTPConnectionManager(mirror));
	}

	public INewsSystem system(String name) {
		return system(name, ftpServer(5));
	}

	/** Makes the folder of a dotted path: all but the last part directories, the last a queue. */
	public File queue(String path) {
		// Example: "people.a.alice.profiles" makes d.PEOPLE/d.A/d.ALICE/q.PROFILES under database.
		// mkdir results are ignored, so existing folders are reused.
		String[] names = path.split("\\."); //$NON-NLS-1$
		File f = database;
		for (int i = 0; i < names.length; i++) {
			f = new File(f, (i < names.length - 1 ? "d." : "q.") + names[i].toUpperCase()); //$NON-NLS-1$ //$NON-NLS-2$
			f.mkdir();
		}
		return f;
	}

	public static File writeStory(File queue, String id, String nsml) throws IOException {
		File f = new File(queue, id);
		Files.write(f.toPath(), nsml.getBytes(StandardCharsets.UTF_8));
		return f;
	}

	public static String nsml(String title, boolean floated, String body) {
		// floated becomes the text "true" or "false". Title and body are inserted as raw markup,
		// so they may carry their own tags.
		return "<nsml version=\"3.1\"><head><meta float=\"" + floated + "\"/></head>" //$NON-NLS-1$ //$NON-NLS-2$
			+ "<fields><string id=\"title\">" + title + "</string></fields>" //$NON-NLS-1$ //$NON-NLS-2$
			+ "<body><p>" + body + "</p></body></nsml>"; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
