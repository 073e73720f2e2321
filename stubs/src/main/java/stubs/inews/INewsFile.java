/*
 * Stand-in for the iNews server (not the real one): an entry of its database, kept in a folder.
 * A sub-folder d.NAME is a directory, q.NAME a queue, and a file in a queue folder one story,
 * named by its identifier (8 hex digits), holding its NSML.
 */
package stubs.inews;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import org.apache.ftpserver.ftplet.FtpFile;

final class INewsFile implements FtpFile {

    static final String DIRECTORY_PREFIX = "d.", QUEUE_PREFIX = "q.";

    /** "d.NAME" or "q.NAME", as MKD names a new directory or queue. */
    static final Pattern ENTRY = Pattern.compile("([dDqQ])\\.([^.]+)");

    static final Pattern TITLE = Pattern.compile("<(?:string|f)\\s+id=\"?title\"?[^>]*>([^<]*)<");

    static final Pattern META = Pattern.compile("<meta\\b[^>]*>");

    static final Pattern FLOAT = Pattern.compile("\\sfloat(?:=\"?(?:true|1)\"?)?(?=[\\s/>])");

    private static final Object STORE_LOCK = new Object();

    private final File root;

    private final File file;

    INewsFile(File root, File file) {
        this.root = root;
        this.file = file;
    }

    static boolean isQueue(File folder) {
        return folder.getName().startsWith(QUEUE_PREFIX) && folder.isDirectory();
    }

    /** The dotted path from the root; the root itself is "". */
    public String getAbsolutePath() {
        String path = "";
        for (File f = file; !f.equals(root); f = f.getParentFile()) {
            path = path.length() == 0 ? nameOf(f) : nameOf(f) + "." + path;
        }
        return path;
    }

    private static String nameOf(File f) {
        String name = f.getName();
        return name.startsWith(DIRECTORY_PREFIX) || name.startsWith(QUEUE_PREFIX) ? name.substring(2) : name;
    }

    public String getName() {
        return nameOf(file);
    }

    public boolean isHidden() {
        return false;
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean doesExist() {
        return file.exists();
    }

    public boolean isReadable() {
        return file.exists();
    }

    /** Stories can be stored in a queue, and directories and queues made by their d./q. name. */
    public boolean isWritable() {
        return isQueue(file.getParentFile()) || ENTRY.matcher(file.getName()).matches();
    }

    public boolean isRemovable() {
        return false;
    }

    public String getOwnerName() {
        return "inews";
    }

    public String getGroupName() {
        return "inews";
    }

    public int getLinkCount() {
        return 1;
    }

    public long getLastModified() {
        return file.lastModified();
    }

    public boolean setLastModified(long time) {
        return false;
    }

    public long getSize() {
        return file.length();
    }

    public Object getPhysicalFile() {
        return file;
    }

    public boolean mkdir() {
        return file.mkdir();
    }

    public boolean delete() {
        return false;
    }

    public boolean move(FtpFile destination) {
        return false;
    }

    /** Children in name order, which is identifier order in a queue. */
    public List<INewsFile> listFiles() {
        File[] children = file.listFiles();
        List<INewsFile> list = new ArrayList<INewsFile>();
        if (children != null) {
            Arrays.sort(children);
            for (File child : children) {
                list.add(new INewsFile(root, child));
            }
        }
        return list;
    }

    /** Stores a new story under the next free identifier of the queue, whatever the name asked for. */
    public OutputStream createOutputStream(long offset) throws IOException {
        File queue = file.getParentFile();
        if (!isQueue(queue)) {
            throw new IOException("Not a queue: " + queue.getName());
        }
        synchronized (STORE_LOCK) {
            long next = 1;
            for (File story : queue.listFiles()) {
                try {
                    next = Math.max(next, Long.parseLong(story.getName(), 16) + 1);
                } catch (NumberFormatException e) {
                    // not a story
                }
            }
            return new FileOutputStream(new File(queue, String.format("%08X", next)));
        }
    }

    public InputStream createInputStream(long offset) throws IOException {
        InputStream in = new FileInputStream(file);
        in.skip(offset);
        return in;
    }

    /**
     * The LIST line: for a directory or queue "d--------- group d|q 0 date .NAME", for a story
     * "flags group user size date identifier:locator title".
     */
    String listLine() throws IOException {
        String date = new SimpleDateFormat("MMM dd HH:mm", Locale.ENGLISH).format(new Date(file.lastModified()));
        if (file.isDirectory()) {
            return "d--------- " + getGroupName() + (isQueue(file) ? " q " : " d ") + "0 " + date + " ." + getName();
        }
        byte[] content = Files.readAllBytes(file.toPath());
        String nsml = new String(content, StandardCharsets.UTF_8);
        CRC32 crc = new CRC32();
        crc.update(content);
        Matcher meta = META.matcher(nsml);
        boolean floated = meta.find() && FLOAT.matcher(meta.group()).find();
        Matcher title = TITLE.matcher(nsml);
        String locator = String.format("%08x:%08x", (file.lastModified() / 1000) & 0xffffffffL, crc.getValue());
        return (floated ? "-f--------" : "----------") + " " + getGroupName() + " " + getOwnerName() + " "
            + content.length + " " + date + " " + getName() + ":" + locator + " " + (title.find() ? title.group(1) : "");
    }
}
