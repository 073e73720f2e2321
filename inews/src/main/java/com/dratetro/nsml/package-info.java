/**
 * JAXB classes for NSML stories: the root element nsml is in the namespace below, its children
 * are unqualified.
 */
@XmlSchema(namespace = "http://dratetro.com/nsml", elementFormDefault = XmlNsForm.UNQUALIFIED)
package com.dratetro.nsml;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
