/*
 * Stand-in for the iNews server (not the real one), on Apache FtpServer: it serves a folder as
 * the iNews database (see INewsFile) to the user and password it was started with, and beside it
 * a plain FTP server on its own port over another folder, in place of the file servers that
 * INewsSystem.setFileFTPServer takes. Both keep a logged-in session on a further USER.
 */
package stubs.inews;

import java.io.File;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.command.CommandFactoryFactory;
import org.apache.ftpserver.filesystem.nativefs.NativeFileSystemFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.ftplet.FileSystemFactory;
import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.User;
import org.apache.ftpserver.ftplet.UserManager;
import org.apache.ftpserver.listener.Listener;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.ClearTextPasswordEncryptor;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

public final class INewsFtpServer {

    private final FtpServer inewsServer, fileServer;

    private final Listener inewsListener, fileListener;

    /**
     * Starts both servers on localhost; a port of 0 takes a free one.
     */
    public INewsFtpServer(int inewsPort, final File inewsFolder, String user, String password, int filePort,
            File fileFolder) throws FtpException {
        PropertiesUserManagerFactory userFactory = new PropertiesUserManagerFactory();
        userFactory.setPasswordEncryptor(new ClearTextPasswordEncryptor());
        UserManager users = userFactory.createUserManager();
        BaseUser account = new BaseUser();
        account.setName(user);
        account.setPassword(password);
        account.setHomeDirectory(fileFolder.getAbsolutePath());
        account.setAuthorities(Collections.<Authority> singletonList(new WritePermission()));
        users.save(account);

        CommandFactoryFactory commands = new CommandFactoryFactory();
        commands.addCommand("USER", new UserCommand());
        FtpServerFactory files = factory(fileListener = listener(filePort), users, commands);
        files.setFileSystem(new NativeFileSystemFactory());
        fileServer = files.createServer();

        commands.addCommand("LIST", new ListCommand());
        commands.addCommand("SITE", new SiteCommand());
        FtpServerFactory inews = factory(inewsListener = listener(inewsPort), users, commands);
        inews.setFileSystem(new FileSystemFactory() {
            public FileSystemView createFileSystemView(User u) {
                return new INewsFileSystemView(inewsFolder);
            }
        });
        inewsServer = inews.createServer();

        inewsServer.start();
        fileServer.start();
    }

    private static Listener listener(int port) {
        ListenerFactory factory = new ListenerFactory();
        factory.setServerAddress("localhost");
        factory.setPort(port);
        return factory.createListener();
    }

    private static FtpServerFactory factory(Listener listener, UserManager users, CommandFactoryFactory commands) {
        FtpServerFactory factory = new FtpServerFactory();
        factory.addListener("default", listener);
        factory.setUserManager(users);
        factory.setCommandFactory(commands.createCommandFactory());
        return factory;
    }

    public int getINewsPort() {
        return inewsListener.getPort();
    }

    public int getFilePort() {
        return fileListener.getPort();
    }

    public void stop() {
        inewsServer.stop();
        fileServer.stop();
    }

    /**
     * Arguments: iNews port, iNews folder, user, password, file-server port, file-server folder.
     */
    public static void main(String[] args) throws FtpException {
        if (args.length != 6) {
            System.err.println("usage: INewsFtpServer inewsPort inewsFolder user password filePort fileFolder");
            System.exit(2);
        }
        File inewsFolder = new File(args[1]), fileFolder = new File(args[5]);
        inewsFolder.mkdirs();
        fileFolder.mkdirs();
        INewsFtpServer server = new INewsFtpServer(Integer.parseInt(args[0]), inewsFolder, args[2], args[3],
            Integer.parseInt(args[4]), fileFolder);
        System.out.println("iNews stand-in on port " + server.getINewsPort() + ", file server on port "
            + server.getFilePort());
    }
}
