/*
 * Extends the Commons Net FTP file entry with two type constants and a private check for the entry
 * type.
 */
package de.calvito.inews.ftp;

import org.apache.commons.net.ftp.FTPFile;

/**
 * An iNews FTP folder entry.
 */
public final class DirectoryEntry extends FTPFile{
	private static final long serialVersionUID = -2364756804079514865L;

public static final int DIRECTORY_TYPE = 0, ENTRY_TYPE = 1;

  private boolean isEntryType() {
    if (getType()==ENTRY_TYPE){
      return true;
    }
    return false;
  }
}
