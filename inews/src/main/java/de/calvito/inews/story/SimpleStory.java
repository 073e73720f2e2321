/*
 * Keeps one NSML string as given, unparsed; the XML and NSML accessors share the same field.
 */
package de.calvito.inews.story;

import java.io.Serializable;

public class SimpleStory implements IStory, Serializable {

	private static final long serialVersionUID = 1L;

	private String nsmlString;

	@Override
	public void setNSML(String content) throws StoryFormatException {
		// Stored without any check, so StoryFormatException is never thrown here.
		this.nsmlString = content;
	}

	@Override
	public void setXML(String content) throws StoryFormatException {
		setNSML(content);
	}

	@Override
	public String getNSML() {
		return nsmlString;
	}

	@Override
	public String getXML() {
		return nsmlString;
	}

}
