/*
 * Serves as the value type of the inline elements that ObjectFactory declares with a TextContent
 * value, and ApContent extends it, so runs of formatted text nest to any depth.
 */
package com.dratetro.nsml;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Mixed text content: text runs as java.lang.String, interleaved with the inline elements of a
 * paragraph as JAXBElement, in document order. The element's attributes are kept as they are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "TextContent", propOrder = {
    "content"
})
public class TextContent {

    // Together with @XmlMixed this keeps text and elements in one ordered list. Each listed name
    // resolves through the matching @XmlElementDecl in ObjectFactory, and an element whose name is
    // not listed here is not kept in the list.
    @XmlElementRefs({
        @XmlElementRef(name = "i", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "b", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "pb", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "u", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "link", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "cc", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "pi", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "sb", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "bg", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "tab", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "rtl", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "a", type = JAXBElement.class, required = false),
        @XmlElementRef(name = "wp", type = JAXBElement.class, required = false)
    })
    @XmlMixed
    protected List<Serializable> content;
    // Attributes not mapped to a field are kept here by qualified name and written back on
    // marshalling.
    @XmlAnyAttribute
    protected Map<QName, String> otherAttributes = new HashMap<QName, String>();

    /**
     * Gets the live list of the content.
     */
    public List<Serializable> getContent() {
        // Created on first request, so callers can always add to the returned list and change this
        // element's content directly.
        if (content == null) {
            content = new ArrayList<Serializable>();
        }
        return this.content;
    }
}
