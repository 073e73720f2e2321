/*
 * Looks up iNews clients and systems as beans of a Spring application context loaded from a
 * classpath XML file. The context is built on the first lookup and reused afterwards; each lookup
 * scans every bean of the requested type, and the by-name lookups return the first bean whose name
 * or display name matches, or null.
 */
package de.calvito.inews;

import de.calvito.inews.client.INewsClient;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.BeanFactory;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class INewsContext {

    String configFile;

    /**
     * Built lazily by getApplicationContext, so a missing or invalid file surfaces as a Spring
     * exception on the first lookup, not in the constructor.
     */
    ApplicationContext context;

    BeanFactory factory;

    public INewsContext(final String configFile) {
        this.configFile = configFile;
    }

    public List<INewsClient> getINewsClients() {
        Map map = getApplicationContext().getBeansOfType(INewsClient.class);
        Collection<INewsClient> col = map.values();
        List<INewsClient> l = new ArrayList<INewsClient>();
        l.addAll(col);
        return l;
    }

    public List<IINewsSystem> getINewsSystems() {
        Map map = getApplicationContext().getBeansOfType(IINewsSystem.class);
        Collection<IINewsSystem> col = map.values();
        List<IINewsSystem> l = new ArrayList<IINewsSystem>();
        l.addAll(col);
        return l;
    }

    public IINewsSystem getINewsSystem(final String name) {
        Map map = getApplicationContext().getBeansOfType(IINewsSystem.class);
        Collection<IINewsSystem> col = map.values();
        for (IINewsSystem sys : col) {
            // Matches on the system's own name, not the bean id; a bean whose getName returns null
            // throws here.
            if (sys.getName().equals(name))
                return sys;
        }
        return null;
    }

    public INewsClient getINewsClient(final String name) {
        // clients are looked up by display name, not by bean name
        Map map = getApplicationContext().getBeansOfType(INewsClient.class);
        Collection<INewsClient> col = map.values();
        for (INewsClient cl : col) {
            if (cl.getDisplayName().equals(name))
                return cl;
        }
        return null;
    }

    ApplicationContext getApplicationContext() {
        if (context == null) {
            context = new ClassPathXmlApplicationContext(new String[] { this.configFile });
        }
        return context;

    }

}
