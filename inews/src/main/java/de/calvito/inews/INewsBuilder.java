/*
 * Builds named INewsSystem objects from an XML configuration file and keeps them in one shared
 * builder. configure reads each system element, makes an FTPServer bean for each server child,
 * wraps the list in an FTPMirror with the system's connection limit and an FTPConnectionManager,
 * then applies the optional charset and home queue name before storing the system under its name.
 * A builder accepts configure only until one run has finished, and the lookup methods read the
 * same table that configure fills.
 */
package de.calvito.inews;

import de.calvito.inews.ftp.FTPConnectionManager;
import de.calvito.inews.ftp.FTPMirror;
import de.calvito.inews.ftp.FTPServer;
import de.calvito.inews.ftp.IFTPServer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.HierarchicalConfiguration;
import org.apache.commons.configuration.XMLConfiguration;
import org.apache.commons.configuration.beanutils.BeanHelper;
import org.apache.commons.configuration.beanutils.XMLBeanDeclaration;

public class INewsBuilder {
    /**
     * Systems keyed by their configured name; a later system with the same name replaces the
     * earlier entry.
     */
    private Hashtable<String, INewsSystem> iNewsSystems;

    /**
     * Lazily created by getInstance, which is synchronized, so every caller gets the same builder.
     */
    private static INewsBuilder singletonInstance;

    /**
     * Set only after a configure run has read every system element; from then on each further
     * configure call is rejected.
     */
    boolean configured = false;

    Logger logger = Logger.getLogger(this.getClass().getPackage().getName());

    private INewsBuilder() {
        // Setting FINEST on the package logger also governs loggers below this package name that
        // set no level of their own.
        logger.setLevel(Level.FINEST);
        this.configured = false;
        this.iNewsSystems = new Hashtable<String, INewsSystem>();
    }

    public IINewsSystem getINewsSystem(String name) {
        return (iNewsSystems != null) ? iNewsSystems.get(name) : null;
    }

    public List<IINewsSystem> getINewsSystems() {
        // The values are copied into an array first, so the returned list is a fixed-size snapshot
        // that later puts do not change.
        return (iNewsSystems != null) ? Arrays.asList(iNewsSystems.values().toArray(
                new IINewsSystem[0])) : null;
    }

    public static synchronized INewsBuilder getInstance() {
        if (singletonInstance == null) {
            singletonInstance = new INewsBuilder();
        }
        return singletonInstance;
    }

    /**
     * configures the INews framework by parsing the config xml file
     * 
     * @param configFile
     * @throws ConfigurationException
     */
    public void configure(final File configFile) throws ConfigurationException {
        // Checked before the file, so a configured builder is rejected even when the file no
        // longer exists.
        if (this.configured)
            throw new ConfigurationException(Messages.getString("INewsBuilder.alreadyConfigured")); //$NON-NLS-1$
        if (!configFile.exists())
            throw new ConfigurationException(Messages.getString("INewsBuilder.noConfigFile")); //$NON-NLS-1$ ;
        try {
            XMLConfiguration config = new XMLConfiguration(configFile);
            // read in the system:
            List l = config.getList("system[@name]"); //$NON-NLS-1$
            // The list of name attributes only supplies the count; each system is then addressed
            // by index as system(0), system(1) and so on.
            if (l != null) {
                for (int i = 0; i < l.size(); i++) {
                    HierarchicalConfiguration system = (HierarchicalConfiguration) config.configurationAt("system(" //$NON-NLS-1$
                            + i + ")"); //$NON-NLS-1$
                    // get all servers from that system:
                    List servers = system.getList("server[@host]"); //$NON-NLS-1$
                    ArrayList<IFTPServer> serverConfigurations = null;
                    if (servers != null) {
                        serverConfigurations = new ArrayList<IFTPServer>(servers.size());
                        for (int j = 0; j < servers.size(); j++) {
                            // Each server child, addressed as server(j), is turned into an
                            // FTPServer bean by BeanHelper from that declaration.
                            XMLBeanDeclaration decl = new XMLBeanDeclaration(system, "server(" //$NON-NLS-1$
                                    + j + ")"); //$NON-NLS-1$
                            FTPServer server = (FTPServer) BeanHelper.createBean(decl, FTPServer.class);
                            serverConfigurations.add(server);
                        }
                    }
                    String name = system.getString("[@name]"); //$NON-NLS-1$
                    // The name becomes the table key and part of later error messages, so an
                    // absent or empty name stops the run.
                    if (name == null || name.length() == 0) {
                        throw new ConfigurationException(Messages.getString("INewsBuilder.configurationFileError") //$NON-NLS-1$
                                + Messages.getString("INewsBuilder.uniqueName")); //$NON-NLS-1$
                    }
                    // read the max connection number for this system:
                    String maxConnectionsString = system.getString("[@maxConnections]"); //$NON-NLS-1$
                    int maxConnections = -1;
                    try {
                        // A missing attribute yields null, and parseInt throws
                        // NumberFormatException for null just as for text such as "ten", so both
                        // end in the same ConfigurationException that names the system.
                        maxConnections = Integer.parseInt(maxConnectionsString);
                    } catch (NumberFormatException e) {
                        throw new ConfigurationException(Messages.getString("INewsBuilder.configurationFileError") //$NON-NLS-1$
                                + Messages.getString("INewsBuilder.maxConInteger") + name); //$NON-NLS-1$
                    }
                    // create the FTPMirror:
                    FTPMirror mirror = new FTPMirror(name, serverConfigurations);
                    mirror.setMaxConnections(maxConnections);
                    // create the FTPConnection manager
                    FTPConnectionManager m = new FTPConnectionManager(mirror);
                    INewsSystem s = new INewsSystem(name, m);
                    // get the charset:
                    String charset = system.getString("[@charset]"); //$NON-NLS-1$
                    // Empty or absent values keep the defaults already held by the new
                    // INewsSystem.
                    if (charset != null && charset.length() != 0) {
                        s.setCharset(charset);
                    }
                    // get the home queue name
                    String homeQueueName = system.getString("[@homeQueueName]"); //$NON-NLS-1$
                    if (homeQueueName != null && homeQueueName.length() != 0) {
                        s.setHomeQueueName(homeQueueName);
                    }
                    // Stored only after charset and home queue are applied.
                    iNewsSystems.put(name, s);
                }
            }
            this.configured = true;
        } catch (ConfigurationException cex) {
            // A ConfigurationException from the loop is printed here rather than passed on, so
            // configured stays false while systems stored before the failing one remain in the
            // table.
            cex.printStackTrace();
        }
    }

    public boolean isConfigured() {
        return this.configured;
    }
}
