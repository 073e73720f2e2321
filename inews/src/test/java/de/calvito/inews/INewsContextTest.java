/*
 * Points the system property test.inews.port at the StandIn port before building an INewsContext
 * from the bean file inews-context.xml, then checks the single system and single client it gives
 * by name.
 */
package de.calvito.inews;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import de.calvito.inews.client.INewsClient;
import de.calvito.inews.client.INewsClient.CmdSwitch;

import org.junit.Rule;
import org.junit.Test;

public class INewsContextTest {

	@Rule
	public StandIn standIn = new StandIn();

	@Test
	public void givesTheSystemsAndClientsOfASpringBeanFile() throws Exception {
		System.setProperty("test.inews.port", String.valueOf(standIn.server.getINewsPort()));
		standIn.queue("shows.rundown");
		INewsContext context = new INewsContext("inews-context.xml");

		assertEquals(1, context.getINewsSystems().size());
		IINewsSystem system = context.getINewsSystem("NEWS");
		assertEquals(0, system.getQueue("shows.rundown").getStoryFiles().length);
		// Names the context does not hold give null rather than an exception, for systems and
		// clients alike.
		assertNull(context.getINewsSystem("OTHER"));

		assertEquals(1, context.getINewsClients().size());
		INewsClient client = context.getINewsClient("Newsroom client");
		assertEquals("/opt/client/client.sh", client.getTarget().getPath());
		assertArrayEquals(new CmdSwitch[] { CmdSwitch.nosplash, CmdSwitch.registryprefs }, client.getSwitches());
		assertNull(context.getINewsClient("Other client"));
	}
}
