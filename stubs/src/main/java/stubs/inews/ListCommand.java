/*
 * Stand-in for the iNews server (not the real one): LIST in the iNews form, one line a
 * directory or queue, or one line a story of a queue.
 */
package stubs.inews;

import java.io.IOException;

import org.apache.ftpserver.command.Command;
import org.apache.ftpserver.ftplet.DataConnection;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.ftplet.FtpReply;
import org.apache.ftpserver.ftplet.FtpRequest;
import org.apache.ftpserver.impl.FtpIoSession;
import org.apache.ftpserver.impl.FtpServerContext;
import org.apache.ftpserver.impl.LocalizedFtpReply;

final class ListCommand implements Command {

    public void execute(FtpIoSession session, FtpServerContext context, FtpRequest request)
            throws IOException, FtpException {
        session.resetState();
        INewsFile directory = (INewsFile) session.getFileSystemView().getWorkingDirectory();
        StringBuilder listing = new StringBuilder();
        for (INewsFile entry : directory.listFiles()) {
            listing.append(entry.listLine()).append("\r\n");
        }
        session.write(LocalizedFtpReply.translate(session, request, context,
            FtpReply.REPLY_150_FILE_STATUS_OKAY, "LIST", null));
        DataConnection data;
        try {
            data = session.getDataConnection().openConnection();
        } catch (Exception e) {
            session.write(LocalizedFtpReply.translate(session, request, context,
                FtpReply.REPLY_425_CANT_OPEN_DATA_CONNECTION, "LIST", null));
            return;
        }
        try {
            data.transferToClient(session.getFtpletSession(), listing.toString());
            session.write(LocalizedFtpReply.translate(session, request, context,
                FtpReply.REPLY_226_CLOSING_DATA_CONNECTION, "LIST", null));
        } catch (IOException e) {
            session.write(LocalizedFtpReply.translate(session, request, context,
                FtpReply.REPLY_426_CONNECTION_CLOSED_TRANSFER_ABORTED, "LIST", null));
        } finally {
            session.getDataConnection().closeDataConnection();
        }
    }
}
