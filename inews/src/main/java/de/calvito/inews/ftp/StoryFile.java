package de.calvito.inews.ftp;

import org.apache.commons.net.ftp.FTPFile;

public class StoryFile extends FTPFile {

    private static final long serialVersionUID = 3720850391262217062L;

    /**
     * The second character decides isFloated.
     */
    String flags;

    String storyIdentifier;

    String storyLocator;

    boolean floated = false;

    int hash;

    /**
     * @return Returns the storyIdentifier.
     */
    public String getStoryIdentifier() {
        return storyIdentifier;
    }

    public long getTotalTime() {
        return getSize();
    }

    public String getFlags() {
        return flags;
    }

    public boolean isFloated() {
        return floated;
    }

    public void setFloated(boolean floated) {
        this.floated = floated;
    }

    public void setFlags(String flags) {
        this.flags = flags;
        // A 'f' in the second position marks a floated story, e.g. "-f..." is floated and "-..."
        // is not.
        setFloated(flags.length() >= 2 && flags.charAt(1) == 'f');
    }

    public void setStoryIdentifier(String storyIdentifier) {
        this.storyIdentifier = storyIdentifier;
    }

    /**
     * @return Returns the storyLocator.
     */
    public String getStoryLocator() {
        return storyLocator;
    }

    /**
     * @param storyLocator
     *            The storyLocator to set.
     */
    public void setStoryLocator(String storyLocator) {
        this.storyLocator = storyLocator;

        /*
         * The story locator consists of two groups of eight hex digits,
         * e.g. 00e6d074 517d0923; the hash is built from both groups.
         */
        try {
            // The parsed values have at most 32 bits, so the high-half XOR adds nothing and each
            // group counts as its low 32 bits; the int sum may wrap.
            long l1 = Long.parseLong(getStoryLocator().substring(0, 8), 16);
            long l2 = Long.parseLong(getStoryLocator().substring(9, 17), 16);
            hash = (int) (l1 ^ (l1 >>> 32)) + (int) (l2 ^ (l2 >>> 32));
        } catch (NumberFormatException e) {
            // A locator that is not hex falls back to the locator's string hash, so equal locators
            // keep equal hashes; a locator shorter than 17 characters throws instead.
            hash = storyLocator.hashCode();
        }
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object arg0) {
        if (arg0 instanceof StoryFile) {
            StoryFile f = (StoryFile) arg0;
            // Equality depends only on the locator; a null locator on either side throws.
            return (f.getStoryLocator().equals(getStoryLocator()));
        }
        return super.equals(arg0);
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Only set by setStoryLocator; before that it is 0.
        return hash;
    }

    /**
     * Setting a raw listing is not supported.
     * 
     * @param arg0
     * @see org.apache.commons.net.ftp.FTPFile#setRawListing(java.lang.String)
     * @category FTPFile
     */
    public void setRawListing(String arg0) {
        throw new UnsupportedOperationException(Messages.getString("StoryFile.settingListing")); //$NON-NLS-1$
    }

}
