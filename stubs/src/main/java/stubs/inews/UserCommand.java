/*
 * Stand-in for the iNews server and its file servers (not the real ones): USER from a session
 * that is logged in already is refused with 530 and the session kept, as most FTP servers do;
 * Apache FtpServer's own USER would close the session. Otherwise its own USER logs in.
 */
package stubs.inews;

import java.io.IOException;

import org.apache.ftpserver.command.Command;
import org.apache.ftpserver.command.impl.USER;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;

final class UserCommand implements Command {

    private final Command login = new USER();

    public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request)
            throws IOException, FtpException {
        if (session.isLoggedIn()) {
            session.resetState();
            session.write(new DefaultFtpReply(FtpReply.REPLY_530_NOT_LOGGED_IN, "Already logged in as "
                + session.getUser().getName() + "."));
        } else {
            login.execute(session, context, request);
        }
    }
}
