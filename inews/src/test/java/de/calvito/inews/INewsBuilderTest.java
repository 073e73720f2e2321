/*
 * Drives the process-wide INewsBuilder with a config file that points at the StandIn iNews port. A
 * config it cannot use leaves it unconfigured, and a later usable config still takes effect.
 */
package de.calvito.inews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;

public class INewsBuilderTest {

	@Rule
	public StandIn standIn = new StandIn();

	File config(String maxConnections) throws Exception {
		File f = standIn.folder.newFile();
		// The system's maxConnections is the value under test. homeQueueName people.. is read back
		// as people, as the assertion below shows.
		Files.write(f.toPath(), ("<config>\n"
			+ "  <system name=\"NEWS\" maxConnections=\"" + maxConnections + "\" charset=\"UTF-8\" homeQueueName=\"people..\">\n"
			+ "    <server host=\"localhost\" port=\"" + standIn.server.getINewsPort() + "\" defaultUser=\""
			+ StandIn.USER + "\" defaultPassword=\"" + StandIn.PASSWORD + "\" maxConnections=\"3\"/>\n"
			+ "  </system>\n</config>\n").getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** The builder is one per process and configures once, so both cases run in this order. */
	@Test
	public void configuresSystemsThatReachTheServer() throws Exception {
		INewsBuilder builder = INewsBuilder.getInstance();
		// A non-numeric maxConnections leaves the builder unconfigured, which is why the second
		// configure call in this same test still applies.
		builder.configure(config("many"));
		assertFalse(builder.isConfigured());

		// The queue is made on disk before it is read, empty, so its story file list has length 0.
		standIn.queue("people.a.alice.profiles");
		builder.configure(config("4"));
		assertTrue(builder.isConfigured());
		IINewsSystem system = builder.getINewsSystem("NEWS");
		assertEquals("people", system.getHomeQueueName());
		assertEquals("UTF-8", system.getCharset());
		assertEquals(1, builder.getINewsSystems().size());
		assertNull(builder.getINewsSystem("OTHER"));
		assertEquals(0, system.getQueue("people.a.alice.profiles").getStoryFiles().length);
		assertEquals(INewsSystem.SYSTEM_ONLINE, system.getSystemState());
	}
}
