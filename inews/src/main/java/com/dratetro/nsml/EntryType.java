package com.dratetro.nsml;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlMixed;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * An entry of a combo box cell: its text, child elements and attributes are read and written back as they are.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "EntryType", propOrder = {
    "content"
})
public class EntryType {

    // Text runs and unmapped child elements are kept together in document order, so the entry is
    // written back unchanged.
    @XmlMixed
    @XmlAnyElement
    protected List<Object> content;
    // Attributes that have no field land here, keyed by qualified name, and are written out again.
    @XmlAnyAttribute
    protected Map<QName, String> otherAttributes = new HashMap<QName, String>();
}
