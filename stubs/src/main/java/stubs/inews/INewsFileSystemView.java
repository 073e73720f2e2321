/*
 * Stand-in for the iNews server (not the real one): one session's view of the database folder.
 * Paths are dotted (people.a.alice), case-insensitive, and the root is the empty path "".
 */
package stubs.inews;

import java.io.File;
import java.util.regex.Matcher;

import org.apache.ftpserver.ftplet.FileSystemView;
import org.apache.ftpserver.ftplet.FtpFile;

final class INewsFileSystemView implements FileSystemView {

    private final File root;

    private File workingDirectory;

    INewsFileSystemView(File root) {
        this.root = root;
        this.workingDirectory = root;
    }

    public FtpFile getHomeDirectory() {
        return new INewsFile(root, root);
    }

    public FtpFile getWorkingDirectory() {
        return new INewsFile(root, workingDirectory);
    }

    /** A dotted path from the working directory; ".." goes up one level, "." stays. */
    public boolean changeWorkingDirectory(String path) {
        File target = resolve(path);
        if (target == null) {
            return false;
        }
        workingDirectory = target;
        return true;
    }

    private File resolve(String path) {
        if (path.equals("..")) {
            return workingDirectory.equals(root) ? root : workingDirectory.getParentFile();
        }
        if (path.equals(".")) {
            return workingDirectory;
        }
        File folder = workingDirectory;
        for (String name : path.split("\\.")) {
            // the library joins a root entry to the root path "" as ".SHOWS"
            if (name.isEmpty()) {
                continue;
            }
            if (INewsFile.isQueue(folder)) {
                return null;
            }
            File directory = new File(folder, INewsFile.DIRECTORY_PREFIX + name.toUpperCase());
            File queue = new File(folder, INewsFile.QUEUE_PREFIX + name.toUpperCase());
            folder = directory.isDirectory() ? directory : queue.isDirectory() ? queue : null;
            if (folder == null) {
                return null;
            }
        }
        return folder;
    }

    /** In a queue: the story with that identifier. In a directory: a d.NAME or q.NAME entry. */
    public FtpFile getFile(String name) {
        if (INewsFile.isQueue(workingDirectory)) {
            File[] stories = workingDirectory.listFiles();
            for (File story : stories) {
                if (story.getName().equalsIgnoreCase(name)) {
                    return new INewsFile(root, story);
                }
            }
            return new INewsFile(root, new File(workingDirectory, name));
        }
        Matcher entry = INewsFile.ENTRY.matcher(name);
        if (entry.matches()) {
            name = entry.group(1).toLowerCase() + "." + entry.group(2).toUpperCase();
        }
        return new INewsFile(root, new File(workingDirectory, name));
    }

    public boolean isRandomAccessible() {
        return false;
    }

    public void dispose() {
    }
}
