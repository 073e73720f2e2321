/*
 * Holds one QName per inline or projects element, each with the empty namespace, matching the
 * unqualified children the package declares. The no-argument methods return new instances of the
 * NSML classes. The @XmlElementDecl methods tell JAXB which element name maps to which value type,
 * which is how the element references in TextContent and Nsml.Projects resolve to JAXBElement
 * values. Element order, text and names are then kept by the JAXBElement wrapper rather than by
 * separate fields.
 */
package com.dratetro.nsml;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * Creates the NSML objects, and declares the elements that {@link Nsml.Body.P},
 * {@link TextContent} and {@link Nsml.Projects} hold as JAXBElement.
 * Without it, JAXBContext.newInstance("com.dratetro.nsml") fails.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * A QName is immutable, so each shared constant serves every call of its factory method.
     */
    private final static QName _NsmlBodyPI_QNAME = new QName("", "i"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPB_QNAME = new QName("", "b"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPPb_QNAME = new QName("", "pb"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPU_QNAME = new QName("", "u"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPLink_QNAME = new QName("", "link"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPCc_QNAME = new QName("", "cc"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPPi_QNAME = new QName("", "pi"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPSb_QNAME = new QName("", "sb"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPBg_QNAME = new QName("", "bg"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPRtl_QNAME = new QName("", "rtl"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPA_QNAME = new QName("", "a"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPWp_QNAME = new QName("", "wp"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlBodyPTab_QNAME = new QName("", "tab"); //$NON-NLS-1$ //$NON-NLS-2$
    /**
     * facet and project are declared with scope Nsml.Projects below, so these names map to their
     * factories only inside that element.
     */
    private final static QName _NsmlProjectsFacet_QNAME = new QName("", "facet"); //$NON-NLS-1$ //$NON-NLS-2$
    private final static QName _NsmlProjectsProject_QNAME = new QName("", "project"); //$NON-NLS-1$ //$NON-NLS-2$

    /**
     * These factories only construct; JAXB reaches the package's classes through this registry
     * when a context is made for the package.
     */
    public Nsml createNsml() {
        return new Nsml();
    }

    public Nsml.Head createNsmlHead() {
        return new Nsml.Head();
    }

    public Nsml.Head.Meta createNsmlHeadMeta() {
        return new Nsml.Head.Meta();
    }

    public Nsml.Fields createNsmlFields() {
        return new Nsml.Fields();
    }

    public Nsml.Fields.String createNsmlFieldsString() {
        return new Nsml.Fields.String();
    }

    public Nsml.Fields.Boolean createNsmlFieldsBoolean() {
        return new Nsml.Fields.Boolean();
    }

    public Nsml.Fields.Date createNsmlFieldsDate() {
        return new Nsml.Fields.Date();
    }

    public Nsml.Fields.Duration createNsmlFieldsDuration() {
        return new Nsml.Fields.Duration();
    }

    public Nsml.Body createNsmlBody() {
        return new Nsml.Body();
    }

    public Nsml.Body.P createNsmlBodyP() {
        return new Nsml.Body.P();
    }

    public Nsml.Aeset createNsmlAeset() {
        return new Nsml.Aeset();
    }

    /**
     * Each JAXBElement built here carries the element name, the declared value type TextContent,
     * no scope (null, which JAXBElement treats as global) and the value. For example, an i element
     * inside paragraph content becomes a JAXBElement<TextContent> named i, and its own content
     * list can hold further b or u elements, so formatting nests.
     */
    @XmlElementDecl(namespace = "", name = "i")
    public JAXBElement<TextContent> createNsmlBodyPI(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPI_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "b")
    public JAXBElement<TextContent> createNsmlBodyPB(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPB_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "pb")
    public JAXBElement<TextContent> createNsmlBodyPPb(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPPb_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "u")
    public JAXBElement<TextContent> createNsmlBodyPU(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPU_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "link")
    public JAXBElement<TextContent> createNsmlBodyPLink(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPLink_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "cc")
    public JAXBElement<TextContent> createNsmlBodyPCc(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPCc_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "pi")
    public JAXBElement<TextContent> createNsmlBodyPPi(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPPi_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "sb")
    public JAXBElement<TextContent> createNsmlBodyPSb(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPSb_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "bg")
    public JAXBElement<TextContent> createNsmlBodyPBg(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPBg_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "rtl")
    public JAXBElement<TextContent> createNsmlBodyPRtl(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPRtl_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "a")
    public JAXBElement<TextContent> createNsmlBodyPA(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPA_QNAME, TextContent.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "wp")
    public JAXBElement<TextContent> createNsmlBodyPWp(TextContent value) {
        return new JAXBElement<TextContent>(_NsmlBodyPWp_QNAME, TextContent.class, null, value);
    }

    /**
     * The tab element has no content; Story adds it with a null value.
     */
    @XmlElementDecl(namespace = "", name = "tab")
    public JAXBElement<String> createNsmlBodyPTab(String value) {
        // Typed String rather than TextContent, so unlike the other inline elements this one
        // carries plain text and no nested elements.
        return new JAXBElement<String>(_NsmlBodyPTab_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "facet", scope = Nsml.Projects.class)
    public JAXBElement<byte[]> createNsmlProjectsFacet(byte[] value) {
        // In the standard JAXB binding a byte[] value maps to base64 text. The scope argument
        // matches the declaration's scope, so these elements are only recognised as children of
        // Nsml.Projects.
        return new JAXBElement<byte[]>(_NsmlProjectsFacet_QNAME, byte[].class, Nsml.Projects.class, value);
    }

    @XmlElementDecl(namespace = "", name = "project", scope = Nsml.Projects.class)
    public JAXBElement<byte[]> createNsmlProjectsProject(byte[] value) {
        return new JAXBElement<byte[]>(_NsmlProjectsProject_QNAME, byte[].class, Nsml.Projects.class, value);
    }
}
