/*
 * Stand-in for the iNews server (not the real one): SITE FORMAT=... and SITE LISTSZ=..., the
 * options the library sets on each new connection, answer 200.
 */
package stubs.inews;

import org.apache.ftpserver.command.Command;
import org.apache.ftpserver.ftplet.DefaultFtpReply;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;

final class SiteCommand implements Command {

    public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request) {
        session.resetState();
        String option = request.hasArgument() ? request.getArgument().toUpperCase() : "";
        if (option.startsWith("FORMAT=") || option.startsWith("LISTSZ=")) {
            session.write(new DefaultFtpReply(FtpReply.REPLY_200_COMMAND_OKAY, "SITE " + option + " okay."));
        } else {
            session.write(new DefaultFtpReply(FtpReply.REPLY_502_COMMAND_NOT_IMPLEMENTED, "SITE " + option
                + " not implemented."));
        }
    }
}
