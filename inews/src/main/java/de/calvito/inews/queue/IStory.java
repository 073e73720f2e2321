package de.calvito.inews.queue;

/**
 * <p> Interface representing a news story.
 */
public interface IStory {

    /**
     * <p> Returns the story's content as an NSML document.
     */
    public String getNSML();

    /**
     * <p> Sets the story's content as an NSML document.
     */
    public void setNSML(String nsml);

    /**
     * <p> Returns the story's content as an XML document.
     */
    public String getXML()
        throws StoryIOException;

}
